/*
 * Parses an additionalLinkRole element into an AdditionalLinkRoleInfo whose only variable part is
 * its pattern filters. Each child element goes to the parser the manager returns and must come
 * back as a PatternFilterInfo, otherwise parsing fails.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.PatternFilterInfo;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRoleInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdditionalLinkRoleInfoParser implements ReportElementParser {
	public Object parseElement(ReportElementParserManager manager, Element element)
			throws InstanceReportDefinitionException {
		List patternFilters = new ArrayList();
		NodeList nodes = element.getChildNodes();
		for (int i = 0, n = nodes.getLength(); i < n; i++) {
			Node childNode = nodes.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element childElement = (Element) childNode;

			ReportElementParser elementParser = manager
					.getElementParser(childElement);
			if (elementParser == null) {
				throw new InstanceReportDefinitionException("Invalid element : "
						+ childElement.getNodeName());
			}

			Object parsedObject = elementParser.parseElement(
					manager, childElement);

			// PatternFilter
			if (!(parsedObject instanceof PatternFilterInfo)) {
				// A child that some parser accepted but that yielded another kind of object is
				// rejected the same way as an unknown element.
				throw new InstanceReportDefinitionException("Invalid element : "
						+ childElement.getNodeName());
			}
			patternFilters.add(parsedObject);
		}

		PatternFilterInfo[] roleInfos = 
			(PatternFilterInfo[]) patternFilters.toArray(
				new PatternFilterInfo[patternFilters.size()]);
		AdditionalLinkRoleInfo ret = new AdditionalLinkRoleInfo();
		ret.setPatternFilters(roleInfos);
		// Link type 2 and the summation-item arcrole are set whatever the element contains; an
		// element without children yields an empty filter array.
		ret.setLinkType((short) 2);
		ret.setArcrole("http://www.xbrl.org/2003/arcrole/summation-item");
		return ret;
	}

	/**
	 * Matching uses namespace URI and local name, so whatever prefix the document uses does not
	 * matter.
	 */
	public boolean isSupportedElement(Element element) {
		return "http://xbrl.belnonex.com/2007/report".equals(element
				.getNamespaceURI())
				&& "additionalLinkRole".equals(element.getLocalName());
	}
}
