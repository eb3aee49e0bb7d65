package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Validator for version 29 of the EDGAR manual: the rules of V28 and its option.
 */
public class EDGARManualValidatorV29 extends EDGARManualValidatorV28 {

    public EDGARManualValidatorV29() {
        super();
    }

    public String getVersion() {
        return "29";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v29.pdf";
    }
}
