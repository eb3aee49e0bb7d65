/*
 * Shows the text, language and role of the label selected through a LabelLinkModel, and turns
 * edits in a LabelDetailEditPanel into commands. One LabelLinkOperator is shared through the
 * parent editor's properties; the first pane to initialize creates it and stores it there. Panel
 * changes go through dispatchEdit into applyEdit, which refreshes the operator's context and then,
 * guarded by the updating flag, runs a text, language or role command chosen by the event target.
 * dispLink rebuilds the role candidates only when the locator's document changes, shows the label
 * and sets editability. The constructor fixes the react link type through the base method, and the
 * final override keeps it from being changed later.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.LabelDetailEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * ラベル詳細エディタです。選択されているラベルの詳細を表示・編集します。
 * 
 */
public class LabelDetailEditorPane extends ALXEditorPaneBase {
	/** エディターID */
	public static final String ID = "pane.linkinfo.labeldetail";

	/** 標準ロール配列 */
	private static final String[] standardRoles;
	
	/** リンク情報を編集するパネル */
	private JPanel rootPanel;
	/** ラベル情報を編集するパネル */
	private LabelDetailEditPanel editPanel;
	/** ラベル・リンク操作クラス */
	private LabelLinkOperator linkOperator;
	/** 最後に処理した文書 */
	private XBRLDocument lastDocument;
	/** 現在更新中かどうか */
	private boolean updating = false;
	
	/**
	 * クラスの初期化を行います。
	 */
	static {
		// The resource bundle is registered before anything else, and the standard label roles of
		// the 2003 linkbase namespace are read once per class load.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		// リンクベース名前空間のラベル用標準ロールを取得します。
		standardRoles = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "label");
	}
	
	/**
	 * コンストラクター
	 */
	public LabelDetailEditorPane() {
		// ラベル・リンクを設定します。
		super.setReactLinkType((short) 4);
	}
	
	/**
	 * エディターIDを返します。
	 */
	public String getId() {
		return ID;
	}

	/**
	 * 新規インスタンスを生成して返します。
	 */
	public EditorCore newInstance() {
		return new LabelDetailEditorPane();
	}
	
	/**
	 * 再表示します。
	 */
	public void repaint() {
		// editPanel exists only after initEditPanel, so this must not run before init.
		editPanel.repaint();
	}

	/**
	 * 初期化を行います。
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.labelDetailEditorTitle"));
		initEditPanel();
		super.init();
	}
	
	/**
	 * ラベル情報編集パネルを初期化します。
	 */
	private void initEditPanel() {
		Editor parent = getParent();

		// ラベル・リンク操作クラスを生成します。
		if (parent.getProperty(LinkOperator.TYPE_LABEL) != null) {
			// An operator stored by another pane under the same parent is reused as it is.
			linkOperator = (LabelLinkOperator)parent.getProperty(LinkOperator.TYPE_LABEL);
		}
		else {
			// The new operator gets the parent's AutoCompleteManager only when that model exists,
			// and it is stored in the parent so that later panes share it.
			linkOperator = (LabelLinkOperator)LinkOperatorImpl.createLinkOperator(this, (short) 4);
			// AutoCompleteManagerを取得します。
			if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
				AutoCompleteManager acm = ((AutoCompleteManagerModel)parent.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
				linkOperator.setAutoCompleteManager(acm);
			}
			parent.setProperty(LinkOperator.TYPE_LABEL, linkOperator);
		}
		
		// ラベル編集用の Swing コンポーネントを生成します。
		rootPanel = new JPanel(new BorderLayout());
		// The panel takes its AutoCompleteManager from the operator, so it matches the one
		// assigned at creation when there was one.
		editPanel = new LabelDetailEditPanel(linkOperator.getAutoCompleteManager());
		editPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.labelDetailEditorTitle")));
		editPanel.addLabelDetailListener(new LabelDetailListener() {
			public void changed(LabelDetailEvent ev) {
				// Panel changes are routed through the static dispatchEdit into the synchronized
				// applyEdit.
				LabelDetailEditorPane.dispatchEdit(LabelDetailEditorPane.this, ev);
			}
		});
		rootPanel.add(editPanel, BorderLayout.NORTH);
	}

	/**
	 * ロール候補を初期化します。
	 */
	public void initRoleCandidates() {
		// Clearing lastDocument makes the next updateRoleCandidates rebuild the list even for the
		// same document.
		lastDocument = null;
	}
	
	/**
	 * 編集を適用します。
	 * @param ev 編集イベント
	 */
	private synchronized void applyEdit(LabelDetailEvent ev) {
		// Without a label or link information the edit is ignored.
		Label label = getLabel();
		LinkInformation linkInfo = getLinkInformation();
		if (label == null || linkInfo == null) {
			return;
		}
		
		ElementDecl elemDecl = getElementDecl();
		// The destination locator's owner extended link role is passed to the text and language
		// commands as currentRole.
		Locator loc = linkInfo.getDestLocator();
		// 拡張リンクのロールを取得します。
		String currentRole = loc.getOwnerXLinkDecl().getRole();
		
		LabelDetailEditPanel edit = editPanel;
		// This LocatorModel carries the locator to the role edit and link remake commands.
		LocatorModel locModel = new LocatorModel(m_linkModel, linkInfo, loc);
		
		// ラベル・リンク操作クラスのデータを更新します。
		linkOperator.setCurrentElementDecl(elemDecl);
		// The operator's context is refreshed on every call, before the updating guard, so even a
		// skipped call leaves it current.
		linkOperator.setResource(label);
		linkOperator.setTaxonomyEditability(m_editability);
		linkOperator.setTaxonomySet(getTaxonomySet());
		
		// 更新中の場合は処理をスキップします。
		if (updating) {
			return;
		}
		
		try {
			// synchronized is reentrant, so a nested call on the same thread while a command runs
			// returns at the guard instead of issuing a second command; finally always clears the
			// flag.
			updating = true;
			// 文字列の場合
			if (ev.getTarget() == 1) {
				// ラベルが変更されたかを調べます。
				if (!XWandUtils.s_equals2(edit.getLabel(), label.getLabelElementsAsString())) {
					// ラベルが変更された場合は、編集コマンドを実行します。
					executeCommand(linkOperator.editLabelText(currentRole, elemDecl, label, edit.getLabel()));
				}
			}
			// 言語の場合
			else if (ev.getTarget() == 2) {
				// 言語コードが変更されたかを調べます。
				if (!XWandUtils.s_equals2(edit.getLanguage(), label.getLanguage())) {
					// A language command is issued only when the panel's language differs from the
					// label's.
					executeCommand(linkOperator.editResourceLanguage(currentRole, elemDecl, label, edit.getLanguage()));
				}
			}
			// ロールの場合
			else if (ev.getTarget() == 3) {
				// The role is compared with the locator's role, not with an attribute of the
				// label.
				if (!XWandUtils.s_equals2(edit.getRole(), loc.getRole())) {
					// 最初のスキーマを取得します。
					XMLSchema tschema = getFirstTargetSchema();
			
					// 編集後のロールを取得します。
					String newRole = edit.getRole();
					// タイプはラベルです。
					String type = "{http://www.xbrl.org/2003/linkbase}label";

					// コマンドの説明を設定します。
					DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editLocRole"));
					// The sequence stops at the first sub-command that fails, so the locator role
					// is not changed when adding the role definition fails.
					seqCmd.setAbortWhenErrorOccurred(true);

					// ロール定義の追加が必要ならコマンドを追加します。
					Command subCmd = TaxonomyUtils.getRoleTypeAddCommand(this, tschema, newRole, type, null, null, m_editability);
					// A null result means no roleType definition is added before the locator role
					// edit.
					if (subCmd != null) {
						seqCmd.addCommand(subCmd);
					}
					// ロケーターのロールを更新します。
					seqCmd.addCommand(new LocatorRoleEditCommand(this, locModel, newRole));
			
					// デフォルト値設定オプションで、リソースのロール属性と同期させるオプションが有効になっていれば。
					if (m_defaultValueOption != null && m_defaultValueOption.isSyncResRoleToLinkInfoEnabled()) {
						// リンク情報を再生成します。
						seqCmd.addCommand(new LinkInfoRemakeCommand(this, locModel, newRole, m_editability, m_defaultValueOption));
					}

					// コマンドを実行します。
					executeCommand(seqCmd);

					// ロールを更新します。
					edit.setRole(newRole);
				}
			}
			// 編集履歴を更新します。
			edit.updateHistory();
		}
		catch (Exception ex) {
			// On any failure the message is shown and the panel is reloaded from the model,
			// discarding the entered values; updateHistory is skipped.
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
			showLabel(label, loc);
		}
		finally {
			updating = false;
		}
	}
	
	/**
	 * リンクを初期化した時に呼び出されます。
	 */
	protected void initLink() {
		// The panel is emptied and made read-only when there is no label to show.
		editPanel.init();
		editPanel.setEditable(false);
		repaint();
	}
	
	/**
	 * リンクを表示する時に呼び出されます。
	 */
	protected void dispLink() {
		Label label = getLabel();
		LinkInformation linkInfo = getLinkInformation();
		if (label == null || linkInfo == null) {
			initLink();
			return;
		}
		
		Locator loc = linkInfo.getDestLocator();
		
		// ロール候補を更新します。
		updateRoleCandidates();
		
		// ラベルを表示します。
		showLabel(label, loc);
		
		// Editability is set after showLabel, so the values already shown follow the current
		// link's rules.
		updateEditability();

		repaint();
	}
	
	/**
	 * ロール候補を更新し、現在選択されているロケーターに合わせてコンボ・ボックスの選択項目を更新します。
	 */
	protected void updateRoleCandidates() {
		LinkInformation linkInfo = getLinkInformation();
		// リンク情報がなければ処理をスキップします。
		if (linkInfo == null) {
			return;
		}
		
		// デスティネーション・ロケーターを取得します。
		Locator loc = linkInfo.getDestLocator();
		// このXBRL文書を取得します。
		XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();
		
		// 他の文書なら、ロール候補を更新します。
		if (doc != lastDocument) {
			// The cached document is updated before the list is rebuilt, so repeated calls for the
			// same document keep the existing candidates.
			lastDocument = doc;
			// 文書自身を対象とする場合
			XBRLDocumentList xbrlDocuments;
			// For document type 2 only the document itself is searched for roles; for any other
			// type its parent schemas are searched.
			if (doc.getDocumentType() == 2) {
				xbrlDocuments = new SingleXBRLDocumentList(doc);
			}
			// それ以外の場合
			else {
				// 参照スキーマを取得します。
				xbrlDocuments = XWandUtils.getParentSchemas(doc);
			}

			populateRoleCandidates(xbrlDocuments, loc);
		}
		
		// The selected role is reset on every call, even when the candidate list was kept.
		editPanel.setRole(loc.getRole());
	}
	
	/**
	 * ロールコンボボックスにロールをセットします。
	 * @param documents 文書リスト
	 * @param locator 現在選択中のロケーター
	 */
	private void populateRoleCandidates(XBRLDocumentList documents, Locator locator) {
		// The resulting order is an empty entry, then the standard roles in their fixed order,
		// then extended roles sorted by the combo box renderer.
		editPanel.removeAllRoleCandidates();

		// 空項目をセットします。
		editPanel.addRoleCandidate(null);

		// 標準ロールをセットします。
		for (int i = 0; i < standardRoles.length; i++) {
			editPanel.addRoleCandidate(standardRoles[i]);
		}
		
		// 拡張ロールをセットします。
		String[] roles = XWandUtils.getAvailableRoles(documents, "http://www.xbrl.org/2003/linkbase", "label");
		// ソートします。
		roles = sortRoles(roles, editPanel.getRoleCmb());

		for (int i = 0; i < roles.length; i++) {
			editPanel.addRoleCandidate(roles[i]);
		}
	}
	
	/**
	 * ソートします。
	 * @param roles ロール文字列の配列
	 * @param cmb コンボ・ボックス
	 * @return ソート済みのロール文字列の配列
	 */
	private String[] sortRoles(String[] roles, JComboBox cmb) {
		// ソートします。
		return (String[])XWandSwingUtils.sortListItems(roles, cmb.getRenderer());
	}

	/**
	 * 編集可否を現在選択されているリンクに合わせて更新します。
	 */
	protected void updateEditability() {
		// The label text and language are editable only for link information index 0 and only when
		// m_editability allows the link, while the role follows m_editability alone.
		Label label = getLabel();
		LinkInformation linkInfo = getLinkInformation();
		if (label == null || linkInfo == null) {
			return;
		}

		// 最初の項目である場合のみ、ラベルを編集可能とします。
		editPanel.setEditable(getLinkInformationIndex() == 0 && m_editability.isEditable(linkInfo));
		// 編集可否を判定して設定します。
		editPanel.setRoleEditable(m_editability.isEditable(linkInfo));
	}
	
	/**
	 * エディタ・ビューを更新します。
	 */
	protected void updateEditorView() {
		// 特に処理なし。
	}

	/**
	 * セットされたラベルを返します。設定されていなければ nullを返します。
	 * @return セットされたラベル
	 */
	protected Label getLabel() {
		// A non-null m_linkModel must be a LabelLinkModel for this cast; a null model gives null.
		LabelLinkModel model = (LabelLinkModel)m_linkModel;
		return model != null ? model.getLabel() : null;
	}
	
	/**
	 * セットされた要素宣言を返します。設定されていなければ nullを返します。
	 * @return セットされた要素宣言
	 */
	protected ElementDecl getElementDecl() {
		LabelLinkModel model = (LabelLinkModel)m_linkModel;
		return model != null ? model.getElementDecl() : null;
	}
	
	/**
	 * セットされたタクソノミ・セットを返します。設定されていなければ nullを返します。
	 * @return セットされたタクソノミ・セット
	 */
	protected TaxonomySet getTaxonomySet() {
		LabelLinkModel model = (LabelLinkModel)m_linkModel;
		return model != null ? model.getTaxonomySet() : null;
	}
	
	/**
	 * ラベルを表示します。
	 * @param label ラベル
	 * @param loc ロケーター
	 */
	private void showLabel(Label label, Locator loc) {
		// The text and language come from the label, while the role comes from the locator.
		String text = label.getLabelElementsAsString();
		String lang = label.getLanguage();
		String role = loc.getRole();

		editPanel.setLabel(text);
		editPanel.setLanguage(lang);
		editPanel.setRole(role);
	}
	
	/**
	 * ラベルを表示します。
	 */
	private void refreshLabel() {
		Label label = getLabel();
		LinkInformation linkInfo = getLinkInformation();
		if (label == null || linkInfo == null) {
			return;
		}
		// The destination locator supplies the role, matching what dispLink shows.
		showLabel(label, linkInfo.getDestLocator());
	}
	
	/**
	 * GUIパネルを返します。
	 */
	public Component getComponent() {
		return rootPanel;
	}
	
	/**
	 * イベントが発生したときに呼び出されます。
	 */
	public void eventOccurred(Object source, Model eventModel, ModelEventType event) {
		super.eventOccurred(source, eventModel, event);
		
		// ロケーター・イベントの場合
		if (event.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED) && source != this) {
			// The cast assumes LOCATOR_CHANGED events carry a LocatorModel, and a change at either
			// end of the current link refreshes the label.
			LocatorModel locModel = (LocatorModel)eventModel;
			Locator loc = locModel.getLocator();
			LinkInformation linkInfo = getLinkInformation();
			if (linkInfo != null) {
				// 現在表示中のロケーターに関するイベントの場合は、ラベルを更新します。
				if (linkInfo.getSrcLocator() == loc || linkInfo.getDestLocator() == loc) {
					refreshLabel();
				}
			}
		}
		// ラベル・リンク編集イベントの場合
		else if (event.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) && source != this) {
			LabelLinkModificationModel labelLinkModel = (LabelLinkModificationModel)eventModel;
			Label label = labelLinkModel.getLabel();
			// The label is compared by identity, so only an edit of the displayed label refreshes
			// it.
			if (label == getLabel()) {
				refreshLabel();
			}
		}
	}
	
	/**
	 * リンクのエディタ・リアクト・タイプを変更します。
	 */
	public final void setReactLinkType(short linkType) {
		// ラベル・リンクのみ対応させるので、リアクト・タイプ変更処理を行わないオーバーライド・メソッド
	}
	
	/**
	 * 編集を終了させます。
	 */
	protected void stopEditing() {
		// This delegates to the panel, which ends its own pending edit.
		editPanel.stopEditing();
	}

	/**
	 * LabelDetailEvent を dispatch します
	 * @param pan LabelDetailEditorPane
	 * @param ev LabelDetailEvent
	 */
	static void dispatchEdit(LabelDetailEditorPane pan, LabelDetailEvent ev) {
		// This static bridge lets the anonymous LabelDetailListener call the private applyEdit.
		pan.applyEdit(ev);
	}
	
}
