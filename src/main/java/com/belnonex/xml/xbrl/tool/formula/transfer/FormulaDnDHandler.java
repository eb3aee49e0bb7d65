/*
 * Callback that applies a dropped payload to a target; returning true marks the drop done.
 */
package com.belnonex.xml.xbrl.tool.formula.transfer;

public interface FormulaDnDHandler {
    public boolean handleDrop(FormulaTransferObject object, Object target, int dropAction);
}
