/*
 * Namespace URIs for the detail-roles schema and the generic link, label and reference
 * specifications, inherited unqualified by implementing classes such as RoleGNLUtils.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.util;

/**
 * Constants for extended link roles
 */
public interface RoleGNLConstants {

	/**
	 * Same value as RoleGNLFiles.NAMESPACE_URIS[0], which maps it to a bundled schema.
	 */
	public static final String ROLE_GNL_NS_URI = "http://xbrl.org/2008/detail-roles";

	public static final String GENERIC_LINK_NS_URI = "http://xbrl.org/2008/generic";

	public static final String GENERIC_LABEL_NS_URI = "http://xbrl.org/2008/label";

	public static final String GENERIC_REFERENCE_NS_URI = "http://xbrl.org/2008/reference";

	/**
	 * Has no modifier, but interface fields are implicitly public, static and final.
	 */
	static final String ROLE_GNL_XLINK_ROLE = "http://www.xbrl.org/2003/role/link";

}
