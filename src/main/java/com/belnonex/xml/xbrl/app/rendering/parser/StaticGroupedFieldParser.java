/*
 * Converts between a "groupedField" element and a grouped field that wraps one included element.
 * Parsing hands every child element to the parser the manager finds for it and keeps the result as
 * the included content. That content is then wrapped in a DynamicGroupedField with style
 * attributes applied. Marshalling writes the included element of a StaticGroupedFieldImpl inside a
 * new "groupedField" element, through the manager's marshaller lookup.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicGroupedField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticGroupedFieldImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StaticGroupedFieldParser implements StaticElementParser,
		StaticElementMarshaller {
	private static final String ELEM_GROUPED_FIELD = "groupedField";

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager,
	 *      org.w3c.dom.Element)
	 */
	public Object parseElement(final StaticElementParserManager manager,
			final Element element) throws RenderingModelMarshalException {
		DynamicElement content = null;
		
		NodeList children = element.getChildNodes();
		// Each parsed child replaces the previous one, so with several child elements only the
		// last becomes the content, although all are parsed and any failure among them still
		// aborts.
		for (int i = 0, l = children.getLength(); i < l; ++i) {
			Node node = children.item(i);
			switch (node.getNodeType()) {
			case Node.ELEMENT_NODE:
				Element childElement = (Element) node;
				
				// A child element with no registered parser, or one whose result is not a
				// StaticElement, aborts with an "Invalid element" error naming it.
				StaticElementParser parser = manager.getElementParser(childElement);
				if (parser != null) {
					Object parsed = parser.parseElement(manager, childElement);
					if (parsed instanceof StaticElement) {
						// dynamic element
						content = (DynamicElement) parsed;
					}
					else {
						throw new RenderingModelMarshalException(
								"Invalid element : " + node.getNodeName());
					}
				}
				else {
					throw new RenderingModelMarshalException(
							"Invalid element : " + node.getNodeName());
				}
				break;
			default:
				// ignore
			}
		}
		
		// A groupedField with no child elements, for example one holding only text, cannot be
		// parsed.
		if (content==null) {
			throw new RenderingModelMarshalException("including element not found: " + element.getNodeName());
		}

		DynamicGroupedField group = new DynamicGroupedField(content);
		
		// Style attributes are read from the groupedField element after its content is parsed.
		ElementParserUtils.parseStyleAttribute(manager, element, group);

		return group;
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(final Element element) {
		return (ELEM_GROUPED_FIELD.equals(element.getLocalName()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(final Object obj) {
		return (obj instanceof StaticGroupedFieldImpl);
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(org.w3c.dom.Node,
	 *      com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object, boolean)
	 */
	public void marshal(final Node parent,
			final StaticElementMarshallerManager manager, final Object obj,
			final boolean verbose) throws RenderingModelMarshalException {
		Document document = parent.getOwnerDocument();

		StaticGroupedFieldImpl group = (StaticGroupedFieldImpl) obj;
		Element gfElement = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",
				ELEM_GROUPED_FIELD);

		// The included element is marshalled into gfElement before gfElement is attached, so a
		// failure here leaves the parent untouched.
		StaticElementMarshaller elementMarshaller = manager
				.getElementMarshaller(group.getIncludingElement());
		if (elementMarshaller != null) {
			elementMarshaller.marshal(gfElement, manager, group.getIncludingElement(), verbose);
		} else {
			throw new RenderingModelMarshalException("Failed to marshal : "
					+ group.getIncludingElement());
		}
		
		// Style attributes are added after the included element; the element is attached to the
		// parent last.
		ElementParserUtils.outputStyleAttribute(gfElement, group, verbose);

		parent.appendChild(gfElement);
	}

}
