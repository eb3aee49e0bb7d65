/*
 * Models a remapping element whose prefix and replaceWith attributes are kept, with no namespace,
 * in the attribute list inherited from TaxPackElemImpl. The absolute getters resolve each value
 * against getBaseURI, which takes the parent's base URI and applies any xml:base attribute on the
 * way. A remapping accepts no child elements and reports itself as a skip element.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.Remapping;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * This class is used to represent a "remapping" element in a taxonomy package.
 */
public class RemappingImpl extends TaxPackElemImpl implements Remapping {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public RemappingImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "remapping";
  }

  public String getParentLocalName() {
    return "remappings";
  }

  public String getPrefix() {
    return getAttributeValue(null, "prefix");
  }
  
  /**
   * A null argument removes the attribute, since setAttribute drops it rather than storing a null
   * value.
   */
  public void setPrefix(String p) {
    setAttribute(null, "prefix", p);
  }
  
  /**
   * Resolves the raw prefix against this element's base URI, then passes the result through
   * StringUtils.toSystemId.
   */
  public String getAbsolutePrefix() {
     String prefix = getPrefix();
     String base = getBaseURI();
     String uri = StringUtils.toAbsoluteURIString(base, prefix);
     return StringUtils.toSystemId(uri);
  }
  
  public String getReplaceWith() {
    return getAttributeValue(null, "replaceWith");
  }
  
  public void setReplaceWith(String rw) {
    setAttribute(null, "replaceWith", rw);
  }
  
  /**
   * Same resolution as getAbsolutePrefix, applied to the replaceWith value.
   */
  public String getAbsoluteReplaceWith() {
     String rw = getReplaceWith();
     String base = getBaseURI();
     String uri = StringUtils.toAbsoluteURIString(base, rw);
     return StringUtils.toSystemId(uri);
  }
  
  /**
   * Rejecting every element makes addChild on a remapping always return false.
   */
  protected boolean isValidChild(TaxPackElem elem) {
    return false;
  }
  
  public boolean isSkipElem() {
    return true;
  }
  
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_REMAPPING;
  }
    
  public String toString() {
    return super.toString() + " : " + getAttributes().toString();
  }
  
}

// end of file
