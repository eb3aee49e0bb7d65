/*
 * Validator for the v31 manual. It gives the V27 validator constructor a new V31 option object,
 * turns off the LC3 check afterwards, and reports version "31".
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * EDGARManual v31.0に準拠した検証クラス
 */
public class EDGARManualValidatorV31 extends EDGARManualValidatorV27 {

    public EDGARManualValidatorV31() {
        super(new EDGARManualValidationOptionV31());
        setLC3CheckEnabled(false);
    }

    public String getVersion() {
        return "31";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v31.pdf";
    }
}
