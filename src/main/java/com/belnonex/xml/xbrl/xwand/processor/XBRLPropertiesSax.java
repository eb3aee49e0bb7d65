package com.belnonex.xml.xbrl.xwand.processor;

/**
 * Properties specialized for
 * SAX based document loading.
 */
public interface XBRLPropertiesSax
{
    /**
     * Use EXI format data.
     */
    String USE_EXI =
        "http://www.belnonex.com/xml/xwand/sax/use-exi";
    
    /**
     * Use schema for EXI format data.
     */
    String USE_SCHEMA_FOR_EXI =
        "http://www.belnonex.com/xml/xwand/sax/use-schema-for-exi";
    
    /**
     * Compress for EXI format data.
     */
    String COMPRESS_FOR_EXI =
        "http://www.belnonex.com/xml/xwand/sax/compress-for-exi";
    
    /**
     * This sits under the sax sub-path like the other EXI options, so it applies only to SAX-based
     * loading.
     */
    String PRESERVE_NS_FOR_EXI =
        "http://www.belnonex.com/xml/xwand/sax/preserve-ns-for-exi";
        
}
