package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * A command which edits the type of an attrDecl.
 *
 */
public class AttrDeclTypeEditCommand extends AttrDeclEditCommandBase {

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String oldTypeNamespaceURI;
    private String oldTypeLocalName;

    private String newTypeNamespaceURI;
    private String newTypeLocalName;

    /**
     * Constructor.
     * @param source the source of this command.
     * @param model the model of the attrDecl.
     * @param newTypeNamespaceURI the new namespace URI of the type.
     * @param newTypeLocalName the new local name of the type.
     */
    public AttrDeclTypeEditCommand(Object source, AttrDeclModel model, String newTypeNamespaceURI, String newTypeLocalName) {
        super(source, model);
        // Empty strings become null, so an empty type field and null are passed to setType alike.
        this.newTypeNamespaceURI = (newTypeNamespaceURI != null && newTypeNamespaceURI.length() <= 0) ? null : newTypeNamespaceURI;
        this.newTypeLocalName = (newTypeLocalName != null && newTypeLocalName.length() <= 0) ? null : newTypeLocalName;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        AttrDecl decl = m_model.getAttrDecl();
        // save old values
        oldTypeNamespaceURI = decl.getTypeNamespaceURI();
        // Captured at execute time, so undo returns to the type present just before this run. If
        // checkURI then throws, setType is never reached.
        oldTypeLocalName = decl.getTypeLocalName();
        // check namespace URI.
        CommandUtils.checkURI(this, newTypeNamespaceURI);
        // set new values
        decl.setType(newTypeNamespaceURI, newTypeLocalName);
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        AttrDecl decl = m_model.getAttrDecl();
        // Both parts are restored together, since setType takes the namespace URI and the local
        // name as one pair.
        decl.setType(oldTypeNamespaceURI, oldTypeLocalName);
    }

    /**
     * implements Command.getDescription()
     * 
     * @return  the description string.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclType");
    }
}
