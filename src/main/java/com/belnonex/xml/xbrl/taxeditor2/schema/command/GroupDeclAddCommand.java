/*
 * Adds a group declaration to a schema at a given position and removes it again on undo. The
 * group, the following sibling and the schema are taken once in the constructor. execute inserts
 * the group before that sibling and undo removes it. It reports GROUP_DECL_ADDED on execute and
 * GROUP_DECL_REMOVED on undo, overriding the base class's single event type.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * グループ宣言のスキーマ定義への追加コマンドです。
 * 
 */
public class GroupDeclAddCommand extends GroupDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	// 追加対象グループ宣言
	private GroupDecl m_group;

	// 追加位置（の次）のグループ宣言
	private GroupDecl m_nextSibling;

	// モデルから取得したスキーマ
	private XMLSchema m_schema;

	/**
	 * グループ宣言追加コマンドのコンストラクタです。
	 * 
	 * @param source
	 *            実行ソース
	 * @param model
	 *            追加対象グループ宣言モデル
	 * @param nextSiblingModel
	 *            追加位置の次にあたるグループ宣言モデル
	 */
    public GroupDeclAddCommand(Object source, GroupDeclModel model,
			GroupDeclModel nextSiblingModel) {
		super(source, model);

		// These come from the model passed in, not from the clone held in m_model.
		m_group = model.getGroupDecl();
		// nextSiblingModel must not be null, because getGroupDecl is called on it.
		m_nextSibling = nextSiblingModel.getGroupDecl();
		m_schema = model.getXMLSchema();
	}

	@Override
	public void execute() throws CommandExecutionException {
		try {
			// Runtime failures from the schema are wrapped in CommandExecutionException.
			m_schema.insertGroupDecl(m_group, m_nextSibling);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	@Override
	public void undo() throws CommandExecutionException {
		try {
			// Undo removes the same GroupDecl instance that execute inserted.
			m_schema.removeGroupDecl(m_group);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addGroupDecl");
	}

	@Override
	public ModelEventType getExecuteEventType() {
		return GroupDeclModel.GROUP_DECL_ADDED;
	}

	@Override
	public ModelEventType getUndoEventType() {
		// This differs from the execute event, so listeners can tell an undone add from a new one.
		return GroupDeclModel.GROUP_DECL_REMOVED;
	}
}
