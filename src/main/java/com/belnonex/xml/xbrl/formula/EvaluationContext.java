/*
 * Reports a short code that identifies what kind of evaluation context an object is.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface EvaluationContext
{
  public abstract short getContextType();
}
