/*
 * Base for commands that edit a role type inside an XML schema. It keeps the requesting source and
 * its own RoleTypeModel built from the given model's schema and role type. For both execute and
 * undo it reports ROLE_TYPE_CHANGED unless a subclass overrides these methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;

/**
 * RoleType の編集コマンド
 */
public abstract class RoleTypeEditCommandBase implements Command
{
	/** 実行依頼オブジェクト */
	protected Object m_source;

	/** 編集対象の RoleType */
	protected RoleTypeModel m_model;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param model RoleType
	 */
	public RoleTypeEditCommandBase(Object source, RoleTypeModel model)
	{
		m_source = source;
		// A null model stays null; subclasses read m_model in execute and undo, so they need a
		// non-null model.
		m_model = (model != null) ? new RoleTypeModel(model.getXMLSchema(), model.getRoleType()) : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		return RoleTypeModel.ROLE_TYPE_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel()
	{
		// Returns the command's copy, not the caller's model.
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
		return RoleTypeModel.ROLE_TYPE_CHANGED;
	}

}
