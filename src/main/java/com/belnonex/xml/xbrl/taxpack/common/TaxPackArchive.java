/*
 * Adds archive access to MetaInfo: checking for a named file, opening it as a stream, and closing
 * the archive.
 */
package com.belnonex.xml.xbrl.taxpack.common;

import java.io.IOException;
import java.io.InputStream;

/**
 * 	<br> Taxonomy Package
 */
public interface TaxPackArchive extends MetaInfo{
	boolean contains(String taxPackName) throws IOException;

	InputStream getInputStream(String taxPackName) throws IOException;

	void close() throws IOException;
}
