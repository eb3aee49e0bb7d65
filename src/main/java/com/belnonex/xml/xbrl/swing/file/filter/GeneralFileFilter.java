/*
 * Builds a file filter from a description and one or more suffixes; the first suffix is the one
 * that getSuffix reports.
 */
package com.belnonex.xml.xbrl.swing.file.filter;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;

import java.io.File;

/**
 * 説明と拡張子を指定するファイルフィルタです。
 */
public class GeneralFileFilter extends CompletionFileFilter {

	private String description;

	private String suffix;

	private String[] suffixes;

	/**
	 * コンストラクタ
	 * @param description 説明
	 * @param suffix 拡張子(ドットを含まない)
	 */
	public GeneralFileFilter(String description, String suffix) {
		this.description = description;
		this.suffix = suffix;
	}

	/**
	 * 複数の拡張子を受け入れるフィルタを生成します。保存するファイルには最初の拡張子を補います。
	 * @param description 説明
	 * @param suffixes 拡張子(ドットを含まない)
	 */
	protected GeneralFileFilter(String description, String[] suffixes) {
		// suffixes needs at least one entry, since entry 0 is read first.
		this(description, suffixes[0]);
		this.suffixes = suffixes;
	}

	public boolean accept(File f) {
		// Filters with a single suffix leave matching to the base class.
		if (suffixes == null)
			return super.accept(f);
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (int i = 0; i < suffixes.length; i++) {
			// The dot is part of the test, so a.xhtml does not match html. The file name is
			// lowercased but the suffixes are not, so the suffixes must be given in lowercase.
			if (name.endsWith("." + suffixes[i]))
				return true;
		}
		return false;
	}

	public String getDescription() {
		return description;
	}

	public String getSuffix() {
		return suffix;
	}
}
