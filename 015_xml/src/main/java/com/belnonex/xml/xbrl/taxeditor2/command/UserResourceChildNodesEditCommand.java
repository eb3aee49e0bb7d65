/*
 * Replaces the child nodes of a user resource and restores them on undo. The new nodes are given
 * either as a DOM DocumentFragment or as a string. The constructor fixes which form is used: a
 * non-null string selects the string path in both execute and undo, and otherwise the fragment
 * path is used. Execute and undo report the same child-nodes-changed event type.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.UserResourceModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import org.w3c.dom.DocumentFragment;

/** Change to the child nodes of a ResourceAnchor.
 */
public class UserResourceChildNodesEditCommand extends UserResourceEditCommandBase {

  /**
   * The old content is captured in the same form as the new content, so undo writes it back
   * through the matching setter.
   */
  private DocumentFragment newChildNodes;
  private DocumentFragment oldChildNodes;
  private String newChildNodesString;
  private String oldChildNodesString;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public UserResourceChildNodesEditCommand(Object source, ResourceAnchor resourceAnchor, DocumentFragment newChildNodes) {
    super(source, resourceAnchor);
    this.newChildNodes = newChildNodes;
  }

  /**
   * Passing a null string here makes the command behave like the fragment variant with a null
   * fragment, because execute and undo branch only on newChildNodesString.
   */
  public UserResourceChildNodesEditCommand(Object source, ResourceAnchor resourceAnchor, String newChildNodes) {
    super(source, resourceAnchor);
    this.newChildNodesString = newChildNodes;
  }

  public ModelEventType getExecuteEventType() {
    return UserResourceModel.USER_RESOURCE_CHILD_NODES_CHANGED;
  }

  public ModelEventType getUndoEventType() {
    return UserResourceModel.USER_RESOURCE_CHILD_NODES_CHANGED;
  }

  /**
   * The current content is read before it is overwritten. The false flag passed to setChildNodes
   * is passed again unchanged in undo.
   */
  public void execute() throws CommandExecutionException {
    UserResource userResource = m_model.getUserResource();
    if(newChildNodesString==null) {
      oldChildNodes = userResource.getChildNodes();
      userResource.setChildNodes(newChildNodes, false);
    } else {
      oldChildNodesString = userResource.getChildNodesAsString();
      userResource.setChildNodesAsString(newChildNodesString);
    }
  }

  public void undo() throws CommandExecutionException {
    if(newChildNodesString==null) {
      m_model.getUserResource().setChildNodes(oldChildNodes, false);
    } else {
      m_model.getUserResource().setChildNodesAsString(oldChildNodesString);
    }
  }

}
