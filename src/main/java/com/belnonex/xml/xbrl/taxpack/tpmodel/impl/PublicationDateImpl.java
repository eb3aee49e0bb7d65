package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent an "publicationDate" element in a taxonomy
 * package.
 */
public class PublicationDateImpl extends SimConElemImpl {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public PublicationDateImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "publicationDate";
  }

  /**
   * Uses the generic element node type rather than a dedicated one, so this element can only be
   * told apart from other simple elements by its local name.
   */
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_ELEM;
  }
  
}

// end of file
