/*
 * Handles drag and drop of resource links, copying each dragged resource onto a resource link-role
 * node through ResourceLinkOperator. For each dragged resource link node, copyResource from the
 * subclass makes the copy. The copy is then added under the operator's current element
 * declaration, reusing the dragged link's arcrole and destination locator role and placed before
 * the given sibling. Commands are collected into a sequence command and executed after the loop.
 * When none are built, the drop falls back to the base class.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.TreeNode;

/**
 * リソースリンクの修正を行う。<br>
 *
 */
public abstract class ResourceLinkModifier extends LinkModifierBase {

	//-------- <static> --------------------------------------------------

	/**
	 * staticブロック。
	 */
	static {
		// Registers the resource bundle once at class load so the undo and prohibited-link message
		// keys used below resolve.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	//-------- <instance> --------------------------------------------------

	/** リソースリンクを操作するクラス */
	protected ResourceLinkOperator m_resLinkOperator;

	/**
	 * コンストラクタ。<br>
	 *
	 * @param editor Command のコンテキストになるエディタ
	 * @param source Command のソースにつかうオブジェクト
	 * @param resLinkOperator リソースリンクを操作するクラス
	 */
	public ResourceLinkModifier(Editor editor, Object source, ResourceLinkOperator resLinkOperator){
		super(editor, source, resLinkOperator);
		// Protected so subclasses can call resource-specific operator methods without casting the
		// base class's operator.
		m_resLinkOperator = resLinkOperator;
	}

	/**
	 * コンストラクタ。<br>
	 * CommandListener付きのコンストラクタ。<br>
	 *
	 * @param editor Command のコンテキストになるエディタ
	 * @param commandListener Commandの実行結果を通知するリスナ
	 * @param source Command のソースにつかうオブジェクト
	 * @param resLinkOperator リソースリンクを操作するクラス
	 */
	public ResourceLinkModifier(Editor editor, CommandListener commandListener, Object source, ResourceLinkOperator resLinkOperator) {
		super(editor, commandListener, source, resLinkOperator);
		m_resLinkOperator = resLinkOperator;
	}

	/*
	 * @see LinkModifierBase#dropLink(TreeNode, TreeNode, TreeNode, short)
	 */
	public boolean dropLink(TreeNode dropNode, TreeNode draggedNode, TreeNode siblingNode, short dndAction){
		// Wraps the single node so single and multiple drops share one path.
		return dropLinks(dropNode,new TreeNode[]{draggedNode},siblingNode,dndAction);
	}

	/**
	 * @see LinkModifierBase#dropLinks(TreeNode, TreeNode[], TreeNode, short)
	 */
	public boolean dropLinks(TreeNode dropNode, TreeNode[] draggedNodes, TreeNode siblingNode, short dndAction){
		// リソースリンクをリンクロールノードへドロップした場合のみ複写する。
		String undoMsg = MessageCreator.createMessage("taxeditor.command.copyResLinks");
		DefaultSequenceCommand cmd = new DefaultSequenceCommand(getSource(),undoMsg);
		Command command = null;

		// One status object is shared by every add command built during this drop.
		OperationStatus resCmbStatus = new OperationStatus(true,true);
		for(int i=0;i<draggedNodes.length;i++){ // 1ドロップリンクに対するループ。
			TreeNode dragNode = draggedNodes[i];
			if((dragNode != dropNode)&&(dragNode instanceof ResourceLinkTreeNode)){ // 自分自身の下にコピーしようとしているのではないか．
				command = null;
				// Only a resource link-role node as target builds a command; a drop onto a
				// resource link node builds nothing for that item.
				if(dropNode instanceof ResourceLinkRoleTreeNode){
					command = getCopyResourceLinkCommand((ResourceLinkTreeNode)dragNode,(ResourceLinkRoleTreeNode)dropNode,(siblingNode instanceof ResourceLinkTreeNode) ? (ResourceLinkTreeNode)siblingNode : null,resCmbStatus,dndAction);
				}

				if(command != null){
					cmd.addCommand(command);
				}

			}
		}
		// A prohibited dragged link throws inside the loop, so no collected command runs. A single
		// command runs unwrapped, and several run as one sequence labelled with undoMsg.
		if(cmd.getCommandCount() > 0){
			if(cmd.getCommandCount() == 1){
				return executeCommand(cmd.getCommand(0));
			}else{
				return executeCommand(cmd);
			}
		}else{
			// Reached when no dragged node produced a command, so the base class handles the drop.
			return super.dropLinks(dropNode,draggedNodes,siblingNode,dndAction);
		}
	}

	/**
	 * D&Dあるいはコピーペースト実行時の複写するリンクのコマンドを構成する。
	 *
	 * @param dragNode ドラッグされたノード
	 * @param dropNode ドロップ先リンクロールツリーノード
	 * @param siblingNode dropNodeの兄弟ノード（nullの場合は最後のノードの下に行く）
	 * @param status 複写および移動の種類指定用
	 * @param dndAction dragDropAction
	 * @return リソース追加のコマンド
	 */
	private Command getCopyResourceLinkCommand(ResourceLinkTreeNode dragNode,
			LinkRoleTreeNode dropNode,ResourceLinkTreeNode siblingNode, OperationStatus status, short dndAction)
	{
		if (dragNode == null || dropNode == null) {
			return null;
		}

		// Throws before any copy is made when the dragged link is prohibited.
		checkProhibitedResourceLinkDroped(dragNode);

		// ドロップ先
		String selectFrom = dropNode.getXLinkRole();
		// The target element comes from the operator's current state, not from the drop node.
		ElementDecl elemFrom = m_resLinkOperator.getCurrentElementDecl();

		// リソースを複写する
		Resource sel = copyResource(dragNode.getResource());
		// A missing current element, or a null copy from copyResource, yields null, and dropLinks
		// skips this node.
		if (elemFrom == null || sel == null) {
			return null;
		}

		Resource selectedToRootSibling = null;
		// The sibling's resource is the insertion point; null places the copy after the last
		// resource.
		selectedToRootSibling = siblingNode == null ? null : siblingNode.getResource();

		// The arcrole and resource role are taken from the dragged link's resolved link
		// information, so the copy is linked the same way as the original.
		String arcRole = dragNode.getResolvedLinkInformation().getArc().getArcrole();
		String resRole = dragNode.getResolvedLinkInformation().getDestLocator().getRole();

		return m_resLinkOperator.addResource(selectFrom, elemFrom, sel, selectedToRootSibling, arcRole, resRole, null, status);
	}

	/**
	 * リソースの複写を返す。<br>
	 *
	 * @param source 複写元リソース
	 * @return 複写したリソース
	 */
	protected abstract Resource copyResource(Resource source);

	/**
	 * Protected so subclasses can reuse the same prohibited-link rejection in their own
	 * operations.
	 */
	protected void checkProhibitedResourceLinkDroped(ResourceLinkTreeNode node){
		if (TaxonomyUtils.isProhibited(node.getResolvedLinkInformation())) {
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.prohibited"));
		}
	}
}
