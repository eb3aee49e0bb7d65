/*
 * Concrete description element: multilingual handling comes from MultiLingElemImpl, and this class
 * only fixes the local name and node kind.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackConstants;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * @see com.belnonex.xml.xbrl.taxpack.tpmodel
 */
public class DescriptionImpl extends MultiLingElemImpl implements Description {
	/**
	 * The root, here called envel, and the parent are passed unchanged to the superclass.
	 */
	public DescriptionImpl(TaxPack envel, TaxPackElem parent) {
		super(envel, parent);
	}

	public String getLocalName() {
		return TaxPackConstants.W_DESCRIPTION;
	}

	public TaxPackNodeType getNodeType() {
		return TaxPackNode.NODE_TYPE_DESCRIPTION;
	}
}
