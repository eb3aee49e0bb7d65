package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * 
 * data validation handler
 *
 */
public interface DataValidationHandler {

    /**
     * notifies validation result
     * 
     * @param result
     *            data validation result
     */
    void notifyValidationResult(DataValidationResult result);

}
