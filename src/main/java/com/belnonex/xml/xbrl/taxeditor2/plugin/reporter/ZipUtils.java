/*
 * Unpacks a zip archive into a directory, reading it either as a ZipFile or as a ZipInputStream.
 * Both overloads canonicalize the target first, pass each entry name through resolve, create any
 * missing parent folders and then write the entry's bytes. The plugin uses the stream overload to
 * seed its report folder.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.reporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Entry names are resolved under extractPath; an entry that would land outside it is refused.
 * Directory entries become folders, and file entries overwrite existing files.
 */
public class ZipUtils {

	public static void extract(ZipFile zin, File extractPath) throws IOException{
		File dir = extractPath.getCanonicalFile();
		int count;
		byte[] data = new byte[4096];
		
		// Copies each file entry through a 4096-byte buffer until read returns -1.
		for(Enumeration list = zin.entries(); list.hasMoreElements();){
			ZipEntry entry = (ZipEntry)list.nextElement();
			String name = entry.getName();
			if(entry.isDirectory()){
				resolve(dir, name).mkdirs();
			}else{
				File target = resolve(dir, name);
				BufferedInputStream dest = new BufferedInputStream(zin.getInputStream(entry));
				// Parent folders are created here because an archive may list a file before its
				// directory entry, or omit that entry entirely.
				target.getParentFile().mkdirs();
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				while((count = dest.read(data, 0, data.length)) != -1){
					out.write(data, 0, count);
				}
				dest.close();
				out.close();
			}
		}
	}

	public static void extract(ZipInputStream zin, File extractPath) throws IOException{
		File dir = extractPath.getCanonicalFile();
		int offset;
		int size;
		byte[] data;
		ZipEntry entry;

		// The stream is read sequentially; closeEntry finishes the current entry before
		// getNextEntry moves on.
		while((entry = zin.getNextEntry()) != null){
			String name = entry.getName();
			if(entry.isDirectory()){
				resolve(dir, name).mkdirs();
			}else{
				File target = resolve(dir, name);
				target.getParentFile().mkdirs();
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				size = (int)entry.getSize();
				// The whole entry is held in memory in an array sized from the declared entry
				// size, and the loop keeps reading until offset reaches that size.
				data = new byte[size];
				offset = 0;
				do{
					offset += zin.read(data, offset, data.length - offset);
				}while(offset < size);
				out.write(data);
				out.close();
			}
			zin.closeEntry();
		}
	}

	/**
	 * Canonicalizing resolves ".." segments, so "../x" under /out becomes /x and is rejected.
	 * Path.startsWith compares whole name elements, so /out2/a does not count as inside /out.
	 */
	private static File resolve(File dir, String name) throws IOException{
		File target = new File(dir, name).getCanonicalFile();
		if(!target.toPath().startsWith(dir.toPath())){
			throw new IOException("Entry is outside the target directory: " + name);
		}
		return target;
	}
}
