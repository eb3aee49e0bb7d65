package com.belnonex.xml.xbrl.framework.common.command;

/**
 * <code>Command</code> の実行が拒否されたことを知らせる例外<br/>
 * 
 */
public class UnpermittedCommandException extends Exception {

	/** 実行を拒否された <code>Command</code> */
	private Command command;

	/** 実行を拒否した <code>CommandPermitter</code> */
	private CommandPermitter commandPermitter;

	/**
	 * コンストラクタ
	 * 
	 * @param command
	 *            実行を拒否された <code>Command</code>
	 * @param commandPermitter
	 *            実行を拒否した <code>CommandPermitter</code>
	 * @param message
	 *            エラーメッセージ
	 */
	public UnpermittedCommandException(Command command,
			CommandPermitter commandPermitter, String message) {
		// Neither the command nor the permitter is checked for null; the getters return exactly
		// what was passed here.
		super(message);
		this.command = command;
		this.commandPermitter = commandPermitter;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param command
	 *            実行を拒否された <code>Command</code>
	 * @param commandPermitter
	 *            実行を拒否した <code>CommandPermitter</code>
	 * @param e
	 *            このエラーのきっかけとなった例外処理
	 */
	public UnpermittedCommandException(Command command,
			CommandPermitter commandPermitter, Exception e) {
		// The cause's message becomes this exception's message, so e must not be null; the cause
		// itself is kept and available through getCause().
		super(e.getMessage(), e);
		this.command = command;
		this.commandPermitter = commandPermitter;
	}

	/**
	 * 実行を拒否された <code>Command</code> を返す
	 * 
	 * @return 実行を拒否された <code>Command</code>
	 */
	public Command getCommand() {
		return this.command;
	}

	/**
	 * 実行を拒否した <code>CommandPermitter</code> を返す
	 * 
	 * @return 実行を拒否した <code>CommandPermitter</code>
	 */
	public CommandPermitter getCommandPermitter() {
		return this.commandPermitter;
	}
}
