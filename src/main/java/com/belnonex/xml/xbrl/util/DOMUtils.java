/*
 * Static DOM helpers: collecting the text under a node, picking direct child elements by namespace
 * and local name, splitting a qualified name at its first colon, and finding the namespace bound
 * to a prefix by walking up from an element. getNamespaceURI uses normalizeSpace to trim each
 * xmlns value before testing it for emptiness.
 */
package com.belnonex.xml.xbrl.util;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class DOMUtils {
    
    /**
     * Namespace of xmlns:prefix attributes; getNamespaceURI looks prefixed declarations up under
     * it.
     */
    public static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/"; 
    
    public static final String getString(Node node) {
        
        // Text and CDATA nodes give their own value; any other node gives its children's text
        // concatenated depth first, so an element without text descendants gives an empty string.
        if (node.getNodeType() == Node.TEXT_NODE || 
            node.getNodeType() == Node.CDATA_SECTION_NODE) {
            return node.getNodeValue();
        }
        else {
            StringBuffer strBuf = new StringBuffer();
            NodeList nodeList = node.getChildNodes();
            for (int i=0; i<nodeList.getLength(); i++) {
                strBuf.append(getString(nodeList.item(i)));
            }
            return strBuf.toString();
        }
        
    }
    
    /**
     * This method may not be reliable and changed.
     */
    public static final NodeList getChildElementsByTagNameNS(Element parent, String ns, String localName) {
    	NodeListImpl elementList = new NodeListImpl();
    	// Only direct children are scanned, and matches keep their document order.
    	NodeList childNodes = parent.getChildNodes();
    	// larger child lists are matched through hash sets
    	if (childNodes.getLength() < 20) {
	    	for (int i=0; i<childNodes.getLength(); i++) {
	            Node child = childNodes.item(i);
	            if (child.getNodeType() == Node.ELEMENT_NODE) {
	                String childLocalName = child.getLocalName();
	                String childNS = child.getNamespaceURI();
	                if (childLocalName != null && 
	                    childLocalName.equals(localName)) {
	                    if (childNS == null && ns == null) {
	                        elementList.addNode(child);
	                    }
	                    else if (childNS != null && childNS.equals(ns)) {
	                        elementList.addNode(child);
	                    }
	                }
	            }
	        }
    	}
    	else {
    		Set nsSet = new HashSet();
    		Set localNameSet = new HashSet();
    		if (ns != null) nsSet.add(ns);
    		if (localName != null) localNameSet.add(localName);
	    	for (int i=0; i<childNodes.getLength(); i++) {
	            Node child = childNodes.item(i);
	            if (child.getNodeType() == Node.ELEMENT_NODE) {
	                String childLocalName = child.getLocalName();
	                String childNS = child.getNamespaceURI();
	                if (childLocalName != null && 
	                	localNameSet.contains(childLocalName)) {
	                    if (childNS == null && ns == null) {
	                        elementList.addNode(child);
	                    }
	                    else if (childNS != null && nsSet.contains(childNS)) {
	                        elementList.addNode(child);
	                    }
	                }
	            }
	        }
    	}
    	return elementList;
    }
    
    public static final Node getFirstNode(NodeList nodes) {
    	// Returns null for an empty list.
    	if (nodes.getLength() > 0) return nodes.item(0);
    	return null;
    }
    
    public static String getNamespacePrefix(String qName) {
        int colon = qName.indexOf(':');
        if (colon < 0) {
            // An unprefixed name yields an empty prefix, not null; e.g. 'xbrli:context' gives
            // 'xbrli', 'context' gives ''.
            return "";
        }
        else {
            return qName.substring(0, colon);
        }
    }
    
    public static final String getLocalName(String qName) {
    	// Everything after the first colon is kept, so 'a:b:c' gives 'b:c'.
    	int colon = qName.indexOf(':');
    	if (colon < 0) 
            return qName;
    	else 
            return qName.substring(colon + 1, qName.length());
    }

    public static final String getNamespaceURI(Element elem, 
                                               String prefix) {
        
        // Walks from elem up through its ancestors, stopping at the owning document or a null
        // parent; the first non-empty trimmed declaration wins, and null means none was found.
        Node pointer = elem;
        while (pointer != null) {
            if (pointer == elem.getOwnerDocument()) break;
            Element element = (Element) pointer;
            String ns;
            // An empty prefix reads the plain xmlns attribute; DOM returns an empty string for an
            // absent attribute, so the loop moves on.
            if (prefix.length() > 0) {
                ns = element.getAttributeNS(XMLNS_NS_URI, prefix);
                ns = normalizeSpace(ns);
            }
            else {
                ns = element.getAttribute("xmlns");
                ns = normalizeSpace(ns);
            }
            if (ns.length() > 0) {
                return ns;
            }
            pointer = pointer.getParentNode();
        }
        return null;
    }
    
    public static final String normalizeSpace(String str) {
        // Only leading and trailing characters at or below U+0020 are removed; inner whitespace
        // stays, and null passes through.
        if (str == null) return null;
        str = str.trim();
        return str;
    }
    
}
