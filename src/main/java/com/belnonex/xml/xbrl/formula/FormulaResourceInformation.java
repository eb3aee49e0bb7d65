package com.belnonex.xml.xbrl.formula;

/**
 * Represents resource information of formula.
 */
public interface FormulaResourceInformation extends ResourceInformation{
    /**
     * Returns formula expression.
     */
    public String getFormulaExpression();
}
