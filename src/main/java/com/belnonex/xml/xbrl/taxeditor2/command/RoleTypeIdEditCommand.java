/*
 * Changes a role type's id and keeps the link models that refer to that id in step, reversing both
 * on undo. Execute records the old id and looks up the referencing models with
 * LinkbaseUtils.getGenericLabelModels. It refuses to clear an id that those models still use, then
 * sets the new id and rewrites the references from the old id to the new one. Undo restores the
 * old id and rewrites the same references back.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * RoleType の id を編集するコマンド
 */
public class RoleTypeIdEditCommand extends RoleTypeEditCommandBase
{
	/** 編集前の id */
	private String orgId;

	/** 変更後の id */
	private String newId;

	/* 編集対象RoleTypeのidを参照しているGNL */
	private LinkModelList m_modelList;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param model 編集対象の RoleType
	 * @param id 変更後の id
	 */
	public RoleTypeIdEditCommand(Object source, RoleTypeModel model, String id)
	{
		super(source, model);
		newId = id;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		RoleType roleType = m_model.getRoleType();
		// orgId is set only here, so an undo without an earlier execute sets the id to null.
		orgId = roleType.getId();
		//編集対象RoleTypeのidを参照しているGNLを取得する
		if (m_modelList == null && orgId != null)
		{
			// The lookup runs only while the list is unset and the role type has an id; the result
			// is kept, so a repeated execute reuses the first lookup.
			m_modelList = LinkbaseUtils.getGenericLabelModels(roleType, null,
					null, null, null, null);
		}
		//参照するGNLがある場合はidを削除することができないのでエラーとする
		if (orgId != null && newId == null && m_modelList != null && m_modelList.size() > 0)
		{
			// Thrown before anything changes, so a refused execute leaves the id and the
			// references as they were; renaming to another non-null id is still allowed.
			throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.canNotDeleteIdOfGnl", new Object[]{"roleType"}));
		}
		// When orgId was null no lookup took place, m_modelList stays null, and only the id is
		// set.
		roleType.setId(newId);
		if (m_modelList != null)
		{
			changeIdReferences(m_modelList, orgId, newId);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		RoleType roleType = m_model.getRoleType();
		roleType.setId(orgId);
		if (m_modelList != null)
		{
			// The arguments are swapped relative to execute, so the references move from the new
			// id back to the old one.
			changeIdReferences(m_modelList, newId, orgId);
		}
	}

	/**
	 * GNL の id 参照を変更する
	 */
	private void changeIdReferences(LinkModelList modelList, String oldId,
			String newId)
	{
		// Delegates the rewrite of each reference in the list to LinkbaseUtils.
		LinkbaseUtils.changeIdReferencesOfGNL(modelList, oldId, newId);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editRoleTypeId");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		// The same event type is used for undo, since both directions change the id.
		return RoleTypeModel.ROLE_TYPE_ID_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return RoleTypeModel.ROLE_TYPE_ID_CHANGED;
	}

	static {
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
