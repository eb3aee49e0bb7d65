/*
 * Wizard page that edits the label links for the target element declaration through a
 * LabelLinkEditPanel wrapped in a FormValidationResultPanel. Activation prepares the label
 * manipulations in the shared edit information, loads them into the panel and validates. Both
 * panel changes and validation results call updateStatus so the dialog re-reads isCompleted.
 * Moving forward is refused until validation passes, after which the panel writes its edits back
 * and closes its label search dialog. Like the element declaration page, it counts as skippable
 * when an existing declaration is targeted.
 */
package com.belnonex.xml.xbrl.preparer.edit.wizard;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.edit.panel.LabelLinkEditPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ラベルの定義を行うウィザードページです。
 */
public class CreateLabelWizardPage extends AddLinkWizardPageBase
		implements FormValidationHandler {

	/**
	 * 検証パネルです。
	 */
	private FormValidationResultPanel resultPanel;

	/**
	 * ラベル編集パネルです。
	 */
	private LabelLinkEditPanel labelLinkPanel;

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
	public CreateLabelWizardPage(WizardDialog wizardDialog,
			TaxonomyEditManager editManager) {
		super(wizardDialog, "ラベルの定義", editManager);
		// The page title passed to the constructor is replaced by the resource label for
		// wizardLabelLink when one exists; a null lookup keeps the default title.
		String displayLabel = editManager.getResourceManager()
				.getDisplayLabel("wizardLabelLink");
		if (displayLabel != null) {
			name = displayLabel;
		}
		labelLinkPanel = new LabelLinkEditPanel(editManager);
		labelLinkPanel.addChangeListener(new ChangeListener() {
			/**
			 * {@inheritDoc}
			 */
			public void stateChanged(ChangeEvent e) {
				updateStatus();
			}
		});
		resultPanel = new FormValidationResultPanel(labelLinkPanel);

		labelLinkPanel.addFormValidationHandler(this);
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
		// For a new declaration that has no target yet, old label manipulations are dropped and
		// the label edit manager adds a fresh set, so labels from an earlier pass are not carried
		// over.
		if (editInfo.isNewElementDecl() && editInfo.getTargetElementDecl() == null) {
			editInfo.removeAllLabelLinkManipulations();
			getEditManager().getLabelEditManager()
					.addLabelLinkManipulationInformation(editInfo);
		}
		labelLinkPanel.initialize(getEditInformation());
		labelLinkPanel.validateForms();
		updateStatus();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean movedToNext() {
		// Validation runs before validated is read so the check can cover the current form
		// contents; an invalid form keeps the user on this page and nothing is written back.
		labelLinkPanel.validateForms();
		if (!validated) {
			return false;
		}
		// Edits are copied into the edit information only after a successful check, and the label
		// search dialog is disposed once the page is left forward.
		labelLinkPanel.updateEditInformation();
		labelLinkPanel.disposeLabelSearchDialog();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCompleted() {
		return canSkip() || validated;
	}

	/**
	 * {@inheritDoc}
	 */
	public void formValidated(FormValidationEvent fve) {
		// NO_ERROR alone marks the page valid; updateStatus then lets the dialog re-read
		// isCompleted.
		validated = (fve.getErrorLevel() == FormValidationEvent.NO_ERROR);
		updateStatus();
	}

	/**
	 * 状態をウィザードダイアログに通知します。
	 */
	public void updateStatus() {
		getWizardDialog().pageStatusChanged(this);
	}

	/**
	 * 次の編集が必要ない場合にtrueを返します。
	 * 
	 * @return 次の編集が必要ない場合は true、必要な場合は false
	 */
	public boolean canSkip() {
		TaxonomyEditInformation editInfo = getEditInformation();
		if (editInfo != null) {
			// Skippable only for an existing, already chosen declaration; false when there is no
			// edit information.
			return !editInfo.isNewElementDecl() &&
					editInfo.getTargetElementDecl() != null;
		}
		return false;
	}
}
