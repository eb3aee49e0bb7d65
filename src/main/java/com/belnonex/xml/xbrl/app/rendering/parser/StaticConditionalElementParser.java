/*
 * Converts between the "conditionalElement" markup and a conditional model object that holds an
 * ordered list of condition/content candidates. Parsing walks each "when" child. Any non-"content"
 * child becomes the condition through the manager's parser lookup, and the "content" child goes
 * through a shared block parser. The candidates are then wrapped in a DynamicConditionalElement
 * with style attributes applied. Marshalling does the reverse for StaticConditionalElementImpl,
 * writing one "when" per candidate with an optional condition element followed by a "content"
 * element. A fixed, satisfied condition is left out on output, and parsing restores a missing
 * condition as fixed true, so such candidates come back the same.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElementCandidate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticConditionalElementCandidate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticConditionalElementImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticFixedCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StaticConditionalElementParser implements StaticElementParser,
		StaticElementMarshaller {
	private static final String ELEMENT_CONDITIONAL_ELEMENT = "conditionalElement";
	private static final String ELEMENT_WHEN = "when";
	private static final String ELEMENT_CONTENT = "content";

	/**
	 * One block parser instance is shared by every parse call and turns each non-empty "content"
	 * element into the candidate's element.
	 */
	private StaticBlockParser blockParser = new StaticBlockParser(false);

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element element) {
		return (ELEMENT_CONDITIONAL_ELEMENT.equals(element.getLocalName()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager,
			Element element) throws RenderingModelMarshalException {
		// "when" children are first looked up in the intermediate namespace; only if there are
		// none are unqualified "when" children used, so a document that mixes both forms
		// contributes just the namespaced ones.
		NodeList list = XMLUtils.getChildElementsByTagNameNS(element,
				"http://www.belnonex.com/2007/xbrl/intermediate", ELEMENT_WHEN);
		if (list.getLength()==0) {
			list = XMLUtils.getChildElementsByTagNameNS(element, null,
					ELEMENT_WHEN);
		}
		// Candidates are collected in document order, which is the order the resulting conditional
		// element receives them.
		List valueList = new ArrayList(list.getLength());
		for (int i = 0, l = list.getLength(); i < l; ++i) {
			Element when = (Element) list.item(i);
			NodeList content = when.getChildNodes();
			DynamicCondition condition = null;
			DynamicElement element2 = null;
			// Scans every child node of one "when"; text and comments are skipped, and a later
			// condition or "content" element replaces an earlier one, so only the last of each
			// counts.
			for (int j = 0, k = content.getLength(); j < k; ++j) {
				Node node = content.item(j);
				switch (node.getNodeType()) {
				case Node.ELEMENT_NODE:
					Element el = (Element) node;
					if (ELEMENT_CONTENT.equals(el.getLocalName())) {
						// Any child node, even whitespace text, sends the content through the
						// block parser; only a completely empty "content" becomes an empty inline.
						if (el.getFirstChild()!=null) {
							element2 = (DynamicElement) blockParser.parseElement(manager,
									el);
						}
						else {
							element2 = new StaticInlineImpl();
						}
					}
					else {
						// Every other child element must be one the manager can parse into a
						// DynamicCondition; an unknown element, or one that parses to anything
						// else, aborts the whole parse.
						StaticElementParser parser = manager
								.getElementParser(el);
						if (parser == null) {
							throw new RenderingModelMarshalException(
									"Illegal element : " + el.getNodeName());
						}
						Object parsed = parser.parseElement(manager, el);
						if (parsed instanceof DynamicCondition) {
							condition = (DynamicCondition) parsed;
						} else {
							throw new RenderingModelMarshalException(
									"Illegal element : " + el.getNodeName());
						}
					}
					break;
				default:
					//ignore
				}
			}
			// A "when" without a condition always applies, which mirrors the marshaller leaving
			// out fixed, satisfied conditions.
			if (condition==null) {
				condition = StaticFixedCondition.getInstance(true);
			}
			// A "when" without a "content" child adds no candidate; for example, three "when"
			// elements of which one lacks content give two candidates.
			if (element2!=null) {
				valueList.add(new DynamicConditionalElementCandidate(condition, element2));
			}
		}
		DynamicConditionalElement ce = new DynamicConditionalElement(
				(DynamicConditionalElementCandidate[]) valueList
						.toArray(new DynamicConditionalElementCandidate[valueList
								.size()]));

		// Style attributes are read from the conditionalElement itself, after all candidates are
		// built.
		ElementParserUtils.parseStyleAttribute(manager, element, ce);

		return ce;
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(Object obj) {
		return (obj instanceof StaticConditionalElementImpl);
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object, boolean)
	 */
	public void marshal(Node parent, StaticElementMarshallerManager manager,
			Object obj, boolean verbose) throws RenderingModelMarshalException {
		StaticConditionalElementImpl ce = (StaticConditionalElementImpl) obj;

		Document document = parent.getOwnerDocument();

		// The element is attached to the parent before its style attributes and candidates are
		// written, so a failure later leaves a partly filled element in the parent.
		Element ceElement = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",
				ELEMENT_CONDITIONAL_ELEMENT);
		parent.appendChild(ceElement);
		
		ElementParserUtils.outputStyleAttribute(ceElement, ce, verbose);

		for (int i = 0, l = ce.getCandidateCount(); i < l; ++i) {
			StaticConditionalElementCandidate candidate = ce.getCandidate(i);

			Element when = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",
					ELEMENT_WHEN);
			ceElement.appendChild(when);

			// A null condition writes nothing, the same output as a fixed, satisfied one; both
			// parse back as fixed true.
			if (candidate.getCondition()!=null) {
				StaticCondition condition = candidate.getCondition();
				if (condition.isFixed()&&condition.satisfies()) {
					//ignore
				}
				else {
					// Any other condition needs a registered marshaller and is written inside
					// "when", ahead of "content".
					StaticElementMarshaller marshaller = manager
							.getElementMarshaller(condition);
					if (marshaller == null) {
						throw new RenderingModelMarshalException(
								"Invalid element : " + condition);
					}

					marshaller.marshal(when, manager, condition, verbose);
				}
			}

			// <content>
			Element content = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",
					ELEMENT_CONTENT);
			when.appendChild(content);

			StaticElement element = candidate.getElement();
			StaticElementMarshaller marshaller2 = manager
					.getElementMarshaller(element);
			if (marshaller2 == null) {
				throw new RenderingModelMarshalException("Invalid element : "
						+ element);
			}

			marshaller2.marshal(content, manager, candidate.getElement(),
					verbose);
		}
	}

}
