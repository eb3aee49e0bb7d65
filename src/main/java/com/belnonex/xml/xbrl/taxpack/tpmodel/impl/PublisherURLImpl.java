package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent an "publisherURL" element in a taxonomy
 * package.
 */
public class PublisherURLImpl extends SimConElemImpl {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public PublisherURLImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "publisherURL";
  }

  /**
   * Shares NODE_TYPE_ELEM with the other untyped simple elements; the URL is kept as plain text
   * and is not resolved against the base URI.
   */
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_ELEM;
  }
  
}

// end of file
