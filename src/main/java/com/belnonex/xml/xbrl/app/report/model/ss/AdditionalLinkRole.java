package com.belnonex.xml.xbrl.app.report.model.ss;

/**
 * The class which holds a additional link role value.
 * 
 */
public class AdditionalLinkRole {
	/**
	 * Role value of the xlink:role attribute of the target instance.
	 */
	private String xLinkRole;

	/**
	 * Role value of the xlink:arcrole attribute in the link relations of the
	 * target instance.
	 */
	private String arcrole;

	/**
	 * Link type code of the target xlink:role value.
	 * 
	 * The initial value is 0.
	 */
	private short linkType = 0;

	/**
	 * Creates an AdditionalLinkRole object who holds an empty role value.
	 */
	public AdditionalLinkRole() {
	}

	/**
	 * Creates an AdditionalLinkRole object with a link type, xlink:role value
	 * and arcrole value.
	 * 
	 * @param linkType
	 * @param xLinkRole
	 * @param arcrole
	 */
	public AdditionalLinkRole(short linkType, String xLinkRole, String arcrole) {
		// All three values are stored unchecked, so null roles are kept as given.
		this.linkType = linkType;
		this.xLinkRole = xLinkRole;
		this.arcrole = arcrole;
	}

	public String getXLinkRole() {
		return xLinkRole;
	}

	public void setXLinkRole(String role) {
		this.xLinkRole = role;
	}

	public String getArcrole() {
		return arcrole;
	}

	public void setArcrole(String arcrole) {
		this.arcrole = arcrole;
	}

	/**
	 * The link type is 0 unless it is set through the constructor or the setter.
	 */
	public short getLinkType() {
		return linkType;
	}

	/**
	 * Any short is accepted, and no range is checked.
	 */
	public void setLinkType(short linkType) {
		this.linkType = linkType;
	}
}
