/*
 * Represents removing an extended-link role from a relation linkbase as an editor command. The
 * model is built from the operator's linkbase type and the role. Execute and undo come from
 * BindedCommand, with LINKBASE_ROLE_REMOVED reported on execute and LINKBASE_ROLE_ADDED on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RemoveRelationXLinkRoleCommand extends BindedCommand {

	private XLinkRoleModificationModel model; 
	
	String xLinkRole;
	

	public RemoveRelationXLinkRoleCommand(RelationLinkOperator operator, String xLinkRole) {
		super(operator.getSource());
		this.xLinkRole = xLinkRole;
		
		model = new XLinkRoleModificationModel(
				operator.getLinkbaseType(), xLinkRole);
	}


	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeXLinkRole");
	}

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
