/*
 * Holds a backend reply mapped by Gson from response_code and response_details, and validate turns
 * its code into an exception: 5 or 6 throw the unchecked BackendErrorException, 4 throws the
 * checked NotificationUnhandledException, and any other code, such as 0, returns normally.
 */
package com.zaltator;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
class ZaltatorResponse {
	private static final int RESPONSE_CODE_OK = 0;
	private static final int RESPONSE_CODE_UNHANDLED = 4;
	private static final int RESPONSE_CODE_BACKEND_ERROR = 5;
	private static final int RESPONSE_CODE_BACKEND_FAILURE = 6;
	
	/**
	 * An absent response_code leaves 0, which validate accepts.
	 */
	@SerializedName("response_code") 
	private int responseCode;
	
	@SerializedName("response_details") 
	private String responseDetails;

	private int getResponseCode() {
		return responseCode;
	}

	private String getResponseDetails() {
		return responseDetails;
	}
	
	public static class NotificationUnhandledException extends Exception {

		private static final long VERSION_ID = 57L;

		public NotificationUnhandledException(final String message) {
			super(message);
		}
	}
	
	public static class GenericBackendException extends Exception {
		public GenericBackendException(String message) { super(message); }
	}

	/**
	 * Inner rather than static, so it needs a ZaltatorResponse, which validate supplies.
	 */
	public class BackendErrorException extends RuntimeException
	{
		private static final long VERSION_ID = 57L;
		private String details = null;
	
		public BackendErrorException(String details) {
			super(details);
			this.details = details;
		}
		
		private BackendErrorException(String details, Throwable tr) {
			super(details, tr);
			this.details = details;
		}
		
		/**
		 * This form leaves getErrorMessage() returning null.
		 */
		private BackendErrorException(Throwable tr) {
			super(tr);
		}
		
		public final String getErrorMessage() {
			return details;
		}
	}

	/**
	 * The details string becomes the message of either exception and may be null.
	 */
	public final void validate() throws NotificationUnhandledException {
		if ((responseCode == RESPONSE_CODE_BACKEND_ERROR) || (responseCode == RESPONSE_CODE_BACKEND_FAILURE)) {
			throw new BackendErrorException(responseDetails);
		} else if (responseCode == RESPONSE_CODE_UNHANDLED) {
			throw new NotificationUnhandledException(responseDetails);
		}
	}
	
}
