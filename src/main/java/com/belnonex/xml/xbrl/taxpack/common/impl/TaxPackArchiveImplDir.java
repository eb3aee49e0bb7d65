/*
 * Directory-backed taxonomy package archive. Its system ID is the escaped absolute URI of the
 * directory, computed once with the shared URI cache. Entries are files that TaxPackUtils.getEntry
 * finds below that directory. Reads load the whole file into memory, and close has nothing to
 * release.
 */
package com.belnonex.xml.xbrl.taxpack.common.impl;

import com.belnonex.xml.xbrl.taxpack.common.CommonConstants;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;
import com.belnonex.xml.xbrl.taxpack.util.TaxPackUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TaxPackArchiveImplDir extends TaxPackArchiveImpl {
	//directory of ext
	private final File m_extDir;
	//extのSystemID
	private final String m_extSysId;

	public TaxPackArchiveImplDir(File extDir, InnerInformation inInfo) {
		super(inInfo);
		if (extDir == null) {
			throw new NullPointerException();
		}
		m_extDir = extDir;
		m_extSysId = StringUtils.toEscapedAbsoluteURIString(m_extDir.getAbsolutePath(), m_inInfo.getUriCache());
	}

	@Override
	public String getSystemId() {
		return m_extSysId;
	}

	private File getExtDir() {
		return m_extDir;
	}

	/**
	 * Returns null when no file is found, even after the META-INF retry in getDirEntry.
	 */
	public InputStream getInputStreamByName(String entryName) throws IOException {
		final File entry = getDirEntry(entryName);
		return (entry != null) ? getInputStream(entry) : null;
	}

	/**
	 * Copies the file into a byte array in 4 KB chunks and closes the file, so the returned stream
	 * holds no file handle.
	 */
	private InputStream getInputStream(File entry) throws IOException {
		try {
			final InputStream is = new FileInputStream(entry);				//ファイルを読み込む
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();		//byteを書き込む配列
			final byte[] buf = new byte[4096];
			int len;

			while ((len = is.read(buf)) > 0) {
				baos.write(buf, 0, len);									//全てのbyteをファイルから配列へ書き込む
			}
			baos.close();
			is.close();
			return new ByteArrayInputStream(baos.toByteArray());			//配列からbyteを読み込む
		} catch (IllegalStateException e) {
			throw new IOException(e.getMessage());
		}
	
	}

	@Override
	protected Object getEntry(String entryName) throws IOException {
		return getDirEntry(entryName);
	}

	/**
	 * On a miss, the lookup is retried once with the first META-INF and the one character after it
	 * removed; for example, a/META-INF/b.xml becomes a/b.xml. The retry runs only when at least
	 * one more character follows that separator.
	 */
	private File getDirEntry(String entryName) throws IOException {
		if (entryName == null) {
			throw new NullPointerException();
		}
		try {
			final File extDir = getExtDir();
			File entry = getEntry(extDir, entryName);
			if (entry == null) {
				// 見つからない場合は META-INF を取り除いて再検索
				final int idx = entryName.indexOf(CommonConstants.META_INF_NAME);
				final int idxLen = CommonConstants.META_INF_NAME.length();
				if ((idx >= 0) && ((idx + idxLen + 1) < entryName.length())) {
					entryName = new StringBuffer().append(entryName.substring(
							0, idx)).append(
							entryName.substring(idx + idxLen + 1)).toString();

					final String compName = "www.eiopa.europa.eu";
					final int compIdx = entryName.indexOf(compName);
					final int compIdxLen = "www.".length();
					if ((compIdx >= 0)
							&& ((compIdx + compIdxLen) < entryName
									.length())) {
						// www.xxx -> xxx
						entryName = new StringBuffer().append(entryName
								.substring(0, compIdx)).append(
								entryName.substring(compIdx + compIdxLen))
								.toString();
					}
					entry = getEntry(extDir, entryName);
				}
			}

			return entry;
		} catch (IllegalStateException e) {
			// Only the message of the IllegalStateException is kept, so callers deal with a single
			// checked exception type.
			throw new IOException(e.getMessage());
		}
	}

	private File getEntry(File dir, String entryName) {
		return TaxPackUtils.getEntry(dir, entryName);
	}

	@Override
	public void close() throws IOException {
		// do nothing
	}
}
