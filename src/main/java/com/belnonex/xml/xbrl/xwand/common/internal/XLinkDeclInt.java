/*
 * Internal view of an XLink declaration that also holds a signature. It exposes its link type as a
 * short code that can be read and replaced, its role type, an XBRLValidator, and its
 * XBRLDataProperties.
 */
package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

public interface XLinkDeclInt extends XLinkDecl, SignatureHolder {

	short getLinkType();
	
	void setLinkType(short linkType);

	RoleTypeInt getRoleType();

	public XBRLValidator getValidator();
	
	public XBRLDataProperties getDataProperties();	
}
