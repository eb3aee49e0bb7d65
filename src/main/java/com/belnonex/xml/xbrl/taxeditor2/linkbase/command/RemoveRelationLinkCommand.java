/*
 * Represents removing child relation links under a parent link within one role. It can target one
 * child link or a whole LinkList. Both constructors take the command source from the operator and
 * keep the operator and role for later use. Execute is inherited unchanged. Undo first runs the
 * base undo and then asks the operator to normalize its cached links for the role.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

public class RemoveRelationLinkCommand extends BindedCommand
{
	private RelationLinkModificationModel m_model;
	private String m_role;
	private RelationLinkOperatorImpl m_relLinkOperator;

	public RemoveRelationLinkCommand(RelationLinkOperatorImpl relLinkOperator, String role, RelationLink parentLink, RelationLink childLink)
	{
		super(relLinkOperator.getSource());
		m_relLinkOperator = relLinkOperator;
		m_role = role;

		// The first two model arguments are passed as null, and this overload carries a single
		// child link.
		m_model = new RelationLinkModificationModel(null, null, role, parentLink, childLink);

	}

	public RemoveRelationLinkCommand(RelationLinkOperatorImpl relLinkOperator, String role, RelationLink parentLink, LinkList childLinks)
	{
		super(relLinkOperator.getSource());
		m_relLinkOperator = relLinkOperator;
		m_role = role;

		// Same as the single-link constructor, but the model receives the full LinkList of
		// children to remove together.
		m_model = new RelationLinkModificationModel(null, null, role, parentLink, childLinks);

	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeRelLink");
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

	/**
	 * Normalization follows super.undo so it runs on the links the base undo has just put back.
	 * Execute does no such step, because it is not overridden here.
	 */
	public void undo() throws CommandExecutionException
	{
		super.undo();
		m_relLinkOperator.normalizeRelationLinkCash(m_role);
	}

}
