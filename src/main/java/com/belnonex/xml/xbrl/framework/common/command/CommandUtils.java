package com.belnonex.xml.xbrl.framework.common.command;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * コマンドのユーティリティです。
 */
public class CommandUtils {

	private CommandUtils() {
	}

	/**
	 * コマンドをエディタで実行します。null や空のシーケンスコマンドは実行しません。
	 * @param editor エディタ
	 * @param command コマンド
	 * @return 実行した場合 true
	 */
	public static boolean executeCommand(Editor editor, Command command)
			throws CommandExecutionException, UnpermittedCommandException {
		if (command == null)
			return false;
		if (command instanceof SequenceCommand && isEmpty((SequenceCommand) command))
			return false;
		editor.executeCommand(command);
		return true;
	}

	/**
	 * シーケンスコマンドが空(子がないか、子がすべて空のシーケンス)かどうかを判定します。
	 * @param command シーケンスコマンド
	 * @return 空の場合 true
	 */
	public static boolean isEmpty(SequenceCommand command) {
		if (command == null)
			return true;
		int count = command.getCommandCount();
		for (int i = 0; i < count; i++) {
			Command child = command.getCommand(i);
			if (! (child instanceof SequenceCommand) || ! isEmpty((SequenceCommand) child))
				return false;
		}
		return true;
	}

	/**
	 * URIが正しいかどうかを確認します。
	 * @param command 実行中のコマンド
	 * @param uri URI(null は確認しません)
	 * @throws CommandExecutionException 不正なURIの場合
	 */
	public static void checkURI(Command command, String uri) throws CommandExecutionException {
		if (uri != null && ! URIUtils.isValidURI(uri))
			throw new CommandExecutionException(command,
					MessageCreator.createMessage("common.errInvalidURI") + " : " + uri);
	}
}
