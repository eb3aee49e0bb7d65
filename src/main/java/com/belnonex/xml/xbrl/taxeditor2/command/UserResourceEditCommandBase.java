/*
 * Shared base for commands that edit a user resource. It keeps the event source, builds the model
 * from the anchor, and supplies default event types and a description that subclasses may
 * override.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.UserResourceModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

public abstract class UserResourceEditCommandBase implements Command {

    static {
        // Runs once when the class is initialized and registers the tax editor resource bundle
        // that getDescription reads its message from.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    protected Object m_src;
    protected UserResourceModel m_model;

    public UserResourceEditCommandBase(Object src, ResourceAnchor anchor) {
        m_src = src;
        // Each command gets its own model built from the anchor, and subclasses reach the resource
        // through m_model.getUserResource().
        m_model = new UserResourceModel(anchor);
    }

    public Object getSource() {
        return m_src;
    }

    public ModelEventType getExecuteEventType() {
        return UserResourceModel.USER_RESOURCE_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return UserResourceModel.USER_RESOURCE_CHANGED;
    }

    public Model getModel() {
        return m_model;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editUserResource");
    }
}
