/*
 * Loads XML documents as DOM trees with caching and runs structural checks on parsed schemas and
 * linkbases. Parsing goes through parseInternal, which tries a bundled source, then an optional
 * entity resolver, then a second bundled source or the location itself as a URL. The result is
 * cached by location in one table that both builders share. parseWithComments keeps comment nodes
 * and builds its parser lazily on first use, while parse uses the comment-stripping builder made
 * in the constructor. The check methods take an already parsed Document and return a boolean
 * verdict about its root element and descendants.
 */
package com.belnonex.xml.xbrl.frta.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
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
	
	/**
	 * These names are compared against getNamespaceURI and getLocalName, so matching relies on
	 * documents being parsed namespace-aware, as both builders are.
	 */
	static String schemaNamespace = "http://www.w3.org/2001/XMLSchema";
	static String schemaElementName = "schema";
	static String redefineElementName = "redefine";
	static String linkbaseNamespace = "http://www.xbrl.org/2003/linkbase";
	static String linkbaseElementName = "linkbase";
	
    private DocumentBuilder nonCommentDocumentBuilder;
    private DocumentBuilder commentDocumentBuilder = null;
    private Transformer transformer;
    private XBRLEntityResolver entityResolver;
        
    /**
     * Keyed by the location string alone, not by base, so two calls with the same location and
     * different bases get the same cached Document until clearCache empties it.
     */
    private Hashtable documentCache = new Hashtable();
    
    /**
     * Builds the comment-stripping parser: CDATA is merged into text, entity references are
     * expanded, and external general and parameter entities and external DTDs are not loaded. If
     * any step throws, the stack trace is printed and the fields not yet assigned stay null.
     */
    public XMLDocumentManager() {
        try {
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            documentbuilderfactory.setCoalescing(true);
            documentbuilderfactory.setExpandEntityReferences(true);
            documentbuilderfactory.setIgnoringComments(true);
            documentbuilderfactory.setIgnoringElementContentWhitespace(false);
            documentbuilderfactory.setNamespaceAware(true);
            documentbuilderfactory.setValidating(false);
            documentbuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentbuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentbuilderfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            nonCommentDocumentBuilder = new URLDocumentBuilder(documentbuilderfactory.newDocumentBuilder());
            TransformerFactory transformerfactory = TransformerFactory.newInstance();
            // The transformer is used only in parseInternal, to turn non-DOM resolver sources into
            // input sources.
            transformer = transformerfactory.newTransformer();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
    
    public Document parseWithComments(String location, String base) throws SAXException, java.io.IOException {
        // Built on the first call only and reused afterwards; the settings match the constructor's
        // except that comments are kept.
        if(commentDocumentBuilder == null) {
            try {
                DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
                documentbuilderfactory.setCoalescing(true);
                documentbuilderfactory.setExpandEntityReferences(true);
                documentbuilderfactory.setIgnoringComments(false);
                documentbuilderfactory.setIgnoringElementContentWhitespace(false);
                documentbuilderfactory.setNamespaceAware(true);
                documentbuilderfactory.setValidating(false);
                documentbuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentbuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                documentbuilderfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                commentDocumentBuilder = new URLDocumentBuilder(documentbuilderfactory.newDocumentBuilder());
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        return parseInternal(location, base, commentDocumentBuilder);
    }
    
    public Document parse(String location, String base) throws SAXException, java.io.IOException {
        return parseInternal(location, base, nonCommentDocumentBuilder);
    }
    
    /**
     * Resolution order matters: a cache hit returns at once. Otherwise the bundled source is
     * parsed, and a resolver source, if any, then replaces it. Only when both give nothing are
     * XBRLFilesNC or the plain location tried. A null or empty location fails with
     * FileNotFoundException before the cache is touched.
     */
    public Document parseInternal(String location, String base, DocumentBuilder builder) throws SAXException, java.io.IOException {
        if(location == null || location.length() == 0) {
            throw new FileNotFoundException(location);
        }
        Document document = null;
    	document = (Document)documentCache.get(location);
        if (document != null) return document;        
    	InputSource inputSource = null;
        // A null result skips this step and leaves document null for the later steps.
        inputSource = XBRLFiles.getSchemaInputSource(base, location);
        if(inputSource != null) {
            document = builder.parse(inputSource);
      		documentCache.put(location, document);
        }
        // a source from the entity resolver takes precedence over the bundled file
        if (entityResolver != null) {
        	Source source = entityResolver.resolveInputEntity(base, location);
        	if (source != null) {
        		if (source instanceof javax.xml.transform.dom.DOMSource) {
        			document = (Document)((DOMSource)source).getNode();
        			// A DOM supplied by the resolver is returned as is and not cached. Removing
        			// the entry also drops any bundled copy stored just above, so the next call
        			// for this location asks the resolver again.
        			documentCache.remove(location);
        		} else {
        			// Other Source kinds are converted through XMLUtils with the shared
        			// transformer; a null InputSource leaves any bundled document in place.
        			inputSource = XMLUtils.sourceToInputSource(source, transformer);
        			if (inputSource != null) {
                        document = builder.parse(inputSource);
                  		documentCache.put(location, document);
        			}
        		}
        	}
        }
        if (document == null) {
            inputSource = XBRLFilesNC.getSchemaInputSource(base, location);
            if(inputSource != null) {
                document = builder.parse(inputSource);
          		documentCache.put(location, document);
            } else {
                String url = location;
                // If the location cannot be made absolute, the raw string is parsed as given; a
                // failing parse throws SAXException or IOException and nothing is cached.
                url = Utils.toAbsoluteURIString(url);
                if(url == null) {
                    url = location;
                }
                document = builder.parse(url);
          		documentCache.put(location, document);
            }
        }
        return document;
    }

    public void clearCache(){
    	documentCache.clear();
    }

    /**
     * 
     * @param doc
     * @param prefixBaseMap
     * @return true 対象スキーマのプレフィックス・ベースが変更されている。
     * @return false 対象スキーマのプレフィックス・ベースが変更されていない。
     */
    public boolean checkPrefixMap(Document doc, Hashtable prefixBaseMap){
    	   
    	// prefixBaseMap maps a namespace URI to its expected prefix, with the empty string
    	// standing for the default declaration. In a namespace-aware DOM, xmlns:p has prefix xmlns
    	// and local name p, while a plain xmlns has a null prefix and local name xmlns, which is
    	// why two tests are made. Example: with map {N: "ex"}, the attribute xmlns:other="N" gives
    	// true, and xmlns="N" also gives true since "ex" is not empty. Namespaces absent from the
    	// map are ignored, and every attribute is scanned.
    	boolean isPrefixChanged =false;
    	
    	Element root = doc.getDocumentElement();
    	
        NamedNodeMap attrs = root.getAttributes();
        for (int i=0; i<attrs.getLength(); i++){
        	Attr attr = (Attr)attrs.item(i);
        	String prefix = attr.getPrefix();
        	String localName = attr.getLocalName();
        	if ("xmlns".equals(prefix)){
        		String xbrlPrefix = (String)prefixBaseMap.get(attr.getValue());
        		if ((xbrlPrefix != null) && (!(xbrlPrefix.equals(localName)))){
        			isPrefixChanged = true;
        		}
        	}
        	if ("xmlns".equals(localName)){
        		String xbrlPrefix = (String)prefixBaseMap.get(attr.getValue());
        		if ((xbrlPrefix != null) && (!(xbrlPrefix.equals("")))){
        			isPrefixChanged = true;
        		}
        	}
        }
        return isPrefixChanged;
    }
    
    /**
     * 
     * @param doc
     * @param namespace
     * @return false 重複あり。
     * @return true 重複なし。
     */
    public boolean checkDuplicateNSDecl(Document doc, String namespace){
    	
    	// Counts root attributes whose qualified name starts with xmlns and whose value equals
    	// namespace, returning false at the second one. Example: xmlns:a="N" xmlns:b="N" gives
    	// false, while one declaration or none gives true. Only the root is examined, and
    	// namespace must be non-null because equals is called on it.
    	boolean result = true;
    	boolean isNamespacePrefixExist =false;
        Element root = doc.getDocumentElement();
        NamedNodeMap attrs = root.getAttributes();
        for (int i=0; i<attrs.getLength(); i++){
        	Attr attr = (Attr)attrs.item(i);
        	if (attr.getName().startsWith("xmlns")){
        		if (namespace.equals(attr.getValue())){
        			if (!isNamespacePrefixExist){
        				isNamespacePrefixExist = true;
        			}else{
        				result = false;
        				break;
        			}
        		}
        	}
        }
        return result;
    }
    
    /**
     * 
     * @param doc
     * @return true if every element in the tree that has an xlink:type attribute is in the linkbase namespace
     */
    public boolean checkOtherLink(Document doc){
    	Element root = doc.getDocumentElement();
    	return isOnlyLinkbaseTree(root);
    }
    
    private boolean isOnlyLinkbaseTree(Element elem){
    	// Depth-first: an element carrying xlink:type outside the linkbase namespace fails at once
    	// and its children are not visited. Other elements pass, and the first failing child ends
    	// the walk; elements without xlink:type may be in any namespace.
    	boolean result = false;
        if (elem.getAttributeNodeNS("http://www.w3.org/1999/xlink","type") != null &&
                !"http://www.xbrl.org/2003/linkbase".equals(elem.getNamespaceURI())){
          	return result;
        }else{
        	result = true;
            if (elem.hasChildNodes()) {
                NodeList nl = elem.getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                    Node node = nl.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                    	result =  isOnlyLinkbaseTree((Element)node);
                        if (!result) break;
                    }
                } 
            }else result = true;
        }
        return result;
    }
    
    /**
     * 
     * @param doc
     * @return true if the root is an xs:schema element with no nested xs:schema element
     */
    public boolean checkRootSchema(Document doc){
       	Element root = doc.getDocumentElement(); 
    	String ns = root.getNamespaceURI();
    	String ln = root.getLocalName();
    	boolean result = false;
    	if (schemaElementName.equals(ln) &&
    		    schemaNamespace.equals(ns))
    		result = hasNoNestedSchema(root);
    	return result;
    }

    /**
     * Visits the descendants of elem depth-first, not elem itself, and stops at the first
     * xs:schema found at any depth; an element with no children yields true.
     */
    private boolean hasNoNestedSchema(Element elem){
    	boolean result = true;
        if (elem.hasChildNodes()) {
            NodeList nl = elem.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                	if (schemaElementName.equals(node.getLocalName()) &&
                		schemaNamespace.equals(node.getNamespaceURI())){
                		result =  false; break;
                	}
                	result =  hasNoNestedSchema((Element)node);
                	if (!result) break;
                }
            } 
        }
    	return result;
    }
    
    /**
     * 
     * @param doc
     * @return true if all extended links directly under the root share the same name and namespace
     */
    public boolean checkOnlyOneTypeExtendedLink(Document doc){

    	// Only direct children of the root whose xlink:type is extended are compared, and the
    	// first one fixes the name and namespace every later one must match. Example:
    	// link:labelLink followed by link:presentationLink gives false. A root with no extended
    	// links gives true. A later link with a null local name gives false, and two links that
    	// both lack a namespace count as matching.
    	boolean result = true;
    	
    	Element root = doc.getDocumentElement();

    	Hashtable prefixMap = new Hashtable();
    	
    	String extLinkName = "";
    	String extLinkNamespace = "";
    	
    	boolean firstLink = true;
		
        if (root.hasChildNodes()) {
            NodeList nl = root.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);                
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                	Element ce = (Element)node;
                	Attr linkAttr = ce.getAttributeNodeNS("http://www.w3.org/1999/xlink","type");
                	if (linkAttr != null && "extended".equals(linkAttr.getValue())){
                		if (firstLink){
                			extLinkName = ce.getLocalName();
                			extLinkNamespace = ce.getNamespaceURI();
                			firstLink = false;
                		}else{
                			String name = ce.getLocalName();
                			String namespace = ce.getNamespaceURI();
                			if (name != null){
                    			if (!name.equals(extLinkName)){
                    				result = false; 
                    				break;
                    			}else{
                    				if (extLinkNamespace != null){
                    					if (!extLinkNamespace.equals(namespace)){
                    						 result = false; 
                    						 break;
                    					} 
                    				}else{
                    					if (namespace != null){
                       					 	result = false; 
                       					 	break;
                 					} 
                    				}
                    			}
                			}else{
                				result = false; 
               					break;
                			}
                		}
                	}
                }
            } 
        }   	
    	return result;
    }
    
    /**
     * 
     * @param doc
     * @return true if the root is a link:linkbase element
     */
    public boolean checkLinkbaseRoot(Document doc){
       	Element root = doc.getDocumentElement(); 
    	String ns = root.getNamespaceURI();
    	String ln = root.getLocalName();
    	boolean result = false;
    	if (linkbaseElementName.equals(ln) &&
    		    linkbaseNamespace.equals(ns)) result = true;
    	return result;
    }

    public XBRLEntityResolver getEntityResolver() {
        return entityResolver;
    }
    
    /**
     * Once set, the resolver is consulted on every uncached parse; setting null turns that step
     * off.
     */
    public void setEntityResolver(XBRLEntityResolver entityresolver) {
        entityResolver = entityresolver;
    }


}
