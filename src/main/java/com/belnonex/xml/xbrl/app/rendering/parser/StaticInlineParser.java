/*
 * Converts between an "inline" element and a StaticInlineImpl that holds a single string. Parsing
 * joins the text and CDATA children and turns each "newLine" child into a line break. Marshalling
 * splits the string at line breaks and writes text nodes and "newLine" elements in the same order,
 * so the two directions mirror each other.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;

import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StaticInlineParser implements StaticElementParser,
		StaticElementMarshaller {
	private static final String ELEM_INLINE = "inline";

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element element) {
		return (ELEM_INLINE.equals(element.getLocalName()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager,
			Element element) throws RenderingModelMarshalException {
		StringBuffer buffer = new StringBuffer();
		
		NodeList nodeList = element.getChildNodes();
		for (int i=0, l=nodeList.getLength(); i<l; ++i) {
			Node node = nodeList.item(i);
			
			switch (node.getNodeType()) {
			case Node.ELEMENT_NODE:
				Element el = (Element)node;
				// "newLine" is the only element allowed inside inline, and any other one aborts;
				// for example, text "a", a newLine and CDATA "b" give "a\nb".
				if ("newLine".equals(el.getLocalName())) {
					buffer.append("\n");
				}
				else {
					throw new RenderingModelMarshalException("Illegal element : " + node.getNodeName());
				}
				break;
				
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				String s = node.getNodeValue();
				if (s!=null) {
					buffer.append(s);
				}
				break;
				
			// Comments, processing instructions and other node types add nothing to the text.
			default:
				// ignore
			}
		}
		
		StaticInlineImpl inline = new StaticInlineImpl(buffer.toString());
		
		ElementParserUtils.parseStyleAttribute(manager, element, inline);
		
		return inline;
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(Object obj) {
		return (obj instanceof StaticInlineImpl);
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object, boolean)
	 */
	public void marshal(Node parent, StaticElementMarshallerManager manager,
			Object obj, boolean verbose) throws RenderingModelMarshalException {
		Document document = parent.getOwnerDocument();
		
		StaticInlineImpl inline = (StaticInlineImpl)obj;
		
		String text = inline.getString();
		
		// For null or empty text no element is written at all, so its style attributes are not
		// written either.
		if (text==null || text.length()==0) {
			// nop
			return;
		}
		
		Element inlineElement = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate", ELEM_INLINE);
		
		// Text is written before the style attributes, and the element is attached to the parent
		// only at the end.
		outputText(inlineElement, text);
		
		ElementParserUtils.outputStyleAttribute(inlineElement, inline, verbose);
		
		parent.appendChild(inlineElement);
	}

	/**
	 * StringTokenizer returns each "\n" as its own token, so "a\n\nb" gives text "a", two newLine
	 * elements, then text "b", with no empty text nodes between the breaks; only "\n" counts, so a
	 * "\r" stays in the text.
	 */
	private void outputText(Node inlineElement, String text) {
		Document document = inlineElement.getOwnerDocument();
		
		// convert line break
		StringTokenizer tk = new StringTokenizer(text, "\n", true);
		while (tk.hasMoreTokens()) {
			String s = tk.nextToken();
			if ("\n".equals(s)) {
				// newline
				inlineElement.appendChild(document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate", "newLine"));
			}
			else {
				// text
				inlineElement.appendChild(document.createTextNode(s));
			}
		}
	}
}
