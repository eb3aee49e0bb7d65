package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Validator for version 24 of the EDGAR manual: the rules of V18, with the default sections of the V24 option.
 */
public class EDGARManualValidatorV24 extends EDGARManualValidatorV18 {

    public EDGARManualValidatorV24() {
        super(new EDGARManualValidationOptionV24());
        setLC3CheckEnabled(false);
    }

    public String getVersion() {
        return "24";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v24.pdf";
    }
}
