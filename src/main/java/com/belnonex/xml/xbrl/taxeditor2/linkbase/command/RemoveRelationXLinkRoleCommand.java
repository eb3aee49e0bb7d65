/*
 * Represents removing an XLink role from a relation linkbase as a command with no execute or undo
 * of its own. The constructor builds an XLinkRoleModificationModel from the operator's linkbase
 * type and the role. Execute maps to LINKBASE_ROLE_REMOVED and undo to LINKBASE_ROLE_ADDED.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RemoveRelationXLinkRoleCommand extends BindedCommand
{
	private XLinkRoleModificationModel m_model;
	String role;

	public RemoveRelationXLinkRoleCommand(RelationLinkOperator relLinkOperator, String role)
	{
		super(relLinkOperator.getSource());
		this.role = role;
		// Only the linkbase type is read from the operator; the operator itself is not kept by
		// this command.
		m_model = new XLinkRoleModificationModel(relLinkOperator.getLinkbaseType(), role);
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
