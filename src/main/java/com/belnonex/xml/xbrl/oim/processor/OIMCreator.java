package com.belnonex.xml.xbrl.oim.processor;

/**
 * OIMCreator
 *
 *   The class to create the OIM document from XBRL Instance
 *
 */
public abstract class OIMCreator {

    /**
     * Holds no state. The no-argument create() below does nothing, and subclasses may override it.
     */
    public OIMCreator() {
    }
    
    // create
    public void create() {}

}
