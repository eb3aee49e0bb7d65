package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * Base class of the commands for editing a RoleType.
 */
public abstract class RoleTypeEditCommandBase implements Command {

    /**
     * The object which requested the command to execute.
     */
    protected Object m_source;

    /**
     * The model associated with this command. Specify a RoleType.
     */
    protected RoleTypeModel m_model;

    /**
     * @param source The object which requested the command to execute.
     * @param roleType The RoleType to be edited.
     */
    public RoleTypeEditCommandBase(Object source, RoleType roleType) {
        // The source is only stored here and returned by getSource.
        m_source = source;
        // The roletype is wrapped once at construction. Subclasses reach it through
        // m_model.getRoleType().
        m_model = new RoleTypeModel(roleType);
    }

    /**
     * Returns RoleTypeModel.ROLE_TYPE_CHANGED.
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // This is the default event type; subclasses that add or remove roletypes override it.
        return RoleTypeModel.ROLE_TYPE_CHANGED;
    }

    /**
     * Returns RoleTypeModel.
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
     */
    public Model getModel() {
        return m_model;
    }

    /**
     * Returns the m_source
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
     */
    public Object getSource() {
        return m_source;
    }

    /**
     * Returns RoleTypeModel.ROLE_TYPE_CHANGED.
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        // This is the default undo event type. It matches the execute event because an edit and
        // its undo both report a change.
        return RoleTypeModel.ROLE_TYPE_CHANGED;
    }

}
