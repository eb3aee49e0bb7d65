/*
 * Supplies the English display strings for the mapping UI's common labels as a ListResourceBundle,
 * pairing each key constant from MappingCommonResourceKeys with its text.
 */
package com.belnonex.xml.xbrl.mapping.common.res;

import java.util.ListResourceBundle;

public class MappingCommonResource extends ListResourceBundle {
    
    /**
     * Each inner array is one key/value pair: element 0 is the lookup key and element 1 the string
     * that getString returns for it.
     */
    static final Object[][] entries = {
        { MappingCommonResourceKeys.labelScalingSetting, "Scale Setting" },
        { MappingCommonResourceKeys.labelPreview, "Preview" },
        { MappingCommonResourceKeys.labelNowInitializing, "Now initializing..." },
        { MappingCommonResourceKeys.labelScalingSetting, "Scale Setting" },
        { MappingCommonResourceKeys.labelNextPage, "Next Page" },
        { MappingCommonResourceKeys.labelPrevPage, "Prev Page" },
        { MappingCommonResourceKeys.labelStatus, "Status" },
        { MappingCommonResourceKeys.labelManual, "Manual" },
        { MappingCommonResourceKeys.labelNowprintingPage, "Now printing : Page " },
        { MappingCommonResourceKeys.labelScalingtofitthepagewidth, "Scaling to fit the page width" },
        { MappingCommonResourceKeys.labelScalingtofitonepage, "Scaling to fit one page" },
        { MappingCommonResourceKeys.labelPrint, "Print" },
        { MappingCommonResourceKeys.labelInvalidscale, "Invalid scale" },
        { MappingCommonResourceKeys.labelPageSetting, "Page Setting" },
        { MappingCommonResourceKeys.labelScale, "Scale" },
        { MappingCommonResourceKeys.labelProperty, "Property" },
        { MappingCommonResourceKeys.labelPropertyName, "Property Name" },
        { MappingCommonResourceKeys.labelValue, "Value" }
    };

    /**
     * ListResourceBundle calls this to build its lookup table, so the returned array must hold
     * only two-element key/value rows.
     */
    protected Object[][] getContents() {
        return entries;
    }
}
