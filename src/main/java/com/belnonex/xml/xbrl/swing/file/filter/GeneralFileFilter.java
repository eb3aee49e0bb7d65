package com.belnonex.xml.xbrl.swing.file.filter;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;

/**
 * 説明と拡張子を指定するファイルフィルタです。
 */
public class GeneralFileFilter extends CompletionFileFilter {

	private String description;

	private String suffix;

	/**
	 * コンストラクタ
	 * @param description 説明
	 * @param suffix 拡張子(ドットを含まない)
	 */
	public GeneralFileFilter(String description, String suffix) {
		this.description = description;
		this.suffix = suffix;
	}

	public String getDescription() {
		return description;
	}

	public String getSuffix() {
		return suffix;
	}
}
