/*
 * Walks the directory tree once, in the constructor, and stores the absolute path of every entry
 * that is not a directory. hasNext and next then only step through that stored list.
 */
package com.belnonex.xml.xbrl.tool.dataexport.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * ディレクトリの中のファイルを名前の順に返す {@link FileIterator}。
 */
public class DirectoryFileIterator implements FileIterator {

	private List files = new ArrayList();

	private int index = 0;

	/**
	 * @param directory ディレクトリのパス
	 * @param recursive サブディレクトリの中のファイルも返すかどうか
	 */
	public DirectoryFileIterator(String directory, boolean recursive) {
		collect(new File(directory), recursive);
	}

	private void collect(File dir, boolean recursive) {
		File[] children = dir.listFiles();
		// listFiles gives null when the path is not a directory or cannot be read, so that case
		// gives an empty iterator instead of an exception.
		if (children == null) {
			return;
		}
		// Entries are sorted in File's pathname order before the walk. The files of a subdirectory
		// are placed where that subdirectory falls in the order, depth first.
		Arrays.sort(children);
		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory()) {
				if (recursive) {
					collect(children[i], recursive);
				}
			} else {
				files.add(children[i].getAbsolutePath());
			}
		}
	}

	public boolean hasNext() {
		return index < files.size();
	}

	public String next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return (String) files.get(index++);
	}
}
