/*
 * Checked exception carrying a DataValidationResult, whose message becomes the exception message.
 * The result must not be null, because getMessage is called on it.
 */
package com.belnonex.xml.xbrl.validate;

/**
 * DataValidationResult をカプセル化した例外です。
 */

public class DataValidationResultException extends Exception {
    
    private DataValidationResult result;
    
    public DataValidationResultException(DataValidationResult result) {
        super(result.getMessage());
        this.result = result;
    }
    
    public DataValidationResult getDataValidationResult() {
        return result;
    }
    
}
