/*
 * Removes a group declaration from its schema and can put it back at the same place. The
 * constructor caches the declaration and its schema from the model. Execute first calls
 * CommandUtils.checkReferenced, records the declaration that follows the target in the schema's
 * list, then removes it. Undo reinserts the same object before that recorded follower. The event
 * types report a removal on execute and an addition on undo, instead of a generic change.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * グループ宣言削除コマンド
 * 
 */
public class GroupDeclRemoveCommand extends GroupDeclEditCommandBase {
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
			
	/** グループ宣言オブジェクト */
	private GroupDecl m_group;
	/** スキーマ */
	private XMLSchema m_schema;
	/** 次の兄弟要素 */
	private GroupDecl m_nextSibling;

	/**
	 * コンストラクタ
	 * 
	 * @param source
	 *            コマンドの発生オブジェクト
	 * @param model
	 *            モデルオブジェクト
	 */
	public GroupDeclRemoveCommand(Object source, GroupDeclModel model) {
		super(source, model);

		m_group = model.getGroupDecl();
		m_schema = (model != null) ? model.getXMLSchema() : null;
	}

	/**
	 * コマンド実行
	 * 
	 * @exception CommandExecutionException
	 *                コマンド実行に失敗した場合
	 */
	public void execute() throws CommandExecutionException {
		// 参照されている場合は例外
		CommandUtils.checkReferenced(this, m_group);

		// The follower is looked up before removal, because once the declaration is gone its
		// position can no longer be found in the list.
		GroupDeclList children = m_schema.getGroupDecls();

		int index = XWandUtils.indexOf(children, m_group);
		// Only an entry that is found and is not last has a follower. In a list A, B, C, removing
		// B (index 1, and 1 < 3 - 1) records C. Removing C (index 2) or an entry not found (index
		// -1) records null, and that null is what undo passes to insertGroupDecl.
		if ((index >= 0) && (index < children.size() - 1)) {
			m_nextSibling = children.get(index + 1);
		} else {
			m_nextSibling = null;
		}

		// Runtime failures from the schema are rethrown as CommandExecutionException with this
		// command attached, both here and in undo.
		try {
			m_schema.removeGroupDecl(m_group);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 * コマンド実行の取り消し
	 * 
	 * @exception CommandExecutionException
	 *                コマンド実行に失敗した場合
	 */
	public void undo() throws CommandExecutionException {
		try {
			// Reinserts the very declaration object that execute removed, ahead of the follower
			// execute recorded.
			m_schema.insertGroupDecl(m_group, m_nextSibling);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 * コマンドの処理内容の文字列表現
	 * 
	 * @return コマンドの処理内容の文字列表現
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeGroupDecl");
	}

	/**
	 * パラメータとして受け付けるモデルが変更完了したことを表すイベントタイプ。
	 * 
	 * @return モデルが変更完了したことを表すイベントタイプ
	 */
	public ModelEventType getExecuteEventType() {
		return GroupDeclModel.GROUP_DECL_REMOVED;
	}

	/**
	 * execute()による変更を取り消したことを表すイベントタイプ。
	 * 
	 * @return execute()による変更を取り消したことを表すイベントタイプ
	 */
	public ModelEventType getUndoEventType() {
		return GroupDeclModel.GROUP_DECL_ADDED;
	}
}
