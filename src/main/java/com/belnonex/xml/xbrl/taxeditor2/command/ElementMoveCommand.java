/*
 * Moves an element declaration so it sits before a chosen sibling in its schema, and moves it back
 * on undo. execute first records the declaration that currently follows the moved one, then calls
 * insertElementDecl with the new sibling. undo reinserts before that recorded sibling, so undo
 * depends on execute having run first. Both directions report ELEMENT_MOVED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Command to move a element decl in an XML Schema
 */
public class ElementMoveCommand extends ElementEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    /**
     * The declaration being moved, resolved once from its model in the constructor.
     */
    ElementDecl m_elemDecl;
    ElementDecl m_nextSibling;
    /**
     * The declaration that followed m_elemDecl before execute, or null when it was last or not
     * found. It is set only by execute.
     */
    ElementDecl m_oldSibling;
    XMLSchema m_schema;
    /**
     * Constructs a command
     * @param owner the object who executes this command
     * @param elemDeclModel the model of the element decl to be moved
     * @param nextSiblingModel the next sibling of the element decl after moving
     */
    public ElementMoveCommand(Object owner, ElementDeclModel elemDeclModel, ElementDeclModel nextSiblingModel) {
        super(owner, elemDeclModel);
        m_elemDecl = elemDeclModel.getElementDecl();
        // nextSiblingModel must be non-null, since getElementDecl is called on it here.
        m_nextSibling = nextSiblingModel.getElementDecl();
        m_schema = elemDeclModel.getXMLSchema();
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        ElementDeclList elementDeclList = m_schema.getElementDecls();
        int index = XWandUtils.indexOf(elementDeclList, m_elemDecl);
        // With declarations [A, B, C], moving A gives index 0 and records B. Moving C gives index
        // 2, which is not below 2, so null is recorded and passed to insertElementDecl on undo.
        if (index < 0 || index >= elementDeclList.size() - 1)
            m_oldSibling = null;
        else
            m_oldSibling = elementDeclList.get(index + 1);
        try {
            m_schema.insertElementDecl(m_elemDecl, m_nextSibling);
        } catch (RuntimeException e) {
            // A runtime failure from the schema is wrapped so callers only have to handle
            // CommandExecutionException.
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        try {
            // Reinserting before the sibling recorded in execute puts the declaration back in its
            // earlier position.
            m_schema.insertElementDecl(m_elemDecl, m_oldSibling);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.moveElement");
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getExecuteEventType() {
        return ElementDeclModel.ELEMENT_MOVED;
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getUndoEventType() {
        return ElementDeclModel.ELEMENT_MOVED;
    }
}
