/*
 * Decorator that forwards every report to another handler and counts errors and fatal errors. A
 * caller can check getErrorCount after processing to see whether anything failed.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;

public class TLProcessErrorHandlerExImpl 
                       implements  TableLinkbaseProcessErrorHandler {

    private TableLinkbaseProcessErrorHandler errorHandler = null;
    
    int errorCount = 0;
    
    public TLProcessErrorHandlerExImpl(TableLinkbaseProcessErrorHandler handler) {
            errorHandler = handler;                    
    }
    
    /**
     * The count is raised after forwarding, so a report whose delegate throws is not counted.
     */
    public void error(TableLinkbaseProcessException exception){
        errorHandler.error(exception);
        errorCount++;
    }
    
    public void fatalError(TableLinkbaseProcessException exception){
        errorHandler.fatalError(exception);
        errorCount++;
    }
    
    public void message(String message){
        errorHandler.message(message);
    }
    
    /**
     * Warnings and messages are passed on without touching errorCount.
     */
    public void warning(TableLinkbaseProcessException exception){
        errorHandler.warning(exception);
    }
    
    public int getErrorCount() {
        return errorCount;
    }
    
    public TableLinkbaseProcessErrorHandler getErrorHandler(){
        return errorHandler;
    }
    
}
