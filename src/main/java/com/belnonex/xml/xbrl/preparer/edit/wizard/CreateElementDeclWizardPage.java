/*
 * Wizard page that defines one element declaration. On activation it makes sure the shared edit
 * information has a target declaration, calling TaxonomyEditUtils.createNewElementDecl when none
 * is set. It then loads that declaration and its schema into an ElementDeclEditPanel, which is
 * wrapped in a FormValidationResultPanel for display. The panel reports validation back through
 * formValidated, which sets the completion flag and asks the dialog to refresh the page state.
 * Moving on writes the panel's values back into the declaration.
 */
package com.belnonex.xml.xbrl.preparer.edit.wizard;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.edit.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.TaxonomyEditUtils;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;

import java.awt.Component;

/**
 * 要素宣言の定義を行うウィザードページです。
 */
public class CreateElementDeclWizardPage extends AddLinkWizardPageBase
		implements FormValidationHandler {

	/**
	 * 検証パネルです。
	 */
	private FormValidationResultPanel resultPanel;

	/**
	 * 要素宣言編集パネルです。
	 */
	private ElementDeclEditPanel elementDeclPanel;

	/**
	 * 編集情報が正常かどうかを表します。
	 */
	private boolean validated = false;

	/**
	 * コンストラクタです。
	 * 
	 * @param wizardDialog
	 *            ダイアログ
	 * @param editManager
	 *            編集マネージャ
	 */
	public CreateElementDeclWizardPage(WizardDialog wizardDialog,
			TaxonomyEditManager editManager) {
		super(wizardDialog, "要素宣言の定義", editManager);
		elementDeclPanel = new ElementDeclEditPanel(editManager);

		resultPanel = new FormValidationResultPanel(elementDeclPanel);

		// Registering this page as handler is what keeps validated in step with the panel; without
		// it isCompleted would stay false unless canSkip holds.
		elementDeclPanel.addFormValidationHandler(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getComponent() {
		return resultPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	public void activated() {
		if (getEditInformation() == null) {
			return;
		}
		TaxonomyEditInformation editInfo = getEditInformation();
		if (editInfo.getTargetElementDecl() == null) {
			// Runs only when no target is set; the getTargetElementDecl call below then reads
			// whatever this call leaves on editInfo.
			TaxonomyEditUtils.createNewElementDecl(editInfo);
		}
		elementDeclPanel.setElementDecl(editInfo.getTargetElementDecl());
		elementDeclPanel.setXmlSchema(editInfo.getTargetSchema());
		// Validating right after loading lets formValidated set validated for the values just
		// loaded.
		elementDeclPanel.validateForms();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean movedToNext() {
		// Copies the panel's edits into the target declaration and always allows the move;
		// validated is not rechecked here.
		elementDeclPanel.updateElementDecl();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCompleted() {
		return canSkip() || validated;
	}

	/**
	 * 次の編集が必要ない場合にtrueを返します。
	 * 
	 * @return 次の編集が必要ない場合は true、必要な場合は false
	 */
	public boolean canSkip() {
		TaxonomyEditInformation editInfo = getEditInformation();
		if (editInfo != null) {
			// True only for an existing declaration: a new declaration, or no target at all, must
			// be edited on this page; with no edit information the result is false.
			return !editInfo.isNewElementDecl() &&
					editInfo.getTargetElementDecl() != null;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void formValidated(FormValidationEvent fve) {
		// Only NO_ERROR counts as valid; any other level clears the flag before the dialog is told
		// to recompute the page state.
		validated = (fve.getErrorLevel() == FormValidationEvent.NO_ERROR);
		getWizardDialog().pageStatusChanged(this);
	}
}
