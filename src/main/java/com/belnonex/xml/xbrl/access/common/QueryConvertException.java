/*
 * Checked exception declared by column conversions for values that cannot become the requested
 * type; the predicates and result sets here catch it and fall back to false or null.
 */
package com.belnonex.xml.xbrl.access.common;

public class QueryConvertException extends Exception {
    public QueryConvertException() {
        super();
    }
    public QueryConvertException(String message, Throwable cause) {
        super(message, cause);
    }
    public QueryConvertException(String message) {
        
        super(message);
    }
    public QueryConvertException(Throwable cause) {
        super(cause);
    }
}
