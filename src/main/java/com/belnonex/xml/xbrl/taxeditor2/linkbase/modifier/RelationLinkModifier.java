/*
 * Turns edits on a relationship-link tree into undoable Command objects built by
 * RelationLinkOperator: adding a child, removing a link, and copying or moving links by drag and
 * drop. Add and remove choose the operator method by the node's kind. A link-role node means the
 * link sits at root level, and a relation link node means it is nested under a parent link. Drops
 * build one command per dragged relation link node into a DefaultSequenceCommand, all sharing one
 * OperationStatus. Prohibited links abort the drop with a TERuntimeException before anything
 * executes.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.TreeNode;

/**
 * リレーションシップリンクの修正を行う。<br>
 *
 */
public class RelationLinkModifier extends LinkModifierBase {


	//-------- <static> --------------------------------------------------

	/**
	 * staticブロック。
	 */
	static {
		// Runs once when the class loads, registering the editor's resource bundle with
		// MessageCreator so the undo and error message keys used below can be looked up.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	//-------- <instance> --------------------------------------------------

	/** リレーションシップリンクを操作するクラス */
	RelationLinkOperator m_relLinkOperator;

	/**
	 * コンストラクタ。<br>
	 *
	 * @param editor Command のコンテキストになるエディタ
	 * @param source Command のソースにつかうオブジェクト
	 * @param relLinkOperator リレーションシップリンクを操作するクラス
	 */
	public RelationLinkModifier(Editor editor, Object source, RelationLinkOperator relLinkOperator){
		super(editor, source, relLinkOperator);
		// The base constructor also receives this operator; keeping it here under the
		// relation-specific type lets the relation-only methods be called without casts.
		m_relLinkOperator = relLinkOperator;
	}

	/**
	 * コンストラクタ。<br>
	 * CommandListener付きのコンストラクタ。<br>
	 *
	 * @param editor Command のコンテキストになるエディタ
	 * @param commandListener Commandの実行結果を通知するリスナ
	 * @param source Command のソースにつかうオブジェクト
	 * @param relLinkOperator リレーションシップリンクを操作するクラス
	 */
	public RelationLinkModifier(Editor editor, CommandListener commandListener, Object source, RelationLinkOperator relLinkOperator) {
		super(editor, commandListener, source, relLinkOperator);
		m_relLinkOperator = relLinkOperator;
	}



	/**
	 * @see LinkModifierBase#getAddLinkCommand(TreeNode,
	 *      ElementDecl, TreeNode, OperationStatus)
	 */
	public Command getAddLinkCommand(TreeNode selectedNode, ElementDecl elementDecl, TreeNode addedNode, OperationStatus status) {
		Command ret = null;

		// 子を追加するべきノードから当該のリンクを取得する。
		RelationLink selectedLink = null;
		RelationLink selectedRootLink = null;
		// When addedNode is a relation link node, its link is passed to the operator. If that link
		// is also one of the root relation links for this taxonomy set and linkbase type, it is
		// passed a second time as the root link; otherwise the root argument stays null.
		if(addedNode instanceof RelationLinkTreeNode) {
			selectedLink = ((RelationLinkTreeNode)addedNode).getRelationLink();
			if (XWandUtils.getRootRelationLinks(m_relLinkOperator.getTaxonomySet(), m_relLinkOperator.getLinkbaseType()).contains(selectedLink)) {
				selectedRootLink = selectedLink;
			}
		}

		// A role node as target means the new link goes at root level. A link node means it
		// becomes a child of that node's link. Any other node type leaves ret null, so the caller
		// gets null.
		if (selectedNode instanceof RelationLinkRoleTreeNode) {
			// リレーションシップリンクロールツリーノードの子に追加する場合。
			// 選択されているリンクロールを取得する。
			RelationLinkRoleTreeNode linkRoleNode = (RelationLinkRoleTreeNode) selectedNode;
			String role = linkRoleNode.getXLinkRole();
			// リンクを追加する

			ret = m_relLinkOperator.addRootRelationLink(role, elementDecl, selectedLink, selectedRootLink);
		} else if (selectedNode instanceof RelationLinkTreeNode) {
			// リレーションシップリンクツリーノードの子に追加する場合。
			// 親を取得する。
			RelationLinkTreeNode linkNode = (RelationLinkTreeNode) selectedNode;

			String role = linkNode.getXLinkRole();
			RelationLink parentLink = linkNode.getRelationLink();
			// Only the nested case forwards status to the operator; the root case does not take
			// it.
			ret = m_relLinkOperator.addRelationLink(role, parentLink, elementDecl, selectedLink, status);
		}

		return ret;
	}

	/**
	 * @see LinkModifierBase#getRemoveLinkCommand(TreeNode,
	 *      OperationStatus)
	 */
	public Command getRemoveLinkCommand(TreeNode removedLinkNode, OperationStatus status) {
		Command ret = null;
		// リンクノードから子を削除する場合。
		if (removedLinkNode instanceof RelationLinkTreeNode) {
			RelationLinkTreeNode linkNode = (RelationLinkTreeNode) removedLinkNode;
			TreeNode parentNode = linkNode.getParent();
			// A link whose parent is the role node is a root link, so it is removed together with
			// all its descendants; the final false is passed through unchanged.
			if (parentNode instanceof RelationLinkRoleTreeNode) {
				// ルート直下の子を削除する場合は子孫ノードもすべて削除する
				ret = m_relLinkOperator.removeRootAndDescendantsRelationLink(linkNode.getXLinkRole(),
																 linkNode.getRelationLink(),
																 status,
																 false);
			} else if (parentNode instanceof RelationLinkTreeNode){
				//子を削除する場合。
				String role = linkNode.getXLinkRole();
				RelationLink parentLink = ((RelationLinkTreeNode) parentNode).getRelationLink();
				RelationLink removedLink = linkNode.getRelationLink();
				LinkInformation ldel = linkNode.getResolvedLinkInformation();
				// リンク情報が1件のみ、または編集不可の場合はすべてのリンクを削除する
				if(parentLink.getLinkInformationList(removedLink, role, null).size() == 1 || !m_linkOperator.isEditable(ldel)) {
					LinkModelListImpl selectedModelList = new LinkModelListImpl();
					selectedModelList.add(new RelationLinkModelImpl(parentLink, removedLink, ldel));
					ret = m_relLinkOperator.removeAllRelationLinks(role,parentLink,
							selectedModelList,status,false);
				} else {
					ret = m_relLinkOperator.removeRelationLink(role, parentLink, removedLink,
															 linkNode.getResolvedLinkInformation(),
															 status,
															 false);
				}
			}
		}
		return ret;
	}

	/*
	 * @see LinkModifierBase#dropLink(TreeNode, TreeNode, TreeNode, short)
	 */
	public boolean dropLink(TreeNode dropNode, TreeNode draggedNode, TreeNode siblingNode, short dndAction){
		// Wraps the single node in a one-element array so single and multiple drops share one
		// path.
		return dropLinks(dropNode,new TreeNode[]{draggedNode},siblingNode,dndAction);
	}

	/**
	 * @see LinkModifierBase#dropLinks(TreeNode, TreeNode[], TreeNode, short)
	 */
	public boolean dropLinks(TreeNode dropNode, TreeNode[] draggedNodes, TreeNode siblingNode, short dndAction){
		// D&Dによるリンクの複写または移動時に以下のパターンがある。

		// 1.リンクツリーノードのA,BがドロップされるノードAA,BBの下へ複写または移動される場合。
		// 1-1.A,BがAA,BBではない
		// 1-2.Aのみ、Bのみがドロップの対象となるAA,BBである
		// 1-3.A,Bとも、ドロップの対象となるAA,BBである

		// 2.リンクツリーノードのA,BがドロップされるノードAAの下へ複写または移動される場合。
		// 2-1.A,BがAAではない
		// 2-2.Aのみ、Bのみがドロップの対象となるAAである
		// 2-3.A,Bとも、ドロップの対象となるAAである

		// 3.リンクツリーノードのAがリンクロールノードAAにドロップされる場合。

		String undoMsg = MessageCreator.createMessage("taxeditor.command.copyOrMoveRelLinks");
		DefaultSequenceCommand cmd = new DefaultSequenceCommand(getSource(),undoMsg);
		Command command = null;
		// Created once per drop and passed to every per-node builder, so all commands from one
		// drop share the same status object.
		OperationStatus status = new OperationStatus(true,true);
		for(int i=0;i<draggedNodes.length;i++){ // 1ドロップリンクに対するループ。
			TreeNode dragNode = draggedNodes[i];

				// リンクが自分自身の配下に複写または移動される場合は、無視する。
				if ((dragNode != dropNode)
						// ツリーノード以外（ないはず）はもちろん無視！
						&& (dragNode instanceof RelationLinkTreeNode)){

					// Reset for each node so a command from an earlier iteration is never added
					// twice.
					command = null;

					// パターン2、3の処理
					if(dropNode instanceof RelationLinkRoleTreeNode){
						RelationLinkRoleTreeNode linkroleNode = (RelationLinkRoleTreeNode)dropNode;
						// The role node's static type selects the root-level overload. The sibling
						// is used only if it is a relation link node; null means the link is
						// inserted after the last node.
						command = getCopyOrMoveRelationLinkCommand((RelationLinkTreeNode)dragNode,linkroleNode,(siblingNode instanceof RelationLinkTreeNode) ? (RelationLinkTreeNode)siblingNode : null, status, dndAction);
					}else if(dropNode instanceof RelationLinkTreeNode){  // パターン1の処理
						RelationLinkTreeNode linkNode = (RelationLinkTreeNode)dropNode;
						// A relation link node target selects the overload that places the dragged
						// link under that node's link.
						command = getCopyOrMoveRelationLinkCommand((RelationLinkTreeNode)dragNode,linkNode,(siblingNode instanceof RelationLinkTreeNode) ? (RelationLinkTreeNode)siblingNode : null, status, dndAction);
					}

					if(command != null){
						cmd.addCommand(command);
					}
				}
		}
		// Execution happens only after the loop, so an exception from any prohibited-link check
		// leaves every collected command unexecuted. A single command runs unwrapped, and several
		// run as one sequence labelled with undoMsg.
		if(cmd.getCommandCount() > 0){
			if(cmd.getCommandCount() == 1){
				return executeCommand(cmd.getCommand(0));
			}else{
				return executeCommand(cmd);
			}
		}else{
			// Nothing was built, for example when every dragged node was the drop node itself or
			// not a relation link node, or the drop target was another kind of node. The base
			// class then handles the drop.
			return super.dropLinks(dropNode,draggedNodes,siblingNode,dndAction);
		}
	}

	/**
	 * ドロップ先ロールのルートに同じ要素が存在するかのチェック。<br>
	 * 現在は何もチェックしない。<br>
	 *
	 * @param targetRole ドロップ先のロール
	 * @param relLink ドラッグされたリンク
	 */
	private void checkSameElementExistInRoot(String targetRole, RelationLink relLink){
	}


	/**
	 * 指定のリンクがルートへ追加可能であることの確認。<br>
	 * 現在は何もチェックしない。<br>
	 * @param addRoot ターゲットのロールId
	 * @param relLink ドロップされたリンク
	 */
	private void checkAddRootEnabled(String addRoot, RelationLink relLink) {
	}

	/**
	 * D&Dあるいはコピーペースト実行時の複写または移動する
	 * リンクのコマンドを構成する。
	 *
	 * @param dragNode ドラッグされたノード
	 * @param dropNode ドロップ先リンクツリーノード
	 * @param siblingNode dropNodeの兄弟ノード（nullの場合は最後のノードの下に行く）
	 * @param status 複写および移動の種類指定用
	 * @param dndAction dragDropAction
	 * @return コピーまたは移動のコマンド
	 */
	private Command getCopyOrMoveRelationLinkCommand(RelationLinkTreeNode dragNode, RelationLinkTreeNode dropNode, RelationLinkTreeNode siblingNode, OperationStatus status, short dndAction){
		// Returning null makes dropLinks skip this node.
		if((dragNode == null) || (dropNode == null)){
			return null;
		}

		// Both the dragged link and every relation link from the drop node up to the tree root
		// must be non-prohibited; either check throws and aborts the whole drop.
		checkProhibitedRelationLinkDroped(dragNode);
		checkProhibitedInParent(dropNode);

		// ドラッグ元
		String selectFrom = dragNode.getXLinkRole();
		// A null parent link marks the dragged node as a root-level link, which selects
		// moveRootRelationLink below.
		RelationLink parentFrom = dragNode.getParentRelationLink();
		RelationLink selectedFrom = dragNode.getRelationLink();

		// ドロップ先
		String selectTo = dropNode.getXLinkRole();
		// The drop node's own link becomes the new parent of the moved or copied link.
		RelationLink parentTo = dropNode.getRelationLink();

		// シブリングチェック
		checkSameElementExistInRoot(selectTo, dragNode.getRelationLink());

		RelationLink selectedToRoot = null;
		// The sibling's link is the insertion point; null places the link after the last child.
		selectedToRoot = siblingNode == null ? null : siblingNode.getRelationLink();

		Command command = null;

		// パターン1、2
		// siblingNodeはnullの場合は最後のノードの下に挿入させたい
		if(parentFrom == null){ // ルートノードの場合
			command = m_relLinkOperator.moveRootRelationLink(selectFrom, selectedFrom, selectTo, parentTo, selectedToRoot, status,dndAction);
		}else{
			// A nested link also needs its old parent and its resolved link information so the
			// operator can tell which entry under that parent is moved.
			command = m_relLinkOperator.moveRelationLink(selectFrom, parentFrom, selectedFrom, selectTo, parentTo, dragNode.getResolvedLinkInformation(), selectedToRoot, status, dndAction);
		}
		return command;
	}

	/**
	 * リレーションシップリンクのDragAndDrop時のコピーまたは移動のコマンドを構成する<br>
	 *
	 * @param dragNode ドラッグされたノード
	 * @param dropNode ドロップ先リンクロールツリーノード
	 * @param siblingNode dropNodeの兄弟ノード（nullの場合は最後のノードの下に行く）
	 * @param status 複写および移動の種類指定用
	 * @param dndAction dragDropAction
	 * @return コピーまたは移動のコマンド
	 */
	private Command getCopyOrMoveRelationLinkCommand(RelationLinkTreeNode dragNode, LinkRoleTreeNode dropNode, RelationLinkTreeNode siblingNode, OperationStatus status, short dndAction){

		// Returning null makes dropLinks skip this node.
		if ((dragNode == null) || (dropNode == null)) {
			return null;
		}

		// Only the dragged link is checked here, because a link-role node has no link of its own
		// whose ancestors could be prohibited.
		checkProhibitedRelationLinkDroped(dragNode);


		// ドラッグ元
		String selectFrom = dragNode.getXLinkRole();
		RelationLink parentFrom = dragNode.getParentRelationLink();
		RelationLink selectedFrom = dragNode.getRelationLink();

		// ドロップ先
		String selectTo = dropNode.getXLinkRole();

		checkAddRootEnabled(selectTo, dragNode.getRelationLink());

		RelationLink selectedToRootSibling = null;
		RelationLink selectedToSibling = null;
		// The sibling's link is always passed as the plain sibling. It is passed again as the root
		// sibling only when it is one of the root relation links for this taxonomy set and
		// linkbase type.
		if (siblingNode != null) {
			selectedToSibling = siblingNode.getRelationLink();
			if (XWandUtils.getRootRelationLinks(m_relLinkOperator.getTaxonomySet(), m_relLinkOperator.getLinkbaseType()).contains(selectedToSibling)) {
				selectedToRootSibling = selectedToSibling;
			}
		}

		Command command = null;

		// パターン3
		if (parentFrom == null) { // ルートノードの場合
			// A root link and a nested link reaching the root use different operator methods; the
			// nested one also needs its parent link and resolved link information.
			command = m_relLinkOperator.moveRootRelationLinkToRoot(selectFrom, selectedFrom, selectTo, selectedToSibling, selectedToRootSibling,
					status, dndAction);
		} else {
			command = m_relLinkOperator.moveRelationLinkToRoot(selectFrom, parentFrom, selectedFrom, selectTo, dragNode.getResolvedLinkInformation(),
					selectedToSibling, selectedToRootSibling, status, dndAction);
		}

		return command;
	}


	/**
	 * 追加対象ノードまたはその祖先のリンクがprohibitedの場合は
	 * 例外を投げて拒否する。<br>
	 * @param node 追加対象ノード
	 */
	private void checkProhibitedInParent(TreeNode node){
		// Recurses through getParent until it returns null, checking the node itself and each
		// ancestor. Nodes that are not relation link nodes, such as the link-role node, are passed
		// over without a check.
		if (node != null) {
			if (node instanceof RelationLinkTreeNode) {
				if (TaxonomyUtils.isProhibited(((RelationLinkTreeNode) node)
						.getResolvedLinkInformation())) {
					throw new TERuntimeException(MessageCreator
							.createMessage("taxeditor.msg.prohibited"));
				}
			}
			checkProhibitedInParent(node.getParent());
		}
	}

	/**
	 * DragNodeがprohibitedの場合をチェックし、prohibitedの
	 * DragNodeをDropさせない仕組みを提供する<br>
	 * @param node 追加対象ノード
	 */
	private void checkProhibitedRelationLinkDroped(RelationLinkTreeNode node){
		// Throwing here stops the drop before its command is built or added.
		if (TaxonomyUtils.isProhibited(node.getResolvedLinkInformation())) {
			throw new TERuntimeException(MessageCreator
					.createMessage("taxeditor.msg.prohibited"));
		}
	}


}
