package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLNSDecl;

/**
 * Column "Prefix". Its string value is the declared prefix, and its object value is the declaring
 * document from the base class.
 */
public class XBRLNSDeclPrefixColumn extends XBRLNSDeclColumnBase {
	public static final String NAME = "Prefix";

	/**
	 * This will get the namespace prefix which is declared with the namespace declaration object.
	 */
	public String convertXBRLNSDeclToString(XBRLQueryContext context, XBRLNSDecl namesapceDecl) {
		return namesapceDecl.getPrefix();
	}

	public String getDescription() {
		return "Declared Namespace Prefix";
	}

	public String getName() {
		return NAME;
	}

}
