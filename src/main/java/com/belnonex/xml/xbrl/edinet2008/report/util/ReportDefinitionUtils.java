/*
 * Static helpers for reading and editing a report-definition DOM in the report namespace. The
 * table lookups scan tableDefinition children of the document element, matching them by their name
 * attribute. The property setters all go through setPropertyValue, which keeps one properties
 * element per parent, placed before any userProperties element. A null value removes the named
 * property, and the properties element is removed once no property remains. Single-line values go
 * in a value attribute; multi-line values become text content.
 */
package com.belnonex.xml.xbrl.edinet2008.report.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ReportDefinitionUtils {

	private ReportDefinitionUtils() {}

	/**
	 * name 属性が tableDefinitionName に一致する tableDefinition 要素を返します。
	 * @param tableDefinitionName テーブル定義名
	 * @return 対応する tableDefinition 要素。存在しない場合は null
	 */
	public static Element getTableDefinitionElement(Document reportDefDoc, String tableDefinitionName) {
		// Both arguments are checked up front so a null fails with a clear message, not during the
		// scan.
		if (reportDefDoc == null) {
			throw new NullPointerException("reportDefDoc is null");
		}
		if (tableDefinitionName == null) {
			throw new NullPointerException("tableName is null");
		}
		final NodeList nodeList = getTableDefinitions(reportDefDoc);
		Element element;
		for (int i = 0, l = nodeList.getLength(); i < l; i++) {
			element = (Element)nodeList.item(i);
			// Only the first element whose name matches is returned; getAttribute yields "" for a
			// missing name, so an empty name matches such elements.
			if (tableDefinitionName.equals(element.getAttribute("name"))) {
				return element;
			}
		}
		return null;
	}

	/**
	 * tableDefinition 要素の name 属性をString配列で返します。<br>
	 * tableDefinition が存在しない場合、サイズ0の配列を返します。
	 * @return tableDefinition name の配列
	 */
	public static String[] getTableDefinitionNames(Document reportDefDoc) {
		String[] tableNames;
		NodeList nodeList;
		Element element;

		nodeList = getTableDefinitions(reportDefDoc);
		// Only direct children of the document element count, so the array is empty when there are
		// none.
		tableNames = new String[nodeList.getLength()];
		for (int i = 0, l = nodeList.getLength(); i < l; i++) {
			element = (Element)nodeList.item(i);
			tableNames[i] = element.getAttribute("name");
		}
		return tableNames;
	}

	/**
	 * 指定要素のproperty要素孫を生成。
	 * @param name
	 * @param value
	 */
	public static void setProperty(Element textEle, String name, String value) {
		setPropertyValue(textEle, name, value);
	}

	/**
	 * ReportDefinition ( DOM ) のpropty要素孫を生成。
	 * @param name
	 * @param value
	 */
	public static void setReportDefinitionProperty(Document reportDefDoc, String name, String value) {
		setPropertyValue(reportDefDoc.getDocumentElement(), name, value);
	}

	/**
	 * ReportDefinition のドキュメント要素にpropty要素孫を生成。containerId は使われません。
	 * @param containerId
	 * @param name
	 * @param value
	 */
	public static void setTableDefinitionProperty(Document reportDefDoc, String containerId, String name, String value) {
		setPropertyValue(reportDefDoc.getDocumentElement(), name, value);
	}

	private static NodeList getTableDefinitions(Node refNode) {
		// Any node may be passed; its owner document is used, so the search always starts from the
		// document element.
		Document doc = (refNode.getNodeType() == Node.DOCUMENT_NODE) ? (Document)refNode : refNode.getOwnerDocument();
		Element report = doc.getDocumentElement();
		return XMLUtils.getChildElementsByTagNameNS(report, "http://xbrl.belnonex.com/2007/report", "tableDefinition");
	}

	private static void setPropertyValue(Element parent, String name, String value) {
		// A null value means delete, which keeps set and remove on one path.
		if (value == null) {
			removePropertyValue(parent, name);
		}
		else {
			Document reportDoc = parent.getOwnerDocument();
			Element propertiesEle = getPropertiesElement(parent);
			if (propertiesEle == null) {
				propertiesEle = reportDoc.createElementNS("http://xbrl.belnonex.com/2007/report", "properties");
				Element fuguEle = getFirstChildElement(parent, "userProperties");
				if (fuguEle != null) {
					// Placing properties before userProperties keeps their relative order; the
					// newline text node keeps serialized output readable.
					parent.insertBefore(propertiesEle, fuguEle);
					parent.insertBefore(reportDoc.createTextNode("\n"), fuguEle); //データ用の改行要素を明示的に追加。
				}
				else {
					parent.appendChild(propertiesEle);
					parent.appendChild(reportDoc.createTextNode("\n"));  //データ用の改行要素を明示的に追加。
				}
			}
			Element propertyEle = findPropertyElement(propertiesEle,name);
			if (propertyEle == null) {
				propertyEle = reportDoc.createElementNS("http://xbrl.belnonex.com/2007/report", "property");
				propertyEle.setAttributeNS(null, "name", name);
				propertiesEle.appendChild(propertyEle);
				propertiesEle.appendChild(reportDoc.createTextNode("\n"));  //データ用の改行要素を明示的に追加。
			}
			else {
				//既にあるpropertyについて要素噛み⇒属性の処理をするときのため。
				propertyEle.removeAttribute("value");
				while (propertyEle.getFirstChild() != null) {
					propertyEle.removeChild(propertyEle.getFirstChild());
				}
			}
			// For example, "a\nb" becomes text content, while "ab" becomes value="ab".
			if (value.indexOf('\n') != -1) {
				//値が複数行
				propertyEle.appendChild(reportDoc.createTextNode(value));
			}
			else {
				//値が一行
				propertyEle.setAttributeNS(null, "value", value);
			}
		}
	}

	private static void removePropertyValue(Element parent, String name) {
		Element propertiesEle = getPropertiesElement(parent);
		if (propertiesEle == null) {
			return;
		}
		Element propertyEle = findPropertyElement(propertiesEle, name);
		if (propertyEle != null) {
			// Removing through getParentNode works even if the matched element were not a direct
			// child of propertiesEle.
			propertyEle.getParentNode().removeChild(propertyEle);
		}
		//propertyがもう0の場合は、propertiesも消す。
		if (getFirstChildElement(propertiesEle, "property") == null) {
			parent.removeChild(propertiesEle);
		}
	}

	private static Element getPropertiesElement(Element parent) {
		return getFirstChildElement(parent, "properties");
	}

	private static Element getFirstChildElement(Element parent, String localName) {
		NodeList children = XMLUtils.getChildElementsByTagNameNS(parent, "http://xbrl.belnonex.com/2007/report", localName);
		// Only elements in the report namespace are considered; the first in document order is
		// returned, or null.
		return children.getLength() != 0 ? (Element)children.item(0) : null;
	}

	private static Element findPropertyElement(Element propertiesEle, String name) {
		NodeList nl = XMLUtils.getChildElementsByTagNameNS(propertiesEle, "http://xbrl.belnonex.com/2007/report", "property");
		int size = nl.getLength();
		for (int i = 0; i < size; i++) {
			Element property = (Element)nl.item(i);
			// The comparison is exact and case-sensitive; a property without a name attribute
			// compares as "".
			if (property.getAttribute("name").equals(name)) {
				return property;
			}
		}
		return null;
	}

}
