/*
 * Parses a title element in the report namespace by copying each of its child nodes, text and
 * markup alike, into a new DocumentFragment of the same document and returning that fragment.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TitleInfoParser implements ReportElementParser {

	public Object parseElement(ReportElementParserManager parserManager,
		final Element element) throws InstanceReportDefinitionException {
		// Parse child elements as DocumentFragment
		NodeList childNodes=element.getChildNodes();
		DocumentFragment fragment=element.getOwnerDocument().createDocumentFragment();
		int len = childNodes.getLength();
		for (int i=0;i<len;i++) {
			// Importing a deep copy leaves the original child in place; appending the node itself
			// would move it out of the live child list and make this index loop skip nodes.
			fragment.appendChild(fragment.getOwnerDocument().importNode(childNodes.item(i), true));
		}

		return fragment;
	}

	public boolean isSupportedElement(Element element) {
		return ("http://xbrl.belnonex.com/2007/report".equals(element.getNamespaceURI())
			&& "title".equals(element.getLocalName())
			);
	}

}
