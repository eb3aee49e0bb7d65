package com.belnonex.xml.xbrl.oim.processor;

/**
 * OIMTransformer
 *
 *   The interface to transform the XBRL Instance / DTS to the OIM Model
 *
 */
public interface OIMTransformer {
    
    // set output handler
    void setOutputHandler( OIMOutputHandler outHandler );
    
}
