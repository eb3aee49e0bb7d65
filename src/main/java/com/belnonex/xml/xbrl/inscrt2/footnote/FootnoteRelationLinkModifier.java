/*
 * Adds instance user elements (facts) to the footnote relation link tree as undoable commands.
 * addLinks builds one command per element through the operator. It casts that operator to
 * FootnoteRelationLinkOperatorImpl, so the operator given to the constructor must be of that
 * class. A role node as parent makes each element a root link of that role, and a link node makes
 * it a child of that link. The commands are grouped in a sequence and run through executeCommand
 * from the base modifier.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.RelationLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.tree.TreeNode;

/**
 * 脚注関係リンクの木に、インスタンスのユーザ要素 (ファクト) を加えるモディファイアです。
 * 要素定義ではなくユーザ要素を加える点のほかは {@link RelationLinkModifier} と同じです。
 */
public class FootnoteRelationLinkModifier extends RelationLinkModifier {

	private FootnoteRelationLinkOperator footnoteOperator;

	public FootnoteRelationLinkModifier(Editor editor, CommandListener commandListener, Object source,
			FootnoteRelationLinkOperator operator) {
		super(editor, commandListener, source, operator);
		this.footnoteOperator = operator;
	}

	/**
	 * ユーザ要素を、選ばれたロールの根、または選ばれたリンクの子として加えます。child があればその前に加えます。
	 * @return コマンドの実行結果 (何も加えなければ false)
	 */
	public boolean addLinks(TreeNode parent, UserElement[] elements, TreeNode child) {
		DefaultSequenceCommand cmd = new DefaultSequenceCommand(getSource(),
			MessageCreator.createMessage("taxeditor.command.addRelLinks"));
		// One status object is shared by every addRelationLink call in the loop.
		OperationStatus status = new OperationStatus(true, true);
		FootnoteRelationLinkOperatorImpl operator = (FootnoteRelationLinkOperatorImpl) footnoteOperator;

		RelationLink selectedLink = null;
		RelationLink selectedRootLink = null;
		if (child instanceof RelationLinkTreeNode) {
			selectedLink = ((RelationLinkTreeNode) child).getRelationLink();
			// selectedRootLink is set only when the chosen child is itself one of the instance's
			// root links for this linkbase type; it is passed only to root insertion.
			if (operator.getInstance().getRootRelationLinks(operator.getLinkbaseType()).contains(selectedLink)) {
				selectedRootLink = selectedLink;
			}
		}
		for (int i = 0; i < elements.length; i++) {
			Command cmd2 = null;
			if (parent instanceof RelationLinkRoleTreeNode) {
				String role = ((RelationLinkRoleTreeNode) parent).getXLinkRole();
				cmd2 = operator.addRootRelationLink(role, elements[i], selectedLink, selectedRootLink);
			} else if (parent instanceof RelationLinkTreeNode) {
				RelationLinkTreeNode linkNode = (RelationLinkTreeNode) parent;
				cmd2 = operator.addRelationLink(linkNode.getXLinkRole(), linkNode.getRelationLink(), elements[i],
					selectedLink, status);
			}
			// A parent of neither node type, or a null command, adds nothing; an empty sequence is
			// still passed to executeCommand.
			if (cmd2 != null) cmd.addCommand(cmd2);
		}
		// A single command is run on its own rather than wrapped in a one-item sequence.
		if (cmd.getCommandCount() == 1)
			return executeCommand(cmd.getCommand(0));
		return executeCommand(cmd);
	}
}
