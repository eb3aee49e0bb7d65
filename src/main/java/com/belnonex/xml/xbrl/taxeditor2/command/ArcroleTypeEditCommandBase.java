/*
 * Base for commands that edit one arcrole type. It keeps the event source and a model wrapper that
 * subclasses work on in execute and undo. It reports ARCROLE_TYPE_CHANGED for both execute and
 * undo unless a subclass overrides the event types.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;

public abstract class ArcroleTypeEditCommandBase implements Command {
	protected Object m_source;
	protected ArcroleTypeModel m_model;
	
	/**
	 * @param model
	 */
	public ArcroleTypeEditCommandBase(Object source, ArcroleTypeModel model) {
		m_source = source;
		// Builds a new ArcroleTypeModel from the given model's XMLSchema and ArcroleType, so the
		// command holds its own wrapper; a null model leaves m_model null.
		m_model       = (model == null) ? null : new ArcroleTypeModel(model.getXMLSchema(), model.getArcroleType());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_CHANGED;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel() {
		return m_model;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public Object getSource() {
		return m_source;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_CHANGED;
	}
}
