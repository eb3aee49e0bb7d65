/*
 * Callback given the editing variables now selected and the object that changed the selection.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;

public interface EditingVariableSelectionListener {

    public void variableSelectionChanged(Object source, EditingVariable[] evs);
}
