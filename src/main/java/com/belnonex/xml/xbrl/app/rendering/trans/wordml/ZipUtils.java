/*
 * Packs files and directory trees into a ZIP or JAR stream and unpacks a ZIP stream into the
 * current working directory. Each deflate overload computes, for every input path, a prefix from
 * the input's canonical parent directory and hands it to the recursive addFiles, which walks
 * directories and writes every file through entry. inflate reads entries in order, maps each name
 * to a file under the working directory with entryFile, and copies the data with inflateFile,
 * which checks the size and CRC-32 it saw. The static verbose flag controls every console line
 * written by log, and only main turns it on.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * <p>ZIP压缩与解压缩的工具类。</p>
 */
public class ZipUtils {
	/**
	 * Shared by all calls; only main sets it, so calls from other code print no entry details.
	 */
	private static boolean verbose = false;

	/**
	 * Takes "-c zipfile sources..." to compress or "-x zipfile" to extract into the working
	 * directory; with no arguments, args[0] throws, the exception is caught and printed, and the
	 * usage line follows.
	 */
	public static void main(String[] args) {
		verbose = true;
		try {
			if ("-c".equals(args[0])) {
				// Every argument after the output file name is a source path, so the copy starts
				// at index 2.
				String[] s = new String[args.length - 2];
				System.arraycopy(args, 2, s, 0, s.length);
				ZipUtils.deflate(new FileOutputStream(args[1]), s, new ConsoleLogHandler());
				return;
			}
			if ("-x".equals(args[0])) {
				ZipUtils.inflate(new FileInputStream(args[1]), new ConsoleLogHandler());
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("[Usage] java com.snail.zip.ZipUtil -[cx] [zip file] [source files]");
	}

	/**
	 * 将源文件以ZIP形式压缩到输出流。
	 * 
	 * @param output Zip压缩文件的输出流
	 * @param inputs 压缩源的文件目录
	 * @param logger 日志输出接口
	 * @exception IOException
	 */
	public static void deflate(OutputStream output, String[] inputs, LogHandler logger) throws IOException {
		// A level of -1 is Deflater's default compression level.
		ZipUtils.deflate(output, inputs, -1, logger);
	}

	/**
	 * ZIP压缩功能，指定层别的压缩比率，压缩比率数字=0-9，数字越大压缩效率越大但耗时也越长。
	 * 
	 * @param output Zip压缩文件的输出流
	 * @param inputs 压缩源的文件目录
	 * @param level 压缩比率
	 * @param logger 日志输出接口
	 * @exception IOException
	 */
	public static void deflate(OutputStream output, String[] inputs, int level, LogHandler logger) throws IOException {
		// Closing the ZipOutputStream at the end also writes the central directory and closes the
		// caller's stream.
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(output));
		out.setLevel(level);
		for (int i = 0; i < inputs.length; i++) {
			File target = new File(inputs[i]);
			// The prefix is the input's canonical parent plus "/", so an input /work/docs/a gives
			// the prefix "/work/docs/" and entries named "a/...", with the input's own name kept
			// at the top of the archive.
			ZipUtils.addFiles(out, target.getAbsoluteFile().getCanonicalFile().getParent().replace('\\', '/') + "/", target, 0, logger);
		}
		out.close();
	}

	/**
	 * 将源文件以ZIP形式压缩到输出流并附加上制定好的Manifest信息。此方法对Java的JAR形式进行了扩展，提供了Manifest预定义设置的功能。
	 * 
	 * @param output Zip压缩文件的输出流
	 * @param inputs 压缩源的文件目录
	 * @param level 压缩比率
	 * @param manifest Manifest确认信息是设定Jar／zip的确认属性的信息，具体请参照Java doc。
	 * @param logger 日志输出接口
	 * @exception IOException
	 */
	public static void deflate(OutputStream output, String[] inputs, int level, Manifest manifest, LogHandler logger) throws IOException {
		// JarOutputStream writes the given manifest as the archive's first entry, before any file
		// added below.
		JarOutputStream out = new JarOutputStream(new BufferedOutputStream(output), manifest);
		out.setLevel(level);
		for (int i = 0; i < inputs.length; i++) {
			File target = new File(inputs[i]);
			ZipUtils.addFiles(out, target.getAbsoluteFile().getCanonicalFile().getParent().replace('\\', '/') + "/", target, 0, logger);
		}
		out.close();
	}

	/**
	 * ZIP解压缩，在相对路径下建立档案下的目录树，相同的档名将被覆盖。
	 * 
	 * @param zipfile
	 * @param logger 日志输出接口
	 * @throws IOException
	 */
	public static void inflate(InputStream zipfile, LogHandler logger) throws IOException {
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(zipfile));
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			if (entry.isDirectory()) {
				// Directory entries only create their folder; no data is read for them.
				ZipUtils.entryFile(entry.getName()).mkdirs();
			} else {
				File dir = ZipUtils.entryFile(entry.getName());
				if (dir.getParent() != null) {
					// Parent folders are created first, because the FileOutputStream below fails
					// if its folder does not exist.
					new File(dir.getParent()).mkdirs();
				}
				String f = entry.getName();
				if (logger != null) {
					logger.log("Extracting " + f + "...");
				}
				// inflateFile closes the FileOutputStream through its wrapper, so each extracted
				// file is closed before the next entry is read.
				ZipUtils.inflateFile(in, entry, new FileOutputStream(dir));
			}
			in.closeEntry();
		}
		in.close();
	}

	/**
	 * 返回entry名在当前目录下对应的文件，entry名指向当前目录之外时抛出异常。
	 * 
	 * @param name entry名
	 * @return 解压目标文件
	 * @throws IOException
	 */
	private static File entryFile(String name) throws IOException {
		// The base is the canonical working directory, so every entry is resolved and checked
		// against where the JVM was started.
		File base = new File("").getAbsoluteFile().getCanonicalFile();
		File file = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		// With the trailing separator, a base of /work/dir does not accept /work/dir2/x by a plain
		// prefix match.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		// A name such as "../x" canonicalises to a path outside the base and is rejected; a name
		// that resolves to the base itself is allowed.
		if (!file.equals(base) && !file.getPath().startsWith(basePath)) {
			throw new IOException("Invalid entry name: " + name);
		}
		return file;
	}

	/**
	 * 将输入流中对应的ZipEntry所指定的资源解压并保存到输出流中。
	 * 
	 * @param in Zip压缩档的输入流
	 * @param entry 当前处理的Entry
	 * @param output 输出对象
	 * @exception IOException
	 */
	public static void inflateFile(ZipInputStream in, ZipEntry entry, OutputStream output) throws IOException {
		CheckedOutputStream checked = new CheckedOutputStream(new BufferedOutputStream(output), new CRC32());
		byte[] buf = new byte[1024];
		int len;
		int total = 0;
		// ZipInputStream returns -1 at the end of the current entry, so only that entry's bytes
		// are copied.
		while ((len = in.read(buf)) != -1) {
			total += len;
			checked.write(buf, 0, len);
		}
		checked.close();
		ZipUtils.log(entry);
		// A size or CRC mismatch is only reported through log, which prints nothing unless verbose
		// is set; no exception is thrown.
		if (entry.getSize() != total) {
			ZipUtils.log("格納サイズが違います");
		}
		if (entry.getCrc() != checked.getChecksum().getValue()) {
			ZipUtils.log("チェックサムが違います");
		}
	}

	/**
	 * 对指定的文件或文件夹进行压缩处理。
	 * 
	 * @param out 写入对象
	 * @param prefix entry的前处理路径，这里保存路径为相对路径
	 * @param target 目标
	 * @param deep 循环深度，用于防止超出递归循环的深度而酿成严重的后果
	 * @exception IOException
	 */
	private static void addFiles(ZipOutputStream out, String prefix, File target, int deep, LogHandler logger) throws IOException {
		// Every nested directory adds one to deep, so a tree more than 255 levels deep, as a
		// symbolic link loop would produce, stops with an IOException instead of recursing without
		// end.
		if (deep > 255) {
			throw new IOException("格納しようとしているディレクトリの構造が深すぎます。シンボリックリンクによる循環参照が起きているのかもしれません。");
		}
		if (target.isDirectory()) {
			File[] set = target.listFiles();
			// An empty directory would leave no trace in the archive, so it gets its own entry
			// whose name ends in "/".
			if (set.length == 0) {
				ZipUtils.entry(out, ZipUtils.relativePath(prefix, target) + "/", null);
			} else {
				for (int i = 0; i < set.length; i++) {
					// The same prefix is passed down, so every entry's name stays relative to the
					// original input's parent.
					ZipUtils.addFiles(out, prefix, set[i], deep + 1, logger);
				}
			}
		} else {
			String entryName = ZipUtils.relativePath(prefix, target);
			if (logger != null) {
				logger.log("Compressing " + entryName + "...");
			}
			InputStream reader = new FileInputStream(target);
			ZipUtils.entry(out, entryName, reader);
			reader.close();
		}
	}

	/**
	 * 写入单一资源entry
	 * 
	 * @param out ZIP/JAR写入对象
	 * @param entryName 写入文件的路径
	 * @param reader 读取数据stream
	 * @exception IOException
	 */
	public static void entry(ZipOutputStream out, String entryName, InputStream reader) throws IOException {
		ZipEntry entry = new ZipEntry(entryName);
		out.putNextEntry(entry);
		int len;
		int total = 0;
		// A null reader writes an entry with no data and a size of 0; this is how addFiles writes
		// empty directories.
		if (reader != null) {
			byte[] buf = new byte[1024];
			CheckedInputStream cis = new CheckedInputStream(new BufferedInputStream(reader), new CRC32());
			while ((len = cis.read(buf, 0, 1024)) != -1) {
				total += len;
				out.write(buf, 0, len);
			}
			cis.close();
			// The CRC is known only after all bytes have been read, so it is set on the entry
			// after the data and before closeEntry.
			entry.setCrc(cis.getChecksum().getValue());
		}
		entry.setSize(total);
		entry.setCompressedSize(total);
		ZipUtils.log(entry);
		out.closeEntry();
	}

	/**
	 * 返回文件相对于指定起始路径的相对路径
	 * 
	 * @param prefix
	 * @param target
	 * @return
	 * @throws IOException
	 */
	private static String relativePath(String prefix, File target) throws IOException {
		// Backslashes are turned into "/" so that Windows paths can match the "/"-separated prefix
		// built in deflate.
		String filename = target.getAbsoluteFile().getCanonicalPath().replaceAll("\\\\", "/");
		if (filename.startsWith(prefix)) {
			return filename.substring(prefix.length());
		}
		// When the canonical path does not start with the prefix, the path as given is used as the
		// entry name.
		return target.getPath().replaceAll("\\\\", "/");
	}

	/**
	 * 日志记录。
	 * 
	 * @param args
	 */
	private static void log(Object args) {
		if (ZipUtils.verbose) {
			// A ZipEntry gets an extra line with its name, size and CRC, then its own string form
			// is printed as well.
			if (args instanceof ZipEntry) {
				ZipEntry entry = (ZipEntry)args;
				System.out.println(entry.getName() + "\tSize:" + entry.getSize() + "\tCRC32:" + entry.getCrc());
			}
			System.out.println(args);
		}
	}
}
