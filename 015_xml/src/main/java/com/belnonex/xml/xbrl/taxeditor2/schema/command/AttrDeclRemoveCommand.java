package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;

/**
 * A command which removes an attribute declaration from a schema.
 *
 */
public class AttrDeclRemoveCommand extends AttrDeclEditCommandBase{

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private AttrDecl removedAttrDecl;
    private AttrDecl nextAttrDecl;
    private XMLSchema schema;
    
    /**
     * Constructor.
     * @param source the source of this command.
     * @param model the model of the removed attrDecl.
     */
    public AttrDeclRemoveCommand(Object source, AttrDeclModel model) {
        super(source, model);
        removedAttrDecl = model.getAttrDecl();
        // Held so undo reinserts into the schema the declaration was removed from.
        schema = (model != null) ? model.getXMLSchema() : null;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        // check if the removed attrDecl is referenced or not.
        CommandUtils.checkReferenced(this, removedAttrDecl);
        // get the next attribute declaration to be used to insert(Undo).

        AttrDeclList list = schema.getAttrDecls();
        // The following neighbour must be found before removal, since afterwards the declaration
        // is no longer in the list.
        int indexOfTarget = XWandUtils.indexOf(list, removedAttrDecl);
        // No neighbour when the declaration is last or not found. With three entries, index 2
        // gives 2 >= 2 and null; index 1 gives the entry at 2.
        if (indexOfTarget < 0 || indexOfTarget >= list.size() - 1) {
            nextAttrDecl = null;
        } else {
            nextAttrDecl = (AttrDecl)list.get(indexOfTarget + 1);
        }
        // remove the attrDecl.
        try {
            // Runtime failures from the schema are rethrown as CommandExecutionException tied to
            // this command.
            schema.removeAttrDecl(removedAttrDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this,e);
        }

    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        // insert again the removed attrDecl to the right position using the nextAttrDecl
        try {
            // Inserts before the saved neighbour; a null neighbour is passed through unchanged.
            schema.insertAttrDecl(removedAttrDecl,nextAttrDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this,e);
        }

    }

    /**
     * implements Command.getDescription()
     * 
     * @return  the description string.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeAttrDecl");
    }

    /**
     * implements Command.getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // Execute reports a removal and undo an addition, mirroring the list change each one
        // makes.
        return AttrDeclModel.ATTR_DECL_REMOVED;
    }
    /**
     * implements Command.getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        return AttrDeclModel.ATTR_DECL_ADDED;
    }


}
