package com.belnonex.xml.xbrl.tool.dimension.tree;

/**
 * This class represents a xlink:role role.
 * It is for dimension tree view, and has a boolean value and xlink:role value. 
 */
public class XLinkRole {
	/**
	 * Kept as given and shown raw when the renderer has no taxonomy set.
	 */
	private String xlLnkRole;
	private boolean targetRole;
	
	/**
	 * Constructor: creates an XLinkRole object related with the given xlink:role role.
	 * @param xlLnkRole xlink:role role
	 */
	public XLinkRole(String xlLnkRole) {
		// A non-target role, which the renderer draws with TOP_ICON.
		this(xlLnkRole, false);
	}
	
	public XLinkRole(String xlLnkRole, boolean isTargetRole) {
		this.xlLnkRole = xlLnkRole;
		this.targetRole = isTargetRole;
	}

	/**
	 * Returns true if this is the target xlink:role role. False otherwise.
	 * @return true if this is the target xlink:role role. False otherwise.
	 */
	public boolean isTargetRole() {
		return targetRole;
	}
	
	/**
	 * Returns xlink:role role.
	 * @return xlink:role role
	 */
	public String getXlLnkRole() {
		return xlLnkRole;
	}
}
