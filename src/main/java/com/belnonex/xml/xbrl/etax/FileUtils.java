/*
 * Copies single files and whole directory trees with a reusable byte buffer. copyDirectory first
 * collects the source tree recursively into parallel lists of source files and destination paths,
 * then creates directories and copies files in that order. Copied files get the source's
 * last-modified time.
 */
package com.belnonex.xml.xbrl.etax;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ファイルに関するユーティリティ機能を提供します。
 * 
 */
public class FileUtils {

	/**
	 * ファイルをコピーします。
	 * コピー先にファイルがすでに存在する場合は、上書きされます。
	 * @param src コピー元のファイルのパス
	 * @param dest コピー先のファイルのパス
	 */
	public static void copyFile(String src, String dest)
	throws IOException {
		// Uses an 8192-byte buffer.
		copyFile(src, dest, new byte[8192]);	
	}

	
	
	/**
	 * ファイルをコピーします。
	 * コピー先にファイルがすでに存在する場合は、上書きされます。
	 * 
	 * @param src コピー元のファイルのパス
	 * @param dest コピー先のファイルのパス
	 * @param buffer コピー処理に用いるバッファ
	 */
	public static void copyFile(String src, String dest, byte[] buffer)
	throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(src));
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
		
        // A read may return fewer bytes than the buffer holds, so only readLen bytes are written
        // each pass.
        while (true) {
        	int readLen = in.read(buffer);
        	if (readLen == -1) break;
        	out.write(buffer, 0, readLen);       	
        }
        
        in.close();
        out.close();
        
        File srcFile = new File(src);
        File destFile = new File(dest);
        // Done after both streams are closed, so the buffered output is flushed before the time is
        // set.
        destFile.setLastModified(srcFile.lastModified());
	}
	
	
	public static void copyDirectory(String src, String dest)
	throws IOException {
		// A null filter lets listFiles return every entry.
		copyDirectory(src, dest, null);	
	}
	
	
	public static void copyDirectory(String src, String dest, FileFilter ff)
	throws IOException {
		// One buffer is shared by every file copy.
		byte[] buffer = new byte[8192];
		File srcDir = new File(src);
		
		if (!srcDir.isDirectory()) {
			throw new IOException("not directory : " + src);
		}

		List files = new ArrayList();
		List dests = new ArrayList();
		
		// The whole tree is listed before anything is created, so entries made during copying are
		// not themselves copied.
		collectFiles(srcDir, dest, files, dests, ff);
		
		// mkdir creates only the last path level, so the parent of dest must exist.
		new File(dest).mkdir();
		for (int i = 0, len = files.size(); i < len; i++) {
			File srcFile = (File) files.get(i);
			String destFile = (String) dests.get(i);
			// Lists are in pre-order, so a directory is created before its contents are copied.
			if (srcFile.isDirectory()) {
				new File(destFile).mkdir();
			}
			else {
				copyFile(srcFile.getAbsolutePath(), destFile, buffer); 
			}
		}
	}
	
	
	private static void collectFiles(File srcDir, String destDir, List files, List dests, FileFilter ff) {
		File[] fileEntries = srcDir.listFiles(ff);
		for (int i = 0; i < fileEntries.length; i++) {
			File fileEntry = fileEntries[i];
			files.add(fileEntry);
			String destEntry = destDir + File.separator + fileEntry.getName();
			dests.add(destEntry);
			// The filter applies at each level; a rejected directory is never recursed into.
			if (fileEntry.isDirectory()) {
				collectFiles(fileEntry, destEntry, files, dests, ff);
			}
		}
	}
}
