/*
 * Base for commands that edit a document's referenced role types. It keeps the requesting source
 * and its own RoleRefModel built from the given model's document and role type. For both execute
 * and undo it reports ROLE_REF_CHANGED unless a subclass overrides these methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleRefModel;

/**
 * RoleType/schemaRef の編集コマンド
 */
public abstract class RoleRefEditCommandBase implements Command
{
	/** 実行依頼オブジェクト */
	protected Object m_source;

	/** 編集対象の RoleType/schemaRef */
	protected RoleRefModel m_model;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param model RoleType/schemaRef
	 */
	public RoleRefEditCommandBase(Object source, RoleRefModel model)
	{
		m_source = source;
		// A null model stays null, but the subclasses call m_model.getDocument() in execute and
		// undo, so they need a non-null model.
		m_model = (model != null) ? new RoleRefModel(model.getDocument(), model.getRoleType()) : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		return RoleRefModel.ROLE_REF_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel()
	{
		// Returns the command's own wrapper, not the instance that was passed to the constructor.
		return m_model;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public Object getSource()
	{
		return m_source;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return RoleRefModel.ROLE_REF_CHANGED;
	}

}
