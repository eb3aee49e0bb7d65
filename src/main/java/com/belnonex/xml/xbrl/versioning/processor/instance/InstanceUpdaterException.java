/*
 * Checked exception for instance updating that carries a message and, optionally, the underlying
 * cause that led to it.
 */
package com.belnonex.xml.xbrl.versioning.processor.instance;

public class InstanceUpdaterException extends Exception {
    
    private static final long serialVersionUID = 8463511642091254706L;

    public InstanceUpdaterException(String message) {
        super(message);
    }

    public InstanceUpdaterException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
