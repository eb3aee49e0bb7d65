/*
 * Wraps an XLink role string as a tree user object. Null is stored as an empty string, so equals
 * and hashCode compare the string and never fail on null.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

public class XLinkRole {
	private String xlinkRole;
	public XLinkRole(String xlinkRole) {
		if (xlinkRole != null) this.xlinkRole = xlinkRole;
		else this.xlinkRole = "";
	}
	public String getXLinkRole() {
		return xlinkRole;
	}
	
	public int hashCode() {
		return xlinkRole.hashCode();
	}
	public boolean equals(Object object) {
		if (!(object instanceof XLinkRole)) {
			return false;
		}
		XLinkRole other = (XLinkRole)object;
		return xlinkRole.equals(other.xlinkRole);
	}
}
