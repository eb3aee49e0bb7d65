/*
 * Removes an element declaration from its schema and restores it on undo. execute first has
 * CommandUtils check whether the declaration is referenced, then records the declaration that
 * follows it, then removes it. undo reinserts it before that recorded sibling, so it returns to
 * the same place. Execute reports ELEMENT_REMOVED and undo reports ELEMENT_ADDED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Command class for removing an element declaration in an XML Schema
 */
public class ElementRemoveCommand extends ElementEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    /**
     * The declaration to remove. It is kept after removal so undo can insert the same object
     * again.
     */
    ElementDecl m_elemDecl;
    /**
     * The declaration that followed m_elemDecl when it was removed, or null when it was last or
     * not in the list.
     */
    ElementDecl m_nextSibling;
    XMLSchema m_schema;
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elemDeclModel the model of the declaration to be removed
     */
    public ElementRemoveCommand(Object owner, ElementDeclModel elemDeclModel) {
        super(owner, elemDeclModel);
        m_elemDecl = elemDeclModel.getElementDecl();
        m_schema = elemDeclModel.getXMLSchema();
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        // The reference check runs before anything is recorded or removed, so if it throws, the
        // schema is left as it was.
        CommandUtils.checkReferenced(this, m_elemDecl);
        ElementDeclList elementDeclList = m_schema.getElementDecls();
        int index = XWandUtils.indexOf(elementDeclList, m_elemDecl);
        // With declarations [A, B, C], removing B gives index 1 and records C. Removing C gives
        // index 2, which is not below 2, so null is recorded.
        if (index < 0 || index >= elementDeclList.size() - 1)
            m_nextSibling = null;
        else
            m_nextSibling = elementDeclList.get(index + 1);
        try {
            m_schema.removeElementDecl(m_elemDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        try {
            // Inserting before the recorded sibling restores the original order. With a null
            // sibling, placement is whatever insertElementDecl does for null.
            m_schema.insertElementDecl(m_elemDecl, m_nextSibling);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeElement");
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getExecuteEventType() {
        return ElementDeclModel.ELEMENT_REMOVED;
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getUndoEventType() {
        // Undo re-adds the declaration, so listeners are sent an add event rather than a remove
        // event.
        return ElementDeclModel.ELEMENT_ADDED;
    }
}
