/*
 * Contract for executing commands subject to permitters and execution handlers. It keeps undo and
 * redo history, exposes descriptions of the next undo and redo entries, and registers listeners
 * that are notified of each operation.
 */
package com.belnonex.xml.xbrl.framework.common.command;

/**
 * コマンドの実行と、元に戻す・やり直しの履歴を管理します。
 */
public interface CommandManager {

	void execute(Command command) throws CommandExecutionException, UnpermittedCommandException;

	void undo() throws CommandExecutionException;

	void redo() throws CommandExecutionException;

	boolean isUndoable();

	boolean isRedoable();

	String getUndoCommandDesctiption();

	String getRedoCommandDesctiption();

	/**
	 * 履歴を消去します。
	 */
	void clear();

	void addCommandPermitter(CommandPermitter permitter);

	void removeCommandPermitter(CommandPermitter permitter);

	void addCommandExecutionHandler(CommandExecutionHandler handler);

	void removeCommandExecutionHandler(CommandExecutionHandler handler);

	void addCommandListener(CommandListener listener);

	void removeCommandListener(CommandListener listener);
}
