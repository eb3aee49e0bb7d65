/*
 * Checks each fact a formula derived against the input-instance facts that share its aspects, and
 * reports whether they agree. ConsistencyFormulaOutput supplies the derived items and their
 * variable maps as parallel lists. doCheck walks those lists by index and calls check for each
 * item. check finds the matched facts, works out an acceptance radius (fixed values, per-fact
 * XPath expressions, or none) and asks valueMatch to compare each matched fact. Each check that
 * reaches a verdict raises a counter, can clear the overall result, and goes to the result handler
 * when one is set.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.evaluate.AssertionSetContext;
import com.belnonex.xml.xbrl.formula.evaluate.ConsistencyAssertionContextImpl;
import com.belnonex.xml.xbrl.formula.evaluate.ConsistencyAssertionResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaContextImpl;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.AtomicValueVariant;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConsistencyChecker {
	
	private final FormulaEvalContext fec;
	private final int aspectModelType;
	private final boolean strict;
	/**
	 * Chooses where the radius comes from: true uses absRadiusValue and proRadiusValue, false
	 * evaluates the two XPath expressions against each derived fact.
	 */
	private final boolean isConstantRadiusIf;
	private final ItemIteratorExpr dynamicAbsRadiusXPathExpr;
	private final ItemIteratorExpr dynamicProRadiusXPathExpr;
	/**
	 * A value of -1 means the radius was not given; when both are -1 in constant mode, no radius
	 * is used.
	 */
	private final double absRadiusValue;
	private final double proRadiusValue;
	private final OutputInstance derivedOutputInstance;
	
	private final FLConsistencyAssertion flAssertion;
	
	private final FLAssertionSet flAssertionSet;

	// parent parameter variable set
	private final VariableMap paraVarMap;
	
	private final AssertionMessage	assertionMessage;
	private final VariableMap fixedSpecificVarMap;
	
	/**
	 * Counts only checks that reached a verdict; facts skipped for fraction values, zero
	 * precision, an unobtainable radius or no match in non-strict mode are not counted.
	 */
	private int assertionCheckCount = 0;
	/**
	 * Starts true and turns false after the first failing check; it is never set back.
	 */
	private boolean assertionResult = true;
	
	/**
	 * These are the same list objects held by the formula output, so items added there after
	 * construction are still seen; index i of derivedItemList pairs with index i of varMapList.
	 */
	private final List derivedItemList;
	private final List varMapList;
	
	/**
	 * True when neither constant nor dynamic radii are given; numeric values are then compared by
	 * inferred precision instead of by a radius.
	 */
	private boolean hasNoAcceptance = false;
	 
	private final ConsistencyFormulaOutput formulaOutput;
	
	// global parameter variable set
	private final VariableMap gParaVarMap;
	
	private final FLFormula flFormula;
	
	private final InputInstance stdInputInstance;
	private final FormulaStaticContext		fsc;
	private final ErrorReporter		errorReporter;
	
	public ConsistencyChecker(FLFormula flFormula, FLConsistencyAssertion flAssertion,
			FLAssertionSet flAssertionSet, int aspectModelType, boolean strict, boolean isConstantRadiusIf,
			double absRadiusValue, double proRadiusValue, ItemIteratorExpr dynamicAbsRadiusXPathExpr,
			ItemIteratorExpr dynamicProRadiusXPathExpr,
			OutputInstance derivedOutputInstance,
			InputInstance instance, VariableMap paraVarMap, VariableMap gParaVarMap, AssertionMessage assertionMessage, VariableMap fixedSpecificVarMap, ConsistencyFormulaOutput formulaOutput, FormulaEvalContext fec) {
		this.aspectModelType = aspectModelType;
		this.strict = strict;
		this.isConstantRadiusIf = isConstantRadiusIf;
		this.absRadiusValue = absRadiusValue;
		this.proRadiusValue = proRadiusValue;
		this.dynamicAbsRadiusXPathExpr = dynamicAbsRadiusXPathExpr;
		this.dynamicProRadiusXPathExpr = dynamicProRadiusXPathExpr;
		this.derivedOutputInstance = derivedOutputInstance;
		this.fec = fec;
		this.stdInputInstance = fec.getStdInputInstance();
		this.fsc = fec.getStaticContext();
		this.errorReporter = fec.getErrorReporter();
		this.flFormula = flFormula;
		this.flAssertion = flAssertion;
		this.flAssertionSet = flAssertionSet;
		this.paraVarMap = paraVarMap;
		this.assertionMessage = assertionMessage;
		this.fixedSpecificVarMap	= fixedSpecificVarMap;
		
		// Example: constant mode with absRadiusValue -1 and proRadiusValue -1 gives true, while
		// dynamic mode with only the absolute expression set gives false.
		hasNoAcceptance =
			(absRadiusValue == -1 && proRadiusValue == -1 && isConstantRadiusIf)
			|| (dynamicAbsRadiusXPathExpr==null 
				&& dynamicProRadiusXPathExpr==null && !isConstantRadiusIf);
		
		this.derivedItemList = formulaOutput.derivedItemList;
		this.varMapList = formulaOutput.varMapList;
		
		this.formulaOutput = formulaOutput;
		this.gParaVarMap = gParaVarMap;
		
	}
	
	/**
	 * Checks every derived fact against the standard input instance, using this checker's own
	 * derived output instance.
	 */
	public void doCheck() throws FormulaLinkEvaluateException {
		doCheck(stdInputInstance, derivedOutputInstance);
	}
	
	private void doCheck(InputInstance instance,
			OutputInstance outputInstance)
			throws FormulaLinkEvaluateException {

		int size = derivedItemList.size();
		for (int i = 0; i < size; i++) {
			Item item = (Item) derivedItemList.get(i);
			VariableMap map = (VariableMap) varMapList.get(i);
			try {
				check(instance, item, map, outputInstance);
			} catch (XPathException e) {
				// An XPath failure on one fact is reported, and the loop moves on to the next
				// fact.
				FormulaLinkEvaluateException fle = FormulaUtils
						.createXPathErrorInFLResource(e, flAssertion, null,
								null, null);
				errorReporter.error(fle);
			} catch (FormulaLinkEvaluateException fle) {
				// Failures raised inside the result handler stop the whole run; other formula
				// errors are reported and skipped.
				if (fle.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_RESULT_HANDLER) {
					throw fle;
				}
				errorReporter.error(fle);
			}
		}
	}
	
	/**
	 * Evaluates one derived fact and, when a verdict is reached, records it and reports it. It
	 * returns early, without counting, when the comparison cannot be decided.
	 */
	private void check(InputInstance instance, Item item, VariableMap map,
			OutputInstance outputInstance) throws FormulaLinkEvaluateException, XPathException {

		List matchingFacts;
		Item[] aspectMatchedFacts = null;
		
		// Matches are searched only among non-nil target facts. Non-item elements are dropped, and
		// an empty result leaves aspectMatchedFacts null.
		if (item != null) {
			matchingFacts = FormulaUtils.getAspectMatchedFactsForConsistencyCheck(instance.getTargetAllNonNilFacts(),
					item, aspectModelType, outputInstance, fec);
			if (matchingFacts != null && matchingFacts.size() > 0) {
				List matchingItem = new ArrayList();
				int size = matchingFacts.size();
				for (int i = 0; i < size; i++) {
					UserElement ue = (UserElement) matchingFacts.get(i);
					if (ue instanceof Item)
						matchingItem.add((Item) ue);
				}
				
				if (matchingItem.size() > 0) {
					aspectMatchedFacts = (Item[]) matchingItem.toArray(new Item[matchingItem.size()]);					
				}
			}
		}

		// Outside strict mode, a derived fact with no matching fact is simply not checked.
		if (item != null && !strict && aspectMatchedFacts == null) {
			return;
		}
		
		boolean ok = false;
		BigDecimal acceptanceRadius = null;
		// A null derived item is counted as a failure.
		if (item == null) {
			ok = false;
		} else if (aspectMatchedFacts == null) {
			// In strict mode with no matches and no radius, a non-nil, non-fraction numeric value
			// whose inferred precision is 0 is skipped uncounted; a precision of "INF" falls
			// through.
			if(item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				if (!item.isNil() && !((NumericItem)item).isFractionSpecified()
					&& hasNoAcceptance) {
					String p = ((NumericItem) item).getInferredPrecision();
					if ("INF".equals(p)) {
						// OK
					} else {
						int precision = Integer.parseInt(p);
						if (precision == 0) {
							return;
						}
					}
				}
			}	
			// With no matching fact, only a nil derived fact passes.
			ok = item.isNil();
		} else if (item.isNil()) {
			ok = false;
		} else {
			NumericItem target = null;
			if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				target = (NumericItem)item;
				if(target.isFractionSpecified()==true){
					// fraction values are not checked
					return;
				}
			}
			
			// Non-numeric facts and checks without a radius leave acceptanceRadius null, so
			// valueMatch falls back to typed-value equality or inferred precision.
			if (target == null || hasNoAcceptance) {
				// Accuracy and precision match

			} else {
				double br = -1;
				double pr = -1;
				if (isConstantRadiusIf) {
					br = absRadiusValue;
					pr = proRadiusValue;
				} else {
					// The fact's own variable map is merged with the parent parameters so the
					// radius expressions see both. The previous override is saved and put back in
					// the finally block, even if evaluation throws.
					VariableMap targetVarMap = VariableMapImpl.createMergedVariableMapOverride(new VariableMap[] { map, paraVarMap });
					VariableMap backupMap	= fec.getCurrentOverrideVariableSet();
					try	{
						fec.getXFFContext().enable((VariableSetContext)map);
						fec.overrideVariableSet(targetVarMap);
					
						UserElement ueForXPath2 = target;
						Node xpath2Node = fec.getXPath2DataModelManager(ueForXPath2).getXPath2DataModel(ueForXPath2);
					
						br = EVFLConsistencyAssertion.calcAbsRadius(flAssertion, dynamicAbsRadiusXPathExpr, xpath2Node, fec);
						// The proportional radius is evaluated only when no absolute radius was
						// returned.
						if (br == -1)	{
							pr = EVFLConsistencyAssertion.calcProRadius(flAssertion, dynamicProRadiusXPathExpr, xpath2Node, fec);
						}
					}
					finally	{
						fec.overrideVariableSet(backupMap);
						fec.getXFFContext().enable(null);
					}
				}
				
				// A -2 from either calculation means the radius could not be obtained, so the fact
				// is skipped uncounted.
				if (br == -2 || pr == -2) {
					// PR value cannot be obtained
					return;
				}

				// An absolute radius is used as it is; otherwise the radius is the derived value
				// times the proportion. For example, value 1000 with proportion 0.05 gives 50. The
				// result is then made non-negative.
				double acceptanceValue = 0;
				if (br != -1) {
					acceptanceValue  = br;
				} else {
					acceptanceValue  = target.getValue().doubleValue() * pr;
				}
				acceptanceRadius = new BigDecimal(acceptanceValue ).abs();
			}

			// Every matched fact must match. The loop stops at the first mismatch, and any pair
			// that cannot be compared (0) abandons the check uncounted.
			for (int i = 0, c = aspectMatchedFacts.length; i < c; i++) {
				int valueMatch = valueMatch(item,
						instance, aspectMatchedFacts[i],
						acceptanceRadius);
				if (valueMatch == 0) {
					return;
				}
				ok = (valueMatch == 1);
				if (!ok) {
					break;
				}
			}
		}
		
		assertionCheckCount++;
		if (!ok) {
			assertionResult = false;
		}
		// Reporting happens only when a result handler is set, so the count and the overall result
		// do not depend on it.
		if (fec.getResultReporter().getResultHandler() != null) {
			ConsistencyAssertionContextImpl assertionContext = (ConsistencyAssertionContextImpl) FormulaUtils
					.makeAssertionContext(
							(ConsistencyAssertionResourceInformationImpl)
							fsc.makeAssertionResourceInfo(flAssertion));

			assertionContext
					.setAssertionSetContext(
							(AssertionSetContext)
							fsc.getAssertionSetResourceInformation(flAssertionSet));

			assertionContext.setMatchedFacts(aspectMatchedFacts);
			assertionContext.setResultFact(item);
			
			assertionContext.setEvaluationContext(paraVarMap, gParaVarMap);

			
			FormulaContext formulaContext = FormulaUtils
				.makeFormulaContext(fsc.makeFormulaResourceInfo(flFormula));
			
			((FormulaContextImpl)formulaContext).setEvaluationContext((VariableSetContext) map, formulaOutput.gParaVarMap, fec);
			
			assertionContext
				.setFormulaContext(formulaContext);
			
			// The message context gets the derived fact's first typed value as its context item,
			// or null when there is no item.
			AssertionMessageContext messageContext = null;
			if (assertionMessage != null)	{
				messageContext = new AssertionMessageContext(assertionMessage);
				com.belnonex.xml.xpath2.dm.Item	contextItem = null;
				if (item != null)	{
					contextItem	= fec.getXPath2DataModelManager(item).getXPath2DataModel(item).getTypedValue().next();	// getSingleItem
				}
				messageContext.setContextItem(contextItem);
				
				// The consistency-namespace variables aspect-matched-facts and acceptance-radius
				// are given to messages only when a context item exists; a null radius becomes an
				// empty sequence.
				if (contextItem != null)	{
					VariableMapImpl	messageVM	= new VariableMapImpl();
					String	nsURI	= "http://xbrl.org/2008/assertion/consistency";
					String	localName	= "aspect-matched-facts";
					com.belnonex.xml.xpath2.dm.Item[]	values	= null;
					if (aspectMatchedFacts != null)	{
						values	= new com.belnonex.xml.xpath2.dm.Item[aspectMatchedFacts.length];
						for (int i = 0, c = aspectMatchedFacts.length; i < c; i++)	{
							values[i]	= fec.getXPath2DataModelManager(aspectMatchedFacts[i]).getXPath2DataModel(aspectMatchedFacts[i]);
						}
					}
					try
					{
						messageVM.setNonVariableSetValue(nsURI, localName, XPath2Utils.items2Variant(values));
					}
					catch (XPathException ex)
					{
						
					}
					
					Variant	var;
					if (acceptanceRadius == null)	{
						var	= new ItemIteratorVariant(NullItemIterator.getInstance());
					}
					else	{
						var = new AtomicValueVariant(AtomicDoubleValue.valueOf(acceptanceRadius.doubleValue()));
					}
					messageVM.setNonVariableSetValue(nsURI, "acceptance-radius", var);
					// Variable maps are passed in this order: the fact's map, the parent
					// parameters, the message variables, then the fixed specific map.
					messageContext.overrideVariableSet(new VariableMap[]{ map, paraVarMap, messageVM, fixedSpecificVarMap });
				}
			}
			
			assertionContext.setResultContext(ok, messageContext, fec);

			// The fact's variable set is enabled for the handler call and disabled afterwards,
			// even if the handler throws.
			try {
				fec.getXFFContext().enable((VariableSetContext) map);
				fec.getResultReporter().result(ok, assertionContext);
			} finally {
				fec.getXFFContext().enable(null);
			}
		}

	}

	/**
	 * Overall outcome: true when no check has failed, including when none ran.
	 */
	public boolean assertionResult() {
		return assertionResult;
	}

	/**
	 * Number of derived facts whose check reached a verdict.
	 */
	public int getAssertionCheckCount() {
		return assertionCheckCount;
	}
	

	/**
	 * Compares a derived fact with one matched fact, returning 1 for a match, 2 for a mismatch and
	 * 0 when the pair cannot be compared. A numeric derived fact treats the matched fact as
	 * numeric too.
	 */
	private int valueMatch(Item factMap,
			InputInstance inputInstance, UserElement userElement,
			BigDecimal acceptanceRadius) throws XPathException, FormulaLinkEvaluateException {
		
		if (factMap.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			NumericItem fact = (NumericItem) factMap;
			NumericItem targetElement = (NumericItem) userElement;
			
			if(fact.isFractionSpecified()==true){
				return 0;
			}
			
			// Without a radius, both values are rounded to the lower of the two inferred
			// precisions, and "INF" on one side defers to the other. For example, precisions 4 and
			// 3 give 3; "INF" on both sides compares the exact values.
			if(acceptanceRadius == null){
				String p1 = fact.getInferredPrecision();
				String p2 = targetElement.getInferredPrecision();
				int precision = 0;
				if ("INF".equals(p1) && "INF".equals(p2)) {
					int compare = fact.getValue().compareTo(
							targetElement.getValue());
					if (0 == compare) {
						return 1;
					} else {
						return 2;
					}
				} else if ("INF".equals(p1)) {
					precision = Integer.parseInt(p2);
				} else if ("INF".equals(p2)) {
					precision = Integer.parseInt(p1);
				} else {
					int pr1 = Integer.parseInt(p1);
					int pr2 = Integer.parseInt(p2);
					precision = pr1 > pr2 ? pr2 : pr1;
				}
				// Zero precision carries no significant digits to compare.
				if (precision == 0) {
					return 0;
				}

				// A scratch numeric item in the derived fact's owner instance is reused, so both
				// values are rounded with the same precision.
				NumericItem nums = factMap.getOwnerInstance()
						.createNumericItem(factMap.getElementDecl());
				nums.setValue(fact.getValue());
				nums.setPrecision(Integer.toString(precision));
				BigDecimal resultValue1 = FLXWandUtils.getRoundedValue(nums);

				nums.setValue(targetElement.getValue());
				BigDecimal resultValue2 = FLXWandUtils.getRoundedValue(nums);
				int compare = resultValue1.compareTo(resultValue2);
				if (0 == compare) {
					return 1;
				} else {
					return 2;
				}
			}
			else{
				BigDecimal v1 = fact.getValue();
				BigDecimal v2 = targetElement.getValue();
				// A matched fact without a value cannot be compared.
				if (v2 == null) {
					return 0;
				}

				// The values match when their absolute difference does not exceed the radius. For
				// example, radius 50 with values 1000 and 1040 gives a difference of 40, which is
				// a match.
				int compare = acceptanceRadius.compareTo(v1.subtract(v2)
						.abs());
				if (compare >= 0) {
					return 1;
				} else {
					return 2;
				}
			}
		}
	
		else{
			
			// Each node comes from the data model of the instance that owns it: the derived fact
			// from the output instance, the matched fact from the input instance.
			Node n1 = derivedOutputInstance.getXPath2DataModelManager().getXPath2DataModel(factMap);
			Node n2 = inputInstance.getXPath2DataModelManager().getXPath2DataModel(userElement);
			if (XBRLFunctionUtils.isXEqual(n1.getTypedValue(), n2.getTypedValue(), fec)) {
				return 1;
			} else {
				return 2;
			}
			
		}
	}


}
