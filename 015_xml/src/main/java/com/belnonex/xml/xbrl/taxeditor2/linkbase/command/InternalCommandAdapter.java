/*
 * Lets a framework Command run as an InternalCommand: execute and undo pass straight to the
 * wrapped command, along with any CommandExecutionException it throws.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;

public class InternalCommandAdapter implements InternalCommand {
    private Command command;

    public InternalCommandAdapter(Command command) {
        this.command = command;
    }

    public void execute() throws CommandExecutionException {
        command.execute();
    }

    public void undo() throws CommandExecutionException {
        command.undo();
    }

}
