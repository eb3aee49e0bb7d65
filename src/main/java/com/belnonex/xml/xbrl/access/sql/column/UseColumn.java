/*
 * Exposes an arc's use attribute as a string column named "Use", converting it with
 * String.valueOf. Its description is the same text as its name.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Arc;

/**
 * アークの使用区分を表します。
 */
public class UseColumn extends ArcColumnBase {
    public static final String NAME = "Use";
    
	/**
	 * アークの使用区分を文字列にして返します。
	 */
	public String convertArcToString(XBRLQueryContext context, Arc arc){
		return String.valueOf(arc.getUse());
	}

    public String getName(){
        return NAME;
    }
    public String getDescription(){
        return NAME;
    }
}
