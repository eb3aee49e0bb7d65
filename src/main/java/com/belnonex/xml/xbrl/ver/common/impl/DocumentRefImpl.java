/*
 * Gives document-reference components typed accessors for the XLink attributes arcrole, role,
 * title, show and actuate, and for xml:lang and xml:base. Each getter and setter is final and
 * passes a fixed namespace URI and local name to the inherited getAttributeValue or setAttribute,
 * so subclasses change attribute behaviour only through those inherited methods. The constructor
 * hands all arguments straight to VersioningComponentImpl.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.DocumentRef;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;

/**
 * 文書参照です。
 */
public abstract class DocumentRefImpl extends VersioningComponentImpl implements DocumentRef {

	private static final long serialVersionUID = -4454361858404278617L;

    /**
     * コンストラクタです。
     * @param rootComponent ルート・コンポーネント
     * @param namespaceURI 文書参照の名前空間URI
     * @param localName 文書参照のローカル名
     * @param schemaNode このコンポーネントのノード
     * @param innerInfo 内部情報
     * @param options 文書操作のオプションです。
     */
    public DocumentRefImpl(Report rootComponent, String namespaceURI, String localName, int schemaNode,
            InnerInformation innerInfo, VersioningOption options) {
    	super(rootComponent, namespaceURI, localName, schemaNode, innerInfo, options);
    }

	public final String getArcrole() {
		// The XLink namespace, shared by the first five attribute pairs.
		return getAttributeValue("http://www.w3.org/1999/xlink", "arcrole");
	}

	public final void setArcrole(String arcrole) {
		setAttribute("http://www.w3.org/1999/xlink", "arcrole", arcrole);
	}

	public final String getRole() {
		return getAttributeValue("http://www.w3.org/1999/xlink", "role");
	}

	public final void setRole(String role) {
		setAttribute("http://www.w3.org/1999/xlink", "role", role);
	}

	public final String getTitle() {
		return getAttributeValue("http://www.w3.org/1999/xlink", "title");
	}

	public final void setTitle(String title) {
		setAttribute("http://www.w3.org/1999/xlink", "title", title);
	}

	public final String getShow() {
		return getAttributeValue("http://www.w3.org/1999/xlink", "show");
	}

	public final void setShow(String show) {
		setAttribute("http://www.w3.org/1999/xlink", "show", show);
	}

	public final String getActuate() {
		return getAttributeValue("http://www.w3.org/1999/xlink", "actuate");
	}

	public final void setActuate(String actuate) {
		setAttribute("http://www.w3.org/1999/xlink", "actuate", actuate);
	}

	public final String getLanguage() {
		// xml:lang and xml:base live in the XML namespace rather than the XLink namespace.
		return getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang");
	}

	public final void setLanguage(String lang) {
		setAttribute("http://www.w3.org/XML/1998/namespace", "lang", lang);
	}

	public final String getBase() {
		return getAttributeValue("http://www.w3.org/XML/1998/namespace", "base");
	}

	public final void setBase(String base) {
		setAttribute("http://www.w3.org/XML/1998/namespace", "base", base);
	}
}
