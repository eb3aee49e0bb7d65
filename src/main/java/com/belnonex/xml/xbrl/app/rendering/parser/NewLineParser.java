/*
 * Parses any element with local name newLine into an inline holding a single line feed, ignoring
 * the element's attributes and content.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;

import org.w3c.dom.Element;

public class NewLineParser implements StaticElementParser {
	public NewLineParser(){
		//do nothing
	}

	public Object parseElement(StaticElementParserManager manager, Element elem) throws RenderingModelMarshalException {
		return new StaticInlineImpl("\n");
	}

	public boolean isSupportedElement(Element elem) {
		return "newLine".equals(elem.getLocalName());
	}

}
