/*
 * Fetches an update-information document from a URI and copies the trimmed text of five named
 * children of its root into an UpdateInformation. Any failure along the way, including an
 * unsupported parser feature, surfaces as one UpdateInformationParseException.
 */
package com.belnonex.xml.xbrl.util.update;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 更新情報の XML 文書を読み込みます。文書要素の子要素 toolName, version, date, remarks, url の
 * 内容をそれぞれの値とします (ない要素の値は null)。
 */
public abstract class UpdateInformationParser {

	/**
	 * 指定した場所 (URI) の更新情報を読み込みます。
	 * @param location 更新情報の URI
	 * @return 更新情報
	 * @throws UpdateInformationParseException 取得または解析に失敗した場合
	 */
	public static UpdateInformation parse(String location) throws UpdateInformationParseException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness makes getLocalName non-null, so prefixed child elements match by
			// their local part.
			factory.setNamespaceAware(true);
			// External general and parameter entities and the external DTD are switched off. An
			// unsupported feature name throws here and is reported like any parse failure.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// parse(String) treats the location as a URI and opens it itself.
			Element root = factory.newDocumentBuilder().parse(location).getDocumentElement();
			return new UpdateInformation(getChildText(root, "toolName"), getChildText(root, "version"),
					getChildText(root, "date"), getChildText(root, "remarks"), getChildText(root, "url"));
		} catch (Exception e) {
			// The message may be null when the underlying exception has none; the cause is always
			// kept.
			throw new UpdateInformationParseException(e.getMessage(), e);
		}
	}

	private static String getChildText(Element parent, String localName) {
		NodeList children = parent.getChildNodes();
		for (int i = 0, count = children.getLength(); i < count; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// Falls back to the node name for nodes that carry no local name.
				String name = (child.getLocalName() != null) ? child.getLocalName() : child.getNodeName();
				if (localName.equals(name)) {
					// Only the first matching child counts. getTextContent includes the text of
					// nested descendants, which is then trimmed.
					return child.getTextContent().trim();
				}
			}
		}
		// Null signals a missing element, not an empty one; an empty element yields "".
		return null;
	}
}
