/*
 * Yields the one path it was built with, once.
 */
package com.belnonex.xml.xbrl.tool.dataexport.util;

import java.util.NoSuchElementException;

/**
 * 一つのファイルだけを返す {@link FileIterator}。
 */
public class SingleFileIterator implements FileIterator {

	private String file;

	public SingleFileIterator(String file) {
		this.file = file;
	}

	public boolean hasNext() {
		return file != null;
	}

	public String next() {
		if (file == null) {
			throw new NoSuchElementException();
		}
		String ret = file;
		// Clearing the field ends the iteration, so next succeeds only once. A null file given to
		// the constructor yields nothing.
		file = null;
		return ret;
	}
}
