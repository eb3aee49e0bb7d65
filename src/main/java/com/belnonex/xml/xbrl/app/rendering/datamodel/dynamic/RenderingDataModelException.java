/*
 * Checked exception for rendering data model failures. Its four constructors mirror those of
 * Exception: a message, a cause, both, or neither.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

public class RenderingDataModelException extends Exception {
    public RenderingDataModelException() {
    }

    public RenderingDataModelException(String message, Throwable cause) {
        super(message, cause);
    }

    public RenderingDataModelException(String message) {
        super(message);
    }

    public RenderingDataModelException(Throwable cause) {
        super(cause);
    }
}
