/*
 * Base class for commands that edit an xsd:anyAttribute. It stores the command's source and a
 * clone of the given model, and it reports ANY_ATTR_CHANGED after both execute and undo.
 * Subclasses supply execute, undo and getDescription.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;

/**
 * xsd:anyAttributeの編集コマンドの基底クラスです。
 */
public abstract class AnyAttrEditCommandBase implements Command {
	protected Object m_source;
	protected AnyAttrModel m_model;

	/**
	 * xsd:anyAttributeの編集コマンドを構築します。 
	 * @param source		コマンドの実行元オブジェクト
	 * @param model			xsd:anyAttribute
	 */
	public AnyAttrEditCommandBase(Object source, AnyAttrModel model) {
		m_source = source;
		// The command keeps a clone rather than the caller's model object. A null model stays
		// null, so subclasses that call getAnyAttr need a non-null model.
		m_model = model != null ? (AnyAttrModel)model.cloneModel() : null;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return AnyAttrModel.ANY_ATTR_CHANGED;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel() {
		return m_model;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public Object getSource() {
		return m_source;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return AnyAttrModel.ANY_ATTR_CHANGED;
	}

}
