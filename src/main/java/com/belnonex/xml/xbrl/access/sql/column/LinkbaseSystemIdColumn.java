/*
 * Reports the system ID of the document that owns an XLink declaration, unescaped through
 * URIUtils, while convertToObject returns that owning document itself.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public class
LinkbaseSystemIdColumn extends XLinkDeclColumnBase
{
	public static final String NAME = "LinkbaseSystemId";

	public
	LinkbaseSystemIdColumn()
	{
	}

	public String
	convertXLinkDeclToString(XBRLQueryContext context, XLinkDecl xLinkDecl)
	{
		String systemId = xLinkDecl.getOwnerDocument().getSystemId();
		// A document without a system ID gives null before the unescaping call is reached.
		if(systemId == null){
			return(null);
		}
		return(URIUtils.getUnescapedSystemId(systemId));
	}


	public String		getDescription() { return("Linkbase System ID"); }
	public String		getName()	{ return(NAME); }

	public Object
	convertToObject(XBRLQueryContext context, Object object)
	{
		XLinkDecl xLinkDecl = getXLinkDecl(object);
		if(xLinkDecl != null){
			return(xLinkDecl.getOwnerDocument());
		}
		return(null);
	}
}
