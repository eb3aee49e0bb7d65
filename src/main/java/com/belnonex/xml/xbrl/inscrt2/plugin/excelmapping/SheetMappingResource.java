/*
 * English message table for the sheet mapping plugin, which MessageCreator reads after
 * ExcelMappingPlugin registers it under SheetMappingResourceKeys.RESOURCE_NAME. Each row pairs a
 * key string with its text, and each key must match its constant in SheetMappingResourceKeys
 * exactly or the lookup finds nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping;

import java.util.ListResourceBundle;

public class SheetMappingResource extends ListResourceBundle {
    /**
     * The comma after the last row is legal in a Java array initializer, and the line break in
     * msgStart comes from an explicit \n.
     */
    static final Object[][] contents = {
        { "sheetmapping.msgSucceeded", "Import succeeded" },
        { "sheetmapping.msgFailed", "Import failed" },
        { "sheetmapping.msgStart", "Run Excel, select all cells of the sheet to import, and copy them to the clipboard.\nPress OK button when ready." },
        { "sheetmapping.msgName", "Name : " },
        { "sheetmapping.msgDescription", "Description : " },
        { "sheetmapping.msgSelectMapping", "Select Mapping Definition" },
        { "sheetmapping.msgNoName", "(No name)" },
        { "sheetmapping.errNoInstance", "XBRL Instance is not opened" },
        { "sheetmapping.errTaxonomy", "This taxonomy is unsupported" },
        { "sheetmapping.errEmptyClipboard", "There is no data in the clipboard" },
        { "sheetmapping.errInvalidData", "The data in the clipboard is invalid" },
        { "sheetmapping.errNoMapping", "No mappings defined to apply this instance and sheet data" },
        { "sheetmapping.menuImport", "Import Values From Excel" },
        { "sheetmapping.labelMappingFile", "Mapping Definition File" },
        { "sheetmapping.labelExcelFile", "Excel File" },
    };
    
    /**
     * Returns the shared static array, from which ListResourceBundle builds its key lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
