package com.belnonex.xml.xslt.processor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A destination object used for file-based output.
 */
public class FileDestination extends GenericDestination {

	private final File file;

	/**
	 * Construct a FileDestination for a given filename
	 */
	public FileDestination(String filename) {
		file = new File(filename);
	}

	/**
	 * Construct a FileDestination for a given file object
	 */
	public FileDestination(File file) {
		this.file = file;
	}

	/**
	 * Get an OutputStream
	 * @param suggestedEncoding The suggested character encoding for this file.
	 * Note that the suggested encoding is not necessarily a Java encoding name; an IANA name must
	 * also be accepted.
	 */
	public OutputStream getOutputStream(String uri, String suggestedEncoding) throws IOException {
		setEncoding(suggestedEncoding);
		return new FileOutputStream(file);
	}

	/**
	 * Turns '/' into the platform separator, then resolves a relative id against this file's
	 * directory: "out/a.xml" with "b/c.xml" gives "out/b/c.xml". With no parent, getParent() is
	 * null and the id stays relative to the working directory.
	 */
	public Destination resolve(String relSysId) {
		if (File.separatorChar != '/') {
			relSysId = relSysId.replace('/', File.separatorChar);
		}
		File f = new File(relSysId);
		if (!f.isAbsolute()) {
			f = new File(this.file.getParent(), relSysId);
		}
		return new FileDestination(f);
	}


}
