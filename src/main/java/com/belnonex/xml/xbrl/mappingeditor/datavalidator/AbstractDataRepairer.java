/*
 * Base for data repairers that holds the validation result a repairer works on and a map of named
 * properties. The manager sets the target first and then copies its properties in. Subclasses
 * provide repair and getDescription.
 */
package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

import java.util.HashMap;
import java.util.Map;

/**
 * abstract data repair
 *
 */
public abstract class AbstractDataRepairer implements DataRepairer {

    /**
     * Null until the first setProperty call.
     */
    private Map properties;
    private DataValidationResult target;

    /**
     * Creates a new instance
     * 
     */
    public AbstractDataRepairer() {}

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairer#getTarget()
     */
    public DataValidationResult getTarget() {

        return this.target;
    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairer#setTarget(com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult)
     */
    public void setTarget(DataValidationResult target) {

        // Set by the manager right after it creates the repairer.
        this.target = target;
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairer#getProperty(java.lang.String)
     */
    public Object getProperty(String key) {

        // A missing key and an empty repairer both give null, so callers cannot tell the two
        // apart.
        if (this.properties == null) {
            return null;
        }

        return this.properties.get(key);
    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairer#setProperty(java.lang.String,
     *      java.lang.Object)
     */
    public void setProperty(String key, Object value) {

        if (this.properties == null) {
            // The map is created lazily on the first property, with a small starting capacity.
            this.properties = new HashMap(2);
        }

        this.properties.put(key, value);

    }

}
