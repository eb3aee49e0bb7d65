/*
 * Abstract base for panels that each edit one formula aspect. Each subclass supplies the aspect
 * object, a numeric type code, a display name, a write-back step and the handling of variable
 * renames.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public abstract class FormulaAspectPanelBase extends FormValidationPanel {

	static {
		// Registers the editor resource bundle when the class loads, so subclasses can resolve
		// their message keys.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				FormulaSourceComboBox.class.getClassLoader());
	}

	public FormulaAspectPanelBase() {
		super();
	}
	
	public abstract void updateAspect();
	
	public abstract FormulaAspect getAspect();
	
	public abstract int getAspectType();
	
	public abstract String getAspectName();
	
	public abstract void variableNameChanged(Object source, EditingVariable variable, QName oldName);
}
