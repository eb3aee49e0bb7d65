/*
 * Undoable command that registers an XLink role with the resource link operator by mapping it to
 * an empty list. undo removes that mapping. Both events carry a model built from the operator's
 * linkbase type and the role.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

/**
 * <P>XLink ロール追加コマンド．</P>
 */
public class AddResourceXLinkRoleCommand extends CommandBase {

	/**
	 * Role URI registered by execute and removed by undo.
	 */
	private String m_role;
	
	/**
	 * Built once in the constructor and reported with both the added and removed events.
	 */
	private XLinkRoleModificationModel m_model;
	private ResourceLinkOperatorImpl m_resLinkOperator;
	
	/**
	 * ロールを追加するコマンドを作成する。
	 * 
	 * @param resLinkOperator <code>ResourceLinkOperator</code>
	 * @param role 追加すべきロール
	 */
	public AddResourceXLinkRoleCommand(ResourceLinkOperatorImpl resLinkOperator, 
									   String role)
	{
		super(resLinkOperator.getSource());
		m_resLinkOperator = resLinkOperator;
		m_role = role;
		m_model = new XLinkRoleModificationModel(resLinkOperator.getLinkbaseType(),
												 role);
	}

	public void execute() 
	{
		addXLinkRoleInternal(m_role);
	}

	public void undo() 
	{
		removeXLinkRoleInternal(m_role);
	}

	public String getDescription() 
	{
		return MessageCreator.createMessage("taxeditor.command.addXLinkRole");
	}

	public ModelEventType getExecuteEventType() 
	{
		return XLinkRoleModificationModel.LINKBASE_ROLE_ADDED;
	}

	public Model getModel() 
	{
		return m_model;
	}

	public ModelEventType getUndoEventType() 
	{
		return XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED;
	}

	/**
	 * 空のリストを対応付けてロールを登録する。
	 * 
	 * @param role XLinkロール
	 */
	private void addXLinkRoleInternal(String role)
	{
		// A new empty list is made on each execute, so a redo does not reuse the list from an
		// earlier run.
		m_resLinkOperator.putMapXLinkRole(role, new ArrayList());
	}
	
	/**
	 * ロールの登録を解除する。
	 * 
	 * @param role XLinkロール
	 */
	private void removeXLinkRoleInternal(String role)
	{
		// Removes the role's mapping together with whatever list it holds at that time.
		m_resLinkOperator.removeMapXLinkRole(role);
	}		
}
