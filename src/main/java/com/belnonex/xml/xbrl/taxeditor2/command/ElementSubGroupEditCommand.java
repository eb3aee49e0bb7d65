package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command to edit a substitutionGroup attribute of an element declaration
 */
public class ElementSubGroupEditCommand extends ElementEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    /**
     * These originals are captured in execute and are used by undo, including the rollback inside
     * execute itself.
     */
    private String m_orgNsURI;
    private String m_orgLocalName;
    private String m_newNsURI;
    private String m_newLocalName;
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elemDeclModel the model of the element to be edited
     * @param nsURI the new namespace URI of the substitutionGroup attribute (null accepted)
     * @param localName the new local name of the substitutionGroup attribute (null accepted)
     */
    public ElementSubGroupEditCommand(Object owner, ElementDeclModel elemDeclModel, String nsURI, String localName) {
        super(owner, elemDeclModel);
        // Empty strings are normalised to null, so "" and null are treated alike by the self check
        // and the setter.
        m_newNsURI = nsURI != null && nsURI.length()<=0 ? null : nsURI;
        m_newLocalName = localName != null && localName.length()<=0 ? null : localName;
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        m_orgNsURI = elm.getSubstitutionGroupNamespaceURI();
        m_orgLocalName = elm.getSubstitutionGroupLocalName();
        String targetNSURI = elm.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String name = elm.getName();
        // An element may not be its own substitution group. For example, element "A" in the
        // including schema's target namespace is rejected with group (targetNamespace, "A").
        if (!(XWandUtils.s_equals(m_newNsURI, targetNSURI) &&
                XWandUtils.s_equals(m_newLocalName, name))) {// An element cannot substitute for itself
            // Captured before the change, because setting the substitution group can change
            // whether the element counts as an item or a tuple.
            boolean itemOrTuple = elm.isItemDecl() || elm.isTupleDecl();
            // The URI is validated before any mutation, so a rejected URI leaves the element
            // unchanged.
            CommandUtils.checkURI(this, m_newNsURI);
            elm.setSubstitutionGroup(m_newNsURI, m_newLocalName);
            // This rejects a change that turns an item or tuple into neither while links still
            // refer to the element. A null new local name never triggers it.
            if (elm.getSubstitutionGroupLocalName() != null &&
                    itemOrTuple && !elm.isItemDecl() && !elm.isTupleDecl() &&
                    XWandUtils.getReferringLinks(elm).length > 0) {
                // Both parts are restored before throwing, so a rejected execute leaves the
                // element as it was.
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
        m_model.getElementDecl().setSubstitutionGroup(m_orgNsURI, m_orgLocalName);
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementSG");
    }
}
