/*
 * Parses a URI into a DOM Document with a namespace-aware, non-validating JAXP DocumentBuilder and
 * turns exceptions and null results into XLinkException codes. The constructor builds and
 * configures a default builder. setProperties or setDocumentBuilder may replace it afterwards.
 * build then parses with whichever builder is current, and that builder field is the only state
 * build reads.
 */
package com.belnonex.xml.xbrl.xlink.datamodel;

import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DomBuilderForXLink 
{
  private DocumentBuilder builder;
  private XLinkProperties prop;

  public DomBuilderForXLink() throws XLinkException
  {
    try
    {
         //---------------------------------------
         //  Build Factory for XLink
         //---------------------------------------
        DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
        // Coalescing merges CDATA sections into adjacent text nodes. Namespace awareness is needed
        // so that getAttributeNodeNS in XLinkNodeFinder can match xlink-namespaced attributes.
        fact.setCoalescing(true);
        fact.setNamespaceAware(true);
        fact.setValidating(false);
        // 外部エンティティは読み込まない (未対応のパーサーではそのまま続行)
        try
        {
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch(ParserConfigurationException pce)
        {
        }
        builder = fact.newDocumentBuilder();
        // The no-op handler neither prints nor rethrows errors and warnings. Anything the parser
        // itself throws still reaches the catch in build.
        builder.setErrorHandler( new ErrorHandler()
        {
            public void error(SAXParseException exception) throws SAXException { }
            public void fatalError(SAXParseException exception) throws SAXException { }
            public void warning(SAXParseException exception) throws SAXException { }
        }
        );
    }
    catch(Exception e)
    {
        throw new XLinkException((short)3, 12290);
    }

    if(null == builder)
    {
        throw new XLinkException((short)3, 12290);
    }
  }

  public void setProperties(XLinkProperties prop)
  {
    if(null == prop)
    {
        return;
    }

    this.prop = prop;
	  // A DocumentBuilder stored under this key replaces the one built in the constructor. A null
	  // prop leaves both the properties and the builder unchanged.
	  Object obj = this.prop.get( "http://www.belnonex.com/xml/xlink/parser" );
    if(null != obj)
    {
        builder = (DocumentBuilder)obj;
    }
  }

  public XLinkProperties getProperties()
  {
    return prop;
  }

  public void setDocumentBuilder(DocumentBuilder builder)
  {
    // Ignoring null keeps the invariant that builder is non-null once construction succeeds, since
    // setProperties also assigns only non-null values.
    if(null == builder)
    {
        return;
    }
    this.builder = builder;
  }

  public DocumentBuilder getDocumentBuilder()
  {
    return builder;
  }

  public Document build(String uri) throws XLinkException
  {
    Document ret =null;

    try
    {
        // parse(String) treats the argument as a URI. Any exception here becomes code 12292, and
        // so does a null result below.
        ret = builder.parse(uri);
    }
    catch(Exception e)
    {
        throw new XLinkException((short)3, 12292);
    }

    if(null == ret)
    {
        throw new XLinkException((short)3, 12292);
    }

    return ret;
  }
}
