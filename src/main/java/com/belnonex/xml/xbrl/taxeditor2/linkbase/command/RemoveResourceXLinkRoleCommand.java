/*
 * Represents removing an XLink role from a resource linkbase as a command with no execute or undo
 * of its own. It builds an XLinkRoleModificationModel from the operator's linkbase type and the
 * role. Execute maps to LINKBASE_ROLE_REMOVED and undo to LINKBASE_ROLE_ADDED.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RemoveResourceXLinkRoleCommand extends BindedCommand
{
	private XLinkRoleModificationModel m_model;

	public RemoveResourceXLinkRoleCommand(ResourceLinkOperator resLinkOperator, String role)
	{
		super(resLinkOperator.getSource());
		// The operator is used only for its source and linkbase type; no reference to it is kept.
		m_model = new XLinkRoleModificationModel(resLinkOperator.getLinkbaseType(), role);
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

}
