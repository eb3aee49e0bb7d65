/*
 * Reuses all V18 validation, changing only the reported manual version and document location; the
 * no-argument constructor keeps the superclass default option.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidatorV19 extends EDGARManualValidatorV18 {

  public EDGARManualValidatorV19() {
  }

  public EDGARManualValidatorV19(EDGARManualValidationOptionV18 option) {
    super(option);
  }

  public String getVersion() {
    return "19";
  }

  public String getDocumentLocation() {
    return "http://www.sec.gov/info/edgar/edgarfm-vol2-v19.pdf";
  }

}
