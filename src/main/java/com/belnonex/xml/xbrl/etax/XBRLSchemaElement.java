/*
 * Wraps an XBRL_TAXONOMY container and reads targetNamespace from its content element; the file
 * name is the id plus .xsd.
 */
package com.belnonex.xml.xbrl.etax;

import org.w3c.dom.Element;

/**
 * e-Tax XBRL DefinitionのXBRL要素のXBRL_TAXONOMY要素を表すクラスです。
 * 
 */
public class XBRLSchemaElement extends XBRLDocumentElement {
	private String targetNamespace;
	
	public XBRLSchemaElement(Element element)
	throws ETaxParseException {
		super(element, TYPE_SCHEMA);
		// The null namespace selects the unprefixed attribute.
		targetNamespace = getContentElement().getAttributeNS(null, "targetNamespace");
	}
	
	
	/**
	 * タクソノミのターゲットネームスペースを取得します。
	 * 
	 * @return ターゲットネームスペース
	 */
	public String getTargetNamespace() {
		return targetNamespace;
	}
	
	
	protected String createFilename() {
		return getId() + ".xsd";
	}
}
