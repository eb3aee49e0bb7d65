package com.belnonex.xml.xbrl.swing.xwand;

/**
 * ツリーに追加する{@link XBRLDocumentNode}を選別します。
 */
public interface NodeFilter {

	/**
	 * 指定したノードをツリーに追加する場合<code>true</code>を返却します。
	 */
	boolean accept(XBRLDocumentNode node);
}
