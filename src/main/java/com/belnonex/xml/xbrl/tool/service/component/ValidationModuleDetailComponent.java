package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

/**
 * The panel of a validation module's own settings, shown under the module in the validation
 * service panel. It reads the module's settings from the validation option and writes them back.
 */
public abstract class ValidationModuleDetailComponent extends FormValidationPanel {

	public abstract boolean isEditable();

	public abstract void setEditable(boolean editable);

	public abstract void setOption(ValidationOption option);

	public abstract void updateOption();

	/**
	 * Called when the module is switched on or off; a module that prepares its settings then
	 * overrides this.
	 */
	public void changedProcessOrNot(boolean isChecked) {
	}
}
