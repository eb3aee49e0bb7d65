/*
 * Describes moving an XLink role as an undoable command: each constructor builds one model from a
 * linkbase type and role, and getModel returns that model to whoever runs the command.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * XLinkロールを移動するコマンドです。
 */
public class MoveXLinkRoleCommand extends BindedCommand
{

	private XLinkRoleModificationModel roleModel;

	/**
	 * Takes both the source and the linkbase type from the operator, so the operator must already
	 * hold them.
	 */
	public MoveXLinkRoleCommand(LinkOperator operator, String role)
	{
		super(operator.getSource());
		roleModel = new XLinkRoleModificationModel(operator.getLinkbaseType(), role);
	}

	public MoveXLinkRoleCommand(Object source, short linkbaseType, String role)
	{
		super(source);
		roleModel = new XLinkRoleModificationModel(linkbaseType, role);
	}


	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.moveXLinkRole");
	}


	public ModelEventType getExecuteEventType()
	{
		return XLinkRoleModificationModel.LINKBASE_ROLE_MOVED;
	}


	public Model getModel()
	{
		return roleModel;
	}


	public ModelEventType getUndoEventType()
	{
		// Undo reports the same moved event as execute, so listeners cannot tell the two apart by
		// event type.
		return XLinkRoleModificationModel.LINKBASE_ROLE_MOVED;
	}
}
