package com.google.firebase.database;

/** Stand-in for a Realtime Database error: its code and message. */
public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
