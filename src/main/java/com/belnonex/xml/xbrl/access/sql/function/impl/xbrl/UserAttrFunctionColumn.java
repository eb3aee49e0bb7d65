/*
 * Implements a three-argument SQL function that reads a user attribute from the object given by
 * its first argument. The key and the default value are evaluated against the same row before the
 * first argument is, and an empty key is passed on as null. Only ElementDecl, UserElement,
 * XMLSchema and Arc values lead to a lookup; any other value, including null, returns null.
 * setArguments rejects every count except three, so convertToString can index slots 0 to 2
 * directly.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * SQL function : xbrl_userattr - xbrl_userattr([ROW] | [ANCHOR], [KEY], [DEFAULT VALUE])
 */
public class UserAttrFunctionColumn extends StringFunctionColumnBase{

    public String getFunctionName(){
        return "xbrl_userattr";
    } 
    
    public String convertToString(XBRLQueryContext c, Object o){
        
        SQLTableColumn[] cols = getArguments();
        Object ocol = null;
        String key;
        String defaultValue;
        
        key = cols[1].convertToString(c, o);
        // An empty key and a null key reach getValue the same way, as null.
        if(key != null && key.length() == 0){
            key = null;
        }
        // The default is evaluated before the type check, so it is computed even when the row
        // object yields no attribute list.
        defaultValue = cols[2].convertToString(c, o);

        ocol = cols[0].convertToObject(c, o);
        UserAttrList userAttrList = null;
        if(ocol instanceof ElementDecl){
            userAttrList = ((ElementDecl)ocol).getUserAttrs();
        } else if(ocol instanceof UserElement){
            userAttrList = ((UserElement)ocol).getUserAttrs();
        } else if(ocol instanceof XMLSchema){
            userAttrList = ((XMLSchema)ocol).getUserAttrs();
        } else  if(ocol instanceof Arc){ 
            userAttrList = ((Arc)ocol).getUserAttrs();
        } else {
            return null;
        }
        // The key and default go unchanged to the attribute list, which decides between the stored
        // value and the default.
        return userAttrList.getValue(key, defaultValue);
        
    }
    
    /**
     * set arguments for this function column.
     * @param columns arguments
     */
    public void setArguments(SQLTableColumn[] columns) throws ParseException{
        
        // Checked here at parse time so that convertToString never indexes past the array.
        if(columns.length != 3){
            throw new ParseException(getFunctionName() + " function : "
                + "Invalid argument count : " + columns.length);
        }
        
        super.setArguments(columns);
    }
}
