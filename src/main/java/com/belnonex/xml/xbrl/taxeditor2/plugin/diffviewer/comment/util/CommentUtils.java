/*
 * Reads and writes a list of CommentPane.CommentLocation objects as XML, with one commentLocation
 * element per entry under a commentLocations root, each holding optional fileName, sysId and nsURI
 * text children. A single DocumentBuilder and Transformer, created once when the class loads,
 * serve both directions, which is why the two public methods are synchronized. Loading parses the
 * stream and maps each element to a location; saving builds a DOM of the same shape and writes it
 * through the identity transformer. Each public method closes its stream once its work succeeds.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.util;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.pane.CommentPane;
import com.belnonex.xml.xbrl.util.xml.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xml.EmptyErrorListener;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class CommentUtils {
    /**
     * These two objects are shared by every call; JAXP builders and transformers are not meant for
     * concurrent use, so access goes through the synchronized methods.
     */
    private static DocumentBuilder documentBuilder;
    private static Transformer transformer;
    
    static {
        // If any setup step throws, both fields are left null, and the load and save methods have
        // nothing to work with.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // refuse DOCTYPE declarations to prevent external entity resolution
            try {
                // A parser that does not recognise this feature throws; the exception is caught so
                // setup continues with the remaining settings.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            documentBuilder = factory.newDocumentBuilder();
            transformer = TransformerFactory.newInstance().newTransformer();
            // Errors reported while parsing and transforming go to the handler and listener set
            // here instead of the defaults.
            documentBuilder.setErrorHandler(new EmptyErrorHandler());
            transformer.setErrorListener(new EmptyErrorListener());
        } catch (Exception e) {
            documentBuilder = null;
            transformer = null;
        }
    }
    
    /**
     * loads list of comment location from XML
     */
    public static synchronized List loadCommentLocations(InputStream is) throws SAXException, IOException {
        Document document = documentBuilder.parse(new InputSource(is));
        // The stream is closed only after parse returns; the locations are then read from the
        // in-memory document.
        is.close();
        return readLocations(document);
    }
    
    /**
     * read location from document
     */
    private static List readLocations(Document document) throws IOException {
        List commentLocations = new ArrayList();
        Element rootElement = document.getDocumentElement();
        // Matches descendants at any depth in document order, so the returned list keeps the order
        // of entries in the file.
        NodeList commentLocationElements = rootElement.getElementsByTagName("commentLocation");
        int length = commentLocationElements.getLength();
        
        for (int i = 0; i < length; i++) {
            Element commentLocationElement = (Element)commentLocationElements.item(i);
            commentLocations.add(readLocation(commentLocationElement));
        }
        
        return commentLocations;
    }
    
    /**
     * gets comment location from element
     */
    private static CommentPane.CommentLocation readLocation(Element commentLocationElement) {
        CommentPane.CommentLocation commentLocation = new CommentPane.CommentLocation();
        // A missing child leaves that field null, and saving leaves out null fields, so a saved
        // location keeps the same fields when reloaded. For example, an entry saved with only
        // fileName "a.xsd" comes back with sysId and nsURI null.
        String fileName = getChildText(commentLocationElement, "fileName"); 
        String sysId = getChildText(commentLocationElement, "sysId"); 
        String nsURI = getChildText(commentLocationElement, "nsURI"); 
        
        commentLocation.m_fileName = fileName;
        commentLocation.m_sysId = sysId;
        commentLocation.m_nsURI = nsURI; 
        
        return commentLocation;
    }
    
    /**
     * saves list of comment locations to XML
     */
    public static synchronized void saveCommentLocations(List commentLocations, OutputStream os) throws SAXException, IOException {
        Document document = buildDocument(commentLocations);
        
        try {
            transformer.transform(new DOMSource(document), new StreamResult(os));
        } catch (TransformerException e) {
            // A SAXException nested in the TransformerException is rethrown as it is; any other
            // cause is wrapped, so callers see only SAXException or IOException.
            if (e.getException() instanceof SAXException) {
                throw (SAXException)e.getException();
            } else {
                throw new SAXException(e);
            }
        }
        
        os.close();
    }
    
    /**
     * creates document from list
     */
    private static Document buildDocument(List commentLocations) {
        Document document = documentBuilder.newDocument();
        Element rootElement = document.createElement("commentLocations");
        document.appendChild(rootElement);
        // This attribute is written on save but not checked when loading.
        rootElement.setAttribute("version", "1.0");
        int locationsSize = commentLocations.size();
        
        for (int i = 0; i < locationsSize; i++) {
            // Entries are written in list order, and an entry that is not a
            // CommentPane.CommentLocation fails the cast; an empty list gives a root with no
            // children.
            rootElement.appendChild(createLocationElement(document, (CommentPane.CommentLocation)commentLocations.get(i)));
        }
        
        return document;
    }
    
    /**
     * creates element
     */
    private static Element createLocationElement(Document document, CommentPane.CommentLocation commentLocation) {
        Element locationElement = document.createElement("commentLocation");
        String fileName = commentLocation.m_fileName;
        String sysId = commentLocation.m_sysId;
        String nsURI = commentLocation.m_nsURI;
        
        if (fileName != null) {
            locationElement.appendChild(createTextElement(document, "fileName", fileName));
        }
        
        if (sysId != null) {
            locationElement.appendChild(createTextElement(document, "sysId", sysId));
        }
        
        if (nsURI != null) {
            locationElement.appendChild(createTextElement(document, "nsURI", nsURI));
        }
        
        return locationElement;
    }
    
    /**
     * gets child text of tag name
     */
    private static String getChildText(Element element, String tagName) {
        return getChildTextOrDefault(element, tagName, null);
    }
    
    /**
     * gets child text of tag name.
     * if tag name is not found, returns default value passed
     */
    private static String getChildTextOrDefault(Element element, String tagName, String defaultValue) {
        // The default applies only when no element of that name exists anywhere under the parent;
        // an element that exists but is empty still goes through XMLUtils.getString.
        Element child = findFirstChild(element, tagName);
        return child != null ? XMLUtils.getString(child) : defaultValue;
    }
    
    /**
     * finds child element from tag name
     */
    private static Element findFirstChild(Element parent, String tagName) {
        // Searches all descendants, not only direct children, and takes the first match in
        // document order.
        NodeList nodes = parent.getElementsByTagName(tagName);
        return nodes.getLength() > 0 ? (Element)nodes.item(0) : null;
    }
    
    /**
     * creates text element
     */
    private static Element createTextElement(Document document, String name, String value) {
        Element element = document.createElement(name);
        Text text = document.createTextNode(value);
        element.appendChild(text);
        return element;
    }
}
