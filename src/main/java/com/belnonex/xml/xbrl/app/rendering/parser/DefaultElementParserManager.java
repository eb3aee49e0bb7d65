/*
 * Serves as the shared context for a parse: it picks the parser for each element and carries state
 * the parsers share. That state is a style map, an object map, an XPath 2 evaluator, a formatter
 * manager and a counter manager. Parsers are tried in the order added; the first whose
 * isSupportedElement accepts the element wins, and null comes back when none does. The maps start
 * empty and the getters return the live instances, so entries one parser writes are visible to the
 * others.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CounterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class DefaultElementParserManager implements StaticElementParserManager {
	private List parserList = new ArrayList();
	private Map styleMap = new HashMap();
	private Map objectMap = new HashMap();
	private XPath2Evaluator xpath2Evaluator;

	/**
	 * Stays a DefaultFormatterManager until setFormatterManager replaces it, for example with the
	 * manager DocumentParser reads from a value-formats element via ContentParser.
	 */
	private FormatterManager formatterManager = new DefaultFormatterManager();
	/**
	 * Each parser manager gets its own counter manager, so counters start fresh for every
	 * ContentParser or DocumentParser that builds one.
	 */
	private CounterManager counterManager = new CounterManager();

	public DefaultElementParserManager() {
        try {
			xpath2Evaluator = new XPath2Evaluator();
		} catch (XPathParseException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager#getElementParser(org.w3c.dom.Element)
	 */
	public StaticElementParser getElementParser(Element e) {
		for (int i=0; i<parserList.size(); i++) {
			StaticElementParser p = (StaticElementParser)parserList.get(i);
			if (p.isSupportedElement(e))
				return p;
		}
		return null;
	}

	public void addParser(StaticElementParser obj) {
		parserList.add(obj);
	}

	public Map getStyleMap() {
		return styleMap;
	}

	public Map getObjectMap() {
		return objectMap;
	}

	public XPath2Evaluator getXPath2Evaluator() {
		return xpath2Evaluator;
	}

	public FormatterManager getFormatterManager() {
		return formatterManager;
	}

	public void setFormatterManager(FormatterManager formatManager) {
		this.formatterManager = formatManager;
	}

	public CounterManager getCounterManager() {
		return counterManager;
	}

}
