/*
 * Each method maps a command to the one to run instead, for execute, undo and redo respectively.
 */
package com.belnonex.xml.xbrl.framework.common.command;

/**
 * コマンドの実行前に呼び出され、実行するコマンドを差し替えることのできるハンドラです。
 * null を返すとコマンドは実行されません。
 */
public interface CommandExecutionHandler {

	Command executeCommand(Command command) throws UnpermittedCommandException;

	Command undoCommand(Command command);

	Command redoCommand(Command command);
}
