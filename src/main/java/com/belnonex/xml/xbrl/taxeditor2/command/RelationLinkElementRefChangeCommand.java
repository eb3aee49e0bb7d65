package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command class for renewing the relation.
 */
public class RelationLinkElementRefChangeCommand implements Command {
    /** Source object. */
    private Object m_src;
    /** The model from which is obtained the relation link. */
    private RelationLinkModel m_model;
    /** The previous element declaration. */
    private Anchor m_oldElemDecl;
    /** The new element declaration. */
    private Anchor m_newElemDecl;

    /**
     * Constructor.
     * @param src source object
     * @param model relation link model whose value is changed
     * @param oldElemDecl element declaration before executing this command
     * @param newElemDecl element declaration after executing this command
     */
    public RelationLinkElementRefChangeCommand(Object src, RelationLinkModel model, ElementDecl oldElemDecl,
             ElementDecl newElemDecl) {
        // The declarations are kept only as anchors, since execute and undo use nothing else from
        // them.
        this.m_src = src;
        this.m_model = model;
        this.m_oldElemDecl = oldElemDecl;
        this.m_newElemDecl = newElemDecl;
    }

    /** Executes this command. */
    public void execute() throws CommandExecutionException {
        // Only the anchor of the model's parent relation link is replaced. Children and link
        // information stay as they are, and undo puts back the old anchor.
        m_model.getParentRelationLink().setAnchor(m_newElemDecl);
    }

    /** Undoes the execution by this command. */
    public void undo() throws CommandExecutionException {
        m_model.getParentRelationLink().setAnchor(m_oldElemDecl);
    }

    /** Returns description of this command. */
    public String getDescription() {
        return "DUMMY";
    }

    /* Returns the source. */
    public Object getSource() {
        return m_src;
    }

    /** Returns the event type when an execution of this command is notified. */
    public ModelEventType getExecuteEventType() {
        // Execute and undo report the same event type, so a listener refreshes the same way in
        // both directions.
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }

    /** Returns the event type when undoing the execution of this command is notified. */
    public ModelEventType getUndoEventType() {
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }

    /** Returns the model. */
    public Model getModel() {
        return m_model;
    }
}
