package com.belnonex.xml.xbrl.validation.util;

/**
 *  <p> This class holds (symbolic) keys for
 *      messages, held in the HrefExtractor resources.</P>
 *      
 *
 * 
 */
public abstract class HrefExtractorResourceKeys {
    
    /**
     * This is the bundle base name. HrefExtractorResource_ja is found from it by the
     * ResourceBundle locale suffix rules.
     */
    public static final String RESOURCE_NAME = HrefExtractorResource.class.getName();
    
    /**
     * The codes must stay unique because each one is both a message key and the value returned by
     * getCode.
     */
    public static final int FTL_INTERNAL = 99999;
    public static final int FTL_PARSE_ERR = 50001;
    public static final int FTL_PARSE_IO_ERR = 50002;
    
    public static final int ERR_HREF_NOT_URI = 10001;
    public static final int WRN_BASE_NOT_URI = 20001;
    public static final int WRN_SYSID_NOT_URI = 20002;
}
