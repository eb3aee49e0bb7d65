package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CounterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * This is an interface definition for a class that manages parsing for each static element classes.   
 */
public interface StaticElementParserManager {
	/**
	 * Returns parser instance that can parse given element.
	 * @param element target element that represents an static element.
	 * @return StaticElementParser instance that can parse given element.
	 */
	public StaticElementParser getElementParser(Element element);

	/**
	 * return style set map
	 * @return style set map
	 */
	public Map getStyleMap();

	/**
	 * return object data map
	 * @return object data map
	 */
	public Map getObjectMap();

	/**
	 * Returns the formatter manager that parsers can use. Unlike the other getters here, no
	 * contract is stated for it.
	 */
	public FormatterManager getFormatterManager();
	
	/**
	 * @return pre-configured {@link XPath2Evaluator} instance.
	 */
	public XPath2Evaluator getXPath2Evaluator();
	
	/**
	 * @return shared counter manager instance.
	 */
	public CounterManager getCounterManager();	
}
