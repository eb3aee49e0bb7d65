package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * data validator
 */
public interface DataValidator {

    /**
     * executes data validation
     * @param data	data
     * @param handler data validation handler
     */
    void validate(Object data, DataValidationHandler handler);

    /**
     * gets name of this validator
     * 
     * @return name of this validator
     */
    String getName();

    /**
     * gets description
     * 
     * @return description
     */
    String getDescription();

    /**
     * gets depth
     * 
     * @return depth
     */
    int getDepth();

    /**
     * gets name with depth
     * @param depth
     * @return	name with depth
     */
    String getNameWithDepth(int depth);
}
