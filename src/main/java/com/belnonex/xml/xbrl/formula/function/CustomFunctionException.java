package com.belnonex.xml.xbrl.formula.function;

/**
 * A custom function exception for internal use.
 * 
 *
 */
public class CustomFunctionException extends Exception {

    /**
     * @param cause the cause of this exception
     */
    public CustomFunctionException(Throwable cause){
        // The detail message becomes cause.toString(), or null when cause is null.
        super(cause);
    }
    
    /**
     * @param message the detail message
     * @param cause the cause of this exception
     */
    public CustomFunctionException(String message, Throwable cause){
        super(message, cause);
    }
}
