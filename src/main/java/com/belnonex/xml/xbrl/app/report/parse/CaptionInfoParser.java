/*
 * Builds a document fragment from a caption element's children by moving them into it, which
 * leaves the caption element itself empty after parsing.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CaptionInfoParser implements ReportElementParser {
	public Object parseElement(ReportElementParserManager manager,
			Element element) throws InstanceReportDefinitionException {
		NodeList children = element.getChildNodes();
		DocumentFragment df = element.getOwnerDocument()
				.createDocumentFragment();
		// n is read once before the loop, so exactly the original number of children is moved even
		// though the live list shrinks by one on each pass.
		for (int i = 0, n = children.getLength(); i < n; i++) {
			// appendChild moves the node, so the live list always starts with
			// the next remaining child
			df.appendChild(children.item(0));
		}
		return df;
	}

	public boolean isSupportedElement(Element element) {
		return "http://xbrl.belnonex.com/2007/report".equals(element
				.getNamespaceURI())
				&& "caption".equals(element.getLocalName());
	}
}
