/*
 * Runs a wizard with only the base context page, preset to the given period type with date
 * adjustment on. It exposes the context and the instant-and-duration flag that the page stores
 * when the user moves forward.
 */
package com.belnonex.xml.xbrl.tool.dimension.context.wizard;

import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Frame;

public class DimensionContextBaseSettingWizardDialog extends WizardDialog {
	
	public DimensionContextBaseSettingWizardDialog(Frame frame, String title, Instance instance, EditorView editor, short periodType) {
		super(frame, title);
		BaseContextEditWizardPage basePage = new BaseContextEditWizardPage(this, instance, editor);
		basePage.setPeriodType(periodType, true);
		addWizardPage(basePage);
	}
	
	public Context getBaseContext() {
		return (Context)getProperty(BaseContextEditWizardPage.KEY_BASE_CONTEXT);
	}
	
	public boolean isCreateInstantAndDurationContext() {
		return ((Boolean)getProperty(BaseContextEditWizardPage.KEY_CREATE_INSTANT_AND_DURATION_CONTEXT)).booleanValue();
	}
	
	/**
	 * Empty; callers read the results through the two getters.
	 */
	protected void performFinish() {
	}
}
