package com.belnonex.xml.xbrl.ver.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * XBRLDocumentを保持する VersioningDocumentのインターフェース。
 * 
 *
 */
public interface XBRLDocumentRef extends DocumentRef {
	
	/**
	 * 持っているXBRLDocumentを返す。
	 * 
	 * @return XBRLDocument
	 */
	public XBRLDocument getXBRLDocument();
	
	/**
	 * XBRLDocumentを設定する。<br>
	 * 設定を解除する場合はnullを設定する。
	 * 
	 * @param xbrlDocument XBRLDocument
	 */
	public void setXBRLDocument(XBRLDocument xbrlDocument);
	
}
