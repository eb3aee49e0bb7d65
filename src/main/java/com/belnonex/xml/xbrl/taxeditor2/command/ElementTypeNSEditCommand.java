/*
 * Replaces the namespace URI of an element declaration's type and keeps its local name; undo
 * restores the earlier URI. execute saves the current URI first, then checks the new one with
 * CommandUtils.checkURI, and only then changes the declaration. Undo depends on execute having
 * run, because the saved URI is null before that.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementTypeNSEditCommand extends ElementEditCommandBase {

    private String m_orgNsURI;
    private String m_newNsURI;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    };

    public ElementTypeNSEditCommand(Object src, ElementDeclModel m, String newNSURI) {
        super(src, m);
        // An empty string becomes null, so "" and null reach checkURI and setType the same way.
        m_newNsURI = ( (newNSURI != null) && (newNSURI.length() <= 0) ) ? null : newNSURI;
    }

    public void execute() throws CommandExecutionException {
        ElementDecl ele = m_model.getElementDecl();
        // The original URI is saved before the check, so it is stored even when checkURI does not
        // return normally.
        m_orgNsURI = ele.getTypeNamespaceURI();
        String lname = ele.getTypeLocalName();
        // The check comes before setType, so setType only runs once checkURI has returned
        // normally.
        CommandUtils.checkURI(this, m_newNsURI);
        ele.setType(m_newNsURI, lname);
    }

    public void undo() throws CommandExecutionException {
        ElementDecl ele = m_model.getElementDecl();
        // The local name is read at undo time, so a local-name edit made after execute survives
        // this undo.
        String lname = ele.getTypeLocalName();
        ele.setType(m_orgNsURI, lname);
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
