/*
 * Parses XML files such as XBRL schemas and linkbases into DOM documents, caches them by location,
 * and runs structural checks on the parsed trees. Two builders share one configuration: the
 * constructor makes one that drops comments, and parseWithComments lazily makes one that keeps
 * them; both refuse external entities and external DTDs. parseInternal tries several sources in a
 * fixed order: XBRLFiles, then the optional entity resolver, then XBRLFilesNC, and finally the
 * location as a URI. The check methods each take a parsed Document and inspect its root element,
 * its direct children or all its descendants.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDocumentManager {
	static String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
	static String XML_SCHEMA_LOCAL = "schema";
	static String XML_SCHEMA_REDEFINE = "redefine";
	static String LINKBASE_URI = "http://www.xbrl.org/2003/linkbase";
	static String LINKBASE_ROOT_LOCAL = "linkbase";

	/**
	 * Built in the constructor and used by parse; it stays null if the constructor's setup throws.
	 */
	private DocumentBuilder _builder;
	/**
	 * Created on the first parseWithComments call and reused afterwards.
	 */
	private DocumentBuilder _builderWithComment = null;

	/**
	 * Turns a non-DOM Source returned by the entity resolver into an InputSource.
	 */
	private Transformer m_transformer;
	private XBRLEntityResolver m_entResolver;

	/**
	 * Keys are a String for the comment-dropping builder and a singleton List for the
	 * comment-keeping one, so one file can be cached both ways without the two entries colliding.
	 */
	private Hashtable documentCash = new Hashtable();

	public XMLDocumentManager() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setCoalescing(true);
			factory.setExpandEntityReferences(true);
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(false);
			factory.setNamespaceAware(true);
			factory.setValidating(false);

			// With these off, the parser does not read external entity or DTD content, and the
			// expanded entities come only from the document itself.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			_builder = new URLDocumentBuilder(factory.newDocumentBuilder());

			TransformerFactory tfactory = TransformerFactory.newInstance();
			m_transformer = tfactory.newTransformer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public Document parseWithComments(String fileLocation, String baseLocation)
			throws SAXException, IOException {
		if (_builderWithComment == null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				factory.setCoalescing(true);
				factory.setExpandEntityReferences(true);
				factory.setIgnoringComments(false);
				factory.setIgnoringElementContentWhitespace(false);
				factory.setNamespaceAware(true);
				factory.setValidating(false);
	
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				_builderWithComment = new URLDocumentBuilder(factory.newDocumentBuilder());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return parseInternal(fileLocation, baseLocation, _builderWithComment);
	}

	public Document parse(String fileLocation, String baseLocation)
			throws SAXException, IOException {
		return parseInternal(fileLocation, baseLocation, _builder);
	}
	

	public Document parseInternal(String fileLocation, String baseLocation, DocumentBuilder builder)
			throws SAXException, IOException {

		// A null or empty location fails here, before the cache is consulted.
		if ((fileLocation == null) || (fileLocation.length() == 0)) {
			throw new FileNotFoundException(fileLocation);
		}

		// For example, parse("a.xsd", b) uses key "a.xsd", while parseWithComments("a.xsd", b)
		// uses key ["a.xsd"].
		Object cacheKey = (builder == _builderWithComment)
				? Collections.singletonList(fileLocation) : fileLocation;
		Document doc = (Document) documentCash.get(cacheKey);
		if (doc != null) {
			return doc;
		}

		// The first source; its result is cached but may still be replaced by the resolver below.
		InputSource ins = XBRLFiles.getSchemaInputSource(baseLocation, fileLocation);
		if (ins != null) {
			doc = builder.parse(ins);
			documentCash.put(cacheKey, doc);
		}

		// The resolver is consulted on every cache miss, even when XBRLFiles already produced a
		// document, and its result takes precedence.
		if (m_entResolver != null) {
			Source s = m_entResolver.resolveInputEntity(baseLocation, fileLocation);
			if (s != null) {
				if (s instanceof DOMSource) {
					doc = (Document) ((DOMSource) s).getNode();
					// A DOM supplied by the resolver is returned without caching it, and any entry
					// stored just above is dropped, so the next call repeats the lookup.
					documentCash.remove(cacheKey);
				} else {
					ins = XMLUtils.sourceToInputSource(s, m_transformer);
					if (ins != null) {
						doc = builder.parse(ins);
						documentCash.put(cacheKey, doc);
					}
				}
			}
		}

		// Reached only when neither XBRLFiles nor the resolver yielded a document.
		if (doc == null) {
			ins = XBRLFilesNC.getSchemaInputSource(baseLocation, fileLocation);
			if (ins != null) {
				doc = builder.parse(ins);
				documentCash.put(cacheKey, doc);
			} else {
				// If the location cannot be made absolute, the raw string is passed to the builder
				// as a URI.
				String td = Utils.toAbsoluteURIString(fileLocation);
				if (td == null) {
					td = fileLocation;
				}
				doc = builder.parse(td);
				documentCash.put(cacheKey, doc);
			}
		}

		return doc;

	}
	
	public void clearCache() {
		documentCash.clear();
	}
	
	/**
	 * Checks whether the namespace declarations on the root element use the
	 * expected prefixes.
	 *
	 * @param prefixMap a map which maps namespaces to their expected prefixes.
	 * @return true if a namespace is declared with a prefix other than the expected one.
	 */
	public boolean checkPrefixMap(Document doc, Hashtable prefixMap){
		Element el = doc.getDocumentElement();
		NamedNodeMap attrs = el.getAttributes();
		boolean rv = false;
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr)attrs.item(i);
			String prefix = a.getPrefix();
			String local = a.getLocalName();
			// A prefixed declaration such as xmlns:x="u": the attribute's local name "x" is the
			// declared prefix, compared with prefixMap's entry for "u".
			if ("xmlns".equals(prefix)){
				String expectedPrefix = (String)prefixMap.get(a.getValue());
				if (expectedPrefix != null && !expectedPrefix.equals(local)){
					rv = true;
				}
			}
			// A default declaration xmlns="u" is flagged when prefixMap expects a non-empty prefix
			// for "u"; the loop keeps scanning rather than returning early.
			if ("xmlns".equals(local)){
				String expectedPrefix = (String)prefixMap.get(a.getValue());
				if (expectedPrefix != null && !expectedPrefix.equals("")){
					rv = true;
				}
			}
		}
		return rv;
	}

	/**
	 * Namespace declarations shall not be duplicated on the root element.
	 * @return false if the namespace is declared more than once.
	 */
	public boolean checkDuplicateNSDecl(Document doc, String ns){
		Element el = doc.getDocumentElement();
		NamedNodeMap attrs = el.getAttributes();
		boolean rv = false;
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr)attrs.item(i);
			String name = a.getName();
			// Matches both xmlns and xmlns:p names; for example xmlns="u" together with
			// xmlns:a="u" makes the second match return false.
			if (name.startsWith("xmlns")){
				if (ns.equals(a.getValue())){
					if (rv) return false;
					rv = true;
				}
			}
		}
		return true;
	}

	/**
	 * A linkbase file shall not contain XLink elements outside the linkbase namespace.
	 *
	 * @return false if an element outside the linkbase namespace has an xlink:type
	 * attribute and true otherwise.
	 */
	public boolean checkOtherLink(Document doc){
		Element el = doc.getDocumentElement();
		return checkOtherLink_sub(el);
		
	}

	/**
	 * Depth-first walk that includes the element passed in and stops at the first element with an
	 * xlink:type attribute whose own namespace is not the linkbase namespace.
	 */
	private boolean checkOtherLink_sub(Element el){
		if (el.getAttributeNodeNS("http://www.w3.org/1999/xlink", "type") != null){
			if (!"http://www.xbrl.org/2003/linkbase".equals(el.getNamespaceURI())){
				return false;
			}
		}
		if (el.hasChildNodes()){
			NodeList children = el.getChildNodes();
			for (int i = 0; i < children.getLength(); i++){
				Node c = children.item(i);
				// Text, comment and other non-element children cannot carry attributes and are
				// skipped.
				if (c.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				if (!checkOtherLink_sub((Element)c)){
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * The <em>schema</em> element shall be the document element of a schema file
	 * and shall not occur nested inside it.
	 *
	 * @param doc the target document.
	 */
	public boolean checkRootSchema(Document doc){
		// The root must have local name "schema" in the XML Schema namespace; only then are its
		// descendants searched.
		Element el = doc.getDocumentElement();
		if (!XML_SCHEMA_LOCAL.equals(el.getLocalName())
			|| !XML_SCHEMA_URI.equals(el.getNamespaceURI())){
			return false;
		}
		return checkNestedSchema(el);
	}
	
	/**
	 * Fails if any descendant, at any depth, is an XML Schema schema element; the element passed
	 * in is not tested here, since checkRootSchema has already tested the root.
	 */
	private boolean checkNestedSchema(Element el){
		if (el.hasChildNodes()){
			NodeList children = el.getChildNodes();
			for (int i = 0; i < children.getLength(); i++){
				Node c = children.item(i);
				if (c.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				if (XML_SCHEMA_LOCAL.equals(c.getLocalName())
					&& XML_SCHEMA_URI.equals(c.getNamespaceURI())){
					return false;
				}
				if (!checkNestedSchema((Element)c)){
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * If the children of the root element include XLink extended type elements,
	 * then all such extended type elements are identical in their namespace and
	 * name.
	 *
	 * @param doc the target document.
	 */
	public boolean checkOnlyOneTypeExtendedLink(Document doc){
		Element el = doc.getDocumentElement();
		Hashtable typeMap = new Hashtable();
		if (!el.hasChildNodes()) return true;

		// The first direct child with xlink:type="extended" sets the reference name, and each
		// later one must match it; for example presentationLink followed by calculationLink, both
		// in the linkbase namespace, returns false.
		boolean first = true;
		String typeLocalName = "";
		String typeNamespaceURI = "";

		{
		NodeList nodes = el.getChildNodes();
		for (int i=0; i < nodes.getLength(); i++){
			Node n = nodes.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE){
				continue;
			}
			
			Element ce = (Element)n;
			Attr xlinkTypeAttr = 
				ce.getAttributeNodeNS("http://www.w3.org/1999/xlink", "type");
			if (xlinkTypeAttr != null){
				if ("extended".equals(xlinkTypeAttr.getValue())){
					if (first){
						typeLocalName = ce.getLocalName();
						typeNamespaceURI = ce.getNamespaceURI();
						first = false;
						continue;
					}
					String localName = ce.getLocalName();
					String namespaceURI = ce.getNamespaceURI();
					// A later extended element with no local name is treated as a mismatch.
					if (localName == null){
						return false;
					} else {
						if (!localName.equals(typeLocalName)) return false;
		
						// A reference namespace of null matches only another null namespace.
						if (typeNamespaceURI == null){
							if (namespaceURI != null) return false;
						} else {
							if (!typeNamespaceURI.equals(namespaceURI)) return false;
						}
					}
				}
			}
		}
		}
		return true;
	}

	
	/**
	 * Checks if the first level element is linkbase
	 */
	public boolean checkLinkbaseRoot(Document doc){
		// Returns true only when the root's local name is "linkbase" and its namespace is the XBRL
		// 2003 linkbase namespace.
		Element el = doc.getDocumentElement();
		if (!LINKBASE_ROOT_LOCAL.equals(el.getLocalName())
			|| !LINKBASE_URI.equals(el.getNamespaceURI())){
			return false;
		}
		return true;
	}
	
	public XBRLEntityResolver getEntityResolver() {
		return m_entResolver;
	}

	/**
	 * The resolver takes effect on later cache misses; documents already cached are returned as
	 * they are until clearCache is called.
	 */
	public void setEntityResolver(XBRLEntityResolver er) {
		m_entResolver = er;
	}
}
