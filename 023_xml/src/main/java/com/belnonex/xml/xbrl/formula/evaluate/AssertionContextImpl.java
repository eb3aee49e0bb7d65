/*
 * Holds the outcome of one assertion evaluation and exposes it through the AssertionContext
 * interface. The evaluator passes the resource information at construction and later calls
 * setAssertionSetContext, setResultContext and setEvaluateionContext; the getters read those
 * fields. Every label and message getter delegates to the assertion message context with the
 * stored result and evaluation context. When no message context was set, these getters return an
 * empty array or null instead.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.validation.evaluate.AssertionMessageContext;

import org.w3c.dom.DocumentFragment;

public class AssertionContextImpl implements AssertionContext {

	/**
	 * Null when no assertion set was given; getAssertionSetResourceInformation then returns null.
	 */
	private AssertionSetContext assertionSetContext = null;
	/**
	 * The assertion's outcome, passed to every message evaluation.
	 */
	private boolean result;
	private AssertionMessageContext assertionMessage;
	/**
	 * Protected so subclasses can build their own parameters with it. It stays null until
	 * setResultContext is called.
	 */
	protected FormulaEvalContext fec;
	private VariableMap gParaVarMap = null;
	private final ResourceInformationImpl resInfo;
	
	protected AssertionContextImpl(ResourceInformationImpl resInfo) {
		this.resInfo = resInfo;
	}

	public void setAssertionSetContext(AssertionSetContext assertionSetContext) {
		this.assertionSetContext = assertionSetContext;
	}

	/**
	 * Call this before the message or parameter getters, since they depend on these three values.
	 */
	public void setResultContext(boolean result, AssertionMessageContext assertionMessage, FormulaEvalContext fec) {
		this.result = result;
		this.assertionMessage = assertionMessage;
		this.fec = fec;
	}

	public void setEvaluateionContext(VariableMap gParaVarMap) {
		this.gParaVarMap = gParaVarMap;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getAssertionType()
	 */
	public short getAssertionType() {
		return resInfo.getResourceType();
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getResourceInformation()
	 */
	public ResourceInformation getResourceInformation() {
		return resInfo;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getAssertionSetResourceInformation()
	 */
	public AssertionSetResourceInformation getAssertionSetResourceInformation() {
		if ( assertionSetContext != null )
			return assertionSetContext.getResourceInformation();
		return null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getResolvedExpressionLabels(String, String)
	 */
	public String[] getResolvedExpressionLabels(String arcrole, String lang) throws FormulaLinkEvaluateException {
		if ( assertionMessage == null ) {
			return new String[0];
		}
		// arcrole and lang go into the places the message getters use for localName and query,
		// with a null namespace.
		return assertionMessage.evalExpressionLabels(result, arcrole, null, lang, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getResolvedExpressionLabel(String, String)
	 */
	public String getResolvedExpressionLabel(String arcrole, String lang) throws FormulaLinkEvaluateException {
		if ( assertionMessage == null ) {
			return null;
		}
		return assertionMessage.evalExpressionLabel(result, arcrole, null, lang, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getResolvedExpressionLabelAsDOM(String, String)
	 */
	public DocumentFragment getResolvedExpressionLabelAsDOM(String arcrole, String lang) throws FormulaLinkEvaluateException {
		if ( assertionMessage == null ) {
			return null;
		}
		return assertionMessage.evalExpressionLabelAsDOM(result, arcrole, null, lang, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getExpandedValidationMessages(String, String, String)
	 */
	public String[] getExpandedValidationMessages(String localName, String namespace, String query) throws FormulaLinkEvaluateException {
		if ( assertionMessage == null )
			return new String[0];
		// The same evaluation as the label getters, with the caller's localName, namespace and
		// query passed straight through.
		return assertionMessage.evalExpressionLabels(result, localName, namespace, query, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getExpandedValidationMessage(String, String, String)
	 */
	public String getExpandedValidationMessage(String localName, String namespace, String query) throws FormulaLinkEvaluateException {
		if ( assertionMessage == null )
			return null;
		return assertionMessage.evalExpressionLabel(result, localName, namespace, query, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getExpandedValidationMessageAsDocumentFragment(String, String, String)
	 */
	public DocumentFragment getExpandedValidationMessageAsDocumentFragment(String localName, String namespace, String query) throws FormulaLinkEvaluateException {
		if ( assertionMessage == null )
			return null;
		return assertionMessage.evalExpressionLabelAsDOM(result, localName, namespace, query, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getExpandedValidationMessagesAsDocumentFragment(String, String, String)
	 */
	public DocumentFragment[] getExpandedValidationMessagesAsDocumentFragment(String localName, String namespace, String query) throws FormulaLinkEvaluateException {
		if ( assertionMessage == null )
			return new DocumentFragment[0];
		return assertionMessage.evalExpressionLabelsAsDOM(result, localName, namespace, query, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.AssertionContext#getGlobalParameters()
	 */
	public BoundVariable[] getGlobalParameters() {
		// Uses fec from setResultContext together with the map from setEvaluateionContext, so both
		// setters are expected to have run.
		return FormulaUtils.makeBoundVariables(gParaVarMap, fec);
	}

}
