/*
 * Exception for the backend's case of something already owned, declaring error code 59.
 */
package com.zaltator;

public class AlreadyOwnedException extends ZaltatorResponse.GenericBackendException {

    private static final long errorCode = 59;

    public AlreadyOwnedException(String message) {
        super(message);
    }
}
