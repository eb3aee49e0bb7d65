/*
 * Wraps an XBRL_LINKBASE container; its file name is the id plus .xml, so id L1 gives L1.xml.
 */
package com.belnonex.xml.xbrl.etax;

import org.w3c.dom.Element;

/**
 * e-Tax XBRL DefinitionのXBRL要素のXBRL_LINKBASE要素を表すクラスです。
 * 内部的にはid属性の値とファイル名のみを扱います。
 * 
 */
public class XBRLLinkbaseElement extends XBRLDocumentElement {

	public XBRLLinkbaseElement(Element element)
			throws ETaxParseException {
		super(element, TYPE_LINKBASE);
	}
	
	protected String createFilename() {
		return getId() + ".xml";
	}
}
