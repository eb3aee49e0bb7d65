/*
 * Records where a DOM node sits in one document, so that the node at the same place can be found
 * in another document of the same shape. The position is the node's index in a depth-first
 * pre-order walk over all nodes, plus the attribute's name when the target is an attribute. Both
 * walks visit children in the same order, so an index taken from one document lines up with the
 * other only when their trees match.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeLocator implements Serializable {
  private static final long serialVersionUID = 6987069472209667311L;

  /**
   * Pre-order index of the target, or of the element that owns the target attribute; the document
   * itself is 0.
   */
  private int m_elemIndex;
  private String m_attrNsURI;
  private String m_attrLName;

  public NodeLocator(Document doc, Node node) {
    // If the node is never found, the fields keep their defaults, and getNode then returns the
    // document itself.
    locateNode(doc, node, new Counter());
  }

  public Node getNode(Document doc) {
    return getNodeAt(doc, new Counter(m_elemIndex));
  }

  /**
   * Each visited node raises the counter only after its own check and its attributes' check, so an
   * attribute shares its element's index. Example: for a document whose root element has one text
   * child, the root gets 1 and the text gets 2.
   */
  private boolean locateNode(Node node, Node targetNode, Counter counter) {
    if (node == targetNode) {
      m_elemIndex = counter.getValue();
      m_attrNsURI = null;
      m_attrLName = null;
      return true;
    }

    NamedNodeMap atts = node.getAttributes();
    if (atts != null) {
      for (int i = 0, n = atts.getLength(); i < n; i++) {
        Node attr = atts.item(i);
        if (attr == targetNode) {
          m_elemIndex = counter.getValue();
          m_attrNsURI = Utils.getNonNullString(attr.getNamespaceURI());
          m_attrLName = Utils.getNonNullString(attr.getLocalName());
          // Attributes made without namespace support have no local name, so their node name is
          // kept instead.
          if (m_attrLName.length() == 0) {
            m_attrLName = attr.getNodeName();
          }
          return true;
        }
      }
    }

    counter.increment();
    NodeList children = node.getChildNodes();
    for (int i = 0, n = children.getLength(); i < n; i++) {
      boolean found = locateNode(children.item(i), targetNode, counter);
      if (found) {
        return found;
      }
    }
    return false;
  }

  /**
   * Mirrors locateNode by counting down once per visited node. At zero, the current node is the
   * target, or the attribute is looked up on it.
   */
  private Node getNodeAt(Node node, Counter counter) {
    if (counter.getValue() == 0) {
      if (m_attrNsURI == null || m_attrLName == null) {
        return node;
      }
      else {
        NamedNodeMap atts = node.getAttributes();
        if (atts != null) {
          Node attr = atts.getNamedItemNS(m_attrNsURI, m_attrLName);
          // An attribute with no namespace may have been created without namespace support, so a
          // plain name lookup is tried as well.
          if (attr == null && m_attrNsURI.length() == 0) {
            attr = atts.getNamedItem(m_attrLName);
          }
          return attr;
        }
        else {
          return null;
        }
      }
    }
    counter.decrement();

    NodeList children = node.getChildNodes();
    for (int i = 0, n = children.getLength(); i < n; i++) {
      Node n2 = getNodeAt(children.item(i), counter);
      if (n2 != null) {
        return n2;
      }
    }
    return null;
  }

  private static final class Counter {
    private int value;

    public Counter() {
      this(0);
    }

    public Counter(int value) {
      this.value = value;
    }

    public Counter increment() {
      this.value++;
      return this;
    }

    public Counter decrement() {
      this.value--;
      return this;
    }

    public int getValue() {
      return this.value;
    }
  }
}
