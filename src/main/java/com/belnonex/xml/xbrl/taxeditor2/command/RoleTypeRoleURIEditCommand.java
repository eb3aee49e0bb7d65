/*
 * Changes a role type's role URI and restores the earlier URI on undo. Execute records the current
 * URI, validates the new one through CommandUtils.checkURI, and only then calls changeRoleURI.
 * Undo calls changeRoleURI with the recorded value and does not validate it.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * RoleType のロールURIを編集するコマンド
 */
public class RoleTypeRoleURIEditCommand extends RoleTypeEditCommandBase
{
	/**
	 * Set only by execute, so undo relies on an earlier execute to know which URI to restore.
	 */
	private String orgRoleURI;
	private String newRoleURI;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param model 編集対象の RoleType
	 * @param roleURI 変更後のロールURI
	 */
	public RoleTypeRoleURIEditCommand(Object source, RoleTypeModel model, String roleURI)
	{
		super(source, model);
		// Not validated here; the check is made in execute, each time execute runs.
		this.newRoleURI = roleURI;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		// Recorded before validation; because the check comes before changeRoleURI, the change
		// happens only if checkURI returns normally.
		orgRoleURI = m_model.getRoleType().getRoleURI();
		// 変更先ロールURIのチェックを行う
		CommandUtils.checkURI(this, newRoleURI);
		// ロールURIを変更
		m_model.getRoleType().changeRoleURI(newRoleURI);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		// 編集前のロールURIにもどす
		m_model.getRoleType().changeRoleURI(orgRoleURI);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editRoleTypeRoleURI");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		// The same event type is used for execute and undo, since both directions change the URI.
		return RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED;
	}

	static {
			// Registers the bundle that holds the editRoleTypeRoleURI key.
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
