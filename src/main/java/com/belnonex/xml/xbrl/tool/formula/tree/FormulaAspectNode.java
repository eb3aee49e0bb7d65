/*
 * Pairs an FLFormula with one FLAspect; both are set at construction and have getters but no
 * setters, so one tree user object can carry both.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;

public class FormulaAspectNode
    {
    private FLFormula formula;
    private FLAspect aspect;

    public FormulaAspectNode(FLFormula formula,
                             FLAspect aspect)
        {
        this.formula = formula;
        this.aspect = aspect;
        }

    public FLFormula getFormula()
        {
        return formula;
        }

    public FLAspect getAspect()
        {
        return aspect;
        }
    }
