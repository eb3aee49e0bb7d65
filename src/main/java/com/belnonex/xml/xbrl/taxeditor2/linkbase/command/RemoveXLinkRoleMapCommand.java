/*
 * Removes a role from the relation link operator's role map only when the role is unused. An
 * XLinkRole is unused when the taxonomy set has no XLinkDecl with it for the operator's linkbase
 * type. A flag records whether execute actually removed the role. Undo acts only in that case: it
 * maps the role to a new empty list and clears the flag.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;

public class RemoveXLinkRoleMapCommand extends CommandBase
{
	private String m_role;
	private XLinkRoleModificationModel m_model;
	/**
	 * Set only when execute removes the role. Undo reads it, so undo is a no-op after an execute
	 * that skipped removal.
	 */
	private boolean m_removed = false;
	private RelationLinkOperatorImpl m_relLinkOperator;

	public RemoveXLinkRoleMapCommand(RelationLinkOperatorImpl relLinkOperator, String role)
	{
		super(relLinkOperator.getSource());
		m_relLinkOperator = relLinkOperator;
		m_role = role;
		m_model = new XLinkRoleModificationModel(relLinkOperator.getLinkbaseType(), role);
	}

	public void execute()
	{
		TaxonomySet set = m_relLinkOperator.getTaxonomySet();
		short linkbaseType = m_relLinkOperator.getLinkbaseType();

		// remove the role only when no XLinkDecl uses it any more
		if (XWandUtils.getXLinkDeclsByRole(set, m_role, linkbaseType).size() == 0)
		{
			// Only the map entry is removed here; no XLinkDecl is touched, since none uses the
			// role.
			m_relLinkOperator.removeMapXLinkRole(m_role);
			m_removed = true;
		}
	}

	public void undo()
	{
		if (m_removed)
		{
			// A non-null result from putMapXLinkRole is treated as the role already being in the
			// map, and undo fails with a runtime exception.
			if (m_relLinkOperator.putMapXLinkRole(m_role, new ArrayList<>()) != null)
			{
				throw new TERuntimeException("Internal Error: duplicated roles. (2004.09.01_04)");
			}
			// Clearing the flag makes a second undo do nothing until execute runs and removes the
			// role again.
			m_removed = false;
		}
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
