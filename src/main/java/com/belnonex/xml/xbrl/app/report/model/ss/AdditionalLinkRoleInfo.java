package com.belnonex.xml.xbrl.app.report.model.ss;

import com.belnonex.xml.xbrl.app.report.model.RoleInfo;

/**
 * Additional Link Role description class. This class is a subclass of
 * RoleInfo which additionally holds a link type and an arcrole value.
 * 
 */
public class AdditionalLinkRoleInfo extends RoleInfo {
	/**
	 * Arcrole of the additional link role definition.
	 */
	private String arcrole;

	/**
	 * Link type code of the target xlink:role value.
	 * 
	 * The initial value is 0.
	 */
	private short linkType = 0;

	/**
	 * Creates an empty AdditionaLinkRoleInfo object. The set of PatternFilters
	 * is an empty array by default.
	 */
	public AdditionalLinkRoleInfo() {
	}

	/**
	 * Creates an AdditionaLinkRoleInfo object with the link type and the
	 * arcrole value.
	 * 
	 * @param linkType
	 *            link type code
	 * @param arcrole
	 *            arcrole value
	 */
	public AdditionalLinkRoleInfo(short linkType, String arcrole) {
		// The implicit super() call keeps the empty pattern filter array from RoleInfo, so the
		// filters are never null after this constructor.
		this.linkType = linkType;
		this.arcrole = arcrole;
	}

	public String getArcrole() {
		return arcrole;
	}

	public void setArcrole(String arcrole) {
		this.arcrole = arcrole;
	}

	/**
	 * The link type stays 0 unless set. The additionalLinkRole parser always sets it to 2.
	 */
	public short getLinkType() {
		return linkType;
	}

	public void setLinkType(short linkType) {
		this.linkType = linkType;
	}
}
