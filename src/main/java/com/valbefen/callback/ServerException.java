/*
 * Checked server failure that keeps the server's error number and message beside the cause text
 * passed to Throwable.
 */
package com.valbefen.callback;

public class ServerException extends Throwable {
	private int errorCode;
	private String errorMessage;

	public ServerException(String cause,int errorNumber,String exceptionMessage) {
		super(cause);
		this.errorCode = errorNumber;
        this.errorMessage = exceptionMessage;
	}

}
