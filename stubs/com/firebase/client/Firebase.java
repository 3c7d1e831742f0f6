/*
 * Stand-in for the Firebase realtime database client: its server can't be had here; an in-process
 * store keeps what is written. Api uploads a report with push().setValue(...); a test reads it back
 * with Firebase.getStore() (path "devices/<key>" -> the written map) or getValue() on a reference.
 */
package com.firebase.client;

import android.content.Context;

import java.net.URI;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A reference to one path of the store. References are cheap values; what setValue writes is kept
 * process-wide under the path, whatever the database URL's host.
 */
public class Firebase {

    /**
     * Told once a write is done. The error is null on success.
     */
    public interface CompletionListener {
        void onComplete(FirebaseError error, Firebase ref);
    }

    // Path ("devices/-K00000001") -> the value last written there. Writers may be service threads.
    private static final Map<String, Object> STORE = new ConcurrentHashMap<>();

    private static final AtomicLong pushCount = new AtomicLong();

    // Slash-separated, without leading or trailing slash; "" is the root.
    private final String path;

    /**
     * The reference of the URL's path; a bare database URL gives the root.
     */
    public Firebase(String url) {
        this.path = trimSlashes(URI.create(url).getPath());
    }

    private Firebase(Firebase parent, String name) {
        String childPath = trimSlashes(name);
        this.path = parent.path.isEmpty() ? childPath : parent.path + "/" + childPath;
    }

    /**
     * Nothing to set up: the store lives in this process.
     */
    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String name) {
        return new Firebase(this, name);
    }

    /**
     * A child under a new key, unique in this process; keys sort in the order they were pushed.
     */
    public Firebase push() {
        // Keys here count up from one per process, as -K00000001 and on; the real client builds
        // its push ids from the time and random characters.
        return child(String.format(Locale.US, "-K%08d", pushCount.incrementAndGet()));
    }

    /**
     * The last segment of the path; null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Keeps the value under this path (null removes it) and completes the listener at once, on the
     * calling thread.
     */
    public void setValue(Object value, CompletionListener listener) {
        if (value == null) {
            STORE.remove(path);
        } else {
            STORE.put(path, value);
        }
        if (listener != null) {
            // The real client calls the listener later, on the main thread, once the server has
            // taken the write.
            listener.onComplete(null, this);
        }
    }

    /**
     * The value last written under exactly this path, or null.
     */
    public Object getValue() {
        return STORE.get(path);
    }

    /**
     * A sorted copy of everything written: path -> value.
     */
    public static Map<String, Object> getStore() {
        return new TreeMap<>(STORE);
    }

    @Override
    public String toString() {
        return "Firebase{" + path + "}";
    }

    private static String trimSlashes(String s) {
        if (s == null) {
            return "";
        }
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }
}
