package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Collects the namespace declarations in scope for an element. The map stays null until a
 * declaration is found, so getNamespacePrefixMap may return null.
 */
public class FLNsDeclInfoImpl implements FLNsDeclInfo {
	private PrefixNsMapImpl map = null;
	private String NS_DECL_NAME = "xmlns";

	public FLNsDeclInfoImpl() {
	}

	/**
	 * Constructs the namespace declaration information from an element and its 
	 * ancestor elements.
	 * @param element The element.
	 */
	public FLNsDeclInfoImpl(Element element) {
		// Walks from the element up through its ancestor elements and stops at the first parent
		// that is not an element, such as the document node.
		do {
			extractNamespaceDecl(element);
			
			Node parentNode = element.getParentNode();
			if (parentNode != null && parentNode.getNodeType()==Node.ELEMENT_NODE) {
				element = (Element) parentNode;
			} else {
				break;
			}			
		} while (true);
	}

	/**
	 * Extracts namespace declarations within an element.
	 * @param element The element to extract namespace declarations.
	 */
	private void extractNamespaceDecl(Element element) {
		NamedNodeMap attrs = element.getAttributes();
		int attrNum = attrs.getLength();
			
		for (int i=0; i<attrNum; i++) {
			Attr attr = (Attr) attrs.item(i);				
			String prefix = attr.getPrefix();
			String localName = attr.getLocalName();
			
			// An unprefixed attribute whose local name is xmlns declares the default namespace;
			// other unprefixed attributes are ignored.
			if (prefix == null) {
				if (NS_DECL_NAME.equals(localName)) {
					// The element is visited before its ancestors, so the nearest default
					// declaration wins and outer ones are skipped.
					if (map == null || map.getDefaultNamespace() == null) {
						setDefaultNamespace(attr.getValue());
					}	
				}								
			} else {
				if (NS_DECL_NAME.equals(prefix)) {
					// The same nearest-wins rule applies per prefix: an ancestor's binding never
					// replaces one already found closer to the element.
					if (map == null || map.getNamespace(localName) == null) {
						putNamespace(localName, attr.getValue());	
					}
				}								
			}
		}			
	}
		
	/**
	 * Sets the default namespace.
	 * @param namespaceURI The URI of the namespace to be set
	 * as the default namespace.
	 */		
	private void setDefaultNamespace(String namespaceURI) {
		if (map == null) {
			map = new PrefixNsMapImpl();
		}
		map.setDefaultNamespace(namespaceURI);
	}

	/**
	 * Adds a namespace mapping from the prefix to the namespace URI.
	 * @param prefix The prefix to be associated with the namespace URI.
	 * @param namespaceURI The URI of the namespace which is to be associated
	 * with the prefix.
	 * @throws IllegalArgumentException Raised when 'null' is passed as the
	 * arguments.
	 */			
	private void putNamespace(String prefix, String namespaceURI) {
		if (map == null) {
			map = new PrefixNsMapImpl();
		}
		map.putNamespace(prefix, namespaceURI);
	}

	public NamespacePrefixMap getNamespacePrefixMap() {
		return map;
	}
	
}
