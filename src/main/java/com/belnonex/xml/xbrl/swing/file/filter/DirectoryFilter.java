/*
 * Sets up a chooser filter that shows directories only and leaves the chosen paths unchanged, with
 * no suffix to add.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * ディレクトリだけを選ぶファイルフィルタです。
 */
public class DirectoryFilter extends CompletionFileFilter {

	public boolean accept(File f) {
		return f.isDirectory();
	}

	public String getDescription() {
		return "Directory";
	}

	/**
	 * ディレクトリに拡張子はありません。
	 */
	public String getSuffix() {
		return null;
	}

	public int getFileSelectionMode() {
		// Tells the chooser to allow only directories to be selected, which matches accept.
		return JFileChooser.DIRECTORIES_ONLY;
	}

	/**
	 * ディレクトリの名前は補いません。
	 */
	public File getCompletedFile(File file) {
		return file;
	}
}
