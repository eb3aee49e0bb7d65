package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.Publisher;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent a "publisher" element in a taxonomy package.
 */
public class PublisherImpl extends MultiLingElemImpl implements Publisher {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public PublisherImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "publisher";
  }

  /**
   * Unlike publisherURL and publisherCountry, this element has its own node type and a language
   * attribute, since it extends MultiLingElemImpl.
   */
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_PUBLISHER;
  }
  
}

// end of file
