/*
 * Shows the role, title, id and language of the XLink declaration that owns the selected link, and
 * turns panel edits into commands. Panel change events reach applyEdit through the listener set up
 * in initComponents; applyEdit compares the edited field with the declaration and runs one command
 * only when it differs. dispLink loads role candidates (reloaded only when the owner document
 * changes, tracked by lastDocument), fills the fields and sets editability. Model events raised by
 * other sources refresh the fields when they concern the selected link's owner declaration. init
 * must run first, because it creates panel and editPanel, which every other method uses.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.XLinkDeclEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclTitleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * XLink宣言エディタパネル。
 */
public class XLinkDeclEditorPane extends ALXEditorPaneBase{
	/**
	 * Identifier returned by getId for this pane type.
	 */
	public static final String ID = "pane.linkinfo.xldecl";

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * リンク種別ごとの XLink 要素名。インデックスはリンク種別。
	 */
protected static final String[] XLINK_NAMES = {
		null,
		"presentationLink",
		"calculationLink",
		"definitionLink",
		"labelLink",
		"referenceLink",
		"footnoteLink"
	};

	/**
 * 各リンク種別の標準 xlink:role の候補。
 * インデックスはリンク種別。
	 */
	private static final String[][] stdRoles;
	static {
		// Built once when the class loads, with one entry for each index 0 to 6 of XLINK_NAMES;
		// index 0 has a null name and gets an empty array, so link type 0 offers no standard
		// roles.
		stdRoles = new String[7][];
		for (short i=0; i<=6; ++i) {
			stdRoles[i] = (XLINK_NAMES[i] != null)
					? XWandUtils.getAvailableStdRoles(
							"http://www.xbrl.org/2003/linkbase", XLINK_NAMES[i])
					: new String[0];
		}
	}

private JPanel			panel;
private XLinkDeclEditPanel	editPanel;
/**
 * Owner document whose roles were last loaded into the role combo; null forces the next
 * updateRoleCandidates to reload them, which is how initRoleCandidates resets the cache.
 */
private XBRLDocument	lastDocument;

/**
 * Set while applyEdit runs commands or restores the panel, so change events fired by that work
 * return early instead of starting a second edit.
 */
private boolean			editing;

	/**
	 * コンストラクタ。
	 */
	public XLinkDeclEditorPane() {
		super();

		// 編集中フラグを初期化しておく。
		editing = false;
	}

	/*
	 * コンポーネントの識別子
	 */
	public String getId() {
		return ID;
	}
	public EditorCore newInstance() {
		return new XLinkDeclEditorPane();
	}

	/**
	 * XLink情報の編集パネルを再描画。
	 */
	public void repaint() {
		this.editPanel.repaint();
	}

	/**
	 * このコントロールを初期化する。
	 */
	public void init() {
		String title = MessageCreator.createMessage(
				"taxeditor.pane.xldeclEditorTitle");
		setDisplayName(title);
		// Components are created here, before the base init runs, so editPanel already exists when
		// base code calls back into this pane.
		initComponents();
		super.init();
	}

	/**
	 * パネルとコントロールのインスタンス化と初期化を行う。
	 */
	private void initComponents() {
		// メイン パネルをインスタンス化。
		this.panel = new JPanel(new BorderLayout());

		// XLink 定義情報編集パネルをインスタンス化。
		this.editPanel = new XLinkDeclEditPanel();
		String title = MessageCreator.createMessage(
		"taxeditor.pane.xldeclEditorTitle");
		Border border = SwingUtils.createBoldTitledBorder(title);
		this.editPanel.setBorder(border);

		// 編集内容変更時のアクションを設定。
		this.editPanel.addXLinkDeclListener(
			new XLinkDeclListener() {
				public void changed(XLinkDeclEvent ev) {
					// Every field change is routed to applyEdit, which decides from the event
					// target which property to update.
					XLinkDeclEditorPane.this.applyEdit(ev);
				}
			}
		);

		// メインのパネルに追加。
		this.panel.add(this.editPanel, BorderLayout.NORTH);
	}

	/**
	 * role 候補の生成元ドキュメントをリセットする。
	 */
public void initRoleCandidates() {
		// 初期化。
		this.lastDocument = null;
	}

	/**
	 * 現在編集中のパネルの編集内容を、リンク モデルに反映。
	 */
private synchronized void applyEdit(XLinkDeclEvent ev) {
		LinkInformation link = getLinkInformation();
		// Without a selected link there is no declaration to edit, so the event is ignored.
		if (link == null) {
			return;
		}
		XLinkDecl decl = link.getOwnerXLinkDecl();
		XLinkDeclEditPanel panel = this.editPanel;

		// アクションさせるモデルを用意。
		XLinkDeclModel model = new XLinkDeclModel(m_linkModel, link, decl);

		// リエントラントを回避。
		if (this.editing) {
			return;
		}

		// リエントラントを回避。
		try {
			this.editing = true;

			// ターゲットに応じて異なる分岐。
			if (ev.getTarget() == 1) {
				if (!XWandUtils.s_equals2(panel.getRole(), decl.getRole())) {
					executeCommand(new XLinkDeclRoleEditCommand(this, model, panel.getRole()));
				}
			} else if (ev.getTarget() == 2) {
				if (!XWandUtils.s_equals2(panel.getTitle(), decl.getTitle())) {
					executeCommand(new XLinkDeclTitleEditCommand(this, model, panel.getTitle()));
				}
			} else if (ev.getTarget() == 3) {
				// An empty id field is stored as null, so clearing the field removes the id; for
				// example, "" against a declaration with no id compares equal and no command runs.
				String id = (panel.getId().length() > 0) ? panel.getId() : null;
				if (!XWandUtils.s_equals2(id, decl.getId())) {
					executeCommand(new XLinkDeclIdEditCommand(this, model, id));
				}
			} else if (ev.getTarget() == 4) {
				if (!XWandUtils.s_equals2(panel.getLanguage(), decl.getLanguage())) {
					executeCommand(new XLinkDeclLangEditCommand(this, model, panel.getLanguage()));
				}
			}
		} catch(Exception ex) {
			// Still inside the guarded block, so the change events raised when showLinkDecl puts
			// the declaration's values back return early rather than issuing new commands.
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);

			// モデルへの反映がうまく行かなかった場合は、GUI も元に戻しておく。
			showLinkDecl(decl);

		} finally {
			// 編集中フラグを戻す。
			this.editing = false;
		}
	}

	/**
	 * XLink情報を初期化(空にする)。
	 * @see ALXEditorPaneBase.initLink() 
	 */
protected void initLink() {
		this.editPanel.init();
// After clearing, the panel is locked and the role combo disabled until a declaration is shown
// again.
this.editPanel.setEditable(false);
		this.editPanel.setRoleEnabled(false);

		// 更新。
		repaint();
	}

	/**
	 * XLink情報をコントロールに表示。
	 * @see ALXEditorPaneBase.dispLink() 
	 */
protected void dispLink() {
		// 定義情報を取り出して表示。
		XLinkDecl decl = getXLinkDecl();
		if (decl == null) {
			// No declaration to show, so the panel is cleared and locked instead.
			initLink();
			return;
		}
		// Candidates are loaded before the values are shown, then editability is set from the
		// current link.
		updateRoleCandidates();
		showLinkDecl(decl);
		updateEditability();

		// 更新。
		repaint();
	}

	/**
	 * 定義情報の、各リンク種別の role 候補を設定。
	 */
	protected void updateRoleCandidates() {
		// xlink:role の候補を設定。
		XLinkDecl decl = getXLinkDecl();
		if (decl == null) {
			return;
		}
		XBRLDocument document = decl.getOwnerDocument();
		// Compared by identity: candidates are rebuilt only when the owner document changes, and
		// the combo keeps its list while links in the same document are shown.
		if (document != this.lastDocument) {
			this.lastDocument = document;

			// ドキュメント種別に応じて、候補を求めるドキュメントリストを切り替える。
			XBRLDocumentList docList;
			// A document of type 2 is searched on its own; any other document uses its parent
			// schemas as the source of roles.
			if (document.getDocumentType()
					== 2) {
				docList = new SingleXBRLDocumentList(document);
			} else {
				docList = XWandUtils.getParentSchemas(document);
			}

			fillRoleCandidates(docList, decl);
		}
		// The role is set again even when the candidate list was kept, so the combo shows this
		// declaration's role.
		this.editPanel.setRole(decl.getRole());
	}

	/**
	 * 定義情報の、各リンク種別の role 候補を設定。
	 */
	private void fillRoleCandidates(XBRLDocumentList docList, XLinkDecl decl) {
		// リンク種別を求める。
		short linkType = getReactLinkType();

		// 候補を一旦クリア。
		this.editPanel.removeAllRoleCandidates();

		// まず、標準role の候補を設定。
		String[] roles;
		int i;
		// linkType indexes both stdRoles and XLINK_NAMES, so it must lie between 0 and 6; standard
		// roles are listed first, followed by the other roles found.
		roles = stdRoles[linkType];
		for (i=0; i<roles.length; ++i) {
			this.editPanel.addRoleCandidate(roles[i]);
		}

		// 次に、その他の role の候補を設定。
		roles = (XLINK_NAMES[linkType] != null)
				? sortItems(XWandUtils.getAvailableRoles(docList,
								"http://www.xbrl.org/2003/linkbase",
								XLINK_NAMES[linkType]),
						this.editPanel.getRoleCmb())
				: new String[0];

		for (i = 0; i < roles.length; ++i) {
			this.editPanel.addRoleCandidate(roles[i]);
		}
	}

	private String[] sortItems(String[] roles, JComboBox cmb) {
		// Sorting uses the role combo's renderer, passed in as cmb.
		return (String[])XWandSwingUtils.sortListItems(roles, cmb.getRenderer());
	}

	/**
	 * 各コンポーネントの編集許可・不許可を設定。
	 */
protected void updateEditability() {
		LinkInformation link = getLinkInformation();
		if (link == null) {
			return;
		}
		// The other fields follow the link's editability, while the role combo stays disabled in
		// every case.
		boolean editable = this.m_editability.isEditable(link);
		// role はとりあえず常に編集不可。
		this.editPanel.setEditable(editable);
		this.editPanel.setRoleEnabled(false);
	}

	/**
	 * この部分は乗っ取る。
	 * interface EditorCore.
	 */
	protected void updateEditorView() {
		// 何もしない。
	}

	/**
	 * link に関する情報をコントロールに表示。
	 */
	private void showLinkDecl(XLinkDecl decl) {
		String role = decl.getRole();
		String title = decl.getTitle();
		String id = decl.getId();
		String lang = decl.getLanguage();

		this.editPanel.setRole(role);
		this.editPanel.setTitle(title);
		this.editPanel.setId(id);
		this.editPanel.setLanguage(lang);
	}

	/**
	 * モデルの情報をパネルに反映する。
	 */
private void refreshFromModel() {
		XLinkDecl decl = getXLinkDecl();
		if (decl == null) {
			return;
		}
		// 変更された link の XLinkDecl が、選択中である link の親 XLinkDecl である場合
		showLinkDecl(decl);
	}

	/**
	 * 表示用コンポーネントを返す。
	 */
	public Component getComponent() {
		return this.panel;
	}

	/**
	 * モデルイベントを受け取る。
	 *
	 * @param source  イベント発行元
	 * @param model  イベント発生元 Model
	 * @param type  イベント種別
	 */
public void eventOccurred(Object source, Model model, ModelEventType type) {
		super.eventOccurred(source, model, type);

		if (type.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_CHANGED)) {
			// Commands issued by this pane pass the pane itself as source, so the pane's own edits
			// are not shown again.
			if (source != this) {
				// 変更された link の XLinkDecl が、選択中である link の親 XLinkDecl であるかどうかをチェック。
				XLinkDecl declInModel = ((XLinkDeclModel)model).getXLinkDecl();
				LinkInformation link = getLinkInformation();
				// Only a change to the very declaration that owns the selected link (compared by
				// identity) refreshes the fields.
				if (link != null && link.getOwnerXLinkDecl() == declInModel) {
					refreshFromModel();
				}
			}
		}
	}

/**
 * 編集中の内容を確定させる。
 */
protected void stopEditing() {
		this.editPanel.stopEditing();
}

	static void dispatchChanged(XLinkDeclEditorPane pane, XLinkDeclEvent ev) {
		// Static route into applyEdit for callers in this package, with the same re-entry guard.
		pane.applyEdit(ev);
	}
}
