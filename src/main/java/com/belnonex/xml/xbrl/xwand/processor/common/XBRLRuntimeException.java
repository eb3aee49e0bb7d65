/*
 * Wraps a checked XBRLProcessorException in an unchecked exception so it can pass through methods
 * that declare none; callers unwrap it with getException.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

public final  class  XBRLRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -7788114684635957612L;

    private XBRLProcessorException exception;

    /**
     * Nothing is passed to the superclass, so getMessage and getCause both return null.
     */
    public XBRLRuntimeException(XBRLProcessorException e){
        this.exception = e;
    }

    public XBRLProcessorException getException(){
        return this.exception;
    }

}
