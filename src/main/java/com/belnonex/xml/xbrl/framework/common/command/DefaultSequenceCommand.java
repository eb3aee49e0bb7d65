/*
 * Runs child commands in the order they were added and records the ones that succeeded in
 * executedCommands. Undo and the three dispatch methods work from that record, so they reflect
 * only the most recent execute. Two flags set the failure policy. With abort on, the children
 * already run are rolled back in reverse and the first exception is rethrown. With abort off, the
 * remaining children still run, and afterwards either the first exception or a
 * ListCommandExecutionException holding all of them is thrown. Nested sequence commands receive
 * the dispatch calls recursively, because the sequence itself has no model or event type.
 */
package com.belnonex.xml.xbrl.framework.common.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * 追加された順に子コマンドを実行し、逆順に元に戻すシーケンスコマンドです。
 * 自身はモデルもイベント種類も持たず、イベントは子コマンドごとに発行します。
 */
public class DefaultSequenceCommand implements SequenceCommand {

	/**
	 * 発行元
	 */
	private Object source;

	/**
	 * 説明
	 */
	private String description;

	/**
	 * 子コマンドリスト
	 */
	private List commands = new ArrayList();

	/**
	 * 最後の実行で成功した子コマンドリスト
	 */
	private List executedCommands = new ArrayList();

	/**
	 * エラー発生時に中断するかどうか
	 */
	private boolean abortWhenErrorOccurred = false;

	/**
	 * 発生したすべての例外を通知するかどうか
	 */
	private boolean allExceptionsReported = false;

	/**
	 * コンストラクタ
	 * @param source 発行元
	 * @param description 説明
	 */
	public DefaultSequenceCommand(Object source, String description) {
		this.source = source;
		this.description = description;
	}

	/**
	 * 子コマンドをすべて取り除きます。
	 */
	public void clear() {
		// Only the child list is emptied; executedCommands is kept, so undo and the dispatch
		// methods still act on the children run by the last execute.
		commands.clear();
	}

	/**
	 * 子コマンドを追加します。
	 * @param command コマンド
	 */
	public void addCommand(Command command) {
		commands.add(command);
	}

	/**
	 * 子コマンドを取り除きます。
	 * @param command コマンド
	 */
	public void removeCommand(Command command) {
		// List.remove removes only the first equal element, so a command added twice stays once
		// and still runs once.
		commands.remove(command);
	}

	public int getCommandCount() {
		return commands.size();
	}

	public Command getCommand(int index) {
		// An index outside 0 to getCommandCount()-1 throws IndexOutOfBoundsException from the
		// list.
		return (Command) commands.get(index);
	}

	public boolean isEmpty() {
		return commands.isEmpty();
	}

	/**
	 * 子コマンドでエラーが発生した時に、それまでに実行した子コマンドを元に戻して中断するかどうかを設定します。
	 * 中断しない場合は残りの子コマンドを実行してから例外を通知します。
	 * @param abort 中断する場合 true
	 */
	public void setAbortWhenErrorOccurred(boolean abort) {
		this.abortWhenErrorOccurred = abort;
	}

	public boolean isAbortWhenErrorOccurred() {
		return abortWhenErrorOccurred;
	}

	/**
	 * 中断しない場合に、発生したすべての例外を {@link ListCommandExecutionException} で通知するかどうかを設定します。
	 * false の場合は最初の例外を通知します。
	 * @param reported すべて通知する場合 true
	 */
	public void setAllExceptionsReported(boolean reported) {
		this.allExceptionsReported = reported;
	}

	public boolean isAllExceptionsReported() {
		return allExceptionsReported;
	}

	public void execute() throws CommandExecutionException {
		// Reset so that only this run's successes are recorded; a child that throws is never
		// added, so undo never reaches it.
		executedCommands.clear();
		// Filled only when abort is off, in child order; it decides what is thrown after the loop.
		List exceptions = new ArrayList();
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.get(i);
			try {
				command.execute();
				executedCommands.add(command);
			} catch (CommandExecutionException e) {
				if (abortWhenErrorOccurred) {
					// 実行済みのコマンドを逆順に元に戻す
					for (int j = executedCommands.size() - 1; j >= 0; j--) {
						try {
							((Command) executedCommands.get(j)).undo();
						} catch (CommandExecutionException ue) {
							// An undo failure during rollback is only printed, so rollback
							// continues with the earlier children and the original exception e is
							// still the one thrown.
							ue.printStackTrace();
						}
					}
					// Cleared because these children were already rolled back, so a later undo()
					// or dispatch call on this sequence does nothing.
					executedCommands.clear();
					throw e;
				}
				// For example, with children A, B and C where B fails: A and C still run,
				// executedCommands holds A and C, and B's exception is thrown after C finishes.
				exceptions.add(e);
			}
		}
		if (! exceptions.isEmpty()) {
			// The list exception carries this sequence as its command and the failures in child
			// order; otherwise only the earliest failure is thrown and the others are dropped.
			if (allExceptionsReported)
				throw new ListCommandExecutionException(this, exceptions);
			throw (CommandExecutionException) exceptions.get(0);
		}
	}

	public void undo() throws CommandExecutionException {
		// Reverse order undoes each child after the ones that ran later. If one undo throws, the
		// loop stops, the earlier children stay done, and executedCommands is unchanged.
		for (int i = executedCommands.size() - 1; i >= 0; i--) {
			((Command) executedCommands.get(i)).undo();
		}
	}

	public String getDescription() {
		return description;
	}

	public Object getSource() {
		return source;
	}

	/**
	 * シーケンスコマンド自身はモデルを持ちません。
	 */
	public Model getModel() {
		return null;
	}

	public ModelEventType getExecuteEventType() {
		return null;
	}

	public ModelEventType getUndoEventType() {
		return null;
	}

	public void dispatchExecuteEvents(ModelEventManager manager) {
		// Children with a null execute event type send nothing; nested sequences dispatch their
		// own children's events instead of their own.
		for (int i = 0; i < executedCommands.size(); i++) {
			Command command = (Command) executedCommands.get(i);
			if (command instanceof SequenceCommand)
				((SequenceCommand) command).dispatchExecuteEvents(manager);
			else if (command.getExecuteEventType() != null)
				manager.dispatchModelEvent(command.getSource(), command.getModel(), command.getExecuteEventType());
		}
	}

	public void dispatchUndoEvents(ModelEventManager manager) {
		// Walks backwards to match the order undo() used.
		for (int i = executedCommands.size() - 1; i >= 0; i--) {
			Command command = (Command) executedCommands.get(i);
			if (command instanceof SequenceCommand)
				((SequenceCommand) command).dispatchUndoEvents(manager);
			else if (command.getUndoEventType() != null)
				manager.dispatchModelEvent(command.getSource(), command.getModel(), command.getUndoEventType());
		}
	}

	public void dispatchRedoEvents(ModelEventManager manager) {
		// Same forward walk as dispatchExecuteEvents and the same execute event type, except that
		// nested sequences are sent dispatchRedoEvents.
		for (int i = 0; i < executedCommands.size(); i++) {
			Command command = (Command) executedCommands.get(i);
			if (command instanceof SequenceCommand)
				((SequenceCommand) command).dispatchRedoEvents(manager);
			else if (command.getExecuteEventType() != null)
				manager.dispatchModelEvent(command.getSource(), command.getModel(), command.getExecuteEventType());
		}
	}
}
