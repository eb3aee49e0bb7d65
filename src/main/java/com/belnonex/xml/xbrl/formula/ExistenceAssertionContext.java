/*
 * Extends the assertion context with bound variables returned as a two-dimensional array.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface ExistenceAssertionContext extends AssertionContext
{
  public abstract BoundVariable[][] getBoundVariables();
}
