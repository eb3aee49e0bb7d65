/*
 * Role information whose string value can be read and replaced.
 */
package com.belnonex.xml.xbrl.formula.model.common;

public interface FLRoleType extends FLRoleInfo {
	String getValue();
	void setValue(String role);
}
