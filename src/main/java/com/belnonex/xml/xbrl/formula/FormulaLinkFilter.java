/*
 * Lets a caller choose what gets processed. Each method returns whether to keep an extended link
 * role, an assertion set, an assertion within a set, or a formula reached through a consistency
 * assertion in a set.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface FormulaLinkFilter
{
  public abstract boolean acceptXLinkRole(String role);
  
  public abstract boolean acceptAssertionSet(AssertionSetResourceInformation assertionSet);
  
  public abstract boolean acceptAssertion(AssertionSetResourceInformation assertionSet, ResourceInformation assertion);
  
  public abstract boolean acceptFormula(AssertionSetResourceInformation assertionSet, ConsistencyAssertionResourceInformation consistencyAssertion, FormulaResourceInformation formula);
}
