package com.belnonex.xml.xbrl.datamodel.impl.common;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.impl.instance.FootnoteArcImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.CalculationArcImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.DefinitionArcImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.LabelArcImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.PresentationArcImpl;
import com.belnonex.xml.xbrl.datamodel.impl.taxonomy.ReferenceArcImpl;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 *  A XLink declaration element.
 */
public final class XBRLXLinkDeclImpl implements
	XBRLXLinkDecl, Serializable {
	
	
	//
	// Fields
	//
	
	/** Document information. */
	private DocumentInformation ldInfo;
	
	/** Title. */
	private String title;
	
	/**
	 *  Role. (URI Reference)
	 */
	private String role;
	


	//
	// Constructor
	//
	
	/**
	 *  Creates a XLink declaration element.
	 *  @param  ldInfo  the document information.
	 */
	public XBRLXLinkDeclImpl(DocumentInformation ldInfo) {
		// Document information
		this.ldInfo = ldInfo;
		// Title
		this.title = null;
		// Role
		this.role = null;
	}



	//
	// Methods added to XBRLXLinkDecl
	//
	
	/**
	 *  Returns the title.
	 *  @return  the title.
	 */
	public String getTitle() {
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
			
		// The role is stored only after validation passes, so a rejected role leaves the previous
		// one.
		this.role = role;
	}
	
	/**
	 *  Creates a XLink "arc" element.
	 *  @param  arcType  the arc type.
	 */
	public XBRLArc createArc(short arcType) {
		
		// Create it
		XBRLArcImpl arc = null;
		// Each arc is created with this declaration as its owner. Codes 1 to 5 map to the taxonomy
		// arc classes and 100 maps to the footnote arc. No code between 6 and 99 is accepted.
		switch(arcType) {
			case 1:
				arc = new PresentationArcImpl(this);
				break;
			case 2:
				arc = new CalculationArcImpl(this);
				break;
			case 3:
				arc = new DefinitionArcImpl(this);
				break;
			case 4:
				arc = new LabelArcImpl(this);
				break;
			case 5:
				arc = new ReferenceArcImpl(this);
				break;
			case 100:
				arc = new FootnoteArcImpl(this);
				break;
			// Leaving arc null sends every unlisted code to the error below.
			default:
				arc = null;
		}
		
		// Error: unknown arc type
		if(arc == null) {
			String[] args = new String[1];
			// The code goes into the message as decimal text, so an arcType of 7 is reported as
			// "7".
			args[0] = Short.toString(arcType);
			throw new XBRLDataException(XBRLDataException.ERROR_UNKNOWN_ARC_TYPE,
				args, null);
		}
		
		return arc;
	}
	
	/**
	 *  Creates a XLink "locator" element.
	 */
	public XBRLLocator createLocator() {
		// Each call makes a new locator owned by this declaration. Locators are neither cached nor
		// tracked here.
		return new XBRLLocatorImpl(this);
	}
	
	/**
	 *  Returns the document which this declaration belongs to.
	 *  @return  the document information.
	 */
	public DocumentInformation getOwnerDocumentInformation() {
		// This is the document information passed to the constructor, returned as given.
		return this.ldInfo;
	}
}
