/*
 * Attribute list for tuples that refuses attributes in the XBRL linkbase namespace or either XLink
 * namespace test, and leaves every other namespace to the rules of UserElemAttrListImpl.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;

public final class TupleAttrListImpl extends UserElemAttrListImpl {

  private static final long serialVersionUID = -7759311146685544212L;

  public TupleAttrListImpl(final TupleImpl owner) {
    super(owner);
  }


  public boolean isValidAttribute(final String namespaceURI, final String localName) {
    // The namespace refusal comes first, so these attributes never reach the parent's checks.
    if ( XBRLStringManager.isXbrlLinkbaseNsURI (namespaceURI)
         || XBRLStringManager.isXbrlXLinkNsURI (namespaceURI)
         || XBRLStringManager.isXLinkNsURI (namespaceURI) ) {
      return (false);
    } else {
      return (super.isValidAttribute(namespaceURI, localName));
    }
  }
}
