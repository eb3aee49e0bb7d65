package com.belnonex.xml.xbrl.framework.common.command;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;

/**
 * 複数のコマンドを順に実行するコマンドです。
 */
public interface SequenceCommand extends Command {

	/**
	 * 子コマンドの個数を取得します。
	 */
	int getCommandCount();

	/**
	 * 子コマンドを取得します。
	 * @param index インデックス
	 */
	Command getCommand(int index);

	/**
	 * 子コマンドがないかどうかを判定します。
	 */
	boolean isEmpty();

	/**
	 * 実行後のイベントを発行します。
	 * @param manager イベントマネージャ
	 */
	void dispatchExecuteEvents(ModelEventManager manager);

	/**
	 * 元に戻した後のイベントを発行します。
	 * @param manager イベントマネージャ
	 */
	void dispatchUndoEvents(ModelEventManager manager);

	/**
	 * やり直し後のイベントを発行します。
	 * @param manager イベントマネージャ
	 */
	void dispatchRedoEvents(ModelEventManager manager);
}
