/*
 * Open-history entry that refers to several files while keeping its superclass's single-file
 * behaviour: the first element of the array is also stored as the inherited filename. The full
 * array is saved and loaded under the "filenames" key alongside the superclass properties.
 */
package com.belnonex.xml.xbrl.framework.common.conf;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;

public class MultiFileEditorOpenHistory extends SimpleEditorOpenHistory {
	
	/** 本OpenHistoryが参照している複数のファイル */
	private String[] filenames;
	
	/**
	 * コンストラクタ
	 * 
	 */
	public MultiFileEditorOpenHistory() {
		// NOP
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param editorId Editor識別子
	 * @param name このOpenHistoryの名称（ラベル）
	 * @param filenames このOpenHistoryの参照する複数のファイル
	 */
	public MultiFileEditorOpenHistory(String editorId, String name, String[] filenames) {
		// Passes null as the single filename; setFilenames then sets it from the array.
		super(editorId, name, null);
		setFilenames(filenames);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param editorId Editor識別子
	 * @param name このOpenHistoryの名称（ラベル）
	 * @param filenames このOpenHistoryの参照する複数のファイル
	 * @param componentProperties このOpenHistoryを開いた時に反映する
	 * <code>ConfigurableComponent</code> のプロパティ設定
	 */
	public MultiFileEditorOpenHistory(String editorId, String name, String[] filenames, ConfigProperties componentProperties) {
		super(editorId, name, null, componentProperties);
		setFilenames(filenames);
	}

	/**
	 * 本OpenHistoryが参照している複数のファイルを取得する
	 * 
	 * @return 参照している複数のファイル
	 */
	public String[] getFilenames() {
		return filenames;
	}

	/**
	 * 本OpenHistoryが参照している複数のファイルを指定する
	 * 
	 * @param filenames 参照する複数のファイル。先頭のファイルが単一ファイルとしても設定される
	 */
	public void setFilenames(String[] filenames) {
		// Null becomes an empty array, which clears the inherited filename; otherwise element 0
		// becomes it, e.g. {"a.xml", "b.xml"} sets "a.xml".
		if (filenames == null) { filenames = new String[0]; }
		if (filenames.length == 0) {
			super.setFilename(null);
		} else {
			super.setFilename(filenames[0]);
		}
		this.filenames = filenames;
	}

	public void loadProperties(ConfigProperties config) {
		super.loadProperties(config);
		// Assigns directly instead of through setFilenames, so the inherited filename is whatever
		// super.loadProperties read.
		this.filenames = config.getPropertyAsStringArray("filenames");
	}

	public void saveProperties(ConfigProperties config) {
		super.saveProperties(config);
		config.setProperty("filenames", this.filenames);
	}
	
	public String getDisplayText() {
		String displayText = super.getDisplayText();
		// Adds "..." only for non-empty text and more than one file, e.g. name "Ed", displayName
		// "Report" and two files give "(Ed) Report...".
		if (displayText != null && displayText.length() > 0
				&& getFilenames() != null && getFilenames().length > 1) {
			return displayText + "...";
		} else {
			return displayText;
		}
	}
}
