package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * Inline element whose value text can be replaced through setText.
 */
public interface StaticField extends StaticInline {
	/**
	 * 値文字列を設定します。
	 * 
	 * @param text
	 *            文字列
	 */
	void setText(String text);
}
