/*
 * Gathers a formula's candidate result items, each together with the variable map in effect when
 * it was derived, in two parallel lists that ConsistencyChecker reads by index, along with the
 * global parameter map and the variable set evaluator.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.List;

public class ConsistencyFormulaOutput{
    protected List derivedItemList = new ArrayList();
    protected List varMapList = new ArrayList();
    protected VariableSetEvaluator varSetEvaluator = null;
    private final OutputInstance derivedOutputInstance;
    protected VariableMap gParaVarMap = null;
    
    public ConsistencyFormulaOutput(OutputInstance derivedOutputInstance){
        this.derivedOutputInstance = derivedOutputInstance;
    }
    
    public OutputInstance getDerivedOutputInstance(){
        return derivedOutputInstance;
    }
    
    /**
     * Both lists are appended together, so index i of each list stays paired; a null item is kept,
     * and the checker counts it as unsatisfied.
     */
    public void setDerivedItem(Item derivedItem, VariableMap currentRDIPVarMap){
        this.derivedItemList.add(derivedItem);
        this.varMapList.add(currentRDIPVarMap);
    }
    
    public void setVariableSetEvaluator(VariableSetEvaluator varSetEvaluator){
        this.varSetEvaluator = varSetEvaluator;
    }
    
    /**
     * Read by the checker when it builds the formula context for each reported result.
     */
    public void setFormulaGlobalParams(VariableMap gParaVarMap){
        this.gParaVarMap = gParaVarMap;
    }
}
