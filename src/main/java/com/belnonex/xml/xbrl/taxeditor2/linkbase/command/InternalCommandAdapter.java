/*
 * Lets a framework Command run where an InternalCommand is expected by passing execute and undo
 * straight to the wrapped command, exceptions included.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;

public class InternalCommandAdapter implements InternalCommand {
    public InternalCommandAdapter(Command command) {
        m_command = command;
    }

    
    public void execute() throws CommandExecutionException {
        m_command.execute();
    }


    public void undo() throws CommandExecutionException {
        m_command.undo();
    }
    
    
    private Command m_command;
}
