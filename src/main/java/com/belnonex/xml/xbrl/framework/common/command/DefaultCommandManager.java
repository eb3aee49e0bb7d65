/*
 * execute asks every permitter in order, lets each handler in turn replace the command, runs it,
 * pushes it on the undo list and clears the redo list. undo and redo pass the newest entry of
 * their list through the handlers and run the result. The entry moves to the other list only if
 * that run succeeds.
 */
package com.belnonex.xml.xbrl.framework.common.command;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * コマンドマネージャのデフォルト実装です。
 * 実行・元に戻す・やり直しの後、コマンドのイベントをモデルイベントマネージャで発行し、
 * コマンドリスナに通知します。
 */
public class DefaultCommandManager implements CommandManager {

	/**
	 * イベントマネージャ
	 */
	private ModelEventManager modelEventManager;

	/**
	 * 元に戻す履歴(末尾が最新)
	 */
	private LinkedList undoStack = new LinkedList();

	/**
	 * やり直し履歴(末尾が最新)
	 */
	private LinkedList redoStack = new LinkedList();

	private List permitters = new ArrayList();

	private List handlers = new ArrayList();

	private List listeners = new ArrayList();

	/**
	 * コンストラクタ
	 * @param modelEventManager イベントマネージャ
	 */
	public DefaultCommandManager(ModelEventManager modelEventManager) {
		this.modelEventManager = modelEventManager;
	}

	public void execute(Command command) throws CommandExecutionException, UnpermittedCommandException {
		// 実行許可の確認
		for (int i = 0; i < permitters.size(); i++) {
			CommandPermitter permitter = (CommandPermitter) permitters.get(i);
			if (! permitter.isPermitted(command))
				throw new UnpermittedCommandException(command, permitter, command.getDescription());
		}
		// ハンドラによる差し替え
		for (int i = 0; i < handlers.size() && command != null; i++) {
			command = ((CommandExecutionHandler) handlers.get(i)).executeCommand(command);
		}
		if (command == null)
			return;

		command.execute();
		// If execute throws, both histories stay unchanged; a successful new command discards
		// every redo entry.
		undoStack.addLast(command);
		redoStack.clear();

		if (command instanceof SequenceCommand)
			((SequenceCommand) command).dispatchExecuteEvents(modelEventManager);
		else if (command.getExecuteEventType() != null)
			modelEventManager.dispatchModelEvent(command.getSource(), command.getModel(), command.getExecuteEventType());

		// Listeners are copied to an array first, so a listener may add or remove listeners during
		// its callback.
		CommandListener[] array = (CommandListener[]) listeners.toArray(new CommandListener[listeners.size()]);
		for (int i = 0; i < array.length; i++)
			array[i].commandExecuted(command);
	}

	public void undo() throws CommandExecutionException {
		if (undoStack.isEmpty())
			return;
		Command command = (Command) undoStack.getLast();
		// The undo list keeps the original command while the handlers decide what actually undoes.
		// If a handler maps C to D, D.undo runs and D is reported to listeners, but C moves to the
		// redo list and passes through the handlers again on redo.
		Command target = command;
		for (int i = 0; i < handlers.size() && target != null; i++) {
			target = ((CommandExecutionHandler) handlers.get(i)).undoCommand(target);
		}
		if (target == null)
			return;

		target.undo();
		// Removal happens only after undo returns, so a failed undo leaves the entry at the top of
		// the undo list.
		undoStack.removeLast();
		redoStack.addLast(command);

		if (target instanceof SequenceCommand)
			((SequenceCommand) target).dispatchUndoEvents(modelEventManager);
		else if (target.getUndoEventType() != null)
			modelEventManager.dispatchModelEvent(target.getSource(), target.getModel(), target.getUndoEventType());

		CommandListener[] array = (CommandListener[]) listeners.toArray(new CommandListener[listeners.size()]);
		for (int i = 0; i < array.length; i++)
			array[i].commandUndone(target);
	}

	public void redo() throws CommandExecutionException {
		if (redoStack.isEmpty())
			return;
		Command command = (Command) redoStack.getLast();
		Command target = command;
		for (int i = 0; i < handlers.size() && target != null; i++) {
			target = ((CommandExecutionHandler) handlers.get(i)).redoCommand(target);
		}
		if (target == null)
			return;

		// Redo re-executes the handler's result; as with undo, the entry moves to the undo list
		// only after execute succeeds.
		target.execute();
		redoStack.removeLast();
		undoStack.addLast(command);

		if (target instanceof SequenceCommand)
			((SequenceCommand) target).dispatchRedoEvents(modelEventManager);
		else if (target.getExecuteEventType() != null)
			modelEventManager.dispatchModelEvent(target.getSource(), target.getModel(), target.getExecuteEventType());

		CommandListener[] array = (CommandListener[]) listeners.toArray(new CommandListener[listeners.size()]);
		for (int i = 0; i < array.length; i++)
			array[i].commandRedone(target);
	}

	public boolean isUndoable() {
		return ! undoStack.isEmpty();
	}

	public boolean isRedoable() {
		return ! redoStack.isEmpty();
	}

	/**
	 * Describes the command stored as the newest entry, not what handlers would substitute for it;
	 * null when the list is empty.
	 */
	public String getUndoCommandDesctiption() {
		return undoStack.isEmpty() ? null : ((Command) undoStack.getLast()).getDescription();
	}

	public String getRedoCommandDesctiption() {
		return redoStack.isEmpty() ? null : ((Command) redoStack.getLast()).getDescription();
	}

	public void clear() {
		undoStack.clear();
		redoStack.clear();
	}

	public void addCommandPermitter(CommandPermitter permitter) {
		permitters.add(permitter);
	}

	public void removeCommandPermitter(CommandPermitter permitter) {
		permitters.remove(permitter);
	}

	public void addCommandExecutionHandler(CommandExecutionHandler handler) {
		handlers.add(handler);
	}

	public void removeCommandExecutionHandler(CommandExecutionHandler handler) {
		handlers.remove(handler);
	}

	public void addCommandListener(CommandListener listener) {
		listeners.add(listener);
	}

	public void removeCommandListener(CommandListener listener) {
		listeners.remove(listener);
	}
}
