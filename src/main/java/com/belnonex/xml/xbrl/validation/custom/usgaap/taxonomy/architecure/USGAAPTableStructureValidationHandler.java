/*
 * Receives validation results, split into errors and warnings by which callback is called.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure;

public interface USGAAPTableStructureValidationHandler {
  
  void error(USGAAPTableStructureValidationException e);
  
  void warning(USGAAPTableStructureValidationException e);
  
}
