/*
 * Command that sets a locator's role attribute, checks the value with CommandUtils.checkURI on
 * execute and puts the previous role back on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**************************************************

概要 : 
	LocatorModel の role 属性を設定するコマンド。

***************************************************/
public class LocatorRoleEditCommand extends LocatorEditCommandBase {
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String previousRole;
	private String newRole;
	
	public LocatorRoleEditCommand(Object owner, LocatorModel model, String newRole) {
		super(owner, model);
		// An empty string becomes null, so passing "" sets the role to null rather than to an
		// empty string.
		this.newRole = (newRole != null && newRole.length() <= 0) ? null : newRole;
	}
	
	public void execute() throws CommandExecutionException {
		// The previous role is read before the URI check, and the check runs before setRole, so if
		// the check throws, the locator's role is left unchanged.
		previousRole = model.getLocator().getRole();
		CommandUtils.checkURI(this, newRole);
		model.getLocator().setRole(newRole);
	}

	public void undo() throws CommandExecutionException {
		model.getLocator().setRole(previousRole);
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editLocRole");
	}

	public ModelEventType getExecuteEventType() {
		return LocatorModel.LOCATOR_ROLE_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return LocatorModel.LOCATOR_ROLE_CHANGED;
	}

}
