/*
 * Supplies the default English texts for the data point model plugin, keyed by the decimal string
 * of a DPMResourceID constant (for example 101 becomes "101"), which DPMResourceManager looks up
 * through ResourceBundle.getBundle.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.swing;

import java.util.ListResourceBundle;

/**
 * Resource bundle for Message Dialog (Default/English).
 */
public class DPMResource extends ListResourceBundle {

/**
 * ListResourceBundle builds its key lookup from this array; the shared static array is returned as
 * is, not copied.
 */
protected Object[][] getContents() {
    return contents;
}

/**
 * Holds no key "0", and neither does the Japanese bundle, so an unknown ID makes
 * DPMResourceManager's fallback lookup fail and return its fixed error text.
 */
static final Object contents[][] = {

     {"101", "schemas"}
    ,{"102", "linkbases"}
    ,{"103", "dts"}
    ,{"104", "data types"}
    ,{"105", "concepts"}
    ,{"106", "dimension"}
    ,{"107", "label"}
    ,{"108", "presentation"}
    ,{"109", "calculation"}
    ,{"110", "reference"}
    ,{"111", "Output Sheet Selection:"}
        
    ,{"206", "Report Data Point Model"}
    ,{"207", "Data Point Model Taxonomy Report to Spreadsheet"}
    ,{"208", "Output Data Point Model spreadsheet template"}
};
}
