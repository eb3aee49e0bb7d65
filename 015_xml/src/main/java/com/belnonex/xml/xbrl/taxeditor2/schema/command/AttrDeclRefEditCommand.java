package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * A command which edits the ref of an attrDecl.
 *
 */
public class AttrDeclRefEditCommand extends AttrDeclEditCommandBase {

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String oldRefNamespaceURI;
    private String oldRefLocalName;

    private String newRefNamespaceURI;
    private String newRefLocalName;

    // fields to be nulled by this command.
    private String oldName;
    private String oldTypeNamespaceURI;
    private String oldTypeLocalName;
    private String oldForm;
    private SimpleType oldSimpleType;
    
    /**
     * Constructor.
     * @param source the source of this command.
     * @param model the model of the attrDecl.
     * @param newRefNamespaceURI the new namespace URI of the ref.
     * @param newRefLocalName the new local name of the  ref.
     */
    public AttrDeclRefEditCommand(Object source, AttrDeclModel model,
                                                    String newRefNamespaceURI, String newRefLocalName) {
        super(source, model);
        // An empty namespace URI or local name is stored as null, so an empty field and null
        // behave alike.
        this.newRefNamespaceURI = (newRefNamespaceURI != null && newRefNamespaceURI.length() <= 0) ? null : newRefNamespaceURI;
        this.newRefLocalName = (newRefLocalName != null && newRefLocalName.length() <= 0) ? null : newRefLocalName;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        AttrDecl decl = m_model.getAttrDecl();
        // save old values
        oldRefNamespaceURI = decl.getRefNamespaceURI();
        oldRefLocalName = decl.getRefLocalName();
        // A ref replaces the local definition, so name, type, form and the inline simple type are
        // saved here for undo and cleared below.
        oldName = decl.getName();
        oldTypeNamespaceURI = decl.getTypeNamespaceURI();
        oldTypeLocalName = decl.getTypeLocalName();
        oldForm = decl.getForm();
        oldSimpleType = decl.getSimpleType();
        // check namespace URI.
        CommandUtils.checkURI(this, newRefNamespaceURI);
        // set new values
        decl.setName(null);
        // Reached only if checkURI did not throw, so a rejected URI leaves the declaration
        // unchanged. The local fields are cleared before setRef runs.
        decl.setType(null, null);
        decl.setForm(null);
        decl.setSimpleType(null);
        decl.setRef(newRefNamespaceURI, newRefLocalName);
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        AttrDecl decl = m_model.getAttrDecl();
        // Reverse of execute: the old ref is put back first, then the fields that execute cleared.
        decl.setRef(oldRefNamespaceURI, oldRefLocalName);
        decl.setName(oldName);
        decl.setType(oldTypeNamespaceURI, oldTypeLocalName);
        decl.setForm(oldForm);
        decl.setSimpleType(oldSimpleType);
    }

    /**
     * implements Command.getDescription()
     * 
     * @return  the description string.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclRef");
    }
}
