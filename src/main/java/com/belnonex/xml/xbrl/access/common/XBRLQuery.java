/*
 * Single-method contract that runs a query string against an XBRLQueryContext with an int type. It
 * returns a result set or throws QueryParseException.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;

public interface XBRLQuery {

	public XBRLResultSet execute(String query,XBRLQueryContext context,
		      int type) throws QueryParseException;
}
