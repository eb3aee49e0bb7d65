/*
 * Holds an ordered list of DOM nodes in a growable array, filled once at construction from an
 * enumeration or a single node.
 */
package com.belnonex.xml.xpath;

import java.util.Enumeration;

import org.w3c.dom.Node;

public class NodeSet {

  private Node[] m_nodes;
  private int m_size;

  public NodeSet(final Enumeration enumeration) {
    while(enumeration.hasMoreElements()) {
      addElement((Node) enumeration.nextElement());
    }
  }

  public NodeSet(final Node node) {
    addElement(node);
  }

  public int getLength() {
    return m_size;
  }

  /**
   * Out-of-range indexes return null; an empty set also returns null for index 0.
   */
  public Node item(int index) {
     if(index < 0 || index >= m_size)
       return null;
     else
       return m_nodes[index];
   }

  private void addElement(Node value) {
    // The array starts at 10 slots and doubles when full, so the eleventh node grows it from 10 to
    // 20.
    if(null == m_nodes) {
      m_nodes = new Node[10];
    } else if((m_size + 1) > m_nodes.length) {
      Node snodes[] = new Node[m_nodes.length * 2];
      System.arraycopy(m_nodes, 0, snodes, 0, m_nodes.length);
      m_nodes = snodes;
    }
    m_nodes[m_size] = value;
    m_size++;
  }
}   // end class NodeSet
