/*
 * Query column exposing a file relationship's source file type as its string value, while its
 * object value is the source document rather than that type string.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFileRelationship;

public class XBRLSrcFileTypeColumn extends XBRLFileRelationshipColumnBase {

	public static final String NAME = "SrcFileType";

	/**
	 * This will get the file type of the source file included in the file relationship object.
	 */
	public String convertXBRLFileRelationshipToString(XBRLQueryContext context, XBRLFileRelationship fileRelationship) {
		return fileRelationship.getSrcFileType();
	}

	public Object convertToObject(XBRLQueryContext context, Object targetObject) {
		XBRLFileRelationship fileRelationship = getXBRLFileRelationship(targetObject);
		// Returns the same source document as the SrcSystemId column does, not the file type
		// string.
		return fileRelationship.getSrcDocument();
	}

	public String getDescription() {
		return "Source File Type";
	}

	public String getName() {
		return NAME;
	}

}
