/*
 * Builds a two-page wizard that shows the base context settings first and then dimension member
 * selection, in the order the pages are added. Each page's movedToNext stores its results as
 * dialog properties, and the getters here cast those properties back. They carry values only after
 * the user has passed the matching page.
 */
package com.belnonex.xml.xbrl.tool.dimension.context.wizard;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Frame;

import org.w3c.dom.DocumentFragment;

public class CreateDimensionContextWizardDialog extends WizardDialog {
	
	public CreateDimensionContextWizardDialog(Frame frame, String title, Instance instance, EditorView editor, PrimaryItem primaryItem) {
		super(frame, title);
		BaseContextEditWizardPage basePage = new BaseContextEditWizardPage(this, instance, editor);
		DimensionSelectionWizardPage dimPage = new DimensionSelectionWizardPage(this, instance, editor, primaryItem);
		
		addWizardPage(basePage);
		addWizardPage(dimPage);
	}
	
	public Context getBaseContext() {
		return (Context)getProperty(BaseContextEditWizardPage.KEY_BASE_CONTEXT);
	}
	
	public boolean isCreateInstantAndDurationContext() {
		// Unboxes the Boolean that the base page stored when the user moved forward.
		return ((Boolean)getProperty(BaseContextEditWizardPage.KEY_CREATE_INSTANT_AND_DURATION_CONTEXT)).booleanValue();
	}
	
	/**
	 * Does nothing; the results stay in the dialog properties, where callers read them through the
	 * getters.
	 */
	protected void performFinish() {
	}
	
	public DocumentFragment[] getSegmentDocumentFragments() {
		return (DocumentFragment[])getProperty(DimensionSelectionWizardPage.KEY_SEGMENT_DOCUMENT_FRAGMENTS);
	}
	
	public DocumentFragment[] getScenarioDocumentFragments() {
		return (DocumentFragment[])getProperty(DimensionSelectionWizardPage.KEY_SCENARIO_DOCUMENT_FRAGMENTS);
	}
}
