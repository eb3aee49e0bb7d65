/*
 * Static helpers shared by formula-linkbase loading and evaluation. They build evaluation and load
 * exceptions with readable location labels, and walk the link models of a formula link to collect
 * assertions, formulae, variables, filters, parameters, instances, labels and messages. They also
 * run static checks: duplicate or clashing names, cyclic variable and boolean-filter references,
 * unknown custom functions and unresolved variable references. Other helpers order variables so
 * that referenced ones bind first, derive covered aspects and statically known concepts from
 * filter trees, and group or match facts by aspect during evaluation. Each recursion into a
 * boolean filter here goes through FormulaStaticContext.getSubFilterResources, and
 * changeModelDeltegateToImplicitFiliter and chainVariableSetScope change state held in the
 * contexts rather than only reading it.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLConceptFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLDimensionFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLEntityFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLGeneralFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLPeriodFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLRelativeFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLSSFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLTupleFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLUnitFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLValueFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.EvaluationContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaTupleResourceInformation;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.Chaining;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.validation.model.impl.FLAssertionImpl;
import com.belnonex.xml.xbrl.validation.model.impl.FLVariableSetAssertionImpl;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfoSnap;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.OneUncoveredAspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariablesScopeLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormulaUtils {

	private static final DimensionItem[] EMPTY_DIMENSION_ITEMS = new DimensionItem[0];
	private static final ElementDecl[] EMPTY_ELEMENTDECLS = new ElementDecl[0];
	private static final String EMPTY_STRING = "";
	private static final boolean XPATH_ERROR_WITH_NAMESPACEURI = false;

	/**
	 * Wraps an unexpected throwable as evaluation error 1001. Only the throwable's class name is
	 * passed as the message argument, and the throwable itself is kept as the cause, so its stack
	 * trace stays reachable.
	 */
	public static FormulaLinkEvaluateException createInternalError(Throwable e) {
		return new FormulaLinkEvaluateException(1001,
				new Object[]{e.getClass().getName()}, null, e);
	}
	
	/**
	 * Same shape as createInternalError, but for the loading phase: code 1001, the class name as
	 * argument, and the cause preserved.
	 */
	public static FormulaLinkLoadException createLoadInternalError(Throwable e) {
		return new FormulaLinkLoadException(1001,
				new Object[]{e.getClass().getName()}, null, e);
	}

	/**
	 * Looks up the message text for keyOfErrorMessage with the resource's location label as its
	 * only argument, for example "formula(id='f1')", and then wraps that text as a schema error.
	 */
	public static FormulaLinkEvaluateException createSchemaErrorMessageWithNoArg(FLResource res, 
			String keyOfErrorMessage) {
		String message = getResourceLocLabel(res);
		String errorMessage = MessageCreator.getMessage(keyOfErrorMessage, 
				new Object[] {message});
		return createSchemaErrorMessage(res, errorMessage);
	}
	
	public static FormulaLinkEvaluateException createSchemaErrorMessage(FLResource res, String message)
	{
		// The InvalidFormulaException is built to format the description, from the locator id and
		// the system id of the owning linkbase. The 1005 error keeps it as its detail object. res
		// must be non-null, because both values are read from it.
		InvalidFormulaException e = new InvalidFormulaException(InvalidFormulaException.FJE_SCHEMA_ERROR, 
			new Object[] {message}, 
			new Object[] {res.getDefinitionLocatorId(), res.getOwnerLinkbase().getSystemId()});
		return new FormulaLinkEvaluateException(1005, 
			new Object[] {e.getDescription()}, 
			new Object[] {e});
	}
	
	/**
	 * Public entry point that reports custom-function errors with codes 2 to 4 to the context's
	 * error reporter straight away, when a context is given.
	 */
	public static FormulaLinkEvaluateException createXPathErrorInFLResource(Throwable e, GNLResource res, String expr, 
			String expressionInfo, FormulaEvalContext context) throws FormulaLinkEvaluateException {
		return createXPathErrorInFLResource(e, res, expr, expressionInfo, context, true);
	}

	/**
	 * Same conversion, but the immediate report is suppressed; the 1301 exception is still
	 * returned for the caller to handle.
	 */
	public static FormulaLinkEvaluateException createXPathErrorInFLResourceWithoutCustomFuntionErrorReport(Throwable e, GNLResource res, String expr, 
			String expressionInfo, FormulaEvalContext context) throws FormulaLinkEvaluateException {
		return createXPathErrorInFLResource(e, res, expr, expressionInfo, context, false);
	}

	/* input of expr could be null */
	private static FormulaLinkEvaluateException createXPathErrorInFLResource(Throwable e, GNLResource res, String expr, 
			String expressionInfo, FormulaEvalContext context, 
			boolean reportCustomFunctionError)
	throws FormulaLinkEvaluateException {
		// Turns any throwable from an XPath evaluation into a FormulaLinkEvaluateException.
		// Custom-function exceptions are classified by their code first. Codes 2, 3 and 4 yield
		// error 1301 at once, and a custom-function error without an error QName yields 1300.
		// Every other case becomes the generic 1100 error, whose message and bound-variable
		// details come from makeXPathErrorInfo.
		AtomicQNameValue errorQNameValue = null;
		String customFuncErrorMessage = null;
		
		if (e instanceof CustomFunctionExprException) {
			CustomFunctionExprException ce
				= (CustomFunctionExprException) e;
			QName funcQName = ce.getFuncName();
			String errorMsg = ce.getErrorMessage();
			Exception error2 = ce.getException();
			int exCode = ce.getExCode();
			/* 
			 * CFI specific error exceptions.
			 */
			switch (exCode) {
				case 2 :
				case 3 :
				case 4 : {
					// For these codes the exception carries the function QName and its message,
					// and the cause is the inner exception rather than the wrapper.
					FormulaLinkEvaluateException cfiError = new FormulaLinkEvaluateException(
							1301,
							new Object[] { funcQName.toString(), errorMsg }, null, error2);
					/* Report error immediately */
					if (reportCustomFunctionError && context != null) {
						context.getErrorReporter().fatalError(cfiError);
					}
					return cfiError;
				}
				default : break;
			}

			errorQNameValue = ce.getQNameValue(); // CFI specific error
			// With no error QName, the function name and message are enough, and the wrapper
			// itself is kept as the cause.
			if (null == errorQNameValue) {
				/* 
				 * Not QName ErrorCode case.  
				 */
				return new FormulaLinkEvaluateException(
					1300,
					new Object[] { funcQName.toString(), errorMsg }, null, e);
			}
			
			// Once an error QName is present, the inner exception (when there is one) replaces the
			// wrapper. The generic message below then uses its text, and it becomes the cause.
			if (error2 != null) {
				e = error2;
			}
			/* 
			 * QName ErrorCode case.  
			 */
			switch (exCode) {
				case 12 :
				case 13 : {
					// For codes 12 and 13 the final message becomes "<error QName>, <function
					// message>". It replaces the text makeXPathErrorInfo would otherwise build.
					String errorName = errorQNameValue.getStringValue();
					customFuncErrorMessage = errorName + ", " + errorMsg;
					break;
				}
				default : {
					// For any other code the context is dropped. makeXPathErrorInfo then finds no
					// variable map, so the message lists no bound variables and boundVariables
					// stays null.
					context = null;
					break;
				}
			}
		}

		XPathErrorInfo errorInfo
			= makeXPathErrorInfo(res, expr, expressionInfo, e, context);
		String message = errorInfo.errorMessage;
		if (customFuncErrorMessage != null) {
			message = customFuncErrorMessage;
		}
		String errorNamespaceURI = errorInfo.xpathErrorNamespaceURI;
		String errorLocal = errorInfo.xpathErrorLocalName; 
		BoundVariable[] boundVariables = errorInfo.boundVariables;
		
		// Detail array layout: expression, error namespace, error local name, bound variables,
		// locator id, linkbase system id, resource. The two id entries are null when res is null,
		// so an expression without a resource can still be reported.
		return new FormulaLinkEvaluateException(
			1100, 
			new Object[] {message}, 
			new Object[] {expr, errorNamespaceURI, errorLocal, boundVariables,
					res != null ? res.getDefinitionLocatorId() : null, 
					res != null ? res.getOwnerLinkbase().getSystemId() : null,
					res
				}, 
			e);
	}

	/**
	 * Builds the parts of an XPath error message. The error QName is read from the three XPath
	 * exception types; any other throwable leaves it null. The text is assembled as exception
	 * message, expression part, variable part, location label. Example: "Division by zero, XPath
	 * expression=$a div $b, FactV[..](..), formula(id='f1')". errorMessage then prefixes that text
	 * with the error name and ", ".
	 */
	public static XPathErrorInfo makeXPathErrorInfo(GNLResource res, String expr, 
			String expressionInfo, Throwable e, FormulaEvalContext context) {
		AtomicQNameValue errorQNameValue = null;
		if (e instanceof XPathParseException) {
			errorQNameValue = ((XPathParseException) e).getQNameValue();
		} else if (e instanceof XPathException) {
			errorQNameValue = ((XPathException) e).getQNameValue();
		} else if (e instanceof XPathExprException) {
			errorQNameValue = ((XPathExprException) e).getQNameValue();
		}
		// An empty label, as returned for a null resource, adds nothing; a non-empty label gets a
		// leading separator.
		String message = getResourceLocLabel(res);
		if (message != null && message.length() > 0) { 
			message = ", " + message;
		}
		String expressionStr = "";
		// The expression text takes precedence over expressionInfo; when both are null, this part
		// stays empty.
		if (expr != null) {
			expressionStr = ", XPath expression=" + expr;
		} else if (expressionInfo != null) {
			expressionStr = ", " + expressionInfo;
		}
		String expressionStr2 = "";
		// Only the variable map currently in effect in the context is consulted, so a call without
		// a context lists no variables.
		VariableMap variableMap
			= (context != null ? context.getCurrentOverrideVariableSet() : null);
		BoundVariable[] boundVariables = null;
		if (variableMap != null) {
			// Any failure while describing the variables is swallowed. The listing stays empty and
			// boundVariables stays null, so the original error is still reported.
			try {
				QName[] refGlobalVarQNames = null;
				ExprQNameSinker exprQNameSinker
					= context.getStaticContext().getExprQNameSinker(res);
				if (exprQNameSinker != null) {
					refGlobalVarQNames = exprQNameSinker.getGlobalVariableQNames();
				}
				VariableMap variableMap2;
				// Only variables that the resource's expressions refer to are copied into a fresh
				// map. A resource with no such references gets the empty map, so nothing is listed
				// instead of every bound variable.
				if (refGlobalVarQNames != null && refGlobalVarQNames.length > 0) {
					VariableMapImpl usedVariableMap = new VariableMapImpl();
					for (QName refGlobalVarQName : refGlobalVarQNames) {
						Variant value
							= variableMap.getValue(refGlobalVarQName);
						usedVariableMap.setValue(refGlobalVarQName,
								variableMap.getVariable(refGlobalVarQName), value);
					}
					variableMap2 = usedVariableMap;
				} else {
					variableMap2 = EmptyVariableMap.getInstance();
				}
				String variableInfo = getBoundVariablesInfo(variableMap2, context);
				if (variableInfo != null && variableInfo.length() > 0) {
					expressionStr2 = ", " + variableInfo;
				}
				boundVariables = makeBoundVariables(variableMap2, context);
			} catch (Exception e2) {	
				// ignore
			}
		}
		String errorName = "";
		String errorLocal = null;
		String errorNamespaceURI = null;
		// Without an error QName, errorName stays "", so errorMessage starts with ", ", and the
		// local name and namespace stay null.
		if (errorQNameValue != null) { 
			errorName = errorQNameValue.getStringValue();
			errorLocal = errorQNameValue.getLocalPart();
			errorNamespaceURI = errorQNameValue.getNamespace();
		}
		XPathErrorInfo errorInfo = new XPathErrorInfo();
		errorInfo.errorMessageWithoutErrorName
			= e.getMessage() + expressionStr + expressionStr2 + message;
		errorInfo.errorMessage = errorName + ", " + errorInfo.errorMessageWithoutErrorName;
		errorInfo.xpathErrorLocalName = errorLocal;
		errorInfo.xpathErrorNamespaceURI = errorNamespaceURI;
		errorInfo.xpathErrorName = errorName;
		errorInfo.boundVariables = boundVariables;
		return errorInfo;
	}

	/**
	 * Plain holder filled by makeXPathErrorInfo. errorMessage equals xpathErrorName, then ", ",
	 * then errorMessageWithoutErrorName.
	 */
	public static class XPathErrorInfo {
		public String errorMessage;
		public String errorMessageWithoutErrorName;
		public String xpathErrorLocalName;
		public String xpathErrorNamespaceURI;
		public String xpathErrorName;
		public BoundVariable[] boundVariables;
	}
	
	/**
	 * The four helpers below differ only in error id and message key. They use 1101 for QName
	 * results and 1103 for role results, and each wraps the text as a 1005 error.
	 */
	public static FormulaLinkEvaluateException createXPathFailToGetQNameError(FLResource res, String xpath)
	{
		return createXPathFailToGetExpectedData(res, xpath, 1101,
				"XPath_InvalidXPath");
	}

	public static FormulaLinkEvaluateException createXPathFailToGetSingleQNameError(FLResource res, String xpath)
	{
		return createXPathFailToGetExpectedData(res, xpath, 1101,
			"XPath_MoreThanOneQName");
	}

	public static FormulaLinkEvaluateException createXPathFailToGetRoleError(FLResource res, String xpath)
	{
		return createXPathFailToGetExpectedData(res, xpath, 1103,
				"XPath_InvalidXPath");
	}

	public static FormulaLinkEvaluateException createXPathFailToGetSingleRoleError(FLResource res, String xpath)
	{
		return createXPathFailToGetExpectedData(res, xpath, 1103,
			"XPath_MoreThanOneRole");
	}
	
	/**
	 * The message key receives the XPath text and the location label of res. res must not be null,
	 * since its locator id and owning linkbase are read.
	 */
	private static FormulaLinkEvaluateException createXPathFailToGetExpectedData(FLResource res, String xpath, 
			int errorID, String keyOfErrorMessage)
	{
		String message = getResourceLocLabel(res);
		String errorMessage = MessageCreator.getMessage(keyOfErrorMessage, 
				new Object[] {xpath, message});
		InvalidFormulaException e = new InvalidFormulaException(errorID, 
				new Object[] {errorMessage}, 
				new Object[] {res.getDefinitionLocatorId(), res.getOwnerLinkbase().getSystemId()});
		return new FormulaLinkEvaluateException(1005, 
				new Object[] {e.getDescription()}, 
				new Object[] {e});
	}
	

	/**
	 * Get location label of resource.  It's for error message etc.
	 * If the resource is null, return empty string. 
	 * 
	 * @param res - resource
	 * @return location label of resource.
	 */
	public static String getResourceLocLabel(GNLResource res) {
		String message = "";

		if (res == null)
			return message;

		// The type prefix comes from the first matching instanceof in the order below, so a
		// resource matching two of these types gets the earlier name. A resource matching none
		// keeps an empty prefix, giving for example "(label='lbl1')".
		if (res instanceof FLFilter) {
			message = getFilterType((FLFilter) res);
		} else if (res instanceof FLAssertionSet) {
			message = "assertionSet";
		} else if (res instanceof FLFormula) {
			message = "formula";
		} else if (res instanceof FLPrecondition) {
			message = "precondition";
		} else if (res instanceof FLFactVariable) {
			message = "factVariable";
		} else if (res instanceof FLGeneralVariable) {
			message = "generalVariable";
		} else if (res instanceof FLParameter) {
			message = "parameter";
		} else if (res instanceof FLConsistencyAssertion) {
			message = "consistency assertion";
		} else if (res instanceof FLValueAssertion) {
			message = "value assertion";
		} else if (res instanceof FLExistenceAssertion) {
			message = "existence assertion";
		} else if (res instanceof FLEqualityDefinition) {
			message = "equality definition";
		} else if (res instanceof GNLLabel) {
			message = "generic label";
		} else if (res instanceof FLFunction) {
			message = "custom function";
		} else if  (res instanceof FLInstance) { 
			message = "instance";
		} else if (res instanceof FLCustomFunctionImplementation) {
			message = "CFI";
		} else if (res instanceof GNLMessage) {
			message = "generic message";
		}

		// The locator id is preferred, as in "formula(id='f1')"; the label is used only when the
		// id is null.
		String id = res.getDefinitionLocatorId();
		if (id != null)
			message += "(id='" + id + "')";
		else
			message += "(label='" + res.getDefinitionLocatorLabel()
					+ "')";

		return message;
	}

	/**
	 * Only assertion sets, formulae and the three assertion kinds have a rule id; other resources
	 * and null give "". Without an id, the label plus "[label]" is returned, for example
	 * "lbl1[label]", so a label cannot be mistaken for an id.
	 */
	public static String getRuleId(GNLResource res) {
		if (res == null)
			return "";

		if (res instanceof FLAssertionSet || res instanceof FLFormula || 
				res instanceof FLConsistencyAssertion || res instanceof FLValueAssertion 
				|| res instanceof FLExistenceAssertion) {
			String id = res.getDefinitionLocatorId();
			if (id == null)
				id = res.getDefinitionLocatorLabel()+ "[label]";
			return id;
		} else {
			return "";
		}
	}
	
	/**
	 * Appends the current thread's name in parentheses, for example "start(main)", so messages
	 * from evaluations running on different threads can be told apart.
	 */
	public static void debugProcessInformation(ErrorReporter errorReporter,
		String message)
	throws FormulaLinkEvaluateException
	{
		String thread = "(" + Thread.currentThread().getName() + ")";
		errorReporter.message(message + thread);
	}
	
	/**
	 * Maps a filter's type and subtype codes to a short English name for messages. A subtype not
	 * listed leaves the name as "".
	 */
	private static String getFilterType(FLFilter filter) {
		String message = "";
		switch (filter.getFilterType()) {
		case FLFilter.FILTER_TYPE_BOOLEAN_FILTER:
			switch (((FLBooleanFilter) filter).getBooleanFilterType()) {
			case FLBooleanFilter.BOOLEAN_FILTER_TYPE_AND_FILTER:
				message = "and filter";
				break;
			case FLBooleanFilter.BOOLEAN_FILTER_TYPE_OR_FILTER:
				message = "or filter";
				break;
			}
			break;

		case FLFilter.FILTER_TYPE_CONCEPT_FILTER:
			switch (((FLConceptFilter) filter).getConceptFilterType()) {
			case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER:
				message = "concept name filter";
				break;
			case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER:
				message = "concept period type filter";
				break;
			case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER:
				message = "concept balance filter";
				break;
			case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER:
				message = "concept custom attribute filter";
				break;
			case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER:
				message = "concept data-type filter";
				break;
			case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER:
				message = "concept substitutionGroup filter";
				break;
			}
			break;

		case FLFilter.FILTER_TYPE_DIMENSION_FILTER:
			switch (((FLDimensionFilter) filter).getDimensionFilterType()) {
			case FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER:
				message = "explicit dimension filter";
				break;
			case FLDimensionFilter.DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER:
				message = "typed dimension filter";
				break;
			}
			break;

		case FLFilter.FILTER_TYPE_ENTITY_FILTER:
			switch (((FLEntityFilter) filter).getEntityFilterType()) {
			case FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER:
				message = "entity identifier filter";
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER:
				message = "entity specific scheme filter";
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER:
				message = "entity regexp scheme filter";
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER:
				message = "entity specific identifier filter";
				break;
			case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER:
				message = "entity regexp identifier filter";
				break;
			}
			break;

		case FLFilter.FILTER_TYPE_GENERAL_FILTER:
			message = "general filter";
			break;

		case FLFilter.FILTER_TYPE_MATCH_FILTER:
			switch (((FLMatchFilter) filter).getMatchFilterType()) {

			case FLMatchFilter.MATCH_FILTER_TYPE_CONCEPT_MATCHING_FILTER:
				message = "match concept filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER:
				message = "match location filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER:
				message = "match unit filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_ENTITY_IDENTIFIER_MATCHING_FILTER:
				message = "match entity identifier filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER:
				message = "match period filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER:
				message = "match dimension filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER:
				message = "match complete segment filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER:
				message = "match non-XDT segment filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SCENARIO_MATCHING_FILTER:
				message = "match complete scenario filter";
				break;
			case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SCENARIO_MATCHING_FILTER:
				message = "match non-XDT scenario filter";
				break;
			}
			break;

		case FLFilter.FILTER_TYPE_PERIOD_FILTER:
			switch (((FLPeriodFilter) filter).getPeriodFilterType()) {
			case FLPeriodFilter.PERIOD_FILTER_TYPE_FLEXIBLE_FILTER:
				message = "period filter";
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER:
				message = "period forever filter";
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER:
				message = "period start filter";
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER:
				message = "period end filter";
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER:
				message = "period instant filter";
				break;
			case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER:
				message = "period instant duration filter";
				break;
			}
			break;

		case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
			message = "relative filter";
			break;

		case FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER:
			switch (((FLSSFilter) filter)
					.getSegmentScenarioFilterType()) {
			case FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SEGMENT_FILTER:
				message = "segment filter";
				break;
			case FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SCENARIO_FILTER:
				message = "scenario filter";
				break;
			}
			break;
		case FLFilter.FILTER_TYPE_TUPLE_FILTER:
			switch (((FLTupleFilter) filter).getTupleFilterType()) {
			case FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER:
				message = "tuple parent filter";
				break;
			case FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER:
				message = "tuple ancestor filter";
				break;
			case FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER:
				message = "tuple sibling filter";
				break;
			case FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER:
				message = "tuple location filter";
				break;
			}
			break;
		case FLFilter.FILTER_TYPE_UNIT_FILTER:
			switch (((FLUnitFilter) filter).getUnitFilterType()) {
			case FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER:
				return "single-measure unit filter";
			case FLUnitFilter.UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER:
				return "general unit filter";
			}
			// other unit filter types continue with the value filter labels
		case FLFilter.FILTER_TYPE_VALUE_FILTER:
			switch (((FLValueFilter) filter).getValueFilterType()) {
			case FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER:
				message = "value nil filter";
				break;
			case FLValueFilter.VALUE_FILTER_TYPE_PRECISION_FILTER:
				message = "value precision filter";
				break;
			}
			break;
		case FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER:
			message = "aspect cover filter";
			break;
		case FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER:
			message = "concept relation filter";
			break;
		}

		return message;
	}

	/**
	 * Removes pairs of equal elements from both lists, so each list keeps only what the other
	 * lacks, with duplicates counted. Scanning from the end means a removal never shifts an index
	 * still to be visited. Example: list1 [a,a,b] and list2 [a,c]. b finds no match; the second a
	 * removes itself and list2's a; the first a then finds only c. Result: list1 [a,b], list2 [c].
	 * Both lists must be modifiable, and a null element in list1 throws NullPointerException at
	 * equals.
	 */
	public static void removeSameOne(List list1, List list2) {
		for (int i = list1.size() - 1; i >= 0; i--) {
			Object obj = list1.get(i);
			for (int j = list2.size() - 1; j >= 0; j--) {
				if (obj.equals(list2.get(j))) {
					list1.remove(i);
					list2.remove(j);
					break;
				}
			}
		}
	}

	/**
	 * Collects each assertion once, in first-seen order. The members of each assertion set come
	 * first, in link-model order, followed by the link's consistency, existence and value
	 * assertions. The LinkedHashSet drops an assertion already reached through a set.
	 */
	public static FLResource[] getAssertions(FLFormulaLink formulaLink) {
		Set set = new LinkedHashSet();
		
		GNLLinkObjectList assertionSets = formulaLink.getAssertionSets();
		int size = assertionSets.size();
		for (int i = 0; i < size; i++) {
			FLAssertionSet assertionSet = (FLAssertionSet) assertionSets.get(i);
			GNLLinkModelList ass = assertionSet.getAssertionLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			int sz = ass.size();
			for (int j = 0; j < sz; j++) {
				set.add((FLResource) ass.get(j).getDestinationLinkObject());
			}
		}

		GNLLinkObjectList[] assertionArray = new GNLLinkObjectList[3];
		assertionArray[0] = formulaLink.getConsistencyAssertions();
		assertionArray[1] = formulaLink.getExistenceAssertions();
		assertionArray[2] = formulaLink.getValueAssertions();

		for (GNLLinkObjectList list : assertionArray) {
			int sz = list.size();
			for (int j = 0; j < sz; j++) {
				set.add((FLResource) list.get(j));
			}
		}

		return (FLResource[]) set.toArray(new FLResource[0]);
	}

	/*
	 * Include both isolated formulae and ones under assertions.
	 */
	public static FLFormula[] getFormulaeIsolateOrUnderAssertion(FLFormulaLink link) {
		return getFormulae(link, true);
	}

	public static FLFormula[] getFormulaeIsolate(FLFormulaLink link) {
		return getFormulae(link, false);
	}

	private static FLFormula[] getFormulae(FLFormulaLink link, boolean include) {
		List list = new ArrayList();

		// Formulae under consistency assertions come first, then the link's own formulae. The two
		// parts are not deduplicated against each other, so a formula present in both appears
		// twice.
		if (include)
			setFormulaeUnderAssertion(link, list);

		GNLLinkObjectList formulas = link.getFormulas();
		int size = formulas.size();
		for (int i = 0; i < size; i++) {
			list.add((FLFormula) formulas.get(i));
		}
		
		return (FLFormula[]) list.toArray(new FLFormula[0]);
	}

	/**
	 * Only formulae reached from consistency assertions, each listed once.
	 */
	public static FLFormula[] getFormulaeUnderAssertion(FLFormulaLink link) {
		List list = new ArrayList();
		setFormulaeUnderAssertion(link, list);		
		return (FLFormula[]) list.toArray(new FLFormula[0]);
	}
	
	/**
	 * Fills list with formulae reached from consistency assertions: first those inside assertion
	 * sets, then those declared directly in the link. The shared uniqueCheckSet keeps each formula
	 * once, at its first position. Assertions of other kinds inside a set are skipped.
	 */
	private static void setFormulaeUnderAssertion(FLFormulaLink link, List<FLFormula> list) {
		Set uniqueCheckSet = new HashSet();

		GNLLinkObjectList assertionSets = link.getAssertionSets();
		int size = assertionSets.size();
		for (int i = 0; i < size; i++) {
			FLAssertionSet assertionSet = (FLAssertionSet) assertionSets.get(i);
			GNLLinkModelList ass = assertionSet.getAssertionLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			int sz = ass.size();
			for (int j = 0; j < sz; j++) {
				FLResource resource = (FLResource) ass.get(j).getDestinationLinkObject();
				if (resource instanceof FLConsistencyAssertion) {
					FLConsistencyAssertion assertion
						= (FLConsistencyAssertion) resource;
					GNLLinkModelList formulaModels = assertion.getFormulaLinkModels(
							GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
					int szz = formulaModels.size();
					for (int k = 0; k < szz; k++) {
						FLFormula formula = (FLFormula) formulaModels.get(k).getDestinationLinkObject();
						if (uniqueCheckSet.add(formula)) { // returns true if the element was not yet present
							list.add(formula);
						}
					}
				}
			}
		}
		
		GNLLinkObjectList catarray = link.getConsistencyAssertions();
		int catSize = catarray.size();
		for (int i = 0; i < catSize; i++) {
			FLConsistencyAssertion assertion
					= (FLConsistencyAssertion) catarray
							.get(i);
			GNLLinkModelList formulaModels = assertion.getFormulaLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			int catSizeSize = formulaModels.size();
			for (int k = 0; k < catSizeSize; k++) {
				FLFormula formula = (FLFormula) formulaModels.get(k).getDestinationLinkObject();
				if (uniqueCheckSet.add(formula)) { // returns true if the element was not yet present
					list.add(formula);
				}
			}
		}
	}
	
	/**
	 * Formulae linked from one consistency assertion, in resolved link-model order, restricted by
	 * the language argument.
	 */
	public static FLFormula[] getFormulae(FLConsistencyAssertion consistencyAssertion, 
			String language) {
		GNLLinkModelList models = consistencyAssertion.getFormulaLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, language);
		List formulas = new ArrayList(models.size());
		for (int i = 0, sz = models.size(); i < sz ; i++) {
			formulas.add((FLFormula) models.get(i).getDestinationLinkObject());
		}
		return (FLFormula[]) formulas.toArray(new FLFormula[0]);
	}
	
	/**
	 * Labels linked to res for the given language, role, arcrole and link role, in resolved link
	 * order. An empty array means there are none.
	 */
	public static GNLLabel[] getGNLLabels(GNLResource res, String labelLang,
			String labelRole, 
			String arcrole, String linkrole) {
		GNLLabel[] gnlLabels;

		GNLLinkModelList labelLinks = res 
				.getLabelLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
					labelLang, labelRole, arcrole, linkrole);
		gnlLabels = new GNLLabel[labelLinks.size()];
		for (int i = 0, sz = labelLinks.size(); i < sz ; i++) {
			gnlLabels[i] = (GNLLabel) labelLinks.get(i).getDestinationLinkObject();
		}

		return gnlLabels;
	}

	/**
	 * Preconditions of the variable set, in resolved arc order, taken from the arc destinations.
	 */
	public static FLPrecondition[] getPreconditions(FLVariableSet variableSet) {
		GNLLinkModelList preLinks = variableSet
				.getPreconditionLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
					null);
		FLPrecondition[] preconditions = new FLPrecondition[preLinks.size()];
		for (int i = 0, sz = preLinks.size(); i < sz; i++) {
			preconditions[i] = (FLPrecondition) preLinks.get(i).getDestinationLinkObject();
		}
		return preconditions;
	}

	/**
	 * Builds a variable's filter resources in evaluation order: concept name filters first, then
	 * all other filters, then relative filters, then aspect cover filters. Each group keeps its
	 * original order. Example: [period P, relative R, concept name C1, cover A, concept name C2]
	 * becomes [C1, C2, P, R, A].
	 */
	public static EVFilterResource[] getFilterResources(GNLLinkModelList models) {
		LinkedList list = new LinkedList();

		List callbackList = new ArrayList(); /* for FLConceptNameFilter */
		List relativeList = new ArrayList(); /* for FLRelativeFilter */
		List aspectCoverList = new ArrayList(); /* for FLAspectCoverFilter (last of all filters) */

		for (int i = 0, sz = models.size(); i < sz; i++) {
			EVFilterResource filterResource = new EVFilterResource(
					(FLVariableFilterLinkModel) models.get(i));
			FLFilter filter = filterResource.getIncludedFilter();
			if (filter instanceof FLConceptNameFilter) {
				callbackList.add(filterResource);
			} else if (filter instanceof FLRelativeFilter) {
				relativeList.add(filterResource);
			} else if (filter instanceof FLAspectCoverFilter) {
				aspectCoverList.add(filterResource);
			} else {
				list.add(filterResource);				
			}
		}

		/* FLConceptNameFilter processing first */
		for (int i = callbackList.size() - 1; i >= 0; i--) {
			// Walking backwards while inserting at index 0 keeps the concept name filters in their
			// original relative order.
			list.add(0, callbackList.get(i));
		}
		
		/* FLRelativeFilter processing last */
		for (int i = 0, sz = relativeList.size(); i < sz; i++) {
			list.add(relativeList.get(i));
		}

		/* FLAspectCoverFilter processing very last */
		for (int i = 0, sz = aspectCoverList.size(); i < sz; i++) {
			list.add(aspectCoverList.get(i));
		}
		
		return (EVFilterResource[]) list.toArray(new EVFilterResource[0]);
	}

	/**
	 * Finds the filter resource wrapping filter under res, searching depth first through nested
	 * boolean filters and comparing by identity. res must be a fact variable or a boolean filter;
	 * anything else fails the cast with ClassCastException. Returns null when the filter is not
	 * found.
	 */
	public static EVFilterResource getEVFilterResource(FLResource res,
			FLFilter filter, FormulaStaticContext context) {
		EVFilterResource[] fs = null;
		if (res instanceof FLFactVariable) {
			fs = context.getFilterResources((FLFactVariable) res);
		} else {
			fs = context.getSubFilterResources((FLBooleanFilter) res);
		}
		EVFilterResource evfl = null;
		for (int i = 0, sz = fs.length; i < sz; i++) {
			FLFilter fl = fs[i].getIncludedFilter();
			if (fl == filter)
				return fs[i];

			if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == fl.getFilterType()) {
				evfl = getEVFilterResource(fl, filter, context);
				if (evfl != null)
					return evfl;
			}
		}
		return null;
	}

	/**
	 * Prepares every filter of the tree. Leaves go through initializeWhereNeeded, and boolean
	 * filters recurse into their children. setVariableRefQname runs on each resource after its
	 * children, boolean ones included.
	 */
	public static void staticIinitializeFilters(
			EVFilterResource[] filterResources,
			FormulaStaticContext context) throws FormulaLinkEvaluateException {
		for (int i = 0, sz = filterResources.length; i < sz; i++) {
			FLFilter filter = filterResources[i].getIncludedFilter();
			if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == filter.getFilterType()) {
				FLBooleanFilter booleanFilter = (FLBooleanFilter) filter;
				staticIinitializeFilters(
					context.getSubFilterResources(booleanFilter), context);
			} else {
				context.initializeWhereNeeded(filter);
			}
			filterResources[i].setVariableRefQname(context);
		}
	}

	/**
	 * Returns the first leaf filter, depth first, that AspectInfo rejects for the aspect model.
	 * Boolean filters are only containers here and are not tested themselves. Null means every
	 * filter fits.
	 */
	public static FLFilter getMismatchedFilter(int aspectModel,
			EVFilterResource[] filterResources, 
			FormulaStaticContext context) {
		for (EVFilterResource filterResource : filterResources) {
			FLFilter filter = filterResource.getIncludedFilter();
			if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == filter.getFilterType()) {
				FLBooleanFilter booleanFilter = (FLBooleanFilter) filter;
				EVFilterResource[] subResources 
					= context.getSubFilterResources(booleanFilter);
				FLFilter resultFilter = getMismatchedFilter(
						aspectModel, subResources, context);
				if (resultFilter != null) {
					return resultFilter;
				}
			} else {
				if (!AspectInfo.isConsistentFilterForAspectModel(
						filter, aspectModel)) {
					return filter;
				}
			}
		}

		return null;
	}

	/**
	 * Detects a boolean filter that contains itself, directly or through nested boolean filters,
	 * and returns the first one found.
	 */
	public static FLFilter getCyclicBooleanFilter(EVFilterResource[] evfr,
			FormulaStaticContext context) {
		return getCyclicBooleanFilterImpl(evfr, context, new HashSet());
	}

	private static FLFilter getCyclicBooleanFilterImpl(
			EVFilterResource[] evfr,
			FormulaStaticContext context, 
			Set parentBooleanFSet) {
		for (int i = 0, sz = evfr.length; i < sz ; i++) {
			// Each sibling gets its own copy of the ancestor set, so only the path from the root
			// counts. A boolean filter used twice side by side is not a cycle, while A containing
			// B containing A returns A.
			Set set = new HashSet(parentBooleanFSet);
			FLFilter fl = evfr[i].getIncludedFilter();
			if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER != fl.getFilterType()) {
				continue;
			}
			if (set.contains(fl)) {
				return fl;
			} else {
				set.add(fl);
			}
			FLBooleanFilter booleanFilter = (FLBooleanFilter) fl;
			EVFilterResource[] subResources 
				= context.getSubFilterResources(booleanFilter);
			FLFilter res = getCyclicBooleanFilterImpl(subResources, context, set);
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Wraps each variable arc of the set, in resolved link order, as an EVVariableResource
	 * carrying the set's aspect model.
	 */
	public static EVVariableResource[] getOrderedVariables(FLVariableSet varSet, String language) {
		return getOrderedVariablesImpl(
			varSet.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
					language), 
			varSet.getAspectModel());
	}

	/**
	 * Parameters of a consistency assertion belong to no variable set, so null is passed as the
	 * aspect model.
	 */
	public static EVVariableResource[] getOrderedParameters(FLConsistencyAssertion assertion, String language) {
		return getOrderedVariablesImpl(
			assertion.getParameterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
					language), 
			null);
	}
	
	private static EVVariableResource[] getOrderedVariablesImpl(GNLLinkModelList linkModels,
			String aspectModel) {
		EVVariableResource[] varArray = new EVVariableResource[linkModels.size()];
		for (int i = 0, sz = linkModels.size(); i < sz; i++) {
			varArray[i] = EVVariableResource.create(
					(FLVariableSetLinkModel) linkModels.get(i),
					aspectModel);
		}
		return varArray;
	}

	/**
	 * Marks in aspectInfo the aspects fixed by the covering filters of fvar. Only resources
	 * flagged as cover count, and nested boolean filters are walked through their own
	 * sub-resources.
	 */
	public static void setStaticCoveredAspects(FLFactVariable fvar,
			AspectInfo aspectInfo,
			FormulaStaticContext context) {
		EVFilterResource[] fs = context.getFilterResources(fvar);
		setStaticCoveredAspectsImpl(fs, aspectInfo, context);
	}

	private static void setStaticCoveredAspects(FLBooleanFilter booleanFilter,
			AspectInfo aspectInfo,
			FormulaStaticContext context) {
		EVFilterResource[] fs = context.getSubFilterResources(booleanFilter);
		setStaticCoveredAspectsImpl(fs, aspectInfo, context);
	}
	
	private static void setStaticCoveredAspectsImpl(EVFilterResource[] fs,
			AspectInfo aspectInfo,
			FormulaStaticContext context) {
		for (int i = 0, sz = fs.length; i < sz; i++) {
			// A relative filter only sets a flag, since the aspect it covers depends on another
			// variable.
			if (fs[i].isCover()) {
				FLFilter fl = fs[i].getIncludedFilter();
				if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == fl.getFilterType()) {
					setStaticCoveredAspects((FLBooleanFilter) fl,
						aspectInfo, context);
				} else if (FLFilter.FILTER_TYPE_RELATIVE_FILTER == fl.getFilterType()) {
					aspectInfo.setHasCoveringRelativeFilter(true);
				} else if (fl instanceof FLMatchDimensionFilter) {
					QName dimensionQName = ((FLMatchDimensionFilter) fl).getDimension();
					
					if (dimensionQName != null) {
						aspectInfo.setCovered(8, dimensionQName);
					}
				} else if (FLFilter.FILTER_TYPE_DIMENSION_FILTER == fl.getFilterType()) {
					FLDimensionModel dimensionModel 
						= ((FLDimensionFilter) fl).getDimension();
					FLQNameInfo dimensionInfo
						= dimensionModel != null ? dimensionModel.getQNameInfo() : null;
					QName dimensionQName = null;
					if (dimensionInfo != null && 
							dimensionInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
						dimensionQName = ((FLQNameType) dimensionInfo).getQName();
					}
					if (dimensionQName != null) {
						aspectInfo.setCovered(8, dimensionQName);
					}
				} else {
					// Any other filter covers the single aspect AspectInfo maps it to;
					// ASPECT_TYPE_ALL and ASPECT_TYPE_NONE are not recorded.
					int aspectType = AspectInfo.getAspectType(fl);
					if (aspectType != AspectInfo.ASPECT_TYPE_ALL
							&& aspectType != AspectInfo.ASPECT_TYPE_NONE) {
						aspectInfo.setCovered(aspectType, null);
					}
				}
			}
		}
	}

	/**
	 * Compares every pair of names and returns the later variable's name from the first duplicate
	 * pair found. For example, names [a, b, a] give the second a. Returns null for a null array or
	 * unique names.
	 */
	public static QName getDuplicatedName(EVVariableResource[] vars) {
		if (vars == null) {
			return null;
		}
		for (int i = 0, sz = vars.length; i < sz; i++) {
			QName qName = vars[i].getName();
			for (int j = i + 1, sze = vars.length; j < sze; j++) {
				QName secondQName = vars[j].getName();
				if (qName.equals(secondQName)) {
					return secondQName;
				}
			}
		}
		return null;
	}
	
	/**
	 * Linear search by name: the first match wins, and null means absent. qname must not be null.
	 */
	public static EVVariableResource getVariableResource(QName qname,
			EVVariableResource[] vars) {
		for (EVVariableResource var : vars) {
			if (qname.equals(var.getName())) {
				return var;
			}
		}
		return null;
	}
	
	private static final QName[] EMPTY_QNAMES = new QName[0];
	
	/**
	 * Returns the concepts that the parent variable's filters fix statically, taken from concept
	 * name filters combined under and/or filters. The result is empty when the parent is not in
	 * vars or the concepts cannot be known, for instance behind a complemented filter. The
	 * parent's included variable is cast to FLFactVariable, so it must be a fact variable.
	 */
	public static QName[] getExplicitSpecifiedConcept(EVVariableResource[] vars, 
			QName parentName,
			FormulaStaticContext context) {
		EVVariableResource parent = getVariableResource(parentName, vars);
		
		/* Parent variable is not defined within the same VariableSet. */
		if (parent == null) {
			return EMPTY_QNAMES;
		}
		
		EVFilterResource[] fs 
			= context.getFilterResources(
					(FLFactVariable) parent.getIncludedVariable());
		
		QName[] qnames = getExplicitSpecifiedConceptByFilters(fs, true, context);
		
		/* No explicit specified concept detected. */
		if (qnames == null) {
			return EMPTY_QNAMES;
		}
		
		return qnames;
	}
	
	/**
	 * Combines the concept sets found among fs. When isAnd is set, the first non-empty result
	 * seeds the set and later ones intersect with it; otherwise all results are united. A null
	 * result means unknown and stops everything, while an empty result leaves the set unchanged.
	 * Example: results {a,b} then {b,c} give {b} under an and filter and {a,b,c} under an or
	 * filter.
	 */
	private static QName[] getExplicitSpecifiedConceptByFilters(EVFilterResource[] fs,
			boolean isAnd,
			FormulaStaticContext context) {
		boolean firstParagraph = true;
		Set qnames = new HashSet();
		QName[] execResult = null;
		for (int i = 0, sz = fs.length; i < sz; i++) {
			FLFilter f = fs[i].getIncludedFilter();
			if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == f.getFilterType()) {
				/* A complemented filter makes the concepts unknown. */
				if (fs[i].isComplement()) {
					return null;
				}
				FLBooleanFilter booleanFilter = (FLBooleanFilter) f;
				FLBooleanFilter apexFilter = booleanFilter;
				// The nested filter's own kind decides how its children combine: an and filter
				// intersects, and any other boolean filter unites.
				execResult = getExplicitSpecifiedConceptByFilters(
						context.getSubFilterResources(booleanFilter), 
								apexFilter instanceof FLAndFilter,
								context);
			} else if (f instanceof FLConceptNameFilter) {
				/* A complemented filter makes the concepts unknown. */
				if (fs[i].isComplement()) {
					return null;
				}
				FLQNameModelList qmodels = ((FLConceptNameFilter) f).getConcepts();
				Set s = new HashSet();
				for (int j = 0, sze = qmodels.size(); j < sze; j++) {
					FLQNameInfo qnameModel = qmodels.get(j).getQNameInfo();
					QName qname;
					// Concept names given by an expression rather than a literal QName are left
					// out, so they do not count as fixed.
					if (qnameModel.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
						qname = ((FLQNameType) qnameModel).getQName();
					} else {
						qname = null;
					}
					if (qname != null) {
						s.add(qname);
					}
				}
				execResult = (QName[]) s.toArray(new QName[0]);
			} else {
				continue;
			}
			if (execResult == null) {
				return null;
			} else if (execResult.length > 0) {
				if (isAnd && !firstParagraph) {
					// AND
					Set andSet = new HashSet();
					for (int k = 0, szz = execResult.length; k < szz; k++) {
						QName qname = execResult[k];
						if (qnames.contains(qname)) {
							andSet.add(qname);
						}
					}
					qnames = andSet;
				} else {
					// OR
					firstParagraph = false;
					for (int k = 0, szz = execResult.length; k < szz; k++) {
						qnames.add(execResult[k]);
					}
				}
			}
		}
		
		return (QName[]) qnames.toArray(new QName[qnames.size()]);
	}
	
	/* Collects the variable and function QNames referenced by the filters. */	
	public static void checkFilterRefQName(
			EVFilterResource[] fs, 
			Set<QName> varNameSet, Set<QName> funcNameSet, 
			FormulaStaticContext context) {
		for (int i = 0, sz = fs.length; i < sz; i++) {
			FLFilter f = fs[i].getIncludedFilter();
			// Boolean filters add nothing themselves; only the references recorded on leaf filter
			// resources are gathered. The sets are filled in place, so repeated names merge.
			if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == f.getFilterType()) {
				FLBooleanFilter booleanFilter = (FLBooleanFilter) f;
				checkFilterRefQName(
					context.getSubFilterResources(booleanFilter),
						varNameSet, funcNameSet, context);
			} else {
				QName[] varQName = fs[i].getRefVarQNames();
				if (varQName != null) {
					for (QName cylicVarName : varQName) {
						varNameSet.add(cylicVarName);
					}
				}
				QName[] funcQName = fs[i].getRefFuncQNames();
				if (funcQName != null) {
					for (QName cylicFuncName : funcQName) {
						funcNameSet.add(cylicFuncName);
					}
				}
			}
		}
	}

	/**
	 * Dispatches to the evaluator class for the filter's type to get the variable names its
	 * expressions reference. Boolean filters and unknown types return null.
	 */
	public static QName[] getEmbeddedRefVarQNames(FLFilter f,
			FormulaStaticContext context) {
		switch (f.getFilterType()) {
		case FLFilter.FILTER_TYPE_CONCEPT_FILTER:
			return EVFLConceptFilter.getEmbeddedRefVarQNames((FLConceptFilter) f,
					context);
		case FLFilter.FILTER_TYPE_DIMENSION_FILTER:
			return EVFLDimensionFilter.getEmbeddedRefVarNames((FLDimensionFilter) f,
					context);
		case FLFilter.FILTER_TYPE_ENTITY_FILTER:
			return EVFLEntityFilter.getEmbeddedRefVarNames((FLEntityFilter) f,
					context);
		case FLFilter.FILTER_TYPE_GENERAL_FILTER:
			return EVFLGeneralFilter.getEmbeddedRefVarNames((FLGeneralFilter) f,
					context);
		case FLFilter.FILTER_TYPE_MATCH_FILTER:
			return EVFLMatchFilter.getEmbeddedRefVarQNames((FLMatchFilter) f,
					context);
		case FLFilter.FILTER_TYPE_PERIOD_FILTER:
			return EVFLPeriodFilter.getEmbeddedRefVarQNames((FLPeriodFilter) f,
					context);
		case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
			return EVFLRelativeFilter.getEmbeddedRefVarNames((FLRelativeFilter) f,
					context);
		case FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER:
			return EVFLSSFilter.getEmbeddedRefVarNames((FLSSFilter) f,
					context);
		case FLFilter.FILTER_TYPE_TUPLE_FILTER:
			return EVFLTupleFilter.getEmbeddedRefVarNames((FLTupleFilter) f,
					context);
		case FLFilter.FILTER_TYPE_UNIT_FILTER:
			return EVFLUnitFilter.getEmbeddedRefVarNames((FLUnitFilter) f,
					context);
		case FLFilter.FILTER_TYPE_VALUE_FILTER:
			return EVFLValueFilter.getEmbeddedRefVarNames((FLValueFilter) f,
					context);
		case FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER:
			return EVFLAspectCoverFilter.getEmbeddedRefVarNames((FLAspectCoverFilter) f,
					context);
		case FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER:
			return EVFLConceptRelationFilter.getEmbeddedRefVarNames((FLConceptRelationFilter) f,
					context);
		default:
			return null;
		}
	}

	/**
	 * Orders variables so that each one comes before any variable that refers to it. Parameters,
	 * fact variables and general variables are first grouped in that order; other variable types
	 * are dropped. Each variable is then inserted just before the first already-placed variable
	 * that reaches it by references, or appended when none does.
	 */
	public static EVVariableResource[] sortVariableOrder(EVVariableResource[] vars) {
		List generalList = new ArrayList();
		List factList = new ArrayList();
		List parameterList = new ArrayList();
		if (vars != null) {
			for (int i = 0, sz = vars.length; i < sz; i++) {
				switch (vars[i].getVariableType()) {
				case EVVariableResource.VARIABLE_TYPE_FACT:
					factList.add(vars[i]);
					break;
				case EVVariableResource.VARIABLE_TYPE_GENERAL:
					generalList.add(vars[i]);
					break;
				case EVVariableResource.VARIABLE_TYPE_PARAMETER:
					parameterList.add(vars[i]);
					break;
				default:
					break;
				}
			}
		}
		
		/* parameters first, then fact variables, then general variables */
		List orderedList = new ArrayList();
		final int ZEROTH_PRIORITY = 0;
		for (int i = 0, sz = parameterList.size(); i < sz; i++) {
			orderedList.add(parameterList.get(i));
		}
		for (int i = ZEROTH_PRIORITY, sz = factList.size(); i < sz; i++) {
			orderedList.add(factList.get(i));
		}
		for (int i = ZEROTH_PRIORITY, sz = generalList.size(); i < sz; i++) {
			orderedList.add(generalList.get(i));
		}
		
		/* insertion sort */
		EVVariableResource[] allVars = (EVVariableResource[]) orderedList.toArray(new EVVariableResource[0]);
		List list = new ArrayList();
		// Example: fact variable a refers to general variable g, so the grouped order is [a, g].
		// When g is placed, a is found to reach g, so g goes before it, giving [g, a].
		for (EVVariableResource target : allVars) {
			int targetIndex = -1;
			QName targetName = target.getName();
			for (int i = 0, sz = list.size(); i < sz; i++) {
				if (hasRefferencedPath(targetName, (EVVariableResource) list.get(i), allVars)) {
					targetIndex = i;
					break;
				}
			}
			if (targetIndex != -1) {
				list.add(targetIndex, target);
			} else {
				list.add(target);
			}
		}
		return (EVVariableResource[]) list.toArray(new EVVariableResource[0]);
	}	
	
	/**
	 * True when startVar reaches targetName through a chain of references within allVars. Direct
	 * references are checked before recursing. The recursion ends only if the references among
	 * allVars form no cycle, which getCyclicVarName can check beforehand.
	 */
	public static boolean hasRefferencedPath(QName targetName, 
			EVVariableResource startVar, EVVariableResource[] allVars) {
		EVVariableResource[] refferencedVars = getRefVarInfos(startVar.getRefVarQNames(), null, allVars);
		for (EVVariableResource var : refferencedVars) {
			if (targetName.equals(var.getName())) {
				return true;
			}
		}
		for (EVVariableResource var : refferencedVars) {
			if (hasRefferencedPath(targetName, var, allVars)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Walks each variable's references depth first, keeping the names on the current path in a
	 * set, and returns the first name met again on that path; a→b→a returns a. A variable
	 * referring to itself is returned too, since no owner is excluded from its references.
	 */
	public static QName getCyclicVarName(EVVariableResource[] varResources) {
		if (varResources == null) {
			return null;
		}
		
		for (EVVariableResource varResource : varResources) {
			EVVariableResource[] refVarInfos = getRefVarInfos(varResource.getRefVarQNames(), null,
					varResources);
			Set baseVar = new HashSet();
			baseVar.add(varResource.getName());
			QName cycliVarName = getCyclicVarName(baseVar, refVarInfos, varResources);
			if (cycliVarName != null) {
				return cycliVarName;
			}
		}
		return null;
	}
	
	private static final EVVariableResource[] EMPTY_EVVARIABLE_RESOURCES
		= new EVVariableResource[0];
	
	/**
	 * Returns the variables of varResources whose names appear in varRefQNames, in varResources
	 * order, not reference order. ownerName, when non-null, excludes the owner itself. A null
	 * reference list gives the shared empty array.
	 */
	public static EVVariableResource[] getRefVarInfos(QName[] varRefQNames, QName ownerName,
			EVVariableResource[] varResources) {
		if (varRefQNames == null) {
			return EMPTY_EVVARIABLE_RESOURCES;
		}
		
		List list = new ArrayList();
		for (int i = 0, len = varResources.length; i < len; i++) {
			QName varQName = varResources[i].getName();
			if (varQName.equals(ownerName)) {
				/* The owner itself is skipped. */
				continue;
			}
			for (QName refQName : varRefQNames) {
				if (varQName.equals(refQName)) {
					list.add(varResources[i]);
					break;
				}
			}
		}
		return (EVVariableResource[]) list.toArray(new EVVariableResource[0]);
	}
	
	/**
	 * Each branch copies the path set before adding its node, so a name reached through two
	 * separate branches is not mistaken for a cycle.
	 */
	private static QName getCyclicVarName(
		Set parentVarNameSet,
		EVVariableResource[] nodes1, EVVariableResource[] nodes2) {
		if (parentVarNameSet == null || nodes1 == null) {
			return null;
		}
		for (int i = 0, len = nodes1.length; i < len; i++) {
			if (parentVarNameSet.contains(nodes1[i].getName())) {
				return nodes1[i].getName();
			} else {
				Set varNameSet = new HashSet(parentVarNameSet);
				varNameSet.add(nodes1[i].getName());		

				QName[] varRefQNames = nodes1[i].getRefVarQNames();
				EVVariableResource[] varNodesRefedByNode = getRefVarInfos(varRefQNames, null,
						nodes2);
				QName res = getCyclicVarName(
						varNameSet, varNodesRefedByNode, nodes2);
				if (res != null) {
					return res;
				}
			}
		}
		
		return null;
	}

	/**
	 * Return variable name which is referenced by source resource but not declared.
	 * @param varRefQNames
	 * @param nodes1
	 * @param nodes1Length number of entries of nodes1 to check
	 * @param optionalParameterQNames
	 * @param allUsedLinkKeyParameters
	 * @param SetOfEnclosingRules
	 * @return variable name which is referenced but not declared
	 */
	public static QName getUnresolveDependencyVarName(QName[] varRefQNames,
		EVVariableResource[] nodes1, int nodes1Length,
		QName[] optionalParameterQNames,
		Set<QName> allUsedLinkKeyParameters,
		VariablesScopeNameSet SetOfEnclosingRules) {
		if (varRefQNames == null) {
			return null;
		}
		// A reference is resolved by any of the first nodes1Length variables, then by a variable
		// of an enclosing variables scope, then by a defined parameter or instance; the first
		// reference resolved by none is returned. A parameter match is also recorded in
		// allUsedLinkKeyParameters, which must then be non-null.
		for (int i = 0, len = varRefQNames.length; i < len; i++) {
			QName varRefName = varRefQNames[i];
			boolean match = false;
			for (int j = 0; j < nodes1Length; j++) {
				if (varRefName.equals(nodes1[j].getName())) {
					match = true;
					break;
				}
			}
			if (match) {
				continue;
			}
			if (SetOfEnclosingRules != null) {
				if (SetOfEnclosingRules.containsVariable(varRefName)) {
					continue;
				}
			}
			if (optionalParameterQNames != null) {
				boolean has = false;
				for (QName parName : optionalParameterQNames) {
					if (varRefName.equals(parName)) {
						has = true;
						/* Remember the parameter as used. */
						allUsedLinkKeyParameters.add(parName);
						break;
					}
				}
				if (has) {
					continue;
				}
			}
			return varRefName;
		}
		return null;
	}
	
	/**
	 * Return variable name which is referenced by source resource but not declared.
	 * @param resource	source resource
	 * @param nodes
	 * @param allUsedLinkKeyParameters
	 * @param SetOfEnclosingRules
	 * @param context
	 * @return variable name which is referenced but not declared
	 */
	public static QName getUnresolveDependencyVarName(
		FLResource resource,
		EVVariableResource[] nodes,
		Set<QName> allUsedLinkKeyParameters,
		VariablesScopeNameSet SetOfEnclosingRules,
		FormulaStaticContext context) {

		// Parameters and instances defined on the link count as resolved names.
		QName[] optionalParameterQNames
			= context.getDefinedParameterAndInstanceNames();
		
		return getUnresolveDependencyVarNameImpl(resource, nodes,
			optionalParameterQNames, allUsedLinkKeyParameters,
			SetOfEnclosingRules, context);
	}

	/**
	 * Return variable name which is referenced by source resource but not declared.
	 * @param resource	source resource
	 * @param nodes
	 * @param allUsedLinkKeyParameters
	 * @param SetOfEnclosingRules
	 * @param context
	 * @return variable name which is referenced but not declared
	 */
	public static QName getUnresolveDependencyVarNameWithGlobalParam(
		GNLResource resource,
		EVVariableResource[] nodes,
		Set<QName> allUsedLinkKeyParameters,
		VariablesScopeNameSet SetOfEnclosingRules,
		FormulaStaticContext context) {
		
		QName[] optionalParameterQNames
			= context.getDefinedParameterAndInstanceNames();
		
		return getUnresolveDependencyVarNameImpl(resource, nodes,
			optionalParameterQNames,
			allUsedLinkKeyParameters, SetOfEnclosingRules,
			context);
	}
	
	private static QName getUnresolveDependencyVarNameImpl(GNLResource resource,
		EVVariableResource[] nodes,
		QName[] optionalParameterQNames,
		Set<QName> allUsedLinkKeyParameters,
		VariablesScopeNameSet SetOfEnclosingRules,
		FormulaStaticContext context) {

		// References are the global variable QNames the static context collected from the
		// resource's expressions. A resource with nothing collected has nothing to resolve and
		// gives null. Passing nodes.length means every node is checked.
		QName[] refVarQNames = null;
		ExprQNameSinker exprQNameSinker
			= context.getExprQNameSinker(resource);
		if (exprQNameSinker != null) {
			refVarQNames = exprQNameSinker.getGlobalVariableQNames();
		}
		return getUnresolveDependencyVarName(
			refVarQNames, nodes, nodes.length,
			optionalParameterQNames, allUsedLinkKeyParameters,
			SetOfEnclosingRules);
	}

	/**
	 * Finds names shared by more than one parameter or instance of the link, because parameters
	 * and instances share one name space here. Each clashing name is listed once, in first-clash
	 * order, and null is returned rather than an empty array when there are none.
	 */
	public static QName[] getParameterClashNames(FLFormulaLink link) {
		Set set = new LinkedHashSet();
		Set conflictSet = new LinkedHashSet();
		FLParameter[] pars = getParameters(link);
		for (FLParameter p : pars) {
			QName qname = p.getName();
			if (!set.add(qname)) {
				conflictSet.add(qname);
			}
		}
		FLInstance[] insts = getInstances(link);
		for (FLInstance inst : insts) {
			QName qname = inst.getName();
			if (!set.add(qname)) {
				conflictSet.add(qname);
			}
		}
		if (conflictSet.size() == 0) {
			return null;
		}
		return (QName[]) conflictSet.toArray(new QName[0]);
	}

	/**
	 * Returns the supplied parameters that no expression used. The namespace passes through
	 * FLXWandUtils.getNonEmptyString before the QName is built for comparison. Null is returned
	 * when nothing was supplied or every parameter was used.
	 */
	public static QName[] getUnusedParameterName(FormulaLinkParameterList usedDefinedParameterList,
			QName[] allUsedLinkKeyParameters) {
		if (usedDefinedParameterList == null 
				|| usedDefinedParameterList.getLength() == 0) {
			return null;
		}
		List unusedParameterList = new ArrayList();
		for (int i = 0, sz = usedDefinedParameterList.getLength(); i < sz; i++) {
			String namespace = usedDefinedParameterList.getNamespaceURI(i);
			namespace = FLXWandUtils.getNonEmptyString(namespace);
			String local = usedDefinedParameterList.getLocalName(i);
			QName parName = new QName(namespace, local);
			boolean used = false;
			if (allUsedLinkKeyParameters != null) {
				for (QName usedParameterName : allUsedLinkKeyParameters) {
					if (parName.equals(usedParameterName)) {
						used = true;
						break;
					}
				}
			}
			if (!used) {
				unusedParameterList.add(parName);
			}
		}
		if (unusedParameterList.size() == 0) {
			return null;
		}
		return (QName[]) unusedParameterList.toArray(new QName[unusedParameterList.size()]);
	}
	
	/**
	 * Functions of the link for the language, cast from the link object list; an empty list gives
	 * a new empty array.
	 */
	public static FLFunction[] getFuncs(
			FLFormulaLink formulaLink, String language) {
		GNLLinkObjectList linkObjects = formulaLink.getFunctions(language);
		if (linkObjects.size() <= 0) {
			return new FLFunction[0];
		}
		FLFunction[] funcs = new FLFunction[linkObjects.size()];
		for (int i = 0, len = linkObjects.size(); i < len; i++) {
			funcs[i] = (FLFunction) linkObjects.get(i);
		}
		return funcs;
	}

	/**
	 * Reads the custom-function QNames that the static context collected from res's expressions;
	 * null when none were collected.
	 */
	public static QName getUnknownFuncName(GNLResource res, FormulaStaticContext context) {
		QName[] funcQNames = null;
		ExprQNameSinker exprQNameSinker
			= context.getExprQNameSinker(res);
		if (exprQNameSinker != null) {
			funcQNames = exprQNameSinker.getCustomFunctionQNames();
		}
		if (funcQNames == null) {
			return null;
		}
		return getUnknownFuncName(res, funcQNames, context);
	}

	/**
	 * Same check for a variable, using the function names recorded on its resource and reporting
	 * against its included variable.
	 */
	public static QName getUnknownFuncName(EVVariableResource var,
			FormulaStaticContext context) {
		QName[] funcQNames = var.getRefFuncQNames();
		if (funcQNames == null) {
			return null;
		}
		FLResource res = var.getIncludedVariable();
		return getUnknownFuncName(res, funcQNames, context);
	}
	
	/**
	 * A function name counts as unknown when no custom function is declared for it and its
	 * namespace is not the standard XBRL functions namespace. The first such name is returned.
	 */
	public static QName getUnknownFuncName(GNLResource res, 
			QName[] funcQNames, 
			FormulaStaticContext context) {
		if (funcQNames == null) {
			return null;
		}
		for (int i = 0, len = funcQNames.length; i < len; i++) {
			FLFunction func = context.getCustomFunction(funcQNames[i]);
			if (func == null) {
				if (!XBRLFunctionExprContext
					.isXBRLFunctionsStandardNamespaceURI(
						funcQNames[i].getNamespaceURI())) {
					return funcQNames[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns false only when dimensionName names a taxonomy element that is an explicit dimension
	 * (rule true) or a typed dimension (rule false). A missing taxonomy, a null namespace, an
	 * undeclared element or a dimension of the other kind gives true.
	 */
	public static boolean isBadUsageOfDimensionRule(FLResource res,
		DimensionalTaxonomy taxonomy,
		boolean rule, QName dimensionName) {
		if (taxonomy == null) {
			return true;
		}
		
		String namespaceURI = dimensionName.getNamespaceURI();
		TaxonomySet taxset = taxonomy.getTaxonomySet();
		ElementDecl elementDecl = null;
		if (namespaceURI != null) {
			elementDecl = taxset.getElementDecl(
				namespaceURI, dimensionName.getLocalName()
				);
		}
		Object dimensionItem = null;
		if (elementDecl != null) {
			DimensionItemSet dimensionItems
				= taxonomy.getDimensionItemSet();
			if (rule) {
				dimensionItem
					= dimensionItems.getExplicitDimensionItem(null, elementDecl);
			} else {
				dimensionItem
					= dimensionItems.getTypedDimensionItem(elementDecl);
			}
		}
		
		if (dimensionItem == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * First referenced variable, in vars order, that is not a parameter; null when every reference
	 * is a parameter or unresolved.
	 */
	public static EVVariableResource getReferencedVarExceptParameter(QName[] referencedQNames,
			EVVariableResource[] vars) {
		EVVariableResource[] referencedVars = getRefVarInfos(
			referencedQNames, null, vars);

		for (int i = 0, len = referencedVars.length; i < len; i++) {
			int varType = referencedVars[i].getVariableType();
			if (varType != EVVariableResource.VARIABLE_TYPE_PARAMETER) {
				return referencedVars[i];
			}
		}
		
		return null;
	}
	
	/**
	 * A concept whose period type is "duration" accepts forever and duration rules. Any other
	 * period type, null included, accepts only an instant rule.
	 */
	public static boolean isConsistentPeriod(ElementDecl elementDecl, 
			FLPeriodRule periodRule) {
		short periodRuleType = periodRule.getPeriodRuleType();
		
		String periodType = elementDecl.getPeriodType();

		if ("duration".equals(periodType)) {
			return (periodRuleType == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER
					|| periodRuleType == FLPeriodRule.PERIOD_RULE_TYPE_DURATION);
		} else {
			return (periodRuleType == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT);
		}
	}

	private static final BoundVariable[] EMPTY_BOUND_VARIABLES
		= new BoundVariable[0];
	
	/**
	 * Snapshot of the bound variables without aspect information.
	 */
	public static BoundVariable[] makeBoundVariables(VariableMap variableSet,
			FormulaEvalContext context) {
		return makeBoundVariables(variableSet, false, context);
	}

	/**
	 * Snapshot that also records aspect information for fact variables.
	 */
	public static BoundVariable[] makeBoundVariablesWithAspectInfos(VariableMap variableSet,
			FormulaEvalContext context) {
		return makeBoundVariables(variableSet, true, context);
	}
	
	/**
	 * Converts each binding in the map into a BoundVariable, with resource information from the
	 * static context and each item of the value as a BoundVariableValue. The map is cast to
	 * VariableMapImpl, so it must be one. If reading any value raises XPathException, the whole
	 * result is the empty array rather than a partial one.
	 */
	public static BoundVariable[] makeBoundVariables(VariableMap variableSet,
			boolean aspects, 
			FormulaEvalContext context) {
		if (variableSet == null) {
			return EMPTY_BOUND_VARIABLES;
		}
		
		VariableMapImpl varSet = (VariableMapImpl) variableSet;

		int len = varSet.getVariableLength();
		if (len == 0) {
			return EMPTY_BOUND_VARIABLES;
		}
		
		BoundVariable[] bvars = new BoundVariable[len];
		
		try {
			for (int i = 0, sz = len; i < sz; i++) {
				EVVariableResource evvar = varSet.getVariable(i);
				FLResource var = evvar.getIncludedVariable();
				
				ResourceInformation info = context.getStaticContext().makeVariableResourceInfo(var);
	
				QName qName = evvar.getName();
				
				Variant value = varSet.getValue(qName);
	
				List valueList = new ArrayList();
				// A single value is first turned into a permanent item iterator, so the loop below
				// handles single values and sequences alike.
				if (!value.isItemIterator()) {
					value = new ItemIteratorVariant(
							value.convertToItemIterator())
								.makePermanent();
				}
				if (value.isItemIterator()) {
					ItemIterator itemIterator = value.convertToItemIterator();
					Item item = null;
					while ((item = itemIterator.next()) != null) {
						valueList.add(
							new BoundVariableValue(item));
					}
				}
				
				/* 
				 * For aspects only 
				 */
				AspectInfoSnap aspectInfoSnap = null;
				// Aspect snapshots exist only for fact variables, and only when the map is a
				// VariableSetContext that can supply them; otherwise null is stored.
				if (variableSet instanceof VariableSetContext && aspects
						&& evvar.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
					VariableSetContext vc = (VariableSetContext) variableSet;
					aspectInfoSnap = vc.getAspectInfoSnap(evvar);
				}
				
				bvars[i] = new BoundVariableImpl(qName, info, 
						valueList, context.getProperties().useCompatibleObjectMapping(),
						aspectInfoSnap
					);
			}
		} catch (XPathException e) {
			return EMPTY_BOUND_VARIABLES;
		}
		
		return bvars;
	}
	
	/**
	 * Returns the item's context. When it is missing, a 1004 error naming the fact is reported
	 * through errorReporter (if any) and null is returned, so callers must check for null rather
	 * than catch.
	 */
	public static Context getContext(com.belnonex.xml.xbrl.xwand.instance.Item item, ErrorReporter errorReporter)
	throws FormulaLinkEvaluateException {
		Context context = item.getContext();
		if (context == null) {
			String location = getFactLocation(item);
			String catMessage = MessageCreator.getMessage(
					"insNoContext", new Object[] {location});
			FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
					1004,
					new Object[] {catMessage},
					new Object[] {item});
			if (errorReporter != null) {
				errorReporter.error(e);
			}
		}
		return context;
	}
	
	/**
	 * Uses the given context, or the item's context when context is null; with neither, returns
	 * null. A missing period is reported as 1004 against the item when one is given, otherwise
	 * against the context, and null is returned.
	 */
	public static Period getPeriod(com.belnonex.xml.xbrl.xwand.instance.Item item, Context context, ErrorReporter errorReporter)
	throws FormulaLinkEvaluateException {
		if (context == null) {
			if (item == null) {
				return null;
			}
			context = getContext(item, errorReporter);
			if (context == null) {
				return null;
			}
		}
		Period period = context.getPeriod();
		if (period == null) {
			Object o = null;
			String location = null;
			if (item != null) {
				o = item;
				location = getFactLocation(item);
			} else {
				o = context;
				location = getContextLocation(context);
			}
			String message = MessageCreator.getMessage(
					"insNoPeriod", new Object[] {location});
			FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
					1004,
					new Object[] {message},
					new Object[] {o});
			if (errorReporter != null) { 
				errorReporter.error(e);
			}
		}
		return period;
	}
	
	/**
	 * Resolves the context as getPeriod does, then the entity through getEntity, which reports a
	 * missing entity itself. A missing identifier is reported here. Each missing piece yields
	 * null.
	 */
	public static Identifier getIdentifier(com.belnonex.xml.xbrl.xwand.instance.Item item, Context context, 
			ErrorReporter errorReporter) throws FormulaLinkEvaluateException {
		if (context == null) {
			if (item == null) {
				return null;
			}
			context = getContext(item, errorReporter);
			if (context == null) {
				return null;
			}
		}
		ContextEntity entity = getEntity(item, context, errorReporter);
		if (entity == null) {
			return null;
		}
		Identifier identi = entity.getIdentifier();
		if (identi == null) { 
			Object o = null;
			String location = null;
			if (item != null) {
				o = item;
				location = getFactLocation(item);
			} else {
				o = context;
				location = getContextLocation(context);
			}
			String message = MessageCreator.getMessage(
					"insNoIdentifier", new Object[] {location});
			FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
					1004,
					new Object[] {message},
					new Object[] {o});
			if (errorReporter != null) {
				errorReporter.error(e);
			}
		}
		return identi;
	}
	
	/**
	 * When identi is null it is looked up from the context. getIdentifier is called with a null
	 * item, so problems found there are reported against the context rather than the fact. A null
	 * scheme is reported and then returned.
	 */
	public static String getIdentifierScheme(com.belnonex.xml.xbrl.xwand.instance.Item item, Context context,
			Identifier identi, ErrorReporter errorReporter) throws FormulaLinkEvaluateException {
		if (identi == null) {
			if (context == null) {
				if (item == null) {
					return null;
				}
				context = getContext(item, errorReporter);
			}
			if (context == null) {
				return null;
			}
			identi = getIdentifier(null, context, errorReporter);
			if (identi == null) {
				return null;
			}
		}
		String scheme = identi.getScheme();
		if (scheme == null) {
			Object o = null;
			String location = null;
			if (item != null) {
				o = item;
				location = getFactLocation(item);
			} else {
				o = context;
				location = getContextLocation(context);
			}
			String message = MessageCreator.getMessage(
					"insNoIdentifierScheme", new Object[] {location});
			FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
					1004,
					new Object[] {message},
					new Object[] {o});
			if (errorReporter != null) {
				errorReporter.error(e);
			}
		}
		return scheme;
	}
	
	/**
	 * Same steps as getIdentifierScheme, applied to the identifier value and reported with the
	 * "insNoIdentifierValue" message.
	 */
	public static String getIdentifierValue(com.belnonex.xml.xbrl.xwand.instance.Item item, Context context,
			Identifier identi, ErrorReporter errorReporter) throws FormulaLinkEvaluateException {
		if (identi == null) {
			if (context == null) {
				if (item == null) {
					return null;
				}
				context = getContext(item, errorReporter);
			}
			if (context == null) {
				return null;
			}
			identi = getIdentifier(null, context, errorReporter);
			if (identi == null) {
				return null;
			}
		}
		String value = identi.getValue();
		if (value == null) {
			Object o = null;
			String location = null;
			if (item != null) {
				o = item;
				location = getFactLocation(item);
			} else {
				o = context;
				location = getContextLocation(context);
			}
			String message = MessageCreator.getMessage(
					"insNoIdentifierValue", new Object[] {location});
			FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
					1004,
					new Object[] {message},
					new Object[] {o});
			if (errorReporter != null) {
				errorReporter.error(e);
			}
		}
		return value;
	}
	
	/**
	 * Unlike the neighbouring accessors, this one returns null explicitly right after reporting;
	 * the others report and then return the null they read.
	 */
	public static ContextEntity getEntity(com.belnonex.xml.xbrl.xwand.instance.Item item, Context context,
			ErrorReporter errorReporter) throws FormulaLinkEvaluateException {
		if (context == null) {
			if (item == null) {
				return null;
			}
			context = getContext(item, errorReporter);
			if (context == null) {
				return null;
			}
		}
		ContextEntity entity = context.getEntity();
		if (entity == null)  {
			Object o = null;
			String location = null;
			if (item != null) {
				o = item;
				location = getFactLocation(item);
			} else {
				o = context;
				location = getContextLocation(context);
			}
			String message = MessageCreator.getMessage(
					"insNoEntity", new Object[] {location});
			FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
					1004,
					new Object[] {message},
					new Object[] {o});
			if (errorReporter != null) {
				errorReporter.error(e);
			}
			return null;
		}
		return entity;
	}
	
	
	/**
	 * A numeric item without a unit is reported as 1004 and null is returned; item itself must not
	 * be null.
	 */
	public static Unit getUnit(NumericItem item, ErrorReporter errorReporter)
	throws FormulaLinkEvaluateException {
		Unit unit = item.getUnit();
		if (unit == null)  {
			String location = getFactLocation(item);
			String message = MessageCreator.getMessage(
					"insNoUnit", new Object[] {location});
			FormulaLinkEvaluateException e = new FormulaLinkEvaluateException(
					1004,
					new Object[] {message},
					new Object[] {item});
			if (errorReporter != null) {
				errorReporter.error(e);
			}
		}
		return unit;
	}
	
	/**
	 * A null model, or a model without QName information, is a schema error ("CMN_NoQName") that
	 * is thrown rather than reported.
	 */
	public static FLQNameInfo getQNameInfo(FLResource res, 
			FLQNameModel model)
	throws FormulaLinkEvaluateException {
		FLQNameInfo info = (model != null ? model.getQNameInfo() : null);
		if (info == null) {
			throw createSchemaErrorMessageWithNoArg(res, "CMN_NoQName");
		}
		return info;
	}

	/**
	 * Looks the name up in the variable map currently in effect for this evaluation.
	 */
	public static Variant getVariableValue(QName name, FLResource enclose, FormulaEvalContext context)
	throws FormulaLinkEvaluateException {
		VariableMap variableSet = context.getCurrentOverrideVariableSet();
		return getVariableValue(name, enclose, variableSet);
	}
	
	/**
	 * A missing map or an unbound name throws 1001, naming the variable and the location of the
	 * enclosing resource. The returned value is never null.
	 */
	public static Variant getVariableValue(QName name, FLResource enclose, VariableMap variableSet)
	throws FormulaLinkEvaluateException {
		Variant value = (variableSet != null ? variableSet.getValue(name) : null);
		if (value == null) {
			String variableStr = name.toString();
			String message = MessageCreator.getMessage(
					"CMN_NotFoundVariableQName",
					new Object[] {variableStr, getResourceLocLabel(enclose)});
			throw new FormulaLinkEvaluateException(
					1001,
					new Object[] {message},
					null);
		}
		return value;
	}

	/**
	 * Shared empty results. The list is unmodifiable, so a caller receiving it must not add to it.
	 */
	public static final UserElement[] EMPTY_USERELEMENTS = new UserElement[0];
	public static final List<UserElement> EMPTY_USERELEMENT_LIST
		= Collections.unmodifiableList(new ArrayList<UserElement>(1));

	/** for consistency assertion */
	public static List<UserElement> getAspectMatchedFactsForConsistencyCheck(
			UserElement[] sourceFacts, com.belnonex.xml.xbrl.xwand.instance.Item factToMatch, 
			int aspectModel, 
			OutputInstance outputInstance,
			FormulaEvalContext context)
	throws FormulaLinkEvaluateException {
		/* 
		 * An empty input gives an empty result. 
		 */
		if (sourceFacts.length == 0) {
			return EMPTY_USERELEMENT_LIST;
		}
		// A fact without a context cannot be matched and gives the empty list.
		Context factToMatchContext = factToMatch.getContext();
		if (null == factToMatchContext) {
			return EMPTY_USERELEMENT_LIST;
		}
		/*
		 * From here, it is the processing of instance to delegate implicit filter.
		 */
		Context outputContext
			= (Context) outputInstance.getResultToInputObjMap()
				.get(factToMatchContext);
		// The context of factToMatch is looked up in outputInstance's result-to-input map. If the
		// mapped context lives in the same instance as the source facts (taken from the first
		// source fact), that input instance's aspect-matched context filter is used. Otherwise, or
		// when that filter is null, each source fact is compared aspect by aspect.
		if (null != outputContext) {
			Instance sourceInstance = sourceFacts[0].getOwnerInstance();
			if (outputContext.getOwnerInstance() == sourceInstance) {
				InputInstance factInputInstance
					= context.getInputInstance(sourceInstance);
				AspectMatchedContextFilter matchedContexts =
					factInputInstance.getAspectMatchedContextFilter(
						aspectModel, context);
				if (null != matchedContexts) {
					return matchedContexts.filtering(sourceFacts,
						factToMatch, outputContext, true, true, true, 
						false,
						context);
				}
			}
		}
		/* 
		 * From here, it is usual processing.
		 */
		return getAspectMatchedFacts(sourceFacts, factToMatch, aspectModel, false, context);
	}
	
	/**
	 * Checks the concept, location and dimension aspects; checkTuples is passed through to each
	 * aspect test.
	 */
	private static List<UserElement> getAspectMatchedFacts(UserElement[] sourceFacts, UserElement factToMatch,
			int aspectModel, boolean checkTuples, 
			FormulaEvalContext context)
	throws FormulaLinkEvaluateException {
		return getAspectMatchedFacts(sourceFacts, factToMatch, aspectModel, true, true, true, checkTuples, context);
	}
	
	/**
	 * Returns the source facts equal to factToMatch on every aspect of the model, in source order,
	 * or the shared empty list. Aspect ids 0, 1 and 9 are left out when checkLocation,
	 * checkConcept or checkDimension respectively is false; every other id of the model is always
	 * checked.
	 */
	public static List<UserElement> getAspectMatchedFacts(UserElement[] sourceFacts, UserElement factToMatch,
			int aspectModel, 
			boolean checkConcept, 
			boolean checkLocation, 
			boolean checkDimension, 
			boolean checkTuples, 
			FormulaEvalContext context)
	throws FormulaLinkEvaluateException {
		int aspectNum = AspectInfo.getAspectNum(aspectModel);
		List<Integer> aspects = new ArrayList<Integer> (aspectNum);
		for (int aspectCount = 0; aspectCount < aspectNum; ++aspectCount) {
			int aspect = AspectInfo.getAspectID(aspectModel, aspectCount);
			// In this switch, break keeps the aspect and continue skips it; ids not listed fall
			// out of the switch and are kept.
			switch (aspect) {
			case 0:
				if (checkLocation) { 
					break;
				} else {
					continue;
				}
			case 1:
				if (checkConcept) {
					break;
				} else {
					continue;
				}
			case 9:
				if (checkDimension) {
					break;
				} else {
					continue;
				}
			}
			aspects.add(aspect);
		}
		int[] checkedAspects = new int[aspects.size()];
		for (int i = 0, sz = aspects.size(); i < sz; i++) {
			checkedAspects[i] = aspects.get(i);
		}
		int checkedAspectNum = checkedAspects.length;

		List<UserElement> matchedOne1Facts = new ArrayList<UserElement>();
		// A fact is dropped at the first aspect that differs, and the labelled continue moves on
		// to the next source fact.
		ASPECT_MATCHING:
		for (UserElement sourceFact : sourceFacts) {
			for (int i = 0; i < checkedAspectNum; i++) {
				if (!EVFLMatchFilter.aspectTest(sourceFact, factToMatch, 
						checkedAspects[i], null, checkTuples, 
						context)) {
					continue ASPECT_MATCHING;
				}
			}
			matchedOne1Facts.add(sourceFact);
		}
		// When nothing matched, the shared unmodifiable empty list is returned instead of the
		// fresh list.
		if (matchedOne1Facts.size() > 0) {
			return matchedOne1Facts;
		}
		return EMPTY_USERELEMENT_LIST;	
	}

	
	/**
	 * Renders the bound variables on one line for messages, separated by commas. Each variable has
	 * a kind prefix (FactV, GeneV, ParaV or InstanceV for type codes 4, 5, 6 and 11; no prefix
	 * otherwise), then the QName in brackets and its values in parentheses. Facts appear as
	 * location and value, other values as "data[type]:" plus the value, and an empty value as "(no
	 * value)". Example: FactV[q](Fact[d,context-id='c1']:100).
	 */
	public static String getBoundVariablesInfo(
			VariableMap variableSet,
			FormulaEvalContext context) 
	throws XPathException {
		BoundVariable[] vars
			= makeBoundVariables(variableSet, context);
		StringBuffer sb = new StringBuffer();
		for (int i = 0, sz = vars.length; i < sz; i++) {
			BoundVariable var = vars[i];
			if (i > 0) {
				sb.append(",");
			}
			short type = var.getVariableType();
			String name = "";
			if (type == 4) {
				name += "FactV";
			} else if (type == 5) {
				name += "GeneV";
			} else if (type == 6) {
				name += "ParaV";
			} else if (type == 11) {
				name += "InstanceV";
			}
			String localName = var.getLocalName();
			String namespaceURI = var.getNamespaceURI();
			String qname = FLXWandUtils.qname2String(namespaceURI, localName);
			name += "[" + qname + "]";
			sb.append(name);
			sb.append("(");
			for (int j = 0, len = var.getBoundSize(); j < len; j++) {
				Object u = var.getValue(j);
				if (j > 0) {
					sb.append(",");
				}
				if (u instanceof UserElement) {
					UserElement element = (UserElement) u;
					String value = var.getValueAsString(j);
					if (value == null || value.length() == 0) {
						value = "(no value)";
					}
					sb.append(getFactLocation(element) 
						+ ":" + value);
				} else {
					String typeName = var.getDataTypeLocalName(j);
					if (typeName == null) {
						typeName = "";
					}
					String typeNamespace = var.getDataTypeNamespaceURI(j);
					typeName = FLXWandUtils.qname2String(
						typeNamespace, typeName
						);
					String value = var.getValueAsString(j);
					if (value == null || value.length() == 0) {
						value = "(no value)";
					}
					sb.append(
						"data[" + typeName + "]:" 
						+ value);
				}
			}
			sb.append(")");
		}
		return sb.toString();
	}
	
	/**
	 * Describes a fact for messages as "Fact[<concept>,context-id='c1']". Tuples, items without a
	 * context and contexts without an id omit the context part.
	 */
	public static String getFactLocation(UserElement element) {
		String cid = null;
		if (element instanceof com.belnonex.xml.xbrl.xwand.instance.Item) {
			Context c = ((com.belnonex.xml.xbrl.xwand.instance.Item) element).getContext();
			if (c != null) {
				cid = c.getId();
			}
		}
		if (cid != null) {
			return "Fact[" + element.getElementDecl().toString() + ",context-id='" + cid + "']";
		} else {
			return "Fact[" + element.getElementDecl().toString() + "]";
		}
	}
	
	/**
	 * context must not be null, since its id is read directly.
	 */
	public static String getContextLocation(Context context) {
		return "Context[id='" + context.getId() + "']";
	}
	
	/**
	 * Picks the assertion context class by the runtime class of info; any other kind of info gives
	 * null.
	 */
	public static AssertionContext makeAssertionContext(ResourceInformation info) {
		AssertionContextImpl c = null;
		if (info instanceof ExistenceAssertionResourceInformationImpl) {
			c = new ExistenceAssertionContextImpl((ExistenceAssertionResourceInformationImpl) info);
		} else if (info instanceof ValueAssertionResourceInformationImpl) {
			c =  new ValueAssertionContextImpl((ValueAssertionResourceInformationImpl) info);
		} else if (info instanceof ConsistencyAssertionResourceInformationImpl) {
			c =  new ConsistencyAssertionContextImpl((ConsistencyAssertionResourceInformationImpl) info);
		} else {
			return null;
		}
		return c;
	}
	
	/**
	 * info must be the Impl class, because the cast throws ClassCastException otherwise.
	 */
	public static FormulaContext makeFormulaContext(
		FormulaResourceInformation info) {
		return new FormulaContextImpl(
			(FormulaResourceInformationImpl) info
			);
	}

	/**
	 * Same as the formula variant, for tuple information, which must also be the Impl class.
	 */
	public static FormulaContext makeFormulaContext(
		FormulaTupleResourceInformation info) {
		return new FormulaContextImpl(
			(FormulaTupleResourceInformationImpl) info
			);
	}

	/**
	 * Instances linked from the formula, read from the arc destinations.
	 */
	public static FLInstance[] getFormulaInstances(FLFormula formula) {
		GNLLinkModelList models = formula.getInstanceLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		FLInstance[] instances = new FLInstance[models.size()];
		for (int i = 0, sz = instances.length; i < sz; i++) {
			instances[i] = (FLInstance) models.get(i).getDestinationLinkObject();
		}
		return instances;
	}
	
	/**
	 * Assertions linked from the instance, read from the arc destinations.
	 */
	public static FLResource[] getInstanceAssertions(FLInstance instance) {
		GNLLinkModelList models = instance.getAssertionLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		FLResource[] assertions = new FLResource[models.size()];
		for (int i = 0, sz = assertions.length; i < sz; i++) {
			assertions[i] = (FLResource) models.get(i).getDestinationLinkObject();
		}
		return assertions;
	}

	/**
	 * Here the instances are the arc sources, since these arcs point from the instance to the
	 * assertion.
	 */
	public static FLInstance[] getAssertionInstances(FLAssertion assertion) {
		GNLLinkModelList models = assertion.getInstanceLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		FLInstance[] instances = new FLInstance[models.size()];
		for (int i = 0, sz = instances.length; i < sz; i++) {
			instances[i] = (FLInstance) models.get(i).getSourceLinkObject();
		}
		return instances;
	}
	
	/**
	 * Every instance resource declared in the link, in list order.
	 */
	public static FLInstance[] getInstances(FLFormulaLink link) {
		GNLLinkObjectList linkObjects = link.getInstances();
		FLInstance[] instances = new FLInstance[linkObjects.size()];
		for (int i = 0, sz = instances.length; i < sz; i++) {
			instances[i] = (FLInstance) linkObjects.get(i);
		}
		return instances;
	}
	
	/**
	 * Returns each input instance that has at least one instance resource with the same namespace
	 * and local name as instance. Both namespaces pass through getNonNullString before comparison.
	 * The LinkedHashSet keeps first-seen order without duplicates, and null rather than an empty
	 * array is returned when nothing matches.
	 */
	public static InputInstance[] getInputInstances(
			InputInstance[] inputInstances, FLInstance instance) {
		QName q = instance.getName();
		String namespaceURI = FLXWandUtils.getNonNullString(q.getNamespaceURI()); 
		String local = q.getLocalName();
		Set set = new LinkedHashSet();
		for (int i = 0, sz = inputInstances.length; i < sz; i++) {
			InstanceResource[] instanceResources = inputInstances[i].getInstanceResources();
			if (instanceResources != null) {
				for (int j = 0, sze = instanceResources.length; j < sze; j++) {
					String ns = FLXWandUtils.getNonNullString(instanceResources[j].getNamespaceURI());
					String loc = instanceResources[j].getLocalName();
					if (FLXWandUtils.equals(ns, namespaceURI) 
							&& FLXWandUtils.equals(loc, local)) {
						set.add(inputInstances[i]);
					}
				}
			}
		}
		if (set.size() != 0) {
			return (InputInstance[]) set.toArray(new InputInstance[set.size()]);
		} else {
			return null;  
		}
	}

	/**
	 * First instance resource whose name matches; both namespaces pass through getNonNullString
	 * before comparison. Null when none matches.
	 */
	public static FLInstance getInstanceResource(String namespaceURI, String local,
			FLInstance[] instances) {
		namespaceURI = FLXWandUtils.getNonNullString(namespaceURI);
		String targetLocal = local;
		for (int i = 0, sz = instances.length; i < sz; i++) {
			QName q = instances[i].getName();
			String namespace = FLXWandUtils.getNonNullString(q.getNamespaceURI()); 
			String loc = q.getLocalName(); 
			if (FLXWandUtils.equals(namespaceURI, namespace) 
				&& FLXWandUtils.equals(targetLocal, loc)) {
				return instances[i];
			}
		}
		return null;
	}
	
	/**
	 * Instances linked to a variable, read from the arc sources.
	 */
	public static FLInstance[] getInstances(FLVariable variable) {
		GNLLinkModelList models = variable.getInstanceLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		FLInstance[] instances = new FLInstance[models.size()];
		for (int i = 0, sz = instances.length; i < sz; i++) {
			instances[i] = (FLInstance) models.get(i).getSourceLinkObject();
		}
		return instances;
	}
	
	/**
	 * Messages linked to res for the given language, kind, arcrole and link role, in resolved
	 * order.
	 */
	public static GNLMessage[] getGNLMessages(GNLResource res, 
			String lang, String kind, String arcrole, String linkrole) {
		GNLMessage[] rtn;

		GNLLinkModelList msgs = res 
				.getMessageLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
					lang, kind, arcrole, linkrole);
		rtn = new GNLMessage[msgs.size()];
		for (int i = 0, sz = msgs.size(); i < sz ; i++) {
			rtn[i] = (GNLMessage) msgs.get(i).getDestinationLinkObject();
		}

		return rtn;
	}

	
	/**
	 * Splits the fact variable's filters of type code 12, including those inside nested boolean
	 * filters, into covering and non-covering lists, and stores both in aInfo.
	 */
	public static void setAspectCoverFilterInfos(FLFactVariable fvar, 
			AspectInfo aInfo, FormulaStaticContext context) {
		List coveringAspectCoverFilterList = new ArrayList();
		List uncoveringAspectCoverFilterList = new ArrayList();
		setFilterInfosImpl(context.getFilterResources(fvar),
			coveringAspectCoverFilterList, 
			uncoveringAspectCoverFilterList,
			(short) 12, context);
		FLAspectCoverFilter[] fs 
			= new FLAspectCoverFilter[coveringAspectCoverFilterList.size()];
		coveringAspectCoverFilterList.toArray(fs);
		aInfo.setCoveringAspectCoverFilters(fs);
		fs = new FLAspectCoverFilter[uncoveringAspectCoverFilterList.size()];
		uncoveringAspectCoverFilterList.toArray(fs);
		aInfo.setUncoveringAspectCoverFilters(fs);
	}
	
	/**
	 * Boolean filters are only descended into. A leaf of the requested type goes to the covering
	 * or non-covering list by its own cover flag, whatever the flag of the enclosing boolean
	 * filter.
	 */
	private static void setFilterInfosImpl(EVFilterResource[] fs, 
			List coveringFilterList, List uncoveringFilterList,
			short filterType, FormulaStaticContext context) {
		for (EVFilterResource filterResource : fs) {
			boolean cover = filterResource.isCover();
			FLFilter filter = filterResource.getIncludedFilter();
			short type = filter.getFilterType();
			if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == type) {
				FLBooleanFilter booleanFilter = (FLBooleanFilter) filter;
				setFilterInfosImpl(context.getSubFilterResources(booleanFilter), 
					coveringFilterList, uncoveringFilterList,
					filterType, context);
			} else if (filterType == type) {
				if (cover) {
					coveringFilterList.add(filter);
				} else {
					uncoveringFilterList.add(filter);
				}
			}
		}
	}

	/**
	 * Only arcs ending at a parameter are kept, each wrapped with the set's aspect model, in link
	 * order.
	 */
	public static EVVariableResource[] getOrderedParameters(FLVariableSet varSet,
			String language) {
		GNLLinkModelList linkModels
			= varSet.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
					language);
		List paraModels = new ArrayList();
		for (int i = 0, sz = linkModels.size(); i < sz; i++) {
			FLVariableSetLinkModel linkModel 
				= (FLVariableSetLinkModel) linkModels.get(i);
			GNLLinkObject linkObject = linkModel.getDestinationLinkObject();
			if (linkObject instanceof FLParameter) {
				FLVariableSetLinkModel model = linkModel;
				paraModels.add(EVVariableResource.create(
					model, varSet.getAspectModel()
					));
			}
		}
		return (EVVariableResource[]) paraModels
			.toArray(new EVVariableResource[0]);
	}
	
	/* Parameter definitions */

	public static FLParameter[] getParameters(FLFormulaLink formulaLink) {
		// Every parameter declared in the link, in list order.
		GNLLinkObjectList parameterObjects = formulaLink.getParameters();
		FLParameter[] parameters = new FLParameter[parameterObjects.size()];
		for (int i = 0, sz = parameterObjects.size(); i < sz; i++) {
			parameters[i] = (FLParameter) parameterObjects.get(i);
		}
		return parameters;
	}

	/**
	 * Adds to allUsedLinkKeyParameters the global parameters referenced by the implementations of
	 * the custom functions that res's expressions call. Nothing is added when no expressions were
	 * collected for res.
	 */
	public static void setGlobalParamNameFromCFI(GNLResource res,
		Set<QName> allUsedLinkKeyParameters,
		FormulaStaticContext context) {
		ExprQNameSinker exprQNameSinker
			= context.getExprQNameSinker(res);
		if (exprQNameSinker == null) {
			return;
		}
		QName[] refFuncQNames
			= exprQNameSinker.getCustomFunctionQNames();
		setGlobalParamNameFromCFI(refFuncQNames,
			allUsedLinkKeyParameters, context);
	}
	
	/**
	 * Only functions that are found and statically valid, with exactly one implementation,
	 * contribute. That implementation's parsed info (its first entry) supplies the referenced
	 * global parameter names.
	 */
	public static void setGlobalParamNameFromCFI(QName[] refFuncQNames,
			Set<QName> allUsedLinkKeyParameters, FormulaStaticContext context) {
		if (refFuncQNames == null) {
			return;
		}
		for (QName funcName : refFuncQNames) {
			FLFunction func = context.getCustomFunction(funcName);
			if (func != null && context.isValidStatically(func)) {
				GNLLinkModelList models = func
						.getCustomFunctionImplementationLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
				int impCount = models.size();

				// Only a single implementation is taken into account.
				if (impCount == 1) {
					FLCustomFunctionImplementation impl = (FLCustomFunctionImplementation) models
							.get(0).getDestinationLinkObject();
					CustomFunctionImplementationWrapper.CustomFunctionImplementationInfo
						wrapperInfo
							= (CustomFunctionImplementationWrapper.CustomFunctionImplementationInfo)
								context.getParsedResourceInfo(impl).infos[0];
					QName[] globalVarRefQNames = wrapperInfo.getRefGlobalParamNames();
					for (QName globalVarRefQName : globalVarRefQNames) {
						allUsedLinkKeyParameters.add(globalVarRefQName);
					}
				}
			}
		}
	}
	

	/**
	 * Return the first concept name filter that is not complemented and has static concepts,
	 * together with those concepts and its filter resource.
	 */
	public static Object[] getRefinementConceptFilterInfo(
			EVFilterResource[] fs, FormulaStaticContext context)
	throws FormulaLinkEvaluateException {
		for (int i = 0, sz = fs.length; i < sz; i++) {
			FLFilter f = fs[i].getIncludedFilter();
			if (f instanceof FLConceptNameFilter 
					&& !fs[i].isComplement()) {
				// The filter is initialized before its parsed info is read. hasStaticConcepts
				// returns null when the concepts are not fixed, and the search then continues.
				// Result layout: the filter, its QName[] concepts, and its filter resource.
				context.initializeWhereNeeded(f);
				QName[] qnames = ((EVFLConceptFilter.FLConceptNameFilterParsedInfo) 
						context.getParsedResourceInfo(f).infos[0])
							.hasStaticConcepts();
				if (qnames != null) {
					return new Object[]{f, qnames, fs[i]};
				}
			}
		}
		return null;
	}

	/**
	 * Return the first non-complemented or-filter whose members are all non-complemented
	 * concept name filters, together with their static concepts.
	 */
	public static Object[] getRefinementOrConceptFilterInfo(
			EVFilterResource[] fs, FormulaStaticContext context)
	throws FormulaLinkEvaluateException {
		// Result layout: the or filter, then the union of its members' static concepts as QName[]
		// in first-seen order. Members without static concepts add nothing while the others still
		// count; an or filter yielding no concepts at all is skipped.
		ORFILTER:
		for (int i = 0, sz = fs.length; i < sz; i++) {
			FLFilter f = fs[i].getIncludedFilter();
			if (f instanceof FLOrFilter
					&& !fs[i].isComplement()) {
				FLOrFilter orFilter = (FLOrFilter) f; 
				EVFilterResource[] ORs 
					= context.getSubFilterResources(orFilter);
				// An or filter without members cannot narrow the concepts, so it is skipped.
				if (ORs == null || ORs.length < 1) {
					continue ORFILTER;
				}
				for (int j = 0, szz = ORs.length; j < szz ; j++) {
					FLFilter filter = ORs[j].getIncludedFilter();
					if (!(filter instanceof FLConceptNameFilter) ||
							ORs[j].isComplement()) {
						continue ORFILTER;
					}
				}
				Set concepts = new LinkedHashSet();
				for (EVFilterResource OR : ORs) {
					FLFilter filter = OR.getIncludedFilter();
					context.initializeWhereNeeded(filter);
					QName[] qnames = ((EVFLConceptFilter.FLConceptNameFilterParsedInfo)
							context.getParsedResourceInfo(filter).infos[0])
								.hasStaticConcepts();
					if (qnames != null) {
						for (QName qname : qnames) {
							concepts.add(qname);
						}
					}
				}
				if (concepts.size() > 0) {
					return new Object[] {orFilter, concepts.toArray(new QName[concepts.size()])};
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects the facts of the given concepts from the input instance, appending to rtnList when
	 * one is supplied. checkNil true keeps nil facts and false drops them. The returned array
	 * holds the whole list, including anything rtnList already held.
	 */
	public static UserElement[] getInputFacts(InputInstance inputInstance, 
		boolean checkNil, QName[] concepts,
		List<UserElement> rtnList) {
		List<UserElement> list = rtnList;
		if (list == null) {	
			list = new ArrayList<UserElement>(10);
		}
		for (QName conceptQName : concepts) {
			InstanceElementList facts = inputInstance.getTargetInstance()
				.getUserElementsByElementDecl(
					conceptQName.getNamespaceURI(), conceptQName.getLocalName()
					);
			if (checkNil) {
				for (int i = 0, sz = facts.size(); i < sz; i++) {
					list.add((UserElement) facts.get(i));
				}
			} else {
				for (int i = 0, sz = facts.size(); i < sz; i++) {
					UserElement fact = (UserElement) facts.get(i);
					if (!fact.isNil()) {
						list.add(fact);
					}
				}
			}
		}
		return list.toArray(new UserElement[list.size()]);
	}

	/**
	 * Array form of the grouping by parent element below.
	 */
	public static Map<InstanceElement,List<UserElement>> getListMapByLocationAspect(
			UserElement[] tFactsMatched) {
		return getListMapByLocationAspect(
			Arrays.asList(tFactsMatched));
	}
	
	/**
	 * Groups facts by parent element, by key equality, in first-seen parent order.
	 */
	public static Map<InstanceElement,List<UserElement>> getListMapByLocationAspect(
			List<UserElement> tFactsMatched) {
		Map<InstanceElement,List<UserElement>> tFactsMap = 
			new LinkedHashMap<InstanceElement,List<UserElement>>();
		for (int i = 0, sze = tFactsMatched.size(); i < sze; i++) {
			UserElement tFact = tFactsMatched.get(i);
			InstanceElement parent = tFact.getParent();
			List<UserElement> fs = tFactsMap.get(parent);
			if (fs == null) {
				fs = new ArrayList<UserElement>();
				tFactsMap.put(parent, fs);
			}
			fs.add(tFact);
		}
		return tFactsMap;
	}

	/**
	 * Groups facts whose contexts carry the same typed dimension value. Tuples have no context and
	 * go under the null key. For each item, the input instance supplies the contexts sharing its
	 * value for typedDimension. If that is null, the item's own context is the key; otherwise the
	 * returned set itself is the key, and later items whose contexts are in the set join the same
	 * group.
	 */
	public static Map<Object,UserElement[]> getArrayMapByTypedDimAspect(
			UserElement[] tFactsMatched,
			ElementDecl typedDimension,
			FormulaEvalContext context)
	throws FormulaLinkEvaluateException {
		/*
		 * Tuples have no context, so they are grouped separately.
		 */
		List<UserElement> tuples = new ArrayList<UserElement>();
		List<Context> itemContexts = new ArrayList<Context>(tFactsMatched.length);
		List<UserElement> itemsParallelWithContexts = new ArrayList<UserElement>(tFactsMatched.length);
		for (UserElement tFact : tFactsMatched) {
			int elementType = tFact.getElementType();
			if (InstanceElement.ELEMENT_TYPE_TUPLE == elementType) {
				tuples.add(tFact);
			} else {
				/*
				 * Everything else is an item. 
				 */
				com.belnonex.xml.xbrl.xwand.instance.Item item = (com.belnonex.xml.xbrl.xwand.instance.Item) tFact;
				Context itemContext = item.getContext();
				itemContexts.add(itemContext);
				itemsParallelWithContexts.add(item);
			}
		}
		
		/*
		 * Items whose contexts share the typed dimension value are merged.  
		 */
		Set<Context> usedContexts = new HashSet<Context>();
		Map<Context,List<UserElement>> sameContextReferenceListMap
			= new HashMap<Context,List<UserElement>>();
		Map tFactsMap = new HashMap();
		for (int i = 0, sze = itemContexts.size(); i < sze; i++) {
			Context itemContext = itemContexts.get(i);
			// Contexts already pulled into a group by the forward scan are skipped.
			if (usedContexts.contains(itemContext)) {
				continue;
			}
			List<UserElement> c = sameContextReferenceListMap.get(itemContext);
			/* A group for this context already exists */
			if (c != null) {
				c.add(itemsParallelWithContexts.get(i));
			} else {
				c = new ArrayList<UserElement>(2);
				c.add(itemsParallelWithContexts.get(i));
				Set<Context> sameTypedDimensionValueFactSet
					= context.getInputInstance(itemContext.getOwnerInstance()).getFixedInstanceAccessor()
						.getContextsByTypedDimension(typedDimension, itemContext);
				if (sameTypedDimensionValueFactSet == null) {
					tFactsMap.put(itemContext, c);
					continue;
				}
				/*
				 * From here, processing of the case that correspond Contexts exists.
				 */
				/* Processing for short or long loops. */
				if (itemContexts.size() - i < sameTypedDimensionValueFactSet.size()) {
					for (int j = i + 1, szz = itemContexts.size(); j < szz; j++) {
						Context cnt = itemContexts.get(j);
						if (sameTypedDimensionValueFactSet.contains(cnt)) {
							c.add(itemsParallelWithContexts.get(j));
							usedContexts.add(cnt);
						}
					}
				} else {
					for (Context cxt : sameTypedDimensionValueFactSet) {
						sameContextReferenceListMap.put(cxt, c);
					}
				}
				tFactsMap.put(sameTypedDimensionValueFactSet, c);
			}
		}
		// The result is a HashMap, so group order is not kept.
		Map<Object,UserElement[]> returnTFacts = new HashMap<Object,UserElement[]>();
		for (Iterator itr = tFactsMap.entrySet().iterator(); itr.hasNext(); ) {
			Map.Entry entry = (Map.Entry) itr.next();
			Object key = entry.getKey();
			List<UserElement> list = (List<UserElement>) entry.getValue();
			UserElement[] value = list.toArray(new UserElement[list.size()]);
			returnTFacts.put(key, value);
		}
		if (tuples.size() > 0) {
			returnTFacts.put(null, tuples.toArray(new UserElement[tuples.size()]));
		}
		return returnTFacts;
	}


	/**
	 * Returns the covering, non-complemented match filters of the given type when every
	 * fact variable takes part in such a match and no matched variable has a fallback;
	 * otherwise null.
	 */
	public static Set getMatchFilterSetForDelegateImplicitFilter(short matchFilterType,
			EVVariableResource[] vars, FormulaStaticContext context) {
		Set returnVariabls = new HashSet();
		Set filterSet = new HashSet();

		// size counts the fact variables. returnVariabls collects each fact variable owning a
		// qualifying match filter and each fact variable such a filter names, and filterSet is
		// returned only when these are all the fact variables. Example: fact variables a and b,
		// with one covering match filter on a naming b, collect both. A third variable c that
		// takes part in no match gives null.
		int size = 0;
		for (EVVariableResource var : vars) {
			if (var.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
				size++;
				FLFactVariable fvar = (FLFactVariable) var.getIncludedVariable();
				if (hasCoveringAspectCoverFilters(fvar, context)) {
					return null;  // aspect cover filter exists, it has to use normal evaluation.
				}
				
				EVFilterResource[] fs = context.getFilterResources(fvar);
				List<FLMatchFilter> matchFilterList = new ArrayList<FLMatchFilter>();
				for (int i = 0, sz = fs.length; i < sz; i++) {
					if (fs[i].isCover() && !fs[i].isComplement()) {
						FLFilter f = fs[i].getIncludedFilter();
						if (f instanceof FLMatchFilter) {
							if (matchFilterType == ((FLMatchFilter) f).getMatchFilterType()) {
								matchFilterList.add((FLMatchFilter) f);
								filterSet.add(fs[i]);
							}
						}
					}
				}

				for (int i = 0, sz = matchFilterList.size(); i < sz; i++) {
					FLMatchFilter filter = matchFilterList.get(i);
					returnVariabls.add(var);

					// from here, search matching Fact-Variable.
					QName qname = filter.getVariable();
					for (int j = 0, slength = vars.length; j < slength; j++) {
						if (vars[j].getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
							if (qname.equals(vars[j].getName())) {
								EVVariableResource tagetVar = vars[j];
								// A named variable with a fallback makes the delegation
								// impossible, so null is returned at once.
								if (tagetVar.getFallback() != null) {
									return null;
								}
								returnVariabls.add(tagetVar);
							}
						}
					}
				}
			}
		}

		if (size > 0 && returnVariabls.size() == size) {
			return filterSet;
		}
		return null;
	}

	/**
	 * Rewrites the static model of the fact variables for delegated matching. Covering,
	 * non-complemented filters whose filter type equals matchFilterType become uncovering. The
	 * resources in filterSet, as returned by getMatchFilterSetForDelegateImplicitFilter, are
	 * removed from each variable's filter list in the static context. Later readers of that
	 * context see the changed model. Returns the changed variables, or null.
	 */
	public static FLFactVariable[] changeModelDeltegateToImplicitFiliter(
			EVVariableResource[] vars, short matchFilterType, Set filterSet,
			FormulaStaticContext context) {
		Set ruleModelChanged = new HashSet();

		for (EVVariableResource var : vars) {
			if (var.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
				FLFactVariable fvar = (FLFactVariable) var.getIncludedVariable();
				EVFilterResource[] fs = context.getFilterResources(fvar);

				/*
				 * Covering filters of the given filter type become uncovering.
				 */
				for (int i = 0, sz = fs.length; i < sz; i++) {
					FLFilter f = fs[i].getIncludedFilter();
					short matchType = f.getFilterType();
					if (fs[i].isCover() && !fs[i].isComplement() && matchType == matchFilterType) {
						ruleModelChanged.add(fvar);
						fs[i].setUncover();
					}
				}

				/* Filters contained in filterSet are removed from the variable. */
				List<EVFilterResource> l = new ArrayList<EVFilterResource>();
				for (int i = 0, sz = fs.length; i < sz; i++) {
					if (filterSet.contains(fs[i])) {
						ruleModelChanged.add(fvar);
					} else {
						l.add(fs[i]);
					}
				}
				// The stored filter list is replaced only when something was removed.
				if (l.size() != fs.length) {
					context.setFilterResources(fvar,
						l.toArray(new EVFilterResource[0]));
				}
			}
		}

		if (ruleModelChanged.size() > 0) {
			return (FLFactVariable[]) ruleModelChanged
					.toArray(new FLFactVariable[0]);
		}
		return null;
	}

	
	/**
	 * True when any filter of type code 12 under fvar, nested boolean filters included, is
	 * covering.
	 */
	public static boolean hasCoveringAspectCoverFilters(FLFactVariable fvar,
			FormulaStaticContext context) {
		List coveringAspectCoverFilterList = new ArrayList();
		List uncoveringAspectCoverFilterList = new ArrayList();
		setFilterInfosImpl(context.getFilterResources(fvar),
			coveringAspectCoverFilterList, 
			uncoveringAspectCoverFilterList,
			(short) 12, context);
		return coveringAspectCoverFilterList.size() > 0;
	}	

	/**
	 * Return true when filter resource reference QName which is not Parameter or definedQNames.
	 * @param filterResource
	 * @param definedQNames QName set that is defined in source object. (generalVar, others)
	 * @param context
	 * @return true if a referenced variable is neither defined nor a parameter or instance
	 */
	public static boolean hasFilterRefNotParaVarQName(
			EVFilterResource filterResource, QName[] definedQNames,
			FormulaStaticContext context) {
		QName[] optionalParameterQNames
			= context.getDefinedParameterAndInstanceNames();
		
		// Only this resource's own recorded references are checked; for a boolean filter, use
		// filterRefNonParaVar, which descends into the children.
		QName[] usedVarNames = filterResource.getRefVarQNames();
		if (usedVarNames != null) {
			for (int i = 0, len = usedVarNames.length; i < len; i++) {
				if (!FLXWandUtils.isIncluded(usedVarNames[i], definedQNames)
						&& !FLXWandUtils.isIncluded(usedVarNames[i], optionalParameterQNames)) { 
					// not include Parameter or definedQNames.
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True when any resource in the array, or any leaf below it, references such a name.
	 */
	private static boolean filterRefNonParaVar(
			EVFilterResource[] filterResources, QName[] definedQNames, 
			FormulaStaticContext context) {
		for (EVFilterResource filterResource : filterResources) {
			if (filterRefNonParaVar(filterResource, definedQNames, context)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Boolean filters are resolved to their sub-resources; leaves are checked against
	 * definedQNames and the link's parameters and instances.
	 */
	public static boolean filterRefNonParaVar(
			EVFilterResource filterResource, QName[] definedQNames, 
			FormulaStaticContext context) { 
		FLFilter filter = filterResource.getIncludedFilter();
		if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == filter.getFilterType()) {
			EVFilterResource[] subFilterResources 
				= context.getSubFilterResources((FLBooleanFilter) filter);
			if (filterRefNonParaVar(subFilterResources, definedQNames, context)) {
				return true;
			}
		} else {
			if (hasFilterRefNotParaVarQName(filterResource, definedQNames, context)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Groups facts for one uncovered aspect.
	 * @param gFacts facts to group
	 * @param vsQName
	 * @param aspectModel aspect to group by
	 * @param varQName
	 * @param context
	 * @return the grouped facts
	 * @throws FormulaLinkEvaluateException 
	 */
	public static List<List<UserElement>> groupedFactsByAspect(List<UserElement> gFacts, String vsQName, int aspectModel, 
			QName varQName, FormulaEvalContext context)
	throws FormulaLinkEvaluateException {
		OneUncoveredAspectInfo varExInfo
			= new OneUncoveredAspectInfo(vsQName, aspectModel, varQName, context);
		
		List<List<UserElement>> orderedTFacts = new ArrayList<List<UserElement>>();

		// For aspect 8, tuples form their own leading group, and the remaining facts (nils before
		// items) are passed on together. merged tells the binder whether both lists were joined.
		// For aspect 9, tuples and nils each get their own group and only items are passed on. Any
		// other aspect passes all facts with merged set to true. The cap of 10 only presizes the
		// lists.
		switch (aspectModel) {
		case 8: {
			int kindSize = Math.min(gFacts.size(), 10);
			List<UserElement> tuples = new ArrayList<UserElement>(kindSize);
			List<UserElement> items = new ArrayList<UserElement>(kindSize);
			List<UserElement> nils = new ArrayList<UserElement>(kindSize);
			setFactsPerKind(gFacts, tuples, nils, items);
			if (tuples.size() > 0) orderedTFacts.add(tuples);
			boolean merged = false;
			List<UserElement> restFacts;
			if (nils.size() == 0) {
				restFacts = items;
			} else if (items.size() == 0) {
				restFacts = nils;
			} else {
				merged = true;
				restFacts = new ArrayList<UserElement>(nils.size() + items.size());
				restFacts.addAll(nils);
				restFacts.addAll(items);
			}
			VariableBinder.setEvalResultsNormal(orderedTFacts, restFacts, varExInfo, merged, context);
			break;
		}
		case 9: {
			int kindSize = Math.min(gFacts.size(), 10);
			List<UserElement> tuples = new ArrayList<UserElement>(kindSize);
			List<UserElement> items = new ArrayList<UserElement>(kindSize);
			List<UserElement> nils = new ArrayList<UserElement>(kindSize);
			setFactsPerKind(gFacts, tuples, nils, items);
			if (tuples.size() > 0) orderedTFacts.add(tuples);
			if (nils.size() > 0) orderedTFacts.add(nils);
			VariableBinder.setEvalResultsNormal(orderedTFacts, items, varExInfo, false, context);
			break;
		}
		default:
			VariableBinder.setEvalResultsNormal(orderedTFacts, gFacts, varExInfo, true, context);
			break;
		}
		return orderedTFacts;
	}

	/**
	 * Returns the parent shared by every fact, compared by identity, or null for an empty array or
	 * differing parents.
	 */
	public static InstanceElement getCommonParent(UserElement[] tfacts) {
		if (tfacts == null || tfacts.length == 0) {
			return null;
		}
		InstanceElement commonParent = tfacts[0].getParent();
		for (int i = 1, sz = tfacts.length; i < sz; i++) {
			if (commonParent != tfacts[i].getParent()) {
				return null;
			}
		}
		return commonParent;
	}

	/**
	 * True as soon as one fact is a tuple; null or empty input gives false.
	 */
	public static boolean hasTuples(UserElement[] facts) {
		if (facts == null || facts.length == 0) {
			return false;
		}
		for (UserElement fact : facts) {
			if (fact.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Groups facts by concept in first-seen order. The key is the ElementDecl when isUseDecl is
	 * set, otherwise its string form, which merges declarations that print alike.
	 */
	public static Map<Object, List<UserElement>> getListMapByConceptAspect(
			List<UserElement> facts, boolean isUseDecl) {
		Map<Object, List<UserElement>> classifiedListMap = new LinkedHashMap<Object, List<UserElement>>();	
		for (int i = 0, sz = facts.size(); i < sz; i++) {
			UserElement fact = facts.get(i);
			Object key = isUseDecl ? fact.getElementDecl() : fact.getElementDecl().toString(); 
			List<UserElement> list = classifiedListMap.get(key);
			if (list == null) {
				list = new ArrayList<UserElement>();
				classifiedListMap.put(key, list);
			}
			list.add(fact);
		}
		return classifiedListMap;
	}

	/**
	 * Groups numeric facts by unit. sameMap maps a unit to the set of units treated as equal, and
	 * that set is the key, so equal units share a group; a unit without an entry is its own key.
	 * Every fact must be a NumericItem.
	 */
	public static Map<Object, List<UserElement>> getListMapByUnitAspect(
		List<UserElement> facts, 
		Map<Unit, Set<Unit>> sameMap) {
		Map<Object, List<UserElement>> classifiedListMap
			= new LinkedHashMap<Object, List<UserElement>>();	
		for (int i = 0, sz = facts.size(); i < sz; i++) {
			NumericItem fact = (NumericItem) facts.get(i);
			Unit unit = fact.getUnit();
			Object key = sameMap.get(unit);
			if (key == null) {
				key = unit;
			}
			List<UserElement> list = classifiedListMap.get(key);
			if (list == null) {
				list = new ArrayList<UserElement>();
				classifiedListMap.put(key, list);
			}
			list.add(fact);
		}
		return classifiedListMap;
	}

	/**
	 * Groups items by context. unitedMap gives an Integer group number per context, so contexts
	 * with the same number share a group, and an unmapped context keys itself. Every fact must be
	 * an item.
	 */
	public static Map<Object, List<UserElement>> getListMapByContextAspect(
			List<UserElement> facts, Map<Context, Integer> unitedMap) {
		Map<Object, List<UserElement>> classifiedListMap
			= new LinkedHashMap<Object, List<UserElement>>();

		for (int i = 0, sz = facts.size(); i < sz; i++) {
			com.belnonex.xml.xbrl.xwand.instance.Item fact = (com.belnonex.xml.xbrl.xwand.instance.Item) facts.get(i);
			Context context = fact.getContext();
			Object key = unitedMap.get(context);
			if (key == null) {
				key = context;
			}
			List<UserElement> list = classifiedListMap.get(key);
			if (list == null) {
				list = new ArrayList<UserElement>();
				classifiedListMap.put(key, list);
			}
			list.add(fact);
		}
		return classifiedListMap;
	}

	/**
	 * Splits each group into sub-groups by context; a group of one fact is copied as is.
	 * Sub-groups follow input group order and, within a group, first-seen context order.
	 */
	public static List<UserElement[]> getAspectMatchedContextFactsList(
			List<List<UserElement>> gicFacts, Map<Context, Integer> unitedMap) {
		if (gicFacts == null || gicFacts.size() == 0) {
			return new ArrayList<UserElement[]>();
		}
		List<UserElement[]> aGroupFacts = new ArrayList<UserElement[]>();
		List<List<UserElement>> aGroupList = gicFacts;
		for (int i = 0, sz = aGroupList.size(); i < sz; i++) {
			List<UserElement> tList = aGroupList.get(i);
			if (tList.size() == 1) {
				aGroupFacts.add(tList.toArray(new UserElement[tList.size()]));
			} else {
				Map<Object, List<UserElement>> classifiedListMap
					= getListMapByContextAspect(tList, unitedMap);
				Iterator<List<UserElement>> aClassifiedListIter
					= classifiedListMap.values().iterator();
				while (aClassifiedListIter.hasNext()) {
					List<UserElement> aClassifiedList = aClassifiedListIter.next();
					aGroupFacts.add(
						aClassifiedList.toArray(new UserElement[aClassifiedList.size()]));
				}
			}
		}
		return aGroupFacts;
	}
		
	
	/** 
	 * Orders variables so that referenced variables come before the variables referencing them,
	 * placing fact variables with fallback values after the others.
	 * Without any fallback this is the same as sortVariableOrder.
	 * @param vars variables to order
	 * @return ordered variables
	 */
	public static EVVariableResource[] sortVariableOrderEx(EVVariableResource[] vars) {
		List factList = new ArrayList();
		boolean hasFallback = false;
		List parameterList = new ArrayList();
		List generalList = new ArrayList();
		Set varHasVarRef = new HashSet();
		if (vars != null) {
			for (int i = 0, sz = vars.length; i < sz; i++) {
				switch (vars[i].getVariableType()) {
				case EVVariableResource.VARIABLE_TYPE_FACT:
					factList.add(vars[i]);
					if (vars[i].isIndependent()) {
						varHasVarRef.add(vars[i]);
					}
					if (vars[i].getFallback() != null) {
						hasFallback = true;
					}
					break;
				case EVVariableResource.VARIABLE_TYPE_GENERAL:
					generalList.add(vars[i]);
					break;
				case EVVariableResource.VARIABLE_TYPE_PARAMETER:
					parameterList.add(vars[i]);
					break;
				default:
					break;
				}
			}
		}
		// Without any fallback, the other method's result is returned unchanged.
		if (!hasFallback) {
			return sortVariableOrder(vars);
		}
		// Fact variables are split into those without and with a fallback, and each part again
		// into forward and backward lists. The prepared order is parameters, then the forward and
		// backward lists without fallback, then the forward and backward lists with fallback, then
		// general variables.
		List noRefFactList = new ArrayList();
		List fallbackList = new ArrayList();
		int sizeC = factList.size();
		for (int i = 0; i < sizeC; i ++) {
			EVVariableResource varRs = (EVVariableResource) factList.get(i);
			if (varRs.getFallback() != null) {
				fallbackList.add(varRs);
			} else {
				noRefFactList.add(varRs);
			}
		}
		ArrayList independentForwardAddList = new ArrayList();
		ArrayList independentBackwardAddList = new ArrayList();
		splitIndependentVarList(noRefFactList, noRefFactList, independentForwardAddList, independentBackwardAddList, vars);
		ArrayList independentFallBackForwardAddList = new ArrayList();
		ArrayList independentFallBackBackwardAddList = new ArrayList();
		splitIndependentVarList(fallbackList, fallbackList, independentFallBackForwardAddList, independentFallBackBackwardAddList, vars);
		List orderedList = new ArrayList();
		orderedList.addAll(parameterList);
		/* fact variables without fallback first, then the ones with fallback */
		factList.clear();
		factList.addAll(independentForwardAddList);
		factList.addAll(independentBackwardAddList);
		factList.addAll(independentFallBackForwardAddList);
		factList.addAll(independentFallBackBackwardAddList);
		orderedList.addAll(factList);
		orderedList.addAll(generalList);
		
		/* Above is just prepare */
		
		EVVariableResource[] allVars = (EVVariableResource[]) orderedList.toArray(new EVVariableResource[0]);
		List list = new LinkedList();
		// Placement walks the prepared order from the end. Each variable is put just after the
		// last already-placed variable it reaches by references, or at the front when it reaches
		// none. Example: prepared [a, b] with a referring to b. b goes in first, giving [b]; a
		// reaches b at index 0 and is inserted after it, giving [b, a].
		for (int i = allVars.length - 1; i >= 0; i--) {
			EVVariableResource target = allVars[i];
			int targetIndex = -1;
			for (int j = list.size() - 1; j >= 0; j--) {
				if (hasRefferencedPath(((EVVariableResource) list.get(j)).getName(), target, allVars)) {
					targetIndex = j;
					break;
				}
			}
			if (targetIndex != -1) {
				list.add(targetIndex + 1, target);
			} else {
				list.add(0, target);
			}
		}
		return (EVVariableResource[]) list.toArray(new EVVariableResource[0]);
	}

	/**
	 * Sorts the variables of noRefFactList into two lists. A non-independent variable always goes
	 * backward. An independent one goes backward only if some variable of factList reaches it by
	 * references, otherwise forward. Both lists keep input order, and the callers here pass the
	 * same list for both arguments.
	 */
	public static void splitIndependentVarList(List<EVVariableResource> noRefFactList, List<EVVariableResource> factList,
			List<EVVariableResource> forwardAddList, List<EVVariableResource> backwardAddList, EVVariableResource[] vars) {
		int sizeC = noRefFactList.size();
		for (int i = 0; i < sizeC; i++) {
			EVVariableResource varRs = noRefFactList.get(i);
			QName targetName = varRs.getName();
			/* Independent variables referenced by another variable of factList go backward. */
			if (varRs.isIndependent()) {
				boolean isBackAdd = false;
				int sizeD = factList.size();
				for (int j = 0; j < sizeD; j++) {
					if (hasRefferencedPath(targetName, factList.get(j), vars)) {
						isBackAdd = true;
						break;
					}
				}
				if (isBackAdd) backwardAddList.add(varRs);
				else forwardAddList.add(varRs);
			} else {
				backwardAddList.add(varRs);
			}
		}
	}
	
	public static QName[] getExplicitDimensionByGroupExplicitDimensionFilterWithOneMember(
			EVFilterResource[] fs, FormulaStaticContext context)
	throws FormulaLinkEvaluateException {
		/*
		 * Dimensions of non-complemented explicit dimension filters 
		 * that have exactly one fixed member.
		 */
		Object[] returnInfos = getExplicitDimensionByGroupExplicitDimensionFilterWithOneMemberImpl(
				fs, true, true, context);
		// Element 0 of the result holds the dimension QNames.
		return (QName[]) returnInfos[0];
	}

	/**
	 * Same selection without the complement and one-member checks; element 1 of the result holds
	 * the matching filter resources.
	 */
	public static EVFilterResource[] getExplicitDimensionFiltersFromGroupFilter(
			EVFilterResource[] fs, FormulaStaticContext context)
	throws FormulaLinkEvaluateException {
		Object[] returnInfos = getExplicitDimensionByGroupExplicitDimensionFilterWithOneMemberImpl(
				fs, false, false, context);
		return (EVFilterResource[]) returnInfos[1];
	}

	private static Object[] getExplicitDimensionByGroupExplicitDimensionFilterWithOneMemberImpl(
			EVFilterResource[] fs,
			boolean checkComplement,
			boolean checkOneMember,
			FormulaStaticContext context)
	throws FormulaLinkEvaluateException {
		// Selects explicit dimension filters with a fixed dimension QName and only fixed members.
		// With checkOneMember, exactly one member is required, and every member must be a literal
		// QName without an axis. The two result arrays are parallel, in fs order.
		List qNameList = new ArrayList();
		List resourceList = new ArrayList();
		for (int i = 0, sz = fs.length; i < sz; i++) {
			FLFilter f = fs[i].getIncludedFilter();
			if (f instanceof FLExplicitDimensionFilter
					&& (!checkComplement || !fs[i].isComplement())) {
				context.initializeWhereNeeded(f);
				EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo 
					parsedInfo = (EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo)
						context.getParsedResourceInfo(f).infos[0];
				QName dimQName = parsedInfo.getFixedFilterDimQName();
				if (dimQName != null 
						&& !parsedInfo.hasUnfixedMembers()) {
					FLMemberModel[] mems = parsedInfo.getFixedFilterMemModels();
					if (!checkOneMember || mems.length == 1) {
						boolean addFlag = true;
						for (FLMemberModel mem : mems) {
							if (mem.getAxis() != null) {
								addFlag = false;
								break;
							}
							if (mem.getMemberInfo().getInfoType() != FLMemberInfo.INFO_TYPE_QNAME_TYPE) {
								addFlag = false;
								break;
							}
						}
						if (addFlag) {
							qNameList.add(dimQName);
							resourceList.add(fs[i]);
						}
					}
				}
			}
		}
		Object[] result = new Object[2];
		result[0] = qNameList.toArray(new QName[qNameList.size()]);
		result[1] = resourceList.toArray(new EVFilterResource[resourceList.size()]);
		return result;
	}
	
	/**
	 * Returns typed dimension filters that have a fixed dimension QName and no test expression.
	 * Complemented ones are included, since the complement flag is not checked here.
	 */
	public static EVFilterResource[] getTypedDimensionByGroupTypedDimensionFilterWithoutTest(
			EVFilterResource[] fs, FormulaStaticContext context)
	throws FormulaLinkEvaluateException {
		List resourceList = new ArrayList();
		for (int i = 0, sz = fs.length; i < sz; i++) {
			FLFilter f = fs[i].getIncludedFilter();
			if (f instanceof FLTypedDimensionFilter) {
				context.initializeWhereNeeded(f);
				EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo 
					parsedInfo = (EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo)
						context.getParsedResourceInfo(f).infos[0];
				QName dimQName = parsedInfo.getFixedFilterDimQName();
				if (dimQName != null 
						&& parsedInfo.getTestExpr() == null) {
					resourceList.add(fs[i]);
				}
			}
		}
		return (EVFilterResource[]) resourceList.toArray(
			new EVFilterResource[resourceList.size()]);
	}
	
	/**
	 * Splits facts by element type; facts of other types are skipped.
	 * @param gFacts 
	 * @param tuples 
	 * @param nils 
	 * @param items 
	 */
	public static void setFactsPerKind(List<UserElement> gFacts, List<UserElement> tuples, 
			List<UserElement> nils, List<UserElement> items) {
		for (int i = 0, sz = gFacts.size(); i < sz; i++) {
			UserElement userElement = gFacts.get(i);
			// Numeric items go to items, non-numeric items to nils and tuples to tuples. The lists
			// are appended to, not cleared first.
			switch (userElement.getElementType()) {
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: {
				items.add(userElement);
				break;
			}
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: {
				nils.add(userElement);
				break;
			}
			case InstanceElement.ELEMENT_TYPE_TUPLE: {
				tuples.add(userElement);
				break;
			}
			default : {
				break;
			}
			}
		}
	}

	/**
	 * Union of the dimension axes, defaults included, of all input instances, in first-seen order.
	 * With a headDimMapper, each instance's axes are first replaced by their head axes.
	 */
	public static ElementDecl[] getDimHeadAxesInInstancesForMulti(
			InputInstance[] inputInstances,
			HeadDimMapper headDimMapper) {
		Set set = new LinkedHashSet();
		for (InputInstance inputInstance : inputInstances) {
			ElementDecl[] axes = inputInstance.getDimAxesInInstanceWithDefault();
			if (headDimMapper != null) {
				ElementDecl[] headAxes = headDimMapper.getHeadDimAxis(axes);
				axes = headAxes;
			}
			if (axes != null) {
				for (ElementDecl axis : axes) {
					set.add(axis);
				}
			}
		}
		return (ElementDecl[]) set.toArray(
				new ElementDecl[set.size()]);
	}
	
	/**
	 * Severity resources linked to the assertion, in resolved order. Non-assertions, and
	 * assertions with no severity, give null rather than an empty array.
	 */
	public static FLSeverity[] getAssertionSeverities(GNLResource assertion) {
		GNLLinkModelList models = null;
		if (assertion instanceof FLVariableSetAssertion) {
			FLVariableSetAssertion cassertion = (FLVariableSetAssertion) assertion;
			models = cassertion.getSeverityLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);	
		} else if (assertion instanceof FLAssertion) {
			FLAssertion vassertion = (FLAssertion) assertion;
			models = vassertion.getSeverityLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		} else {
			return null;
		}

		int sz = models.size();
		if (sz == 0) {
			return null;
		}
		FLSeverity[] severities = new FLSeverity[sz];
		for (int i = 0; i < sz; i++) {
			severities[i] = (FLSeverity) 
					models.get(i).getDestinationLinkObject();
		}
		return severities;
	}

	/**
	 * Counts severity arcs through the Impl classes' two-argument getSeverityLinkModels, passing
	 * false; the casts require those Impl classes. Other resources give 0.
	 */
	public static int getAssertionSeverityTargetNum(GNLResource assertion){		
		GNLLinkModelList models = null;
		if (assertion instanceof FLVariableSetAssertion) {
			FLVariableSetAssertionImpl cassertion 
				= (FLVariableSetAssertionImpl) assertion;
			models = cassertion.getSeverityLinkModels(
							GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,false);	
		} else if (assertion instanceof FLAssertion) {
			FLAssertionImpl vassertion = (FLAssertionImpl) assertion;
			models = vassertion.getSeverityLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,false);	
		} else {	
			return 0;
		}		
		return models.size();
	}
	
	/**
	 * Evaluates the variable sets reached through variables-scope arcs after a variable set has
	 * produced expressionResult. The caller's context becomes the parent scope, reused as is or
	 * wrapped in a new VariablesScopeContext, and carries the chained evaluation context. For each
	 * scoped set outside a skipped link role, the arc's name is bound to expressionResult, and the
	 * set is then evaluated according to its kind.
	 */
	public static void chainVariableSetScope(GNLLinkModelList variablesScopeLinkModels,
			OutputInstance outputInstance, VariableSetContext callContext,
			EvaluationContext evalContext, Variant expressionResult,
			FormulaEvalContext coreContext) 
	throws FormulaLinkEvaluateException {
		/* filtering */
		List<FLVariablesScopeLinkModel> models = new ArrayList<FLVariablesScopeLinkModel>();
		// Only variables-scope arcs are used; with none, the method returns before touching any
		// context.
		for (int i = 0, sz = variablesScopeLinkModels.size(); i < sz; i++) {
			GNLLinkModel linkModel = variablesScopeLinkModels.get(i);
			if (linkModel instanceof FLVariablesScopeLinkModel) { 
				models.add((FLVariablesScopeLinkModel) linkModel);
			}
		}
		if (models.size() <= 0) {
			return;
		}

		FormulaStaticContext staticContext
			= coreContext.getStaticContext();
		
		VariablesScopeContext newParentVariableSetContext = null;
		if (callContext instanceof VariablesScopeContext) {
			newParentVariableSetContext = (VariablesScopeContext) callContext;
		} else {
			newParentVariableSetContext = new VariablesScopeContext(
				null, callContext
				);
		}

		newParentVariableSetContext
			.setChainedEvalContext(evalContext);

		Set skippedLinkroles = coreContext.getSkippedLinkroles();
		FilterChecker filterChecker
			= coreContext.getFormulaLinkFilterChecker();
		for (int i = 0, sz = models.size(); i < sz; i++) {
			FLVariablesScopeLinkModel model = models.get(i);
			FLVariableSet varSet = (FLVariableSet) 
					model.getDestinationLinkObject();
			String role = varSet.getDefinitionLocatorOwnerLinkDecl().getRole();
			if (skippedLinkroles != null && skippedLinkroles.contains(role)) {
				continue;
			}
			// The value is set on the shared parent context before the target is evaluated, so
			// each target sees the current result under its arc name. A null name or result leaves
			// it unset.
			QName varQName = model.getName();
			if (varQName != null && expressionResult != null) {
				newParentVariableSetContext
					.setChainedValue(varQName, expressionResult);
			}
			switch (varSet.getVariableSetType()) {
			case FLVariableSet.VARIABLESET_TYPE_FORMULA: {
				FLFormula formula = (FLFormula) varSet;
				boolean accepted = filterChecker.acceptFormula(
					null, null, 
					staticContext.makeFormulaResourceInfo(formula)
					);
				if (accepted) {
					// In single-instance mode a missing output instance is replaced by the
					// standard one, and that choice persists for later targets in this loop. In
					// multi-instance mode the evaluation chooses the instances itself.
					if (coreContext.singleInstanceMode()) {
						if (outputInstance == null) {
							outputInstance
								= coreContext.getStdOutputInstance();
						}
						EVFLFormula.evaluate(formula, outputInstance, coreContext, 
							null, newParentVariableSetContext);
					} else {
						EVFLFormulaLink.evaluateFormulaWithMultiInstances(
							formula, null, null,
							coreContext, newParentVariableSetContext);
					}
				}
				break;
			}
			case FLVariableSet.VARIABLESET_TYPE_TUPLE: {
				FLTuple tuple = (FLTuple) varSet;
				// Tuples are evaluated without the formula filter check.
				EVFLTuple.evaluate(tuple, outputInstance, 
					coreContext, newParentVariableSetContext);
				break;
			}
			case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION: {
				FLVariableSetAssertion cassertion = (FLVariableSetAssertion) varSet;
				switch (cassertion.getVariableSetAssertionType()) {
				default : {
					/* variable set assertions are not evaluated here */
					break;
				}
				}
				break;
			}
			}
		}
	}

	/** 
	 * Finds variables-scoped formulae whose outputs differ.
	 * 
	 * @param varSets variable sets linked by variables-scope relationships
	 * @param context
	 * @return the conflicting formulae, or null if there are none
	 */ 
	public static FLFormula[] getVariableScopedFormulaWithDifferentOutput(
			List<FLVariableSet> varSets, FormulaStaticContext context) {
		// Returns formulae among variables-scoped sets whose outputs conflict. That covers a
		// formula with more than one output instance, a formula not writing to the standard output
		// when a scoped tuple is present, or the first pair whose single outputs differ by
		// identity. Formulae without output instances are ignored.
		if (varSets.size() <= 1) {
			return null; // Isolated case is not concerned.
		}
		boolean hasVariableScopedTuple = false;
		for (int i = 0, sz = varSets.size(); i < sz; i++) {
			if (FLVariableSet.VARIABLESET_TYPE_TUPLE == varSets.get(i).getVariableSetType()) {
				hasVariableScopedTuple = true;
				break;
			}
		}
		Object prevInstanceResult = null;
		FLFormula prevFormula = null;
		Chaining chaining = context.getChainig(); 
		for (int i = 0, sz = varSets.size(); i < sz; i++) {
			FLVariableSet vSet = varSets.get(i);
			if (FLVariableSet.VARIABLESET_TYPE_FORMULA != vSet.getVariableSetType()) {
				continue;
			}
			FLFormula formula = (FLFormula) vSet;
			Object[] currentResult 
				= chaining.getFormulaOutputInstances(formula);
			/* Formulae without output instances are not concerned. */
			if (currentResult == null) {
				continue; 
			}
			/* More than one output instance */
			if (currentResult.length > 1) {
				return new FLFormula[]{ formula };
			}

			/* With a scoped tuple, the output must be the standard output instance. */
			if (hasVariableScopedTuple) {
				FLInstance out = chaining.getFLInstance(currentResult[0]);
				if (out != chaining.getStdOutputResource()) {
					return new FLFormula[]{ formula };
				}
			}
				
			// The first formula with an output instance becomes the reference that later formulae
			// are compared against.
			if (prevInstanceResult == null) {
				prevInstanceResult = currentResult[0];
				prevFormula = formula;
			} else {
				/* Different output instance than the previous formula */
				if (prevInstanceResult != currentResult[0]) {
					return new FLFormula[]{ prevFormula, formula };
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first set and the first later set whose aspect models differ. Null counts as ""
	 * and whitespace is trimmed, so " dimensional" equals "dimensional". Null is returned when
	 * there are fewer than two sets or all agree.
	 */
	public static FLVariableSet[] getVariableScopedVariableSetWithDifferentAspectModel(
			List<FLVariableSet> varSets) {
		if (varSets.size() <= 1) {
			return null; // Isolated case is not concerned.
		}
		String pAspectModel = null;
		FLVariableSet pValidVarSet = null;
		for (int i = 0, sz = varSets.size(); i < sz; i++) {
			FLVariableSet vSet = varSets.get(i);
			String cAspectModel = vSet.getAspectModel();
			if (cAspectModel == null) {
				cAspectModel = "";
			} else {
				cAspectModel = cAspectModel.trim();
			}
			if (pValidVarSet == null) {
				pAspectModel = cAspectModel;
				pValidVarSet = vSet;
			} else if (!pAspectModel.equals(cAspectModel)) {
				return new FLVariableSet[]{ pValidVarSet, vSet };
			}
		}
		return null;
	}
	
	/**
	 * Collects, recursively through variables-scope arcs, every variable set reachable from linker
	 * into the set for its kind. A null set skips that kind, but the walk still continues below
	 * it. No visited set is kept, so the recursion ends only when the arcs form no cycle.
	 */
	public static void setScopedVarSet(
			FLVariableSet linker, 
			Set<FLVariableSet> formula, Set<FLVariableSet> tuple,
			Set<FLVariableSet> varSetAssertion) {
		GNLLinkModelList variablesScopeLinkModels = linker.getVariableSetLinkModels(
				GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
				null);
		if (variablesScopeLinkModels.size() <= 0) {
			return; 
		}
		
		for (int i = 0, sz = variablesScopeLinkModels.size(); i < sz; i++) {
			GNLLinkModel linkModel = variablesScopeLinkModels.get(i);
			if (linkModel instanceof FLVariablesScopeLinkModel) {
				FLVariableSet varSet = 
					(FLVariableSet) ((FLVariablesScopeLinkModel) linkModel)
						.getDestinationLinkObject();
				switch (varSet.getVariableSetType()) {
				case FLVariableSet.VARIABLESET_TYPE_FORMULA: {
					if (formula != null) {
						formula.add((FLFormula) varSet);
					}
					break;					
				}
				case FLVariableSet.VARIABLESET_TYPE_TUPLE: {
					if (tuple != null) {
						tuple.add((FLTuple) varSet);
					}
					break;
				}
				case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION: {
					if (varSetAssertion != null) {
						varSetAssertion.add((FLVariableSetAssertion) varSet);
					}
					break;
				}
				}
				setScopedVarSet(varSet, formula, tuple, varSetAssertion);
			}
		}
	}
	
	/**
	 * Every tuple declared in the link, in list order.
	 */
	public static FLTuple[] getTuples(FLFormulaLink formulaLink) {
		GNLLinkObjectList objects = formulaLink.getTuples();
		FLTuple[] tuples = new FLTuple[objects.size()];
		for (int i = 0, sz = tuples.length; i < sz; i++) {
			tuples[i] = (FLTuple) objects.get(i);
		}
		return tuples;
	}

}
