package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command class for renewing the part of the root node.
 */
public class PartElementRefChangeCommand implements Command {
    /** Source object. */
    private Object m_src;
    /** The model from which is obtained the part. */
    private PartModel m_model;
    /** The previous element declaration. */
    private ElementDecl m_oldElemDecl;
    /** The new element declaration. */
    private ElementDecl m_newElemDecl;

    /**
     * Constructor.
     * @param src source object
     * @param model part model whose value is changed
     * @param oldElemDecl old element declaration before executing this command
     * @param newElemDecl new element declaration after this command executed
     */
    public PartElementRefChangeCommand(Object src, PartModel model, ElementDecl oldElemDecl, ElementDecl newElemDecl) {
        this.m_src = src;
        this.m_model = model;
        this.m_oldElemDecl = oldElemDecl;
        this.m_newElemDecl = newElemDecl;
    }

    /** Executes this command. */
    public void execute() throws CommandExecutionException {
        // The name pairs the target namespace of the schema that includes the declaring schema
        // with the declaration's local name. The new declaration must have an owner schema.
        m_model.getPart().setName(m_newElemDecl.getOwnerXMLSchema().
                getTargetNamespaceOfIncludingSchema(), m_newElemDecl.getName());
    }

    /** Undoes the execution by this command. */
    public void undo() throws CommandExecutionException {
        // This mirrors execute but uses the old declaration, so undo restores the name the part
        // had when the command was built.
        m_model.getPart().setName(m_oldElemDecl.getOwnerXMLSchema().
                getTargetNamespaceOfIncludingSchema(), m_oldElemDecl.getName());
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
        // Execute and undo report the same event type, so listeners cannot tell the direction from
        // the event alone.
        return PartModel.PART_CHANGED;
    }

    /** Returns the event type when undoing the execution of this command is notified. */
    public ModelEventType getUndoEventType() {
        return PartModel.PART_CHANGED;
    }

    /** Returns model. */
    public Model getModel() {
        return m_model;
    }
}
