/*
 * Pairs an FLFormula with an FLAspects value; both are fixed at construction and exposed only
 * through getters, so one tree user object can carry the two together.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;

public class FormulaAspectsNode
    {
    private FLFormula formula;
    private FLAspects aspects;

    public FormulaAspectsNode(FLFormula formula,
                              FLAspects aspects)
        {
        this.formula = formula;
        this.aspects = aspects;
        }

    public FLFormula getFormula()
        {
        return formula;
        }

    public FLAspects getAspects()
        {
        return aspects;
        }
    }
