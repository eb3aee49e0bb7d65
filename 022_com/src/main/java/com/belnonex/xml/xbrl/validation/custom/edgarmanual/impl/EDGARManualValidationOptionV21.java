/*
 * Keeps the V18 target sections and defaults but supplies the V21 section catalogue.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidationOptionV21 extends EDGARManualValidationOptionV18 {

  public EDGARManualValidationSectionInfo[] getAllSections() {
    return SectionInfoListV21.getSections();
  }

}
