/*
 * Callbacks after a command has been executed, undone or redone, one method per case.
 */
package com.belnonex.xml.xbrl.framework.common.command;

/**
 * コマンドの実行・元に戻す・やり直しの通知を受けるリスナです。
 */
public interface CommandListener {

	void commandExecuted(Command command);

	void commandUndone(Command command);

	void commandRedone(Command command);
}
