package com.belnonex.xml.xbrl.app.rendering.parser;

import org.w3c.dom.Element;

/**
 * This is an interface definition for parser class for static element classes.
 */
public interface StaticElementParser {
	/**
	 * Determines if this can parse the given element.
	 * @param element DOM element
	 * @return <code>true</code> if this can parse the given element.
	 */
	public boolean isSupportedElement(Element element);

	/**
	 * Parse and returns static element object which is represented by specified element. 
	 * @param manager a parser manager instance
	 * @param element DOM element object that includes property values of parsing element.
	 * @return static element object that is parsed from specified element.
	 * @throws RenderingModelMarshalException
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException;
}
