/*
 * Turns a table definition element into a table definition object whose concrete type comes from
 * the subclass through createTableDefinitionInfo. parseElement checks the name, then walks the
 * child elements. Title, header, footer and caption are copied directly. Every other child goes to
 * the parser the manager returns, and its result is routed by runtime type; results of no shared
 * type go to processParsedObject. Number formats and additional link roles are gathered in lists
 * and stored as arrays at the end, and only after that is the xlink:role requirement checked.
 */
package com.belnonex.xml.xbrl.app.report.parse;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ColumnInfo;
import com.belnonex.xml.xbrl.app.report.model.LabelSettingInfo;
import com.belnonex.xml.xbrl.app.report.model.NumberFormatInfo;
import com.belnonex.xml.xbrl.app.report.model.RoleInfo;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRoleInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractTableDefinitionInfoParser implements
		ReportElementParser {

	public Object parseElement(ReportElementParserManager manager,
			Element element) throws InstanceReportDefinitionException {
		AbstractTableDefinitionInfo definitionInfo = createTableDefinitionInfo();
		// Name
		String name = element.getAttribute("name");

		// Empty names and names containing any of \ / : * ? < > | are rejected; for example "a/b"
		// fails while "Sales 2" passes.
		if (!isValidName(name)) {
			throw new InstanceReportDefinitionException(
					InstanceReporterMessageCreator.createMessage("report.parse_invalidValue")
							+ " : "
							+ ParseUtils.getAttributeInformation(element,
									"name", name));
		}
		definitionInfo.setName(name);

		List numberFormatInfoList = new ArrayList();
		List additionalLinkRoleInfoList = new ArrayList();

		// Parse child elements
		NodeList nodes = element.getChildNodes();
		for (int i = 0, n = nodes.getLength(); i < n; i++) {
			Node childNode = nodes.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element childElement = (Element) childNode;
			String localName = childElement.getLocalName();

			// Title, header, footer and caption are copied as document fragments.
			if ("title".equals(localName) || "header".equals(localName)
					|| "footer".equals(localName)
					|| "caption".equals(localName)) {
				NodeList children = childElement.getChildNodes();
				// importNode with deep set to true copies each child into a new fragment of the
				// same document, so the source element keeps its own children.
				DocumentFragment df = childElement.getOwnerDocument()
						.createDocumentFragment();
				for (int j = 0, x = children.getLength(); j < x; j++) {
					df.appendChild(df.getOwnerDocument().importNode(
							children.item(j), true));
				}
				if ("header".equals(localName)) {
					definitionInfo.setHeader(df);
				} else if ("footer".equals(localName)) {
					definitionInfo.setFooter(df);
				} else if ("caption".equals(localName)) {
					definitionInfo.setCaption(df);
				} else {
					definitionInfo.setTitle(df);
				}
				continue;
			}

			// Children not handled above need a registered parser; an unknown element stops the
			// whole parse with an exception naming it.
			ReportElementParser elementParser = manager
					.getElementParser(childElement);
			if (elementParser == null) {
				throw new InstanceReportDefinitionException("Invalid element : "
						+ childElement.getNodeName());
			}

			Object parsedObject = elementParser.parseElement(manager,
					childElement);

			if (parsedObject instanceof DocumentFragment) {
				DocumentFragment df = (DocumentFragment) parsedObject;

				if (elementParser instanceof TitleInfoParser) {
					definitionInfo.setHeader(df);
				} else {
					definitionInfo.setCaption(df);
				}
				continue;

			}

			if (parsedObject instanceof ColumnInfo[]) {
				definitionInfo
						.setCoumns(((ColumnInfo[]) parsedObject));
				continue;
			}

			if (parsedObject instanceof NumberFormatInfo) {
				numberFormatInfoList.add(parsedObject);
				continue;
			}

			if (parsedObject instanceof LabelSettingInfo) {
				definitionInfo.setLabelSetting((LabelSettingInfo) parsedObject);
				continue;
			}

			// AdditionalLinkRoleInfo extends RoleInfo, so it has to be excluded here to stay out
			// of the default role; a later plain role element replaces an earlier one.
			if (parsedObject instanceof RoleInfo
					&& !(parsedObject instanceof AdditionalLinkRoleInfo)) {
				definitionInfo.setDefaultXLinkRole((RoleInfo) parsedObject);
				continue;
			}

			if (parsedObject instanceof AdditionalLinkRoleInfo) {
				additionalLinkRoleInfoList.add(parsedObject);
				continue;
			}

			if (parsedObject instanceof Map) {
				Map map = (Map) parsedObject;
				// Which setter receives the entries depends on the child's local name, not on the
				// map's contents; values from a userProperties element are cast to String.
				boolean isUserProperties = "userProperties".equals(childElement
						.getLocalName());
				for (Iterator ite = map.keySet().iterator(); ite.hasNext();) {
					String key = (String) ite.next();
					if (isUserProperties) {
						definitionInfo.setUserProperties(key, (String) map
								.get(key));
					} else {
						definitionInfo.setProperties(key, map.get(key));
					}
				}
				continue;
			}

			// Subclasses handle results specific to their table type here; this is reached only
			// when none of the shared types above matched.
			processParsedObject(definitionInfo, childElement, parsedObject);
		}

		// Both arrays are set even when no such child was seen, in which case they are empty.
		definitionInfo
				.setNumberFormats((NumberFormatInfo[]) numberFormatInfoList
						.toArray(new NumberFormatInfo[numberFormatInfoList
								.size()]));

		definitionInfo
				.setAdditionalLinkRoleInfos((AdditionalLinkRoleInfo[]) additionalLinkRoleInfoList
						.toArray(new AdditionalLinkRoleInfo[additionalLinkRoleInfoList
								.size()]));

		// xlink:role is required in the report element
		// or in each column element.
		if (definitionInfo.getDefaultXLinkRole() == null) {
			// Without a default role, every column must carry its own RoleInfo; the first column
			// lacking one aborts with a message naming the table.
			ColumnInfo[] columns = definitionInfo.getColumns();
			for (int i = 0; i < columns.length; i++) {
				RoleInfo ri = columns[i].getRoleInfo();
				if (ri == null) {
					throw new InstanceReportDefinitionException(
							InstanceReporterMessageCreator.createMessage("report.parse_xlinkRoleNotSpecified",
									new Object[] { name }));
				}
			}
		}

		return definitionInfo;

	}

	protected abstract AbstractTableDefinitionInfo createTableDefinitionInfo();

	protected abstract void processParsedObject(
			AbstractTableDefinitionInfo definitionInfo, Element element,
			Object parsedObject) throws InstanceReportDefinitionException;

	/**
	 * A null name is also invalid; the regular expression matches any name containing at least one
	 * of the listed characters.
	 */
	private boolean isValidName(String value) {
		if (value == null || value.length() == 0
				|| value.matches("^.*[\\\\/:*?<>|].*$")) {
			return false;
		} else {
			return true;
		}
	}
}
