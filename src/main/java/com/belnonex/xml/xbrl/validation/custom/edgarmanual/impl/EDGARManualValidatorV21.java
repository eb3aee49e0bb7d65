/*
 * Reuses V18 validation, reporting version 21; without an argument it builds a V21 option, so the
 * V21 section catalogue is used.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidatorV21 extends EDGARManualValidatorV18 {

  public EDGARManualValidatorV21() {
    super(new EDGARManualValidationOptionV21());
  }

  public EDGARManualValidatorV21(EDGARManualValidationOptionV18 option) {
    super(option);
  }

  public String getVersion() {
    return "21";
  }

  public String getDocumentLocation() {
    return "http://www.sec.gov/info/edgar/edgarfm-vol2-v21.pdf";
  }

}
