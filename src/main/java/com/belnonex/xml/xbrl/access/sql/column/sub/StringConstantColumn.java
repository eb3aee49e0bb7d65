/*
 * Column that returns the same string for every row, ignoring the row data and context; its name
 * is the string in double quotes.
 */
package com.belnonex.xml.xbrl.access.sql.column.sub;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;

/**
 * 文字列定数列。
 */
public class StringConstantColumn extends StringColumnBase {

    /**
     * May be null; convertToObject and convertToString then return null, and getName yields the
     * text null in quotes.
     */
    private String value;

    /**
     * 
     * @param value 文字列定数
     */
    public StringConstantColumn(String value) {
        this.value = value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject(XBRLQueryContext context, Object data) {
        return value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToString(
     * com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertToString(XBRLQueryContext context, Object data) {
        return value;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass
     * (java.lang.Class)
     */
    public boolean isSupportedDataClass(Class clazz) {
        // どのクラスでもサポートしているとする。
        return true;
    }

    public String getName() {
        // Quotes are added as is, with no escaping, so the value ab is named "ab" including the
        // quote marks.
        return "\"" + value + "\"";
    }

}
