/*
 * Wraps a DOM DocumentFragment of documentation content together with its language code. The
 * constructor classifies the content once, as plain text or as containing markup. getDataAsString
 * later flattens the whole tree to text. The constructor checks only the fragment's direct
 * children, while the flattening walks every level.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRDocumentationTypeData;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LRRDocumentationTypeDataImpl
    implements LRRDocumentationTypeData {
  private DocumentFragment data = null;
  /**
   * Fixed at construction, so later edits to the fragment do not change isXHTMLData.
   */
  private boolean isComplex = false;
  private String lang = null;

  public LRRDocumentationTypeDataImpl(DocumentFragment data, String lang) {
    this.data = data;
    this.lang = lang;
    /* check the data, a complex data is one with at least one child
       that is not a text, CDATA, comment or processing instruction node
     */
    NodeList nodes = data.getChildNodes();
    // A null fragment throws NullPointerException at getChildNodes above.
    for (int i = 0; i < nodes.getLength(); i++) {
      Node nd = nodes.item(i);
      if (nd.getNodeType() != Node.CDATA_SECTION_NODE &&
          nd.getNodeType() != Node.TEXT_NODE &&
          nd.getNodeType() != Node.COMMENT_NODE &&
          nd.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE) {
        // The loop does not stop here, and any single qualifying child makes the data complex. For
        // example, text, an element, then text gives true. A fragment holding only text and a
        // comment gives false.
        isComplex = true;
      }
    }
  }

  /**
   * Concatenates text and CDATA values in document order and descends into elements. Comments,
   * processing instructions and other node types add nothing. For example, <p>a<b>b</b></p>c
   * yields "abc".
   */
  private String getDataAsStringSub(NodeList nodes) {
    String result = "";
    for (int i = 0; i < nodes.getLength(); i++) {
      Node currentNode = nodes.item(i);
      switch (currentNode.getNodeType()) {
        case Node.ELEMENT_NODE:
          NodeList children = currentNode.getChildNodes();
          result += getDataAsStringSub(children);
          break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
          result += currentNode.getNodeValue();
          break;
      }
    }
    return result;
  }

  public String getDataAsString() {
    return getDataAsStringSub(data.getChildNodes());
  }

  public DocumentFragment getData() {
    return data;
  }

  /**
   * True when the constructor found a direct child that is not text, CDATA, a comment or a
   * processing instruction.
   */
  public boolean isXHTMLData() {
    return isComplex;
  }

  public String getLanguage() {
    return lang;
  }
}
