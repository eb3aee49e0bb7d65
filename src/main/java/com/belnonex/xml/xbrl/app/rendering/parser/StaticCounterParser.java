/*
 * Converts between a "counter" element and a StaticCounter. Parsing reads the name, level, initial
 * count and increase flag from unqualified attributes into a CounterInfo and ties the counter to
 * the manager's CounterManager. Marshalling writes the same four attributes back, together with
 * the style attributes.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CounterInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCounter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StaticCounterParser implements StaticElementParser,
		StaticElementMarshaller {
	private static final String ELEM_COUNTER = "counter";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_LEVEL = "level";
	private static final String ATTR_INITIAL_COUNT = "initialCount";
	private static final String ATTR_INCREASE = "increase";

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager,
	 *      org.w3c.dom.Element)
	 */
	public Object parseElement(final StaticElementParserManager manager,
			final Element element) throws RenderingModelMarshalException {
		StaticCounter counter;
		{
			String name = element.getAttributeNS(null, ATTR_NAME);
			// level and initialCount must be decimal integers; an absent or non-numeric value
			// makes Integer.parseInt throw NumberFormatException, which is not wrapped in
			// RenderingModelMarshalException.
			int level = Integer.parseInt(element.getAttributeNS(null, ATTR_LEVEL));
			int initialCount = Integer.parseInt(element.getAttributeNS(null,
					ATTR_INITIAL_COUNT));
			// Only the exact, case-sensitive text "true" sets increase; "TRUE", "1" or an absent
			// attribute all give false.
			boolean increase = "true".equals(element.getAttributeNS(null, ATTR_INCREASE));
			CounterInfo info = new CounterInfo(level, initialCount, name, increase);
			// Every counter parsed with the same manager receives the same CounterManager instance
			// from it.
			counter = new StaticCounter(info, manager.getCounterManager());
		}

		ElementParserUtils.parseStyleAttribute(manager, element, counter);

		return counter;
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(final Element element) {
		return (ELEM_COUNTER.equals(element.getLocalName()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	public boolean isSupportedObject(final Object obj) {
		return (obj instanceof StaticCounter);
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

		StaticCounter counter = (StaticCounter) obj;
		Element element = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",
				ELEM_COUNTER);
		
		// Style attributes are written first, and the element is attached to the parent only after
		// all of its attributes are set.
		ElementParserUtils.outputStyleAttribute(element, counter, verbose);

		CounterInfo info = counter.getCounterInfo();

		// Numbers are written with String.valueOf, so a level of 2 and an initial count of 1
		// become "2" and "1", which the parser reads back unchanged.
		element.setAttributeNS(null, ATTR_LEVEL, String.valueOf(info.getLevel()));
		element.setAttributeNS(null, ATTR_INITIAL_COUNT, String.valueOf(info
				.getInitialCount()));
		element.setAttributeNS(null, ATTR_NAME, info.getName());
		// String.valueOf writes "true" or "false", which the parser maps back to the same flag.
		element.setAttributeNS(null, ATTR_INCREASE, String.valueOf(info
				.isIncrease()));

		parent.appendChild(element);
	}

}
