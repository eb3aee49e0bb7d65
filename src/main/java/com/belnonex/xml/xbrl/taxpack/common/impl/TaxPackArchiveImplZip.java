/*
 * Zip-backed taxonomy package archive. Its system ID is the escaped absolute URI of the zip file
 * name, and entries are looked up in the ZipFile. close releases the file and marks it closed. Any
 * later lookup or read first reopens the file from the same name, so the object stays usable after
 * close. Entry contents are copied fully into memory.
 */
package com.belnonex.xml.xbrl.taxpack.common.impl;

import com.belnonex.xml.xbrl.taxpack.common.CommonConstants;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;
import com.belnonex.xml.xbrl.taxpack.util.TaxPackUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TaxPackArchiveImplZip extends TaxPackArchiveImpl {
	//zipファイル
	private ZipFile m_zipFile;
	//zipファイルのSystemID
	private final String m_zipSysId;
	//zipファイルがコローズしたかどうか
	private boolean m_closed;

	public TaxPackArchiveImplZip(ZipFile zipFile, InnerInformation inInfo) {
		super(inInfo);
		if (zipFile == null) {
			throw new NullPointerException();
		}
		m_zipFile = zipFile;
		m_zipSysId = StringUtils.toEscapedAbsoluteURIString(m_zipFile.getName(), m_inInfo.getUriCache());
		m_closed = false;
	}

	public String getSystemId() {
		return m_zipSysId;
	}

	private ZipFile getZipFile() {
		return m_zipFile;
	}
	
	public InputStream getInputStreamByName(String entryName) throws IOException {
		final ZipEntry entry = getZipEntry(entryName);
		return (entry != null) ? getInputStream(entry) : null;
	}

	/**
	 * Reads the entry through a 4 KB buffer into a byte array, so the returned stream stays
	 * readable after the zip file is closed.
	 */
	private InputStream getInputStream(ZipEntry entry) throws IOException {
		if (m_closed == true) {
			reopen();
		}
		try {
			final InputStream is = getZipFile().getInputStream(entry);
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final byte[] buf = new byte[4096];
			int len;

			while ((len = is.read(buf)) > 0) {
				baos.write(buf, 0, len);
			}
			baos.close();
			is.close();
			return new ByteArrayInputStream(baos.toByteArray());
		} catch (IllegalStateException e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	protected Object getEntry(String entryName) throws IOException {
		return getZipEntry(entryName);
	}

	private ZipEntry getZipEntry(String entryName) throws IOException {
		if (entryName == null) {
			throw new NullPointerException();
		}
		// Reopening here keeps contains and reads working after close has been called.
		if (m_closed == true) {
			reopen();
		}
		try {
			final ZipFile zipFile = getZipFile();
			ZipEntry entry = zipFile.getEntry(entryName);
			if (entry == null) {
				//見つからない場合は META-INF を取り除いて再検索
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
							&& ((compIdx + compIdxLen) < entryName.length())) {
						// www.xxx -> xxx
						entryName = new StringBuffer().append(entryName.substring(0, compIdx)).append(
								entryName.substring(compIdx + compIdxLen)).toString();
					}
					entry = zipFile.getEntry(entryName);
				}
			}

			return entry;
		} catch (IllegalStateException e) {
			throw new IOException(e.getMessage());
		}
	}

	public void close() throws IOException {
		getZipFile().close();
		m_closed = true;
	}

	/**
	 * Closes the current ZipFile again, opens a new one by the same name through
	 * TaxPackUtils.createZipFile, and clears the closed flag.
	 */
	private void reopen() throws IOException {
		final ZipFile oldZip = getZipFile();
		final String zipName = oldZip.getName();
		oldZip.close();
		m_zipFile = TaxPackUtils.createZipFile(zipName);
		m_closed = false;
	}
}
