package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command class to edit the type attribute of an element declaration in an XML Schema
 */
public class ElementTypeEditCommand extends ElementEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    private String m_orgNsURI;
    private String m_orgLocalName;
    private String m_newNsURI;
    private String m_newLocalName;
    /**
     * Constructs a command.
     * @param owner the object who executes this command
     * @param elemDeclModel the model to be edited
     * @param nsURI the new value of the namespace URI of the type attribute (null accepted)
     * @param localName the new value of the local name of the type attribute (null accepted)
     */
    public ElementTypeEditCommand(Object owner, ElementDeclModel elemDeclModel, String nsURI, String localName) {
        super(owner, elemDeclModel);
        // Empty strings are normalised to null, so "" and null reach setType identically.
        m_newNsURI = nsURI != null && nsURI.length()<=0 ? null : nsURI;
        m_newLocalName = localName != null && localName.length()<=0 ? null : localName;
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        // The originals are captured on every execute. This happens even when the URI check then
        // throws, which is harmless because nothing has changed at that point.
        m_orgNsURI = elm.getTypeNamespaceURI();
        m_orgLocalName = elm.getTypeLocalName();
        // The URI is validated before setType, so a rejected URI leaves the type untouched.
        CommandUtils.checkURI(this, m_newNsURI);
        elm.setType(m_newNsURI, m_newLocalName);
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        m_model.getElementDecl().setType(m_orgNsURI, m_orgLocalName);
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementType");
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getExecuteEventType() {
        // Both directions report a type change, because undo simply sets the previous type.
        return ElementDeclModel.ELEMENT_TYPE_CHANGED;
    }
    /**{@inheritDoc}*/
    @Override
    public ModelEventType getUndoEventType() {
        return ElementDeclModel.ELEMENT_TYPE_CHANGED;
    }
}
