/*
 * Wizard page for changing definition links, using a RelationLinkAddPanel given the code 3 and
 * constraint 4. Its roles are derived from the target presentation roles by the edit manager. On
 * activation it also caches whether the edit information holds any relation link manipulation with
 * link type 3. If none does, the page counts as skippable and can be completed or left without a
 * clean validation. Validation results from the panel set the validated flag and prompt the dialog
 * to refresh the page status.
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
 * 定義リンクの定義を行うウィザードページです。
 */
public class EditDefinitionLinkWizardPage extends AddLinkWizardPageBase
		implements FormValidationHandler {

	/**
	 * 検証パネルです。
	 */
	private FormValidationResultPanel resultPanel;

	/**
	 * リンクの編集状態が正常かどうかを表します。
	 */
	private boolean validated = false;

	/**
	 * これがtrueのとき、リンク編集が無くても次のページを表示します。
	 */
	private boolean skippable = false;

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
	public EditDefinitionLinkWizardPage(WizardDialog wizardDialog,
			TaxonomyEditManager editManager, EditorView editorView) {
		super(wizardDialog, "定義リンクの変更", editManager);
		relationLinkPanel = new RelationLinkAddPanel(editManager,
				(short) 3);
		relationLinkPanel.setConstraint(4);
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
		// 定義リンクについては表示リンクからロールを導出する
		TaxonomyEditInformation editInfo = getEditInformation();
		getEditManager()
				.getDefinitionLinkRolesFromPresentationXLinkRoles(
						editInfo.getTaxonomySet(),
						editInfo.getTargetXLinkRoles());

		// These derived roles both initialize the panel and bound where root links may be created,
		// with the same code 3 used for the panel.
		String[] roles = getEditManager()
				.getDefinitionLinkRolesFromPresentationXLinkRoles(
						editInfo.getTaxonomySet(),
						editInfo.getTargetXLinkRoles());
		relationLinkPanel.initialize(getEditInformation(), roles);
		relationLinkPanel.setRootRelationLinkCreationAllowedRoles(
				getRootLinkCreationAllowedRoles(
						(short) 3, roles));
		// The skip state is cached after the panel is initialized, and canSkip only reads this
		// cache, so it stays as computed at the last activation until the page is activated again.
		skippable = getCanSkip();
		relationLinkPanel.validateForms();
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
	public void movedToBack() {
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean movedToNext() {
		relationLinkPanel.validateForms();
		// Validation still runs when the page is skippable, but either the cached skip state or a
		// clean validation lets the user move on.
		if (canSkip() || validated) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getComponent() {
		return resultPanel;
	}

	/**
	 * この次へ進むことが可能かどうかを返します。
	 * 
	 * @return この次へ進むことが可能ならtrue
	 */
	public boolean canSkip() {
		return skippable;
	}

	/**
	 * この次へ進むことが可能かどうかを計算します。
	 * 
	 * @return この次へ進むことが可能ならtrue
	 */
	public boolean getCanSkip() {
		// Scans every relation link manipulation for link type 3, the same code the panel was
		// created with. Example: types 1, 3 return false at the second entry; types 1, 2 or an
		// empty list return true; no edit information returns false.
		TaxonomyEditInformation editInfo = getEditInformation();
		if (editInfo != null) {
			int count = editInfo.getRelationLinkManipulationCount();
			for (int i = 0; i < count; i++) {
				if (editInfo.getRelationLinkManipulation(i)
						.getLinkType() == 3) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void formValidated(FormValidationEvent fve) {
		this.validated = (fve.getErrorLevel() == FormValidationEvent.NO_ERROR);
		getWizardDialog().pageStatusChanged(this);
	}
}
