/*
 * Version 20 validator that extends V18 directly, not V19, and overrides only the version string
 * and the manual location. Its option constructor accepts a V18 option.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 *
 * EDGARManualValidatorV20.java
 *
 * Version 20
 *
 */
public class EDGARManualValidatorV20 extends EDGARManualValidatorV18 {
    /**
     * Returned by getVersion in place of the V18 value.
     */
    private static final String VERSION = "20";

    /**
     * Constructor.
     */
    public EDGARManualValidatorV20() {
        super();
    }

    /**
     * Constructor.
     *
     * @param option validation option
     */
    public EDGARManualValidatorV20(final EDGARManualValidationOptionV18 option) {
        super(option);
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v20.pdf";
    }
}
