/*
 * Removes a role key from the resource link operator's role map, and undo puts the key back.
 * Unlike RemoveXLinkRoleMapCommand, execute removes the role unconditionally, with no check on
 * whether it is still in use. The model and event types match the other XLink role removal
 * commands.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

public class RemoveResourceXLinkRoleMapCommand extends CommandBase
{
	private String m_role;
	private XLinkRoleModificationModel m_model;
	private ResourceLinkOperatorImpl m_resLinkOperator;

	public RemoveResourceXLinkRoleMapCommand(ResourceLinkOperatorImpl resLinkOperator, String role)
	{
		super(resLinkOperator.getSource());
		m_resLinkOperator = resLinkOperator;
		m_role = role;
		m_model = new XLinkRoleModificationModel(resLinkOperator.getLinkbaseType(), role);
	}

	/**
	 * Execute and undo delegate to the private helpers below, which work on the operator's role
	 * map.
	 */
	public void execute()
	{
		removeXLinkRoleInternal(m_role);
	}

	public void undo()
	{
		addXLinkRoleInternal(m_role);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeXLinkRole");
	}

	public Model getModel()
	{
		return m_model;
	}

	public ModelEventType getExecuteEventType()
	{
		return XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED;
	}

	public ModelEventType getUndoEventType()
	{
		return XLinkRoleModificationModel.LINKBASE_ROLE_ADDED;
	}

	/**
	 * Undo maps the role to a new empty list, not to whatever list removeMapXLinkRole dropped.
	 * Execute keeps no copy of the old value, so any entries held under the role are not restored.
	 */
	private void addXLinkRoleInternal(String role)
	{
		m_resLinkOperator.putMapXLinkRole(role, new ArrayList<>());
	}

	private void removeXLinkRoleInternal(String role)
	{
		m_resLinkOperator.removeMapXLinkRole(role);
	}
}
