/*
 * DOM and XML helpers built on shared JAXP objects created when the class loads: a namespace-aware
 * builder, a copy transformer and a SAX parser, plus a non-namespace-aware builder made on first
 * use. Each use of a shared object synchronizes on that object. String fragments are parsed by
 * wrapping them in a root element that declares a URI-to-prefix map, after a raw-name pass has
 * rejected undefined prefixes. Nodes are serialized with hand-written escaping. Equality ignores
 * namespace declarations, prefixes and whitespace-only text between siblings. Further helpers
 * repair missing namespace declarations and convert between Source, InputSource, DOM and bytes.
 */
package com.belnonex.xml.xbrl.util.xml;

import com.belnonex.xml.xbrl.xwand.util.NodeListImpl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XMLUtils {

	/**
	 * Namespace-aware with external entities off; createDocumentBuilder draws fresh builders from
	 * it while holding its lock.
	 */
	private static DocumentBuilderFactory documentBuilderFactory = 
		DocumentBuilderFactory.newInstance();

	/**
	 * Shared by the string, DOMSource and newDocument helpers; every use holds this object's lock
	 * because one DocumentBuilder must not parse on two threads at once.
	 */
	private static DocumentBuilder namespaceAwareBuilder;
	/**
	 * Keeps prefixed names as raw qualified names, which the prefix checks read through
	 * getNodeName.
	 */
	private static DocumentBuilder nonNamespaceAwareBuilder;

	private static TransformerFactory transformerFactory;
	/**
	 * newTransformer() without a stylesheet gives an identity copy, used by getDOMSource and
	 * getBytes.
	 */
	private static Transformer copyTransformer;

	private static SAXParser saxParser;

	static {
		documentBuilderFactory.setNamespaceAware(true);
		disableExternalEntities(documentBuilderFactory);
		// One try covers both objects: if creating the builder or transformer throws, the
		// remaining assignments are skipped, those fields stay null and only a stack trace is
		// printed.
		try {
			namespaceAwareBuilder =
				new URLDocumentBuilder(documentBuilderFactory.newDocumentBuilder());
			transformerFactory = TransformerFactory.newInstance();
			
			copyTransformer = transformerFactory.newTransformer();
			
			namespaceAwareBuilder.setErrorHandler(new EmptyErrorHandler());
			copyTransformer.setErrorListener(new EmptyErrorListener());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// With false the factory must accept the entity features; if it cannot, the second
			// attempt leaves them at their defaults, and if that fails too saxParser stays null.
			saxParser = createSAXParser(false);
		} catch (Exception ex) {
			try {
				saxParser = createSAXParser(true);
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Turns off external general entities, external parameter entities and external DTD loading on
	 * the given factory, as far as the parser supports them.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		for (String feature : features) {
			try {
				// Each feature has its own try, so one unsupported name skips only itself.
				factory.setFeature(feature, false);
			} catch (Exception ee) {
				// Feature not supported by this parser
			}
		}
		// Entity references are then kept as reference nodes instead of being replaced by their
		// content.
		factory.setExpandEntityReferences(false);
	}

	/**
	 * Synchronized on the class so two threads cannot both build one. If creation fails the field
	 * stays null, and the next call tries again.
	 */
	private static synchronized void ensureNonNamespaceAwareBuilder() {
		if (nonNamespaceAwareBuilder == null) {
			DocumentBuilderFactory factory = createJavaDefaultDocumentBuilderFactory();
			factory.setNamespaceAware(false);
			disableExternalEntities(factory);
			try {
				nonNamespaceAwareBuilder = factory.newDocumentBuilder();
				nonNamespaceAwareBuilder.setErrorHandler(new EmptyErrorHandler());
			} catch (Exception ex) {
			}
		}
	}

	public static DocumentFragment stringToDocumentFragment(String source) throws SAXException {
		return stringToDocumentFragment(source, null);
	}

	/**
	 * Converts String to DocumentFragment
	 * @param source the source string
	 * @param namespaceContext NamespaceContext Map with NS URI as key and PREFIX as
	 * value
	 * @return DocumentFragment
	 * @throws SAXException
	 */
	public static DocumentFragment stringToDocumentFragment(String source, Map namespaceContext)
																  throws SAXException {

		StringBuffer buf = new StringBuffer();

		if (namespaceContext != null && namespaceContext.isEmpty() == false) {
			buf.append("<root ");
			for (String uri : (Set<String>) namespaceContext.keySet()) {
				String prefix = (String) namespaceContext.get(uri);

				// A null prefix means the default namespace, written as plain xmlns.
				if (prefix == null) { prefix = ""; }

				if (prefix.length() > 0) {
					buf.append("xmlns:");
					buf.append(prefix);
				} else {
					buf.append("xmlns");
				}

				buf.append("=\"");
				buf.append(uri);
				buf.append("\" ");
			}
			buf.append(">");
		} else {
			buf.append("<root>");
		}

		// The source is inserted verbatim, so it may hold several top-level nodes or bare text.
		buf.append(source);
		buf.append("</root>");

		// Undefined prefixes are checked first, on a raw-name parse, so they are reported as
		// "Undefined prefix : p".
		checkUndefinedPrefixes(new InputSource(new StringReader(buf.toString())),
							   namespaceContext);

		// A new InputSource is needed because the first parse consumed the StringReader.
		InputSource input = new InputSource(new StringReader(buf.toString()));

		DocumentFragment fragment;
		synchronized (namespaceAwareBuilder) {
			try {
				Document doc = namespaceAwareBuilder.parse(input);
				Element root = doc.getDocumentElement();

				fragment = doc.createDocumentFragment();
				NodeList elems = root.getChildNodes();
				int count = elems.getLength();
				for (int i = 0; i < count; i++) {
					// Each root child is copied into the fragment. The xmlns attributes on the
					// wrapper are not copied, but the nodes keep the namespace URIs assigned
					// during parsing.
					fragment.appendChild(doc.importNode(elems.item(i), true));
				}
			} catch (SAXException ex) {
				throw ex;
			} catch (Exception ex) {
				// Any non-SAX failure, such as an IOException, is wrapped so callers handle a
				// single exception type.
				throw new SAXException(ex);
			}
		}
		return fragment;
	}

	/**
	 * Check for undefined prefixes
	 * @throws SAXException
	 */
	private static void checkUndefinedPrefixes(InputSource input, Map nsDecls)
																   throws SAXException {
		String undef;
		// The builder has to exist before its lock can be taken.
		ensureNonNamespaceAwareBuilder();
		synchronized (nonNamespaceAwareBuilder) {
			try {
				Document doc = nonNamespaceAwareBuilder.parse(input);
				Element root = doc.getDocumentElement();

				// The wrapper itself passes: its name has no colon and its declarations have the
				// skipped prefix xmlns.
				undef = getUndefinedPrefix(root, nsDecls);
				if (undef != null) {
					throw new SAXException("Undefined prefix : " + undef);
				}
			} catch (SAXException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new SAXException(ex);
			}
		}
	}

	/**
	 * Get undefined prefix
	 * @param source the source string
	 * @param namespaceContext NamespaceContext Map with NS URI as key and PREFIX as
	 * value
	 * @return String
	 * @throws SAXException
	 */
	public static String getUndefinedPrefix(String source, Map namespaceContext) throws SAXException {

		// Created before parsing, since the lock below needs a non-null builder.
		ensureNonNamespaceAwareBuilder();

		StringBuffer buf = new StringBuffer();

		if (namespaceContext != null && namespaceContext.isEmpty() == false) {
			buf.append("<root ");
			for (String uri : (Set<String>) namespaceContext.keySet()) {
				String prefix = (String) namespaceContext.get(uri);

				if (prefix == null) { prefix = ""; }

				if (prefix.length() > 0) {
					buf.append("xmlns:");
					buf.append(prefix);
				}
				else {
					buf.append("xmlns");
				}

				buf.append("=\"");
				buf.append(uri);
				buf.append("\" ");
			}
			buf.append(">");
		}
		else {
			buf.append("<root>");
		}

		buf.append(source);
		buf.append("</root>");

		InputSource input = new InputSource(new StringReader(buf.toString()));

		String prefix;
		synchronized (nonNamespaceAwareBuilder) {
			try {
				Document doc = nonNamespaceAwareBuilder.parse(input);
				Element root = doc.getDocumentElement();

				prefix = getUndefinedPrefix(root, namespaceContext);
			}
			catch (SAXException ex) {
				throw ex;
			}
			catch (Exception ex) {
				throw new SAXException(ex);
			}
		}
		return prefix;
	}

	/**
	 * Get undefined prefix
	 * @param elem Element
	 * @param nsDecls Map
	 * @return String Undefined Prefix
	 */
	public static String getUndefinedPrefix(Element elem, Map nsDecls) {

		// In a non-namespace-aware DOM this is the raw qualified name, such as "p:item".
		String name = elem.getNodeName();
		int pos = name.indexOf(':');
		if (pos != -1) {
			String prefix = name.substring(0, pos);
			// A prefix counts as defined if it is xml or xmlns, is a value in the map, or is
			// declared on this element or an ancestor. For <a:x/> with map {"u" -> "a"} the result
			// is null; with an empty map and no xmlns:a in scope it is "a".
			if (!"xml".equals(prefix) && !"xmlns".equals(prefix)
					&& (nsDecls == null || !nsDecls.containsValue(prefix))
					&& !isPrefixDeclared(elem, prefix)) {
				return prefix;
			}
		}

		// Check attributes
		NamedNodeMap attrs = elem.getAttributes();
		int attrCount = attrs.getLength();
		for (int i = 0; i < attrCount; i++) {
			// Declaration attributes such as xmlns:p have prefix xmlns and are skipped by the test
			// below.
			name = ((Attr)attrs.item(i)).getName();
			pos = name.indexOf(':');
			if (pos != -1) {
				String prefix = name.substring(0, pos);
				if (!"xml".equals(prefix) && !"xmlns".equals(prefix)
						&& (nsDecls == null || !nsDecls.containsValue(prefix))
						&& !isPrefixDeclared(elem, prefix)) {
					return prefix;
				}
			}
		}

		// Check child elements
		NodeList childNodes = elem.getChildNodes();
		int count = childNodes.getLength();
		// Depth-first, so the first undefined prefix in document order is returned.
		for (int i = 0; i < count; i++) {
			Node child = childNodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String str = getUndefinedPrefix((Element) child, nsDecls);
				if (str != null) {
					return str;
				}
			}
		}
		return null;
	}


	private static boolean isPrefixDeclared(Element elem, String prefix) {
		// The walk ends at the first non-element parent, the document or a fragment.
		for (Node n = elem; n != null && n.getNodeType() == Node.ELEMENT_NODE;
				n = n.getParentNode()) {
			if (((Element) n).hasAttribute("xmlns:" + prefix)) {
				return true;
			}
		}
		return false;
	}

	public static String getUndefinedPrefix(DocumentFragment fragment, Map nsDecls) {

		// A null fragment has no undefined prefixes; only element children are checked, text is
		// ignored.
		if (fragment == null) {
			return null;
		}

		// Check child elements
		NodeList childNodes = fragment.getChildNodes();
		int count = childNodes.getLength();
		for (int i = 0; i < count; i++) {
			Node child = childNodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String str = getUndefinedPrefix((Element) child, nsDecls);
				if (str != null) {
					return str;
				}
			}
		}
		return null;
	}

	/**
	 * Converts String to NodeList
	 * @param source the XML source string
	 * @return NodeList, or null if the source cannot be parsed
	 */
	public static NodeList stringToNodeList(String source)  {

		// No namespace map and no prefix check; parse failures reported as SAXException or
		// IOException yield null.
		StringBuffer buf = new StringBuffer();
		buf.append("<root>");
		buf.append(source);
		buf.append("</root>");

		InputSource input = new InputSource(new StringReader(buf.toString()));

		NodeList root;
		synchronized (namespaceAwareBuilder) {
			try {
				// Returns the child list of the parsed wrapper root, which stays attached to that
				// document.
				root = namespaceAwareBuilder.parse(input).getDocumentElement().getChildNodes();
			} catch (org.xml.sax.SAXException ex) {
				root = null;
			} catch (IOException ex) {
				root = null;
			}
		}
		return root;
	}

	public static String nodeToString(Node node) {
		return nodeToString(node, false);
	}

	public static String nodeToString(Node node, boolean excludeNSDecls) {
		return nodeToString(node, excludeNSDecls, false);
	}

	/**
	 * Serializes the node (element, text, comment) to String
	 */
	public static String nodeToString(Node node, boolean excludeNamespaceDecls,
									  boolean omitAttrs) {
		StringBuffer buf = new StringBuffer();
		// Node types without a case, such as documents or entity references, produce "".
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE :
			Element elem = (Element) node;
			buf.append('<');
			buf.append(elem.getNodeName());

			// The two flags affect only this element's start tag; descendants are written through
			// nodeListToString(children) with both flags off.
			if (omitAttrs == false) {
				NamedNodeMap attrs = elem.getAttributes();
				int attrCount = attrs.getLength();
				for (int i=0; i<attrCount; i++) {
					Attr attr = (Attr) attrs.item(i);

					if (excludeNamespaceDecls
							&& (attr.getName().equals("xmlns") || attr.getName().startsWith("xmlns:"))) {
						continue;
					}
					buf.append(' ');
					buf.append(attr.getNodeName());
					buf.append('=');
					buf.append('\"');
					buf.append(escapeAttributeValue(attr.getNodeValue()));
					buf.append('\"');
				}
			}

			NodeList children = elem.getChildNodes();
			if (children.getLength() > 0) {
				buf.append('>');
				buf.append(nodeListToString(children));
				buf.append("</");
				buf.append(elem.getNodeName());
				buf.append('>');
			} else {
				// An element without children becomes <name .../>.
				buf.append("/>");
			}
			break;

		case Node.TEXT_NODE :
		case Node.CDATA_SECTION_NODE :
			// CDATA content is written as escaped text, not as a CDATA section.
			buf.append(escapeTextValue(node.getNodeValue()));
			break;

		case Node.PROCESSING_INSTRUCTION_NODE:
			buf.append("<?");
			buf.append(node.getNodeName());
			buf.append(' ');
			// Written as target, one space, then data, unescaped.
			buf.append(node.getNodeValue());
			buf.append("?>");
			break;

		case Node.COMMENT_NODE :
			buf.append("<!--");
			// Comment data is written unescaped.
			buf.append(node.getNodeValue());
			buf.append("-->");
			break;
		}
		return buf.toString();
	}

	/**
	 * Serializes the node to String, writing only the attributes that the filter accepts.
	 * The filter applies to the node and all its descendant elements.
	 */
	public static String nodeToString(Node node, AttributeFilter filter) {
		// Non-elements are written exactly as nodeToString(node, false, false) writes them.
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			return nodeToString(node, false, false);
		}
		Element elem = (Element) node;
		StringBuffer buf = new StringBuffer();
		buf.append('<');
		buf.append(elem.getNodeName());
		NamedNodeMap attrs = elem.getAttributes();
		for (int i = 0, attrCount = attrs.getLength(); i < attrCount; i++) {
			Attr attr = (Attr) attrs.item(i);
			// A null filter writes every attribute, namespace declarations included.
			if (filter == null || filter.accept(attr)) {
				buf.append(' ');
				buf.append(attr.getNodeName());
				buf.append("=\"");
				buf.append(escapeAttributeValue(attr.getNodeValue()));
				buf.append('\"');
			}
		}
		NodeList children = elem.getChildNodes();
		if (children.getLength() > 0) {
			buf.append('>');
			for (int i = 0, count = children.getLength(); i < count; i++) {
				// The same filter is applied at every level, unlike the boolean variant.
				buf.append(nodeToString(children.item(i), filter));
			}
			buf.append("</");
			buf.append(elem.getNodeName());
			buf.append('>');
		} else {
			buf.append("/>");
		}
		return buf.toString();
	}

	private static String escapeAttributeValue(String text) {
		StringBuffer buf = new StringBuffer();
		// returnDelims makes each special character its own one-character token.
		StringTokenizer tokens = new StringTokenizer(text, "\"\'\r\n<>&", true);
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			// A one-character token may also be plain text, hence the final else. For a"b< the
			// output is a&quot;b&lt;.
			if (token.length() == 1) {
				char c = token.charAt(0);
				if (c == '\"') {
					buf.append("&quot;");
				} else if (c == '\'') {
					buf.append("&apos;");
				} else if (c == '\n') {
					// Newlines become &#10; so they survive attribute-value normalization; '\r' is
					// split out but written unchanged.
					buf.append("&#10;");
				} else if (c == '<') {
					buf.append("&lt;");
				} else if (c == '>') {
					buf.append("&gt;");
				} else if (c == '&') {
					buf.append("&amp;");
				} else {
					buf.append(c);
				}
			} else {
				buf.append(token);
			}
		}
		return buf.toString();
	}

	public static String escapeTextValue(String text) {
		StringBuffer buf = new StringBuffer();
		// Only '<' and '&' are escaped, which suffices in element content; '>' stays literal.
		// "a<b&c" becomes "a&lt;b&amp;c".
		StringTokenizer tokens = new StringTokenizer(text, "<&", true);

		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (token.length() == 1) {
				char c = token.charAt(0);
				if (c == '<') {
					buf.append("&lt;");
				} else if (c == '&') {
					buf.append("&amp;");
				} else {
					buf.append(c);
				}
			} else {
				buf.append(token);
			}
		}
		// An empty input returns the input string itself.
		return buf.length() > 0 ? buf.toString() : text;
	}

	/**
	 * Serializes NodeList to String
	 */
	public static String nodeListToString(NodeList nodeList) {
		return nodeListToString(nodeList, false);
	}

	public static String nodeListToString(NodeList nodeList, boolean excludeNamespaceDecls) {
		return nodeListToString(nodeList, excludeNamespaceDecls, false);
	}

	public static String nodeListToString(NodeList nodeList, boolean excludeNamespaceDecls,
										  boolean omitAttrs) {
		StringBuffer buf = new StringBuffer();
		// Both flags go to each top-level node; see nodeToString for how far they reach.
		int count = nodeList.getLength();
		for (int i = 0; i < count; i++) {
			Node node = nodeList.item(i);
			buf.append(nodeToString(node, excludeNamespaceDecls, omitAttrs));
		}
		return buf.toString();
	}

	public static String documentFragmentToString(DocumentFragment df) {
		return documentFragmentToString(df, false);
	}

	public static String documentFragmentToString(DocumentFragment df, boolean excludeNSDecls) {
		// A null fragment serializes to "".
		if (df == null) {
			return "";
		}

		NodeList children = df.getChildNodes();
		return nodeListToString(children, excludeNSDecls);
	}

	public static String documentFragmentToString(DocumentFragment df, boolean excludeNSDecls,
												  boolean omitAttrs) {
		if (df == null) {
			return "";
		}

		NodeList children = df.getChildNodes();
		return nodeListToString(children, excludeNSDecls, omitAttrs);
	}

	public static String documentFragmentInSegmentScenarioToString(DocumentFragment df, boolean excludeNSDecls) {
		if (df == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();
		NodeList children = df.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node node = children.item(i);
			// Only element children are written, one per line; text, comments and processing
			// instructions are dropped.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (buf.length() > 0) {
					buf.append("\n");
				}
				buf.append(nodeToString(node, excludeNSDecls));
			}
		}
		return buf.toString();
	}

	public static String getElementContent(Element elem) {
		StringBuffer buf = new StringBuffer();
		// Only direct text and CDATA children count, so <a>x<b>y</b>z</a> gives "xz".
		Node node = elem.getFirstChild();
		while (node != null) {
			if (node.getNodeType() == Node.TEXT_NODE
					|| node.getNodeType() == Node.CDATA_SECTION_NODE) {
				buf.append(node.getNodeValue());
			}
			node = node.getNextSibling();
		}
		return buf.toString();
	}

	public static String getNamespaceURI(Element node, String prefix) {
		String namespaceURI;
		// A null or empty prefix looks up the default namespace declaration.
		if (prefix==null||"".equals(prefix)) {
			namespaceURI = node.getAttribute("xmlns");
		} else {
			namespaceURI = node.getAttribute("xmlns:"+prefix);
		}

		// getAttribute returns "" for a missing attribute, so "" (including an explicit xmlns="")
		// means keep looking in the parent. The search returns null once the parent is not an
		// element.
		if ("".equals(namespaceURI)) {
			Node parent = node.getParentNode();
			if (parent.getNodeType() != Node.ELEMENT_NODE) {
				return null;
			}
			return getNamespaceURI((Element) parent, prefix);
		} else {
			return namespaceURI;
		}
	}

	/**
	 * Gets namespace prefix declared at the supplied element or its ancestors
	 * @param node Element
	 * @param ns String NS URI
	 * @return String NS prefix
	 */
	public static String getNamespacePrefix(Element node, String ns) {
		NamedNodeMap attrs = node.getAttributes();
		int count = attrs.getLength();

		for (int i = 0; i < count; i++) {
			Attr attr = (Attr) attrs.item(i);
			String name = attr.getName();
			String value = attr.getValue();

			// A default namespace declaration with the URI yields the empty prefix.
			if ("xmlns".equals(name) && value.equals(ns)) {
				return "";
			}

			if (name.startsWith("xmlns:") && value.equals(ns)) {
				return name.substring("xmlns:".length());
			}
		}

		// The nearest declaring element wins; null means no element up to the document element
		// binds the URI.
		Node parent = node.getParentNode();
		if (parent != null && parent.getNodeType() == Node.ELEMENT_NODE) {
			String prefix = getNamespacePrefix((Element) parent, ns);
			if (prefix != null) {
				return prefix;
			}
		}
		return null;
	}

	public static final SAXParser createSAXParser()
		throws ParserConfigurationException, SAXException {
		// Passes true, so the entity features stay at the factory's defaults.
		return createSAXParser(true);
	}

	public static final SAXParser createSAXParser(boolean isSecure)
		throws ParserConfigurationException, SAXException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);

		// With false, the first two setFeature calls let exceptions propagate, which the static
		// initializer uses to fall back; the DTD feature is optional.
		if (isSecure == false) {
			factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
			try {
				factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception ee) {
				// Feature not supported by this parser
			}
		}

		SAXParser parser = factory.newSAXParser();
		// Parse warnings and errors are dropped by the empty handler.
		parser.getXMLReader().setErrorHandler(new EmptyErrorHandler());
		return parser;
	}

	public static DocumentBuilder createDocumentBuilder() {
		DocumentBuilder builder;
		try {
			// Locks the shared factory, which the static initializer also uses. Each call returns
			// a new, unwrapped builder, so callers need no lock.
			synchronized (documentBuilderFactory) {
				builder = documentBuilderFactory.newDocumentBuilder();
				builder.setErrorHandler(new EmptyErrorHandler());
			}
		} catch (Exception e) {
			e.printStackTrace();
			builder = null;
		}
		return builder;
	}

	/**
	 * Returns a new identity transformer per call, so callers need not lock it; null if creation
	 * fails.
	 */
	public static Transformer createCopyTransformer() {
		Transformer transformer;
		try {
			synchronized (transformerFactory) {
				transformer = transformerFactory.newTransformer();
				transformer.setErrorListener(new EmptyErrorListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
			transformer = null;
		}
		return transformer;
	}

	public static String getNodeListContent(NodeList nl) {
		StringBuffer buf = new StringBuffer();
		int count = nl.getLength();

		for (int i = 0; i < count; i++) {
			Node node = nl.item(i);
			// Text and CDATA from all descendants in document order; comments and processing
			// instructions are skipped. For <a>x<!--c--><b>y</b></a>, a's children give "xy".
			switch (node.getNodeType()) {
			case Node.TEXT_NODE :
			case Node.CDATA_SECTION_NODE :
				buf.append(node.getNodeValue());
				break;
			case Node.ELEMENT_NODE :
				buf.append(getNodeListContent(node.getChildNodes()));
				break;
			}
		}
		return buf.toString();
	}

	public static final String getString(Node node) {
		// Null yields null. Comments and processing instructions have no children and contribute
		// "". An attribute node yields its value through its text children.
		if (node == null) {
			return null;
		}

		if (node.getNodeType() == Node.TEXT_NODE
				|| node.getNodeType() == Node.CDATA_SECTION_NODE) {
			return node.getNodeValue();
		}

		StringBuffer buf = new StringBuffer();
		NodeList nl = node.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++) {
			buf.append(getString(nl.item(i)));
		}
		return buf.toString();
	}

	public static final String getTargetNamespaceOfXMLSchema(Node node) {
		// Works from a document node or from any node that has an owner document.
		Element elem = (node.getNodeType() == Node.DOCUMENT_NODE)
			? ((Document) node).getDocumentElement()
			: (node.getOwnerDocument() != null
			   ? node.getOwnerDocument().getDocumentElement() : null);

		// Only a document element that is xs:schema gives a result; otherwise null.
		if (elem != null && "http://www.w3.org/2001/XMLSchema".equals(elem.getNamespaceURI())
				&& "schema".equals(elem.getLocalName())) {
			return StringUtils.normalizeSpace(elem.getAttribute("targetNamespace"));
		}
		return null;
	}

	public static final String getNameOfElementDecl(Node node) {
		// The nearest xs:element at or above the node; its name attribute is returned
		// space-normalized.
		Element elem = (Element) getElementDeclFromAncestorOfSelf(node);
		if (elem != null && "http://www.w3.org/2001/XMLSchema".equals(elem.getNamespaceURI())
				&& "element".equals(elem.getLocalName())) {
			return StringUtils.normalizeSpace(elem.getAttribute("name"));
		} else {
			return null;
		}
	}

	public static final Node getElementDeclFromAncestorOfSelf(Node node) {
		// The document node has no namespace URI, so the climb ends with a null parent.
		if ("http://www.w3.org/2001/XMLSchema".equals(node.getNamespaceURI())
				&& "element".equals(node.getLocalName())) {
			return node;
		} else {
			Node parent = node.getParentNode();
			return parent != null ? getElementDeclFromAncestorOfSelf(parent) : null;
		}
	}

	/**
	 * Adds xmlns declarations to target for its own namespace and for each namespaced attribute
	 * that no declaration covers on target or its ancestors below fragment. It then repeats for
	 * every descendant element.
	 */
	public static void addMissingNamespace(Element fragment,
										   Element target) {

		String targetUri = target.getNamespaceURI();
		String targetPrefix = target.getPrefix();

		String domLevel3_XMLNS_URI = "http://www.w3.org/2000/xmlns/";
		String qualifiedName = null;

		// An element without a prefix needs a default namespace declaration.
		if (targetPrefix == null || targetPrefix.length() == 0) {
			qualifiedName = "xmlns";
		} else {
			qualifiedName = "xmlns:" + targetPrefix;
		}

		// For <p:a> in namespace "u" with no matching declaration in range, this sets xmlns:p="u"
		// on target.
		if (containsNamespaceDeclaration(fragment, target, targetUri, targetPrefix) != true) {
			target.setAttributeNS(domLevel3_XMLNS_URI, qualifiedName, targetUri);
		}

		NamedNodeMap attrs = target.getAttributes();
		int  attrsCount = attrs.getLength();
		for (int i = 0; i < attrsCount; i++) {
			Attr attr = (Attr) attrs.item(i);
			String name = attr.getName();

			// Skip namespace declarations
			if (name.startsWith("xmlns:") || name.equals("xmlns")) {
				continue;
			}

			String attrUri = attr.getNamespaceURI();
			String attrPrefix = attr.getPrefix();

			// Attributes without a namespace need none.
			if (attrUri != null && attrUri.length() > 0) {
				if (containsNamespaceDeclaration(fragment, target,
					attrUri, attrPrefix) != true) {
					// An attribute with a URI but no prefix uses qualifiedName, the declaration
					// name chosen for the element.
					String attrQualifiedName = (attrPrefix == null || attrPrefix.length() == 0)
						? qualifiedName : "xmlns:" + attrPrefix;
					target.setAttributeNS(domLevel3_XMLNS_URI, attrQualifiedName, attrUri);
				}
			}
		}

		NodeList nl = target.getChildNodes();

		// At the top call a null fragment makes target the boundary for all its descendants.
		if (fragment == null) {
			fragment = target;
		}
		addMissingNamespace(fragment, nl);
	}

	public static void addMissingNamespace(Element fragment, NodeList nodes) {
		int count = nodes.getLength();
		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				addMissingNamespace(fragment, (Element) node);
			}
		}
	}

	/**
	 * Each top-level element starts with a null fragment, so it checks only its own attributes
	 * before its subtree is processed.
	 */
	public static void addMissingNamespace(NodeList nodes) {
		int count = nodes.getLength();
		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				addMissingNamespace(null, (Element) node);
			}
		}
	}

	/**
	 * Checks if a declaration of the given prefix bound to the given namespace
	 * exists on target or its ancestors below fragment
	 * @param fragment Element
	 * @param target Element
	 * @param uri String NS URI
	 * @param prefix String NS prefix
	 * @return boolean
	 */
	public static boolean containsNamespaceDeclaration(Element fragment, Element target,
													   String uri, String prefix) {

		// The boundary element's own declarations never count, so children of a top-level element
		// get their own declarations.
		if (fragment == target) {
			return false;
		}

		NamedNodeMap attrs = target.getAttributes();
		int count = attrs.getLength();
		for (int i = 0; i < count; i++) {
			Attr attr = (Attr) attrs.item(i);
			String name = attr.getNodeName();
			String value = attr.getValue();

			// An empty prefix matches xmlns, any other matches xmlns:prefix. The value must equal
			// uri, or be "" when uri is null.
			if (prefix == null || prefix.length() == 0) {
				if (name.equals("xmlns") &&
					((uri == null && value.length() == 0) || (uri != null && uri.equals(value)))) {
					return true;
				}
			}
			else {
				if (name.equals("xmlns:" + prefix) &&
					((uri == null && value.length() == 0) || (uri != null && uri.equals(value)))) {
					return true;
				}
			}
		}

		// Climbs only when a boundary is given; with a null fragment only target's own attributes
		// are searched.
		if (fragment != null && target.getParentNode() != null
				&& target.getParentNode().getNodeType() == Node.ELEMENT_NODE) {
			return containsNamespaceDeclaration(fragment, 
				(Element)target.getParentNode(), uri, prefix);
		} else {
			return false;
		}
	}

	/**
	 * Compares two nodes recursively
	 * @param node1 Node
	 * @param node2 Node
	 * @return boolean
	 */
	public static boolean equalsNode(Node node1, Node node2) {
		return equalsNode(node1, node2, true);
	}

	public static boolean equalsNode(Node node1, Node node2, boolean compareChildren) {

		// Two nulls are equal; one null is not.
		if (node1 == null || node2 == null) {
			return node1 == node2;
		}

		int nt1 = node1.getNodeType();
		int nt2 = node2.getNodeType();

		// Text and CDATA count as different types here, unlike in equalsNodes.
		if (nt1 != nt2) {
			return false;
		}

		// Only element nodes can compare equal; every other type returns false.
		switch (nt1) {

		case Node.ELEMENT_NODE:
			Element elem1 = (Element) node1;
			Element elem2 = (Element) node2;

			String ns1 = elem1.getNamespaceURI();
			String ns2 = elem2.getNamespaceURI();

			// A null URI on the first element matches a null or empty URI on the second.
			if (ns1 == null) {
				if (ns2 != null && ns2.length() > 0) {
					return false;
				}
			} else if ((ns2 == null && ns1.length() > 0) || ns1.equals(ns2) == false) {
				return false;
			}

			String localName1 = elem1.getLocalName();
			String localName2 = elem2.getLocalName();

			// Nodes without a local name, from non-namespace-aware parsing, compare by node name.
			if (localName1 == null) {
				localName1 = elem1.getNodeName();
			}

			if (localName2 == null) {
				localName2 = elem2.getNodeName();
			}

			if (localName1.equals(localName2) == false) {
				return false;
			}

			// Children are compared before attributes.
			if (compareChildren) {
				if (equalsNodes(elem1.getChildNodes(), elem2.getChildNodes()) == false) {
					return false;
				}
			}

			NamedNodeMap attrs1 = elem1.getAttributes();
			NamedNodeMap attrs2 = elem2.getAttributes();

			int count2 = 0;

			Map attrs2Map = new HashMap();

			for (int i = 0; i < attrs1.getLength(); i++) {
				Attr attr = (Attr) attrs1.item(i);
				String name = attr.getName();

				// Skip namespace declarations
				if (name.startsWith("xmlns:") || name.equals("xmlns")) {
					continue;
				}

				// Keyed by namespace and local name, so attribute prefixes do not matter;
				// namespace declarations are left out.
				attrs2Map.put(qualifiedAttributeName(attr), attr.getNodeValue());
			}

			for (int i = 0; i < attrs2.getLength(); i++) {
				Attr attr = (Attr) attrs2.item(i);
				String name = attr.getName();

				// Skip namespace declarations
				if (name.startsWith("xmlns:") || name.equals("xmlns")) {
					continue;
				}

				// An attribute of the second element missing from the first makes them unequal.
				String value2 = (String) attrs2Map.get(qualifiedAttributeName(attr));
				if (value2 == null) {
					return false;
				}

				String value = attr.getNodeValue();
				if (value2.equals(value) == false) {
					return false;
				}
				count2++;
			}

			// Every attribute of the second matched, so differing sizes mean the first has extras.
			if (attrs2Map.size() != count2) {
				return false;
			}

			return true;

		default:
			return false;
		}
	}
	private static String qualifiedAttributeName(Attr attr) {
		String ns = attr.getNamespaceURI();
		String localName = attr.getLocalName();
		if (localName == null) {
			localName = attr.getNodeName();
		}
		// An attribute y in namespace "u" gets the key "u|y"; a no-namespace x is keyed "x".
		return ns != null ? ns + "|" + localName : localName;
	}

	/**
	 * Compares the children of two DocumentFragments
	 * @param docFrag1 DocumentFragment
	 * @param docFrag2 DocumentFragment
	 * @return boolean
	 */
	public static boolean equalsNodes(DocumentFragment docFrag1, DocumentFragment docFrag2) {
		// A null fragment equals null or an empty fragment.
		if (docFrag1 == null) {
			return docFrag2 == null || docFrag2.getChildNodes().getLength() == 0;
		} else if (docFrag2 == null) {
			return docFrag1.getChildNodes().getLength() == 0;
		}
		return equalsNodes(docFrag1.getChildNodes(), docFrag2.getChildNodes());
	}

	public static boolean equalsNodes(NodeList children1, NodeList children2) {
		if (children1 == null) {
			return children2 == null || children2.getLength() == 0;
		}

		if (children2 == null) {
			return children1.getLength() == 0;
		}

		if (containsOnlyText(children1)) {
			if (containsOnlyText(children2)) {
				return concatNodeValues(children1).equals(concatNodeValues(children2));
			} else {
				return false;
			}
		}

		// Leading whitespace-only text runs are skipped on both sides before pairs are compared.
		int idx1 = 0, idx2 = 0;
		idx1 = skipWhitespaceNodes(children1, idx1);
		idx2 = skipWhitespaceNodes(children2, idx2);
		int count1 = children1.getLength();
		int count2 = children2.getLength();
		while (idx1 < count1 && idx2 < count2) {
			Node node1 = children1.item(idx1++);
			Node node2 = children2.item(idx2++);
			short nt1 = node1.getNodeType();
			short nt2 = node2.getNodeType();

			// Text and CDATA count as one type; any other mismatch fails.
			if (nt1 != nt2 && (nt1 != Node.TEXT_NODE || nt2 != Node.CDATA_SECTION_NODE)
					&& (nt1 != Node.CDATA_SECTION_NODE || nt2 != Node.TEXT_NODE)) {
				return false;
			}

			switch (nt1) {

			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:

				// Aggregate consecutive nodes for the comparison
				StringBuffer buf1 = new StringBuffer(node1.getNodeValue());

				StringBuffer buf2 = new StringBuffer(node2.getNodeValue());

				while (idx1 < count1) {
					Node node = children1.item(idx1);
					int type = node.getNodeType();
					if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
						buf1.append(node.getNodeValue());
						idx1++;
					} else {
						break;
					}
				}

				while (idx2 < count2) {
					Node node = children2.item(idx2);
					int type = node.getNodeType();
					if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
						buf2.append(node.getNodeValue());
						idx2++;
					} else {
						break;
					}
				}

				if (buf1.toString().equals(buf2.toString()) == false) {
					return false;
				}

				break;

			case Node.PROCESSING_INSTRUCTION_NODE:
				if (node1.getNodeValue().equals(node2.getNodeValue()) == false
						|| node1.getNodeName().equals(node2.getNodeName()) == false) {
					return false;
				}
				break;

			case Node.COMMENT_NODE:
				if (node1.getNodeValue().equals(node2.getNodeValue()) == false) {
					return false;
				}
				break;

			default:
				// Elements go through equalsNode with children compared; other types always fail
				// there.
				if (equalsNode(node1, node2) == false) {
					return false;
				}
				break;
			}

			// Whitespace-only runs between significant siblings are ignored.
			idx1 = skipWhitespaceNodes(children1, idx1);
			idx2 = skipWhitespaceNodes(children2, idx2);
		}

		// Both lists must be used up; a leftover significant node on either side fails.
		if (idx1 == count1 && idx2 == count2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes ignorable whitespace nodes
	 * @param docFrag DocumentFragment
	 * @return DocumentFragment
	 */
	public static DocumentFragment removeIgnorableWhitespace(DocumentFragment docFrag) {
		// Builds a new fragment from copies of the top-level children; whitespace-only text runs
		// between them are dropped. Nested content and the original fragment are left unchanged.
		Document doc = docFrag.getOwnerDocument();

		DocumentFragment result = docFrag.getOwnerDocument().createDocumentFragment();
		NodeList children = docFrag.getChildNodes();

		int childCount = children.getLength();
		if (childCount == 0) {
			return result;
		}

		// For children [" ", <a/>, "\n", <b/>] the result holds copies of <a/> and <b/>.
		int idx = skipWhitespaceNodes(children, 0);
		while (idx < childCount) {
			Node importNode = doc.importNode(children.item(idx++), true);
			result.appendChild(importNode);
			idx = skipWhitespaceNodes(children, idx);
		}
		return result;
	}

	private static String concatNodeValues(NodeList nl) {
		StringBuffer buf = new StringBuffer();
		int count = nl.getLength();
		for (int i = 0; i < count; i++) {
			Node node = nl.item(i);
			buf.append(node.getNodeValue());
		}
		return buf.toString();
	}

	private static boolean containsOnlyText(NodeList nl) {
		int count = nl.getLength();
		for (int i = 0; i < count; i++) {
			if (nl.item(i).getNodeType() != Node.TEXT_NODE
					|| nl.item(i).getNodeType() != Node.CDATA_SECTION_NODE) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Imports given docFrag
	 * @param doc Document
	 * @param docFrag DocumentFragment
	 * @return DocumentFragment new document fragment is returned
	 */
	public static DocumentFragment importDocumentFragment(Document doc, DocumentFragment docFrag) {
		// importNode copies every child, so docFrag keeps its nodes even when it belongs to doc.
		DocumentFragment result = doc.createDocumentFragment();

		NodeList children = docFrag.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node importNode = doc.importNode(children.item(i), true);
			result.appendChild(importNode);
		}
		return result;
	}

	// Private

	/**
	 * Skips whitespace nodes
	 * @param children NodeList
	 * @param idx int
	 * @return int index for significant node
	 */
	private static int skipWhitespaceNodes(NodeList children, int idx) {
		// Returns the index of the next node to compare. For [" ", "\n", <a/>] starting at 0 the
		// result is 2; for [" ", "x", <a/>] it is 0.
		int count = children.getLength();
		if (idx >= count) {
			return idx;
		}

		Node node = children.item(idx);
		// Only a text node starts a skip; a CDATA node at idx is kept.
		if (node.getNodeType() != Node.TEXT_NODE) {
			return idx;
		}

		int oldIdx = idx;
		while (idx < count
				&& (node.getNodeType() == Node.TEXT_NODE
					|| node.getNodeType() == Node.CDATA_SECTION_NODE)) {
			// trim() strips characters up to U+0020. Any other character makes the whole run
			// significant, so the original index is returned.
			if (node.getNodeValue().trim().length() > 0) {
				return oldIdx;
			}
			idx++;
			// item(count) returns null, but the loop tests idx < count before using it.
			node = children.item(idx);
		}
		return idx;
	}


	public static final DOMSource getDOMSource(Source source) throws TransformerException, SAXException, IOException {
		String systemId = source.getSystemId();
		
		Document document;
		// Stream sources are parsed with the shared builder; the streams, public ID and system ID
		// are carried over.
		if (source instanceof StreamSource) {
			StreamSource sspe = (StreamSource) source;
			InputSource is = new InputSource();
			is.setByteStream(sspe.getInputStream());
			is.setCharacterStream(sspe.getReader());
			is.setPublicId(sspe.getPublicId());
			is.setSystemId(systemId);
			synchronized (namespaceAwareBuilder) {
				document = namespaceAwareBuilder.parse(is);
			}
		} else {
			synchronized (namespaceAwareBuilder) {
				document = namespaceAwareBuilder.newDocument();
			}
			// Other sources are copied by the shared identity transformer into a new empty
			// document.
			DOMResult domResult = new DOMResult(document, systemId);
			synchronized (copyTransformer) {
				copyTransformer.transform(source, domResult);
			}
		}
		// The system ID goes with the result so relative references can still be resolved against
		// it.
		return new DOMSource(document, systemId);
	}

	public static Document newDocument() {
		Document document;
		synchronized (namespaceAwareBuilder) {
			document = namespaceAwareBuilder.newDocument();
		}
		return document;
	}

    public static String getElementNameJoinedString(DocumentFragment df) {
        return getElementNameJoinedString(df.getChildNodes());
    }
    
    /**
     * Local names in pre-order, single-space separated: <a><b/><c><d/></c></a> gives "a b c d".
     */
    public static String getElementNameJoinedString(NodeList nodes) {
		StringBuffer buf = new StringBuffer();

        int count = nodes.getLength();
        for (int i = 0; i < count; i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (buf.length() > 0) {
                    buf.append(' ');
                }
                buf.append(node.getLocalName());
                String str = getElementNameJoinedString(node.getChildNodes());
                if (str.length() > 0) {
                    buf.append(' ');
                    buf.append(str);
                }                
            }
        }
        return buf.toString();
    }    

	public static final NodeList getChildElementsByTagNameNS(Element elem, String namespaceURI, String localName) {
		NodeListImpl list = new NodeListImpl();
		NodeList children = elem.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node node = children.item(i);
			// Direct children only. A null local name never matches, and a null namespace argument
			// matches only elements with no namespace.
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& node.getLocalName() != null
					&& node.getLocalName().equals(localName)
					&& ((node.getNamespaceURI() == null && namespaceURI == null)
						|| (node.getNamespaceURI() != null
							&& node.getNamespaceURI().equals(namespaceURI)))) {
				list.add(node);
			}
		}
		return list;
	}

	public static String getDocumentFragmentContents(DocumentFragment frag) {
		return getNodeListContents(frag.getChildNodes());
	}

	/**
	 * Non-whitespace text is kept as is, each element's content is followed by a newline, and a
	 * newline separates preceding text from an element. "x<a>y</a>z" gives "x\ny\nz".
	 */
	public static String getNodeListContents(NodeList nodes) {
		StringBuffer buf = new StringBuffer();
		int count = nodes.getLength();
		boolean lf = false;
		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE ||
				node.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (node.getNodeValue().trim().length() > 0) {
					buf.append(node.getNodeValue());
					lf = true;
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (lf) {
					buf.append('\n');
				}
				buf.append(getNodeListContents((((Element)node).getChildNodes())));
				buf.append('\n');
				lf = false;
			}
		}
		// The trim removes the newline after a last element.
		return buf.toString().trim();
	}


	public static final InputSource sourceToInputSource(Source source)
		throws IOException {
		return com.belnonex.xml.xbrl.xwand.util.XMLUtils.sourceToInputSource(source);
	}

	public static final InputSource sourceToInputSource(Source source,
		Transformer transformer) throws IOException {
		InputSource inputSource = null;
		// A null source yields null.
		if (source != null) {
			String systemId = source.getSystemId();
			inputSource = new InputSource(systemId);
			if (source instanceof StreamSource) {
				StreamSource streamSource = (StreamSource)source;
				inputSource.setPublicId(streamSource.getPublicId());

				Reader reader = streamSource.getReader();
				if (reader != null) {
					try {
						// ready() and available() probe each stream; a stream that throws is
						// dropped so the parser can fall back to the system ID.
						reader.ready();
					} catch (IOException e) {
						// Without a system ID there is nothing to fall back to, so the failure
						// propagates.
						if (systemId == null) {
							throw e;
						}
						reader = null;
					}
				}
				inputSource.setCharacterStream(reader);

				InputStream in = streamSource.getInputStream();
				if (in != null) {
					try {
						in.available();
					} catch (IOException e) {
						if (systemId == null) { 
							throw e;
						}
						in = null;
					}
				}
				inputSource.setByteStream(in);

				// Open HTTP system identifiers here so that gzip-encoded content can be read
				if ((inputSource.getSystemId() != null) && (inputSource.getByteStream() == null) && (inputSource.getCharacterStream() == null) && (inputSource.getEncoding() == null)) {
					String urlStr = inputSource.getSystemId();
					if (URIUtils.isHttpFile(urlStr)) {
						URL url = new URL(urlStr);
						inputSource.setByteStream(new BufferedInputStream(URIUtils.openStreamGZIP(url)));
					}
				}

			} else if (source instanceof DOMSource) {
				// The DOM is serialized to characters with the given transformer; if that fails
				// the reader is null and only the system ID remains.
				inputSource.setCharacterStream(
					domSourceToCharArrayReader((DOMSource)source, transformer));
			} else if (source instanceof SAXSource) {
				// The SAX source's own InputSource replaces the one built from the system ID.
				inputSource = ((SAXSource)source).getInputSource();
			}
		}

		return inputSource;
	}
	private static final Reader domSourceToCharArrayReader(DOMSource source,
														   Transformer transformer) {

		CharArrayReader reader = null;
		Node node;
		if ((node = source.getNode()) != null) {
			DOMSource s = new DOMSource();
			// A deep clone is serialized, so the transform never works on the original node.
			Node clone = node.cloneNode(true);
			CharArrayWriter writer = new CharArrayWriter();
			StreamResult result = new StreamResult(source.getSystemId());

			try {
				s.setNode(clone);
				s.setSystemId(source.getSystemId());
				result.setWriter(writer);
				transformer.transform(s, result);
			} catch (TransformerException e) {
				result = null;
			} finally {
				writer.close();
			}

			if (result != null) {
				char[] buff = writer.toCharArray();
				reader = new CharArrayReader(buff);
			}
		}
		return reader;
	}

	/*
	 * Creates the JDK's built-in DocumentBuilderFactory, falling back to the
	 * default JAXP lookup
	 */
	public static DocumentBuilderFactory createJavaDefaultDocumentBuilderFactory() {
		// Loads the JDK's own implementation class by name, bypassing the JAXP lookup by system
		// property or service file.
		Class cls = null;
		try {
			if (isJava15OrLater()) {
				cls = Class.forName("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
			} else {
				cls = Class.forName("org.apache.crimson.jaxp.DocumentBuilderFactoryImpl");
			}
			return (DocumentBuilderFactory)cls.newInstance();
		} catch (ClassNotFoundException e) {
			// Ignore
		} catch (InstantiationException e) {
			// Ignore
		} catch (IllegalAccessException e) {
			// Ignore
		} catch (Exception ex) {
			// Ignore
		}

		// Any failure to load or instantiate falls back to the normal JAXP lookup.
		return DocumentBuilderFactory.newInstance();
	}

	/*
	 * Creates the JDK's built-in SAXParserFactory, falling back to the
	 * default JAXP lookup
	 */
	public static SAXParserFactory createJavaDefaultSAXParserFactory() {
		Class cls = null;
		try {
			if (isJava15OrLater()) {
				cls = Class.forName("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
			} else {
				cls = Class.forName("org.apache.crimson.jaxp.SAXParserFactoryImpl");
			}
			return (SAXParserFactory)cls.newInstance();
		} catch (ClassNotFoundException e) {
			// Ignore
		} catch (InstantiationException e) {
			// Ignore
		} catch (IllegalAccessException e) {
			// Ignore
		} catch (Exception ex) {
			// Ignore
		}

		return SAXParserFactory.newInstance();
	}

	private static boolean isJava15OrLater() {
		String version = System.getProperty("java.version");
		// The comparison is lexicographic: "1.4.2" sorts before "1.5" and gives false, while
		// "1.8.0" and "11.0.2" give true because '8' and '1' sort after '.'.
		if (version==null || version.compareTo("1.5")<0) {
			return false;
		}
		return true;
	}
	public static final byte[] getBytes(Source source)
		throws TransformerException, IOException {
		ByteArrayOutputStream baos =
			new ByteArrayOutputStream();
		// Only a StreamSource with a byte stream is read directly. Readers, system IDs and other
		// sources go through the identity transformer.
		InputStream inputStream = source instanceof StreamSource
			? ((StreamSource)source).getInputStream() : null;
		if (inputStream != null) {
			byte[] readBuf = new byte[4096];
			int readLen;
			// Reads until end of stream, then closes the stream.
			while ((readLen=inputStream.read(readBuf))>0) {
				baos.write(readBuf, 0, readLen);
			}
			baos.close();
			inputStream.close();
		} else {
			StreamResult streamResult = new StreamResult(baos);
			synchronized (copyTransformer) {
				copyTransformer.transform(source, streamResult);
			}
		}
		return baos.toByteArray();
	}
	public static final byte[] getBytes(InputStream is)
		throws TransformerException, IOException {
		// Reads the stream to its end and closes it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] readBuf = new byte[4096];
		int readLen;
		while ((readLen=is.read(readBuf))>0) {
			baos.write(readBuf, 0, readLen);
		}
		baos.close();
		is.close();
		return baos.toByteArray();
	}

	public static final DocumentFragment getChildrenAsDocumentFragment(Element elem) {
		// Children are copied into a fragment of the same document; the element keeps its own. A
		// null element yields null.
		if (elem != null) {
			Document doc = elem.getOwnerDocument();
			DocumentFragment df = doc.createDocumentFragment();
			NodeList nl = elem.getChildNodes();

			int len = nl.getLength();
			for (int i = 0; i < len; i++) {
				df.appendChild(doc.importNode(nl.item(i), true));
			}
			return df;
		} else {
			return null;
		}
	}

	public static final String getNamespacePrefix(String qName) {
		int index = qName.indexOf(':');
		// Splits at the first colon: "p:item" gives "p", "item" gives "".
		return index < 0 ? "" : qName.substring(0, index);
	}

	public static final String getLocalName(String qName) {
		int index = qName.indexOf(':');
		// "p:item" gives "item"; a name without a colon is returned whole.
		return index < 0 ? qName : qName.substring(index+1, qName.length());
	}

	/**
	 * Check whether the root element of the XML file specified by the
	 * system identifier has the namespaceURI and the localName.
	 * 
	 * @param systemId The system identifier of the XML file
	 * @param namespaceURI The namespace uri of the element in question
	 * @param localName The local name of the element in question
	 */
	public static final boolean isTarget(String systemId, String namespaceURI, String localName) {
		// Parses only up to the root start tag. Every exception is swallowed, including the
		// deliberate stop, missing files and a null shared parser, so any failure reads as false.
		MyContentHandler handler = new MyContentHandler(namespaceURI, localName);
		try {
			synchronized (saxParser) {
				// The system ID is unescaped and opened as a local file path.
				saxParser.parse(new File(URIUtils.getUnescapedSystemId(systemId)), handler);
			}
		} catch (Exception e) {
		}
		return handler.isMatched();
	}

	private static class MyContentHandler extends DefaultHandler {

		private String expectedNamespaceUri;
		private String expectedLocalName;

		private boolean matched = false;
		
		public MyContentHandler(String expectedNamespaceUri, String expectedLocalName) {
			this.expectedNamespaceUri = expectedNamespaceUri;
			this.expectedLocalName = expectedLocalName;
		}

		public void startElement(String namespaceURI, String localName,
								 String rawName, Attributes attributes) throws SAXException {

			// A null expected value matches anything. Throwing ends the parse after the root
			// element, and the result is already stored in matched.
			matched = (expectedNamespaceUri == null 
				       || expectedNamespaceUri.equals(namespaceURI))
				&& (expectedLocalName == null || expectedLocalName.equals(localName));
			// Only the root element is inspected; abort parsing
			throw new SAXException("stop");
		}
		public boolean isMatched() {
			return matched;
		}
	}
}
