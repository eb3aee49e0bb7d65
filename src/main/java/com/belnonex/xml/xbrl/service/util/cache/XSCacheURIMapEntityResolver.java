/*
 * Entity resolver that keeps disk copies of entities fetched over http. A mapped http ID whose
 * cache file exists inside the cache directory is read from disk. Otherwise the parent resolves
 * the entity. When an unmapped http ID yields a source, its bytes are saved to the cache, mapped
 * to that file, and returned as a new stream.
 */
package com.belnonex.xml.xbrl.service.util.cache;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public final class XSCacheURIMapEntityResolver extends URIMapEntityResolver  {

	private String cacheDirectory;

	public XSCacheURIMapEntityResolver() {
		;
	}

	public XSCacheURIMapEntityResolver(String cacheDirectory) {
		this();
		this.cacheDirectory = cacheDirectory;
	}

	public String getCacheDirectory() {
		return cacheDirectory;
	}

	public void setCacheDirectory(String cacheDirectory) {
		this.cacheDirectory = cacheDirectory;
	}

	public Source resolveInputEntity(String publicId, String systemId) {
		InputStream is;
		systemId = URIUtils.getEscapedSystemId(systemId);
		String resolved = resolveURI(publicId, systemId);
		// Only "http:" is matched, so https entities are neither served from the cache nor written
		// to it.
		if (resolved.startsWith("http:")) {
			String cache = toCachePath(resolved);
			// Canonical paths plus a walk up the parent directories reject any path that ends
			// outside the cache directory, for example one built from ".." segments.
			if (isInCacheDirectory(cache) && new File(cache).exists()) {
				try {
					is = new FileInputStream(cache);
					return new StreamSource(is, resolved);
				} catch (IOException e) {
				}
			}
		}
		Source source = super.resolveInputEntity(publicId, systemId);
		// Equality with the escaped ID means no mapping was applied; entities that were already
		// mapped are not copied.
		if (source != null && resolved != null &&
			resolved.startsWith("http:") &&
			resolved.equals(systemId)) {

			try {
				String cache = toCachePath(resolved);
				if (!isInCacheDirectory(cache)) {
					return source;
				}
				// The source is read fully once, so the returned stream is rebuilt from the saved
				// bytes; any failure in this block returns the parent's source as it is.
				byte[] content = XMLUtils.getBytes(source);
				ensureParentDirectory(cache);
				OutputStream out =
					new BufferedOutputStream(new FileOutputStream(cache));
				out.write(content);
				out.close();
				boolean dirs = isDirectoryMapEnabled();
				setDirectoryMapEnabled(false);
				// After this entry, resolveURI maps the ID to the local file URL, so later calls
				// skip both http branches.
				addURIMap(publicId, systemId,
					URIUtils.toAbsoluteURLString(cache));
				setDirectoryMapEnabled(dirs);
				InputStream bais =
					new BufferedInputStream(new ByteArrayInputStream(content));
				return new StreamSource(bais, systemId);
			} catch (Exception e) {
			}
		}
		return source;
	}

	/**
	 * Splits the URL with the ":/\" delimiters through Utils.split and rejoins the parts with '/',
	 * placed under cacheDirectory when one is set.
	 */
	private String toCachePath(String url) {
		String[] paths = Utils.split(url, ":/\\");
		return ((cacheDirectory != null) ? cacheDirectory + "/" + 
			Utils.join(paths, "/") : Utils.join(paths, "/"));
	}

	private boolean isInCacheDirectory(String cache) {
		try {
			File base = new File((cacheDirectory != null) ? cacheDirectory + "/" : "").getCanonicalFile();
			for (File f = new File(cache).getCanonicalFile(); f != null; f = f.getParentFile()) {
				if (f.equals(base)) {
					return true;
				}
			}
		} catch (IOException e) {
		}
		return false;
	}

	private void ensureParentDirectory(String filename) {
		File file = new File(filename);
		File dir = file.getParentFile();
		// If mkdirs fails, opening the output stream throws, and the caller falls back to the
		// parent's source.
		if (!dir.exists()) dir.mkdirs();
	}

}
