/*
 * Callback that receives each result a validator reports.
 */
package com.belnonex.xml.xbrl.validate;

/**
 * 個々のvalidationの結果を受け取るハンドラです。<br/>
 * 
 */

public interface DataValidationHandler {
    
    void notifyValidationResult(DataValidationResult result);
    
}
