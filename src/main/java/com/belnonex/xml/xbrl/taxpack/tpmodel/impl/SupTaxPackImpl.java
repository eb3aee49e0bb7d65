package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.SupTaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent a superseded "taxonomyPackageRef" element in a
 * taxonomy package.
 */
public class SupTaxPackImpl extends SimConElemImpl implements SupTaxPack {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public SupTaxPackImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "taxonomyPackageRef";
  }

  /**
   * The element's own name, taxonomyPackageRef, does not mark it as superseded; that meaning comes
   * only from this wrapper name and NODE_TYPE_SUP_TAX_PACK.
   */
  public String getParentLocalName() {
    return "supersededTaxonomyPackages";
  }
  
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_SUP_TAX_PACK;
  }
  
}

// end of file
