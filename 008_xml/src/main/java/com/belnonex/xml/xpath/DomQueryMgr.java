/*
 * Evaluates XPath expressions against W3C DOM nodes by wrapping each node in an XT object-model
 * node bound to one RootNode, then passing it to the inherited getNodesWithXPath,
 * getNumberWithXPath, getBooleanWithXPath and getStringWithXPath. Each public query method
 * converts its DOM node with getXtOmNode first. When the expression text contains here() and hdlr
 * is null, it calls setHereNode, which searches the whole document for the node holding the
 * expression and makes that the here() context. Node-set results come back as a DomNodeEnumeration
 * that unwraps each XT node to its DOM node. rootNode is shared by all conversions and can be
 * replaced through setRootNode.
 */
package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.dom.NodeBase;
import com.belnonex.xml.xslt.dom.RootNode;
import com.belnonex.xml.xslt.om.NamespacePrefixMap;
import com.belnonex.xml.xslt.om.NodeIterator;
import com.belnonex.xml.xslt.om.XSLException;
import com.belnonex.xml.xslt.util.LocalizedMessageCreator;

import java.util.Enumeration;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

// A QueryMgr instance is bound to an XT dom RootNode.
//
class DomQueryMgr extends OmQueryMgrBase {

  /**
   * Every XT node built by getXtOmNode and getHereXtOmNode is created through this root, so it
   * must wrap the document the queried nodes belong to.
   */
  RootNode rootNode;

  public DomQueryMgr(Document doc) {
    JAXP_ProcessorImpl proc = new JAXP_ProcessorImpl();
    // Builds the root over the given document with a fresh JAXP processor, the inherited load
    // context and name table.
    rootNode = new RootNode(doc, proc, new OmQueryMgrBase.MyLoadContext(), nametbl, (String) null, 0);

    // The initial prefix map already binds the xml and xmlns prefixes to their fixed namespace
    // URIs.
    init_nsmap = nametbl.getEmptyNamespacePrefixMap().bind("xml", "http://www.w3.org/XML/1998/namespace")
        .bind("xmlns", "http://www.w3.org/2000/xmlns/");
  }

  /**
   * Rebinds rootNode to another document with a new processor; init_nsmap is left as the
   * constructor set it.
   */
  protected void setRootNode(Document doc) {
    JAXP_ProcessorImpl proc = new JAXP_ProcessorImpl();
    rootNode = new RootNode(doc, proc, new OmQueryMgrBase.MyLoadContext(), nametbl, (String) null, 0);
  }

  protected void setRootNodeNSPrefixMap(NamespacePrefixMap nspmap) {
    rootNode.setNamespacePrefixMap(nspmap);
  }

  // create and return a new XPathContext.
  //
  public XPathContextBase createXPathContextBase() {
    XPathContextBase ctx;
    ctx = new XPathContextBase(this);
    return ctx;
  }

  // create and return a new XPathContext.
  //
  public XPathContextBase createXPathContextBase(Node node, NamespacePrefixMap nspmap) {
    XPathContextBase ctx;
    ctx = new XPathContextBase(this, node, nspmap);
    return ctx;
  }

  // create and return a new XPathContext.
  //
  public XPathContextBase createXPathContextBase(Node node, NamespacePrefixMap nspmap, int pos, int size) {
    XPathContextBase ctx;
    ctx = new XPathContextBase(this, node, nspmap, pos, size);
    return ctx;
  }


  /**
   * Each result type (node set, number, boolean, string) has three overloads: node only, node plus
   * prefix map, or a context that also supplies position and size.
   */
  public Enumeration getNodesByXPath(Node node, String expr) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    // Only the exact substring here() triggers the search; the check runs before evaluation so the
    // here() context is in place when the expression is evaluated.
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return new DomNodeEnumeration(getNodesWithXPath(node1,expr));
  }

  public Enumeration getNodesByXPath(Node node, String expr, NamespacePrefixMap nspmap) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return new DomNodeEnumeration(getNodesWithXPath(node1,expr,nspmap));
  }

  public Enumeration getNodesByXPath(String expr, XPathContextBase ctx) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(ctx.getDomNode());
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    // The context's prefix map, position and size are passed on, so predicates like position() see
    // the caller's values rather than defaults.
    return new DomNodeEnumeration(getNodesWithXPath(node1,expr,ctx.getNamespacePrefixMap(),ctx.getPosition(),ctx.getSize(),ctx));
  }

  public double getNumberByXPath(Node node, String expr) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getNumberWithXPath(node1,expr);
  }

  public double getNumberByXPath(Node node, String expr, NamespacePrefixMap nspmap) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getNumberWithXPath(node1,expr,nspmap);
  }

  public double getNumberByXPath(String expr, XPathContextBase ctx) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(ctx.getDomNode());
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getNumberWithXPath(node1,expr,ctx.getNamespacePrefixMap(),ctx.getPosition(),ctx.getSize(),ctx);
  }

  public boolean getBooleanByXPath(Node node, String expr) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getBooleanWithXPath(node1,expr);
  }

  public boolean getBooleanByXPath(Node node, String expr, NamespacePrefixMap nspmap) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getBooleanWithXPath(node1,expr,nspmap);
  }

  public boolean getBooleanByXPath(String expr, XPathContextBase ctx) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(ctx.getDomNode());
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getBooleanWithXPath(node1,expr,ctx.getNamespacePrefixMap(),ctx.getPosition(),ctx.getSize(),ctx);
  }

  public String getStringByXPath(Node node, String expr) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getStringWithXPath(node1,expr);
  }

  public String getStringByXPath(Node node, String expr, NamespacePrefixMap nspmap) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(node);
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getStringWithXPath(node1,expr,nspmap);
  }

  public String getStringByXPath(String expr, XPathContextBase ctx) throws XSLException {
    com.belnonex.xml.xslt.om.Node node1 = getXtOmNode(ctx.getDomNode());
    if(expr.indexOf("here()") != -1) {  
      if(hdlr == null) {
        setHereNode(node1,expr);
      }
    }
    return getStringWithXPath(node1,expr,ctx.getNamespacePrefixMap(),ctx.getPosition(),ctx.getSize(),ctx);
  }

  public NamespacePrefixMap getEmptyNamespacePrefixMap() {
    return nametbl.getEmptyNamespacePrefixMap();
  }



  /**
   * Maps a DOM node to its XT counterpart by node type; a document node maps to rootNode itself.
   */
  com.belnonex.xml.xslt.om.Node getXtOmNode(Node node) {
    com.belnonex.xml.xslt.om.Node result;
    switch(node.getNodeType()) {
      case Node.ELEMENT_NODE:
        result = rootNode.createElement(node);
        break;
      case Node.ATTRIBUTE_NODE:
        result = rootNode.createAttribute(node);
        break;
      case Node.TEXT_NODE:
        result = rootNode.createText(node);
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        result = rootNode.createPI(node);
        break;
      case Node.COMMENT_NODE:
        result = rootNode.createComment(node);
        break;
      case Node.DOCUMENT_NODE:
        result = rootNode;
        break;
      // Any other type, such as CDATA or an entity reference, yields null, which the query methods
      // pass on unchecked.
      default:
        result = null;
    }
    return result;
  }

  /**
   * Reads one node ahead: next_domnode holds the node the next nextElement call will return, and
   * null marks the end.
   */
  private class DomNodeEnumeration implements Enumeration {
    final NodeIterator iter;
    Node next_domnode;

    DomNodeEnumeration(NodeIterator iter1) {
      iter = iter1;
      NodeBase node;
      try {
        // An XSLException while fetching simply ends the enumeration, so a failing selection looks
        // like an empty result.
        node = (NodeBase) iter.next();
      } catch(XSLException e) {
        // error in xpath selection? just ignore and quit.
        node = null;
      }
      if (node == null)
        next_domnode = null;
      else
        next_domnode = node.domNode;
    }

    /**
     * Returns the prefetched node, then fetches the following one; once the end is reached,
     * further calls return null.
     */
    public Object nextElement() {
      Node result_domnode = next_domnode;
      try {
        NodeBase node = (NodeBase) iter.next();
        if(node == null)
          next_domnode = null;
        else
          next_domnode = node.domNode;
      } catch (XSLException e) {
      // error in xpath selection? just ignore and quit.
        next_domnode = null;
      }
      return result_domnode;
    }

    public boolean hasMoreElements() {
      return next_domnode != null;
    }
  }

  // Finds the node whose value contains the expression and uses it as the here() context.
  private void setHereNode(com.belnonex.xml.xslt.om.Node node, String str) throws XSLException {
    // The search runs only while no here node is set yet, so later queries reuse the first match.
    if(hereNode == null) {
      // Collects every node and every attribute of the document, starting from the root of the
      // given node.
      DomNodeEnumeration dne = new DomNodeEnumeration(getNodesWithXPath(node.getRoot(),"//. | //@* "));
      NodeSet ns = new NodeSet(dne);

      // Whitespace is stripped from both the expression and each node value before comparing, so
      // "a / b" matches a value of "a/b".
      String selXPath = StrSpaceDel(str);
      
      for(int i=0; i<ns.getLength(); i++) {
        Node dNode = ns.item(i);
        String tmpStr = StrSpaceDel(dNode.getNodeValue());
        if(tmpStr != null) {
          // The first node in document-order result whose whitespace-free value contains the
          // expression wins, and the loop stops there.
          if(tmpStr.indexOf(selXPath) != -1) {
            com.belnonex.xml.xslt.om.Node node1 = getHereXtOmNode(dNode);
            setHereContext(node1);
            break;
          }
        }
      }

      // If no match set hereNode, a localized XSLException is thrown and the query is not
      // evaluated.
      if(hereNode == null) {
        String errStr = LocalizedMessageCreator.createLocalMessage((short)0x1029);
        throw new XSLException(errStr);
      }
    }
  }

  /**
   * Unlike getXtOmNode, a text node is mapped to its parent element, and PI, comment and document
   * nodes give null.
   */
  private com.belnonex.xml.xslt.om.Node getHereXtOmNode(Node node) {
    com.belnonex.xml.xslt.om.Node result;
    switch(node.getNodeType()) {
      case Node.ELEMENT_NODE:
        result = rootNode.createElement(node);
        break;
      case Node.ATTRIBUTE_NODE:
        result = rootNode.createAttribute(node);
        break;
      case Node.TEXT_NODE:
        result = rootNode.createElement(node.getParentNode());
        break;
      default:
        result = null;
    }
    return result;
  }

  /**
   * Removes every run of spaces, tabs, newlines, carriage returns and form feeds; for example "a
   * b\n c" becomes "abc", and null stays null.
   */
  private String StrSpaceDel(String str) {
    if(str != null) {
      StringTokenizer st = new StringTokenizer(str);
      StringBuffer tmpStb = new StringBuffer();
      String ret = "";
      while(st.hasMoreTokens()) {
        tmpStb.append(st.nextToken());
      }
      ret = tmpStb.toString();
      return ret;
    } else {
      return null;
    }
  }

}
