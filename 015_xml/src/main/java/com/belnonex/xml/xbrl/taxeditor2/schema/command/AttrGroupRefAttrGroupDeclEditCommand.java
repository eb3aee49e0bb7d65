package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;

/**
 * A command which edits AttrGroupDecl of an AttrGroupRef.
 *
 */
public class AttrGroupRefAttrGroupDeclEditCommand extends AttrGroupRefEditCommandBase{

    static { // initializer block
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private AttrGroupDecl oldAttrGroupDecl;

    private AttrGroupDecl newAttrGroupDecl;
    
    /**
     * Constructor.
     * @param source the source of this command.
     * @param model the model of the attribute group reference.
     * @param newAttrGroupDecl the new attribute group declaration.
     */
    public AttrGroupRefAttrGroupDeclEditCommand(Object source, AttrGroupRefModel model, AttrGroupDecl newAttrGroupDecl) {
        super(source, model);
        // Stored as given. Unlike the string edit commands there is no normalisation, so null is
        // passed straight to setAttrGroupDecl.
        this.newAttrGroupDecl = newAttrGroupDecl;
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        AttrGroupRef ref = m_model.getAttrGroupRef();
        // Taken at execute time, so undo restores the declaration the reference pointed to just
        // before this run.
        oldAttrGroupDecl = ref.getAttrGroupDecl();
        ref.setAttrGroupDecl(newAttrGroupDecl);
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        // Undo sets the saved declaration object back, even when it is null.
        m_model.getAttrGroupRef().setAttrGroupDecl(oldAttrGroupDecl);
    }
    
    /**
     * implements Command.getDescription()
     * 
     * @return  the description string.
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrGroupRef");
    }  
}
