/*
 * Prints each reported problem to standard output, prefixed with its severity and using the
 * localized text from the exception's getMessage.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure;

class DefaultValidationHandler implements USGAAPTableStructureValidationHandler {
  
  public void error(USGAAPTableStructureValidationException e) {
    System.out.println("[ERROR] "+e.getMessage());
  }
  
  public void warning(USGAAPTableStructureValidationException e) {
    System.out.println("[WARNING] "+e.getMessage());
  }
  
}
