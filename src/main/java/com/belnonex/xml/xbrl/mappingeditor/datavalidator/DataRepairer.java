package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * data repairer
 *
 */
public interface DataRepairer {

    /**
     * repairs data
     */
    void repair();

    /**
     * gets description
     * @return	description
     */
    String getDescription();

    /**
     * gets result
     * @return	result
     */
    DataValidationResult getTarget();

    /**
     * sets result
     * @param result	result
     */
    void setTarget(DataValidationResult result);

    /**
     * gets property object
     * @param key	property key
     * @return	property object
     */
    Object getProperty(String key);

    /**
     * sets property object
     * @param key	property key
     * @param property	property object
     */
    void setProperty(String key, Object property);
}
