/*
 * Checked failure carrying a message; the class itself never changes errorCode from 0.
 */
package com.valbefen.callback;

public class DataException extends Throwable {
	private int errorCode = 0;

	public DataException(String message) {
		super(message);
	}

}
