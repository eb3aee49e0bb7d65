/*
 * File chooser filter whose suffix and description depend on the view mode given at construction.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;

/**
 * プロジェクトファイルの拡張子に対するファイルフィルタを定義するクラスです。
 */

public class ProjectFileFilter extends CompletionFileFilter {

	private String suffix;

	/**
	 * コンストラクタ。
	 * 参照モードによって接尾辞が異なる。
	 * @param viewMode 参照モード。
	 */
	public ProjectFileFilter(int viewMode) {
		// Mode 0 gives xwfprj; every other value, negative ones included, gives xwmprj.
		if (viewMode == 0) {
			suffix = "xwfprj";
		} else {
			suffix = "xwmprj";
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.file.CompletionFileFilter#getSuffix()
	 */
	public String getSuffix() {
		return suffix;
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		// For mode 0 this yields "Project File (*.xwfprj)".
		return "Project File (*." + suffix + ")";
	}
}
