/*
 * Wizard page that adds calculation links for the target chosen earlier in the wizard. activated
 * makes sure the shared edit information holds manipulation information for link type 2 and
 * converts the target presentation roles into calculation roles. It hands both to a
 * RelationLinkAddPanel, which is shown inside a validation result panel. The page registers itself
 * as the panel's validation handler, so formValidated sets completed and tells the dialog to
 * refresh. movedToNext validates again and refuses to advance while errors remain.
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
 * 計算リンク追加用ウィザードのページです．
 */
public class AddCalculationLinkWizardPage extends AddLinkWizardPageBase
	implements FormValidationHandler {

	private FormValidationResultPanel resultPanel;
	private RelationLinkAddPanel addPanel;
	private boolean completed = false;

	/**
	 * コンストラクタです．
	 */
	public AddCalculationLinkWizardPage(
		WizardDialog wizard, TaxonomyEditManager editManager, EditorView editorView) {

		super(wizard, "計算リンクの追加", editManager);

		addPanel = new RelationLinkAddPanel(editManager, (short) 2);
		addPanel.setConstraint(1);

		resultPanel = new FormValidationResultPanel(addPanel);
		addPanel.addFormValidationHandler(this);
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#activated()
	 */
	public void activated() {

		// Nothing is set up until the dialog holds edit information.
		if (getEditInformation() == null) {
			return;
		}

		TaxonomyEditInformation editInfo = getEditInformation();

		// Manipulation information is added only when it is absent, so repeated activations do not
		// add it twice.
		if (!editInfo.containsRelationLinkManipulationInformation((short) 2)) {
			TaxonomyEditUtils.addCalculationLinkManipulationInformation(editInfo);
		}

		// 編集対象のリレーションリンクの情報をセット
		String[] roles = getEditManager().getCalculationXLinkRolesFromPresentationXLinkRoles(
			editInfo.getTaxonomySet(), editInfo.getTargetXLinkRoles());
		addPanel.initialize(getEditInformation(), roles);
		// Only roles for which the edit manager allows a root link are passed as root-capable.
		addPanel.setRootRelationLinkCreationAllowedRoles(
			getRootLinkCreationAllowedRoles((short) 2, roles));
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
		// Validation runs again so that completed reflects the current form before the decision.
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
		// Any error level other than NO_ERROR leaves the page incomplete.
		completed = e.getErrorLevel() == FormValidationEvent.NO_ERROR;
		getWizardDialog().pageStatusChanged(this);
	}
}
