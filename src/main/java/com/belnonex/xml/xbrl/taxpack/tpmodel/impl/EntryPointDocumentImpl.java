/*
 * Concrete entryPointDocument element that fixes its local name and node kind; href access,
 * resolution against the base URI and the rule that it accepts no children all come from
 * DocRefElemImpl.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackConstants;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument
 */
public class EntryPointDocumentImpl extends DocRefElemImpl implements
		EntryPointDocument {

	public EntryPointDocumentImpl(TaxPack root, TaxPackElem parent) {
		super(root, parent);
	}

	public String getLocalName() {
		return TaxPackConstants.W_ENTRY_POINT_DOCUMENT;
	}

	/**
	 * Uses the dedicated entry point document kind rather than the generic element kind.
	 */
	public TaxPackNodeType getNodeType() {
		return TaxPackNode.NODE_TYPE_ENTRY_POINT_DOCUMENT;
	}
}
