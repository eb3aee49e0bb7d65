/*
 * Version 19 validator that keeps all V18 behaviour and overrides only the version string and the
 * manual document location. The option constructor still takes a V18 option.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 *
 * EDGARManualValidatorV19.java
 *
 * Version 19
 *
 */
public class EDGARManualValidatorV19 extends EDGARManualValidatorV18 {
    /**
     * Returned by getVersion in place of the inherited value.
     */
    private static final String VERSION = "19";

    /**
     * Constructor.
     */
    public EDGARManualValidatorV19() {
        super();
    }

    /**
     * Constructor.
     *
     * @param option validation option
     */
    public EDGARManualValidatorV19(final EDGARManualValidationOptionV18 option) {
        super(option);
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v19.pdf";
    }
}
