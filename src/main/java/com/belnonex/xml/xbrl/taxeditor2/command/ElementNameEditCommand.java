package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command class for editing (a local name component of) an element name in an XML Schema.
 */
public class ElementNameEditCommand extends ElementEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    /**
     * Filled in by execute. Calling undo before execute would set the name to null.
     */
    private String orgName;
    private String newName;
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elementDeclModel the model to be edited
     * @param name the new element name
     */
    public ElementNameEditCommand(Object owner, ElementDeclModel elementDeclModel, String name) {
        super(owner, elementDeclModel);
        newName = name;
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        try{
            ElementDecl elm = m_model.getElementDecl();
            // The current name is captured on every execute. After a redo, undo therefore restores
            // the name that was in place just before that redo.
            orgName = elm.getName();
            // If setName throws, orgName already holds the current name, so a later undo rewrites
            // the unchanged name.
            elm.setName(newName);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        try{
            ElementDecl elm = m_model.getElementDecl();
            elm.setName(orgName);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getExecuteEventType() {
        // Both directions report a name change, because undo is just another rename.
        return ElementDeclModel.ELEMENT_NAME_CHANGED;
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getUndoEventType() {
        return ElementDeclModel.ELEMENT_NAME_CHANGED;
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementName");
    }
}
