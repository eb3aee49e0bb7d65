/*
 * Callback told when an editing variable is renamed, with the source and the new QName.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public interface EditingVariableChangeListener {

    public void variableNameChanged(Object source, EditingVariable ev, QName newName);
}
