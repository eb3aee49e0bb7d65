/*
 * Wraps an exception with a severity code, an icon chosen from that code for display in a Swing
 * view, and an optional SAX locator for where it occurred. The icon is loaded once in the
 * constructor from an image on the classpath.
 */
package com.belnonex.xml.xbrl.apps.validator.model;

import javax.swing.ImageIcon;

import org.xml.sax.Locator;

public class ExceptionContainer {

    private final ImageIcon icon;
    private final Exception exception;
    private final int exceptionType;
    private Locator locator = null;

    public ExceptionContainer(Exception exception, int exceptionType) {
        this.exception = exception;
        this.exceptionType = exceptionType;

        // Any code other than 1 or 2, including TYPE_INFORMATION, gets the information icon.
        if (exceptionType == TYPE_ERROR) {
            icon = new ImageIcon(getClass().getResource(
                    "/com/belnonex/xml/xbrl/apps/validator/images/error.png"));
        } else if (exceptionType == TYPE_WARNING) {
            icon = new ImageIcon(getClass().getResource(
                    "/com/belnonex/xml/xbrl/apps/validator/images/warning.png"));
        } else {
            icon = new ImageIcon(getClass().getResource(
                    "/com/belnonex/xml/xbrl/apps/validator/images/info.png"));
        }
    }

    public ImageIcon getExceptionIcon() {
        return icon;
    }

    public Exception getException() {
        return exception;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    /**
     * The text shown for this container is the wrapped exception's own toString.
     */
    public String toString() {
        return exception.toString();
    }

    /**
     * The locator is optional and stays null unless it is set after construction.
     */
    public void setLocator(Locator locator) {
        this.locator = locator;
    }

    public Locator getLocator() {
        return locator;
    }

    /** エラー **/
    public static final int TYPE_ERROR = 1;

    /** 警告 **/
    public static final int TYPE_WARNING = 2;

    /** 情報 **/
    public static final int TYPE_INFORMATION = 3;
}
