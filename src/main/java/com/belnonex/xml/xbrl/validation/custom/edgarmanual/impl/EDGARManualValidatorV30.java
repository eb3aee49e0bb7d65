/*
 * Validator for the v30 manual. It passes a fresh V30 option object to the V27 validator
 * constructor, then disables the LC3 check, and reports version "30".
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * EDGARManual v30.0に準拠した検証クラス
 */
public class EDGARManualValidatorV30 extends EDGARManualValidatorV27 {

    public EDGARManualValidatorV30() {
        super(new EDGARManualValidationOptionV30());
        setLC3CheckEnabled(false);
    }

    public String getVersion() {
        return "30";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v30.pdf";
    }
}
