/*
 * Pairs a file with a display name, and toString returns that name.
 */
package com.valtavik.jallalor.utils;

import java.io.File;

public final class NamedFile {

	public String name;
	public File file;

	@Override
	public final String toString() {
		return name;
	}
}
