package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.dom.XMLProcessorImpl;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
* An implementation of XMLProcessor that uses the JAXP
* DocumentBuilderFactory to create its XML Document Parser.
*/
class JAXP_ProcessorImpl extends XMLProcessorImpl {

  private final DocumentBuilderFactory blderFactory;

  public JAXP_ProcessorImpl() {
    // Namespace-aware so parsed nodes carry namespace URIs, and no DTD validation is done.
    blderFactory = DocumentBuilderFactory.newInstance();
    blderFactory.setNamespaceAware(true);
    blderFactory.setValidating(false);
    // Asks the parser not to load external general or parameter entities. If the first feature is
    // rejected, the second is not tried, the parser keeps its defaults and construction still
    // succeeds.
    try {
      blderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      blderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch(ParserConfigurationException e) {
      // parser does not support these features; keep its defaults
    }
  }

  public Document load(InputSource xml) throws IOException, SAXException {
    // a fresh DocumentBuilder is created for every load
    DocumentBuilder blder;
    try {
      blder = blderFactory.newDocumentBuilder();
    } catch(ParserConfigurationException e) {
        // A configuration failure returns null instead of throwing, so callers must check for
        // null.
        return null;
    }
    return blder.parse(xml);
  }

  /**
   * Lookup and invocation failures caught below return null rather than propagating.
   */
  public Element getElementById(org.w3c.dom.Document doc, String id) {
    // First try the DOM Level 2 method.
    Method meth;
    try {
      java.lang.Class docclass =
                java.lang.Class.forName("org.w3c.dom.Document");
      Class a1a[] = {java.lang.Class.forName("java.lang.String")};
      meth = docclass.getDeclaredMethod("getElementById", a1a);
    } catch (ClassNotFoundException e) {
      return null;
    } catch (NoSuchMethodException e) {
      meth = null; // Failed: try older method name
    }

    // Used only when Document has no getElementById(String). The class named below must then be
    // present, or the result is null.
    if (meth == null) {
      // Fall back to the "getElementExById" method, looked up
      // with reflection.
      try {
        java.lang.Class docclass =
                  java.lang.Class.forName("com.sun.xml.tree.DocumentEx");
        Class a1a[] = {java.lang.Class.forName("java.lang.String")};
        meth = docclass.getDeclaredMethod("getElementExById", a1a);
      } catch (ClassNotFoundException e) {
        return null;
      } catch (NoSuchMethodException e) {
        return null;
      }
    }

    Object o[] = new Object[1];
    o[0] = id;

    try {
      if (meth == null)
          return null;
      return (Element) meth.invoke(doc, o);
    } catch (InvocationTargetException e) {
      return null;
    } catch (IllegalAccessException e) {
      return null;
    }
  }
}
