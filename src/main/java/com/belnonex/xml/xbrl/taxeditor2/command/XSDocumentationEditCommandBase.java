/*
 * Shared base for commands on one documentation entry of an element declaration. It keeps the
 * event source and its own model, and reports a documentation-changed event for both execute and
 * undo unless a subclass overrides it.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;

/**
 * Represents edit command for Documentation.
 */

public abstract class XSDocumentationEditCommandBase implements Command {

    protected Object m_source;
    protected XSDocumentationModel m_model;

    public XSDocumentationEditCommandBase(Object source, XSDocumentationModel model) {

        m_source = source;
        // Builds a new model over the same element declaration and documentation. A null model
        // leaves m_model null, so subclasses that read m_model need a non-null model.
        m_model = (model != null) ?
                  new XSDocumentationModel(model.getElementDecl(), model.getDocumentation()) : null;
    }

    public ModelEventType getExecuteEventType() {
        return XSDocumentationModel.DOCUMENTATION_CHANGED;
    }

    public Model getModel() {
        return m_model;
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getUndoEventType() {
        return XSDocumentationModel.DOCUMENTATION_CHANGED;
    }
}
