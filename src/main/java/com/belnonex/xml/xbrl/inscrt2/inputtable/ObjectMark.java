package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.awt.Color;

/**
 * マークされたオブジェクトを意味します。
 */
public interface ObjectMark {
	/**
	 * マークされたオブジェクト
	 * @return オブジェクト
	 */
	public Object getObject();
	/**
	 * オブジェクトに関するメッセージ
	 * @return メッセージ
	 */
	public String getMessage();
	/**
	 * Markの色を返します。
	 */
	public Color getColor();

	/**
	 * Markの文字色を返します。
	 */
	public Color getForegroundColor();
	
	/**
	 * オブジェクトの文字列表現を返します。
	 * @param objectString オブジェクトの文字列表現
	 * @return オブジェクトの文字列表現
	 */
	public String getObjectString(String objectString);
}
