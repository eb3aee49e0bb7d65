package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.dom.RootNode;
import com.belnonex.xml.xslt.om.NameTableImpl;
import com.belnonex.xml.xslt.om.NamespacePrefixMap;
import com.belnonex.xml.xslt.util.LocalizedMessageCreator;

import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

// Holds the namespace declarations used when evaluating XPath expressions.
//
public class NamespaceDeclarations {

  /**
   * The results of bind and unbind are reassigned here. This map is what XPath evaluation
   * receives.
   */
  private NamespacePrefixMap nsmap;

  /**
   * prefix_list and length track only prefixes added through add, in order, so xml and xmlns are
   * never listed. ns_table holds those prefixes plus xml and xmlns. The default namespace lives
   * only in nsmap.
   */
  private Vector prefix_list;
  private Hashtable ns_table;
  private int length;

  private DomQueryMgr query_mgr;

  private static final String XML_PR =
    "xml";
  private static final String XMLNS_PR =
    "xmlns";
  private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
  private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

  protected NamespaceDeclarations() {
    nsmap = new NameTableImpl().getEmptyNamespacePrefixMap();
    init();
  }

  /**
   * The empty map comes from the manager's name table.
   */
  protected NamespaceDeclarations(DomQueryMgr mgr) {
    query_mgr = mgr;
    nsmap = query_mgr.getEmptyNamespacePrefixMap();
    init();
  }

  private void init() {
    prefix_list = new Vector();
    ns_table = new Hashtable();
    nsmap = nsmap.bind(XML_PR, XML_NS);
    nsmap = nsmap.bind(XMLNS_PR, XMLNS_NS);
    ns_table.put(XML_PR, XML_NS);
    ns_table.put(XMLNS_PR, XMLNS_NS);
  }

  /**
   * add namespace declaration infomation.
   * A prefix and a uri set as arguments.
   * An empty prefix sets the default namespace.
   * Adding an already declared prefix with a different uri
   * throws an XPathException.
   */
  public void add(String prefix_str, String uri_str) throws XPathException
  {
    if(prefix_str == null) {
      prefix_str = "";
    }
    if(uri_str == null) {
      uri_str = "";
    }
    
    // An empty prefix replaces the default namespace with no conflict check.
    if(prefix_str.equals("")) {
      nsmap = nsmap.bindDefault(uri_str);
      return;
    } 
    // Re-adding a prefix with the same uri does nothing. This includes xml and xmlns, which are in
    // ns_table from the start.
    if(false == ns_table.containsKey(prefix_str)) {
      nsmap = nsmap.bind(prefix_str,uri_str);
      ns_table.put(prefix_str,uri_str);
      prefix_list.addElement(prefix_str);
      this.length++;
    } else {
      // same prefix and different uri ?
      // if yes, throw an Exception.
      if(!uri_str.equals((String)ns_table.get(prefix_str))) {
        String errMsg = LocalizedMessageCreator.createLocalMessage((short)0x1201,prefix_str,null);
        throw new XPathException(errMsg);
      }
    }
  }

  /**
   * get an uri declared with a prefix.
   * if the prefix is bound to an uri, return the uri,
   * if not, return null.
   */
  public String get(String prefix_str) {
    if(prefix_str == null) {
      prefix_str = "";
    }
    // A null or empty prefix looks up the default namespace.
    if(prefix_str.equals("")) {
      return nsmap.getDefaultNamespace();
    }
    return nsmap.getNamespace(prefix_str);
  }

  /**
   * remove a prefix and an uri added with the prefix.
   */
  public void remove(String prefix_str) {
    if(prefix_str == null) {
      prefix_str = "";
    }
    if(prefix_str.equals("")) {
      nsmap = nsmap.unbindDefault();
      return;
    }
    // xml and xmlns stay bound whatever the caller asks.
    if(prefix_str.equals(XML_PR) ||
       prefix_str.equals(XMLNS_PR)) {
      return;
    }
    nsmap = nsmap.unbind(prefix_str);
    ns_table.remove(prefix_str);
    prefix_list.removeElement(prefix_str);
    length--;
  }

  /**
   * All declartions are removed (initialized).
   * After called this method, the object has declaration of 
   * the namespace "xml" and "xmlns".
   */
  public void clear() {
    String target_pr;
    // Only prefixes added through add are unbound. xml and xmlns remain in both nsmap and
    // ns_table.
    for (int i=0; i<this.length; i++) {
      target_pr = (String)prefix_list.elementAt(i);
      nsmap = nsmap.unbind(target_pr);
      ns_table.remove(target_pr);
    }
    prefix_list.removeAllElements();
    this.length = 0;
  }

  /**
   * return the number of namespace declarations;
   */
  private int getLength() {
    return this.length;
  }

  /**
   * return the prefix at the argument's index position.
   */
  private String prefix(int i) {
    // An out-of-range index gives null rather than an exception.
    if(i < 0 || i >= this.length) {
      return null;
    }
    String ret;
    ret = (String)prefix_list.elementAt(i);
    return ret;
  }

  /**
   * return the current namespace prefix map.
   */
  protected NamespacePrefixMap getNamespacePrefixMap() {
    return nsmap;
  }

  /**
   * copy the namespace declarations of the node into this object.
   */
  void updateNsmapFromNode(Node node, boolean include_default_namespace)
                                              throws XPathException,Throwable {
    com.belnonex.xml.xslt.om.Node client_node = null;

    // A document node carries no declarations. Returning here also keeps getXtOmNode from seeing a
    // node whose owner document is null.
    if (node.getNodeType() == Node.DOCUMENT_NODE) {
      return;
    }
    client_node = getXtOmNode(node);

    NamespacePrefixMap client_nsmap = client_node.getNamespacePrefixMap();
    // Copies every explicit prefix except xml and xmlns. A prefix already declared with another
    // uri makes add throw. The default namespace is copied only when asked for and present.
    for(int i = 0;i < client_nsmap.getSize(); i++) {
      String client_prefix = client_nsmap.getPrefix(i); 
      if(!client_prefix.equals(XML_PR) &&
         !client_prefix.equals(XMLNS_PR) &&
         !client_prefix.equals("")) {
        add(client_prefix,client_nsmap.getNamespace(i));
      }
    }
    if(include_default_namespace) {
      String def_ns = client_nsmap.getDefaultNamespace();
      if(null != def_ns) {
        add("",def_ns);
      }
    }
  }

  /**
   * Builds a manager over an empty document only to obtain a RootNode, then rebinds it to the
   * node's owner document before wrapping the node.
   */
  com.belnonex.xml.xslt.om.Node getXtOmNode(Node node) throws Throwable {
    com.belnonex.xml.xslt.om.Node result;
    RootNode nsmgr;
    Document doc = null;
    try {
      DocumentBuilderFactory blderFactory;
      blderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder blder;
      blder = blderFactory.newDocumentBuilder();
      doc = blder.newDocument();
      DomQueryMgr tmp_mgr = new DomQueryMgr(doc);
      tmp_mgr.setRootNode(node.getOwnerDocument());
      nsmgr = tmp_mgr.rootNode;
    } catch(Throwable e) {
      throw e;
    }

    switch(node.getNodeType()) {
      case Node.ELEMENT_NODE:
        result = nsmgr.createElement(node);
        break;
      case Node.ATTRIBUTE_NODE:
        result = nsmgr.createAttribute(node);
        break;
      case Node.TEXT_NODE:
        result = nsmgr.createText(node);
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        result = nsmgr.createPI(node);
        break;
      case Node.COMMENT_NODE:
        result = nsmgr.createComment(node);
        break;
      case Node.DOCUMENT_NODE:
        result = nsmgr;
        break;
      default:
        result = null;
    }
    return result;
  }
}
