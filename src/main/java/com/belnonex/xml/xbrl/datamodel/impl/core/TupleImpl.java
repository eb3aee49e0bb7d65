package com.belnonex.xml.xbrl.datamodel.impl.core;

import com.belnonex.xml.xbrl.datamodel.core.Tuple;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;

/**
 *  A "tuple" element in an XBRL schema.
 */
public final class TupleImpl extends XBRLElementImpl implements Tuple {
	
	
	//
	// Constructor
	//
	
	/**
	 *  Creates a "tuple" element in an XBRL schema.
	 *  @param  ownerTaxonomyInfo  the taxonomy information which the schema
	 *                             containing this taxonomy element belongs to.
	 */
	public TupleImpl(TaxonomyInformation ownerTaxonomyInfo) {
		// Every tuple gets this fixed type in the 2001 XBRL instance namespace.
		super(ownerTaxonomyInfo);
		// Type
		this.setType(
			"http://www.xbrl.org/2001/instance",
			"tupleType");
	}


	
	//
	// Methods
	//
	
	/**
	 *  Returns element's type.
	 *  @return  element's type.
	 */
	public short getElementType() {
		// This code is distinct from items (1) and other elements (3).
		return XBRLElement.ELEMENT_TYPE_TUPLE;
	}
}
