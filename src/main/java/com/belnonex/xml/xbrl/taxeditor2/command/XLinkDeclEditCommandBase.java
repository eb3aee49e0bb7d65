/*
 * Shared base for commands acting on one XLink declaration. It holds the event source and a model,
 * and reports a generic change event for execute and undo unless a subclass overrides it.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;

public abstract class XLinkDeclEditCommandBase implements Command {

    protected Object m_source;
    protected XLinkDeclModel m_model;

    public XLinkDeclEditCommandBase(Object source, XLinkDeclModel model) {
        m_source = source;
        // Builds a new model over the same link model, link information and declaration, so the
        // command holds its own model object; a null model gives a null m_model.
        m_model = (model != null) ?
                    new XLinkDeclModel(model.getLinkModel(),
                                       model.getLinkInformation(),
                                       model.getXLinkDecl()) : null;
    }

    public ModelEventType getExecuteEventType() {
        return XLinkDeclModel.XLINK_DECL_CHANGED;
    }

    public Model getModel() {
        return m_model;
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getUndoEventType() {
        return XLinkDeclModel.XLINK_DECL_CHANGED;
    }
}
