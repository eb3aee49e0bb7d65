package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

/**
 * A command class of adding a key of XLinkRole to map model of relLInkElement.
 * Adding the key doen not cause the actual model change.
 * But if list of role URI is needed, this model change is required in advance.
 */
public class AddXLinkRoleMapCommand extends CommandBase {

	/**
	 * The map key that execute adds and undo removes.
	 */
	private String                     role;
	private XLinkRoleModificationModel model;
	private RelationLinkOperatorImpl m_relLinkOperator;

	//--------------------------------------------------------------
	/**
	 * Constructor.
	 * @param relLinkOperator operator whose source will be the source of the associated model.
	 * @param role role URI of added map key.
	 */
	public AddXLinkRoleMapCommand(RelationLinkOperatorImpl relLinkOperator, String role){
		super(relLinkOperator.getSource());

		m_relLinkOperator = relLinkOperator;
		this.role = role;
		// Built once here, so execute and undo report the same linkbase type and role.
		this.model = new XLinkRoleModificationModel(relLinkOperator.getLinkbaseType(), role);
	}

	//--------------------------------------------------------------
	// implements of Command
	//--------------------------------------------------------------

	public void execute() {
		// Stores a fresh empty list under the role. The previous value returned by the put shows
		// whether the role was already a key.
		Object old = m_relLinkOperator.putMapXLinkRole(role, new ArrayList());
		// A non-null previous value means the role already existed. This is treated as an internal
		// error, not as a user message.
		if (old != null){
			// Cannot have duplicated role is contract of this operation.
			throw new TERuntimeException("Internal Error: duplicated roles. (2004.09.01_03)");
		}
	}

	public void undo() {
		// Removes the key together with whatever list is stored under it at undo time.
		m_relLinkOperator.removeMapXLinkRole(role);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addXLinkRole");
	}

	public ModelEventType getExecuteEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_ADDED;
	}

	public Model getModel() {
		return model;
	}

	public ModelEventType getUndoEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED;
	}

}
