/*
 * Inserts a documentation entry into an element declaration before a given sibling entry, and
 * removes it from that declaration on undo. The constructor wraps the element declaration, the
 * entry and the sibling in new model objects, and execute and undo act through these. Execute
 * reports an added event and undo a removed one.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Represents add command for Documentation.
 */

public class XSDocumentationAddCommand extends XSDocumentationEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    protected ElementDeclModel m_elemDeclModel;
    protected XSDocumentationModel m_nextSibling;

    public XSDocumentationAddCommand(Object source,
                                     ElementDeclModel elemDeclModel,
                                     XSDocumentationModel docModel,
                                     XSDocumentationModel nextSibling) {

        super(source, docModel);
        m_elemDeclModel = new ElementDeclModel(elemDeclModel.getElementDecl());
        // nextSibling must be non-null because its accessors are called here; its documentation is
        // the insertion point.
        m_nextSibling = new XSDocumentationModel(nextSibling.getElementDecl(),
                                                 nextSibling.getDocumentation());
    }

    public void execute() throws CommandExecutionException {

        // The target is the declaration held by m_elemDeclModel, not m_model's element
        // declaration. Undo removes the entry from that same declaration, so the two steps stay
        // paired.
        m_elemDeclModel.getElementDecl().insertDocumentation(
                                                      m_model.getDocumentation(),
                                                      m_nextSibling.getDocumentation());
    }

    public void undo() throws CommandExecutionException {

        m_elemDeclModel.getElementDecl().removeDocumentation(
                                                             m_model.getDocumentation());
    }

    public ModelEventType getExecuteEventType() {
        return XSDocumentationModel.DOCUMENTATION_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return XSDocumentationModel.DOCUMENTATION_REMOVED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addXSDoc");
    }
}
