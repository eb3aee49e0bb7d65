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
 * Command which edits the part namespace URI in links base
 *
 */
public class EditPartNamespaceURICommand  extends CommandBase {

    /** The New value of ReferenceLinkModel */
    private ReferenceLinkModificationModel model;

    /**
     * The part is edited in place. This command changes only its namespace URI and keeps the local
     * name.
     */
    private Part part;

    /**
     * Set in execute; stays null until the command has run.
     */
    private String oldNamespaceURI;

    private String newNamespaceURI;

    /**
     * Constructor which assign to the fields part,old and new namespace URI
     * in this constructor only initialize ,
     * but not executes
     * @param source the business object who detect that command has been clicked
     * @param referenceLink  the reference link object which contains the reference that will be edited
     * @param role The role which edited reference in
     * @param decl The concept decl of edited reference
     * @param reference The reference contains part that will edited
     * @param part The part which namespace URI will changed from
     * @param newNamespaceURI The NamespaceURI which is changed to
     */
    public EditPartNamespaceURICommand(Object source, ReferenceLink referenceLink,
            String role, ElementDecl decl, Reference reference, Part part, String newNamespaceURI) {

        super(source);

        // Built once here, so execute and undo both report the same model.
        model = new ReferenceLinkModificationModel(referenceLink, role, decl, reference, part);

        this.part = part;

        this.newNamespaceURI = newNamespaceURI;

    }

    /**
     * Descendant method which returns description of command
     */
    public String getDescription() {

        // This description key is shared with the local name and value edits of a part.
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

        // setName takes the namespace and the local name together. The current local name is
        // passed back in, so only the namespace changes.
        oldNamespaceURI = this.part.getNamespaceURI();
        this.part.setName(newNamespaceURI, this.part.getLocalName() );            
        
    }

    /**
     * Descendant method called when undo command
     */
    public void undo() throws CommandExecutionException {

        // The local name is read again at undo time, so a local name change made in between is
        // kept.
        this.part.setName(oldNamespaceURI, this.part.getLocalName() );            
    }

}
