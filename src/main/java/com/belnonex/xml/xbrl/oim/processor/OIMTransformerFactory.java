package com.belnonex.xml.xbrl.oim.processor;

/**
 * OIMTransformerFactory
 *
 *   The class to create the transformer
 *
 */
public class OIMTransformerFactory {
    
    public OIMTransformerFactory() {
    }
    
    // create XBRL transformer
    public static OIMXBRLTransformer createOIMXBRLTransformer() {
        // Each call returns a new transformer, so a handler set on one is not shared with another.
        return new OIMXBRLTransformer();
    }
    
}
