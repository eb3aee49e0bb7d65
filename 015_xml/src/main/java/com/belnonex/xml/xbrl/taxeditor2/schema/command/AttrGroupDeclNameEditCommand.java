package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;

/**
 * A command which edits the name of an AttrGroupDecl.
 *
 */
public class AttrGroupDeclNameEditCommand extends AttrGroupDeclEditCommandBase {

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String oldName;

    private String newName;
    
    /**
     * Constructor.
     * @param source the source of the command.
     * @param model the model of the <code>AttrGroupDecl</code>.
     * @param newName the new name of the <code>AttrGroupDecl</code>.
     */
    public AttrGroupDeclNameEditCommand(Object source, AttrGroupDeclModel model, String newName) {
        super(source, model);
        // An empty name is stored as null, so an empty field and null are handled alike by
        // setName.
        this.newName = (newName != null && newName.length() <= 0) ? null : newName;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        AttrGroupDecl decl = m_model.getAttrGroupDecl();
        // Read at execute time, so undo restores the name present just before this command ran.
        // Undo before any execute would pass null.
        oldName = decl.getName();
        decl.setName(newName);
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        m_model.getAttrGroupDecl().setName(oldName);
    }

    /**
     * implements Command.getDescription()
     * 
     * @return  the description string.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrGroupDeclName");
    }
    
}
