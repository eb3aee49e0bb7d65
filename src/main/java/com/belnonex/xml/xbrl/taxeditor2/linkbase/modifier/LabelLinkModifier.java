/*
 * Builds commands that edit label links in the linkbase tree: one removes a concept's label, and
 * one adds a label that the user enters in a modal dialog. For an add, the role and linkbase
 * choices on a shared LabelEditPanel are refreshed from the first target schema. The dialog is
 * then shown, a new Label is built from the panel's input, an arcrole is chosen, and a possible
 * role-type definition command is queued ahead of the resource add. The panel is created once per
 * modifier, so its candidates, history and selected linkbase carry over between calls.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.dialog.LabelEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * ラベルリンクを編集します。<br>
 *
 */
public class LabelLinkModifier extends ResourceLinkModifier {

	/** 連結先 */
	protected LabelLinkOperator m_labelLinkOperator;

	/** ラベル入力パネル */
	protected LabelEditPanel m_panel;


	/**
	 * コンストラクタです。<br>
	 * @param editor 対象
	 * @param source 実行時にコマンドを受け渡すオブジェクト
	 */
	public LabelLinkModifier(Editor editor,Object source, LabelLinkOperator labelLinkOperator) {
		super(editor, source, labelLinkOperator);
		m_labelLinkOperator = labelLinkOperator;
		// Built once here and reused by every getAddLinkCommand call, so combo contents and input
		// history persist for the lifetime of this modifier.
		m_panel = new LabelEditPanel(m_labelLinkOperator.getAutoCompleteManager());
	}


	/**
	 * コンストラクタです。<br>
	 * @param editor 対象
	 * @param commandListener コマンド実行後に呼び出されるリスナ
	 * @param source 実行時にコマンドを受け渡すオブジェクト
	 */
	public LabelLinkModifier(Editor editor, CommandListener commandListener,Object source, LabelLinkOperator labelLinkOperator) {
		super(editor, commandListener, source,labelLinkOperator);
		m_labelLinkOperator = labelLinkOperator;
		m_panel = new LabelEditPanel(m_labelLinkOperator.getAutoCompleteManager());
	}


	/*-----------------------------------------------*
	 * ラベルタイプの操作
	 *-----------------------------------------------*/


	/**
	 * リンクを削除するコマンドを取得します。<br>
	 * @param treeNode 操作対象
	 * @param status 操作オプション
	 * @return 削除するコマンド
	 */
	public Command getRemoveLinkCommand(TreeNode treeNode, OperationStatus status){
		// Stays null for any node that is not a LabelLinkTreeNode, such as a role node, so the
		// caller receives null and nothing is removed.
		Command cmd = null;
		if (treeNode instanceof LabelLinkTreeNode){
			LabelLinkTreeNode labelNode = (LabelLinkTreeNode)treeNode;
			String linkRole = labelNode.getXLinkRole();
			ElementDecl elementDecl = labelNode.getElementDecl();
			Label label = labelNode.getLabel();
			cmd = m_labelLinkOperator.removeResource(linkRole, elementDecl, label, status);
		}
		return cmd;
	}


	/**
	 * リンクを追加するコマンドを取得します。<br>
	 * @param treeNode 操作対象
	 * @param elementDecl 概念
	 * @param labelTypeNode 追加先
	 * @param status 操作オプション
	 * @return 追加するコマンド
	 */
	public Command getAddLinkCommand(TreeNode treeNode, ElementDecl elementDecl,
			TreeNode labelTypeNode, OperationStatus status) {
		// Saved before the dialog, so that a language rejected by setLanguage below can be put
		// back on the panel.
		String lastLang = m_panel.getLanguage();
		DefaultSequenceCommand totalCmd = new DefaultSequenceCommand(getSource(),
				MessageCreator.createMessage("taxeditor.command.addLabel"));
		// The optional role-type command is queued before the resource add, so an error in it
		// stops the sequence before the label is added.
		totalCmd.setAbortWhenErrorOccurred(true);
		String role =  null;
		// Both accepted node kinds only supply the link role; any other node type returns null
		// before any dialog is shown.
		if (treeNode instanceof LabelLinkTreeNode){
			// 指定概念にリンクを追加する場合
			LabelLinkTreeNode linkTreeNode = (LabelLinkTreeNode)treeNode;
			role = linkTreeNode.getXLinkRole();
		}
		else if (treeNode instanceof LabelLinkRoleTreeNode){
			// 新規リンクを追加する場合
			LabelLinkRoleTreeNode roleNode = (LabelLinkRoleTreeNode)treeNode;
			role = roleNode.getXLinkRole();
		}
		else{
			return null;
		}
		// role型の定義先スキーマ
		XMLSchema sch = getFirstTargetSchema();
		// The role type is defined in the first schema holding RoleType definitions, unless that
		// schema is not sch or one of its descendants, in which case sch is used. When sch is
		// null, the RoleType schema is kept as found.
		XMLSchema roleTypeSch = getFirstTargetSchema( RoleType.class );
		if( sch != null ){
			if( !sch.getDescendantAndSelfSchemas().contains( roleTypeSch ) ){
				roleTypeSch = sch;
			}
		}

		// ロール候補/エレメント候補の更新
		if (sch!=null){
			updateRoleCandidates(sch);
			updateLinkbaseCandidates(sch);
		}

		// 入力パネル
		m_panel.updateComboBox();
		// The standard label role is preselected on every call, replacing whatever role was chosen
		// last time.
		m_panel.setRole("http://www.xbrl.org/2003/role/label");

		FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(editor.getComponent()),
				MessageCreator.createMessage("taxeditor.panel.newLabel"),
				m_panel
				);
		dlg.pack();
		SwingUtils.centeringComponent(dlg);
		dlg.show();
		// On cancel, no label or command is created, but the refreshed candidates stay on the
		// panel.
		if (!dlg.isAccepted()){
			return null;
		}

		// 設定しなおし
		Label addedLabel = m_labelLinkOperator.getTaxonomySet().createLabel();
		addedLabel.setLabelElementsAsString(m_panel.getText());
		try{
			addedLabel.setLanguage(m_panel.getLanguage());
		}
		catch(XBRLDataException ex){
			// The panel is restored to its earlier language and the exception is rethrown, so no
			// command is returned.
			m_panel.setLanguage(lastLang);
			throw ex;
		}
		// role
		String roleType = m_panel.getRole();
		// An empty role is treated as null, the same as the blank first entry that
		// updateRoleCandidates adds.
		if (roleType != null && roleType.length()==0){
			roleType = null;
		}
		// arcrole
		String arcrole = null;
		// The operator's resolver is tried first; if there is no resolver, or it returns null, the
		// default arcrole for this taxonomy set and linkbase type is used.
		RoleResolveFunction roleResolver = m_labelLinkOperator.getRoleResolver();
		if (roleResolver!=null){
			arcrole = roleResolver.resolveArcrole(m_labelLinkOperator.getLinkbaseType(),
					role, elementDecl, addedLabel);
		}
		if (arcrole ==null) {
			arcrole = m_labelLinkOperator.getDefaultRoleOptionModel().getDefaultArcrole(
						m_labelLinkOperator.getTaxonomySet(),
						m_labelLinkOperator.getLinkbaseType());
		}

		// 履歴更新
		m_panel.updateHistory();
		// target linkbase
		Linkbase targetLinkbase = (Linkbase)m_panel.getSelectedLinkbase();
		//role type追加コマンド
		Command cmd = TaxonomyUtils.getRoleTypeAddCommand(
				getSource(),
				roleTypeSch,
				roleType,
				"{http://www.xbrl.org/2003/linkbase}label",
				null,
				null,
				m_labelLinkOperator.getTaxonomyEditability());
		// The role-type command is queued only when one is returned; the resource add always
		// follows it in the sequence.
		if (cmd != null){
			totalCmd.addCommand(cmd);

		}

		totalCmd.addCommand(m_labelLinkOperator.addResource(role, elementDecl, addedLabel, null, arcrole,
				roleType, targetLinkbase, status));
		return totalCmd;
	}


	/**
	 * Resourceをコピーします。<br>
	 * @param resrc コピー対象
	 * @return コピー後の複製
	 */
	protected Resource copyResource(Resource resrc) {
		// Resources that are not Labels yield null. Only the text and language are carried over to
		// the new Label from the same taxonomy set.
		if (!(resrc instanceof Label)) return null;
		Label label = (Label)resrc;
		Label newLabel = this.m_labelLinkOperator.getTaxonomySet().createLabel();
		newLabel.setLabelElementsAsString(label.getLabelElementsAsString());
		newLabel.setLanguage(label.getLanguage());
		return newLabel;
	}

	/**
	 * ロールの候補を更新します。
	 */
	private void updateRoleCandidates(XMLSchema sch){

		// Standard roles are listed as given; only the schema's own roles are sorted, and they
		// follow the standard ones.
		String[] stdRoleCands = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "label");
		String[] roleCands = sortListItems(
				XWandUtils.getAvailableRoles(sch, "http://www.xbrl.org/2003/linkbase", "label")
				, m_panel.getLabelRoleCmb()
		);

		m_panel.removeAllRoleCandidates();
		// The null first entry gives the user a blank choice, which getAddLinkCommand treats as
		// "no role".
		m_panel.addRoleCandidate(null);
		for (int i=0; i<stdRoleCands.length; ++i){
			m_panel.addRoleCandidate(stdRoleCands[i]);
		}
		for (int i=0; i<roleCands.length; ++i){
			m_panel.addRoleCandidate(roleCands[i]);
		}
	}


    private String[] sortListItems(String[] items, JComboBox cmb){
        ListCellRenderer renderer = cmb.getRenderer();
        // Items are sorted by the combo's renderer, so their order follows the text the user sees.
        return (String[])XWandSwingUtils.sortListItems(items, renderer);
	}


	/**
	 * リンクベースの候補を更新します。
	 */
	private void updateLinkbaseCandidates(XMLSchema sch){

		XBRLDocumentList linkbases =
				sch.getLinkbases((short) 4);
		XBRLDocument selectedLinkbase = m_panel.getSelectedLinkbase();

		m_panel.removeAllLinkbaseCandidates();
		// A null "no linkbase" entry is offered when linkbases are split by language or the schema
		// has none; with zero linkbases, null is the only candidate.
		if (m_linkOperator.isDivLbByLang()||
			linkbases.size()==0){
			m_panel.addLinkbaseCandidate(null);
		}
		for (int i=0, size = linkbases.size(); i< size; ++i){
			m_panel.addLinkbaseCandidate(linkbases.get(i));
		}

		// The previous selection is restored only if it is still among the new candidates;
		// otherwise the panel's own default selection stands.
		if (selectedLinkbase!=null){
			if (m_panel.containsLinkbase(selectedLinkbase)){
				m_panel.setSelectedLinkbase(selectedLinkbase);
			}
		}
	}

	static {
		// リソースメッセージのキーファイル設定
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}


}
