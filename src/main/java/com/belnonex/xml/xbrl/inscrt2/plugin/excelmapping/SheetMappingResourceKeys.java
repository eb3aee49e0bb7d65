/*
 * Names each message key of SheetMappingResource as a constant, so callers such as
 * ExcelMappingPlugin and MappingFilePanel pass exactly the strings the bundle defines.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping;

public class SheetMappingResourceKeys {
    /**
     * Derived from the bundle class's fully qualified name, which is the base name the bundle is
     * loaded under, so the value follows the class if it is renamed or moved.
     */
    public final static String RESOURCE_NAME
        = SheetMappingResource.class.getName();
    public final static String msgSucceeded = "sheetmapping.msgSucceeded";
    public final static String msgFailed = "sheetmapping.msgFailed";
    public final static String msgStart = "sheetmapping.msgStart";
    public final static String msgName = "sheetmapping.msgName";
    public final static String msgDescription = "sheetmapping.msgDescription";
    public final static String msgSelectMapping = "sheetmapping.msgSelectMapping";
    public final static String msgNoName = "sheetmapping.msgNoName";
    public final static String errNoInstance = "sheetmapping.errNoInstance";
    public final static String errTaxonomy = "sheetmapping.errTaxonomy";
    public final static String errEmptyClipboard = "sheetmapping.errEmptyClipboard";
    public final static String errInvalidData = "sheetmapping.errInvalidData";
    public final static String errNoMapping = "sheetmapping.errNoMapping";
    /**
     * Used both as the Tools menu label and as the import dialog title.
     */
    public final static String menuImport = "sheetmapping.menuImport";
    public final static String labelMappingFile = "sheetmapping.labelMappingFile";
    public final static String labelExcelFile = "sheetmapping.labelExcelFile";
}
