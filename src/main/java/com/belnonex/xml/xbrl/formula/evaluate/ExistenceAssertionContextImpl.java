/*
 * Assertion context for existence assertions that keeps the variable maps of an evaluation and
 * turns them into bound variables on request. setEvaluationContext stores the assertion maps and
 * hands the tuple map to the inherited context. getBoundVariables then converts each stored map
 * using the inherited evaluation context fec.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ExistenceAssertionContext;

import java.util.ArrayList;

public class ExistenceAssertionContextImpl extends AssertionContextImpl
        implements ExistenceAssertionContext {
    public ExistenceAssertionContextImpl(
            final ExistenceAssertionResourceInformationImpl assertionInfo) {
        super(assertionInfo);
    }

    /**
     * Null until setEvaluationContext is called; getBoundVariables treats null as no maps.
     */
    private VariableMap[] varMaps;

    public void setEvaluationContext(
            final VariableMap[] assertionVariableMaps,
            final VariableMap tupleVariableMap) {
        this.varMaps = assertionVariableMaps;
        setEvaluationContext(tupleVariableMap);
        return;
    }

    /**
     * Returns one BoundVariable array per stored map, in the same order. When no maps were set,
     * the result is an empty outer array rather than null.
     */
    public BoundVariable[][] getBoundVariables() {
        final ArrayList list = new ArrayList();

        if (this.varMaps != null) {
            for (int i = 0, I = this.varMaps.length; i < I; i++) {
                final VariableMap varMap = this.varMaps[i];
                final BoundVariable[] bvs = FormulaUtils.makeBoundVariables(
                        varMap, this.fec);
                list.add(bvs);
            }
        }

        return (BoundVariable[][]) list
                .toArray(new BoundVariable[0][]);
    }
}
