/*
 * Wizard page for changing presentation links through a RelationLinkAddPanel given the code 1 and
 * constraint 3, which also receives the editor view. Unlike the calculation and definition pages,
 * it works on the target XLink roles as they are. Those roles are used both for initializing the
 * panel and for deciding where root links may be created. The panel's validation results set the
 * completion flag and prompt a page status refresh. isCompleted and movedToNext look only at
 * validated, so a clean validation is needed to finish or move on.
 */
package com.belnonex.xml.xbrl.preparer.edit.wizard;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.edit.panel.RelationLinkAddPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Component;

/**
 * 表示リンクの定義を行うウィザードページです。
 */
public class EditPresentationLinkWizardPage extends AddLinkWizardPageBase
		implements FormValidationHandler {

	/**
	 * リンクの編集状態が正常かどうかを表します。
	 */
	private boolean validated = false;

	/**
	 * 検証パネルです。
	 */
	private FormValidationResultPanel resultPanel;

	/**
	 * リンク編集パネルです。
	 */
	private RelationLinkAddPanel relationLinkPanel;

	/**
	 * コンストラクタです。
	 * 
	 * @param wizardDialog
	 *            ダイアログ
	 * @param editManager
	 *            編集マネージャ
	 * @param editorView
	 *            編集ウィンドウ
	 */
	public EditPresentationLinkWizardPage(WizardDialog wizardDialog,
			TaxonomyEditManager editManager, EditorView editorView) {
		super(wizardDialog, "表示リンクの変更", editManager);
		relationLinkPanel = new RelationLinkAddPanel(editManager,
				(short) 1);
		// The editor view is handed to the panel only on this page.
		relationLinkPanel.setEditorView(editorView);
		relationLinkPanel.setConstraint(3);
		resultPanel = new FormValidationResultPanel(relationLinkPanel);

		relationLinkPanel.addFormValidationHandler(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public void activated() {
		if (getEditInformation() == null) {
			return;
		}
		TaxonomyEditInformation editInfo = getEditInformation();
		// The panel starts from the target XLink roles; the same roles, with code 1, bound where
		// root links may be created.
		relationLinkPanel.initialize(getEditInformation(),
				editInfo.getTargetXLinkRoles());
		relationLinkPanel.setRootRelationLinkCreationAllowedRoles(
				getRootLinkCreationAllowedRoles(
						(short) 1,
						editInfo.getTargetXLinkRoles()));
		// Fires formValidated, so validated and the dialog's page status reflect the links just
		// loaded.
		relationLinkPanel.validateForms();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCompleted() {
		return validated;
	}

	/**
	 * {@inheritDoc}
	 */
	public void movedToBack() {
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean movedToNext() {
		// Rechecks the forms; the move is refused until the last reported error level is NO_ERROR.
		relationLinkPanel.validateForms();
		if (!validated) {
			return false;
		}
		return true;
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
	public void formValidated(FormValidationEvent fve) {
		this.validated = (fve.getErrorLevel() == FormValidationEvent.NO_ERROR);
		getWizardDialog().pageStatusChanged(this);
	}
}
