/*
 * Adapts a HeaderInstanceSheet to StructuredTableHeaderProvider: counts pass straight through, and
 * each header's header object is handed back as a StructuredHeaderList.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

/**
 * Wraps HeaderInstanceSheet by StructuredTableHeaderProvider.
 */
public class StructuredTableHeaderProviderWrapper implements StructuredTableHeaderProvider{
    private HeaderInstanceSheet sheet;

    public StructuredTableHeaderProviderWrapper(HeaderInstanceSheet sheet){
        this.sheet = sheet;
    }

    public int getColumnCount() {
        return sheet.getColumnCount();
    }

    public StructuredHeaderList getColumnHeader(int column) {
        Object headerObject = sheet.getColumnHeader(column).getHeaderObject();
        // A column header whose object is not a StructuredHeaderList, including a null object,
        // yields null instead of failing.
        if( headerObject instanceof StructuredHeaderList){
            return ( StructuredHeaderList )headerObject;
        }
        else
        {
            return null;
        }
    }

    public int getRowCount() {
        return sheet.getRowCount();
    }

    public StructuredHeaderList getRowHeader(int row) {
        // Unlike columns, the row header object is cast directly, so a non-StructuredHeaderList
        // object raises ClassCastException.
        return (StructuredHeaderList)sheet.getRowHeader(row).getHeaderObject();
    }
}
