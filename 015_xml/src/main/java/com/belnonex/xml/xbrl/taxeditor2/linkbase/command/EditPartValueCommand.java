package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * Command which edits the part value in links base
 *
 */
public class EditPartValueCommand  extends CommandBase {

    /** The New value of ReferenceLinkModel */
    private ReferenceLinkModificationModel model;

    /**
     * The part is edited in place. This command changes only its value, not its name.
     */
    private Part part;

    /**
     * Set in execute; stays null until the command has run.
     */
    private String oldValue;

    private String newValue;

    /**
     * Constructor which assign to the fields part,old and new value
     * in this constructor only initialize ,
     * but not executes
     * @param source the business object who detect that command has been clicked
     * @param referenceLink  the reference link object which contains the reference that will be edited
     * @param role The role which edited reference in
     * @param decl The concept decl of edited reference
     * @param reference The reference contains part that will edited
     * @param part The part which values will changed from
     * @param newValue The value which is changed to
     */
    public EditPartValueCommand(Object source, ReferenceLink referenceLink,
            String role, ElementDecl decl, Reference reference, Part part, String newValue) {

        super(source);

        // Built once here, so execute and undo both report the same model.
        model = new ReferenceLinkModificationModel(referenceLink, role, decl, reference, part);

        this.part = part;

        this.newValue = newValue;

    }

    /**
     * Descendant method which returns description of command
     */
    public String getDescription() {

        // This description key is shared with the local name and namespace edits of a part.
        return MessageCreator
                .createMessage("taxeditor.command.editReferencePart");
    }

    /**
     * Descendant method which returns event type of model
     */
    public ModelEventType getExecuteEventType() {

        return ReferenceLinkModificationModel.PART_EDITED;

    }

    /**
     * Descendant method which returns modification model
     */
    public Model getModel() {

        return model;

    }

    /**
     * Descendant method which returns event type of undo
     */
    public ModelEventType getUndoEventType() {

        return ReferenceLinkModificationModel.PART_EDITED;

    }

    /**
     * Descendant method which actually executes the command
     */
    public void execute() throws CommandExecutionException {

        // The value is read when the command runs, so undo restores the value the part had just
        // before this execute.
        oldValue = this.part.getValue();
        this.part.setValue(newValue );            
        
    }

    /**
     * Descendant method called when undo command
     */
    public void undo() throws CommandExecutionException {

        this.part.setValue(oldValue );            
    }

}
