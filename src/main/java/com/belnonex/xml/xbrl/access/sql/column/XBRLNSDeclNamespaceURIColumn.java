package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLNSDecl;

/**
 * Column "NamespaceURI". Its string value is the URI bound by the declaration, and its object
 * value is the declaring document from the base class.
 */
public class XBRLNSDeclNamespaceURIColumn extends XBRLNSDeclColumnBase {

	public static final String NAME = "NamespaceURI";

	/**
	 * This will get the namespace uri which is declared with the namespace declaration object.
	 */
	public String convertXBRLNSDeclToString(XBRLQueryContext context, XBRLNSDecl namespaceDecl) {
		return namespaceDecl.getNamespaceURI();
	}

	public String getDescription() {
		return "Declared Namespace URI";
	}

	public String getName() {
		return NAME;
	}

}
