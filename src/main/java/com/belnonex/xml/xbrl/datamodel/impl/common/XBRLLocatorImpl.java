package com.belnonex.xml.xbrl.datamodel.impl.common;

import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 *  A XLink "locator" element.
 */
public final class XBRLLocatorImpl implements XBRLLocator, Serializable {
	
	
	//
	// Fields
	//
	
	/** XLink declaration information. */
	private XBRLXLinkDecl xlDeclInfo;
	
	/** Title. */
	private String title;
	
	/**
	 *  Role. (URI Reference)
	 */
	private String role; 
	
	/**
	 *  Label. (NcName)
	 */
	private String label;



	//
	// Constructor
	//
	
	/**
	 *  Creates a XLink "locator" element.
	 *  @param  xlDeclInfo  the XLink declaration information.
	 */
	public XBRLLocatorImpl(XBRLXLinkDecl xlDeclInfo) {
		// XLink declaration information
		this.xlDeclInfo = xlDeclInfo;
		// Title
		this.title = null;
		// Role
		this.role = null;
		// Label
		this.label = null;
	}



	//
	// Methods added to XBRLLocator
	//
	
	/**
	 *  Returns the title.
	 *  @return  the title.
	 */
	public String getTitle() {
		// The title is returned as stored; it stays null until setTitle is called.
		return this.title;
	}
	
	/**
	 *  Sets the title.
	 *  @param title  the title.
	 */
	public void setTitle(String title) {
		// The title is stored without validation, and null is accepted.
		this.title = title;
	}
	
	/**
	 *  Returns the role.
	 *  @return  the role.
	 */
	public String getRole() {
		return this.role;
	}
	
	/**
	 *  Sets the role.
	 *  @param  role  the role.
	 */
	public void setRole(String role) {
		// Validate as a URI reference
		XMLSchemaValidator.validateTypeDefinition(
			29, role, false);
			
		// The validator runs before the assignment, so a rejected role leaves the previous role in
		// place.
		this.role = role;
	}
	
	/**
	 *  Returns the label.
	 *  @return  the label.
	 */
	public String getLabel() {
		return this.label;
	}
	
	/**
	 *  Sets the label.
	 *  @param  label  the label.
	 */
	public void setLabel(String label) {
		// Validate as an NCName
		XMLSchemaValidator.validateTypeDefinition(
			23, label, false);
			
		// The label is stored only after validation passes, so a rejected label keeps the old one.
		this.label = label;
	}
	
	/**
	 *  Returns the owner of this locator in the view of definition
	 *  linkbases.
	 *  @return  the owner of this locator.
	 */
	public XBRLXLinkDecl getOwnerXLinkDecl() {
		// This is the declaration given to the constructor. XBRLXLinkDeclImpl.createLocator passes
		// itself, so locators made there report their creator.
		return this.xlDeclInfo;
	}
	
}
