package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database error. The in-memory {@link FirebaseDatabase} has no
 * permission rules or network, so it never cancels a listener with one.
 */
public class DatabaseError {

    private final String mMessage;

    public DatabaseError(String message) {
        mMessage = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(mMessage);
    }
}
