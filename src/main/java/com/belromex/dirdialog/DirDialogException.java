package com.belromex.dirdialog;

/**
 * Exception for the directory dialog.
 */
public class DirDialogException extends Exception {

	/**
	 * Constructor with message parameter.
	 *
	 * @param message exception message
	 */
	public DirDialogException(String message) {
		// The message is passed unchanged to Exception and returned by getMessage().
		super(message);
	}
}
