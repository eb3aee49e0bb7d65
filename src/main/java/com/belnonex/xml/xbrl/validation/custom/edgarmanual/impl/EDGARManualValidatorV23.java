/*
 * Reuses V18 validation with a V23 option and version 23, and turns off the check toggled by
 * setLC3CheckEnabled once the superclass is constructed.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidatorV23 extends EDGARManualValidatorV18 {

  public EDGARManualValidatorV23() {
    super(new EDGARManualValidationOptionV23());

    setLC3CheckEnabled(false);
  }

  public String getVersion() {
    return "23";
  }

  public String getDocumentLocation() {
    return "http://www.sec.gov/info/edgar/edgarfm-vol2-v23.pdf";
  }

}
