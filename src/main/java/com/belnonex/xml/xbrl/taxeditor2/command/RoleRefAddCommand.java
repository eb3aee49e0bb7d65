/*
 * Adds a role type to an XBRL document's referenced role types as an undoable command, and removes
 * it again on undo. The constructor builds its own RoleRefModel wrappers from the document and
 * role type of the target and of the element it should precede. Execute inserts the role type
 * before that following element, or at the end when that element is no longer referenced. Undo
 * removes the same role type and does not use the sibling.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleRefModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * RoleRef を追加するコマンド
 */
public class RoleRefAddCommand extends RoleRefEditCommandBase
{
	/** 追加対象の 1 つ後の RoleType/schemaRef */
	protected RoleRefModel m_nextSibling;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param model 追加対象の RoleType/schemaRef
	 * @param nextSibling 追加対象の 1 つ後の RoleType/schemaRef
	 */
	public RoleRefAddCommand(Object source, RoleRefModel model, RoleRefModel nextSibling)
	{
		super(source, model);
		// A null nextSibling means no anchor was given, so execute passes a null position and the
		// role type is appended.
		m_nextSibling =
			nextSibling != null ? new RoleRefModel(nextSibling.getDocument(), nextSibling.getRoleType()) : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		XBRLDocument document = m_model.getDocument();
		RoleType roleType = m_model.getRoleType();
		//追加位置の次の RoleType。documentに含まれないときはdocumentの最後に追加するようにnullにする。
		RoleType roleTypeToInsert = (m_nextSibling != null) ? m_nextSibling.getRoleType() : null;
		if ((roleTypeToInsert != null)&&(!(document.getReferencedRoleTypes().contains(roleTypeToInsert))))
		{
			roleTypeToInsert = null;
		}
		// The referenced list is read again on every execute, so a repeated execute after undo
		// also handles a sibling that was removed in the meantime.
		document.insertReferencedRoleType(roleType, roleTypeToInsert);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		XBRLDocument document = m_model.getDocument();
		RoleType roleType = m_model.getRoleType();
		// Removal is by role type alone; the position is worked out again from m_nextSibling the
		// next time execute runs.
		document.removeReferencedRoleType(roleType);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		// Overrides the base class's ROLE_REF_CHANGED so listeners see an addition on execute and
		// a removal on undo.
		return RoleRefModel.ROLE_REF_ADDED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return RoleRefModel.ROLE_REF_REMOVED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.addRoleRef");
	}

	static {
			// Registers the editor's resource bundle when the class loads, so the message key in
			// getDescription can be resolved.
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
