/*
 * Wraps a base-context editing panel as a wizard page whose completion follows the panel's own
 * form validation. Each validation event sets the completed flag and asks the owning wizard dialog
 * to recheck the page, and activated() triggers a fresh validation each time the page is shown. On
 * moving forward the page builds a Context and reads the instant-and-duration choice, then stores
 * both as dialog properties under the two public keys, from which the wizard dialogs read them
 * back.
 */
package com.belnonex.xml.xbrl.tool.dimension.context.wizard;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.context.BaseContextEditPanel;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;

public class BaseContextEditWizardPage extends AbstractWizardPage {
	
	/**
	 * Both keys name dialog properties that movedToNext writes and that the dialogs' getters read
	 * through these same constants.
	 */
	public static final String KEY_BASE_CONTEXT = "baseContext";
	
	public static final String KEY_CREATE_INSTANT_AND_DURATION_CONTEXT = 
		"createInstantAndDurationContext";
	
	private BaseContextEditPanel ctxPanel = new BaseContextEditPanel();
	/**
	 * Starts false and changes only in the validation handler, so the page counts as incomplete
	 * until the first validation has run.
	 */
	private boolean completed;
	private FormValidationResultPanel resultPanel;
	
	static {
		// Runs at class load, before any constructor, so the createMessage call inside the super
		// call can resolve its key.
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}
	
	public BaseContextEditWizardPage(WizardDialog wizDlg, Instance instance, EditorView editor) {
		super(wizDlg, MessageCreator.createMessage(
				"xbrldimension.labelEditBaseContext"));
		ctxPanel.setInstance(instance);
		ctxPanel.setEditorView(editor);
		resultPanel = new FormValidationResultPanel(ctxPanel);
		resultPanel.setFocusCycleRoot(true);
		ctxPanel.addFormValidationHandler(new FormValidationHandler() {
			public void formValidated(FormValidationEvent ev) {
				// -1 means the form validated without errors
				completed = ev.getErrorLevel() == FormValidationEvent.NO_ERROR;
				getWizardDialog().pageStatusChanged(BaseContextEditWizardPage.this);
			}
		});
	}
	
	public void activated() {
		// Validating first makes completed reflect the current form before the user does anything
		// on the page.
		ctxPanel.validateForms();
		ctxPanel.initializeFocus();
	}
	
	public boolean isCompleted() {
		return completed;
	}
	
	public boolean movedToNext() {
		// Always returns true, so this page never refuses a forward move; completeness is gated
		// only by isCompleted.
		Context ctx = ctxPanel.createContext();
		getWizardDialog().setProperty(KEY_BASE_CONTEXT, ctx);
		
		Boolean createIandD = ctxPanel.isCreateInstantAndDurationContext();
		getWizardDialog().setProperty(KEY_CREATE_INSTANT_AND_DURATION_CONTEXT, createIandD);
		
		return true;
	}
	
	public Component getComponent() {
		return resultPanel;
	}
	
	public void setPeriodType(short periodType, boolean adjustDate) {
		ctxPanel.setPeriodType(periodType, adjustDate);
	}
}
