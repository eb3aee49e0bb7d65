/*
 * Resolves input documents from entries of registered ZIP files. Each added ZIP contributes its
 * non-directory entry names to two index-aligned lists, one holding names and one holding the
 * owning ZIP path. resolveInputEntity finds an index with findEntry, reopens that ZIP and copies
 * the entry into memory before closing it. The suffix methods give case-insensitive, indexed
 * access to entries in registration order. Output resolution is not supported.
 */
package com.belnonex.xml.xbrl.util.xwand.zip.resolver;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * 登録した ZIP ファイルの中のエントリから文書を読み込む XBRLEntityResolver。
 * システムIDはエントリ名そのもの、または「ZIP ファイルのパス/エントリ名」で指定する。
 * ZIP ファイルの中にない文書は解決しない (null を返す)。
 */
public class ZipEntityResolver implements XBRLEntityResolver {
	/** 登録した ZIP ファイルのパス */
	private List zipPaths = new ArrayList();
	/** 全エントリ名 (登録順) */
	private List entryNames = new ArrayList();
	/** エントリ名に対応する ZIP ファイルのパス (entryNames と同じ並び) */
	private List entryZipPaths = new ArrayList();

	/**
	 * When null, failures are only thrown or turned into null results.
	 */
	private ZipEntityResolverErrorHandler errorHandler;

	/** 読めない文字コードのエントリ名があったか */
	private boolean unsupportedEncoding = false;

	/**
	 * 読み込む ZIP ファイルを指定する。それまでに登録した ZIP ファイルは取り除く。
	 */
	public void setInputZipFile(String zipPath) throws IOException {
		// All three lists and the flag are reset together so that earlier registrations cannot
		// match.
		zipPaths.clear();
		entryNames.clear();
		entryZipPaths.clear();
		unsupportedEncoding = false;
		addInputZipFile(zipPath);
	}

	/**
	 * 読み込む ZIP ファイルを追加する。開けない場合はエラーハンドラに通知して例外を投げる。
	 * 読めない文字コードのエントリ名がある場合は、それ以降のエントリを読まずに
	 * {@link #containsUnsupportedEncoding()} を true にする。
	 */
	public void addInputZipFile(String zipPath) throws IOException {
		ZipFile zipFile = null;
		try {
			// The plain constructor decodes entry names as UTF-8, and names it cannot decode raise
			// IllegalArgumentException.
			zipFile = new ZipFile(zipPath);
			// The path is recorded before entries are read, so after an undecodable name the
			// entries read so far stay registered.
			zipPaths.add(zipPath);
			for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry)e.nextElement();
				if (!entry.isDirectory()) {
					// Names and paths are added in pairs, which keeps the two lists index-aligned.
					entryNames.add(entry.getName());
					entryZipPaths.add(zipPath);
				}
			}
		} catch (IllegalArgumentException ex) {
			// エントリ名を UTF-8 として読めない
			unsupportedEncoding = true;
		} catch (IOException ex) {
			// The error is reported as fatal and then rethrown; the finally block still closes the
			// file.
			if (errorHandler != null) {
				errorHandler.fatalError(new ZipEntityResolverException(ex.getMessage(), zipPath, ex));
			}
			throw ex;
		} finally {
			close(zipFile);
		}
	}

	/**
	 * 読めない文字コードのエントリ名を持つ ZIP ファイルを登録した場合 true を返す。
	 */
	public boolean containsUnsupportedEncoding() {
		return unsupportedEncoding;
	}

	public void setZipEntityResolverErrorHandler(ZipEntityResolverErrorHandler handler) {
		this.errorHandler = handler;
	}

	/**
	 * Counts duplicates across ZIPs separately.
	 */
	public int getEntryCount() {
		return entryNames.size();
	}

	public String getEntryName(int index) {
		return (String)entryNames.get(index);
	}

	/**
	 * 指定した拡張子 (大文字小文字は区別しない) を持つエントリの数を返す。
	 */
	public int getEntryCountBySuffix(String suffix) {
		int count = 0;
		for (int i = 0, size = entryNames.size(); i < size; i++) {
			if (hasSuffix((String)entryNames.get(i), suffix)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 指定した拡張子を持つエントリのうち、index 番目のエントリ名を返す。
	 */
	public String getEntryNameByEntrySuffix(String suffix, int index) {
		int count = 0;
		for (int i = 0, size = entryNames.size(); i < size; i++) {
			String name = (String)entryNames.get(i);
			// The index counts only matching entries; for example, with a.xsd, b.xml and c.XSD and
			// the suffix ".xsd", index 1 gives c.XSD.
			if (hasSuffix(name, suffix)) {
				if (count == index) {
					return name;
				}
				count++;
			}
		}
		// A negative index or one past the last match ends here.
		throw new IndexOutOfBoundsException(String.valueOf(index));
	}

	public Source resolveInputEntity(String publicId, String systemId) {
		if (systemId == null) {
			return null;
		}
		int index = findEntry(systemId);
		if (index < 0) {
			return null;
		}
		String zipPath = (String)entryZipPaths.get(index);
		String entryName = (String)entryNames.get(index);
		ZipFile zipFile = null;
		try {
			// The ZIP is reopened on every call because no handle is kept open.
			zipFile = new ZipFile(zipPath);
			ZipEntry entry = zipFile.getEntry(entryName);
			InputStream in = zipFile.getInputStream(entry);
			// ZIP ファイルを閉じた後も読めるよう、内容をメモリに読み込む
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int length;
			while ((length = in.read(buf)) != -1) {
				out.write(buf, 0, length);
			}
			in.close();
			// The Source carries the caller's system ID, not the entry name.
			return new StreamSource(new ByteArrayInputStream(out.toByteArray()), systemId);
		} catch (IOException ex) {
			if (errorHandler != null) {
				errorHandler.error(new ZipEntityResolverException(ex.getMessage(), systemId, ex));
			}
			// A read failure yields null, like an unknown entry.
			return null;
		} finally {
			close(zipFile);
		}
	}

	/**
	 * 出力には対応しない。
	 */
	public Result resolveOutputEntity(String publicId, String systemId) {
		return null;
	}

	/**
	 * システムIDに対応するエントリの位置を返す。ない場合は -1。
	 */
	private int findEntry(String systemId) {
		// An exact name match wins first; among duplicates, the first registered entry is used.
		int index = entryNames.indexOf(systemId);
		if (index >= 0) {
			return index;
		}
		// Backslashes become slashes so that Windows paths can compare with entry names.
		String path = URIUtils.getUnescapedSystemId(systemId).replace('\\', '/');
		for (int i = 0, size = entryNames.size(); i < size; i++) {
			String zipPath = ((String)entryZipPaths.get(i)).replace('\\', '/');
			String name = (String)entryNames.get(i);
			// For example, the ZIP C:\d\t.zip with the entry x/a.xsd matches the path
			// C:/d/t.zip/x/a.xsd.
			if (path.endsWith(zipPath + "/" + name) || path.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean hasSuffix(String name, String suffix) {
		// Both sides are lowercased, so the match ignores case.
		return name.toLowerCase().endsWith(suffix.toLowerCase());
	}

	private static void close(ZipFile zipFile) {
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException ex) {
				// 閉じられなくても処理は続ける
			}
		}
	}
}
