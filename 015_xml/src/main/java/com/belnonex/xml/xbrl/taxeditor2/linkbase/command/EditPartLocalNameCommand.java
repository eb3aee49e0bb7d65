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
 * Command which edits the local name in links base
 *
 */
public class EditPartLocalNameCommand  extends CommandBase {

    /** The New value of ReferenceLinkModel */
    private ReferenceLinkModificationModel model;

    /**
     * The part is edited in place. Three commands change it: this one changes only the local name,
     * and the others change the namespace and the value.
     */
    private Part part;

    /**
     * Set in execute; stays null until the command has run.
     */
    private String oldName;

    private String newName;

    /**
     * Constructor which assign to the fields part,old and new name
     * in this constructor only initialize ,
     * but not executes
     * @param source the business object who detect that command has been clicked
     * @param referenceLink  the reference link object which contains the reference that will be edited
     * @param role The role which edited reference in
     * @param decl The concept decl of edited reference
     * @param reference The reference contains part that will edited
     * @param part The part which name will changed from
     * @param newName The name which is changed to
     */
    public EditPartLocalNameCommand(Object source, ReferenceLink referenceLink,
            String role, ElementDecl decl, Reference reference, Part part, String newName) {

        super(source);

        // Built once here, so execute and undo both report the same model.
        model = new ReferenceLinkModificationModel(referenceLink, role, decl, reference, part);

        this.part = part;

        this.newName = newName;

    }

    /**
     * Descendant method which returns description of command
     */
    public String getDescription() {

        // This description key is shared with the namespace and value edits of a part.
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

        // setName takes the namespace and the local name together. The current namespace is passed
        // back in, so only the local name changes.
        oldName = this.part.getLocalName();
        this.part.setName(this.part.getNamespaceURI(), newName);            
        
    }

    /**
     * Descendant method called when undo command
     */
    public void undo() throws CommandExecutionException {

        // The namespace is read again at undo time, so a namespace change made in between is kept.
        this.part.setName(this.part.getNamespaceURI(), oldName);            
    }

}
