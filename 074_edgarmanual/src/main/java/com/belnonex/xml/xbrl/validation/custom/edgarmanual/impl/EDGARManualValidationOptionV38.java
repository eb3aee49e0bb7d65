package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * EDGARManual v38の設定。V37と同じ。
 */
public class EDGARManualValidationOptionV38 extends EDGARManualValidationOptionV37 {

}
