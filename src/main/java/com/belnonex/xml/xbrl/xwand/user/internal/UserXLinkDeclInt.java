/*
 * Joins the public user XLink declaration and internal XLink declaration contracts, adding a
 * user-attribute check.
 */
package com.belnonex.xml.xbrl.xwand.user.internal;

import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

public interface UserXLinkDeclInt extends UserXLinkDecl, XLinkDeclInt {
	public boolean hasUserAttrs();
}
