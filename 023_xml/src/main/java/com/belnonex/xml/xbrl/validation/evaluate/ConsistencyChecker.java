/*
 * Checks each candidate result item produced by a formula against the input-instance facts whose
 * aspects match it, and counts and records each satisfied or unsatisfied outcome. doCheck walks
 * the derived item list and the variable map list in step, so index i pairs an item with its map.
 * check collects the matched Item facts and picks an acceptance radius, either from constants or
 * by evaluating radius expressions in a temporarily overridden variable context. valueMatch then
 * compares numbers by that radius or by inferred precision, and other values by typed-value
 * equality. The count and overall result build up in mutable fields that are read after doCheck,
 * and each counted outcome goes to the result handler when one is set.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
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
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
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

/**
 * Formulaの出力候補itemのそれぞれと、
 * アスペクトが一致するインスタンスのfactとの一致チェックを行う。
 * 
 *
 */
public class  ConsistencyChecker{
    /**
     * Evaluation context that supplies the standard input instance, the static context and the
     * error reporter; check also swaps its variable override and XFF context while it evaluates
     * radius expressions and reports results.
     */
    private final FormulaEvalContext fec;

    private final int aspectModelType;
    private final boolean strict;
    /**
     * When true, the constant radii absRadiusValue and proRadiusValue are used; when false, the
     * two dynamic radius expressions are evaluated per item.
     */
    private final boolean isConstantRadiusIf;    
    private final ItemIteratorExpr dynamicAbsRadiusXPathExpr;
    private final ItemIteratorExpr dynamicProRadiusXPathExpr;
    
    /**
     * In constant mode a value of -1 on both radii makes hasNoAcceptance true; absRadiusValue is
     * preferred over proRadiusValue unless it is -1.0.
     */
    private final double absRadiusValue;
    private final double proRadiusValue;

    private final OutputInstance derivedOutputInstance;

    private final FLConsistencyAssertion flAssertion;
    private final FLAssertionSet flAssertionSet;

    private final VariableMap paraVarMap;
    private final AssertionMessage assertionMessage;

    /**
     * Counts only the checks that reach the end of check; checks that return early are not
     * counted.
     */
    private int assertionCheckCount = 0;
    /**
     * Starts true, so it stays true when no check was counted, and once any counted check fails it
     * never returns to true.
     */
    private boolean assertionResult = true;

    /**
     * The same list objects as in formulaOutput, not copies, so every item added through
     * setDerivedItem before doCheck runs is checked.
     */
    private final List derivedItemList;
    private final List varMapList;
    private boolean hasNoAcceptance = false;
    private final ConsistencyFormulaOutput formulaOutput;
    private final VariableMap gParaVarMap;
    private final FLFormula flFormula;
    private final InputInstance stdInputInstance;
    private final FormulaStaticContext fsc;
    private final ErrorReporter errorReporter;

    /**
     * コンストラクタ。
     */
    public ConsistencyChecker(
    	FLFormula flFormula,
        FLConsistencyAssertion flAssertion,
        FLAssertionSet flAssertionSet,
        int aspectModelType,
        boolean strict,
        boolean isConstantRadiusIf,
        double absRadiusValue,
        double proRadiusValue,
        ItemIteratorExpr dynamicAbsRadiusXPathExpr,
        ItemIteratorExpr dynamicProRadiusXPathExpr,
        OutputInstance derivedOutputInstance,
        InputInstance instance,
        VariableMap paraVarMap,
        VariableMap gParaVarMap,
        AssertionMessage assertionMessage,
        ConsistencyFormulaOutput formulaOutput,
        FormulaEvalContext fec){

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
        
        // True when no radius is configured for the chosen mode: for example constant mode with
        // both radii -1 gives true, but an absolute radius of 0.5 gives false; dynamic mode with
        // both expressions null also gives true.
        hasNoAcceptance = ((absRadiusValue == -1)&&(proRadiusValue == -1)&&isConstantRadiusIf)
                            ||
                          ((dynamicAbsRadiusXPathExpr == null)&&(dynamicProRadiusXPathExpr == null)&&!isConstantRadiusIf);


        this.derivedItemList = formulaOutput.derivedItemList;
        this.varMapList = formulaOutput.varMapList;
        this.formulaOutput = formulaOutput;
        this.gParaVarMap = gParaVarMap;
    }
    
    /**
     * Public entry point: checks every derived item against the standard input instance held by
     * the evaluation context, using the output instance given to the constructor.
     */
    public void doCheck() throws FormulaLinkEvaluateException{
    	doCheck(this.stdInputInstance, derivedOutputInstance);
    }
    
    /**
     * 出力候補itemのそれぞれについて一致チェックを行う。
     */
    private void doCheck(InputInstance instance, OutputInstance outputInstance)throws FormulaLinkEvaluateException{
        int size = this.derivedItemList.size();
        for(int i = 0; i < size; i++){
            Item item = (Item)this.derivedItemList.get(i);
            // The map at the same index is the variable map that was in effect when this item was
            // derived.
            VariableMap map = (VariableMap)this.varMapList.get(i);

            try{
                check(instance, item, map, outputInstance);
            }catch(XPathException xe){
                // An XPath error is wrapped with the assertion as its source and reported, and the
                // loop goes on to the next item.
                FormulaLinkEvaluateException error = FormulaUtils.createXPathErrorInFLResource(xe, this.flAssertion, null, null, null);
                errorReporter.error(error);
            }catch(FormulaLinkEvaluateException ee){
                // An exception with code 1003 is rethrown, so the remaining items are not checked;
                // any other code is only reported.
                if (ee.getCode() == 1003) {
                    throw ee;
                }
            	errorReporter.error(ee);
            }
        }
    }

    /**
     * Formulaの出力候補一つと、アスペクトが一致するインスタンスのfactとの一致チェックを行い、結果を報告する。
     */
    private void check(InputInstance instance, Item item, VariableMap map, OutputInstance outputInstance) throws FormulaLinkEvaluateException, XPathException{
        // Stays null when the item is null, when no fact matches, or when none of the matches is
        // an Item.
        Item[] aspectMatchedFacts = null;
        if(item != null){
            Item matchee = null;

            // Only non-nil facts of the input instance are searched, so a nil fact in the instance
            // never counts as a match.
            UserElement[] matchedFacts =
                FormulaUtils.getAspectMatchedFactsForConsistencyCheck(instance.getTargetAllNonNilFacts(), item,
                                                                     aspectModelType, outputInstance, fec);
            if((matchedFacts != null) && (matchedFacts.length > 0)) {
                //取得したmatched-factsのうち、Itemであるものだけを集める。
                ArrayList temp = new ArrayList();
                
                for(int i=0; i< matchedFacts.length; i++) {
                    UserElement mathedFact = matchedFacts[i];
                    
                    if(mathedFact instanceof Item)
                        temp.add(mathedFact);
                }
                    
                //ひとつもなければ、aspectMatchedFactsはnullのままとなる。
                if(temp.size() > 0) {
                    Item[] matchFacts = new Item[temp.size()];
                    aspectMatchedFacts = (Item[])temp.toArray(matchFacts);
                }
            }
        }

        // With no matching fact and strict off, the item is neither counted nor reported.
        if(item != null && !strict && aspectMatchedFacts == null){
            //strictでない場合、一致するfactがなければ評価しない。
            return;
        }

        boolean result = false;
        BigDecimal acceptanceRadius = null;
        // A null result item is counted as unsatisfied; the strict test above does not apply to
        // it.
        if(item == null){
            result = false;
        }else if(aspectMatchedFacts == null){
            // With no matched facts, a non-nil item whose type is 2 and that has no fraction,
            // under an assertion with no radius, is skipped uncounted when its inferred precision
            // is 0; for example, precision "0" returns here, but "INF" or "3" goes on to count as
            // unsatisfied.
            if(item.getElementType() == 2 && !item.isNil() 
            						&& !((NumericItem)item).isFractionSpecified()){
            	if(hasNoAcceptance){
            	// The consistency assertion with no acceptance radius MUST be evaluated as unsatisfied 
            	// when the formula result fact is a numeric item that is not nil, has no fraction element, 
            	// and the fact is not infinite precision. 
            	// However, the formula result item that has zero precision MUST NOT be reported.
            		String precision = ((NumericItem)item).getInferredPrecision();
            		if(!"INF".equals(precision)){
            			if(Integer.parseInt(precision) == 0){
            				return;
            			}
            		}
            	}
            }

            // With no matched facts, a nil result item is satisfied and any other result item is
            // unsatisfied.
            result = (item.isNil() ? true : false);
        }else if(item.isNil()){
            // Matched facts exist, but a nil result item cannot equal them, so the check fails.
            result = false;
        }else{
            NumericItem dStdItem = null;
            if(item.getElementType() == 2){
                dStdItem = (NumericItem)item;
                // A numeric result item with a fraction is skipped uncounted.
                if(dStdItem.isFractionSpecified()){
                    return;
                }
            }
            
            // A radius is computed only for numeric items that have a radius configured; otherwise
            // acceptanceRadius stays null and valueMatch compares by precision.
            if(dStdItem!=null && !hasNoAcceptance){
                double absRadius = -1.0;
                double proRadius = -1.0;
                
                if(isConstantRadiusIf){
                    absRadius = absRadiusValue;
                    proRadius = proRadiusValue;
                }else{
                    //半径の式を評価するための変数マップを準備する。
                    VariableMapImpl openCtxtVarMap = new VariableMapImpl((VariableMapImpl)map);
                    
                	//パラメータ変数も参照できるようにする。
                	VariableMapImpl temp = (VariableMapImpl)this.paraVarMap;
                	// Parameter variables are copied into the copy of the item's map, so that
                	// radius expressions can refer to both.
                	if(temp != null){
                		int len = temp.getVariableLength();
                		for(int i = 0;i < len;i++){
                			EVVariableResource variable = temp.getVariable(i);
                			QName vName = variable.getName();
                			openCtxtVarMap.setValue(vName, variable, temp.getValue(vName));
                		}
                	}
					
                    // The current override is saved so that the finally block restores it; without
                    // this, later evaluations would still see this item's variables.
                    VariableMap openCtxtVarBackup = fec.getCurrentOverrideVariableSet();
                    try{
                        // The XFF context is bound to the item's variable set only while the
                        // radius expressions run, and is reset to null in finally.
                        fec.getXFFContext().enable((VariableSetContext)map);
						fec.overrideVariableSet(openCtxtVarMap);

						// The result item's XPath 2 node is used as the context node for both
						// radius expressions.
						Node oNode = fec.getXPath2DataModelManager(dStdItem).getXPath2DataModel(dStdItem);
                        absRadius = 
                            EVFLConsistencyAssertion.calcAbsRadius(flAssertion, dynamicAbsRadiusXPathExpr, oNode, fec);

                        // The proportional radius is evaluated only when the absolute one returns
                        // -1.0.
                        if(absRadius == -1.0){
                            proRadius =
                            EVFLConsistencyAssertion.calcProRadius(flAssertion, dynamicProRadiusXPathExpr, oNode, fec);
                        }
                    }finally{
						fec.overrideVariableSet(openCtxtVarBackup);
                        fec.getXFFContext().enable(null);
                    }
                }
                //-2.0の場合は評価しない。
                if(absRadius == -2.0){
                    return;
                }
                if(proRadius == -2.0){
                    return;
                }
                // The sign is dropped: an absolute radius of -3.0 becomes an acceptance radius of
                // 3.
                if(absRadius != -1.0){
                    acceptanceRadius = new BigDecimal(Math.abs(absRadius));
                }else{
                    // Proportional radius scales the item's own value: value 200 and proRadius
                    // 0.05 give 10; new BigDecimal(double) keeps the exact binary value of the
                    // double product.
                    acceptanceRadius = new BigDecimal(Math.abs(dStdItem.getValue().doubleValue() * proRadius));
                }
            }
            
            result = false;
            // Every matched fact must match: a result of 0 from any fact skips the item uncounted,
            // the first mismatch stops the loop with false, and true survives only if all facts
            // return 1.
            for(int i = 0; i < aspectMatchedFacts.length; i++){
                int valueMatch = valueMatch(item, instance, aspectMatchedFacts[i], acceptanceRadius);
                if(valueMatch == 0){
                    return;
                }
                result = (valueMatch == 1 ? true : false);
                if(!result){
                    break;
                }
            }
        }

        // From here on the check is counted, whether or not a result handler is set.
        this.assertionCheckCount++;
        if(!result){
            this.assertionResult = false;
        }
        // Building the context and message is done only when a result handler is present.
        if(fec.getResultReporter().getResultHandler() != null){
            ConsistencyAssertionResourceInformationImpl resourceInfo =
                (ConsistencyAssertionResourceInformationImpl)fsc.makeAssertionResourceInfo(flAssertion);
            ConsistencyAssertionContextImpl context =
                (ConsistencyAssertionContextImpl)FormulaUtils.makeAssertionContext(resourceInfo);

            //assertionSetResourceInfoとassertionの親子関係をセットする。
            ((ConsistencyAssertionContextImpl)context).setAssertionSetContext(
                (AssertionSetContext)fsc.getAssertionSetResourceInformation(this.flAssertionSet));

            ((ConsistencyAssertionContextImpl)context).setMatchedFacts(aspectMatchedFacts);
            ((ConsistencyAssertionContextImpl)context).setResultFact(item);
            ((ConsistencyAssertionContextImpl)context).setEvaluationContext(this.paraVarMap, gParaVarMap);

            // The formula context gets the item's variable set and the global parameters taken
            // from formulaOutput.
            com.belnonex.xml.xbrl.formula.FormulaContext fc =
                FormulaUtils.makeFormulaContext(fsc.makeFormulaResourceInfo(flFormula));
            ((FormulaContextImpl)fc).setEvaluationContext((VariableSetContext)map, formulaOutput.gParaVarMap ,fec);
            context.setFormulaContext(fc);

            //assertionMessageがnullの場合は、AssertionMessageContextもnullのまま渡す。
            AssertionMessageContext amc = null;
            // The message variables are prepared only when an assertion message is set.
            if(this.assertionMessage != null){
                amc = new AssertionMessageContext(this.assertionMessage);

                com.belnonex.xml.xpath2.dm.Item contextItem = null;
                if(item != null){
                    // The context item is the first value from the typed-value iterator of the
                    // result item's node.
                    contextItem = 
                        fec.getXPath2DataModelManager(item).getXPath2DataModel(item).getTypedValue().next();
                }

                amc.setContextItem(contextItem);

                // The consistency variables below are bound only when a context item exists.
                if(contextItem != null){
                    VariableMapImpl acceptanceRadiusMap = new VariableMapImpl();

                    String ns = "http://xbrl.org/2008/assertion/consistency";

                    String localName = "aspect-matched-facts";
                    
                    com.belnonex.xml.xpath2.dm.Item[] matchedFacts = null;
                    				
                    // Each matched fact is turned into its XPath 2 node; with no matches the array
                    // stays null.
                    if(aspectMatchedFacts != null){
                        matchedFacts = new com.belnonex.xml.xpath2.dm.Item[aspectMatchedFacts.length];
                        for(int i = 0, len = aspectMatchedFacts.length; i < len; i++){
                        	Item item0 = aspectMatchedFacts[i];
                            matchedFacts[i] = 
                                fec.getXPath2DataModelManager(item0).getXPath2DataModel(item0);
                        }
                    }
                    try{
                        Variant matchedVariant = XPath2Utils.items2Variant(matchedFacts);
                        acceptanceRadiusMap.setValue(ns, localName, null, matchedVariant);
                    }catch(XPathException xe){
                        //変換できない場合は変数を設定しない。
                    }

                    localName = "acceptance-radius";
                    // A null radius, as in precision mode or for non-numeric items, is bound as an
                    // empty sequence.
                    if(acceptanceRadius == null){
                        Variant nullItemVariant = new ItemIteratorVariant(NullItemIterator.getInstance());
                        acceptanceRadiusMap.setValue(ns, localName, null, nullItemVariant);
                    }else{
                        Variant atomicValueVariant =
                            new AtomicValueVariant(AtomicDoubleValue.valueOf(acceptanceRadius.doubleValue()));
                        acceptanceRadiusMap.setValue(ns, localName, null, atomicValueVariant);
                    }

                    localName = "absolute-acceptance-radius-expression";
                    // The radius expressions are exposed as their text in string variables.
                    String value = resourceInfo.getAbsoluteAcceptanceRadius();
                    acceptanceRadiusMap.setValue(ns, localName, null,
                            XBRLFunctionUtils.createStringVariant(value));

                    localName = "proportional-acceptance-radius-expression";
                    value = resourceInfo.getProportionalAcceptanceRadius();
                    acceptanceRadiusMap.setValue(ns, localName, null,
                            XBRLFunctionUtils.createStringVariant(value));

                    // The message is evaluated with the item's map, the parameter map and the
                    // consistency variables, passed in that order.
                    amc.overrideVariableSet(new VariableMap[]{
                                                               map,
                                                               paraVarMap,
                                                               acceptanceRadiusMap});
                }
            }

            context.setResultContext(result, amc, fec);

            try{
                // As with radius evaluation, the XFF context is bound only while the result is
                // reported, and is reset in finally.
                fec.getXFFContext().enable((VariableSetContext)map);

                fec.getResultReporter().result(result, context);
            }finally{
                fec.getXFFContext().enable(null);
            }
        }
    }

    /**
     * @return true:一致チェックにパスした。(アサーションは充足）
     *         false:一致チェックにパスしなかった。（アサーションは不満足）
     */
    public boolean assertionResult(){
        // False once any counted check has failed; true when all counted checks passed or none
        // were counted.
        return this.assertionResult;
    }
    
    /**
     * アサーションチェックを実施した回数を取得する。
     */
    public int getAssertionCheckCount(){
        // Read after doCheck; checks skipped by an early return are left out of this count.
        return this.assertionCheckCount;
    }

    /**
     * 出力候補itemとインスタンスのfactの値を比較する。
     *
     * @return 0:評価対象外, 1:一致, 2:不一致
     */
    private int valueMatch(Item stdItem, InputInstance instance, UserElement targetItem, BigDecimal acceptanceRadius)
    		throws XPathException, FormulaLinkEvaluateException{
        // The matched fact is cast to NumericItem as well, on the assumption that it has the same
        // numeric kind as the result item.
        if(stdItem.getElementType() == 2){

            NumericItem filledNS = (NumericItem)stdItem;
            NumericItem targetDStdNS = (NumericItem)targetItem;

            if(filledNS.isFractionSpecified()){
                return 0;
            }
            
            if(acceptanceRadius == null){
                //精度による比較。
                String filledPrecision = filledNS.getInferredPrecision();
                String targetPrecision = targetDStdNS.getInferredPrecision();
                // When both precisions are INF the values are compared exactly, and because
                // BigDecimal.compareTo ignores scale, 1.0 equals 1.00.
                if("INF".equals(filledPrecision) && "INF".equals(targetPrecision)){
                    int compare = filledNS.getValue().compareTo(targetDStdNS.getValue());
                    return (0 == compare ? 1 : 2);
                }

                //両者のうち小さい方の精度で比較する。
                int trueDigit = -1;
                if("INF".equals(filledPrecision)){
                    trueDigit = Integer.parseInt(targetPrecision);
                }else if("INF".equals(targetPrecision)){
                    trueDigit = Integer.parseInt(filledPrecision);
                }else{
                    int filledint = Integer.parseInt(filledPrecision);
                    int targetint = Integer.parseInt(targetPrecision);
                    // The smaller precision wins: precisions 4 and 6 give 4, and INF with 3 gives
                    // 3.
                    trueDigit = (filledint > targetint ? targetint : filledint);
                }

                // A shared precision of 0 returns 0, so the caller skips the item uncounted.
                if(trueDigit == 0){
                    return 0;
                }

                //作業用のitemに精度を設定して、両方の値を丸める。
                NumericItem wf = 
                	stdItem.getOwnerInstance().createNumericItem(stdItem.getElementDecl());
                
                // A working item of the same element declaration rounds both values to trueDigit,
                // one after the other, so both go through the same rounding before compareTo.
                wf.setValue(filledNS.getValue());
                
                wf.setPrecision(Integer.toString(trueDigit));
                BigDecimal filledRoundVal = FLXWandUtils.getRoundedValue(wf);
                wf.setValue(targetDStdNS.getValue());
                BigDecimal targetRoundVal = FLXWandUtils.getRoundedValue(wf);

                int result = filledRoundVal.compareTo(targetRoundVal);
                
                return (0 == result ? 1 : 2);

            }else{
                //許容半径による比較。
                BigDecimal acceptValue = filledNS.getValue();
                BigDecimal baseValue = targetDStdNS.getValue();
                
                // A matched fact with no value returns 0, so the caller skips the item uncounted.
                if(baseValue == null){
                    return 0;
                }
                
                // The values match when their distance is within the radius, bounds included: 200
                // and 195 with radius 5 give 5 ≤ 5, so the result is 1; with 194 it is 2.
                int result2 = acceptanceRadius.compareTo(acceptValue.subtract(baseValue).abs());
                
                return (0 <= result2 ? 1 : 2);
            }
        }else{
            //非数値の場合は型付きの値で比較する。
            Node stdNode = derivedOutputInstance.getXPath2DataModelManager().getXPath2DataModel(stdItem);
            // Each node comes from its own instance's data model manager: the result item's from
            // the output instance, the fact's from the input instance.
            Node targetNode = instance.getXPath2DataModelManager().getXPath2DataModel(targetItem);
            // Non-numeric values match when their typed values are equal under XBRL x-equality.
            if(XBRLFunctionUtils.isXEqual(stdNode.getTypedValue(), targetNode.getTypedValue(), fec)){
                return 1;
            }
            return 2;
        }
    }
}
