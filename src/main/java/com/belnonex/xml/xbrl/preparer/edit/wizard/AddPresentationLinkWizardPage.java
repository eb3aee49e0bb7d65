/*
 * Wizard page that adds presentation links. It uses the target XLink roles from the edit
 * information directly, rather than deriving them as the calculation and definition pages do. Its
 * RelationLinkAddPanel gets the editor view and runs in MODE_EDIT_ARC_ONLY. activated adds
 * manipulation information for link type 1 when it is absent, initializes the panel, marks
 * root-capable roles and validates. formValidated records whether the form is free of errors and
 * notifies the dialog, and movedToNext refuses to advance while errors remain.
 */
package com.belnonex.xml.xbrl.preparer.edit.wizard;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.edit.panel.RelationLinkAddPanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.TaxonomyEditUtils;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Component;

/**
 * 表示リンク追加用ウィザードのページです．
 */
public class AddPresentationLinkWizardPage extends AddLinkWizardPageBase
	implements FormValidationHandler {

	private FormValidationResultPanel resultPanel;
	private RelationLinkAddPanel addPanel;
	private boolean completed = false;

	/**
	 * コンストラクタです．
	 */
	public AddPresentationLinkWizardPage(
		WizardDialog wizard, TaxonomyEditManager editManager, EditorView editorView) {

		super(wizard, "表示リンクの追加", editManager);
		addPanel = new RelationLinkAddPanel(
			editManager, (short) 1);
		// Only this page's panel receives the editor view; the calculation and definition pages do
		// not set one.
		addPanel.setEditorView(editorView);

		addPanel.setMode(RelationLinkAddPanel.MODE_EDIT_ARC_ONLY);

		resultPanel = new FormValidationResultPanel(addPanel);
		addPanel.addFormValidationHandler(this);
	}

	public void activated() {

		if (getEditInformation() == null) {
			return;
		}
		TaxonomyEditInformation editInfo = getEditInformation();

		// Added only when absent, so repeated activations do not duplicate it.
		if (!editInfo.containsRelationLinkManipulationInformation((short) 1)) {
			TaxonomyEditUtils.addPresentationLinkManipulationInformation(editInfo);
		}

		// The same role array feeds both the panel and the root-role filter below.
		addPanel.initialize(getEditInformation(), editInfo.getTargetXLinkRoles());
		addPanel.setRootRelationLinkCreationAllowedRoles(
			getRootLinkCreationAllowedRoles((short) 1, editInfo.getTargetXLinkRoles()));
		addPanel.validateForms();
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#isCompleted()
	 */
	public boolean isCompleted() {
		return completed;
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#movedToBack()
	 */
	public void movedToBack() {
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#movedToNext()
	 */
	public boolean movedToNext() {
		// Validates again before reading completed, so edits made since the last check count.
		addPanel.validateForms();
		if (!completed) {
			return false;
		}
		return true;
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#getComponent()
	 */
	public Component getComponent() {
		return resultPanel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationHandler#formValidated(com.belnonex.xml.xbrl.swing.form.FormValidationEvent)
	 */
	public void formValidated(FormValidationEvent e) {
		completed = e.getErrorLevel() == FormValidationEvent.NO_ERROR;
		getWizardDialog().pageStatusChanged(this);
	}
}
