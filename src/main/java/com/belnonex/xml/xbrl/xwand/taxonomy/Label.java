package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Resource;

import org.w3c.dom.DocumentFragment;

/**
 * Labelインターフェース
 */
public interface Label extends Resource {
	/**
	 * ラベル要素群を取得する。
	 * @return ラベル要素群
	 */
	public DocumentFragment getLabelElements();
	
	/**
	 * ラベル要素群を設定する。
	 * @param labelElements ラベル要素群
	 */
	public void setLabelElements(DocumentFragment labelElements);
	
	/**
	 * ラベル要素群の文字列表現を取得する。
	 * @return 文字列表現
	 */
	public String getLabelElementsAsString();
	
	/**
	 * ラベル要素群を文字列表現で設定する。
	 * @param labelElementsAsString 文字列表現
	 */
	public void setLabelElementsAsString(String labelElementsAsString);
}
