/*
 * Gives the destination end of a file relationship. convertToObject returns the destination
 * document itself, and the string form is that document's system id after URIUtils unescaping.
 * Resolving the relationship, and the null string for other data, come from the base class.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFileRelationship;
import com.belnonex.xml.xbrl.util.URIUtils;

/**
 * 関係が持つファイルの参照先SystemIdを表します。
 */
public class XBRLDestFileSystemIdColumn
    extends XBRLFileRelationshipColumnBase {
    public static final String NAME = "DestSystemId";
    
	/**
	 * XBRLファイル関係のDest端のドキュメントを返します。
	 */
	public Object convertToObject(
		XBRLQueryContext context, Object dataObject){
	    return getXBRLFileRelationship(dataObject).getDestDocument();
	}

	/**
	 * XBRLファイル関係のDest端のファイルのSystemIdを返します。
	 */
	public String convertXBRLFileRelationshipToString(
		XBRLQueryContext context, XBRLFileRelationship xbrlRel){
	    return URIUtils.getUnescapedSystemId(
	        xbrlRel.getDestDocument().getSystemId());
	}
    
    public String getName(){
        return NAME;
    }
    public String getDescription(){
        return "Destination System ID";
    }
}
