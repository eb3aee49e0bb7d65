/*
 * Resolves a raw row object to the value a column reads, in three steps. An ObjectGroup is first
 * reduced to its first member unless the column is a group column. A CompositeObject is then
 * narrowed to the member named by getTableName. Finally the outer-join missing marker becomes
 * null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.sql.CompositeObject;
import com.belnonex.xml.xbrl.access.sql.ObjectGroup;

/*
 * Represents output columns of the query.
 */
public abstract class SQLTableColumnBaseBase implements SQLTableColumn {
    
    /**
     * The order matters because a group may hold composites, so groups are unwrapped before table
     * lookup. For example, a non-group column given a group of three rows reads only the first
     * row, and given an empty group it returns null.
     */
    public Object getObject(Object tObj){
        if (!isGroupColumn() && tObj instanceof ObjectGroup){
            if (((ObjectGroup)tObj).size()>0){
                tObj = ((ObjectGroup)tObj).get(0);
            }else{
                return null;
            }
        }
        tObj = getObjectSub(tObj);
        if (tObj==CompositeObject.OUTER_JOIN_MISSING_OBJECT)return null;
        return tObj;
    }


    /**
     * A composite with a table name yields that table's member; with no table name the composite
     * is returned whole; any other object passes through unchanged.
     */
    protected Object getObjectSub(Object tObj){
        if (tObj instanceof CompositeObject){
            CompositeObject tObjGroup = ((CompositeObject)tObj);
            String tableName = getTableName();
            if (tableName!=null){
                return tObjGroup.getObject(tableName);
            }else{
                return tObjGroup;
            }
        }else{
            return tObj;
        }
    }


}
