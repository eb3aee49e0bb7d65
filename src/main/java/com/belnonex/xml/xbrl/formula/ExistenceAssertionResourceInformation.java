/*
 * Gives an existence assertion's test expression as a string, along with its severity resource
 * information.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface ExistenceAssertionResourceInformation
  extends ResourceInformation
{
  public abstract String getTest();
  
  public abstract SeverityResourceInformation getSeverityResourceInformation();
}
