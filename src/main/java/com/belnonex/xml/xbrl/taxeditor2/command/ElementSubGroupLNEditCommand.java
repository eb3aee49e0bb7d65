package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command to edit a local name component of a substitutionGroup attribute of an element declaration
 */
public class ElementSubGroupLNEditCommand extends ElementEditCommandBase{
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    private String m_orgLocalName;
    private String m_newLocalName;
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elemDeclModel the model of the element to be edited
     * @param localName the new local name of the substitutionGroup attribute (null accepted)
     */
    public ElementSubGroupLNEditCommand(Object owner, ElementDeclModel elemDeclModel, String localName) {
        super(owner, elemDeclModel);
        m_newLocalName = localName != null && localName.length()<=0 ? null : localName;
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        // Only the local name changes here. The existing namespace URI is kept and reused.
        String nsURI = elm.getSubstitutionGroupNamespaceURI();
        m_orgLocalName = elm.getSubstitutionGroupLocalName();
        
        String targetNSURI = elm.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name = elm.getName();
        // The self check pairs the existing namespace with the new local name. An element may not
        // be its own substitution group.
        if (!(XWandUtils.s_equals(nsURI, targetNSURI) &&
                XWandUtils.s_equals(m_newLocalName, name))) {// An element cannot substitute for itself
            // Captured before the change, because the new substitution group can change whether
            // the element is an item or a tuple.
            boolean itemOrTuple = elm.isItemDecl() || elm.isTupleDecl();
            elm.setSubstitutionGroup(nsURI, m_newLocalName);
            // This fails when an item or tuple that has referring links stops being either.
            // Setting a null local name never fails here.
            if (elm.getSubstitutionGroupLocalName() != null &&
                    itemOrTuple && !elm.isItemDecl() && !elm.isTupleDecl() &&
                    XWandUtils.getReferringLinks(elm).length > 0) {
                // The original local name is restored before throwing, so a rejected execute
                // leaves the element unchanged.
                undo();
                throw new CommandExecutionException(this,
                        MessageCreator.createMessage("taxeditor.msg.canNotChangeLinkedElement"));
            }
        } else {
            throw new CommandExecutionException(this,
                    MessageCreator.createMessage("taxeditor.msg.canNotSetElementItself"));
        }
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        // The namespace is re-read from the element rather than stored, so undo changes only the
        // local name.
        elm.setSubstitutionGroup(elm.getSubstitutionGroupNamespaceURI(), m_orgLocalName);
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementSG");
    }
}
