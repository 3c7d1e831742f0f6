/*
 * Stand-in for the Firebase realtime database client's error (see Firebase): the in-process store
 * never fails, so none is made here; callers only test it against null.
 */
package com.firebase.client;

public class FirebaseError {

    private final String message;

    /**
     * Takes only a message; the real class is built with an error code as well, which it reports
     * through getCode.
     */
    public FirebaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FirebaseError: " + message;
    }
}
