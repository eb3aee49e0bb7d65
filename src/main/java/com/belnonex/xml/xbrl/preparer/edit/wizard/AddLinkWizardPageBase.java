/*
 * Base for the link-adding wizard pages. It keeps the edit manager and reads the shared edit
 * information from the dialog's EDIT_INFORMATION property. canSkip reports false unless a subclass
 * overrides it. It also filters roles down to those where the manager allows a root relation link.
 */
package com.belnonex.xml.xbrl.preparer.edit.wizard;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * リンク追加用ウィザードページの基底クラスです．
 */
public abstract class AddLinkWizardPageBase extends AbstractWizardPage {

	private TaxonomyEditManager editManager;

	/**
	 * コンストラクタです．
	 */
	public AddLinkWizardPageBase(WizardDialog wizard, String title, TaxonomyEditManager manager) {
		super(wizard, title);

		this.editManager = manager;
	}

	/**
	 * @return 現在の編集情報です．このウィザードページではこの編集情報を利用し，情報を更新します．
	 */
	public TaxonomyEditInformation getEditInformation() {
		// Nothing is cached; each call asks the dialog for the property.
		return (TaxonomyEditInformation)getWizardDialog().getProperty(AddLinkWizardDialog.EDIT_INFORMATION);
	}

	/**
	 * @return スキップ可能な場合はtrueを，そうでない場合falseを返します．
	 */
	public boolean canSkip() {
		return false;
	}

	/**
	 * @return 編集マネージャーです．
	 */
	public TaxonomyEditManager getEditManager() {
		return editManager;
	}

	/**
	 * 編集情報に対してXLINKロールを指定してルートになれるかどうかのロールセットを返します．
	 * @param linkType リンクタイプです．
	 * @param roles 対象のXLINKロールです．
	 * @return 作成可能なルートロールセットを作成して返します．roles がnullの場合は nullを返します．
	 * @see com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager#allowsRootRelationLinkCreation(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, short, java.lang.String)
	 */
	protected Set getRootLinkCreationAllowedRoles(short linkType, String[] roles) {

		// Null roles give null and an empty array gives an empty set. The edit information must be
		// set, since its taxonomy set is read for each role.
		if (roles != null) {
			Set set = new HashSet(roles.length);
			for (int i = 0; i < roles.length; i++) {
				String role = roles[i];
				if (getEditManager().allowsRootRelationLinkCreation(getEditInformation().getTaxonomySet(), linkType, role)) {
					set.add(role);
				}
			}
			return set;
		}
		else {
			return null;
		}
	}
}
