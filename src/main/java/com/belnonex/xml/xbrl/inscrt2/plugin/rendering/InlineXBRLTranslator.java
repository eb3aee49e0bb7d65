/*
 * Builds Inline XBRL XHTML by extending the XHTML translator with an InlineXBRLCreator supplied at
 * construction. createHTMLDocument takes the parent's document, puts the creator's header element
 * inside a hidden div at the end of the body, and declares the XHTML, ix, ixt, xsi and instance
 * namespaces on the root element. outputField writes each FactField that has an Item as a span
 * holding a value fragment built by the creator, and records that item as displayed with the
 * creator; every other field goes through the parent's output. The creator is the state these
 * methods share, and both its header and its list of displayed items are built up through it.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.app.rendering.trans.html.XHTMLTranslator;
import com.belnonex.xml.xbrl.inscrt2.inline.InlineXBRLCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.Enumeration;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * インラインXBRLのXHTML文書を作成するトランスレータです。
 */
public class InlineXBRLTranslator extends XHTMLTranslator {
	private InlineXBRLCreator creator;

	public InlineXBRLTranslator(InlineXBRLCreator creator) {
		this.creator = creator;
	}

	public Document createHTMLDocument(StaticElement element) {
		Document document = super.createHTMLDocument(element);

		Element headerElem = this.creator.createHeaderElement(document);

		Element div = document.createElement("div");
		// Hiding the div keeps the header element in the document without a browser rendering it.
		div.setAttribute("style", "display: none"); //$NON-NLS-1$ //$NON-NLS-2$
		div.appendChild(headerElem);

		Element bodyElem = this.findBodyElement(document);
		bodyElem.appendChild(div);

		// ルート要素
		Element docElem = document.getDocumentElement();

		// 名前空間の属性設定
		docElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ //$NON-NLS-2$

		//Version Attribute を与える
		docElem.setAttributeNS(null, "version", "-//XBRL International//DTD XHTML Inline XBRL 1.0//EN"); //$NON-NLS-1$ //$NON-NLS-2$
		docElem.setAttribute("xmlns", "http://www.w3.org/1999/xhtml"); //$NON-NLS-1$ //$NON-NLS-2$
		docElem.setAttribute("xmlns:ix", "http://www.xbrl.org/2008/inlineXBRL"); //$NON-NLS-1$ //$NON-NLS-2$
		docElem.setAttribute("xmlns:ixt", "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20"); //$NON-NLS-1$ //$NON-NLS-2$

		// Each namespace URI of the creator's instance is declared under the prefix the instance
		// gives it, so prefixed names in the header and the value fragments resolve on the root
		// element.
		Enumeration namespaces = this.creator.getInstance().getNamespaceURIs();
		while (namespaces.hasMoreElements()) {
			String ns = (String)namespaces.nextElement();
			String prefix = this.creator.getInstance().getNamespacePrefix(ns);
			docElem.setAttribute("xmlns:" + prefix, ns); //$NON-NLS-1$
		}
		return document;
	}

	/**
	 * 指定されたフィールドを出力します。
	 * 
	 * @param elem HTML要素
	 * @param field 静的フィールド
	 */
	protected void outputField(Element elem, StaticField field) {
		// FactField以外の処理
		if (!(field instanceof FactField)) {
			super.outputField(elem, field);
			return;
		}
		FactField factField = (FactField)field;
		Item item = factField.getFactInfo().getItem();
		// A fact field that has no Item is written as ordinary text by the parent.
		if (item == null) {
			super.outputField(elem, field);
			return;
		}

		String text = field.getText();
		int scale = factField.getScale();
		// The creator receives the displayed text and the field's scale together and returns the
		// markup that goes inside the span.
		DocumentFragment fragment = this.creator.createValueFragment(elem.getOwnerDocument(), item, text, scale);

		// span要素を一つ作成
		Element span = this.createElement(elem.getOwnerDocument(), "span"); //$NON-NLS-1$
		this.outputStyle(span, field);
		elem.appendChild(span);

		// Appending a DocumentFragment moves its children into the span, leaving the fragment
		// empty.
		span.appendChild(fragment);

		// 出力済み項目にitemを追加
		creator.addDisplayedItem(item);
	}

	/** HTMLドキュメント中のbody要素を探し出す */
	private Element findBodyElement(Document document) {
		NodeList list = document.getElementsByTagName("body"); //$NON-NLS-1$
		// Returns null when the document has no body element; otherwise the first body found is
		// used.
		if (list.getLength() == 0) { return null; }
		return (Element)list.item(0);
	}

	/**
	 * AttributesProviderのスタイルIDを、指定された要素のclass属性に設定します。
	 * 
	 * @param elem HTML要素
	 * @param provider AttributesProvider
	 */
	protected void outputStyle(Element elem, AttributesProvider provider) {
		String style = provider.getStyleId();
		// A null, empty or whitespace-only style ID leaves the class attribute unset.
		if (style != null && style.trim().length() > 0) {
			elem.setAttributeNS(null, "class", style);
		}

	}
}
