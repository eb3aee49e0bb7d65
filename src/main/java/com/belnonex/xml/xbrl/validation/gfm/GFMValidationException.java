/*
 * Carries one validation finding as a checked exception: a type code, the rule section it
 * concerns, a description, a detail text and related objects, all set once through the public
 * constructor.
 */
package com.belnonex.xml.xbrl.validation.gfm;

/**
 * A GFMValidationException represents an exception thrown in the process of the validation.
 *
 */

public class GFMValidationException extends Exception {

    /**
     * Type value indicating error.
     */
    public static final int ERROR = 1;

    /**
     * Type value indicating warning.
     */
    public static final int WARNING = 2;

    /**
     * Type value indicating message.
     * 
     */
    public static final int MESSAGE = 3;

    private int type = GFMValidationException.ERROR;

    private String section = "";

    private String description = "";

    private String detail = "";

    private Object[] keyObj = null;

    /**
     * Because the no-argument constructor is private, other classes must pass all five values.
     */
    private GFMValidationException() {
        super();
    }

    public GFMValidationException(String section, String description,
        String detail, Object[] keyObj, int type) {
        super();
        this.type = type;
        this.description = description;
        this.section = section;
        this.detail = detail;
        this.keyObj = keyObj;
    }

    public int getType() {
        return type;
    }

    public String getSection() {
        return section;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Returns the array given to the constructor itself, so callers share it.
     */
    public Object[] getErrorObjects() {
        return keyObj;
    }

    /**
     * Builds the text from section and detail only, leaving out the description; section "1.2.3"
     * with detail "bad" gives "[GFM: 1.2.3] bad".
     */
    public String getMessage() {
        return "[GFM: " + section + "] " + detail;
    }
}
