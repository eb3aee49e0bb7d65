/*
 * Gives access to the context of one evaluated assertion: its type code, the resource information
 * for the assertion and its assertion set, global parameters and a severity level. Labels and
 * validation messages are resolved for a role and language, and each comes in plural, single and
 * DOM fragment forms. Every label and message lookup can throw FormulaLinkEvaluateException when
 * resolution fails.
 */
package com.belnonex.xml.xbrl.formula;

import org.w3c.dom.DocumentFragment;

public abstract interface AssertionContext
{
  public abstract short getAssertionType();
  
  public abstract AssertionSetResourceInformation getAssertionSetResourceInformation();
  
  public abstract ResourceInformation getResourceInformation();
  
  public abstract String[] getResolvedExpressionLabels(String role, String lang)
    throws FormulaLinkEvaluateException;
  
  public abstract String getResolvedExpressionLabel(String role, String lang)
    throws FormulaLinkEvaluateException;
  
  public abstract DocumentFragment getResolvedExpressionLabelAsDOM(String role, String lang)
    throws FormulaLinkEvaluateException;
  
  /**
   * Message lookups also take an arcrole, which the label lookups do not.
   */
  public abstract String[] getExpandedValidationMessages(String arcrole, String role, String lang)
    throws FormulaLinkEvaluateException;
  
  public abstract String getExpandedValidationMessage(String arcrole, String role, String lang)
    throws FormulaLinkEvaluateException;
  
  public abstract DocumentFragment[] getExpandedValidationMessagesAsDocumentFragment(String arcrole, String role, String lang)
    throws FormulaLinkEvaluateException;
  
  public abstract DocumentFragment getExpandedValidationMessageAsDocumentFragment(String arcrole, String role, String lang)
    throws FormulaLinkEvaluateException;
  
  public abstract BoundVariable[] getGlobalParameters();
  
  public abstract String getSeverityLevel();
}
