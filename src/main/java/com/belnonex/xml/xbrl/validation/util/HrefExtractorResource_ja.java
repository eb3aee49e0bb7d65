/*
 * Supplies Japanese texts for the same error codes; ResourceBundle picks this class over
 * HrefExtractorResource when the locale is Japanese.
 */
package com.belnonex.xml.xbrl.validation.util;

import java.util.ListResourceBundle;

/**
 * Japanese resource for HrefExtractor.
 *      
 *
 * 
 */
public class HrefExtractorResource_ja extends ListResourceBundle {

    /**
     * Keys must match HrefExtractorResource exactly; a key missing here is looked up in the
     * English parent bundle instead.
     */
    static final Object[][] contents = {

        {String.valueOf(HrefExtractorResourceKeys.FTL_INTERNAL), "内部エラーが発生しました。 : {0}"},
        {String.valueOf(HrefExtractorResourceKeys.FTL_PARSE_ERR ),
            "XML構文解析エラーが発生しました。"},
        {String.valueOf(HrefExtractorResourceKeys.FTL_PARSE_IO_ERR ),
            "XML構文解析時に、IOExceptionが発生しました。"},

        {String.valueOf(HrefExtractorResourceKeys.ERR_HREF_NOT_URI ),
            "href属性値のURIが不正です。"},

        {String.valueOf(HrefExtractorResourceKeys.WRN_BASE_NOT_URI ),
            "xml:base属性値のURIが不正です。"},
        
        {String.valueOf(HrefExtractorResourceKeys.WRN_SYSID_NOT_URI ),
            "システム識別子のURIが不正です。"},

    };


    /**
     * Returns the shared array that ListResourceBundle turns into its lookup table.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
