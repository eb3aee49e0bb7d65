package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * A command which adds a <code>AttrGroupDecl</code> to a <code>XMLSchema</code>.
 *
 */
public class AttrGroupDeclAddCommand extends AttrGroupDeclEditCommandBase {

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private AttrGroupDecl attrGroupDecl;
    private XMLSchema schema;
    private AttrGroupDecl insertBeforeAttrGroupDecl;

    /**
     * Constructor.
     * <p>
     * The <code>AttrGroupDeclModel</code> to be added is given by <code>modelToBeAdded</code>.
     * It is inserted before the <code>AttrGroupDecl</code> of <code>modelToInsertBefore</code>.
     * @param source the source of this command.
     * @param modelToBeAdded the model of the <code>AttrGroupDecl</code> to be added.
     * @param modelToInsertBefore an indicating <code>AttrGroupDecl</code> before which
     *                               the <code>modelToBeAdded</code> should be inserted to.
     */
    public AttrGroupDeclAddCommand(Object source, AttrGroupDeclModel modelToBeAdded, AttrGroupDeclModel modelToInsertBefore) {
        // Both models are dereferenced here, so neither may be null. The declaration to insert
        // before is resolved once and kept for every redo.
        super(source,modelToBeAdded);
        attrGroupDecl = modelToBeAdded.getAttrGroupDecl();
        insertBeforeAttrGroupDecl = modelToInsertBefore.getAttrGroupDecl();
        // The target schema comes from the added model, not from the model to insert before.
        schema = modelToBeAdded.getXMLSchema();
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        try {
            // Runtime failures from the schema are rethrown as CommandExecutionException tied to
            // this command.
            schema.insertAttrGroupDecl(attrGroupDecl,insertBeforeAttrGroupDecl);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this,e);
        }
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        try {
            // Undo removes the same declaration object that execute inserted; the neighbour is not
            // needed.
            schema.removeAttrGroupDecl(attrGroupDecl);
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
        return MessageCreator.createMessage("taxeditor.command.addAttrGroupDecl");
    }
   
    /**
     * implements Command.getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // Execute reports an addition and undo a removal, mirroring the list change each one
        // makes.
        return AttrGroupDeclModel.ATTR_GROUP_DECL_ADDED;
    }
    /**
     * implements Command.getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_REMOVED;
    }
}
