/*
 * Exception for a backend token rejection, declaring error code 55, built from a message.
 */
package com.zaltator;

public class InvalidTokenException extends ZaltatorResponse.GenericBackendException {

    private static final long errorCode = 55;

    public InvalidTokenException(String message) {
        super(message);
    }
}
