/*
 * Supplies the default English texts for the mapping screens, such as the preview, page and print
 * labels and the Excel load error, as a ListResourceBundle keyed by the constants of
 * MappingCommonResourceKeys. ResourceBundle falls back to this class when no locale-specific
 * bundle such as MappingCommonResource_ja matches.
 */
package com.belnonex.xml.xbrl.mapping.common.res;

import java.util.ListResourceBundle;

public class MappingCommonResource extends ListResourceBundle{
    /**
     * Each row pairs a key constant with its text. The scale setting key appears twice with the
     * same text, and ListResourceBundle keeps the later row.
     */
    static final Object[][] contents = {
        //プレビュー画面等で使用する文言の定義
    	{MappingCommonResourceKeys.labelScalingSetting,"Scale Setting"},
        {MappingCommonResourceKeys.labelPreview,"Preview"},
        {MappingCommonResourceKeys.labelNowInitializing,"Now initializing..."},
        {MappingCommonResourceKeys.labelScalingSetting,"Scale Setting"},
        {MappingCommonResourceKeys.labelNextPage,"Next Page"},
        {MappingCommonResourceKeys.labelPrevPage,"Prev Page"},
        {MappingCommonResourceKeys.labelStatus,"Status"},
        {MappingCommonResourceKeys.labelManual,"Manual"},
        {MappingCommonResourceKeys.labelNowprintingPage,"Now printing : Page "},
        {MappingCommonResourceKeys.labelScalingtofitthepagewidth,"Scaling to fit the page width"},
        {MappingCommonResourceKeys.labelScalingtofitonepage,"Scaling to fit one page"},
        {MappingCommonResourceKeys.labelPrint, "Print"},
        {MappingCommonResourceKeys.labelInvalidscale,"Invalid scale"},
          {MappingCommonResourceKeys.labelPageSetting , "Page Setting"},
          {MappingCommonResourceKeys.labelScale , "Scale"},
          {MappingCommonResourceKeys.labelProperty , "Property"},
          {MappingCommonResourceKeys.labelPropertyName , "Property Name"},
          {MappingCommonResourceKeys.labelValue , "Value"},
          {MappingCommonResourceKeys.errFailedToLoadExcel,"Failed to load excel file"}
    };

    /**
     * Returns the shared array itself, which ListResourceBundle reads to build its lookup table.
     */
    protected Object[][] getContents(){
        return contents;
    }
}
