package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Validator for version 13 of the EDGAR manual: the rules of V14, with the default sections of the V13 option.
 */
public class EDGARManualValidatorV13 extends EDGARManualValidatorV14 {

    public EDGARManualValidatorV13() {
        super();
        setValidationOption(new EDGARManualValidationOptionV13());
    }

    public String getVersion() {
        return "13";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v13.pdf";
    }
}
