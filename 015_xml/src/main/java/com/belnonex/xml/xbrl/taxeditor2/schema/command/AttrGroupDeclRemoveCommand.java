package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * A command which removes an attrGroupDecl from its XMLSchema.
 *
 */
public class AttrGroupDeclRemoveCommand extends AttrGroupDeclEditCommandBase {

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private AttrGroupDecl removedAttrGroupDecl;
    private AttrGroupDecl nextAttrGroupDecl;
    private XMLSchema schema;

    /**
     * Constructor.
     * @param source the source of this command.
     * @param model the model of the attrGroupDecl.
     */
    public AttrGroupDeclRemoveCommand(Object source, AttrGroupDeclModel model) {
        super(source, model);
        removedAttrGroupDecl = model.getAttrGroupDecl();
        // Kept so undo reinserts into the schema the declaration was taken from.
        schema = (model != null) ? model.getXMLSchema() : null;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        // check if the removed attrGroupDecl is referenced or not.
        CommandUtils.checkReferenced(this, removedAttrGroupDecl);
        // get the next attribute group declaration to be used to insert(Undo).

        AttrGroupDeclList list = schema.getAttrGroupDecls();
        // Done before removal, because afterwards the declaration is no longer in the list to
        // locate.
        int indexOfTarget = XWandUtils.indexOf(list, removedAttrGroupDecl);
        // Null when the declaration is last or not found. With two entries, index 1 gives 1 >= 1
        // and null; index 0 gives the entry at 1.
        if (indexOfTarget < 0 || indexOfTarget >= list.size() - 1) {
            nextAttrGroupDecl = null;
        } else {
            nextAttrGroupDecl = (AttrGroupDecl)list.get(indexOfTarget + 1);
        }
        // remove the attrGroupDecl.
        try {
            // Runtime failures from the schema are rethrown as CommandExecutionException tied to
            // this command.
            schema.removeAttrGroupDecl(removedAttrGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        // insert again the removed attrGroupDecl to the right position using the
        // nextAttrGroupDecl.
        try {
            // Inserts before the saved follower; a null follower is passed through as is.
            schema.insertAttrGroupDecl(removedAttrGroupDecl,nextAttrGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * implements Command.getDescription()
     * 
     * @return  the description string.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeAttrGroupDecl");
    }
    
    /**
     * implements Command.getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // Execute reports a removal and undo an addition, mirroring the list change each one
        // makes.
        return AttrGroupDeclModel.ATTR_GROUP_DECL_REMOVED;
    }
    /**
     * implements Command.getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_ADDED;
    }

}
