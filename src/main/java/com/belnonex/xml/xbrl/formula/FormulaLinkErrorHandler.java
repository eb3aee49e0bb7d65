/*
 * Receives diagnostics graded by severity: plain text messages, plus warnings, errors and fatal
 * errors, each of the last three carried as a FormulaLinkException.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface FormulaLinkErrorHandler
{
  public abstract void message(String message);
  
  public abstract void warning(FormulaLinkException exception);
  
  public abstract void error(FormulaLinkException exception);
  
  public abstract void fatalError(FormulaLinkException exception);
}
