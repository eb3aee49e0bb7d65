/*
 * Checked exception for XSLT processing failures, with or without a message.
 */
package com.belnonex.xml.xslt.om;

/**
 * XSLT処理で発生した例外
 */
public class XSLException extends Exception {

    public XSLException() {
        super();
    }

    public XSLException(String message) {
        super(message);
    }
}
