/*
 * Extends the relation-link modifier so a user can add and view user-defined resources and arcs in
 * a relation-link tree. The public addUserResource, editUserResource and editUserArc methods each
 * build a Command through the matching get...Command method, passing an OperationStatus that
 * permits adding linkbases and XLink declarations, and execute it only when it is non-null. Adding
 * a resource opens a dialog on the shared resource panel, creates the resource in the operator's
 * taxonomy set from the entered namespace and local name, and hands it to the operator. The
 * resource becomes a root link under a role node, or a child of a link node. The edit paths only
 * show read-only dialogs and their command builders always return null. As a result,
 * editUserResource and editUserArc on a tree node always return false.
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

public class UserRelationLinkModifier extends RelationLinkModifier
{
  /**
   * The same operator passed to the superclass, kept with its user-link type so the user-specific
   * calls need no cast.
   */
  protected UserRelationLinkOperator m_userRelLinkOperator;

  /**
   * One panel of each kind is built once and reused for every dialog. Each use therefore resets
   * the document, view, candidate filter and editability first; setEditable(true) for a new
   * resource and setEditable(false) for viewing would otherwise leak from one dialog into the
   * next.
   */
  protected UserResourceEditPanel m_userResourcePanel;
  protected UserArcEditPanel m_userArcPanel;

  public UserRelationLinkModifier(Editor editor, CommandListener commandListener,
                                         Object source, UserRelationLinkOperator operator)
  {
    super(editor, commandListener, source, operator);
    m_userRelLinkOperator = operator;

    // Both panels share the operator's auto-complete manager, so updateHistory after an accepted
    // dialog feeds the same history for resources and arcs.
    m_userResourcePanel =
         new UserResourceEditPanel(m_userRelLinkOperator.getAutoCompleteManager());
    m_userArcPanel =
         new UserArcEditPanel(m_userRelLinkOperator.getAutoCompleteManager());
  }


  /**
   * Returns false without executing anything when the user cancels the dialog or the target node
   * is neither a role node nor a relation-link node, because the command is then null.
   */
  public boolean addUserResource(TreeNode targetNode, TreeNode selectedNode)
  {
    Command command
      = getAddUserResourceCommand(targetNode, selectedNode,
                                  new OperationStatus(true, true));
    return ((command!=null)?executeCommand(command):false);
  }

  public boolean editUserResource(TreeNode targetNode)
  {
    Command command = getEditUserResourceCommand(targetNode, new OperationStatus(true, true));
    return ((command!=null)?executeCommand(command):false);
  }

  public boolean editUserArc(TreeNode targetNode)
  {
    Command command = getEditUserArcCommand(targetNode, new OperationStatus(true, true));
    return ((command!=null)?executeCommand(command):false);
  }

  /**
   * The selected node is the insertion reference. When its link is also one of the taxonomy set's
   * root relation links for this linkbase type, it doubles as the parent for a root insert. For
   * example, selecting root link R gives addRootRelationLink(R, R), while selecting a non-root
   * link C gives (C, null). The status argument reaches only the child branch.
   */
  public Command getAddUserResourceCommand(TreeNode targetNode, TreeNode selectedNode,
                                    OperationStatus status)
  {
    Command newCmd = null;
    TaxonomySet targetTxs = m_userRelLinkOperator.getTaxonomySet();
    short linkType = m_userRelLinkOperator.getLinkbaseType();
    RelationLink selectedRelationLink = null;
    RelationLink parentRelationLink = null;
    if (selectedNode instanceof RelationLinkTreeNode)
    {
      selectedRelationLink = ((RelationLinkTreeNode)selectedNode).getRelationLink();
      if (XWandUtils.getRootRelationLinks(targetTxs, linkType).contains(selectedRelationLink))
      {
        parentRelationLink = selectedRelationLink;
      }
    }

    if (targetNode instanceof RelationLinkRoleTreeNode)
    {
      RelationLinkRoleTreeNode roleTreeNode = (RelationLinkRoleTreeNode)targetNode;
      // A role node means the new resource becomes a root, so the candidate filter gets no parent
      // anchor.
      UserResource userResource = createUserResource(targetTxs, roleTreeNode.getXLinkRole(), null);
      // A cancelled dialog yields no resource; nothing is added and the caller receives null.
      if (userResource == null) return null;

      newCmd = m_userRelLinkOperator.addRootRelationLink(roleTreeNode.getXLinkRole(),
                                           userResource, selectedRelationLink, parentRelationLink);
    }
    else if (targetNode instanceof RelationLinkTreeNode)
    {
      RelationLinkTreeNode relationLinkNode = (RelationLinkTreeNode)targetNode;
      // Passing the node's anchor lets the child user-link resolver judge candidates against the
      // parent they will hang under.
      UserResource userResource = createUserResource(targetTxs, relationLinkNode.getXLinkRole(),
                                                     relationLinkNode.getAnchor());
      if (userResource == null) return null;

      newCmd = m_userRelLinkOperator.addRelationLink(relationLinkNode.getXLinkRole(),
                                                   relationLinkNode.getRelationLink(),
                                                   userResource,
                                                   selectedRelationLink,
                                                   status);
    }

    return newCmd;
  }

  /**
   * Finds the user resource behind the anchor of either a relation-link node or an isolated-link
   * node and ignores every other anchor or resource kind. The read-only dialog's result is
   * discarded, and the method returns null on every path, so callers never execute anything.
   */
  public Command getEditUserResourceCommand(TreeNode targetNode, OperationStatus status)
  {
    UserResource userRes = null;
    if (targetNode instanceof RelationLinkTreeNode)
    {
      Anchor anchorNode = ((RelationLinkTreeNode)targetNode).getAnchor();
      if (anchorNode instanceof ResourceAnchor)
      {
        Resource res = ((ResourceAnchor)anchorNode).getResource();
        if (res instanceof UserResource)
        {
          userRes = (UserResource)res;
        }
      }
    }
    else if (targetNode instanceof IsolatedLinkTreeNode)
    {
      Anchor anchorNode = ((IsolatedLinkTreeNode)targetNode).getAnchor();
      if (anchorNode instanceof ResourceAnchor)
      {
        Resource res = ((ResourceAnchor)anchorNode).getResource();
        if (res instanceof UserResource)
        {
          userRes = (UserResource)res;
        }
      }
    }

    if (userRes != null)
    {
      editUserResource(userRes);
    }

    return null;
  }

  /**
   * Only relation-link nodes are inspected, via the arc in their resolved link information;
   * isolated-link nodes and non-user arcs produce no dialog. Always returns null.
   */
  public Command getEditUserArcCommand(TreeNode targetNode, OperationStatus status)
  {
    UserArc userArc = null;
    if (targetNode instanceof RelationLinkTreeNode)
    {
      Arc arcNode = ((RelationLinkTreeNode)targetNode).getResolvedLinkInformation().getArc();
      if (arcNode instanceof UserArc)
      {
        userArc = (UserArc)arcNode;
      }
    }

    if (userArc != null)
    {
      editUserArc(userArc);
    }

    return null;
  }

  /**
   * Uses the same selected/parent resolution as getAddUserResourceCommand but adds an existing
   * element declaration directly, without any dialog.
   */
  public Command getAddLinkCommand(TreeNode targetNode, ElementDecl addElemDecl,
                                   TreeNode selectedNode,
                                   OperationStatus status)
  {
    Command newCmd = null;
    TaxonomySet targetTxs = m_userRelLinkOperator.getTaxonomySet();
    short linkType = m_userRelLinkOperator.getLinkbaseType();
    RelationLink selectedRelationLink = null;
    RelationLink parentRelationLink = null;
    if (selectedNode instanceof RelationLinkTreeNode)
    {
      selectedRelationLink = ((RelationLinkTreeNode)selectedNode).getRelationLink();
      if (XWandUtils.getRootRelationLinks(targetTxs, linkType).contains(selectedRelationLink))
      {
        parentRelationLink = selectedRelationLink;
      }
    }

    if (targetNode instanceof RelationLinkRoleTreeNode)
    {
      RelationLinkRoleTreeNode roleTreeNode = (RelationLinkRoleTreeNode)targetNode;
      newCmd = m_userRelLinkOperator.addRootRelationLink(roleTreeNode.getXLinkRole(),
                                           addElemDecl, selectedRelationLink, parentRelationLink);
    }
    else if (targetNode instanceof RelationLinkTreeNode)
    {
      RelationLinkTreeNode relationLinkNode = (RelationLinkTreeNode)targetNode;
      newCmd = m_userRelLinkOperator.addRelationLink(relationLinkNode.getXLinkRole(),
                                                   relationLinkNode.getRelationLink(),
                                                   addElemDecl,
                                                   selectedRelationLink,
                                                   status);
    }

    return newCmd;
  }


  /**
   * Returns the newly created resource when the dialog is accepted, or null when it is cancelled.
   * The panel is editable here, unlike in the view dialogs.
   */
  private UserResource createUserResource(TaxonomySet targetTxs,
                                          final String targetRole,
                                          final Anchor parentAnchor)
  {
    m_userResourcePanel.setDocument(getFirstTargetSchema());
    m_userResourcePanel.setEditorView(getEditorView());

    // With a child user-link resolver, candidate elements are limited to those it accepts for this
    // linkbase type, role and parent anchor. Without one, the filter is cleared so a filter from
    // an earlier dialog does not stay in force. The anonymous filter looks the resolver up again
    // on every check.
    if (m_userRelLinkOperator.getChildUserLinkResolver() != null)
    {
      m_userResourcePanel.setUserElemCandidateResolver(
        new UserElemEditPanelBase.UserElemCandidateResolver(){
          public boolean acceptAsCandidate(ElementDecl elemDecl)
          {
            return m_userRelLinkOperator.getChildUserLinkResolver()
                .accept(m_userRelLinkOperator.getLinkbaseType(),
                        targetRole,
                        parentAnchor,
                        elemDecl);
          }
        });
    }
    else
    {
      m_userResourcePanel.setUserElemCandidateResolver(null);
    }

    m_userResourcePanel.init();
    m_userResourcePanel.setEditable(true);
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()),
                                       MessageCreator.createMessage("panel.title.newUserResource"),
                                      m_userResourcePanel
                                    );
    dialog.pack();

    SwingUtils.centeringComponent(dialog);
    dialog.show( );

    if ( dialog.isAccepted() )
    {
      // History is recorded only for accepted input, before the resource is created from the
      // panel's namespace and local name.
      m_userResourcePanel.updateHistory();

      UserResource userRes = targetTxs.createUserResource(m_userResourcePanel.getElemNamespaceURI(),
                                                          m_userResourcePanel.getElemLocalName());

      return userRes;
    }

    return null;
  }

  /**
   * Shows the resource's name read-only with no candidate filter. The boolean only reports whether
   * the dialog was accepted; the resource itself is not changed here.
   */
  private boolean editUserResource(UserResource userResource)
  {
    m_userResourcePanel.setDocument(getFirstTargetSchema());
    m_userResourcePanel.setEditorView(getEditorView());
    m_userResourcePanel.setUserElemCandidateResolver(null);
    m_userResourcePanel.init();
    m_userResourcePanel.setEditable(false);
    m_userResourcePanel.setElemName(userResource.getNamespaceURI(),
                                    userResource.getLocalName());
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()),
                                       MessageCreator.createMessage("panel.title.editUserResource"),
                                       m_userResourcePanel
                                    );
    dialog.pack();

    SwingUtils.centeringComponent(dialog);
    dialog.show( );

    if ( dialog.isAccepted() )
    {
      m_userResourcePanel.updateHistory();

      return true;
    }
    return false;
  }

  /**
   * Same read-only pattern as editUserResource, but on the arc panel, which takes no candidate
   * filter.
   */
  private boolean editUserArc(UserArc userArc)
  {
    m_userArcPanel.setDocument(getFirstTargetSchema());
    m_userArcPanel.setEditorView(getEditorView());
    m_userArcPanel.init();
    m_userArcPanel.setEditable(false);
    m_userArcPanel.setElemName(userArc.getNamespaceURI(),
                                    userArc.getLocalName());
    FormValidationOKCancelDialog dialog =
      new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()),
                                       MessageCreator.createMessage("panel.title.editUserArc"),
                                       m_userArcPanel
                                       );
    dialog.pack();

    SwingUtils.centeringComponent(dialog);
    dialog.show( );

    if ( dialog.isAccepted() )
    {
      m_userArcPanel.updateHistory();

      return true;
    }
    return false;
  }

  /**
   * Gives the XLink element name in {namespace}localName form, here the generic link element.
   */
  protected String getXLinkDeclName()
  {
    return "{http://xbrl.org/2008/generic}link";
  }
}
