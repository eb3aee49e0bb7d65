package com.belnonex.xml.xbrl.mappingeditor.sheet.wizard;

import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;

/*
 * The callback interface to notify the result of user's operations
 * in the wizard.
 */
public interface WizardStateHandler {
	/**
	 * Both wizards call accepted on finish and canceled after base cancel handling.
	 */
	public void accepted(WizardDialog wizard);
	public void canceled(WizardDialog wizard);
}
