package com.belnonex.xml.xbrl.swing.xwand.prefix;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * 文書の名前空間接頭辞の宣言を編集します。
 */
public interface PrefixEditor {

	/**
	 * 指定した文書の接頭辞の宣言を編集します。
	 * @param document 対象の文書
	 * @return 編集した場合<code>true</code>
	 */
	boolean edit(XBRLDocument document);

	/**
	 * 指定した値を初期値として、文書の接頭辞の宣言を編集します。
	 * @param document 対象の文書
	 * @param value1 初期値(接頭辞または名前空間URI)
	 * @param value2 初期値(接頭辞または名前空間URI)
	 * @return 編集した場合<code>true</code>
	 */
	boolean edit(XBRLDocument document, String value1, String value2);
}
