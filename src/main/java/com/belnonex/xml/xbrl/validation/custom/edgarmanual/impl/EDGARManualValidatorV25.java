package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Validator for version 25 of the EDGAR manual: the rules of V24 and its option.
 */
public class EDGARManualValidatorV25 extends EDGARManualValidatorV24 {

    public EDGARManualValidatorV25() {
        super();
    }

    public String getVersion() {
        return "25";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v25.pdf";
    }
}
