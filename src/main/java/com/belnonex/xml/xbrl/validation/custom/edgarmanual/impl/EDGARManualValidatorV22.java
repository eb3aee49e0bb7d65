/*
 * Reuses V18 validation, reporting version 22, and always builds its own V22 option, as no
 * constructor accepts one.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidatorV22 extends EDGARManualValidatorV18 {

  public EDGARManualValidatorV22() {
    super(new EDGARManualValidationOptionV22());
  }

  public String getVersion() {
    return "22";
  }

  public String getDocumentLocation() {
    return "http://www.sec.gov/info/edgar/edgarfm-vol2-v22.pdf";
  }

}
