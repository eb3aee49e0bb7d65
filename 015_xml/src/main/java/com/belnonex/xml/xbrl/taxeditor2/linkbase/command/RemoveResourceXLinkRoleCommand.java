/*
 * Represents removing an extended-link role from a resource linkbase as an editor command, the
 * resource-link counterpart of relation-role removal. The model holds the operator's linkbase type
 * and the role. Execute and undo are inherited from BindedCommand.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RemoveResourceXLinkRoleCommand extends BindedCommand {

	private XLinkRoleModificationModel model; 
	
	public RemoveResourceXLinkRoleCommand(ResourceLinkOperator operator, String xLinkRole) {
		super(operator.getSource());
		
		model = new XLinkRoleModificationModel(
				operator.getLinkbaseType(), xLinkRole);
	}


	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeXLinkRole");
	}

	/**
	 * Execute reports the role's removal, and undo reports its re-addition for the same model.
	 */
	public ModelEventType getExecuteEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED;
	}

	public Model getModel() {
		return model;
	}

	public ModelEventType getUndoEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_ADDED;
	}

}
