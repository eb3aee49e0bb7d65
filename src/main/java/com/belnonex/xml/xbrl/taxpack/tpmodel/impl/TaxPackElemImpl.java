package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttr;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttrList;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * This abstract class is used as a base class for all element classes in
 * a taxonomy package.
 */
public abstract class TaxPackElemImpl implements TaxPackElem {

  /** Root of this element. */
  private final TaxPack m_root;

  /** Parent element of this element. */
  private TaxPackElem m_parent;

  /** List of children elements. */
  private final TaxPackElemListImpl m_children;

  /** List of attributes. */
  private final TaxPackAttrListImpl m_attrList;

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public TaxPackElemImpl(TaxPack root, TaxPackElem parent) {
    // create lists
    m_root = root;
    m_parent = parent;
    m_children = new TaxPackElemListImpl();
    m_attrList = new TaxPackAttrListImpl();
  }
  
  public String getNamespaceURI() {
    TaxPack tp = getRoot();
    if (tp != null) {
      return tp.getNamespaceURI();
    }
    // Without a root package, the element falls back to this fixed taxonomy package namespace.
    return "http://xbrl.org/2016/taxonomy-package";
  }
  
  public String getParentLocalName() {
    return null;
  }
  
  public String getValue() {
    return null;
  }
  
  /**
   * Ignores the value; elements without simple content have no text, and getValue above always
   * returns null.
   */
  public void setValue(String val) {
  }
  
  public String getBaseURI() {
    // The base inherited from the parent is overridden by a local xml:base resolved against it. A
    // parentless element with no xml:base yields null.
    String uri = getBaseURI_int();
    String base = getAttributeValue("http://www.w3.org/XML/1998/namespace", "base");
    if (base != null) {
      base = StringUtils.toAbsoluteURIString(uri, base);
      uri = StringUtils.toSystemId(base);
    }
    return uri;
  }
    
  protected String getBaseURI_int() {
    // Recurses up the parent chain, so each ancestor's xml:base is applied in turn, outermost
    // first.
    TaxPackElem parent = getParent();
    if (parent != null) {
      return parent.getBaseURI();
    }
    return null;
  }
  
  public TaxPack getRoot() {
    return m_root;
  }
  
  public TaxPackElem getParent() {
    return m_parent;
  }
  
  public void setParent(TaxPackElem parent) {
    m_parent = parent;
  }
  
  public TaxPackElemList getChildren() {
    return m_children;
  }
  
  public TaxPackAttrList getAttributes() {
    return m_attrList;
  }
  
  public TaxPackAttr getAttribute(String namespaceURI, String localName) {
    TaxPackAttrList atts = getAttributes();
    return atts.getAttribute(namespaceURI, localName);
  }
  
  public String getAttributeValue(String namespaceURI, String localName) {
    TaxPackAttrList atts = getAttributes();
    return atts.getAttributeValue(namespaceURI, localName);
  }
  
  public void addAttribute(String namespaceURI, String localName, String value) {
    if (namespaceURI != null && namespaceURI.length() == 0) {
      namespaceURI = null;
    }
    if (localName == null) {
      throw new NullPointerException();
    }
    // An existing attribute is updated in place, keeping its instance and position. A null value
    // is stored on an existing attribute but makes TaxPackAttrImpl throw for a new one.
    TaxPackAttr att = getAttribute(namespaceURI, localName);
    if (att != null) {
      att.setValue(value);
    } else {
      att = new TaxPackAttrImpl(this, namespaceURI, localName, value);
      m_attrList.add(att);
    }
  }
  
  public TaxPackAttr removeAttribute(String namespaceURI, String localName) {
    if (namespaceURI != null && namespaceURI.length() == 0) {
      namespaceURI = null;
    }
    if (localName == null) {
      throw new NullPointerException();
    }
    TaxPackAttr att = getAttribute(namespaceURI, localName);
    if (att != null) {
      if (m_attrList.remove(att)) {
        return att;
      }
    }
    return null;
  }
  
  public void setAttribute(String namespaceURI, String localName, String value) {
    // Null means remove, which is how setters such as setName or setPrefix clear an attribute.
    if (value != null) {
      addAttribute(namespaceURI, localName, value);
    } else {
      removeAttribute(namespaceURI, localName);
    }
  }
  
  public boolean addChild(TaxPackElem child) {
    // A child is refused when this element does not accept its type or when it belongs to a
    // different root package.
    if (!isValidChild(child) || child.getRoot() != getRoot()) {
      return false;
    }
    boolean added = m_children.add(child);
    // Children must be TaxPackElemImpl instances because of the cast. The same child added twice
    // appears twice in the list.
    if (added && child.getParent() != this) {
      ((TaxPackElemImpl) child).setParent(this);
    }
    return added;
  }
  
  public boolean removeChild(TaxPackElem child) {
    boolean removed = m_children.remove(child);
    // The parent link is cleared only if it still points here, so a child already attached
    // elsewhere keeps its new parent.
    if (removed && child.getParent() == this) {
      ((TaxPackElemImpl) child).setParent(null);
    }
    return removed;
  }
  
  /**
   * Checks whether or not the specified element is a valid child element of this element.
   *
   * @param elem Element to check.
   * @return <code>true</code> if the specified element is a valid child,
   *         or <code>false</code> if the element is not a valid child.
   */
  protected abstract boolean isValidChild(TaxPackElem elem);

  public boolean isSkipElem() {
    return false;
  }
  
  public String toString() {
    return getLocalName();
  }
  
}

// end of file
