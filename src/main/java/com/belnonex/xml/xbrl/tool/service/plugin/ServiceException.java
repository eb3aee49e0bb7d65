package com.belnonex.xml.xbrl.tool.service.plugin;

/**
 * Service実行時の例外を表す例外クラス
 */
public class ServiceException extends java.lang.Exception {

    /**
     * Creates new <code>ServiceException</code> without detail message.
     */
    public ServiceException() {
    }

    /**
     * Constructs an <code>ServiceException</code> with the specified detail message.
     * 
     * @param msg the detail message.
     */
    public ServiceException(String msg) {
        super(msg);
    }

    /**
     * Constructs an <code>ServiceException</code> with the specified detail message and cause.
     * 
     * @param msg the detail message.
     * @param cause the cause.
     */
    public ServiceException(String msg, Throwable cause) {
        // Keeps the underlying exception as the cause, so its stack trace stays attached to the
        // service failure.
        super(msg, cause);
    }

    /**
     * Constructs an <code>ServiceException</code> with the specified cause.
     * 
     * @param cause the cause.
     */
    public ServiceException(Throwable cause) {
        // With only a cause, the detail message becomes the cause's toString(), or null when the
        // cause is null.
        super(cause);
    }
}
