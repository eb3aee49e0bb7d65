/*
 * Gives a fact variable's fallback as a string and reports whether it binds as a sequence.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface FactVariableResourceInformation
  extends ResourceInformation
{
  public abstract String getFallback();
  
  public abstract boolean isBindAsSequence();
}
