/*
 * Gives the destination end of a file relationship: the destination document as the object value
 * and the relationship's destination file type as the string value. The object form is a document,
 * not the type string, so callers that need the type must use the string conversion.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFileRelationship;

/**
 * 関係が持つファイルの参照先ファイル種別を表します。
 */
public class XBRLDestFileTypeColumn
    extends XBRLFileRelationshipColumnBase {
    public static final String NAME = "DestFileType";
    
	/**
	 * XBRLファイル関係のDest端のドキュメントを返します。
	 */
	public Object convertToObject(
		XBRLQueryContext context, Object dataObject){
	    return getXBRLFileRelationship(dataObject).getDestDocument();
	}

	/**
	 * XBRLファイル関係のDest端のファイル種別を返します。
	 */
	public String convertXBRLFileRelationshipToString(
		XBRLQueryContext context, XBRLFileRelationship xbrlRel){
	    return xbrlRel.getDestFileType();
	}
    
    public String getName(){
        return NAME;
    }
    public String getDescription(){
        return "Destination File Type";
    }
}
