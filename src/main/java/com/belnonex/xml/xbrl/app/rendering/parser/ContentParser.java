/*
 * Turns a content element of the rendering XML into a dynamic element tree. Both entry points hand
 * the element to a fresh StaticBlockParser together with the manager built in the constructor.
 * That manager resolves each child element to the first registered parser that accepts it. A
 * resulting group that wraps exactly one child and has no user attributes is then replaced by that
 * child. A formatter manager given to setFormatterManager is stored on that same manager, so later
 * parses pick it up.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.FactConditionParser;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.FactInlineParser;
import com.belnonex.xml.xbrl.app.rendering.parser.xbrl.PeriodDateInlineParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContentParser implements StaticElementParser {
	private static final String ELEM_CONTENTS = "content";
	
	DefaultElementParserManager parserManager;
	
	/**
	 * Registration order matters because the manager returns the first parser whose
	 * isSupportedElement accepts an element.
	 */
	public ContentParser() {
		parserManager = new DefaultElementParserManager();
		parserManager.addParser(new StaticBlockParser());
		parserManager.addParser(new StaticInlineParser());
		parserManager.addParser(new StaticImageParser());
		parserManager.addParser(new NewLineParser());
		parserManager.addParser(new StaticCounterParser());
		parserManager.addParser(new StaticImageParser());
		parserManager.addParser(new StaticConditionalElementParser());
		parserManager.addParser(new StaticGroupedFieldParser());
		parserManager.addParser(new StaticTableParser());
		parserManager.addParser(new FactInlineParser());
		parserManager.addParser(new FactConditionParser());
		parserManager.addParser(new PeriodDateInlineParser());
	}
	
	public DynamicElement parse(Document doc) throws RenderingModelMarshalException {
        StaticElementParser parser = new StaticBlockParser();
        // The document element is parsed as a block directly, without checking its name.
        DynamicElement e = (DynamicElement) parser.parseElement(parserManager, doc.getDocumentElement());
        
        // remove grouped & block element
        if (e instanceof DynamicElementGroup) {
        	DynamicElementGroup g = (DynamicElementGroup) e;
        	// Example: a content element holding one paragraph and no attributes yields the
        	// paragraph itself rather than a one-child group, while two children or any user
        	// attribute keep the group.
        	if (g.getChildDynamicElementCount() == 1 && g.getUserAttrs().getLength() == 0)
        		e = g.getChildDynamicElement(0);
        }
        
        return e;
	}


	public boolean isSupportedElement(Element e) {
		return ELEM_CONTENTS.equals(e.getLocalName());
	}


	public Object parseElement(StaticElementParserManager parserManager,
			Element e) throws RenderingModelMarshalException {
        StaticElementParser parser = new StaticBlockParser();
        // The manager argument is not used: this.parserManager is passed instead, so children
        // resolve through the parsers registered here and the formatter manager set on it.
        DynamicElement de = (DynamicElement) parser.parseElement(this.parserManager, e);
        
        // remove grouped & block element
        if (de instanceof DynamicElementGroup) {
        	DynamicElementGroup g = (DynamicElementGroup) de;
        	if (g.getChildDynamicElementCount() == 1 && g.getUserAttrs().getLength() == 0)
        		de = g.getChildDynamicElement(0);
        }
        
        return de;
	}


	public void setFormatterManager(FormatterManager formatManager) {
		parserManager.setFormatterManager(formatManager);
	}
}
