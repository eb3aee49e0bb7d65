/*
 * Represents removing a top-level relation link within a role as a command with no execute or undo
 * of its own. It records the role and link in a RelationLinkModificationModel. Execute maps to
 * RELATION_LINK_REMOVED and undo to RELATION_LINK_ADDED.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

public class RemoveRootRelationLinkCommand extends BindedCommand
{
	private RelationLinkModificationModel m_model;

	public RemoveRootRelationLinkCommand(Object source, String role, RelationLink relationLink)
	{
		super(source);

		// The parent slot is null because the link has no parent. The first two arguments are
		// null, as in RemoveRelationLinkCommand.
		m_model = new RelationLinkModificationModel(null, null, role, null, relationLink);

	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeRootRelLink");
	}

	public Model getModel()
	{
		return m_model;
	}

	public ModelEventType getExecuteEventType()
	{
		return RelationLinkModificationModel.RELATION_LINK_REMOVED;
	}

	public ModelEventType getUndoEventType()
	{
		return RelationLinkModificationModel.RELATION_LINK_ADDED;
	}


}
