/*
 * Attribute list for a linkbase documentation element that narrows the rules inherited from
 * UserAttrListImpl. It refuses to set xml:lang and accepts as valid only attributes outside the
 * XBRL XLink namespace for which isEmpty does not hold. Validator, data properties and taxonomy
 * set are all looked up through XBRLUtils from the XBRLDocument given at construction.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;

/**
 * Attribute list of a <code>&lt;documentation&gt;</code> element.
 */
public final class DocumentationAttrListImpl
    extends UserAttrListImpl {
  private static final long serialVersionUID = -7577559223286306726L;
  /**
   * Local names of XML-namespace attributes that may not be set; filled once in the static block
   * with only "lang".
   */
  private static final HashSet nonSettableAttributes = new HashSet();
  static{
    nonSettableAttributes.add("lang");
  }

  private final XBRLDocument m_xbrlDoc;

  public DocumentationAttrListImpl(XBRLDocument xbrlDoc){
    m_xbrlDoc = xbrlDoc;
  }

  /**
   * Attributes of the XML namespace listed in nonSettableAttributes
   * cannot be set; everything else is decided by the super class.
   */
  public boolean isSettableAttribute(
      String namespaceURI, String localName){
    // Example: (XML namespace, "lang") gives false without asking the super class; (XML namespace,
    // "space") or a null localName falls through to super.isSettableAttribute.
    return (XBRLStringManager.isXmlNsURI(namespaceURI)
        && localName != null
        && nonSettableAttributes.contains(localName))
           ? false
        : super.isSettableAttribute(namespaceURI, localName);
  }

  /**
   * Valid are attributes with a namespace other than the XBRL XLink one.
   */
  public boolean isValidAttribute(
      String namespaceURI, String localName){
    // The local name is ignored; only the namespace decides.
    return !(XBRLStringManager.isXbrlXLinkNsURI(namespaceURI)
             || this.isEmpty(namespaceURI));
  }

  /**
   * Together with getOwnerLocalName this gives the owning element's qualified name to the super
   * class.
   */
  protected final String getOwnerNamespaceURI(){
    return "http://www.xbrl.org/2003/linkbase";
  }

  protected final String getOwnerLocalName(){
    return "documentation";
  }

  protected XBRLDocument getOwnerDocument(){
    return m_xbrlDoc;
  }

  /**
   * These helpers resolve their result from the owner document on each call, so nothing is cached
   * here.
   */
  protected final XBRLValidator getValidator(){
    return XBRLUtils.getValidator(getOwnerDocument());
  }

  protected final XBRLDataProperties getDataProperties(){
    return XBRLUtils.getDataProperties(getOwnerDocument());
  }

  protected final TaxonomySet getTaxonomySet(){
    return XBRLUtils.getRelatedTaxonomySet(getOwnerDocument());
  }
}
