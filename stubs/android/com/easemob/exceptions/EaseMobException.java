/*
 * Stand-in for the chat SDK's EaseMobException: a failed chat call with an error code.
 */
package com.easemob.exceptions;

/**
 * Thrown by synchronous chat calls; the code tells the cause (e.g. -1015: user exists).
 */
public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
