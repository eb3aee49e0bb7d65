/*
 * Unchecked exception signalling that a dynamic element or condition cannot be converted to its
 * static form; its constructors mirror those of RuntimeException.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

/**
 * 静的に変換できないときに投げられるExceptionです。<br>
 */
public class ConvertException extends RuntimeException {

    public ConvertException() {
        super();
    }

    public ConvertException(String msg, Throwable th) {
        super(msg, th);
    }

    public ConvertException(String msg) {
        super(msg);
    }

    public ConvertException(Throwable th) {
        super(th);
    }

}
