/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.valtavik.jallalor.utils;

public class GUIDException extends Exception {

	private static final long serialVersionUID = 1L;

	public GUIDException(String detailMessage) {
		super(detailMessage);
	}
}
