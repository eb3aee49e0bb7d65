/*
 * Implements owner_table, the one-argument form of the owner-resource search. From a locator it
 * finds the definition locator and returns the parent locator from the inherited search. Unlike
 * owner_resource, the namespace and local name are not arguments; they are fixed when the object
 * is constructed.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class OwnerTableFunctionColumn extends AbstractOwnerResourceFunctionColumn {

    private static final String LN_TABLE = "table";


    /**
     * Sets the target to local name "table" in any namespace ("*"); this class does not reassign
     * these fields afterwards.
     */
    public OwnerTableFunctionColumn(){
        namespaceURI = "*";
        localName = LN_TABLE;
    }



    public String getFunctionName(){
        return "owner_table";
    }



    public String convertToString(XBRLQueryContext context, Object obj) {
        // Null means that either no locator or no parent was found; otherwise the inherited
        // formatter builds the string.
        Locator locator = (Locator)convertToObject(context, obj);

        if(locator == null){
            return null;
        }

        return convertLocatorToString(locator);
    }


    public void setArguments(SQLTableColumn[] arguments) throws ParseException
    {
        if(arguments.length != 1){
            throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
        }

        super.setArguments(arguments);
    }


    public Object convertToObject(XBRLQueryContext context, Object obj) {
        SQLTableColumn[] args = this.getArguments();
        Object locatorObject = args[0].convertToObject(context, obj);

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
