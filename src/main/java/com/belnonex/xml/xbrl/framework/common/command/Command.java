package com.belnonex.xml.xbrl.framework.common.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;

/**
 * エディタで実行する、元に戻すことのできるコマンドです。
 */
public interface Command {

	/**
	 * コマンドを実行します。やり直しの時にも呼び出されます。
	 * @throws CommandExecutionException 実行に失敗した場合
	 */
	void execute() throws CommandExecutionException;

	/**
	 * コマンドの実行を元に戻します。
	 * @throws CommandExecutionException 元に戻すのに失敗した場合
	 */
	void undo() throws CommandExecutionException;

	/**
	 * コマンドの説明(元に戻す・やり直しメニュに表示される)を取得します。
	 * @return 説明
	 */
	String getDescription();

	/**
	 * コマンドの発行元を取得します。イベントの発行元になります。
	 * @return 発行元
	 */
	Object getSource();

	/**
	 * コマンドの対象のモデルを取得します。
	 * @return モデル
	 */
	Model getModel();

	/**
	 * 実行(やり直し)時に発行するイベント種類を取得します。
	 * @return イベント種類
	 */
	ModelEventType getExecuteEventType();

	/**
	 * 元に戻す時に発行するイベント種類を取得します。
	 * @return イベント種類
	 */
	ModelEventType getUndoEventType();
}
