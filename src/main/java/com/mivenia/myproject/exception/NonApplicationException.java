package com.mivenia.myproject.exception;

/**
 * Thrown when a context that must be the Application is some other context.
 */
public class NonApplicationException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public NonApplicationException(String message) {
        super(message);
    }
}
