package com.belnonex.xml.xbrl.datamodel.impl.core;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.OtherElement;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;
import com.belnonex.xml.xbrl.util.XBRLStringManager;

/**
 *  A non-instance element in an XBRL schema.
 */
public class OtherElementImpl extends XBRLElementImpl implements OtherElement {
	
	
	//
	// Fields
	//
	
	/**
	 *  The substitution group local name.
	 */
	private String subGroupLocalName;
	
	/**
	 *  The substitution group namespace URI.
	 */
	private String subGroupNsURI;
	
	
	//
	// Constuctor
	//
	
	/**
	 *  Creates a non-instance element in an XBRL schema.
	 *  @param  ownerTaxonomyInfo  the taxonomy information which the schema
	 *                             containing this taxonomy element belongs to.
	 */
	public OtherElementImpl(TaxonomyInformation ownerTaxonomyInfo) {
		// The substitution group parts start null, and setType below then sets a null type.
		super(ownerTaxonomyInfo);
		// Initialize substitution group
		this.subGroupLocalName = null;
		this.subGroupNsURI = null;
		// Type
		this.setType(null, null);
	}
	
	
	//
	// Methods added to OtherElement
	//
	
	/**
	 *  The substitution group.
	 *  @param  subGroupNsURI      the substitution group namespace URI.
	 *  @param  subGroupLocalName  the substitution group local name.
	 */
	public void setSubstitutionGroup(String subGroupNsURI, String subGroupLocalName) {
		
		// Validate as a URI reference and an NCName
		XMLSchemaValidator.validateTypeDefinition(
			29, subGroupNsURI, false);
		// Both parts are validated before either is stored, so a rejected value leaves the old
		// group in place.
		XMLSchemaValidator.validateTypeDefinition(
			23, subGroupLocalName, false);
			
		// Specifically disable the use of the element "item" and "tuple"
		// as the head of a substitutionGroup
		if(subGroupNsURI != null &&
			subGroupLocalName != null &&
			XBRLStringManager.isXbrlInsNsURI(subGroupNsURI) &&
			(XBRLStringManager.isNameItem(subGroupLocalName) ||
			XBRLStringManager.isNameTuple(subGroupLocalName))) {
			// This rule applies only when both parts are non-null, so a null part skips it. It
			// throws before assignment, so the old group stays.
			throw new XBRLDataException(
				XBRLDataException.ERROR_SUBSTITUTION_GROUP_MUST_NOT_ITEM_OR_TUPLE,
				null, null);
		}
		// Add to instance
		this.subGroupNsURI = subGroupNsURI;
		// The namespace and local name are always replaced together.
		this.subGroupLocalName = subGroupLocalName;
	}
	
	/**
	 *  Returns the substitution group local name.
	 *  @return  the substitution group local name.
	 */
	public String getSubstitutionGroupLocalName() {
		return this.subGroupLocalName;
	}

	/**
	 *  Returns the substitution group namespace URL.
	 *  @return  the substitution group namespace URL.
	 */
	public String getSubstitutionGroupNamespaceURI() {
		return this.subGroupNsURI;
	}
	
	/**
	 *  Returns element's type.
	 *  @return  element's type.
	 */
	public short getElementType() {
		// This code is distinct from items (1) and tuples (2), so callers can tell element kinds
		// apart by it.
		return XBRLElement.ELEMENT_TYPE_OTHER;
	}
}
