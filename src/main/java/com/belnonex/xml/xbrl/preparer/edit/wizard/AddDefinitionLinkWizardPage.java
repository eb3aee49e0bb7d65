/*
 * Wizard page that adds definition links. It can be skipped when the chosen existing element
 * already anchors a general-special definition link in one of the target roles. activated first
 * computes that skip flag through getCanSkip, and adds manipulation information for link type 3
 * only when the page is not skippable. It then initializes the RelationLinkAddPanel with
 * definition roles derived from the presentation roles, whether or not the page is skippable.
 * canSkip returns the stored flag, and isCompleted and movedToNext accept the page when it is
 * skippable or when the panel last validated without errors.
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
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

/**
 * 定義リンク追加用ウィザードのページです．
 */
public class AddDefinitionLinkWizardPage extends AddLinkWizardPageBase
	implements FormValidationHandler {

	private FormValidationResultPanel resultPanel;
	private RelationLinkAddPanel addPanel;
	private boolean completed; // 作成されたかどうか
	private boolean skippable = false; // スキップ可能かどうか

	/**
	 * コンストラクタです．
	 */
	public AddDefinitionLinkWizardPage(
		WizardDialog wizard, TaxonomyEditManager editManager, EditorView editorView) {

		super(wizard, "定義リンクの追加", editManager);
		addPanel = new RelationLinkAddPanel(editManager, (short) 3);
		addPanel.setConstraint(4);

		resultPanel = new FormValidationResultPanel(addPanel);
		addPanel.addFormValidationHandler(this);
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#activated()
	 */
	public void activated() {

		if (getEditInformation() == null) {
			return;
		}
		// The flag is stored here, so canSkip and the dialog see false before the first activation
		// and the last computed value after it.
		skippable = getCanSkip();
		TaxonomyEditInformation editInfo = getEditInformation();

		if (!skippable) {
			String[] roles = getEditManager().getDefinitionLinkRolesFromPresentationXLinkRoles(
				editInfo.getTaxonomySet(), editInfo.getTargetXLinkRoles());
			if (!editInfo.containsRelationLinkManipulationInformation((short) 3)) {
				// 存在しない場合にのみ追加する
				if (roles.length > 0) {
					// Only the first derived role is used; an empty role array adds nothing.
					TaxonomyEditUtils.addDefinitionLinkManipulationInformation(editInfo, roles[0]);
				}
			}
		}

		// 編集対象のリレーションリンクの情報をセット
		String[] roles = getEditManager().getDefinitionLinkRolesFromPresentationXLinkRoles(
			editInfo.getTaxonomySet(), editInfo.getTargetXLinkRoles());
		// The panel is initialized even on a skippable page, so its form reflects the current
		// target either way.
		addPanel.initialize(getEditInformation(), roles);
		addPanel.setRootRelationLinkCreationAllowedRoles(
			getRootLinkCreationAllowedRoles((short) 3, roles));
		addPanel.validateForms();
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#isCompleted()
	 */
	public boolean isCompleted() {
		// A skippable page counts as complete whatever the form state.
		return canSkip() || completed;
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
		addPanel.validateForms();
		// Example: a skippable page with errors returns true, while a page that cannot be skipped
		// and has errors returns false and stays.
		if (!canSkip() && !completed) {
			return false;
		}
		return true;
	}

	/**
	 * @return スキップ可能な場合はtrueを，そうでない場合falseを返します．
	 * @see com.belnonex.xml.xbrl.preparer.edit.wizard.AddLinkWizardPageBase#canSkip()
	 */
	public boolean canSkip() {
		// activated() で判定された値を返します．
		return skippable;
	}

	/**
	 * @return 定義リンクを作成する際にスキップ可能かどうかの判定を返します．
	 */
	public boolean getCanSkip() {
		// 既存要素宣言を選択しており，その要素宣言をアンカーとする general-special の定義リンクが
		// 対象ロールのいずれかに存在する場合にスキップ可能です．
		TaxonomyEditInformation editInfo = getEditInformation();
		// Without edit information the method falls through to false.
		if (editInfo != null) {
			if (editInfo.isNewElementDecl() || editInfo.getTargetElementDecl() == null) {
				// 新規要素宣言または対象要素なしの場合はスキップ不可
				return false;
			}
			String[] defRoles = getEditManager().getDefinitionLinkRolesFromPresentationXLinkRoles(
				editInfo.getTaxonomySet(), editInfo.getTargetXLinkRoles());
			TaxonomySet ts = editInfo.getTaxonomySet();
			// Roles are checked in order and the first match returns. For example, with roles A
			// and B and the link only in B, the result is true after both are checked; with no
			// match in any role the result is false.
			for (int i = 0; i < defRoles.length; i++) {
				String role = defRoles[i];
				if (ts.getRelationLinkByAnchor((short) 3, editInfo.getTargetElementDecl(),
					RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/general-special") != null) {
					// このロールリンクグループに存在している．
					return true;
				}
			}
		}
		return false;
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
		// Stored for movedToNext and isCompleted, then the dialog is told to refresh its state.
		completed = e.getErrorLevel() == FormValidationEvent.NO_ERROR;
		getWizardDialog().pageStatusChanged(this);
	}
}
