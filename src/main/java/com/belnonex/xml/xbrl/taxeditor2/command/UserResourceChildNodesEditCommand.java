/*
 * Replaces the child nodes of the user resource found through the anchor, using either a DOM
 * fragment or a string, and restores the previous content on undo. The constructor used decides
 * the mode, because only the string constructor sets m_docFragStr. Execute and undo both test that
 * field, so they read and write the same form. Execute saves the old content in the matching form
 * before overwriting it, so undo must only follow execute.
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

public class UserResourceChildNodesEditCommand extends UserResourceEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Fragment to install; it is used only when m_docFragStr is null.
     */
    private DocumentFragment m_docFrag;
    private String m_docFragStr;

    /**
     * Old content saved by execute in the same form as the new content, so undo can put it back.
     */
    private DocumentFragment m_docFragOld;
    private String m_docFragStrOld;

    public UserResourceChildNodesEditCommand(Object src,
                                             ResourceAnchor anchor,
                                             DocumentFragment docFrag) {
        super(src, anchor);
        m_docFrag = docFrag;
    }

    public UserResourceChildNodesEditCommand(Object src,
                                             ResourceAnchor anchor,
                                             String docFragStr) {
        super(src, anchor);
        m_docFragStr = docFragStr;
    }

    /**
     * Both directions report a child-node change instead of the base class's general user-resource
     * change.
     */
    public ModelEventType getExecuteEventType() {
        return UserResourceModel.USER_RESOURCE_CHILD_NODES_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return UserResourceModel.USER_RESOURCE_CHILD_NODES_CHANGED;
    }

    public void execute() throws CommandExecutionException {

        UserResource userResource = m_model.getUserResource();
        if (m_docFragStr == null) {
            m_docFragOld = userResource.getChildNodes();
            userResource.setChildNodes(m_docFrag, false);
        } else {
            m_docFragStrOld = userResource.getChildNodesAsString();
            userResource.setChildNodesAsString(m_docFragStr);
        }
    }

    public void undo() throws CommandExecutionException {

        if (m_docFragStr == null) {
            m_model.getUserResource().setChildNodes(m_docFragOld, false);
        } else {
            m_model.getUserResource().setChildNodesAsString(m_docFragStrOld);            
        }
    }
}
