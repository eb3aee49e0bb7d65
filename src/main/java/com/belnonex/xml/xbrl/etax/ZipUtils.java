/*
 * Extracts zip archives into a base directory, either from a ZipFile or by streaming a
 * ZipInputStream. Both routes map every entry name to a destination file through resolveEntry.
 * resolveEntry throws when the canonical path leaves the base directory, which stops extraction at
 * that entry.
 */
package com.belnonex.xml.xbrl.etax;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	public static void extract(ZipFile zipFile, File baseDir) throws IOException {

		String base = baseDir.getAbsolutePath();

		byte[] buffer = new byte[4096];

		Enumeration e = zipFile.entries();

		while (e.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) e.nextElement();
			String fileName = entry.getName();

			if (entry.isDirectory()) {
				// ディレクトリエントリ
				File dir = resolveEntry(base, fileName);
				// mkdirs also creates any missing parent directories.
				dir.mkdirs();
				continue;
			}

			// The output file's parent directory is not created here, so it must already exist or
			// come from an earlier directory entry.
			InputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
			OutputStream os = new BufferedOutputStream(
					new FileOutputStream(resolveEntry(base, fileName)));

			int len = 0;

			while ((len = is.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, len);
			}

			is.close();
			os.close();
		}
	}

	public static void extract(ZipInputStream zipInputStream, File baseDir) throws IOException {

		ZipEntry entry;
		String base = baseDir.getAbsolutePath();

		while ((entry = zipInputStream.getNextEntry()) != null) {

			String fileName = entry.getName();

			if (entry.isDirectory()) {
				// ディレクトリエントリ
				File dir = resolveEntry(base, fileName);
				dir.mkdirs();
			}
			else {
				OutputStream os = new BufferedOutputStream(
						new FileOutputStream(resolveEntry(base, fileName)));
				byte[] b = new byte[4096];
				int readLen;

				// read returns -1 at the end of the current entry, not of the whole archive.
				while ((readLen = zipInputStream.read(b, 0, b.length)) != -1) {
					os.write(b, 0, readLen);
				}

				os.close();
			}

			// Closes the current entry before getNextEntry moves to the next one.
			zipInputStream.closeEntry();
		}
	}

	/**
	 * エントリ名から展開先のファイルを求めます。
	 * 展開先ディレクトリの外を指すエントリは拒否します。
	 */
	private static File resolveEntry(String base, String name) throws IOException {
		// With base /out, name a/b.xml resolves to /out/a/b.xml and is accepted, while ../x
		// resolves to /x and is rejected.
		File file = new File(base + "/" + name);
		String canonicalBase = new File(base).getCanonicalPath();
		String canonicalPath = file.getCanonicalPath();
		// Appending the separator stops a sibling such as /out2 from matching the /out prefix.
		if (!canonicalPath.equals(canonicalBase)
				&& !canonicalPath.startsWith(canonicalBase + File.separator)) {
			throw new IOException("invalid zip entry : " + name);
		}
		return file;
	}

}
