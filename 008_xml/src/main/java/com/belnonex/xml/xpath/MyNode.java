/*
 * Implements the XT Node interface with no tree behind it: its only state is a namespace prefix
 * map, and nearly every navigation or attribute method returns null, 0 or false.
 */
package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.om.Name;
import com.belnonex.xml.xslt.om.NameTable;
import com.belnonex.xml.xslt.om.NamespacePrefixMap;
import com.belnonex.xml.xslt.om.Node;
import com.belnonex.xml.xslt.om.SafeNodeIterator;

import java.net.URL;

class MyNode implements Node {
  NamespacePrefixMap nspm;

  /**
   * Starts from an empty prefix map taken from the given name table.
   */
  public MyNode(NameTable tbl) {
    nspm = tbl.getEmptyNamespacePrefixMap();
    // Both constructors call setMyNodeFlag on the map they keep.
    nspm.setMyNodeFlag();
  }

  /**
   * Keeps the given map itself rather than a copy, so the flag is set on the caller's object.
   */
  public MyNode(NamespacePrefixMap nspmap) {
    nspm = nspmap;
    nspm.setMyNodeFlag();
  }


  // not implemented methods   ***************************
  public Node getParent() {
    return null;
  }

  public SafeNodeIterator getFollowingSiblings() {
    return null;
  }

  public URL getURL() {
    return null;
  }

  public int getLineNumber() {
    return 0;
  }

  boolean canStrip() {
    return false;
  }

  public Node getAttribute(Name qname) {
    return null;
  }
  public String getAttributeValue(Name qname) {
    return null;
  }
  public SafeNodeIterator getAttributes() {
    return null;
  }
  public Name getName() {
    return null;
  }

  public NamespacePrefixMap getNamespacePrefixMap() {
    return nspm;
  }
  public int compareTo(Node node) {
    return 0;
  }
  public Node getElementWithId(String str) {
    return null;
  }
  public String getUnparsedEntityURI(String str) {
    return null;
  }
  public boolean isId(String str) {
    return false;
  }
  public String getGeneratedId() {
    return null;
  }

// not implemented methods   ******************************

  public SafeNodeIterator getChildren() {
    return null;
  }
  public String getData() {
    return null;
  }
  public byte getType() {
    return 3;
  }
  /**
   * The node is its own root, since it has no parent.
   */
  public Node getRoot() {
    return this;
  }
}
