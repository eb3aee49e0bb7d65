/*
 * Query column exposing a file relationship's source document: its string value is the document's
 * unescaped system ID and its object value is the document itself.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFileRelationship;
import com.belnonex.xml.xbrl.util.URIUtils;

public class XBRLSrcFileSystemIdColumn extends XBRLFileRelationshipColumnBase {
	public static final String NAME = "SrcSystemId";

	/**
	 * This will get the system ID of the source file included in the file relationship object.
	 */
	public String convertXBRLFileRelationshipToString(XBRLQueryContext context, XBRLFileRelationship fileRelationship) {
		return URIUtils.getUnescapedSystemId(fileRelationship.getSrcDocument().getSystemId());
	}

	public Object convertToObject(XBRLQueryContext context, Object targetObject) {
		XBRLFileRelationship fileRelationship = getXBRLFileRelationship(targetObject);
		// The object value is the whole source document rather than the system ID string that
		// convertXBRLFileRelationshipToString builds.
		return fileRelationship.getSrcDocument();
	}

	public String getDescription() {
		return "Source System ID";
	}

	public String getName() {
		return NAME;
	}

}
