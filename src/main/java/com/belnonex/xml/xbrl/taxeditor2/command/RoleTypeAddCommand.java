/*
 * Inserts a role type definition into an XML schema's own role types and removes it on undo.
 * Besides the inherited RoleTypeModel, it keeps an XMLSchemaModel for the target schema and a
 * RoleTypeModel for the element it should precede. Each of these is rebuilt from the caller's
 * models in the constructor. Execute hands the sibling's role type, or null when none was given,
 * to insertRoleType.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * RoleType を追加するコマンド
 */
public class RoleTypeAddCommand extends RoleTypeEditCommandBase
{
	/** 追加先の XMLSchema */
	protected XMLSchemaModel m_schemaModel;

	/** 追加対象の 1 つ後の RoleType */
	protected RoleTypeModel m_nextSibling;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param schemaModel 追加先の XMLSchema
	 * @param model 追加対象の RoleType
	 * @param nextSibling 追加対象の 1 つ後の RoleType
	 */
	public RoleTypeAddCommand(
		Object source,
		XMLSchemaModel schemaModel,
		RoleTypeModel model,
		RoleTypeModel nextSibling)
	{
		super(source, model);
		// A null schema model stays null, but execute and undo both call
		// m_schemaModel.getXMLSchema(), so callers must supply a schema.
		m_schemaModel = (schemaModel != null) ? new XMLSchemaModel(schemaModel.getXMLSchema()) : null;
		// Only the role type of this wrapper is used later; its schema is never compared with the
		// target schema.
		m_nextSibling =
			(nextSibling != null) ? new RoleTypeModel(nextSibling.getXMLSchema(), nextSibling.getRoleType()) : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		XMLSchema xmlSchema = m_schemaModel.getXMLSchema();
		RoleType roleType = m_model.getRoleType();
		// Null here leaves the placement to insertRoleType with no anchor element.
		RoleType nextSibling = (m_nextSibling != null) ? m_nextSibling.getRoleType() : null;

		// RoleType を XMLSchema に追加する
		xmlSchema.insertRoleType(roleType, nextSibling);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		// Undo removes by role type and ignores the sibling.
		XMLSchema xmlSchema = m_schemaModel.getXMLSchema();
		RoleType roleType = m_model.getRoleType();

		// RoleType を XMLSchema から削除する
		xmlSchema.removeRoleType(roleType);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		// Overrides the base's ROLE_TYPE_CHANGED: execute reports an addition and undo reports a
		// removal.
		return RoleTypeModel.ROLE_TYPE_ADDED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return RoleTypeModel.ROLE_TYPE_REMOVED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.addRoleType");
	}

	static {
			// Registers the bundle that holds the addRoleType message key.
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
