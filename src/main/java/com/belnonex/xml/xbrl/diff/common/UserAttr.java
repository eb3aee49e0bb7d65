/*
 * Declares a user-defined attribute: a read-only namespace URI and local name, a settable value, a
 * primitive type code, and its owner document and attribute list.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * UserAttr.
 */
public interface UserAttr {
  public String getNamespaceURI();
  public String getLocalName();
  public String getValue();
  public void setValue(String value);
  public short getPrimitiveType();
  public XBRLDocument getOwnerDocument();
  public UserAttrList getOwnerUserAttrs();
}
