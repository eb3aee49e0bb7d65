/*
 * Gives column defaults: no table name, a comparison key equal to the string form, an empty
 * description, and no group reading.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

/*
 * Represents output columns of the query.
 */
public abstract class SQLTableColumnBase extends SQLTableColumnBaseBase {
    
    public SQLTableColumnBase(){
        
    }

    /**
     * With a null table name, getObjectSub hands back the whole CompositeObject instead of one
     * member table.
     */
    public String getTableName(){
        return null;
    }
        
    
    public Object convertToCompareObject(XBRLQueryContext tContext,Object tObj){
        return convertToString(tContext, tObj);
    }

    
    public String getDescription(){
        return "";
    }
    
    @Override
    public boolean isGroupColumn() {
        return false;
    }


}
