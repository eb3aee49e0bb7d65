/*
 * Wizard dialog that runs the element selection, label, element declaration and three link-adding
 * pages in a fixed order. The pages share one TaxonomyEditInformation through the EDIT_INFORMATION
 * property, which every AddLinkWizardPageBase reads. setEditInformation stores that object and
 * opens at the first link page that cannot be skipped. Back and next steps call back() or next()
 * once more on a link page whose canSkip is true. The finish button stays disabled on every page
 * except the last.
 */
package com.belnonex.xml.xbrl.preparer.edit.wizard;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.wizard.WizardPage;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;

/**
 * リンク追加ウィザードダイアログです．
 */
public class AddLinkWizardDialog extends WizardDialog {

	/**
	 * Property key under which the pages look up the shared edit information.
	 */
	public static final String EDIT_INFORMATION = "editInformation";

	/**
	 * コンストラクタです．
	 * @param parent 親フレームです．
	 * @param title ダイアログタイトルです．
	 * @param editManager 編集マネージャーです．
	 */
	public AddLinkWizardDialog(Frame parent, String title, TaxonomyEditManager editManager, EditorView editorView) {
		super(parent, title);

		// The order of these calls is the page order; the last page added is the only one on which
		// finishing stays enabled.
		addWizardPage(new TargetElementDeclSelectionWizardPage(this, editManager));
		addWizardPage(new CreateLabelWizardPage(this, editManager));
		addWizardPage(new CreateElementDeclWizardPage(this, editManager));
		addWizardPage(new AddDefinitionLinkWizardPage(this, editManager, editorView));
		addWizardPage(new AddPresentationLinkWizardPage(this, editManager, editorView));
		addWizardPage(new AddCalculationLinkWizardPage(this, editManager, editorView));
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardDialog#performFinish()
	 */
	protected void performFinish() {
	}

	protected void performBack() {
		// When the current page is a link page that reports canSkip, back() is called once more.
		if (currentPage instanceof AddLinkWizardPageBase) {
			if (((AddLinkWizardPageBase)currentPage).canSkip()) {
				back();
			}
		}
	}

	protected void performNext() {
		if (currentPage instanceof AddLinkWizardPageBase) {
			if (((AddLinkWizardPageBase)currentPage).canSkip()) {
				next();
			}
		}
	}

	/**
	 * @return 編集情報です．
	 */
	public TaxonomyEditInformation getEditInformation() {
		return (TaxonomyEditInformation)getProperty(EDIT_INFORMATION);
	}

	/**
	 * 編集情報を設定します．スキップできない最初のリンク追加ページを選択して開始します．
	 * @param editInformation 設定する編集情報です．
	 */
	public void setEditInformation(TaxonomyEditInformation editInformation) {

		setProperty(EDIT_INFORMATION, editInformation);

		int pageCount = getWizardPageCount();

		// The definition page's canSkip returns the flag from its last activation, so this loop
		// uses that stored value rather than a fresh check.
		for (int i = 0; i < pageCount; i++) {

			WizardPage page = getWizardPage(i);
			if ((page instanceof AddLinkWizardPageBase)
				&& !((AddLinkWizardPageBase)page).canSkip()) {

				selectPage(i);
				return;
			}
		}
		// Falls back to the first page when every link page can be skipped.
		selectPage(0);
	}

	/**
	 * 最後のページ以外では終了ボタンを無効にします．
	 * @param page ステータスが変更されたページです．
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardDialog#pageStatusChanged(com.belnonex.xml.xbrl.swing.wizard.WizardPage)
	 */
	public void pageStatusChanged(WizardPage page) {

		super.pageStatusChanged(page);
		// Runs after the base update, so it overrides any finish enabling on earlier pages.
		if (currentPage != getWizardPage(getWizardPageCount() - 1)) {
			finishButton.setEnabled(false);
		}
	}

	// 共通リソースの登録
	static {
		// Registers the common Swing resources once, when the class loads.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}
}
