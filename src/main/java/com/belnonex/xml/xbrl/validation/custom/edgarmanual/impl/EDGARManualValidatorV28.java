package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Validator for version 28 of the EDGAR manual: the rules of V27, with the default sections of the V28 option.
 */
public class EDGARManualValidatorV28 extends EDGARManualValidatorV27 {

    public EDGARManualValidatorV28() {
        super(new EDGARManualValidationOptionV28());
        setLC3CheckEnabled(false);
    }

    public String getVersion() {
        return "28";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v28.pdf";
    }
}
