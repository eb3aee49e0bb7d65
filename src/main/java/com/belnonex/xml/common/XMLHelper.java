package com.belnonex.xml.common;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Small XML utilities shared by the schema compiler and its helpers.
 */
public final class XMLHelper {

	private XMLHelper() {
	}

	/**
	 * Gets the location held by a parse exception as a Locator.
	 */
	public static Locator toLocator(SAXParseException e) {
		LocatorImpl locator = new LocatorImpl();
		locator.setPublicId(e.getPublicId());
		locator.setSystemId(e.getSystemId());
		locator.setLineNumber(e.getLineNumber());
		locator.setColumnNumber(e.getColumnNumber());
		return locator;
	}

	/**
	 * Creates a DOM document builder.
	 */
	public static DocumentBuilder createDocBuilder(boolean namespaceAware, boolean validating) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		factory.setValidating(validating);
		try {
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Creates a SAX reader.
	 */
	public static XMLReader createXMLReader(boolean namespaceAware, boolean validating, boolean namespacePrefixes) throws SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		factory.setValidating(validating);
		try {
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setFeature("http://xml.org/sax/features/namespace-prefixes", namespacePrefixes);
			return reader;
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	/**
	 * Joins the text and CDATA children of an element; child elements are skipped.
	 */
	public static String getElementValue(Element element) {
		StringBuffer buf = new StringBuffer();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			short type = node.getNodeType();
			if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
				buf.append(node.getNodeValue());
		}
		return buf.toString();
	}
}
