package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.License;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent a "license" element in a taxonomy package.
 */
public class LicenseImpl extends DocRefElemImpl implements License {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public LicenseImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "license";
  }

  /**
   * The name is read from an attribute with no namespace and is null when that attribute is
   * absent.
   */
  public String getName() {
    return getAttributeValue(null, "name");
  }

  /**
   * Passing null removes the name attribute instead of storing an empty value, because
   * setAttribute drops the attribute when the value is null.
   */
  public void setName(String name) {
    setAttribute(null, "name", name);
  }
  
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_LICENSE;
  }
  
}

// end of file
