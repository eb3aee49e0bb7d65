/*
 * Replaces the local name of an element declaration's type and keeps its namespace URI; undo puts
 * back the earlier local name. execute saves the current local name before it overwrites it, so
 * undo only has a value to restore once execute has run. Execute and undo both report
 * ELEMENT_TYPE_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementTypeLNEditCommand extends ElementEditCommandBase {

    /**
     * Set by execute and read by undo; it stays null until execute runs.
     */
    private String m_orgLocalName;
    private String m_newLocalName;

    static {
        // Registers the editor's resource bundle once, when the class loads, before getDescription
        // builds its message.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    };

    public ElementTypeLNEditCommand(Object src, ElementDeclModel m, String newLocalName) {
        super(src, m);
        // An empty string becomes null, so "" and null are passed on the same way; any other text,
        // such as "monetaryItemType", is kept as given.
        m_newLocalName = ( (newLocalName != null) && (newLocalName.length() <= 0) ) ? null : newLocalName;
    }

    public void execute() throws CommandExecutionException {
        ElementDecl ele = m_model.getElementDecl();
        String oldNameSpaceURI = ele.getTypeNamespaceURI();
        m_orgLocalName = ele.getTypeLocalName();
        ele.setType(oldNameSpaceURI, m_newLocalName);
    }

    public void undo() throws CommandExecutionException {
        ElementDecl ele = m_model.getElementDecl();
        // The namespace URI is read again at undo time, so a namespace change made after execute
        // is kept and only the local name is rolled back.
        ele.setType(ele.getTypeNamespaceURI(), m_orgLocalName);
    }

    public ModelEventType getExecuteEventType() {
        return ElementDeclModel.ELEMENT_TYPE_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return ElementDeclModel.ELEMENT_TYPE_CHANGED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementType");
    }
}
