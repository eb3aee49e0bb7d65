/*
 * Parses a columnDefinition element into a ColumnInfo array in document order, giving each child
 * to one shared ColumnParser instance instead of asking the manager for a parser.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColumnDefinitionParser implements ReportElementParser {
	private ColumnParser columnParser = new ColumnParser();

	public Object parseElement(ReportElementParserManager manager,
			Element element) throws InstanceReportDefinitionException {
		List columnInfoList = new ArrayList();
		NodeList nodes = element.getChildNodes();
		for (int i = 0, n = nodes.getLength(); i < n; i++) {
			Node childNode = nodes.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element childElement = (Element) childNode;

			// Only elements ColumnParser accepts may appear; any other element child aborts with
			// its node name, while text and comment nodes are skipped above.
			if (!columnParser.isSupportedElement(childElement)) {
				throw new InstanceReportDefinitionException("Invalid element : "
						+ childElement.getNodeName());
			}

			columnInfoList.add((ColumnInfo) columnParser.parseElement(
					manager, childElement));
		}
		// A columnDefinition with no column children yields an empty array, not null.
		return (ColumnInfo[]) columnInfoList
				.toArray(new ColumnInfo[columnInfoList.size()]);
	}

	public boolean isSupportedElement(Element element) {
		return "http://xbrl.belnonex.com/2007/report".equals(element
				.getNamespaceURI())
				&& "columnDefinition".equals(element.getLocalName());
	}
}
