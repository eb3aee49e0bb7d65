package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * data validation result exception
 *
 */
public class DataValidationResultException extends Exception {

    private DataValidationResult result;

    /**
     * Creates DataValidationResultException with DataValidationResult
     * @param result	validation result
     */
    public DataValidationResultException(DataValidationResult result) {

        // The result must not be null; its message becomes the exception message.
        super(result.getMessage());
        this.result = result;
    }

    /**
     * gets validation result
     * @return validation result
     */
    public DataValidationResult getDataValidationResult() {
        return this.result;
    }
}
