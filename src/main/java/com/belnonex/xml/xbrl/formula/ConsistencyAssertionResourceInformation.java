/*
 * Holds a consistency assertion's settings: the strict flag, absolute and proportional acceptance
 * radii returned as strings, and severity resource information.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface ConsistencyAssertionResourceInformation
  extends ResourceInformation
{
  public abstract boolean isStrict();
  
  public abstract String getAbsoluteAcceptanceRadius();
  
  public abstract String getProportionalAcceptanceRadius();
  
  public abstract SeverityResourceInformation getSeverityResourceInformation();
}
