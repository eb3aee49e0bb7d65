package com.belnonex.xml.xbrl.app.rendering.trans.html;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <code>HTMLTranslator</code> that outputs a model in strict XHTML document.
 */
public class XHTMLTranslator extends HTMLTranslator {

	/** the namespace URI for XHTML document */
	public static final String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";

	/** if <code>true</code>, user attributes are also output; Default is <code>true</code>.*/
	private boolean outputUserAttributes = true;

	private String encoding;

	/** Creates a <code>XHTMLTranslator</code>. */
	public XHTMLTranslator() {
		this("utf-8");
	}

	/**
	 * Creates a <code>XHTMLTranslator</code> with the specified encoding.
	 * @param encoding  the encoding of the output document.
	 */
	public XHTMLTranslator(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Create a <code>Document</code> as a HTML document object.
	 * <p>This method creates a document object with namespace declaration for XHTML namespace.
	 * The namespace URI is <code>&quot;http://www.w3.org/1999/xhtml&quot;</code>.
	 * </p>
	 * @param root  the root element of the <code>StaticElement</code> tree.
	 * @return <code>Document</code> object.
	 */
	public Document createHTMLDocument(StaticElement root) {
		Document doc = super.createHTMLDocument(root);
		Element docElement = doc.getDocumentElement();
		docElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", XHTML_NS_URI);
		return doc;
	}

	protected void outputHead(Element headElement) {
		Element meta = createElement(headElement.getOwnerDocument(), "meta");
		headElement.appendChild(meta);
		meta.setAttribute("http-equiv", "Content-Type");
		meta.setAttribute("content", "text/html; charset=" + encoding);
		super.outputHead(headElement);
	}

	protected void outputInline(Element parent, StaticInline inlineElement) {
		Document doc = parent.getOwnerDocument();
		Element span = createElement(doc, "span");
		outputStyle(span, inlineElement);
		parent.appendChild(span);
		if(inlineElement.getText() != null)
			outputText(span, inlineElement.getText(), inlineElement.isTextBlock());
	}

	protected void outputStyle(Element elem, AttributesProvider styleInfo) {
		super.outputStyle(elem, styleInfo);

		if(outputUserAttributes) {
			Element docElement = elem.getOwnerDocument().getDocumentElement();
			// output user-defined attributes
			UserAttrs userAttrs = styleInfo.getUserAttrs();
			if(userAttrs.getLength() > 0) {
				Set<String> nameSet = new HashSet<String>(userAttrs.getLength());
				for(int i = 0, len = userAttrs.getLength(); i < len; i++) { // output except stylings.
					String attrPrefix = userAttrs.getPrefix(i);
					String qName = userAttrs.getQName(i);
					String ns = userAttrs.getNamespaceURI(i);
					if(ns != null) {
						if(nameSet.contains(qName))
							throw new IllegalStateException("duplicate attributes found : " + qName);
						ElementParserUtils.outputNamespaceDecl(docElement, attrPrefix, ns); // output xmlns:* declaration(s).
						elem.setAttributeNS(ns, qName, userAttrs.getValue(i));
					}
				}
			}
		}
	}

	protected String getElementNamespaceURI() {
		return XHTML_NS_URI;
	}

	/**
	 * Returns whether user attributes are also output.
	 * @return <code>true</code> if user attributes are also output.
	 */
	public boolean isOutputUserAttributes() {
		return outputUserAttributes;
	}

	/**
	 * Sets whether user attributes are also output.
	 * <p>Default is <code>true</code>, i.e. user attributes are also output.</p>
	 * @param outputUserAttributes  whether user attributes are also output.
	 */
	public void setOutputUserAttributes(boolean outputUserAttributes) {
		this.outputUserAttributes = outputUserAttributes;
	}
}
