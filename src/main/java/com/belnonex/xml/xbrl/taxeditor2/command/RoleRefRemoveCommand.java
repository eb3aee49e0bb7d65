/*
 * Removes a role type from an XBRL document's referenced role types and puts it back at its former
 * position on undo. Before removing, execute records the element that followed it. Undo inserts
 * before that element, or at the end if the element is no longer referenced. The recorded sibling
 * is state shared by execute and undo, so undo depends on an earlier execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleRefModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

/**
 * RoleRef を削除するコマンド
 */
public class RoleRefRemoveCommand extends RoleRefEditCommandBase
{
	/** 削除対象の 1 つ後の roleRef */
	protected RoleType m_nextSibling;

	/**
	 * コンストラクタ
	 * @param source 実行依頼オブジェクト
	 * @param model 削除対象の RoleType/schemaRef
	 */
	public RoleRefRemoveCommand(Object source, RoleRefModel model)
	{
		super(source, model);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		XBRLDocument document = m_model.getDocument();
		RoleType roleType = m_model.getRoleType();

		// 1 つ後の要素をメンバ変数に保持する
		RoleTypeList referencedRoleTypes = document.getReferencedRoleTypes();
		// Gives -1 when the role type is not in the referenced list, and that case also records no
		// sibling.
		int index = XWandUtils.indexOf(referencedRoleTypes, roleType);
		// Example: with referenced types [A, B, C], removing B gives index 1, which is below
		// size-1 = 2, so C is recorded; removing C gives index 2, which is not below 2, so null is
		// recorded and undo appends.
		if ((index >= 0) && (index < (referencedRoleTypes.size() - 1)))
		{
			m_nextSibling = referencedRoleTypes.get(index + 1);
		}
		else
		{
			m_nextSibling = null;
		}

		// 要素を削除する
		document.removeReferencedRoleType(roleType);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		XBRLDocument document = m_model.getDocument();
		RoleType roleType = m_model.getRoleType();

		// 1 つ後の要素をメンバ変数から復元する
		if ((m_nextSibling != null) && (!document.getReferencedRoleTypes().contains(m_nextSibling)))
		{
			m_nextSibling = null;
		}
		// A null anchor appends at the end. This happens when the removed item was last, and also
		// when its sibling has since disappeared.
		document.insertReferencedRoleType(roleType, m_nextSibling);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		// Reports removal on execute and addition on undo, the reverse of RoleRefAddCommand.
		return RoleRefModel.ROLE_REF_REMOVED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		return RoleRefModel.ROLE_REF_ADDED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeRoleType");
	}

	static {
			// Loads the resource bundle when the class loads, before getDescription looks up its
			// key.
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
