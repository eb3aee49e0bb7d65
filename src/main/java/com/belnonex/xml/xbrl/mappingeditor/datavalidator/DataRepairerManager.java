package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * data repair manager
 *
 */
public interface DataRepairerManager {

    /**
     * gets repairer array
     * @param result
     * @return	repair array
     */
    DataRepairer[] getRepairers(DataValidationResult result);

    /**
     * determine whether repair exists
     * @param result	result
     * @return true if repair exists
     */
    boolean hasRepairers(DataValidationResult result);

    /**
     * Gets property object
     * 
     * @param key
     *            property key
     * @return property object
     */
    Object getProperty(String key);

    /**
     * Sets property object
     * 
     * @param key
     *            property key
     * @param property
     *            property object
     */
    void setProperty(String key, Object property);

}
