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
 * Command which edits language of label in link base
 * 
 *
 */
public class EditLabelLangCommand extends CommandBase {

    /** The New value of LabelLinkModel */
    private LabelLinkModificationModel model;

    /**
     * The label is edited in place; the command keeps a reference to it, not a copy.
     */
    private Label label;

    private String newLanguage;

    /**
     * Set only in execute, so it stays null until the command has run.
     */
    private String oldLanguage;

    /**
     * Constructor which assign to the fields label,old and new language
     * in this constructor only initialize ,
     * but not executes
     * @param source the business object who detect that command has been clicked
     * @param labelLink  the label link object which contains the label that will be edited
     * @param role The role which edited Label in
     * @param decl The concept decl of edited label
     * @param label The label will edited
     * @param newLanguage The New value of language
       */
    public EditLabelLangCommand(Object source, LabelLink labelLink,
            String role, ElementDecl decl, Label label, String newLanguage) {

        super(source);

        // Built once here, so execute and undo both report the same model.
        model = new LabelLinkModificationModel(labelLink, role, decl, label);

        this.label = label;

        this.newLanguage = newLanguage;

    }

    /**
     * Descendant method which returns description of command
     */
    public String getDescription() {

        return MessageCreator.createMessage("taxeditor.command.editLabelLang");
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
        // Read when the command runs, not when it is built, so undo restores the language the
        // label had just before this execute.
        oldLanguage = label.getLanguage();
        label.setLanguage(newLanguage);
    }

    /**
     * Descendant method called when undo command
     */
    public void undo() throws CommandExecutionException {

        label.setLanguage(oldLanguage);

    }
}
