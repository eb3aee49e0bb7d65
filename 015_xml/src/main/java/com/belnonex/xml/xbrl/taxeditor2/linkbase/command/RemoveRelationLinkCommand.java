/*
 * Removes one child, or a list of children, from a parent relation link as an editor command whose
 * change is carried by a RelationLinkModificationModel. Both constructors fill the model the same
 * way except for the single child or the child list, and both leave the first two model arguments
 * null. Execute is inherited from BindedCommand, while undo adds one step after the inherited one.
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

public class RemoveRelationLinkCommand extends BindedCommand {
	
	private RelationLinkModificationModel model;
	
	private String xLinkRole;

	/**
	 * Kept only so undo can pass the role to the operator.
	 */
	private RelationLinkOperatorImpl operator;
	
	public RemoveRelationLinkCommand(RelationLinkOperatorImpl operator, 
			String xLinkRole, RelationLink parentLink, RelationLink childLink) {
		super(operator.getSource());
		this.operator = operator;
		this.xLinkRole = xLinkRole;
		model = new RelationLinkModificationModel(
				null, null, xLinkRole, parentLink, childLink);
	}
	
	public RemoveRelationLinkCommand(RelationLinkOperatorImpl operator, 
			String xLinkRole, RelationLink parentLink, LinkList childrenLinks) {
		super(operator.getSource());
		this.operator = operator;
		this.xLinkRole = xLinkRole;
		model = new RelationLinkModificationModel(
				null, null, xLinkRole, parentLink, childrenLinks);
	}
	
	public String getDescription() {
		String description = MessageCreator.createMessage(
				"taxeditor.command.removeRelLink");
		
		return description;
	}

	public ModelEventType getExecuteEventType() {
		return RelationLinkModificationModel.RELATION_LINK_REMOVED;
	}

	public Model getModel() {
		return model;
	}

	public ModelEventType getUndoEventType() {
		return RelationLinkModificationModel.RELATION_LINK_ADDED;
	}

	public void undo() throws CommandExecutionException {
		// normalizeRelationLinkCash is called for the same role only after the inherited undo has
		// finished, so it sees the restored links.
		super.undo();
		operator.normalizeRelationLinkCash(xLinkRole);
	}
}
