/*
 * Implements owner_resource. Starting from a locator given by the first argument, it finds the
 * definition locator and returns the parent locator from the inherited search, which
 * convertToString formats. The second and third arguments supply the namespace URI and local name
 * kept in inherited fields.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class OwnerResourceFunctionColumn extends AbstractOwnerResourceFunctionColumn {

    public String getFunctionName(){
        return "owner_resource";
    }



    public String convertToString(XBRLQueryContext context, Object obj) {

        Locator ls = (Locator)convertToObject(context, obj);

        if(ls == null){
            return null;
        }
        
        return convertLocatorToString(ls);
    }



    /**
     * Exactly three arguments are needed: the locator source, then the namespace URI and the local
     * name.
     */
    public void setArguments(SQLTableColumn[] arguments) throws ParseException
    {
        if(arguments.length != 3){
            throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
        }

        super.setArguments(arguments);
    }


    public Object convertToObject(XBRLQueryContext context, Object obj) {
        SQLTableColumn[] args = this.getArguments();
        Object locatorObject = args[0].convertToObject(context, obj);

        // These two are evaluated against the locator object, not the row, and overwrite the
        // shared fields on every call, even when the locator turns out null.
        namespaceURI = args[1].convertToString(context, locatorObject);
        localName = args[2].convertToString(context, locatorObject);

        if(locatorObject == null){
            return null;
        }

        Locator locator = getDefinitionLocator(locatorObject);

        if(locator == null){
            return null;
        }

        return searchParentLocator(locator);
    }

}
