/*
 * Resolves configuration system IDs and picks a FileIterator for an input path.
 * getAbsoluteConfigSysID leaves http and https URLs and absolute paths as they are, and places
 * relative ones under the directory named by the config.dir system property. createFileIterator
 * branches on URL, directory, zip name or plain file, and prefers RSS entries wherever the filter
 * finds any. When calcEnv is 1, a plain instance file is replaced by its first primary schema,
 * loaded with a handler that discards every message.
 */
package com.belnonex.xml.xbrl.service.util;

import com.belnonex.xml.xbrl.service.util.file.DirectoryFileIterator;
import com.belnonex.xml.xbrl.service.util.file.EDGARRSSFileFilter;
import com.belnonex.xml.xbrl.service.util.file.FileIterator;
import com.belnonex.xml.xbrl.service.util.file.SingleFileIterator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.stream.StreamSource;

public abstract class Util {

	/**
	 * Read once when the class loads; if config.dir is unset this is null, and relative IDs then
	 * resolve against the working directory, since File(null, child) behaves like File(child).
	 */
	private static final String configDirectory = System.getProperty("config.dir");

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * A null sysId throws NullPointerException at the first startsWith. Example: with config.dir
	 * set to "/etc/app", "schemas/a.xsd" becomes "/etc/app/schemas/a.xsd".
	 */
	public static final String getAbsoluteConfigSysID(String sysId) {
		if (!sysId.startsWith("http://") &&
				!sysId.startsWith("https://")) {
			if (new File(sysId).isAbsolute()) {
				return sysId;
			} else {
				File file = new File(configDirectory, sysId);
				try {
					// The canonical form removes "." and ".." segments; if that lookup throws
					// IOException, the plain absolute path is used instead.
					sysId = file.getCanonicalPath();
				} catch (IOException e) {
					sysId = file.getAbsolutePath();
				}
			}
		}
		return sysId;
	}

	/**
	 * Picks an iterator for the path. An http or https URL that yields RSS entries iterates those entries,
	 * otherwise the single URL. A directory, or a name ending in .zip in any case, goes to
	 * DirectoryFileIterator. Any other file is tried as RSS first.
	 */
	public static final FileIterator createFileIterator(String path, int calcEnv) {
		FileIterator fileIterator = null;
		if (path.startsWith("http://") || path.startsWith("https://")) {
			EDGARRSSFileFilter edgarRSSFileFilter = new EDGARRSSFileFilter();
			edgarRSSFileFilter.initialize(path);
			if (edgarRSSFileFilter.hasNext()) {
				fileIterator = edgarRSSFileFilter;
			} else {
				fileIterator = new SingleFileIterator(path);
			}
		} else {
			File file = new File(path);
			if (file.isDirectory()) {
				// A directory is passed by its absolute path, while a zip file name is passed
				// exactly as given.
				fileIterator = new DirectoryFileIterator(file.getAbsolutePath(), calcEnv, true);
			} else if (path.toLowerCase().endsWith(".zip")) {
				fileIterator = new DirectoryFileIterator(path, calcEnv, true);
			} else {
				EDGARRSSFileFilter edgarRSSFileFilter = new EDGARRSSFileFilter();
				edgarRSSFileFilter.initialize(path);
				if (edgarRSSFileFilter.hasNext()) {
					fileIterator = edgarRSSFileFilter;
				} else {
					fileIterator = new SingleFileIterator(file.getAbsolutePath());
					// for an instance document, iterate over its primary schema instead
					if (calcEnv == 1) {
						try {
							MinXBRLProcessor minXBRLProcessor = new MinXBRLProcessor();
							minXBRLProcessor.setErrorHandler(new EmptyErrorHandler());
							Instance instance = minXBRLProcessor.loadInstance(new StreamSource(file));
							// With no taxonomy set or no primary schema, the iterator stays on the
							// instance file itself, and any exception while loading leaves it
							// there too.
							if (instance.getTaxonomySet() != null && instance.getTaxonomySet().getPrimarySchemas().size() > 0) {
								fileIterator = new SingleFileIterator(URIUtils.getUnescapedSystemId(instance.getTaxonomySet().getPrimarySchemas().get(0).getSystemId()));
							}
						} catch (Exception ex) {							
						}
					}
				}
			}
		}
		return fileIterator;
	}

	private static class EmptyErrorHandler implements MinXBRLErrorHandler {
		public void message(String xpath) {
		}
		public void warning(Exception exception) {
		}
		public void error(Exception exception) {
		}
	}
	
}
