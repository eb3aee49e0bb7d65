/*
 * Adds to the error handler a processing status callback that takes an int code and arbitrary
 * data.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface FormulaLinkErrorHandlerDebug extends FormulaLinkErrorHandler
{
  public abstract void processingStatus(int status, Object data);
}
