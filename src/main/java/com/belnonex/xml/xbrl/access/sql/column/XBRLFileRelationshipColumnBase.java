/*
 * Base for columns whose data is an XBRLFileRelationship. getXBRLFileRelationship keeps the result
 * of getObject only when it is a relationship, and convertToString passes it to the subclass's
 * convertXBRLFileRelationshipToString. Any other data gives null, so that hook only ever receives
 * a non-null relationship from convertToString.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFileRelationship;

/**
 * XBRLファイル関係カラムの基底クラス。
 */
public abstract class XBRLFileRelationshipColumnBase extends StringColumnBase {
    
	/**
	 * カラムデータを文字列として返します。
	 */
	public String convertToString(
	    XBRLQueryContext context, Object dataObject){
	    XBRLFileRelationship r = getXBRLFileRelationship(dataObject);
		if(r!=null){
            return convertXBRLFileRelationshipToString(context, r);
        }
		return null;
	}
    
	public abstract String convertXBRLFileRelationshipToString(
	    XBRLQueryContext context, XBRLFileRelationship xbrlRel);
	
	protected XBRLFileRelationship getXBRLFileRelationship(Object dataObject){
	    dataObject = getObject(dataObject);
		if(dataObject instanceof XBRLFileRelationship){
			return (XBRLFileRelationship)dataObject;
		}
		return null;
	}
    
	public boolean isSupportedDataClass(Class c){
		return XBRLFileRelationship.class.isAssignableFrom(c);
	}
}
