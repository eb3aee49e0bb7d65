/*
 * Gives the type of a file relationship. Both the object form and the string form are the same
 * type string, so either conversion yields the same value.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFileRelationship;

/**
 * XBRLファイル関係の関係タイプを表します。
 */
public class XBRLFileRelationshipTypeColumn
    extends XBRLFileRelationshipColumnBase {
    public static final String NAME = "RelationshipType";
    
	/**
	 * XBRLファイル関係の関係タイプを返します。
	 */
	public Object convertToObject(
		XBRLQueryContext context, Object dataObject){
	    return getXBRLFileRelationship(dataObject).getType();
	}

	/**
	 * XBRLファイル関係の関係タイプを返します。
	 */
	public String convertXBRLFileRelationshipToString(
		XBRLQueryContext context, XBRLFileRelationship xbrlRel){
	    return xbrlRel.getType();
	}
    
    public String getName(){
        return NAME;
    }
    public String getDescription(){
        return "Relationship Type";
    }
}
