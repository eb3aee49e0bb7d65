package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

/**
 * Command which edits text of label in link base
 * 
 *
 */
public class EditLabelTextCommand extends CommandBase {

    /** The New value of LabelLinkModel */
    private LabelLinkModificationModel model;

    /**
     * The label is edited in place; the command keeps a reference to it, not a copy.
     */
    private Label label;

    private String newText;

    /**
     * Holds the string form of the label elements; stays null until execute has run.
     */
    private String oldText;

    /**
     * Constructor which assign to the fields label,old and new text
     * in this constructor only initialize ,
     * but not executes
     * @param source the business object who detect that command has been clicked
     * @param labelLink  the label link object which contains the label that will be edited
     * @param role The role which edited Label in
     * @param decl The concept decl of edited label
     * @param label The label will edited
     * @param newText The New value of text
     */
    public EditLabelTextCommand(Object source, LabelLink labelLink,
            String role, ElementDecl decl, Label label, String newText) {

        super(source);

        // Built once here, so execute and undo both report the same model.
        model = new LabelLinkModificationModel(labelLink, role, decl, label);

        this.label = label;

        this.newText = newText;

    }

    /**
     * Descendant method which returns description of command
     */
    public String getDescription() {

        return MessageCreator.
        createMessage("taxeditor.command.editLabelText");
    }

    /**
     * Descendant method which returns event type of model
     */
    public ModelEventType getExecuteEventType() {

        return LabelLinkModificationModel.LABEL_LINK_EDITED;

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

        // Undo is just another edit of the same label, so it reports the same event as execute.
        return LabelLinkModificationModel.LABEL_LINK_EDITED;

    }

    /**
     * Descendant method which actually executes the command
     */
    public void execute() throws CommandExecutionException {
        // The text is saved in the same string form that setLabelElementsAsString takes, so undo
        // can write it back unchanged. The old text is read at execute time.
        oldText = label.getLabelElementsAsString();
        label.setLabelElementsAsString(newText);
    }

    /**
     * Descendant method called when undo command
     */
    public void undo() throws CommandExecutionException {

        label.setLabelElementsAsString(oldText);

    }

}
