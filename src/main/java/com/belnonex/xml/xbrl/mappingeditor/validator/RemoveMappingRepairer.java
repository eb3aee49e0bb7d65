/*
 * Repairs by removing every mapping that the target reports as an error, all in one
 * RemoveMappingCommand that runs through the editor.
 */
package com.belnonex.xml.xbrl.mappingeditor.validator;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mappingeditor.command.RemoveMappingCommand;

public class RemoveMappingRepairer extends AbstractMappingRepairer {

	public String getDescription() {
		return "Remove error mappings";
	}

	public void repair() {
		Mapping[] mappings = getMappings();
		RemoveMappingCommand removeCommand = new RemoveMappingCommand(this.getEditor(), mappings);
		try {
			getEditor().executeCommand(removeCommand);
		} catch (CommandExecutionException e) {
			// Both failure kinds are only printed, so repair returns normally either way.
			e.printStackTrace();
		} catch (UnpermittedCommandException e) {
			e.printStackTrace();
		}
	}
}
