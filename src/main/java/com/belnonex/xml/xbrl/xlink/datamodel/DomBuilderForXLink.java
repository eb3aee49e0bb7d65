/*
 * Builds namespace-aware DOM documents with coalesced text from URIs for XLink processing. The
 * constructor configures a JAXP DocumentBuilder, and setProperties or setDocumentBuilder may later
 * replace it. build parses through whichever builder is current, so a replacement applies to every
 * later call, and any failure comes out as an XLinkException.
 */
package com.belnonex.xml.xbrl.xlink.datamodel;

import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DomBuilderForXLink {
  
  private DocumentBuilder documentBuilder;
  private XLinkProperties properties;
  
  public DomBuilderForXLink() throws XLinkException{
    try {
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      documentBuilderFactory.setCoalescing(true);
      documentBuilderFactory.setNamespaceAware(true);
      documentBuilderFactory.setValidating(false);
      // These three features stop the parser from loading external general entities, external
      // parameter entities and external DTDs.
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      documentBuilder = documentBuilderFactory.newDocumentBuilder();
      // パースエラーはすべて無視する
      documentBuilder.setErrorHandler(new ErrorHandler() {
        
        public void error(SAXParseException exception) throws SAXException {
        }
        
        public void fatalError(SAXParseException exception) throws SAXException {
        }
        
        public void warning(SAXParseException exception) throws SAXException {
        }
        
      });
    } catch (Exception e) {
      throw new XLinkException((short) 3, 12290);
    }
    // The factory could return null without throwing. Both cases raise the same exception.
    if (null == this.documentBuilder) {
      throw new XLinkException((short) 3, 12290);
    }
  }
  
  public void setProperties(XLinkProperties properties) {
    if (null == properties) {
      return;
    }
    this.properties = properties;
    // A value stored under this key replaces the current builder. It must be a DocumentBuilder, or
    // the cast throws ClassCastException.
    Object tmp = properties.get("http://www.belnonex.com/xml/xlink/parser");
    if (null != tmp){
      this.documentBuilder = (DocumentBuilder)tmp;
    }
  }
  
  public XLinkProperties getProperties() {
    return this.properties;
  }
  
  public void setDocumentBuilder(DocumentBuilder documentBuilder) {
    // Null is ignored here and in setProperties, so the builder field stays non-null once
    // construction succeeds.
    if (null == documentBuilder) {
      return;
    }
    this.documentBuilder = documentBuilder;
  }
  
  public DocumentBuilder getDocumentBuilder() {
    return this.documentBuilder;
  }
  
  public Document build(String uriName) throws XLinkException {
    try {
      Document document = this.documentBuilder.parse(uriName);
      if (null == document) {
        throw new XLinkException((short) 3, 12292);
      }
      return document;
    } catch (Exception e) {
      throw new XLinkException((short) 3, 12292);
    }
  }
  
}
