package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * A command which edits the use of an AttrDecl.
 *
 */
public class AttrDeclUseEditCommand extends AttrDeclEditCommandBase{

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String oldUse;

    private String newUse;
    
    /**
     * Constructor.
     * @param source the source of this command.
     * @param model the attribute declaration.
     * @param newUse the new use.
     */
    public AttrDeclUseEditCommand(Object source, AttrDeclModel model, String newUse) {
        super(source, model);
        // An empty use value is stored as null, so clearing the field and passing null have the
        // same effect on setUse.
        this.newUse = (newUse != null && newUse.length() <= 0) ? null : newUse;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        AttrDecl decl = m_model.getAttrDecl();
        // Read at execute time, so undo restores the use value present just before this command
        // ran, not the one at construction.
        oldUse = decl.getUse();
        decl.setUse(newUse);
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        m_model.getAttrDecl().setUse(oldUse);
    }
    
    /**
     * implements Command.getDescription()
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclUse");
    }  
}
