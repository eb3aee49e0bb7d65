package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Validator for version 26 of the EDGAR manual: the rules of V24 and its option.
 */
public class EDGARManualValidatorV26 extends EDGARManualValidatorV24 {

    public EDGARManualValidatorV26() {
        super();
    }

    public String getVersion() {
        return "26";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v26.pdf";
    }
}
