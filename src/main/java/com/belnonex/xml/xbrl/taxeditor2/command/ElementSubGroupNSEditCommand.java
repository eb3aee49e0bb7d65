package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command to edit a namespace URI component of a substitutionGroup attribute of an element declaration
 */
public class ElementSubGroupNSEditCommand extends ElementEditCommandBase{
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    private String m_orgNsURI;
    private String m_newNsURI;
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elemDeclModel the model of the element to be edited
     * @param nsURI the new namespace URI of the substitutionGroup attribute (null accepted)
     */
    public ElementSubGroupNSEditCommand(Object owner, ElementDeclModel elemDeclModel, String nsURI) {
        super(owner, elemDeclModel);
        m_newNsURI = nsURI != null && nsURI.length()<=0 ? null : nsURI;
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        m_orgNsURI = elm.getSubstitutionGroupNamespaceURI();
        // Only the namespace changes here. The existing local name is kept and reused.
        String localName = elm.getSubstitutionGroupLocalName();
        String targetNSURI = elm.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name = elm.getName();
        // The self check pairs the new namespace with the existing local name. An element may not
        // be its own substitution group.
        if (!(XWandUtils.s_equals(m_newNsURI, targetNSURI) &&
                XWandUtils.s_equals(localName, name))) {// An element cannot substitute for itself
            // Captured before the change, because the new substitution group can change whether
            // the element is an item or a tuple.
            boolean itemOrTuple = elm.isItemDecl() || elm.isTupleDecl();
            // The URI is validated before any mutation, so a rejected URI leaves the element
            // unchanged.
            CommandUtils.checkURI(this, m_newNsURI);
            elm.setSubstitutionGroup(m_newNsURI, localName);
            // When the element has no local name, this check never fails, however the namespace
            // changes.
            if (elm.getSubstitutionGroupLocalName() != null &&
                    itemOrTuple && !elm.isItemDecl() && !elm.isTupleDecl() &&
                    XWandUtils.getReferringLinks(elm).length > 0) {
                // The original namespace is restored before throwing, so a rejected execute leaves
                // the element unchanged.
                undo();
                throw new CommandExecutionException(this,
                        MessageCreator.createMessage("taxeditor.msg.canNotChangeLinkedElement"));
            }
        } else
            throw new CommandExecutionException(this,
                    MessageCreator.createMessage("taxeditor.msg.canNotSetElementItself"));
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        // The local name is re-read from the element, so undo changes only the namespace URI.
        String localName = elm.getSubstitutionGroupLocalName();
        elm.setSubstitutionGroup(m_orgNsURI, localName);
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementSG");
    }
}
