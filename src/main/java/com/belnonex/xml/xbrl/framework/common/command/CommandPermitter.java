package com.belnonex.xml.xbrl.framework.common.command;

/**
 * コマンドの実行を許可するかどうかを判断します。
 */
public interface CommandPermitter {

	/**
	 * コマンドの実行を許可するかどうかを判定します。
	 * @param command コマンド
	 * @return 許可する場合 true
	 * @throws UnpermittedCommandException 理由を添えて拒否する場合
	 */
	boolean isPermitted(Command command) throws UnpermittedCommandException;
}
