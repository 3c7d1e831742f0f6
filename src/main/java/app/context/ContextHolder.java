package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

public final class ContextHolder {
    /**
     * Copy-on-write lets setContext iterate while other threads register; adding the same listener
     * twice keeps one entry.
     */
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    private volatile Context context;

    public ContextHolder() {
    }

    // A listener added after the context is set is notified right away.
    public final void register(ContextListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Added before the context is read, so a setContext running meanwhile either finds the
        // listener or has already set the context read here.
        this.listeners.add(listener);
        // Reads the volatile field once, so the null check and the call use the same context.
        Context ctx = this.context;
        if (ctx != null) {
            listener.onContextAvailable(ctx);
        }
    }

    public final void clearContext() {
        // Listeners are not told of clearing; later registrations get no call until setContext
        // runs again.
        this.context = null;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        for (ContextListener listener : this.listeners) {
            listener.onContextAvailable(context);
        }
    }
}
