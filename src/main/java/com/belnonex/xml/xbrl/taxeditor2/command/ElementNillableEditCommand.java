package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command class for editing a nillable attribute of an element in an XML Schema.
 */
public class ElementNillableEditCommand extends ElementEditCommandBase {
    private boolean orgNillable;
    private boolean newNillable;
    /**
     * This is set only by the String constructor. When it is non-null it overrides newNillable.
     */
    private String m_newNillableStr;
    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elementDeclModel the model of the element to be edited
     * @param nillable the new value of the nillable attribute: true or false
     */
    public ElementNillableEditCommand(Object owner, ElementDeclModel elementDeclModel, boolean nillable) {
        super(owner, elementDeclModel);
        newNillable = nillable;
    }
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elementDeclModel the model of the element to be edited
     * @param nillable the new value of the nillable attribute
     */
    public ElementNillableEditCommand(Object owner, ElementDeclModel elementDeclModel, String nillable) {
        super(owner, elementDeclModel);
        m_newNillableStr = nillable;
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        if (m_newNillableStr != null){
            // The string is converted on every execute, and the result overwrites the boolean.
            // This means the boolean passed to the other constructor is never used once a string
            // was given.
            newNillable = getValueAsBoolean(m_newNillableStr);
        }
        ElementDecl elm = m_model.getElementDecl();
        // The previous value is kept so that undo can restore it. It is captured again on each
        // execute.
        orgNillable = elm.isNillable();
        elm.setNillable(newNillable);
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        m_model.getElementDecl().setNillable(orgNillable);
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementNillable");
    }
}
