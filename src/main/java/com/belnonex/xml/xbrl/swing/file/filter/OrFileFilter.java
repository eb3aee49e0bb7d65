/*
 * Combines two filters with a logical or, and either filter may be null.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 二つのファイルフィルタのどちらかが受け入れるファイルを受け入れるフィルタです。
 */
public class OrFileFilter extends FileFilter {

	private FileFilter filter1;

	private FileFilter filter2;

	public OrFileFilter(FileFilter filter1, FileFilter filter2) {
		this.filter1 = filter1;
		this.filter2 = filter2;
	}

	public boolean accept(File f) {
		return (filter1 != null && filter1.accept(f)) || (filter2 != null && filter2.accept(f));
	}

	public String getDescription() {
		// With both filters null, nothing is accepted and the description is empty.
		if (filter1 == null)
			return filter2 != null ? filter2.getDescription() : "";
		if (filter2 == null)
			return filter1.getDescription();
		// For example, a CSV filter and a ZIP filter give "CSV (*.csv), ZIP (*.zip)".
		return filter1.getDescription() + ", " + filter2.getDescription();
	}
}
