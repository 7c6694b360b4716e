/*
 * Accepts any file whose name ends in "and"; the check is case-sensitive and ignores the
 * directory.
 */
package com.valtavik.jallalor.utils;

import java.io.File;
import java.io.FilenameFilter;

public final class AndFilenameFilter implements FilenameFilter
{
	@Override
	public final boolean accept(File dir, String filename) {
		if(filename.endsWith("and")) {
			return true;
		}
		return false;
	}
}
