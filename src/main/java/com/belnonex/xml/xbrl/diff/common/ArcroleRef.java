/*
 * Declares an arcrole reference held by an XBRL document: a settable arcrole URI and href, the
 * arcrole type it resolves to, and its owner document.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

/**
 * ArcroleRef.
 */
public interface ArcroleRef {
  public ArcroleType getArcroleType();
  public XBRLDocument getOwnerDocument();
  public String getArcroleURI();
  public void setArcroleURI(String arcroleURI);
  public String getHref();
  public void setHref(String href);
}
