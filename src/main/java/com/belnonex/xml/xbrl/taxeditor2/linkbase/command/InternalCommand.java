/*
 * Minimal reversible step: execute applies it and undo reverses it, and either may throw
 * CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;

public interface InternalCommand {


    public void execute() throws CommandExecutionException;


    public void undo() throws CommandExecutionException;
}
