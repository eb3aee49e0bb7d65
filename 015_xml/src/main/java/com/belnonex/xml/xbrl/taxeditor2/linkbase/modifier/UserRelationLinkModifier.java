/*
 * Extends relation link editing with user-defined resources and arcs, using two edit panels that
 * are built once and reused by every dialog. Adding a user resource opens a dialog; on OK a
 * resource is created in the operator's taxonomy set. An add command is then built as a root link
 * under a role node or as a child under a link node, and executed. The edit paths only show
 * read-only dialogs for an existing user resource or arc and return no command, so
 * editUserResource and editUserArc always return false. getAddLinkCommand makes the same
 * root-or-child choice for an element declaration, without a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserArcEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserElemEditPanelBase;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserResourceEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import javax.swing.tree.TreeNode;

public class UserRelationLinkModifier
	extends RelationLinkModifier
{
	/**
	 * Holds the same operator passed to the parent, with its user-relation type.
	 */
	protected UserRelationLinkOperator m_userRelLinkOperator;

	/**
	 * Shared by the new-resource and view-resource dialogs; each dialog method sets its document,
	 * view, resolver and editability again before showing it.
	 */
	protected UserResourceEditPanel m_userResourcePanel;

	protected UserArcEditPanel m_userArcPanel;

	public UserRelationLinkModifier(Editor editor, CommandListener listener, Object source,
		UserRelationLinkOperator operator)
	{
		super(editor, listener, source, operator);
		m_userRelLinkOperator = operator;

		// Both panels are given the operator's auto-complete manager.
		m_userResourcePanel = new UserResourceEditPanel(operator.getAutoCompleteManager());
		m_userArcPanel = new UserArcEditPanel(operator.getAutoCompleteManager());
	}

	public boolean addUserResource(TreeNode parentNode, TreeNode nextSibling)
	{
		OperationStatus status = new OperationStatus(true, true);
		Command cmd = getAddUserResourceCommand(parentNode, nextSibling, status);

		// Null means the dialog was cancelled or the parent node was neither a role node nor a
		// link node.
		if (cmd != null) {
			return executeCommand(cmd);
		} else {
			return false;
		}
	}

	public boolean editUserResource(TreeNode editedNode)
	{
		OperationStatus status = new OperationStatus(true, true);
		// getEditUserResourceCommand always returns null, so this always returns false once its
		// dialog closes.
		Command cmd = getEditUserResourceCommand(editedNode, status);

		if (cmd != null) {
			return executeCommand(cmd);
		} else {
			return false;
		}
	}

	public boolean editUserArc(TreeNode editedNode)
	{
		OperationStatus status = new OperationStatus(true, true);
		// getEditUserArcCommand always returns null, so this also always returns false.
		Command cmd = getEditUserArcCommand(editedNode, status);

		if (cmd != null) {
			return executeCommand(cmd);
		} else {
			return false;
		}
	}

	public Command getAddUserResourceCommand(TreeNode parentNode, TreeNode nextSibling,
		OperationStatus status)
	{
		Command cmd = null;

		TaxonomySet taxonomySet = m_userRelLinkOperator.getTaxonomySet();
		short linkbaseType = m_userRelLinkOperator.getLinkbaseType();

		RelationLink nextLink = null;
		RelationLink currentRootLink = null;

		// For example, a next sibling that is a root link of this linkbase type sets both nextLink
		// and currentRootLink, while a nested link sets only nextLink.
		if (nextSibling instanceof RelationLinkTreeNode) {
			RelationLink link = ((RelationLinkTreeNode)nextSibling).getRelationLink();
			nextLink = link;
			if (XWandUtils.getRootRelationLinks(taxonomySet, linkbaseType).contains(link)) {
				currentRootLink = link;
			}
		}

		// The root path does not use status, because addRootRelationLink takes none.
		if (parentNode instanceof RelationLinkRoleTreeNode) {
			// Add to head of role (as a root)
			RelationLinkRoleTreeNode roleNode = (RelationLinkRoleTreeNode)parentNode;
			String xlinkRole = roleNode.getXLinkRole();

			// A null parent anchor is passed, since a root has no parent.
			UserResource resource = promptNewUserResource(taxonomySet, xlinkRole, null);
			if (resource == null) {
				// Cancelled
				return null;
			}

			cmd = m_userRelLinkOperator.addRootRelationLink(roleNode.getXLinkRole(),
				resource, nextLink, currentRootLink);
		} else if (parentNode instanceof RelationLinkTreeNode) {
			// Add as a child
			RelationLinkTreeNode linkNode = (RelationLinkTreeNode)parentNode;
			String xlinkRole = linkNode.getXLinkRole();

			// The parent link's anchor is passed so the candidate check can depend on the parent.
			UserResource resource = promptNewUserResource(taxonomySet, xlinkRole, linkNode.getAnchor());
			if (resource == null) {
				// Cancelled
				return null;
			}

			cmd = m_userRelLinkOperator.addRelationLink(linkNode.getXLinkRole(),
				linkNode.getRelationLink(), resource, nextLink, status);
		}

		// Null when parentNode is neither a role node nor a link node.
		return cmd;
	}

	public Command getEditUserResourceCommand(TreeNode editedNode, OperationStatus status)
	{
		UserResource resource = null;
		// Both node kinds are searched for a resource anchor holding a UserResource; in any other
		// case resource stays null and no dialog appears.
		if (editedNode instanceof RelationLinkTreeNode) {
			Anchor anchor = ((RelationLinkTreeNode)editedNode).getAnchor();
			if (anchor instanceof ResourceAnchor) {
				Resource r = ((ResourceAnchor)anchor).getResource();
				if (r instanceof UserResource) {
					resource = (UserResource)r;
				}
			}
		} else if (editedNode instanceof IsolatedLinkTreeNode) {
			Anchor anchor = ((IsolatedLinkTreeNode)editedNode).getAnchor();
			if (anchor instanceof ResourceAnchor) {
				Resource r = ((ResourceAnchor)anchor).getResource();
				if (r instanceof UserResource) {
					resource = (UserResource)r;
				}
			}
		}

		if (resource != null) {
			showUserResourceDialog(resource);
		}

		// The dialog is view-only, so there is no change to return as a command.
		return null;
	}

	protected String getXLinkDeclName()
	{
		return "{http://xbrl.org/2008/generic}link";
	}

	private UserResource promptNewUserResource(TaxonomySet taxonomySet, final String xLinkRole, final Anchor parentAnchor)
	{
		// These values are set again on each call because the panel is shared with
		// showUserResourceDialog.
		m_userResourcePanel.setDocument(getFirstTargetSchema());
		m_userResourcePanel.setEditorView(getEditorView());
		// With a child link resolver, each candidate is checked against the linkbase type, the
		// role and the parent anchor; without one, the panel is given null.
		if (m_userRelLinkOperator.getChildUserLinkResolver() != null) {
			m_userResourcePanel.setUserElemCandidateResolver(
				new UserElemEditPanelBase.UserElemCandidateResolver() {
					public boolean acceptAsCandidate(ElementDecl elemDecl) {
						return m_userRelLinkOperator.getChildUserLinkResolver().accept(
							m_userRelLinkOperator.getLinkbaseType(), xLinkRole, parentAnchor, elemDecl);
					}
				});
		} else {
			m_userResourcePanel.setUserElemCandidateResolver(null);
		}

		// init is called after the document, view and resolver are set, and before editability is
		// set and the dialog is shown.
		m_userResourcePanel.init();
		m_userResourcePanel.setEditable(true);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(editor.getComponent()),
			MessageCreator.createMessage("panel.title.newUserResource"),
			m_userResourcePanel);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		// isAccepted is read as soon as show returns.
		if (dialog.isAccepted()) {
			// History is updated only when the user presses OK.
			m_userResourcePanel.updateHistory();

			// Input new value
			return taxonomySet.createUserResource(m_userResourcePanel.getElemNamespaceURI(), m_userResourcePanel.getElemLocalName());
		} else {
			return null;
		}
	}

	private boolean showUserResourceDialog(UserResource resource)
	{
		m_userResourcePanel.setDocument(getFirstTargetSchema());
		m_userResourcePanel.setEditorView(getEditorView());
		m_userResourcePanel.setUserElemCandidateResolver(null);
		m_userResourcePanel.init();
		// Read-only, and the fields are then filled from the existing resource's name.
		m_userResourcePanel.setEditable(false);

		m_userResourcePanel.setElemName(resource.getNamespaceURI(), resource.getLocalName());

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(editor.getComponent()),
			MessageCreator.createMessage("panel.title.editUserResource"),
			m_userResourcePanel);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		// getEditUserResourceCommand ignores this return value.
		if (dialog.isAccepted()) {
			m_userResourcePanel.updateHistory();
			return true;
		} else {
			return false;
		}
	}

	public Command getEditUserArcCommand(TreeNode editedNode, OperationStatus status)
	{
		UserArc arc = null;
		if (editedNode instanceof RelationLinkTreeNode) {
			// Only link nodes whose resolved arc is a UserArc get an arc dialog; isolated nodes do
			// not.
			Arc a = ((RelationLinkTreeNode)editedNode).getResolvedLinkInformation().getArc();
			if (a instanceof UserArc) {
				arc = (UserArc)a;
			}
		}

		if (arc != null) {
			showUserArcDialog(arc);
		}

		return null;
	}

	private boolean showUserArcDialog(UserArc arc)
	{
		m_userArcPanel.setDocument(getFirstTargetSchema());
		m_userArcPanel.setEditorView(getEditorView());
		m_userArcPanel.init();
		// Read-only view of the existing arc's name.
		m_userArcPanel.setEditable(false);

		m_userArcPanel.setElemName(arc.getNamespaceURI(), arc.getLocalName());

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(editor.getComponent()),
			MessageCreator.createMessage("panel.title.editUserArc"),
			m_userArcPanel);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		if (dialog.isAccepted()) {
			m_userArcPanel.updateHistory();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Makes the same root-or-child choice as getAddUserResourceCommand, but adds the given element
	 * declaration directly, with no dialog.
	 */
	public Command getAddLinkCommand(TreeNode parentNode, ElementDecl newChild,
		TreeNode nextSibling, OperationStatus status)
	{
		Command cmd = null;

		TaxonomySet taxonomySet = m_userRelLinkOperator.getTaxonomySet();
		short linkbaseType = m_userRelLinkOperator.getLinkbaseType();

		RelationLink nextLink = null;
		RelationLink currentRootLink = null;

		if (nextSibling instanceof RelationLinkTreeNode) {
			RelationLink link = ((RelationLinkTreeNode)nextSibling).getRelationLink();
			nextLink = link;
			if (XWandUtils.getRootRelationLinks(taxonomySet, linkbaseType).contains(link)) {
				currentRootLink = link;
			}
		}

		if (parentNode instanceof RelationLinkRoleTreeNode) {
			// Add to head of role (as a root)
			RelationLinkRoleTreeNode roleNode = (RelationLinkRoleTreeNode)parentNode;
			// The root path again does not use status.
			cmd = m_userRelLinkOperator.addRootRelationLink(roleNode.getXLinkRole(),
				newChild, nextLink, currentRootLink);
		} else if (parentNode instanceof RelationLinkTreeNode) {
			// Add as a child
			RelationLinkTreeNode linkNode = (RelationLinkTreeNode)parentNode;
			cmd = m_userRelLinkOperator.addRelationLink(linkNode.getXLinkRole(),
				linkNode.getRelationLink(), newChild, nextLink, status);
		}

		return cmd;
	}

}
