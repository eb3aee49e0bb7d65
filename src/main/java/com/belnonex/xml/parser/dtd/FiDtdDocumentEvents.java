package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.DocumentEvents;
import com.belnonex.xml.parser.FjParseException;

/**
 * Event sink used while loading a DTD. Load and save events are ignored and no exception is ever
 * kept.
 */
public class FiDtdDocumentEvents implements DocumentEvents{
    
    public FiDtdDocumentEvents() {
        
        
    }
    public void OnLoad() {
        
    }
    
    public void OnSave() {
        
    }
    
    /**
     * Only a FjParseException flagged as a warning gives false. Every other exception, including
     * null, gives true.
     */
    public boolean OnErrorEx( String errorFile,
            String errorContext,
            String errorDetail,
            int nErrorNo,
            int nLine,
            Exception eKeepException ) {
        /* Returns false for warnings, true otherwise */
        if(eKeepException instanceof FjParseException){
            FjParseException fiException;
            fiException = (FjParseException)eKeepException;
            if(fiException.isWarning()){
                return false;
            }
        }
        return true;
    }
    
    
    /**
     * Sets an exception, which should be thrown by SAX parser after calling of
     * the user's error handler.
     */
    public void setKeepExceptionEx(Exception exception) {
    }
    
    /**
     * Retrieves the exception, which should be thrown by SAX parser after
     * calling of the user's error handler.
     */
    public Exception getKeepException() {
        // DTD doesn't throw SAXExceptions
        return null;
    }
    
}
