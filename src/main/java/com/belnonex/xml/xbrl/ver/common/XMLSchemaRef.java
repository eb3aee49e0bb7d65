package com.belnonex.xml.xbrl.ver.common;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XMLSchemaを保持するVersioningDocumentのインターフェース。
 * 
 * 
 */
public interface XMLSchemaRef extends XBRLDocumentRef {

	/**
	 * 持っているXBRLSchema( XMLSchema ) を返す。
	 * 
	 * @return XBRLSchema
	 */
	public XMLSchema getXMLSchema();

	/**
	 * XBRLSchema( XMLSchema ) を設定する。<br>
	 * 設定を解除する場合は null を設定する。
	 * 
	 * @param xmlSchema XBRLSchema( XMLSchema )
	 */
	public void setXMLSchema(XMLSchema xmlSchema);

}
