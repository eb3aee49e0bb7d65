/*
 * Unchecked exception that carries a severity code (ERROR, FATAL_ERROR or WARNING). Depending on
 * the constructor, it also carries either a related object or a wrapped exception.
 */
package com.belnonex.xml.xbrl.tool.diff.util;

public class DiffException extends RuntimeException{

    /**
     * Severity codes passed as errType; stored in errorType.
     */
    public static final short ERROR = 1;

    public static final short FATAL_ERROR = 2;

    public static final short WARNING = 3;        
    
    /**
     * Leaves wrapped null, so isWrapped returns false for exceptions built this way.
     */
    public DiffException(short errType, String msg, Object obj){
        super(msg);
        errorType = errType;
        this.errorObject = obj;
    }
    
    /**
     * The wrapped exception is not passed to super as a cause, so getCause does not return it; use
     * getWrappedException.
     */
    public DiffException(short errType, String msg, Exception exp){
        super(msg);
        errorType = errType;
        wrapped = exp;
    }

    public Object getObject() {
        return this.errorObject;
    }
                
    public boolean isWrapped() {
        if(wrapped != null) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public Exception getWrappedException() {
        return wrapped;
    }
    
    /**
     * Both constructors overwrite this default, because field initializers run before the
     * constructor body.
     */
    private short errorType = FATAL_ERROR;
    private Object errorObject = null;
    private Exception wrapped = null;
    
}
