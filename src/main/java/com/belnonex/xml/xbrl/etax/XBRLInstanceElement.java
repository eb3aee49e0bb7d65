/*
 * Wraps the XBRL_INSTANCE container and keeps its FORM and VR attributes. It requires the first
 * child element to be a group element in the XBRL 2001 instance namespace. Its file name is the
 * FORM value plus .xbrl.
 */
package com.belnonex.xml.xbrl.etax;

import org.w3c.dom.Element;

/**
 * e-Tax XBRL DefinitionのXBRL要素のXBRL_INSTANCE要素を表すクラスです。
 * インスタンス文書を表す、e-Taxナンバ等の情報を含んでいます。
 * 
 */
public class XBRLInstanceElement extends XBRLDocumentElement {
	private String form;
	private String version;
	
	public XBRLInstanceElement(Element element)
	throws ETaxParseException {
		super(element, TYPE_INSTANCE);
		
		form = element.getAttribute("FORM");
		version = element.getAttribute("VR");
		
		Element e = getContentElement();
		// Checked after the super constructor has found the content element; the exception makes
		// ETaxDocument construction fail.
		if (!"http://www.xbrl.org/2001/instance".equals(e.getNamespaceURI()) || 
				!"group".equals(e.getLocalName())) {
			throw new ETaxParseException(
					"group要素が見つかりません");
		}
	}
	
	
	/**
	 * e-TaxナンバをXBRL_INSTANCE要素のFORM属性から取得します。
	 * 
	 * @return e-Taxナンバ
	 */
	public String getForm() {
		return form;
	}
	
	
	/**
	 * バージョン文字列をXBRL_INSTANCE要素のVR属性から取得します。
	 * 
	 * @return バージョン文字列
	 */
	public String getVersion() {
		return version;
	}
	
	
	protected String createFilename() {
		// スーパークラスのコンストラクタから呼ばれるため、form はまだ設定されていない
		return getContanerElement().getAttribute("FORM") + ".xbrl";
	}
}
