/*
 * Wizard dialog that runs the definition, presentation and calculation link pages in that order
 * over one shared TaxonomyEditInformation stored as a dialog property. Setting the edit
 * information activates the pages in turn and opens the first one that cannot be skipped.
 * performNext and performBack call next() or back() when the current page reports it can be
 * skipped. pageStatusChanged disables the back button when no earlier page is left to return to.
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
 * リンク編集のためのウィザードダイアログです。
 */
public class EditLinkWizardDialog extends WizardDialog {

	/**
	 * 編集情報を保持するためのプロパティの名称です。
	 */
	public static final String EDIT_INFORMATION = "editInformation";

	static {
		// Registers the common Swing resource bundle once when the class is loaded, before any
		// dialog is built.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param owner
	 *            ダイアログのオーナー
	 * @param title
	 *            タイトル
	 * @param editManager
	 *            編集マネージャ
	 * @param editorView
	 *            編集ウィンドウ
	 */
	public EditLinkWizardDialog(Frame owner, String title,
			TaxonomyEditManager editManager, EditorView editorView) {
		super(owner, title);
		// This order of adding pages is the index order that setEditInformation and
		// pageStatusChanged walk.
		addWizardPage(new EditDefinitionLinkWizardPage(
				this, editManager, editorView));
		addWizardPage(new EditPresentationLinkWizardPage(
				this, editManager, editorView));
		addWizardPage(new EditCalculationLinkWizardPage(
				this, editManager, editorView));
	}

	/**
	 * 終了時の処理Dummy。
	 */
	protected void performFinish() {
	}

	/**
	 * 戻る時の処理
	 */
	protected void performBack() {
		// Only pages derived from AddLinkWizardPageBase can ask to be passed; any other page never
		// triggers back() here.
		if (currentPage instanceof AddLinkWizardPageBase &&
				((AddLinkWizardPageBase)currentPage).canSkip()) {
			back();
		}
	}

	/**
	 * 次へ進める時の処理
	 */
	protected void performNext() {
		if (currentPage instanceof AddLinkWizardPageBase &&
				((AddLinkWizardPageBase)currentPage).canSkip()) {
			next();
		}
	}

	/**
	 * 編集情報を返します。
	 * 
	 * @return 編集情報
	 */
	public TaxonomyEditInformation getEditInformation() {
		return (TaxonomyEditInformation) getProperty(EDIT_INFORMATION);
	}

	/**
	 * {@inheritDoc}
	 */
	public void pageStatusChanged(WizardPage page) {
		super.pageStatusChanged(page);
		boolean skippable = false;
		// Walks backwards from the page before the current one and stops at the first page that is
		// not an AddLinkWizardPageBase or cannot be skipped; skippable then means a page to go
		// back to exists. Example: on index 2, if page 1 cannot be skipped the loop stops there
		// and back stays as the base class left it; if pages 1 and 0 both can be skipped, or the
		// current index is 0 and the loop never runs, back is disabled.
		int currentIndex = getIndexOf(currentPage);
		for (int i = currentIndex - 1; i >= 0; i--) {
			WizardPage p = getWizardPage(i);
			if (!(p instanceof AddLinkWizardPageBase)) {
				skippable = true;
				break;
			}
			if (!((AddLinkWizardPageBase)p).canSkip()) {
				skippable = true;
				break;
			}
		}
		if (!skippable) {
			backButton.setEnabled(false);
		}
	}
 
	/**
	 * 編集情報を編集ダイアログに設定します。
	 * 
	 * @param editInfo 編集情報
	 */
	public void setEditInformation(TaxonomyEditInformation editInfo) {
		// Each page is activated before canSkip is asked, because the definition page computes its
		// skip state during activation.
		setProperty(EDIT_INFORMATION, editInfo);
		int count = getWizardPageCount();
		for (int i = 0; i < count; i++) {
			WizardPage page = getWizardPage(i);
			if (page instanceof AddLinkWizardPageBase) {
				AddLinkWizardPageBase p = (AddLinkWizardPageBase)page;
				p.activated();
				if (!p.canSkip()) {
					selectPage(i);
					return;
				}
			}
		}
		// Reached when every link page can be skipped; the first page is shown anyway.
		selectPage(0);
	}
}
