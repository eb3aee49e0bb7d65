package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * A command which edits the name of an AttrDecl.
 *
 */
public class AttrDeclNameEditCommand extends AttrDeclEditCommandBase{

    static { // initializer block
        // Registers the resource bundle when the class loads, so the key used by getDescription
        // can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String oldName;

    private String newName;
    
    /**
     * Constructor.
     * @param source the source of this command.
     * @param model the attribute declaration.
     * @param newName the new name.
     */
    public AttrDeclNameEditCommand(Object source, AttrDeclModel model, String newName) {
        super(source, model);
        // An empty name is stored as null, so an empty field and null reach setName the same way.
        this.newName = (newName != null && newName.length() <= 0) ? null : newName;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        AttrDecl decl = m_model.getAttrDecl();
        // Captured at execute time, not at construction, so undo restores the name present just
        // before this command ran.
        oldName = decl.getName();
        decl.setName(newName);
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        m_model.getAttrDecl().setName(oldName);
    }
    
    /**
     * implements Command.getDescription()
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclName");
    }  
}
