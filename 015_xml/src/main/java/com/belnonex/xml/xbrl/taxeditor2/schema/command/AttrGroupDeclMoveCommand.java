/*
 * Moves an attribute group declaration within its schema so it sits before a target declaration,
 * and undoes the move by reinserting it before the declaration that used to follow it. The
 * constructor captures the moved declaration, the target and the schema from the models. execute
 * must run before undo, because it records the former successor that undo inserts before. Both
 * directions report the same moved event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * A command which moves an AttrGroupDecl within its XMLSchema.
 *
 */
public class AttrGroupDeclMoveCommand extends AttrGroupDeclEditCommandBase {

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    AttrGroupDecl movedAttrGroupDecl;
    AttrGroupDecl targetAttrGroupDecl;
    /**
     * Declaration that followed the moved one before execute; null when it was last or not found
     * in the list.
     */
    AttrGroupDecl nextAttrGroupDecl;
    XMLSchema schema;

    /**
     * The target model's declaration is the one the moved declaration is placed in front of.
     */
    public AttrGroupDeclMoveCommand(Object source, AttrGroupDeclModel model, AttrGroupDeclModel targetModel) {
        super(source, model);
        movedAttrGroupDecl = model.getAttrGroupDecl();
        targetAttrGroupDecl = targetModel.getAttrGroupDecl();
        schema = model.getXMLSchema();
    }

    /**
     * implements Command.execute
     */
    public void execute() throws CommandExecutionException {
        // get the next schema component to be used to insert(Undo).
        AttrGroupDeclList list = schema.getAttrGroupDecls();
        int indexOfTarget = XWandUtils.indexOf(list, movedAttrGroupDecl);
        // Example: in [A, B, C], moving B gives index 1, which is below size minus one (2), so C
        // is recorded; moving C gives index 2, so null is recorded.
        if (indexOfTarget < 0 || indexOfTarget >= list.size() - 1) {
            nextAttrGroupDecl = null;
        } else {
            nextAttrGroupDecl = list.get(indexOfTarget + 1);
        }
        try {
            schema.insertAttrGroupDecl(movedAttrGroupDecl,targetAttrGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this,e);
        }
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        try {
            // Reinserts ahead of the successor recorded in execute, returning the declaration to
            // its former neighbour.
            schema.insertAttrGroupDecl(movedAttrGroupDecl,nextAttrGroupDecl);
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
        return MessageCreator.createMessage("taxeditor.command.moveAttrGroupDecl");
    }

    /**
     * implements Command.getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_MOVED;
    }
    /**
     * implements Command.getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        // Undo is also a reordering rather than an add or remove, so it reports the same moved
        // event as execute.
        return AttrGroupDeclModel.ATTR_GROUP_DECL_MOVED;
    }
}
