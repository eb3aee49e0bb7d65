/*
 * Checks that every function call inside the formula linkbase's already-parsed XPath expressions
 * names a function that an extension context offers for that name and argument count. check
 * gathers each distinct resource from all linkbases and asks the static context for its parsed
 * form. The getXPathInfos overloads turn that parsed form into {source text, parsed
 * ItemIteratorExpr} pairs, reading ParsedResourceInfo.infos at indexes fixed per resource type.
 * Assertion messages add the XPath parts of their satisfied and unsatisfied labels. Each
 * expression tree is walked recursively, and a failure is wrapped with its source text and handed
 * to the ErrorReporter.
 */
package com.belnonex.xml.xbrl.formula.evaluate.utils;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLConceptFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleQNameModelFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.CustomFunctionImplementationWrapper;
import com.belnonex.xml.xbrl.formula.evaluate.EVFLFormula;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.validation.evaluate.AssertionMessage;
import com.belnonex.xml.xbrl.validation.evaluate.ExpressionLabel;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStepList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Expr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprUtils;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathExprException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields, so one instance can run check any number of times; all state travels through
 * the parameters of check.
 */
public class XPathFunctionAvailabilityChecker {
	/**
	 * チェックを行う。
	 * 
	 * @param staticContext
	 * @param exprContext
	 * @param reporter
	 * @throws FormulaLinkLoadException
	 */
	public void check(
			FormulaStaticContext staticContext, ExprContext exprContext,
			ErrorReporter reporter)
	throws FormulaLinkLoadException {
		// Resources arrive deduplicated in link order, so a resource reached by several arcs is
		// checked only once.
		GNLResource[] resArray = getGNLResources(staticContext.getFormulaLink());
		for (int i = 0, len = resArray.length; i < len; i++) {
			// Only formula resources carry parsed XPath; any other resource kind in the generic
			// link is passed over.
			if (resArray[i] instanceof FLResource) {
				FLResource res = (FLResource) resArray[i];
				ParsedResourceInfo parsedInfo =
					staticContext.getParsedResourceInfo(res);
				// A resource without parsed info has nothing to walk and is skipped rather than
				// reported.
				if (parsedInfo != null) {
					try {
						// The resource's own expressions are checked first. The pair array may be
						// null for types without XPath, and the callee accepts that.
						checkFunctionAvailability(
								getXPathInfos(res, parsedInfo), res, exprContext,
								reporter);
						// Only existence, value and consistency assertions yield a message. Errors
						// in its labels are attributed to each label's own message resource, not
						// to the assertion.
						AssertionMessage msg = getAssertionMessage(res, parsedInfo);
						if (null != msg) {
							checkFunctionAvailability(
									msg.getSatisfiedExpressionLabels(), exprContext,
									reporter);
							checkFunctionAvailability(
									msg.getUnsatisfiedExpressionLabels(), exprContext,
									reporter);
						}
					}
					catch (FormulaLinkLoadException e) {
						// Load exceptions, including any the reporter throws, propagate unchanged
						// and end the whole check at this resource.
						throw e;
					}
				}
			}
		}
	}
	
	/**
	 * アサーションメッセージのチェックを行う。
	 * 
	 * @param exprLabels
	 * @param context
	 * @param reporter
	 * @throws FormulaLinkLoadException
	 */
	private void checkFunctionAvailability(ExpressionLabel[] exprLabels,
			ExprContext context, ErrorReporter reporter)
	throws FormulaLinkLoadException {
		// A null label array means the message has no labels of that kind.
		if (exprLabels == null) {
			return;
		}
		for (ExpressionLabel exprLabel: exprLabels) {
			// Errors from this label's expressions are attributed to the message resource the
			// label came from.
			GNLResource resource = exprLabel.getGNLMessageResource();
			ExpressionLabel.SplitMessage[] spMsgList =
				exprLabel.getSplitMessages();
			// Labels with no split parts contain nothing to check.
			if (spMsgList == null || spMsgList.length == 0) {
				continue;
			}
			List<Object> infoList = new ArrayList<Object>();
			for (int i = 0, len = spMsgList.length; i < len; i++) {
				// Only the XPath parts of a split message hold parsed expressions; literal text
				// parts are skipped. Each kept part becomes a {text, expr} pair, the same shape
				// the resource extractors build.
				if (spMsgList[i].isXPath()) {
					setXPathInfos(spMsgList[i].getText(),
							spMsgList[i].getXPathExpr(), infoList);
				}
			}
			Object[] infoArray = infoList.toArray(new Object[infoList.size()]);
			checkFunctionAvailability(infoArray, resource, context, reporter);
		}
	}
	
	/**
	 * XPathのチェックを行う。
	 *
	 * @param xpathInfos
	 * @param res
	 * @param context
	 * @param reporter
	 * @throws FormulaLinkLoadException
	 */
	private void checkFunctionAvailability(
		Object[] xpathInfos, GNLResource res,
		ExprContext context, ErrorReporter reporter)
	throws FormulaLinkLoadException {
		// Extractors return null for resource types without expressions, so null is treated like
		// an empty array.
		if (xpathInfos == null || xpathInfos.length == 0) {
			return;
		}
		for (Object xpathInfoObj: xpathInfos) {
			// Each entry is a two-slot array: [0] the expression's source text, used in the error,
			// and [1] its parsed form.
			Object[] xpathInfo = (Object[]) xpathInfoObj;
			ItemIteratorExpr expr = (ItemIteratorExpr) xpathInfo[1];
			try {
				checkFunctionAvailability(expr, context);
			}
			catch (XPathException e) {
				// createXPathErrorInFLResource may either return the exception or throw it. Both
				// paths leave excep set, so the same kind of wrapped error reaches the reporter.
				FormulaLinkEvaluateException excep = null;
				try {
					excep =
						FormulaUtils.createXPathErrorInFLResource(
								e, res, (String) xpathInfo[0], null, null
							);
				}
				catch (FormulaLinkEvaluateException e2) {
					excep = e2;
				}
				// If errorLD returns, the loop continues, so one resource can report several
				// unavailable functions, at most one per failing expression.
				reporter.errorLD(new FormulaLinkLoadException((excep)));
			}
		}
	}
	
	/**
	 * アサーションメッセージを返す。
	 * 
	 * @param res
	 * @param parsedInfo
	 * @return
	 */
	private AssertionMessage getAssertionMessage(FLResource res, ParsedResourceInfo parsedInfo) {
		// The message sits at a different infos index per resource kind: index 1 for existence and
		// value assertions, and index 6 for consistency assertions. Every other kind, formulas
		// included, gets null.
		switch (res.getFormulaResourceType()) {
		case FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET:
			switch (((FLVariableSet) res).getVariableSetType()) {
			case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION:
				switch (((FLVariableSetAssertion) res).getVariableSetAssertionType()) {
				case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE:
				case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_VALUE:
					return (AssertionMessage) parsedInfo.infos[1];
				}
				// Other variable-set assertion types break out here and reach the null return
				// below.
				break;
			}
			return null;
		case FLResource.FORMULA_RESOURCE_TYPE_ASSERTION:
			return (AssertionMessage) parsedInfo.infos[6];
		default:
			return null;
		}
	}
	
	/**
	 * 評価対象となる式を返す。
	 * 
	 * @param res
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLResource res, ParsedResourceInfo parsedInfo) {
		// Dispatches on the resource kind and then on its subtype. Any combination without a case
		// leaves result null, which the checker treats as nothing to check.
		Object[] result = null;
		switch (res.getFormulaResourceType()) {
		case FLResource.FORMULA_RESOURCE_TYPE_FILTER:
			result = getXPathInfos((FLFilter) res, parsedInfo);
			break;
		case FLResource.FORMULA_RESOURCE_TYPE_VARIABLE:
			switch (((FLVariable) res).getVariableType()) {
			case FLVariable.VARIABLE_TYPE_FACT_VARIABLE:
				result = getXPathInfos((FLFactVariable) res, parsedInfo);
				break;
			case FLVariable.VARIABLE_TYPE_GENERAL_VARIABLE:
				result = getXPathInfos((FLGeneralVariable) res, parsedInfo);
			}
			break;
		case FLResource.FORMULA_RESOURCE_TYPE_PARAMETER:
			result = getXPathInfos((FLParameter) res, parsedInfo);
			break;
		case FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET:
			switch (((FLVariableSet) res).getVariableSetType()) {
			case FLVariableSet.VARIABLESET_TYPE_FORMULA:
				result = getXPathInfos((FLFormula) res, parsedInfo);
				break;
			case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION:
				FLVariableSetAssertion asr = (FLVariableSetAssertion) res;
				switch (asr.getVariableSetAssertionType()) {
				case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_VALUE:
					result = getXPathInfos((FLValueAssertion) res, parsedInfo);
					break;
				case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE:
					result = getXPathInfos((FLExistenceAssertion) res, parsedInfo);
					break;
				}
				break;
			}
			break;
		case FLResource.FORMULA_RESOURCE_TYPE_ASSERTION:
			result = getXPathInfos((FLConsistencyAssertion) res, parsedInfo);
			break;
		case FLResource.FORMULA_RESOURCE_TYPE_PRECONDITION:
			result = getXPathInfos((FLPrecondition) res, parsedInfo);
			break;
		case FLResource.FORMULA_RESOURCE_TYPE_CUSTOM_FUNCTION_IMPLEMENTATION:
			result =
				getXPathInfos((FLCustomFunctionImplementation) res, parsedInfo);
		}
		return result;
	}
	
	/**
	 * GNLResourceを返す。
	 * 
	 * @param gnlLink
	 * @return
	 */
	private GNLResource[] getGNLResources(GNLGenericLink gnlLink) {
		// LinkedHashSet drops duplicates, since one resource can be the source or destination of
		// several arcs. It also keeps first-seen order, so reports come out in link order.
		Set<GNLResource> resourceSet = new LinkedHashSet<GNLResource>();
		GNLLinkbaseList lbList = gnlLink.getAllLinkbases();
		for (int i = 0, size = lbList.size(); i < size; i++) {
			GNLLinkDeclList linkList = lbList.get(i).getLinkDecls();
			for (int j = 0, size2 = linkList.size(); j < size2; j++) {
				GNLLinkDecl gnlLinkDecl = linkList.get(j);
				GNLLinkModelList modelList = gnlLinkDecl.getLinkModels();
				for (int k = 0, size3 = modelList.size(); k < size3; k++) {
					GNLLinkModel model = modelList.get(k);
					// Both ends of each arc are examined because a resource can sit on either
					// side.
					GNLLinkObject linkObj = model.getSourceLinkObject();
					if (linkObj instanceof GNLResource) {
						resourceSet.add((GNLResource) linkObj);
					}
					linkObj = model.getDestinationLinkObject();
					if (linkObj instanceof GNLResource) {
						resourceSet.add((GNLResource) linkObj);
					}
				}
				// Isolated link models hold objects reached by no arc; without this loop their
				// expressions would never be checked.
				GNLIsolatedLinkModelList isolatedModelList =
					gnlLinkDecl.getIsolatedLinkModels();
				for (int k = 0, size3 = isolatedModelList.size(); k < size3; k++) {
					GNLLinkObject linkObj =
						isolatedModelList.get(k).getLinkObject();
					if (linkObj instanceof GNLResource) {
						resourceSet.add((GNLResource) linkObj);
					}
				}
			}
		}
		return resourceSet.toArray(new GNLResource[resourceSet.size()]);
	}
	
	/**
	 * 未定義のカスタム関数を使用している場合は例外がスローされる。
	 * 
	 * @param expr
	 * @param context
	 * @throws XPathExprException
	 */
	private void checkFunctionAvailability(Expr expr, ExprContext context)
	throws XPathExprException, XPathException {
		// 32: 関数呼び出し式
		if (32 == expr.getExprType()) {
			// The call's child-expression count serves as its arity. A call with two child
			// expressions is therefore looked up with arity 2 under its local name, in the
			// extension context registered for its namespace.
			Name name = ExprUtils.getNameOfFunctionCallExpr(expr);
			int arity = expr.getCardinality();
			ExtensionContext extContext = null;
			// A namespace with no registered extension context fails the same way as a name or
			// arity the context does not offer.
			if (((extContext = context.getExtensionContext(name.getNamespace()))
					== null) ||
				(!extContext.available(name.getLocalPart(), arity))) {
				// The thrown exception ends the walk, so only the first unavailable call found in
				// one expression is reported; no cause is attached.
				throw new XPathFunctionNotFoundException(name, null);
			}
		}
		// Children are visited after the node itself, depth first. An outer call is therefore
		// checked before calls in its arguments, and this loop also reaches calls nested inside
		// non-call expressions.
		for (int i = 0, len = expr.getCardinality(); i < len; i++) {
			checkFunctionAvailability(expr.getExpr(i), context);
		}
	}

	/**
	 * value, decimals, precisionの式を抽出する。
	 * 
	 * @param frm
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLFormula frm, ParsedResourceInfo parsedInfo) {
		// infos[0] holds the formula's parsed form. The value, accuracy and aspect-rule
		// expressions are taken from it and paired with their source texts from the model.
		EVFLFormula.FLFormulaParsedInfo formulaInfo =
			(EVFLFormula.FLFormulaParsedInfo) parsedInfo.infos[0];
		ArrayList<Object> infoList = new ArrayList<Object>();
		setXPathInfos(frm.getValue(), formulaInfo.getValueExpr(), infoList);
		FLAccuracy acc = frm.getAccuracy();
		if (acc != null) {
			// Both the parsed decimals and the parsed precision expression are paired with the
			// accuracy's value text; a parsed expression that is null is not added.
			setXPathInfos(acc.getValue(), formulaInfo.getDecimalExpr(), infoList);
			setXPathInfos(acc.getValue(), formulaInfo.getPrecisionExpr(), infoList);
		}
		// The aspect rule map is keyed by the aspect model object and yields an Object[] of parsed
		// expressions. The layout of that array depends on the rule type, as read in each case
		// below.
		Map aspectMap = formulaInfo.getAspectRuleMap();
		FLAspectsList aspectsList = frm.getAspectsList();
		for (int i = 0, size = aspectsList.size(); i < size; i++) {
			FLAspectList asps = aspectsList.get(i).getAspectList();
			for (int j = 0, size2 = asps.size(); j < size2; j++) {
				FLAspect asp = asps.get(j);
				switch (asp.getAspectRuleType()) {
				case FLAspect.ASPECT_RULE_TYPE_PERIOD:
					FLPeriodRule periodRule =
						((FLAspectPeriod) asp).getPeriodRule();
					// A period aspect without a rule has no expressions; this break leaves the
					// rule-type switch and moves on to the next aspect.
					if (periodRule == null) {
						break;
					}
					switch (periodRule.getPeriodRuleType()) {
					case FLPeriodRule.PERIOD_RULE_TYPE_DURATION:
						{
							// For a duration rule, slot 0 holds the parsed start expression and
							// slot 1 the parsed end; an aspect absent from the map adds nothing.
							Object[] exprInfo = (Object[]) aspectMap.get(asp);
							if (exprInfo != null ) {
								FLPeriodRuleDuration rule =
									(FLPeriodRuleDuration) periodRule;
								setXPathInfos(
										rule.getStart(), exprInfo[0],
										infoList);
								setXPathInfos(
										rule.getEnd(), exprInfo[1],
										infoList);
							}
						}
						break;
					case FLPeriodRule.PERIOD_RULE_TYPE_INSTANT:
						{
							// An instant rule has a single parsed expression, in slot 0.
							Object[] exprInfo = (Object[]) aspectMap.get(asp);
							if (exprInfo != null) {
								FLPeriodRuleInstant rule =
									(FLPeriodRuleInstant) periodRule;
								setXPathInfos(
										rule.getValue(), exprInfo[0],
										infoList);
							}
						}
						break;
					}
					break;
				case FLAspect.ASPECT_RULE_TYPE_CONCEPT:
					{
						FLAspectConcept aspConcept = (FLAspectConcept) asp;
						// Only a concept rule whose QName is given as an expression has XPath. A
						// literal QName or missing QName info is skipped.
						if (aspConcept.getQNameInfo() == null
								|| FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION != aspConcept.getQNameInfo().getInfoType()) {
							break;
						}
						Object[] qnameInfo = (Object[]) aspectMap.get(aspConcept);
						if (qnameInfo != null) {
							// Slot 0 holds the parsed expression and slot 1 the QName-expression
							// model that supplies its text.
							Object qnameExpr = qnameInfo[0];
							FLQNameExpression qexpr = (FLQNameExpression) qnameInfo[1];
							setXPathInfos(qexpr.getExpression(), qnameExpr, infoList);
						}
					}
					break;
				case FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER:
					{
						FLAspectEntityIdentifier aspEntity =
							(FLAspectEntityIdentifier) asp;
						// Slot 0 pairs with the scheme text and slot 1 with the identifier value
						// text.
						Object[] eidInfo = (Object[]) aspectMap.get(asp);
						if (eidInfo != null) {
							setXPathInfos(aspEntity.getScheme(), eidInfo[0], infoList);
							setXPathInfos(aspEntity.getValue(), eidInfo[1], infoList);
						}
					}
					break;
				case FLAspect.ASPECT_RULE_TYPE_OCC:
					// Only the XPath form of an OCC rule has a select expression to check; other
					// OCC forms add nothing.
					switch (((FLAspectOcc) asp).getOccRuleType()) {
					case FLAspectOcc.OCC_RULE_TYPE_XPATH:
						Object[] infos = (Object[]) aspectMap.get(asp);
						if (infos != null) {
							FLAspectOccXpath occXpath = (FLAspectOccXpath) asp;
							setXPathInfos(occXpath.getSelect(), infos[0], infoList);
						}
						break;
					}
					break;
				case FLAspect.ASPECT_RULE_TYPE_UNIT:
					{
						// Slot 0 holds the excess-dimension infos and slot 1 the subset-dimension
						// infos, so the map must hold an entry for each unit aspect. Each dimInfo
						// carries its parsed expression at index 0 and its text at index 2.
						Object[] infos = (Object[]) aspectMap.get(asp);
						Object[] excessDimInfos = (Object[]) infos[0];
						Object[] subsetDimInfos = (Object[]) infos[1];
						// k = 0 walks the subset infos and k = 1 the excess infos, so subset
						// expressions precede excess ones in the result.
						for (int k = 0; k < 2; k++) {
							Object[] dimInfos = k == 0 ? subsetDimInfos: excessDimInfos;
							for (Object dimInfoObj: dimInfos) {
								Object[] dimInfo = (Object[]) dimInfoObj;
								setXPathInfos(dimInfo[2], dimInfo[0], infoList);
							}
						}
					}
					break;
				}
			}	
		}
		return infoList.toArray(new Object[infoList.size()]);
	}
	
	/**
	 * XPath式を抽出して返す。
	 * 
	 * @param preCond
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLPrecondition preCond, ParsedResourceInfo parsedInfo) {
		Object[] result = null;
		// A precondition without a test attribute yields null.
		if (preCond.getTest() != null) {
			result = createSingleXPathInfo(preCond.getTest(), parsedInfo.infos[0]);
		}
		return result;
	}

	/**
	 * static-fallbackValue式を抽出して返す。
	 * 
	 * @param factVar
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLFactVariable factVar, ParsedResourceInfo parsedInfo) {
		EVFLFactVariable.FactVariableStaticContext staticContext =
			(EVFLFactVariable.FactVariableStaticContext) parsedInfo.infos[0];
		// The fact variable's static context may be absent; a null fallback expression then makes
		// createSingleXPathInfo return null.
		ItemIteratorExpr fbExpr = staticContext != null ?
			staticContext.getFallbackXPathExpr(): null;
		return createSingleXPathInfo(factVar.getFallbackValue(), fbExpr);
	}
	
	/**
	 * general-selectを抽出して返す。
	 * 
	 * @param gnrVar
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLGeneralVariable gnrVar, ParsedResourceInfo parsedInfo) {
		// The general variable's select text pairs with the parsed select in infos[0].
		return createSingleXPathInfo(gnrVar.getSelect(), parsedInfo.infos[0]);
	}
	
	/**
	 * selectを抽出して返す。
	 * 
	 * @param param
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLParameter param, ParsedResourceInfo parsedInfo) {
		// Same layout as a general variable: the select text with the parsed expression in
		// infos[0].
		return createSingleXPathInfo(param.getSelect(), parsedInfo.infos[0]);
	}
	
	/**
	 * カスタム関数定義に関連する式を抽出して返す。
	 * 
	 * @param cfi
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLCustomFunctionImplementation cfi, ParsedResourceInfo parsedInfo) {
		CustomFunctionImplementationWrapper.CustomFunctionImplementationInfo
			parsedCFIInfo =
				(CustomFunctionImplementationWrapper.CustomFunctionImplementationInfo)
					parsedInfo.infos[0];
		// A missing step array is treated as zero steps, so an implementation with no steps still
		// gets its output expression checked.
		ItemIteratorExpr[] ways = parsedCFIInfo.getStepExprs();
		if (ways == null) {
			ways = new ItemIteratorExpr[0];
		}
		FLCFIStepList steps = cfi.getStepList();
		// Parsed steps pair with model steps by index. If the counts differ, for example three
		// model steps against two parsed ones, no pairing is made and nothing from this
		// implementation is checked.
		if (ways.length != steps.size()) {
			return null;
		}
		ItemIteratorExpr outputExpr = parsedCFIInfo.getOutputExpr();
		List<Object> infoList = new ArrayList<Object>();
		for (int i = 0, len = steps.size(); i < len; i++) {
			setXPathInfos(steps.get(i).getExpression(), ways[i], infoList);
		}
		// Only the first output element's expression is paired with the parsed output, so the
		// output list must hold at least one element.
		setXPathInfos(cfi.getOutputList().get(0).getExpression(), outputExpr, infoList);
		return infoList.toArray(new Object[infoList.size()]);
	}
	
	/**
	 * XPath式を抽出して返す。
	 * 
	 * @param filter
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLFilter filter, ParsedResourceInfo parsedInfo) {
		// Each filter family has its own extractor. Boolean, match and relative filters, and any
		// unknown type, carry no expressions here and return null.
		switch (filter.getFilterType()) {
		case FLFilter.FILTER_TYPE_CONCEPT_FILTER:
			return getXPathInfos((FLConceptFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_DIMENSION_FILTER:
			return getXPathInfos((FLDimensionFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_ENTITY_FILTER:
			return getXPathInfos((FLEntityFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_GENERAL_FILTER:
			return getXPathInfos((FLGeneralFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_PERIOD_FILTER:
			return getXPathInfos((FLPeriodFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER:
			return getXPathInfos((FLSSFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_TUPLE_FILTER:
			return getXPathInfos(
					(FLTupleFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_UNIT_FILTER:
			return getXPathInfos((FLUnitFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_VALUE_FILTER:
			return getXPathInfos(
					(FLValueFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER:
			return getXPathInfos(
					(FLAspectCoverFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER:
			return getXPathInfos(
					(FLConceptRelationFilter) filter, parsedInfo);
		case FLFilter.FILTER_TYPE_BOOLEAN_FILTER:
		case FLFilter.FILTER_TYPE_MATCH_FILTER:
		case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
		default:
			return null;
		}
	}

	/**
	 * パラメータを渡された式と同じ構造の配列にして返す。
	 * 
	 * @param paramOne
	 * @param paramTwo
	 * @return
	 */
	private Object[] createSingleXPathInfo(Object paramOne, Object paramTwo) {
		// The result has the same nested shape as the multi-expression extractors, a one-element
		// array holding {text, expr}, so callers need no special case. Null comes back when either
		// part is missing or the second is not an ItemIteratorExpr.
		Object[] result = null;
		if (paramOne != null && paramTwo != null &&
				paramTwo instanceof ItemIteratorExpr) {
			result = new Object[] { new Object[] { paramOne, paramTwo } } ;
		}
		return result;			
	}

	/**
	 * パラメータを渡されたリストに追加する。
	 * 
	 * @param string
	 * @param expr
	 * @param infoList
	 */
	private void setXPathInfos(Object string, Object expr, List<Object> infoList) {
		// Pairs missing either part, or whose second part is not an ItemIteratorExpr, are left
		// out. This lets optional attributes and empty parsed slots be passed without checks at
		// the call site.
		if (string != null && expr != null && expr instanceof ItemIteratorExpr) {
			infoList.add(new Object[] { string, expr });
		}
	}
	
	/**
	 * conceptRelationFilterRelationship(FB) expr(FB)の式を返す。
	 * 
	 * @param concRelFil
	 * @param parsedResourceInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLConceptRelationFilter concRelFil, ParsedResourceInfo parsedResourceInfo) {
		// The parsed objects hold six expression slots at indexes 0 to 5, followed, as the last
		// entry, by a String[] of their texts in the same order.
		EVFLConceptRelationFilter.FLConceptRelationFilterParsedInfo parsedInfo =
			(EVFLConceptRelationFilter.FLConceptRelationFilterParsedInfo) parsedResourceInfo.infos[0];
		ItemIteratorExpr[] exprs = new ItemIteratorExpr[6];
		Object[] infos = parsedInfo.getObjects();
		for (int i = 0, len = exprs.length; i < len; i++) {
			exprs[i] = (ItemIteratorExpr) infos[i];
		}
		String[] exprXPaths = (String[]) infos[infos.length - 1];
		List<Object> infoList = new ArrayList<Object>();
		// Empty slots stay null after the cast and are dropped by setXPathInfos.
		for (int i = 0, len = exprs.length; i < len; i++) {
			setXPathInfos(exprXPaths[i], exprs[i], infoList);
		}
		return infoList.toArray(new Object[infoList.size()]);
	}
	
	/**
	 * 以下の式を抽出して返す。
	 * ・dimensionFilterDimension(FB) expr(FB)
	 * 
	 * @param dimFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLDimensionFilter dimFil, ParsedResourceInfo parsedInfo) {
		// Only explicit and typed dimension filters are recognised; any other type yields null.
		switch (dimFil.getDimensionFilterType()) {
		case FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER:
			return getXPathInfos((FLExplicitDimensionFilter) dimFil, parsedInfo);
		case FLDimensionFilter.DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER:
			return getXPathInfos((FLTypedDimensionFilter) dimFil, parsedInfo);
		}
		return null;
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・dimensionMember(FB) expr(FB)
	 * ・factDimensionSpecification(FB) expr(FB)
	 * 
	 * @param expDimFil
	 * @param parsedResourceInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLExplicitDimensionFilter expDimFil,
			ParsedResourceInfo parsedResourceInfo)  {
		EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo parsedInfo =
			(EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo) parsedResourceInfo.infos[0];
		List<Object> infoList = new ArrayList<Object>();
		// The dimension expression comes first, then each member expression paired by index with
		// its text. The member text array must be at least as long as the expression array.
		setXPathInfos(parsedInfo.getFilterDimXPath(), parsedInfo.getFilterDimExpr(), infoList);
		ItemIteratorExpr[] memExprs = parsedInfo.getFilterMemExprs();
		String[] memXPaths = parsedInfo.getFilterMemXPaths();
		if (memExprs != null) {
			for (int i = 0, len = memExprs.length; i < len; i++) {
				setXPathInfos(memXPaths[i], memExprs[i], infoList);
			}
		}
		return infoList.toArray(new Object[infoList.size()]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・factDimensionQName(FB) expr(FB)
	 * 
	 * @param typedDimFil
	 * @param parsedResourceInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLTypedDimensionFilter typedDimFil,
			ParsedResourceInfo parsedResourceInfo) {
		EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo parsedInfo = 
			(EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo) parsedResourceInfo.infos[0];
		List<Object> infoList = new ArrayList<Object>();
		// Typed dimension filters add the test attribute's text paired with its parsed test
		// expression.
		setXPathInfos(parsedInfo.getFilterDimXPath(), parsedInfo.getFilterDimExpr(), infoList);
		setXPathInfos(typedDimFil.getTest(), parsedInfo.getTestExpr(), infoList);
		return infoList.toArray(new Object[infoList.size()]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・conceptQNameSpecification(FB) expr(FB)
	 * ・conceptDataTypeSpecification(FB) xpt2(FB)
	 *  
	 * @param contentFilter
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLConceptFilter contentFilter, ParsedResourceInfo parsedInfo) {
		// Missing parsed info returns null here, before any infos index is read.
		if (parsedInfo == null) {
			return null;
		}
		Object[] result = null;
		// Period-type and balance filters hold no XPath and leave result null.
		switch (contentFilter.getConceptFilterType()) {
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER:
			result = getXPathInfos((FLConceptNameFilter) contentFilter, parsedInfo);
			break;
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER:
			break;
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER:
			break;
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER:
			result = getXPathInfos((FLConceptCustomAttributeFilter) contentFilter, parsedInfo);
			break;
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER:
			result = getXPathInfos((FLConceptDataTypeFilter) contentFilter, parsedInfo);
			break;
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER:
			result = getXPathInfos((FLConceptSubstitutionGroupFilter) contentFilter, parsedInfo);
			break;
		}
		return result;
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・conceptCustomAttribute(FB) xpt1, xpt2, expr(FB)
	 * 
	 * @param custAttriFilter
	 * @param parsedResourceInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLConceptCustomAttributeFilter custAttriFilter,
			ParsedResourceInfo parsedResourceInfo) {
		List<Object> infoList = new ArrayList<Object>();
		// infos[0] is the parsed attribute expression, with its text in infos[1]. infos[2] is the
		// parsed value expression, whose text is the filter's value attribute.
		setXPathInfos(parsedResourceInfo.infos[1], parsedResourceInfo.infos[0], infoList);
		setXPathInfos(custAttriFilter.getValue(), parsedResourceInfo.infos[2], infoList);
		return infoList.toArray(new Object[infoList.size()]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・conceptDataTypeSpecification(FB) xpt2(FB)
	 * 
	 * @param dataTypeFil
	 * @param parsedResourceInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLConceptDataTypeFilter dataTypeFil,
			ParsedResourceInfo parsedResourceInfo) {
		// infos[0] holds the parsed data type expression and infos[1] its text.
		return createSingleXPathInfo(parsedResourceInfo.infos[1], parsedResourceInfo.infos[0]);
	}
	
	/**
	 * 以下の式を抽出して返す。
	 * ・conceptQNameSpecification(FB) expr(FB)
	 * 
	 * @param nameFilter
	 * @param parsedResourceInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLConceptNameFilter nameFilter,
			ParsedResourceInfo parsedResourceInfo) {
		EVFLConceptFilter.FLConceptNameFilterParsedInfo parsedInfo =
			(EVFLConceptFilter.FLConceptNameFilterParsedInfo) parsedResourceInfo.infos[0];
		// QName expressions and their texts are parallel arrays; a null expression array gives an
		// empty result.
		ItemIteratorExpr[] qnames = parsedInfo.getQNameXPathExprs();
		String[] qnamesXPaths = parsedInfo.getQNameXPaths();
		List<Object> infoList = new ArrayList<Object>();
		if (qnames != null) {
			for (int i = 0, len = qnames.length; i < len; i++) {
				setXPathInfos(qnamesXPaths[i], qnames[i], infoList);
			}
		}
		return infoList.toArray(new Object[infoList.size()]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・conceptSubstitutionGroup(FB) xpt1(FB)
	 * 
	 * @param subGrpFil
	 * @param parsedResourceInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLConceptSubstitutionGroupFilter subGrpFil,
			ParsedResourceInfo parsedResourceInfo) {
		// Same slot layout as the data type filter: expression in infos[0], text in infos[1].
		return createSingleXPathInfo(parsedResourceInfo.infos[1], parsedResourceInfo.infos[0]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・entityIdentifier(FB) expr(FB)
	 * ・specificIdentifier(FB) xpt1, xpt2(FB)
	 * ・specificScheme(FB) xpt1(FB)
	 * 
	 * @param entFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLEntityFilter entFil, ParsedResourceInfo parsedInfo) {
		Object[] result = null;
		// Regular-expression scheme and identifier filters contribute no XPath and leave result
		// null.
		switch (entFil.getEntityFilterType()) {
		case FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER:
			result = getXPathInfos((FLIdentifierFilter) entFil, parsedInfo);
			break;
		case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER:
			result = getXPathInfos((FLSpecificSchemeFilter) entFil, parsedInfo);
			break;
		case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER:
			break;
		case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER:
			result = getXPathInfos((FLSpecificIdentifierFilter) entFil, parsedInfo);
			break;
		case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER:
			break;
		}
		return result;
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・entityIdentifier(FB) expr(FB)
	 * 
	 * @param idFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLIdentifierFilter idFil, ParsedResourceInfo parsedInfo) {
		// The identifier filter's test text pairs with the parsed test in infos[0].
		return createSingleXPathInfo(idFil.getTest(), parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・specificScheme(FB) xpt1(FB)
	 * 
	 * @param schemeFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLSpecificSchemeFilter schemeFil, ParsedResourceInfo parsedInfo) {
		// The scheme text pairs with the parsed scheme expression in infos[0].
		return createSingleXPathInfo(schemeFil.getScheme(), parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・specificIdentifier(FB) xpt1, xpt2(FB)
	 * 
	 * @param idFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLSpecificIdentifierFilter idFil, ParsedResourceInfo parsedInfo) {
		List<Object> infoList = new ArrayList<Object>();
		// Here the parsed value expression is in infos[0] and the parsed scheme expression in
		// infos[1]; either missing one is left out.
		setXPathInfos(idFil.getValue(), parsedInfo.infos[0], infoList);
		setXPathInfos(idFil.getScheme(), parsedInfo.infos[1], infoList);
		return infoList.toArray(new Object[infoList.size()]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・qname(FB) expr(FB)
	 * 
	 * @param generalFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLGeneralFilter generalFil, ParsedResourceInfo parsedInfo) {
		// The general filter's test text pairs with the parsed test in infos[0].
		return createSingleXPathInfo(generalFil.getTest(), parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・flexiblePeriod(FB) expr(FB)
	 * ・endDate(FB) dateExpr(FB), timeExpr(FB)
	 * ・forever(FB) なし。
	 * ・instant(FB) dateExpr(FB), timeExpr(FB)
	 * ・instantDuration(FB) なし。
	 * ・startDate(FB) dateExpr(FB), timeExpr(FB)
	 * 
	 * @param periodFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLPeriodFilter periodFil, ParsedResourceInfo parsedInfo) {
		Object[] result = null;
		// Period filter types 1 and 5 (instantDuration) have no expression to check.
		switch (periodFil.getPeriodFilterType()) {
		case FLPeriodFilter.PERIOD_FILTER_TYPE_FLEXIBLE_FILTER:
			result = getXPathInfos((FLPeriodFlexibleFilter) periodFil, parsedInfo);
			break;
		case FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER:
		case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER:
			result = null;
			break;
		// Start, end and instant filters each route through their typed overload into
		// getXPathInfosStartEndInstant, which shares one slot layout.
		case FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER:
			result = getXPathInfos((FLPeriodStartFilter) periodFil, parsedInfo);
			break;
		case FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER:
			result = getXPathInfos((FLPeriodEndFilter) periodFil, parsedInfo);
			break;
		case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER:
			result = getXPathInfos((FLPeriodInstantFilter) periodFil, parsedInfo);
			break;
		}
		return result;
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・flexiblePeriod(FB) expr(FB)
	 * 
	 * @param flexFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLPeriodFlexibleFilter flexFil, ParsedResourceInfo parsedInfo) {
		return createSingleXPathInfo(flexFil.getTest(), parsedInfo.infos[0]);
	}
	
	/**
	 * 以下の式を抽出して返す。
	 * ・startDate(FB) dateExpr(FB), timeExpr(FB)
	 * ・endDate(FB) dateExpr(FB), timeExpr(FB)
	 * ・instant(FB) dateExpr(FB), timeExpr(FB)
	 * 
	 * @param endFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfosStartEndInstant(
			FLPeriodFilter endFil, ParsedResourceInfo parsedInfo) {
		List<Object> infoList = new ArrayList<Object>();
		String date = null;
		String time = null;
		// The date and time texts are read through the concrete type. Anything that is neither an
		// end nor a start filter is cast as an instant filter, so only these three types may be
		// passed.
		if (endFil instanceof FLPeriodEndFilter) {
			date = ((FLPeriodEndFilter) endFil).getDate();
			time = ((FLPeriodEndFilter) endFil).getTime();
		}
		else if (endFil instanceof FLPeriodStartFilter) {
			date = ((FLPeriodStartFilter) endFil).getDate();
			time = ((FLPeriodStartFilter) endFil).getTime();
		}
		else {
			date = ((FLPeriodInstantFilter) endFil).getDate();
			time = ((FLPeriodInstantFilter) endFil).getTime();
		}
		// infos[0] is the parsed date expression and infos[1] the parsed time. When the filter has
		// no time text, only the date pair is added.
		setXPathInfos(date, parsedInfo.infos[0], infoList);
		setXPathInfos(time, parsedInfo.infos[1], infoList);
		return infoList.toArray(new Object[infoList.size()]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・instant(FB) dateExpr(FB), timeExpr(FB)
	 * 
	 * @param instFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLPeriodInstantFilter instFil, ParsedResourceInfo parsedInfo) {
		return getXPathInfosStartEndInstant(instFil, parsedInfo);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・startDate(FB) dateExpr(FB), timeExpr(FB)
	 * 
	 * @param startFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLPeriodStartFilter startFil, ParsedResourceInfo parsedInfo) {
		return getXPathInfosStartEndInstant(startFil, parsedInfo);
	}
	
	/**
	 * 以下の式を抽出して返す。
	 * ・endDate(FB) dateExpr(FB), timeExpr(FB)
	 * 
	 * @param endFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLPeriodEndFilter endFil, ParsedResourceInfo parsedInfo) {
		return getXPathInfosStartEndInstant(endFil, parsedInfo);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・completeSegment(FB) qname(FB)
	 * 
	 * @param ssFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLSSFilter ssFil, ParsedResourceInfo parsedInfo) {
		// The segment or scenario test text pairs with the parsed test in infos[0].
		return createSingleXPathInfo(ssFil.getTest(), parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・(non-)parent-child(FB) 
	 *   -相対location(FB) xpt1(FB)
	 *   -絶対location(FB) xpt1(FB)
	 *   -element(FB) xpt1, xpt2(FB)
	 *   -element(FB) 微妙なケース
	 *   -anyElement(FB) なし。
	 * 
	 * @param tupleFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLTupleFilter tupleFil, ParsedResourceInfo parsedInfo) {
		Object[] result = null;
		// Parent and ancestor filters share the QName-model layout; sibling filters and unknown
		// types add nothing.
		switch (tupleFil.getTupleFilterType()) {
		case FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER:
		case FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER:
			result = getXPathInfos((FLTupleQNameModelFilter) tupleFil, parsedInfo);
			break;
		case FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER:
			result = null;
			break;
		case FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER:
			result = getXPathInfos((FLTupleLocationFilter) tupleFil, parsedInfo);
			break;
		}
		return result;
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・(non-)parent-child(FB) 
	 *   -絶対location(FB) xpt1(FB)
	 * 
	 * @param lctFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLTupleLocationFilter lctFil, ParsedResourceInfo parsedInfo) {
		// The location text pairs with the parsed location in infos[0].
		return createSingleXPathInfo(lctFil.getLocation(), parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を抽出して返す。
	 * ・(non-)parent-child(FB) 
	 *   -相対location(FB) xpt1(FB)
	 *   -絶対location(FB) xpt1(FB)
	 *   -element(FB) xpt1, xpt2(FB)
	 *   -element(FB) 微妙なケース
	 * 
	 * @param qnModFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLTupleQNameModelFilter qnModFil, ParsedResourceInfo parsedInfo) {
		// The text comes from infos[1] rather than from the model, paired with the parsed
		// expression in infos[0].
		return createSingleXPathInfo(parsedInfo.infos[1], parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を返す。
	 * ・singleMeasure(FB) xpt1(FB)
	 * ・generalMeasures(FB) expr(FB)
	 * 
	 * @param unitFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(FLUnitFilter unitFil, ParsedResourceInfo parsedInfo) {
		Object[] result = null;
		// Only single-measure and general-measures filters are recognised; other unit filter types
		// yield null.
		switch (unitFil.getUnitFilterType()) {
		case FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER:
			result = getXPathInfos((FLSingleMeasureFilter) unitFil, parsedInfo);
			break;
		case FLUnitFilter.UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER:
			result = getXPathInfos((FLGeneralMeasuresFilter) unitFil, parsedInfo);
			break;
		}
		return result;
	}

	/**
	 * 以下の式を返す。
	 * ・singleMeasure(FB) xpt1(FB)
	 * 
	 * @param measFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLSingleMeasureFilter measFil,
			ParsedResourceInfo parsedInfo) {
		// As with the QName-model tuple filter, both the text (infos[1]) and the expression
		// (infos[0]) come from the parsed info.
		return createSingleXPathInfo(parsedInfo.infos[1], parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を返す。
	 * ・generalMeasures(FB) expr(FB)
	 * 
	 * @param measFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLGeneralMeasuresFilter measFil,
			ParsedResourceInfo parsedInfo) {
		// The general-measures test text pairs with the parsed test in infos[0].
		return createSingleXPathInfo(measFil.getTest(), parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を返す。
	 * ・aspectCover(FB) xpt1(FB)
	 * 
	 * @param aspCvrFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLAspectCoverFilter aspCvrFil,
			ParsedResourceInfo parsedInfo) {
		EVFLAspectCoverFilter.AspectCoverFilterInfo parsedResInfo =
			(EVFLAspectCoverFilter.AspectCoverFilterInfo) parsedInfo.infos[0];
		List<Object> infoList = new ArrayList<Object>();
		// Included dimension names are added before excluded ones. Each set is a pair of parallel
		// arrays, and a null expression array skips that set.
		ItemIteratorExpr[] dimExprs = parsedResInfo.getDimNameExprs();
		if (dimExprs != null) {
			String[] dimExpXPaths = parsedResInfo.getDimNameXPaths();
			for (int i = 0, len = dimExprs.length; i < len; i++) {
				setXPathInfos(dimExpXPaths[i], dimExprs[i], infoList);
			}
		}
		dimExprs = parsedResInfo.getExcludeDimNameExprs();
		if (dimExprs != null) {
			String[] dimExpXPaths = parsedResInfo.getExcludeDimNameXPaths();
			for (int i = 0, len = dimExprs.length; i < len; i++) {
				setXPathInfos(dimExpXPaths[i], dimExprs[i], infoList);
			}
		}
		return infoList.toArray(new Object[infoList.size()]);
	}

	/**
	 * 以下の式を返す。
	 * ・valueRequirement(FB) なし。
	 * ・precision(FB) expr(FB)
	 * 
	 * @param valFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLValueFilter valFil,
			ParsedResourceInfo parsedInfo) {
		Object[] result = null;
		// A nil filter has no expression; other value filter types fall through with null.
		switch (valFil.getValueFilterType()) {
		case FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER:
			result = null;
			break;
		case FLValueFilter.VALUE_FILTER_TYPE_PRECISION_FILTER:
			result = getXPathInfos((FLValuePrecisionFilter) valFil, parsedInfo);
			break;
		}
		return result;
	}

	/**
	 * 以下の式を返す。
	 * ・precision(FB) expr(FB)
	 * 
	 * @param preFil
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLValuePrecisionFilter preFil,
			ParsedResourceInfo parsedInfo) {
		// The precision filter's minimum text pairs with the parsed minimum in infos[0].
		return createSingleXPathInfo(preFil.getMinimum(), parsedInfo.infos[0]);
	}
	
	/**
	 * 以下の式を返す。
	 * ・strictAbsoluteAcceptance expr(FB)
	 * ・strictProportionalAcceptance expr(FB)
	 * 
	 * @param conA
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLConsistencyAssertion conA,
			ParsedResourceInfo parsedInfo) {
		List<Object> infoList = new ArrayList<Object>();
		// infos[0] holds the parsed absolute acceptance radius and infos[1] the proportional one.
		// Either may be absent and is then left out.
		setXPathInfos(conA.getAbsoluteAcceptanceRadius(), parsedInfo.infos[0], infoList);
		setXPathInfos(conA.getProportionalAcceptanceRadius(), parsedInfo.infos[1], infoList);
		return infoList.toArray(new Object[infoList.size()]);
	}
	
	/**
	 * 以下の式を返す。
	 * ・test expr(FB)
	 * 
	 * @param exiA
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLExistenceAssertion exiA,
			ParsedResourceInfo parsedInfo) {
		// The test expression is in infos[0]; for this kind, the message is read from infos[1] by
		// getAssertionMessage.
		return createSingleXPathInfo(exiA.getTest(), parsedInfo.infos[0]);
	}

	/**
	 * 以下の式を返す。
	 * ・test expr(FB)
	 * 
	 * @param valA
	 * @param parsedInfo
	 * @return
	 */
	private Object[] getXPathInfos(
			FLValueAssertion valA,
			ParsedResourceInfo parsedInfo) {
		// Same layout as the existence assertion: the parsed test is in infos[0], and the message
		// is in infos[1].
		return createSingleXPathInfo(valA.getTest(), parsedInfo.infos[0]);
	}
	
	/**
	 * 定義されていないカスタム関数に対する例外クラス。
	 * 当パッケージ内からのみアクセス可能とする。
	 * 
	 */
	static class XPathFunctionNotFoundException extends XPathExprException {
		/**
		 * Passes the function's local name and namespace as message arguments and its QName as an
		 * item iterator. The checker always constructs it with a null cause.
		 */
		public XPathFunctionNotFoundException(Name name, Exception cause) {
			super(2,
				new String[]{name.getLocalPart(), name.getNamespace()},
				new AtomicQNameValue(name).toItemIterator(),
				cause
				);
		}
	}
}
