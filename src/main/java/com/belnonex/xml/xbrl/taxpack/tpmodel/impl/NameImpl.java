package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent a "name" element in a taxonomy package.
 */
public class NameImpl extends MultiLingElemImpl implements Name {

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public NameImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  public String getLocalName() {
    return "name";
  }

  /**
   * Only the local name and node type differ from PublisherImpl; language and text handling are
   * inherited from MultiLingElemImpl.
   */
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_NAME;
  }
  
}

// end of file
