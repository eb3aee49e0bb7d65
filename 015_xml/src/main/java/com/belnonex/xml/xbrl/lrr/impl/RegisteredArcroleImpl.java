package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRAttributeList;
import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;

/**
 * Arcroles reuse the inherited roleURI field for their arcrole URI, matching the roleURI child
 * that parseArcrole reads.
 */
public class RegisteredArcroleImpl extends RegisteredDataImpl implements RegisteredArcrole {
	
	public final static String CYCLE_TYPE_ANY = "any";
	public final static String CYCLE_TYPE_UNDIRECTED = "undirected";
	public final static String CYCLE_TYPE_NONE = "none";
	
	public final static String USE_TYPE_OPTIONAL = "optional";
	public final static String USE_TYPE_REQUIRED = "required";
	public final static String USE_TYPE_PROHIBITED = "prohibited";
	
	private LRRAttributeListImpl attributeList = new LRRAttributeListImpl();
	/**
	 * Until a setter runs, all three fields read 0, meaning "any" or "optional".
	 */
	private short cyclesAllowed = 0;
	private short sourceAbstract = 0;
	private short targetAbstract = 0;
	
	/**
	 * Constructor.
	 */	
	public RegisteredArcroleImpl() {
		super();
		// Role type 1 marks an arcrole; applyLinkbase uses it to search arcroleType elements by
		// arcroleURI.
		super.setRoleType((short) 1);
	}

	/**
	 * As for attributes specifielled by attribute constructs in the arcrole element,
	 * stores attributes as LRRAttribute in the LRRAttributeList.
	 * @param namespaceURI namespace URI of attribute.
 	 * @param use use of attribute.
 	 * @param localName local name of attribute.
	 */
	public void addAttribute(String namespaceURI, String use, String localName) {
		LRRAttributeImpl attribute = new LRRAttributeImpl();
		attribute.setNamespaceURI(namespaceURI);
		attribute.setNCName(localName);
		attribute.setUse(use);
		this.attributeList.add(attribute);
	}
	public LRRAttributeList getAttributes() {
		return this.attributeList;
	}
	
	/**
	 * Stores cyclesAllowed.
	 */
	public void setCyclesAllowed(String cyclesAllowed) {
		// "any" maps to 0 and "undirected" to 2. "none", null and any unrecognized spelling all
		// map to 1.
		if (CYCLE_TYPE_ANY.equals(cyclesAllowed)) {
			this.cyclesAllowed = 0;
		} else if (CYCLE_TYPE_UNDIRECTED.equals(cyclesAllowed)) {
			this.cyclesAllowed = 2;
		} else {
			this.cyclesAllowed = 1;
		}
	}
	public short getCyclesAllowed() {
		return this.cyclesAllowed;
	}
	
	/**
	 * Converts use string to short value.
	 */
	private short parseUseType(String useType) {
		// "optional" maps to 0 and "required" to 2. "prohibited", null and unknown values all map
		// to 1.
		if (USE_TYPE_OPTIONAL.equals(useType)) {
			return 0;
		} else if (USE_TYPE_REQUIRED.equals(useType)) {
			return 2;
		} else {
			return 1;
		}		
	}
	
	/**
	 * Stores source abstract.
	 */
	public void setSourceAbstract(String useType) {
		this.sourceAbstract = parseUseType(useType);
	}
	public short getSourceAbstract() {
		return this.sourceAbstract;
	}

	/**
	 * Stores target abstract.
	 */
	public void setTargetAbstract(String useType) {
		this.targetAbstract = parseUseType(useType);
	}
	public short getTargetAbstract() {
		return this.targetAbstract;
	}
	
	// Implementation of RegisteredArcrole interface...
	public String getRegisterdArcroleURI() {
		// The arcrole URI is held in the inherited roleURI field.
		return this.getRoleURI();
	}
	
}
