/*
 * Supplies the English message texts that HrefExtractor puts into each HrefExtractorException,
 * keyed by its error code.
 */
package com.belnonex.xml.xbrl.validation.util;

import java.util.ListResourceBundle;

/**
 *  This class holds the
 *  (English)Localized messages for HrefExtractor.
 *      
 *
 * 
 */
public class HrefExtractorResource extends ListResourceBundle {

    /**
     * Each key is the decimal string of a code in HrefExtractorResourceKeys, because HrefExtractor
     * looks texts up with String.valueOf(code); a new code needs a row here.
     */
    static final Object[][] contents = {

        {String.valueOf(HrefExtractorResourceKeys.FTL_INTERNAL), "Internal Error : {0}"},
        {String.valueOf(HrefExtractorResourceKeys.FTL_PARSE_ERR ), "XML Parse Error."},
        {String.valueOf(HrefExtractorResourceKeys.FTL_PARSE_IO_ERR ), "IOException occurs at XML Parse."},

        {String.valueOf(HrefExtractorResourceKeys.ERR_HREF_NOT_URI ), 
            "href attribute contains malformed URI."},

        {String.valueOf(HrefExtractorResourceKeys.WRN_BASE_NOT_URI ), 
            "XML Base attribute contains malformed URI."},
        
        {String.valueOf(HrefExtractorResourceKeys.WRN_SYSID_NOT_URI ), 
            "SystemId contains malformed URI."},

    };
        
    /**
     * ListResourceBundle builds its lookup table from this one shared array.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
