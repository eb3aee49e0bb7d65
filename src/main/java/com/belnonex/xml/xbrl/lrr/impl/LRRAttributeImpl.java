/*
 * Holds one attribute entry: a namespace URI, a local NCName and a use level. setUse turns the
 * textual use value into a short code, which getUse returns.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRAttribute;

public class LRRAttributeImpl implements LRRAttribute {
  public static final String ATTRIBUTE_OPTIONAL = "optional";
  public static final String ATTRIBUTE_PROHIBITED = "prohibited";
  public static final String ATTRIBUTE_REQUIRED = "required";
  /**
   * Starts as null. LRRAttributeListImpl.contains calls equals on a stored entry's namespace URI,
   * so the URI must be set before that lookup.
   */
  private String namespaceURI = null;
  private short use = 0;
  private String ncName = "";

  public LRRAttributeImpl() {
  }

  public void setNamespaceURI(String namespaceURI) {
    this.namespaceURI = namespaceURI;
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  /* use codes: 0 = optional, 1 = prohibited, 2 = required */
  public void setUse(String value) {
    if (ATTRIBUTE_PROHIBITED.equals(value)) {
      use = 1;
    } else if (ATTRIBUTE_REQUIRED.equals(value)) {
      use = 2;
    } else {
      // Any other string falls back to optional, including null and case variants such as
      // "Required", because equals is case-sensitive.
      use = 0;
    }
  }

  public short getUse() {
    return use;
  }

  public void setNCName(String ncName) {
    this.ncName = ncName;
  }

  public String getNCName() {
    return ncName;
  }
}
