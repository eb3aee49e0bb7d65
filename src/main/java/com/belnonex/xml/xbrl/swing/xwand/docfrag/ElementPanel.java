/*
 * Panel holding a DOM Element. setNode copies the element's prefix and local name into the panel,
 * and getNode builds a fresh element from the panel's current namespace, local name and prefix,
 * replacing the stored one.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import org.w3c.dom.Element;

/**
 * ノードとして<code>Element</code>を保持するパネル
 */
public class ElementPanel extends AbstractNodePanel {
  /** Element */
  private Element element;
  
  ////////////////////////////////////////////////////////////////////////
  // ノードの取得・設定
  ////////////////////////////////////////////////////////////////////////
  public Object getNode() {
    // 自分で生成して返す
    element = getDocument().createElementNS(getNamespaceURI(), getLocalName());
    element.setPrefix(getPrefix());
    return element;
  }
  
  public void setNode(Object node) {
    // A null node clears the stored element and blanks the name but keeps the prefix.
    if (node == null) {
      element = null;
      setLocalName("");
      return;
    }
    element = (Element) node;
    
    setPrefix(element.getPrefix());
    setLocalName(element.getLocalName());
  }
}
