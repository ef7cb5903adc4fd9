/*
 * Exception for a backend report of a nonexistent user, declaring error code 54.
 */
package com.zaltator;

public class UserNotExistException extends ZaltatorResponse.GenericBackendException {

    private static final long errorCode = 54;

    public UserNotExistException(String message) {
        super(message);
    }
}
