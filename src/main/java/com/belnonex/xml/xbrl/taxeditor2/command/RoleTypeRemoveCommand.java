/*
 * Removes a role type from an XML schema and reinserts it at the same place on undo. Execute finds
 * the role type's position in the schema's role type list and records the element after it before
 * removing. Undo passes that recorded element to insertRoleType as the anchor. The recorded
 * sibling is shared state, so undo relies on an earlier execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

/**
 * RoleType を削除するコマンド
 */
public class RoleTypeRemoveCommand extends RoleTypeEditCommandBase
{
	/** 削除元の XMLSchema */
	protected XMLSchemaModel m_schemaModel;

	/** 削除対象の 1 つ後の RoleType */
	protected RoleType m_nextSibling;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param schemaModel 削除元の XMLSchema
	 * @param model 削除対象の RoleType
	 */
	public RoleTypeRemoveCommand(Object source, XMLSchemaModel schemaModel, RoleTypeModel model)
	{
		super(source, model);
		// A null schema model stays null, but execute and undo both read it, so callers must
		// supply one.
		m_schemaModel = (schemaModel != null) ? new XMLSchemaModel(schemaModel.getXMLSchema()) : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		XMLSchema xmlSchema = m_schemaModel.getXMLSchema();
		RoleType roleType = m_model.getRoleType();

		// 1 つ後の要素をメンバ変数に保持する
		RoleTypeList roleTypes = xmlSchema.getRoleTypes();
		// Gives -1 when the role type is not in the schema's list; that case records no sibling.
		int index = XWandUtils.indexOf(roleTypes, roleType);
		// Example: with role types [R1, R2], removing R1 gives index 0, which is below 1, so R2 is
		// recorded; removing R2 gives index 1, which is not below 1, so null is recorded.
		if ((index >= 0) && (index < (roleTypes.size() - 1)))
		{
			m_nextSibling = roleTypes.get(index + 1);
		}
		else
		{
			m_nextSibling = null;
		}

		// 要素を削除する
		xmlSchema.removeRoleType(roleType);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		XMLSchema xmlSchema = m_schemaModel.getXMLSchema();
		// A null m_nextSibling hands insertRoleType no anchor; this happens when the removed type
		// was last or was not found.
		RoleType roleType = m_model.getRoleType();

		// RoleType を XMLSchema に追加する
		xmlSchema.insertRoleType(roleType, m_nextSibling);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		// Reports removal on execute and addition on undo, the reverse of RoleTypeAddCommand.
		return RoleTypeModel.ROLE_TYPE_REMOVED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return RoleTypeModel.ROLE_TYPE_ADDED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeRoleType");
	}

	static {
			// Registers the bundle that holds the removeRoleType message key.
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
