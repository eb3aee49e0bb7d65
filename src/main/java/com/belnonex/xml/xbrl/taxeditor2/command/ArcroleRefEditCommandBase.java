/*
 * Base for commands that edit one arcrole type reference. It keeps the command source and a new
 * ArcroleRefModel built from the caller's document and arcrole type, and hands them out through
 * getSource and getModel. It reports a generic changed event that ArcroleRefAddCommand overrides
 * with added and removed events.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleRefModel;

/**
 * Leaves execute, undo and getDescription to subclasses.
 */
public abstract class ArcroleRefEditCommandBase implements Command {
    
    protected Object m_source;
    protected ArcroleRefModel m_model;
    
	public ArcroleRefEditCommandBase(Object source, ArcroleRefModel model ) {
        m_source = source;
        // A null model stays null; ArcroleRefAddCommand calls m_model.getDocument() in execute and
        // undo, so it needs a non-null model.
        m_model = ( model != null ) ? new ArcroleRefModel( model.getDocument(), model.getArcroleType() ) : null;
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        // Generic event type used unless a subclass overrides it.
        return ArcroleRefModel.ARCROLE_REF_CHANGED;
    }
    
    /* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel() {
		return m_model;
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public Object getSource() {
		return m_source;
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcroleRefModel.ARCROLE_REF_CHANGED;
    }
}
