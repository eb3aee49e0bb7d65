/*
 * Turns resource link nodes dropped in a tree into commands that copy their resources onto the
 * operator's current element declaration, and runs those commands as a single step. Each dropped
 * node is checked for prohibition and copied through the subclass's copyResource. It is then added
 * under the target role, keeping the original arcrole and locator role. If no dropped node yields
 * a command, the drop goes to the parent class's handling.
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

public abstract class ResourceLinkModifier
	extends LinkModifierBase
{
	static {
		// Registers the editor's message bundle when the class loads, so the message keys used
		// below can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Holds the same operator passed to the parent, with its resource-specific type, so
	 * addResource and getCurrentElementDecl can be called without casts.
	 */
	protected ResourceLinkOperator m_resLinkOperator;

	public ResourceLinkModifier(Editor editor, Object source, ResourceLinkOperator operator)
	{
		super(editor, source, operator);
		m_resLinkOperator = operator;
	}

	public ResourceLinkModifier(Editor editor, CommandListener listener, Object source, ResourceLinkOperator operator)
	{
		super(editor, listener, source, operator);
		m_resLinkOperator = operator;
	}

	public boolean dropLink(TreeNode targetNode, TreeNode droppedNode, TreeNode nextSibling, short insertMode)
	{
		// Wraps the single node in a one-element array, so single and multiple drops share one
		// path.
		return dropLinks(targetNode, new TreeNode[] { droppedNode }, nextSibling, insertMode);
	}

	public boolean dropLinks(TreeNode parentNode, TreeNode[] droppedNodes, TreeNode nextSibling,
		short insertMode)
	{
		String name = MessageCreator.createMessage("taxeditor.command.copyResLinks");
		DefaultSequenceCommand cmd = new DefaultSequenceCommand(getSource(), name);

		// One status object is shared by every addResource call made for this drop.
		OperationStatus status = new OperationStatus(true, true);
		for (int i = 0; i < droppedNodes.length; i++) {
			TreeNode droppedNode = droppedNodes[i];

			Command subCmd = null;
			// Skips a node dropped onto itself and any node that is not a resource link; such
			// nodes add nothing to the batch.
			if (droppedNode != parentNode && droppedNode instanceof ResourceLinkTreeNode) {
				ResourceLinkTreeNode drop = (ResourceLinkTreeNode)droppedNode;
				if (parentNode instanceof ResourceLinkRoleTreeNode) {
					// The next sibling counts as an insertion point only when it is a resource
					// link node; otherwise null is passed.
					subCmd = createResourceLinkCommand(drop,
						(ResourceLinkRoleTreeNode)parentNode,
						(nextSibling instanceof ResourceLinkTreeNode ? (ResourceLinkTreeNode)nextSibling : null),
						status, insertMode);
				}

				if (subCmd != null) {
					cmd.addCommand(subCmd);
				}
			}
		}

		if (cmd.getCommandCount() > 0) {
			// For example, one usable node runs its add command on its own, while three run
			// together as one sequence.
			if (cmd.getCommandCount() == 1) {
				return executeCommand(cmd.getCommand(0));
			} else {
				return executeCommand(cmd);
			}
		} else {
			// Reached when no node produced a command, for example when the parent is not a
			// resource link role node.
			return super.dropLinks(parentNode, droppedNodes, nextSibling, insertMode);
		}
	}

	private Command createResourceLinkCommand(ResourceLinkTreeNode drop,
		LinkRoleTreeNode dest, ResourceLinkTreeNode next, OperationStatus status,
		short insertMode)
	{
		if (drop == null || dest == null) {
			return null;
		}

		// Throws before anything is copied or executed, so a prohibited link stops the whole drop,
		// including nodes already gathered into the batch.
		checkProhibitedResourceLinkDroped(drop);

		String xlinkRole = dest.getXLinkRole();
		ElementDecl elemDecl = m_resLinkOperator.getCurrentElementDecl();
		Resource resource = copyResource(drop.getResource());

		// Returns null when the operator has no current element or the subclass returned no copy;
		// the node is then left out of the batch.
		if (elemDecl == null || resource == null) {
			return null;
		}

		Resource nextResource =
			(next != null ? next.getResource() : null);

		// The copy keeps the dropped link's arcrole and the role of its destination locator.
		String arcrole = drop.getResolvedLinkInformation().getArc().getArcrole();

		String referenceRole = drop.getResolvedLinkInformation().getDestLocator().getRole();

		return m_resLinkOperator.addResource(xlinkRole, elemDecl, resource, nextResource,
			arcrole, referenceRole, null, status);
	}

	/**
	 * Returns the resource to insert, or null to skip the node.
	 */
	protected abstract Resource copyResource(Resource resource);

	/**
	 * Protected, so subclasses can replace the prohibition check on the dropped link's resolved
	 * information.
	 */
	protected void checkProhibitedResourceLinkDroped(ResourceLinkTreeNode drop)
	{
		if (TaxonomyUtils.isProhibited(drop.getResolvedLinkInformation())) {
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.prohibited"));
		}
	}

}
