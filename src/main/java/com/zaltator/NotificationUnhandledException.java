/*
 * Exception for a notification the backend left unhandled, declaring error code 58, built from a
 * message.
 */
package com.zaltator;

public class NotificationUnhandledException extends ZaltatorResponse.GenericBackendException {

    private static final long errorCode = 58;

    public NotificationUnhandledException(String message) {
        super(message);
    }
}
