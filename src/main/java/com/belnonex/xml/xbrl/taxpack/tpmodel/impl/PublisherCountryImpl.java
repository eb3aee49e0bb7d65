package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent an "publisherCountry" element in a taxonomy
 * package.
 */
public class PublisherCountryImpl extends SimConElemImpl {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public PublisherCountryImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "publisherCountry";
  }

  /**
   * Shares NODE_TYPE_ELEM with publicationDate and publisherURL, so code that dispatches on node
   * type must also check the local name.
   */
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_ELEM;
  }
  
}

// end of file
