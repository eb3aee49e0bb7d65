/*
 * Checked exception that carries the failed command and an integer error level alongside the usual
 * message and cause; constructors without a level leave it 0.
 */
package com.belnonex.xml.xbrl.framework.common.command;

/**
 * コマンドの実行に失敗したことを知らせる例外です。
 */
public class CommandExecutionException extends Exception {

	/**
	 * 失敗したコマンド
	 */
	private Command command;

	/**
	 * エラーレベル
	 */
	private int errorLevel;

	public CommandExecutionException(Command command, String message) {
		super(message);
		this.command = command;
	}

	public CommandExecutionException(Command command, Throwable cause) {
		// The message is copied from cause, or is null when cause is null.
		super(cause != null ? cause.getMessage() : null, cause);
		this.command = command;
	}

	public CommandExecutionException(Command command, String message, Throwable cause) {
		super(message, cause);
		this.command = command;
	}

	public CommandExecutionException(Command command, Throwable cause, int errorLevel) {
		// Chains to the cause constructor, so the message likewise comes from cause.
		this(command, cause);
		this.errorLevel = errorLevel;
	}

	public CommandExecutionException(Command command, String message, int errorLevel) {
		super(message);
		this.command = command;
		this.errorLevel = errorLevel;
	}

	/**
	 * 失敗したコマンドを取得します。
	 */
	public Command getCommand() {
		return command;
	}

	/**
	 * エラーレベルを取得します。
	 */
	public int getErrorLevel() {
		return errorLevel;
	}
}
