package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.SeverityResourceInformation;
import com.belnonex.xml.xbrl.validation.evaluate.AssertionMessageContext;

import org.w3c.dom.DocumentFragment;

/**
 * Implementation of AssertionContext
 * 
 */
public class AssertionContextImpl implements AssertionContext {

  /**
   * Stays null until setAssertionSetContext is called; getAssertionSetResourceInformation then
   * returns null.
   */
  private AssertionSetContext assertionSetContext = null;

  protected FormulaEvalContext fec;
  private VariableMap gParaVarMap = null;
  private final ResourceInformationImpl resInfo;

  private boolean result;
  private AssertionMessageContext assertionMessage;

  /**
   * Constructor
   * 
   * @param resInfo
   *            Assertion's ResourceInformation inplemented instance
   */
  protected AssertionContextImpl(ResourceInformationImpl resInfo) {
    this.resInfo = resInfo;
  }

  /**
   * set AssertionSetContext
   * 
   * @param asc
   *            AssertionSetContext
   */
  public void setAssertionSetContext(AssertionSetContext asc) {
    assertionSetContext = asc;
  }

  /**
   * set formula Result(boolean) and FormulaEvalContext.
   * 
   * @param result
   *            (formula value)
   */
  public void setResultContext(boolean result, AssertionMessageContext assertionMessage,
      FormulaEvalContext fec) {
    // All message getters read result, assertionMessage and fec set here. Before this call,
    // assertionMessage is null, so they return empty arrays or null. result is false, so
    // getSeverityLevel reports a severity.
    this.result = result;
    this.assertionMessage = assertionMessage;
    this.fec = fec;
  }

  /**
   * set BoundVariable of global parameters
   * 
   * @param gParaVarMap
   *            map of global parameters
   */
  protected void setEvaluationContext(VariableMap gParaVarMap) {
    this.gParaVarMap = gParaVarMap;
  }

  // === API ===

  /**
   * get formula resource type
   */
  public short getAssertionType() {
    return resInfo.getResourceType();
  }

  /**
   * get formula ResourceInformation
   */
  public ResourceInformation getResourceInformation() {
    return resInfo;
  }

  /**
   * get belonged AssertionSet ResourceInformation
   */
  public AssertionSetResourceInformation getAssertionSetResourceInformation() {
    if (assertionSetContext != null) return assertionSetContext.getResourceInformation();
    return null;
  }

  /**
   * Provides an interface for obtaining an array of messages (of the
   * expressions) associated with this assertion.
   * 
   * Returns class of Array of String.
   * 
   * @param lang
   *            Language
   * @return class of Array of String
   */
  public String[] getResolvedExpressionLabels(String role, String lang)
      throws FormulaLinkEvaluateException {
    // Without a message context, array getters return an empty array and single getters return
    // null.
    if (assertionMessage == null) return new String[0];
    // The message role is passed as null. The getExpandedValidationMessage methods make the same
    // calls but pass messageRole.
    return assertionMessage.evalExpressionLabels(result, role, null, lang, fec);
  }

  /**
   * Provides mainly for XML and an interface for obtaining the expanded
   * formatted messages (of the expressions) associated with this assertion.
   * Returns class of string
   * 
   * @param lang
   *            Language
   * @return string
   */
  public String getResolvedExpressionLabel(String role, String lang)
      throws FormulaLinkEvaluateException {
    if (assertionMessage == null) return null;
    return assertionMessage.evalExpressionLabel(result, role, null, lang, fec);
  }

  /**
   * Provides mainly for HTML and an interface for obtaining the expanded
   * formatted messages (of the expressions) associated with this assertion.
   * Returns an class of document fragment.
   * 
   * @param lang
   *            Language
   * @return class of document fragment
   */
  public DocumentFragment getResolvedExpressionLabelAsDOM(String role, String lang)
      throws FormulaLinkEvaluateException {
    if (assertionMessage == null) return null;
    return assertionMessage.evalExpressionLabelAsDOM(result, role, null, lang, fec);
  }

  /**
   * Provides an interface for obtaining an array of message (of the
   * validation) associated with this assertion with variable bindings
   * expanded.
   * 
   * Returns class of Array of String
   * 
   * @param lang
   *            Language
   * @return class of Array of String
   */
  public String[] getExpandedValidationMessages(String expressionRole,
      String messageRole, String lang) throws FormulaLinkEvaluateException {

    if (assertionMessage == null) return new String[0];
    return assertionMessage
        .evalExpressionLabels(result, expressionRole, messageRole, lang, fec);
  }

  /**
   * Provides mainly for XML and an interface for obtaining an array of message
   * (of the validation) associated with this assertion with variable bindings
   * expanded. Returns class of string.
   * 
   * @param lang
   *            Language
   * @return class of string
   */
  public String getExpandedValidationMessage(String expressionRole,
      String messageRole, String lang) throws FormulaLinkEvaluateException {

    if (assertionMessage == null) return null;
    return assertionMessage
        .evalExpressionLabel(result, expressionRole, messageRole, lang, fec);
  }

  /**
   * Provides mainly for HTML and an interface for obtaining an array of message
   * (of the validation) associated with this assertion with variable bindings
   * expanded. Returns class of document fragment.
   * 
   * @param lang
   *            Language
   * @return class of document fragment
   */
  public DocumentFragment getExpandedValidationMessageAsDocumentFragment(
      String expressionRole, String messageRole, String lang)
      throws FormulaLinkEvaluateException {

    if (assertionMessage == null) return null;
    return assertionMessage.evalExpressionLabelAsDOM(result, expressionRole, messageRole, lang,
        fec);
  }

  /**
   * Provides an interface for obtaining an array of message (of the
   * validation) associated with this assertion with variable bindings
   * expanded. Returns class of Array of document fragment
   * 
   * @param lang
   *            Language
   * @return class of Array of document fragment
   */
  public DocumentFragment[] getExpandedValidationMessagesAsDocumentFragment(
      String expressionRole, String messageRole, String lang)
      throws FormulaLinkEvaluateException {

    if (assertionMessage == null) return new DocumentFragment[0];
    return assertionMessage.evalExpressionLabelsAsDOM(result, expressionRole, messageRole, lang,
        fec);
  }

  /**
   * get global parameters
   * 
   * @return array of BoundVariable
   */
  public BoundVariable[] getGlobalParameters() {
    // gParaVarMap is null until setEvaluationContext is called.
    return FormulaUtils.makeBoundVariables(gParaVarMap, fec);
  }

  /**
   * get severity level ("ERROR" if no severity is defined)
   * 
   * @return severity level, null if the assertion succeeded
   */
  public String getSeverityLevel() {

    // A successful assertion has no severity.
    if (result == true) return null;
    SeverityResourceInformation sri =
        ((AssertionResourceInformationImpl) resInfo).getSeverityResourceInformation();
    // "ERROR" is the default when the assertion has no single severity resource.
    return (sri != null) ? sri.getLevel() : "ERROR";
  }
}
