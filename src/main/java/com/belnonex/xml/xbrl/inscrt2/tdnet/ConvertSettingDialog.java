/*
 * Builds and runs a modal wizard that asks which pattern-specific linkbases to use for the cash
 * flow statements added when converting existing XBRL data to the EDINET format. Control starts at
 * loadTaxonomySet, which imports the schemas and linkbases in the background and only then calls
 * buildUi on the Swing event thread. buildUi creates one PatternLinkbasePanel per sheet and fills
 * them through setSheetPanel before the page title, preview tree and validation are first updated.
 * Each checkbox change or page move re-runs updateTreePanel and validateCurrentSheet, whose
 * validation event drives hasError and the Next button. Finishing the last page sets isOK, which
 * getSelectedLinkbaseSystemIDs requires before it returns anything.
 */
package com.belnonex.xml.xbrl.inscrt2.tdnet;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetBaseTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetLinkbaseFileSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetRelationTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetStatementLinkbasePattenSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.StandardTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.AllPatternLinkbasesLoader;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.FormValidationPanelContainer;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.CardLayoutEx;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.ControlPanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.PatternLinkbasePanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.PatternWizard;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.RedUnderlineCheckBox;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbaseCombination;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbaseCombinationTreePanel;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbasePatternUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * EDINET形式TDnet指定形式XBRLデータ変換処理。EDINET形式変更設定画面。
 *
 */
public class ConvertSettingDialog extends JDialog implements ChangeListener,
			PatternWizard {

	// 上部のタイトルラベル
	JLabel pageLabel;
	// ウィザードページの表示パネル
	JPanel cardPanel = new JPanel();
	// コントロールパネル
	ControlPanel controlPanel = null;
	// 表示パネルのコンテナ
	FormValidationPanelContainer panelContainer;
	// ウィザードパネル
	CardLayoutEx cardLayout = null;
	// シートのパネル
	PatternLinkbasePanel[] sheetPanels = null;
	// ツリーパネル
	JPanel previewPanel;
	// パターン別リンクベースの表示ツリー
	LinkbaseCombinationTreePanel treePanel = new LinkbaseCombinationTreePanel(
			(short) 1);
	// スプリットパネル
	JSplitPane splitPane = new JSplitPane();

	// タクソノミ非同期ロード
	AllPatternLinkbasesLoader loader;
	// パターン別リンクベースインポート
	TaxonomySet patternTaxonomySet;
	// EDINETタクソノミ
	EdinetTaxonomy taxonomyManager = null;
	// 既存XBRLインスタンス文書情報
	private ExistingInformationModel existingInformationModel;
	// エラーがある?
	boolean hasError;
	// OKボタンが押された?
	private boolean isOK = false;
	// Divider の位置
	int dividerPos = -1;
	// シートの数
	int panelCount = 0;
	// 連結キャッシュフロー計算書を追加?
	boolean addConsCFflag = false;
	// 個別キャッシュフロー計算書を追加?
	boolean addNonConsCFflag = false;

	/**
	 * コンストラクタ。
	 *
	 * @param owner フレーム
	 * @param loader A TDnet非同期ロード
	 * @param taxonomy A TDnetタクソノミ
	 * @param info 既存XBRLインスタンス文書情報。
	 * @param dlg キャッシュフロー計算書追加ダイアログ
	 *
	 * @exception Exception
	 */
public ConvertSettingDialog(Frame owner, AllPatternLinkbasesLoader loader,
		StandardTaxonomy taxonomy, ExistingInformationModel info,
		CashFlowChangeDialog dlg) throws Exception {
	// ダイアログ
	super(owner, "EDINET形式のXBRLデータへ変換", true);
	// タクソノミ非同期ロード
	this.loader = loader;
	// タクソノミ
	this.taxonomyManager = taxonomy.getEdinetTaxonomy();
	// 既存XBRLインスタンス文書情報
	this.existingInformationModel = info;
	// 連結キャッシュフロー計算書を追加?
	this.addConsCFflag = dlg.isAddConsCF();
	// 個別キャッシュフロー計算書を追加?
	this.addNonConsCFflag = dlg.isAddNonConsCF();
	// シート数
	int panelCount = dlg.getPanelCount();
	// シート
	this.sheetPanels = new PatternLinkbasePanel[panelCount];
	// ウィザードパネル
	this.cardLayout = new CardLayoutEx(panelCount);
}

/**
 * 画面作成。
 */
private void buildUi() {
	// コントロールパネル
	this.controlPanel = new ControlPanel(this);
	// コンテナ
	Container c = new Container();
	// A plain Container with a BorderLayout holds the controls; it is not added to the dialog in
	// this method.
	c.setLayout(new BorderLayout());
	// ラベル
	this.pageLabel = new JLabel();
	this.pageLabel.setOpaque(true);
	this.pageLabel.setPreferredSize(new Dimension(100, 30));
	// The title label takes the option-pane font from the look and feel, so it matches the font
	// used in message dialogs.
	FontUIResource font = (FontUIResource) UIManager.get("OptionPane.font");
	this.pageLabel.setFont(font);
	this.pageLabel.setForeground(Color.blue);
	Border border = BorderFactory.createRaisedBevelBorder();
	this.pageLabel.setBorder(border);
	Color color = this.pageLabel.getBackground();
	// The background is made one step brighter than the label's default so the raised title bar
	// stands out from the content below.
	this.pageLabel.setBackground(color.brighter());
	// 表示パネルコンテナ
	this.panelContainer = new FormValidationPanelContainer();
	// The container reports each validation result here; the handler keeps the Next button in step
	// with the current sheet's state.
	this.panelContainer.addFormValidationHandler(new FormValidationHandler() {

		@Override
		public void formValidated(FormValidationEvent e) {
			// Error events in this class are built with level 0, while the success event uses the
			// constructor without a level. So level 0 is read as an error, and the Next button is
			// disabled while it holds.
			hasError = (e.getErrorLevel() == 0);
			controlPanel.setNextButtonEnabled(!hasError);
			controlPanel.updateControlPanel();
		}

	});
	// 表示パネル
	this.cardPanel.setLayout(this.cardLayout);
	// The empty 15-pixel border keeps the sheet contents away from the split pane edges.
	Border border1 = BorderFactory.createEmptyBorder(15, 15, 15, 15);
	this.cardPanel.setBorder(border1);

	// シートを作成
	for (int i = 0; i < this.sheetPanels.length; i++) {
		// One panel is created per slot allocated in the constructor from the cash flow dialog's
		// sheet count. Slots are filled in order, so card index i and sheetPanels[i] are the same
		// page.
		this.sheetPanels[i] = new PatternLinkbasePanel();
		// Registering this dialog as the listener routes every checkbox change on the sheet to
		// stateChanged, which refreshes the preview and re-validates.
		sheetPanels[i].setChangeListener(this);
		// Cards are named "wiz1", "wiz2" and so on. Their add order matters because
		// updatePageTitle looks up the card component by the layout's current index.
		this.cardPanel.add(sheetPanels[i], "wiz" + (i + 1));
	}

	// The preview panel wraps the shared tree panel, whose taxonomy set was already given to it by
	// the load callback before buildUi runs.
	this.previewPanel = new JPanel(new BorderLayout());
	Border b = BorderFactory.createTitledBorder("プレビュー");
	this.previewPanel.setBorder(b);
	this.previewPanel.add(treePanel);

	// The split pane built here replaces the one made in the field initializer; only this instance
	// is added to the container.
	this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, cardPanel,
			previewPanel);
	// 表示ツリーの表示幅
	this.treePanel.setPreferredSize(new Dimension(200, 200));
	// The minimum width of 50 lets the user drag the divider far to the right without the tree
	// blocking it.
	this.treePanel.setMinimumSize(new Dimension(50, 200));

	this.panelContainer.setLayout(new BorderLayout());
	this.panelContainer.add(splitPane, BorderLayout.CENTER);

	// The result panel wraps the container, so validation messages sent to panelContainer appear
	// around the sheets.
	FormValidationResultPanel validationResultPanel = new FormValidationResultPanel(
			this.panelContainer);

	// The title sits at the top and the Back/Next/Cancel controls at the bottom. The validation
	// panel is added without a constraint, so BorderLayout places it in the centre.
	getContentPane().add(pageLabel, BorderLayout.NORTH);
	getContentPane().add(validationResultPanel);
	getContentPane().add(controlPanel, BorderLayout.SOUTH);

	// シートの設定
	this.setSheetPanel();

	// The first page's title, preview tree, divider and validation are set here; later pages get
	// the same steps from next and previous.
	this.updatePageTitle();
	this.updateTreePanel();
	this.updatePreviewDivider();
	this.validateCurrentSheet();
	// validateForms runs the container's own form checks after validateCurrentSheet has posted the
	// pattern check result.
	this.panelContainer.validateForms();
	// Closing with the window button disposes the dialog and leaves isOK false, the same result as
	// cancel.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	// There is no earlier page on the first sheet, so Back starts disabled.
	this.controlPanel.setBackEnabled(false);
}

/**
 * ウィザード設定のパネルの状態を変更する。
 *
 * @param e ChangeEvent
 */
@Override
public void stateChanged(ChangeEvent e) {
	// Rebuilding the tree first matters: validateCurrentSheet inspects the tree's nodes for the
	// current checkbox selection.
	this.updateTreePanel();
	this.validateCurrentSheet();

	// Panel changes may re-enable the Back button through the control panel, so it is disabled
	// again while on the first sheet.
	if (isFirst()) {
		// Backボタンは無効にする
		this.controlPanel.setBackEnabled(false);
	}
}

/**
 * ウィザードをキャンセルする。 
 */
@Override
public void cancel() {
	// Cancelling leaves isOK false, so callers get null from getSelectedLinkbaseSystemIDs.
	dispose();
}

/**
 * エラーの確認。
 * 
 * @return エラーがある?
 */
public boolean hasError() {
	// Holds the result of the latest validation event; true means the current sheet failed its
	// check.
	return hasError;
}

/**
 * ボタンが押下されたか。
 * 
 * @return OKかCancelか
 */
public boolean isOK() {
	// True only after Next was pressed on the last page; cancel, window close, load cancel or load
	// failure leave it false.
	return isOK;
}

/**
 * 最初のページか。
 * 
 * @return 最初のページか
 */
@Override
public boolean isFirst() {
	// Card index 0 is the first sheet added in buildUi.
	if (this.cardLayout.getCurrentId() == 0) {
		return true;
	} else {
		return false;
	}
}

/**
 * 最後のページか。
 * 
 * @return 最後のページか
 */
@Override
public boolean isLast() {
	// The custom card layout was built with the sheet count, so it knows which card is last.
	return this.cardLayout.isLast();
}

/**
 * 次のページへ進む。最後のページならOKとして閉じる。
 */
@Override
public void next() {
	// On the last page Next acts as OK: the flag is set before dispose, so code after the modal
	// dialog returns sees the confirmed state.
	if (isLast()) {
		isOK = true;
		dispose();
		return;
	}
	// Backボタンを有効にする
	this.controlPanel.setBackEnabled(true);
	// Moving to the next card changes the current index that every following update method reads.
	this.cardLayout.next(this.cardPanel);
	this.updatePageTitle();
	this.updateTreePanel();
	this.updatePreviewDivider();
	// Container checks run before the pattern check here, so the pattern check's event is the last
	// one to set hasError and the Next button.
	this.panelContainer.validateForms();
	this.validateCurrentSheet();
}

/**
 * 前のページへ戻る。
 */
@Override
public void previous() {
	// Mirrors next without moving the Back state; stateChanged and the first-page checks handle
	// disabling Back.
	this.cardLayout.previous(this.cardPanel);
	this.updatePageTitle();
	this.updateTreePanel();
	this.updatePreviewDivider();
	this.panelContainer.validateForms();
	this.validateCurrentSheet();
}

/**
 * 標準スキーマ。
 * 
 * @return A 標準スキーマシステムID
 */
public String[] getSelectedSchemaSystemIDs() {
	// Collects the consolidated category first, then the non-consolidated one, skipping nulls, so
	// the result has zero to two entries.
	List list = new ArrayList();
	// 連結スキーマ
	String s = existingInformationModel.getConsCategory();
	if (s != null) {
		list.add(s);
	}
	// 非連結スキーマ
	s = existingInformationModel.getNonConsCategory();

	if (s != null) {
		list.add(s);
	}
	// With neither category set, an empty array is returned rather than null.
	return (String[]) list.toArray(new String[0]);
}

/**
 * 選択されているリンクベースのシステムIDの一覧を返す。
 * 
 * @return A パターン別リンクベースシステムID
 */
public String[] getSelectedLinkbaseSystemIDs() {
	// Returns null unless the wizard was finished with OK, so callers can tell a confirmed
	// selection from a cancelled one.
	if (!this.isOK) {
		return null;
	}
	// Selections from all sheets are joined in sheet order; a linkbase chosen on two sheets
	// appears twice.
	List list = new ArrayList();
	for (int i = 0; i < this.sheetPanels.length; i++) {
		String[] ids = this.sheetPanels[i].getSelectedLinkbaseSystemIDs();
		for (int j = 0; j < ids.length; j++) {
			list.add(ids[j]);
		}
	}
	return (String[]) list.toArray(new String[0]);
}

/**
 * 拡張リレーションタクソノミ。
 * 
 * @return A 拡張リレーションタクソノミ
 */
public EdinetRelationTaxonomy[] getEdinetRelationTaxonomy() {
	// The name array is needed by the two-argument method but its contents are discarded here.
	String[] s = new String[2];
	List list = new ArrayList();
	// 連結拡張リレーションタクソノミ
	EdinetRelationTaxonomy taxonomy = getEdinetRelationTaxonomy(true, s);
	// 非連結拡張リレーションタクソノミ
	EdinetRelationTaxonomy taxonomy1 = getEdinetRelationTaxonomy(false, s);
	// Either taxonomy is null when its cash flow statement is not being added or no base taxonomy
	// matches, so the array holds zero to two entries.
	if (taxonomy != null) {
		list.add(taxonomy);
	}
	if (taxonomy1 != null) {
		list.add(taxonomy1);
	}
	return (EdinetRelationTaxonomy[]) list.toArray(new EdinetRelationTaxonomy[0]);
}

/**
 * 拡張リレーションタクソノミ。
 * 
 * @param  consSchema 連結か
 * @param  categoryNames シート表示名の格納先
 * @return A 拡張リレーションタクソノミ
 */
public EdinetRelationTaxonomy getEdinetRelationTaxonomy(boolean consSchema,
		String[] categoryNames) {
	// カテゴリ
	int i = existingInformationModel.getCategoryURILength();
	// i is the category URI length reported by the model; the last three characters up to that
	// position become the code searched for in base taxonomy names.
	String categoryURI = null;
	// 連結ID
	if (consSchema) {
		// 連結キャッシュフロー計算書を追加?
		if (!addConsCFflag) {
			// Returning before the lookup leaves categoryNames[0] untouched, which setSheetPanel
			// relies on only when a taxonomy was found.
			return null;
		}
		// ID
		categoryURI = existingInformationModel.getConsCategory();
		if (categoryURI != null) {
			// For example, with a reported length of 20, characters 17 to 19 of the consolidated
			// category URI are kept.
			categoryURI = categoryURI.substring(i - 3, i);
			categoryNames[0] = "連結キャッシュフロー計算書";
		}
		//    非連結ID
	} else {
		// 個別キャッシュフロー計算書を追加?
		if (!addNonConsCFflag) {
			return null;
		}
		// ID
		categoryURI = existingInformationModel.getNonConsCategory();
		if (categoryURI != null) {
			categoryURI = categoryURI.substring(i - 3, i);
			// The sheet label for the non-consolidated side goes in slot 1, matching the order
			// setSheetPanel uses when indexing the name array.
			categoryNames[1] = "キャッシュフロー計算書";
		}
	}

	// i is reused as the loop index; its earlier value is no longer needed after the substring.
	for (i = 0; i < this.taxonomyManager.getBaseTaxonomyCount(); i++) {
		// EDINET基底タクソノミ
		EdinetBaseTaxonomy baseTaxonomy = this.taxonomyManager
				.getBaseTaxonomy(i);
		// EDINET拡張リレーションタクソノミ
		if (categoryURI != null && baseTaxonomy.getName().indexOf(categoryURI) != -1) {
			// The first base taxonomy whose name contains the code wins; its relation taxonomy of
			// type 2 for the chosen side is returned.
			return baseTaxonomy.getRelationTaxonomyByType(2, consSchema);
		}
	}

	// Also reached when the category URI was null, since the name test then never matches.
	return null;
}

/**
 * シートの設定
 */
public void setSheetPanel() {
	// The name array is filled by the two lookups below: slot 0 for consolidated, slot 1 for
	// non-consolidated, matching list index i in the loop.
	String[] s = new String[2];
	List list = new ArrayList();
	list.add(getEdinetRelationTaxonomy(true, s));
	list.add(getEdinetRelationTaxonomy(false, s));
	// A null entry means that side's cash flow statement is not wanted or no taxonomy matched, so
	// it gets no sheets.
	for (int i = 0; i < list.size(); i++) {
		EdinetRelationTaxonomy taxonomy = (EdinetRelationTaxonomy) list.get(i);
		if (taxonomy == null) {
			continue;
		}
		int k = taxonomy.getStatementLinkbasePatternSetCount();
		for (int m = 0; m < k; m++) {
			// EDINETリンクベースパターン設定
			EdinetStatementLinkbasePattenSet set = taxonomy
					.getStatementLinkbasePatternSet(m);
			// Only pattern sets with at least one linkbase file set and "CF" in their name become
			// sheets.
			if (set.getLinkbaseFileSetCount() == 0
					|| set.getName().indexOf("CF") == -1) {
				continue;
			}
			// ロール
			StringBuffer buf = new StringBuffer();
			// Every role that does not end in "_Prior" appends the side's label once. The name
			// ends up as that label, or stays empty when all roles are prior-period roles.
			int p = set.getXLinkRoleCount();
			for (int n = 0; n < p; n++) {
				if (set.getXLinkRole(n).endsWith("_Prior")) {
					continue;
				}
				// 連結か非連結か
				if (buf.indexOf(s[i]) == -1) {
					if (buf.length() > 0) {
						buf.append(", ");
					}
					buf.append(s[i]);
				}
			}
			// A set with only "_Prior" roles gets no sheet.
			if (buf.length() == 0) {
				continue;
			}
			// 名称
			set.setName(buf.toString());

			// パターン別リンクベースパネルに表示する。
			this.sheetPanels[panelCount].reset();
			// Sheets are filled from the field panelCount, which starts at 0. The number of
			// matching sets must not exceed the array length fixed in the constructor, or the
			// index runs past the end.
			this.sheetPanels[panelCount].setLinkbasePatternSet(set);
			panelCount++;
		}
	}
	// The control panel is refreshed so its buttons reflect the sheets now filled in.
	this.controlPanel.updateControlPanel();
}

/**
 * タイトルの付け替え。
 */
private void updatePageTitle() {
	// The card index doubles as the component index because cards were added in order.
	int i = this.cardLayout.getCurrentId();
	Component comp = this.cardPanel.getComponent(i);
	// A scroll-wrapped card is unwrapped so its inner view can supply the title.
	if (comp instanceof JScrollPane) {
		comp = ((JScrollPane) comp).getViewport().getView();
	}
	if (comp instanceof PageTitleProvider) {
		this.pageLabel.setText(((PageTitleProvider) comp).getPageTitle());
	} else {
		this.pageLabel.setText("");
	}
}

/**
 * パターン別リンクベースの表示ツリーの更新。
 */
private void updateTreePanel() {
	// ウィザードパネル
	int i = this.cardLayout.getCurrentId();
	// 選択されたリンクベースのシステムIDの一覧
	String[] strings = this.sheetPanels[i].getSelectedLinkbaseSystemIDs();
	// リンクベースパターンの設定セット
	EdinetStatementLinkbasePattenSet set = this.sheetPanels[i].getLinkbasePatternSet();
	// ロール
	String[] roles = new String[set.getXLinkRoleCount()];
	// All roles, including "_Prior" ones, are passed to the tree, so prior-period nodes appear in
	// the preview even though validation skips them.
	for (int j = 0; j < roles.length; j++) {
		roles[j] = set.getXLinkRole(j);
	}
	// パターン別リンクベース
	LinkbaseCombination item = new LinkbaseCombination("", strings);
	// The tree is rebuilt from the current checkbox selection; validateCurrentSheet then walks its
	// nodes.
	this.treePanel.setLinkbaseCombination(roles, item);
}

/**
 * プレビュー分割サイズの更新
 */
private void updatePreviewDivider() {
	// When the preview is already shown, the user's current divider position is kept so moving
	// between pages does not reset it.
	if (this.previewPanel.isVisible()) {
		this.dividerPos = this.splitPane.getDividerLocation();
	}
	this.previewPanel.setVisible(true);
	if (this.dividerPos < 0) {
		// On first display the position is still -1, so a default of 400 pixels is used.
		this.dividerPos = 400;
	}
	this.splitPane.setDividerLocation(this.dividerPos);
}

/**
 * 表示ウィザードの確認。
 *
 */
private void validateCurrentSheet() {
	// 現在のシート
	int i = this.cardLayout.getCurrentId();
	// Red underlines from the previous check are cleared first, so only the links flagged by this
	// check stay marked.
	JCheckBox[] chkbox = this.sheetPanels[i].getAllChecBoxes();
	for (int j = 0; j < chkbox.length; j++) {
		JCheckBox chkbox1 = chkbox[j];
		if (chkbox1 instanceof RedUnderlineCheckBox) {
			((RedUnderlineCheckBox) chkbox1).setShowRedUnderline(false);
		}
	}
	// EDINETリンクベースパターン設定
	EdinetStatementLinkbasePattenSet set = this.sheetPanels[i].getLinkbasePatternSet();
	// set1 collects every linkbase file that belongs to this sheet's pattern set, whether checked
	// or not.
	Set set1 = new HashSet();
	int k = set.getLinkbaseFileSetCount();
	for (int j = 0; j < k; j++) {
		EdinetLinkbaseFileSet set2 = set.getLinkbaseFileSet(j);
		int len2 = set2.getLinkbaseFileCount();
		for (int n = 0; n < len2; n++) {
			set1.add(set2.getLinkbaseFile(n));
		}
	}
	boolean hasRelationLinks = false;
	int completeRoleCount = 0;
	// ツリーノード
	DefaultMutableTreeNode root = treePanel
			.getRelationLinkTree().getRootNode();
	// The root's children are role nodes; a role counts only when its user object is a String not
	// ending in "_Prior" and it has children.
	int n = root.getChildCount();
	for (int j = 0; j < n; j++) {
		// ツリーノード
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
				.getChildAt(j);
		// オブジェクト
		Object userObject = node.getUserObject();
		if (!(userObject instanceof String && !((String) userObject).endsWith("_Prior") && node
				.getChildCount() != 0)) {
			continue;
		}
		node = (DefaultMutableTreeNode) node.getFirstChild();
		// The role's first child holds the relation link nodes; a role with no links under it is
		// ignored.
		if (node.getChildCount() <= 0) {
			continue;
		}
		// Any role with links makes the sheet count as having relation links, even when its links
		// are not all inside this pattern set.
		hasRelationLinks = true;
		boolean complete = true;
		int len2 = node.getChildCount();
		for (int m = 0; m < len2; m++) {
			userObject = ((DefaultMutableTreeNode) node.getChildAt(m)).getUserObject();
			// A role is complete only if the owner document of each of its relation links is one
			// of this pattern set's files.
			if (!set1.contains(((RelationLinkModel) userObject).getLinkInformation()
					.getOwnerDocument().getSystemId())) {
				complete = false;
				break;
			}
		}

		if (!complete) {
			continue;
		}
		completeRoleCount++;
		// More than one complete role is rejected. With two roles whose links all come from this
		// set, the error is raised at the second and checking stops.
		if (completeRoleCount > 1) {
			FormValidationEvent fv = new FormValidationEvent(
					this.sheetPanels[i], 0,
					"パターン別リンクベースの組み合わせが正しくありません");
			this.panelContainer.formValidated(fv);
			return;
		}
	}

	// Reached with no error only when at most one role is complete; if no role has links at all,
	// the sheet lacks a required linkbase.
	if (!hasRelationLinks) {
		FormValidationEvent fv = new FormValidationEvent(
				this.sheetPanels[i], 0,
				"必要なパターン別リンクベースが選択されていません");
		this.panelContainer.formValidated(fv);
		return;
	}
	// 選択したリンクベースリスト
	String[] strings = this.sheetPanels[i].getSelectedLinkbaseSystemIDs();
	// set2 starts with the selected linkbases, leaving out those whose ID contains
	// "-calculation-", which are never flagged as standing alone.
	Set set2 = new HashSet(strings.length);
	for (n = 0; n < strings.length; n++) {
		if (!strings[n].matches(".*-calculation-.*")) {
			set2.add(strings[n]);
		}
	}
	// Every linkbase that owns a relation link anywhere in the tree is removed, so only selected
	// linkbases that add no link to the tree remain.
	Enumeration e = root.breadthFirstEnumeration();
	Object userObject;
	while (e.hasMoreElements()) {
		userObject = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
		if (userObject instanceof RelationLinkModel) {
			set2.remove(((RelationLinkModel) userObject).getLinkInformation()
					.getOwnerDocument().getSystemId());
		}
	}

	// Each remaining linkbase gets a red underline on its checkbox and the sheet fails with an
	// error event.
	if (!set2.isEmpty()) {
		Iterator iter = set2.iterator();
		while (iter.hasNext()) {
			// JcheckBox
			JCheckBox checkBox = this.sheetPanels[i] .getLinkbaseCheckBox((String) iter.next());
			if (checkBox != null && checkBox instanceof RedUnderlineCheckBox) {
				((RedUnderlineCheckBox) checkBox).setShowRedUnderline(true);
			}
		}

		FormValidationEvent fv = new FormValidationEvent(
				this.sheetPanels[i], 0,
				"他のリンクベースと組み合わせる必要があるリンクベースが単独で選択されています");
		this.panelContainer.formValidated(fv);
		return;
	} else {
		// The event without an error level marks the sheet as valid, which re-enables Next through
		// the handler in buildUi.
		FormValidationEvent fv = new FormValidationEvent(
				this.sheetPanels[i]);
		this.panelContainer.formValidated(fv);
		return;
	}
}

/**
 * パターン別リンクベースのインポート。何もしない。
 * 
 * @param ts A タクソノミ
 */
public void importPatternLinkbase(TaxonomySet ts) {
	// do nothing,非同期処理を個別実装
}

/**
 * パターン別リンクベースの読み込み。 
 */
public void loadTaxonomySet() {
	// The UI is built only after the taxonomy load completes; if loading is cancelled or fails,
	// the dialog is disposed without a UI.
	this.loadTaxonomyThen(new Runnable() {

		@Override
		public void run() {
			buildUi();
		}

	});
}

/**
 * パターン別リンクベースのインポート成功時に呼ばれるメソッドを指定する。
 * @param callback A Runnableインタフェース
 */
private void loadTaxonomyThen(final Runnable callback) {

	// Without a loader nothing is loaded and buildUi is never called.
	if (loader == null) {
		return;
	}
	// タクソノミ作成。
	String[] strings1 = getSelectedSchemaSystemIDs();
	// The import list includes every linkbase file of every pattern set of both relation
	// taxonomies, not just the "CF" sets that become sheets.
	EdinetRelationTaxonomy[] taxonomies = getEdinetRelationTaxonomy();
	List list = new ArrayList();
	for (int i = 0; i < taxonomies.length; i++) {
		EdinetRelationTaxonomy taxonomy1 = taxonomies[i];
		for (int j = 0; j < taxonomy1.getStatementLinkbasePatternSetCount(); j++) {
			EdinetStatementLinkbasePattenSet patternSet = taxonomy1.getStatementLinkbasePatternSet(j);
			for (int n = 0; n < patternSet.getLinkbaseFileSetCount(); n++) {
				EdinetLinkbaseFileSet file = patternSet.getLinkbaseFileSet(n);
				for (int m = 0; m < file.getLinkbaseFileCount(); m++) {
					list.add(file.getLinkbaseFile(m));
				}
			}
		}
	}
	// The schema IDs and linkbase IDs are passed separately to the loader, which runs the import
	// as a task and reports back to the handler below.
	String[] strings2 = (String[]) list.toArray(new String[list.size()]);
	loader.loadTaxonomySet(this, this.taxonomyManager, strings1, strings2,
			new TaskResultHandler() {

				@Override
				public void completed(Task t) {
					ImportTaxonomyTask task = (ImportTaxonomyTask) t;
					// The imported set is stored in the field before the UI callback, so the tree
					// panel and later steps can use it.
					patternTaxonomySet = task.getTaxonomySet();

					// Tree and UI work is moved onto the Swing event thread; the result handler
					// itself may run elsewhere.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							// ベースリンクベース
							XMLSchema baseSchema = (XMLSchema) patternTaxonomySet.getPrimarySchemas().get(0);
							// パターン別リンクベース
							Set combinations = LinkbasePatternUtils.getAllCombinationLinkbases(baseSchema);
							//  パターン別リンクベースツリーパネルの設定
							treePanel.setTaxonomySet(patternTaxonomySet, combinations);
							// The callback, buildUi here, runs after the tree panel has its
							// taxonomy set, because buildUi's first validation reads the tree.
							callback.run();
						}
					});
				}

				@Override
				public void canceled(Task t) {
					// A cancelled load closes the dialog as not confirmed.
					isOK = false;
					dispose();
				}

				@Override
				public void exceptionOccurred(Task t, Throwable e) {
					// The error message is shown over the dialog before it is closed as not
					// confirmed.
					MessageDialog.showMessageDialog(getContentPane(),
							e.getMessage(), JOptionPane.ERROR_MESSAGE);
					isOK = false;
					dispose();
				}

			});
}

}
