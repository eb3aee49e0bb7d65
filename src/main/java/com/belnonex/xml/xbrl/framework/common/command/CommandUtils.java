/*
 * Static helpers used around command execution. executeCommand skips null and empty sequence
 * commands before handing a command to the editor, and isEmpty decides emptiness recursively.
 * checkURI rejects invalid URIs, and the checkReferenced overloads stop a command with
 * CommandExecutionException when any declaration still refers to the given element, group,
 * attribute, attribute group or type.
 */
package com.belnonex.xml.xbrl.framework.common.command;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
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
		// Returns false without touching the editor for null or an empty sequence; exceptions from
		// editor.executeCommand propagate, and true means the editor was asked to run it.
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
			// A child that is not a SequenceCommand counts as content at once, whatever it does.
			// Example: Seq[Seq[], Seq[Seq[]]] is empty, while Seq[Seq[], X] is not, because of X.
			// A null command counts as empty.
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
		// A null uri skips the check; the message appends the offending uri after ' : ' to the
		// resource text.
		if (uri != null && ! URIUtils.isValidURI(uri))
			throw new CommandExecutionException(command,
					MessageCreator.createMessage("common.errInvalidURI") + " : " + uri);
	}

	// checkReferenced: 呼出し元(削除コマンド)から書きました。参照するものを XWandUtils.getReferring* で探し、
	// あれば削除を止めます(メッセージは CommonXWandResource の msg...ReferencedBy...)。
	public static void checkReferenced(Command command, ElementDecl decl) throws CommandExecutionException {
		// Checks run in this order and stop at the first kind with a reference, so the message
		// names only that kind. An element referenced by no links but by two element declarations
		// fails on the second line, and the last two lookups never run.
		checkReferenced(command, XWandUtils.getReferringLinks(decl).length, "msgElemDeclReferencedByLinks", decl.getName());
		checkReferenced(command, XWandUtils.getReferringElementDecls(decl).length, "msgElemDeclReferencedByElemDecls", decl.getName());
		checkReferenced(command, XWandUtils.getReferringTypes(decl).length, "msgElemDeclReferencedByTypes", decl.getName());
		checkReferenced(command, XWandUtils.getReferringGroupDecls(decl).length, "msgElemDeclReferencedByGroupDecls", decl.getName());
	}

	public static void checkReferenced(Command command, GroupDecl decl) throws CommandExecutionException {
		checkReferenced(command, XWandUtils.getReferringElementDecls(decl).length, "msgGroupDeclReferencedByElemDecls", decl.getName());
		checkReferenced(command, XWandUtils.getReferringTypes(decl).length, "msgElemGroupReferencedByTypes", decl.getName());
		checkReferenced(command, XWandUtils.getReferringGroupDecls(decl).length, "msgGroupDeclReferencedByGroupDecls", decl.getName());
	}

	public static void checkReferenced(Command command, AttrDecl decl) throws CommandExecutionException {
		checkReferenced(command, XWandUtils.getReferringElementDecls(decl).length, "msgAttrDeclReferencedByElemDecls", decl.getName());
		checkReferenced(command, XWandUtils.getReferringTypes(decl).length, "msgAttrDeclReferencedByTypes", decl.getName());
		checkReferenced(command, XWandUtils.getReferringAttrGroupDecls(decl).length, "msgAttrDeclReferencedByAttrGroupDecls", decl.getName());
	}

	public static void checkReferenced(Command command, AttrGroupDecl decl) throws CommandExecutionException {
		checkReferenced(command, XWandUtils.getReferringElementDecls(decl).length, "msgAttrGroupDeclReferencedByElemDecls", decl.getName());
		checkReferenced(command, XWandUtils.getReferringTypes(decl).length, "msgAttrGroupDeclReferencedByTypes", decl.getName());
		checkReferenced(command, XWandUtils.getReferringAttrGroupDecls(decl).length, "msgAttrGroupDeclReferencedByAttrGroupDecls", decl.getName());
	}

	/**
	 * Types are checked only for references from element declarations and from other types.
	 */
	public static void checkReferenced(Command command, DerivedType type) throws CommandExecutionException {
		checkReferenced(command, XWandUtils.getReferringElementDecls(type).length, "msgTypeReferencedByElemDecls", type.getName());
		checkReferenced(command, XWandUtils.getReferringTypes(type).length, "msgTypeReferencedByTypes", type.getName());
	}

	/**
	 * A count of zero passes silently. Otherwise the bundle named by
	 * CommonXWandResourceKeys.RESOURCE_NAME is registered, and the key, prefixed 'common_xwand.',
	 * is formatted with name as its only argument.
	 */
	private static void checkReferenced(Command command, int count, String key, String name) throws CommandExecutionException {
		if (count > 0) {
			MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
			throw new CommandExecutionException(command, MessageCreator.createMessage("common_xwand." + key, new Object[] { name }));
		}
	}
}
