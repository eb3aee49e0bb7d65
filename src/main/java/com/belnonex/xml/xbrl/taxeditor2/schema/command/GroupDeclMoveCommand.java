/*
 * Moves a group declaration within its schema and moves it back on undo. execute first records the
 * declaration that currently follows the group, then reinserts the group before the chosen
 * sibling. undo reinserts the group before the recorded neighbour, so execute must run before
 * undo. Both directions report GROUP_DECL_MOVED.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * グループ宣言のスキーマ定義内での移動コマンドです。
 * 
 */
public class GroupDeclMoveCommand extends GroupDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	// 移動対象グループ宣言
	GroupDecl m_group;

	// 移動先（の次）のグループ宣言
	GroupDecl m_nextSibling;

	// 移動前の位置（の次）のグループ宣言
	GroupDecl m_oldSibling;

	// モデルから取得したスキーマ
	XMLSchema m_schema;

	/**
	 * グループ宣言移動コマンドのコンストラクタです。
	 * 
	 * @param source
	 *            実行ソース
	 * @param model
	 *            移動対象グループ宣言モデル
	 * @param nextSiblingModel
	 *            移動先の次にあたるグループ宣言モデル
	 */
	public GroupDeclMoveCommand(Object source, GroupDeclModel model,
			GroupDeclModel nextSiblingModel) {
		super(source, model);

		m_group = model.getGroupDecl();
		// nextSiblingModel must not be null, because getGroupDecl is called on it.
		m_nextSibling = nextSiblingModel.getGroupDecl();
		m_schema = model.getXMLSchema();
	}

	public void execute() throws CommandExecutionException {
		GroupDeclList groupDecls = m_schema.getGroupDecls();

		// 元の位置を保存
		int index = XWandUtils.indexOf(groupDecls, m_group);
		// Records the following declaration so undo can insert the group before it again. For
		// example, with [A, B, C], moving B finds index 1, which is less than 2, so the old
		// sibling is C. Moving C, or a group that is not found (index -1), records null.
		if (index >= 0 && index < groupDecls.size() - 1) {
			m_oldSibling = groupDecls.get(index + 1);
		} else {
			m_oldSibling = null;
		}

		try {
			// The existing group is passed to insertGroupDecl, which is used here to move it
			// before m_nextSibling.
			m_schema.insertGroupDecl(m_group, m_nextSibling);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	public void undo() throws CommandExecutionException {
		try {
			// Reinserts the group before its former neighbour, or passes null when it had none
			// after it.
			m_schema.insertGroupDecl(m_group, m_oldSibling);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.moveGroupDecl");
	}

	public ModelEventType getExecuteEventType() {
		return GroupDeclModel.GROUP_DECL_MOVED;
	}

	public ModelEventType getUndoEventType() {
		return GroupDeclModel.GROUP_DECL_MOVED;
	}
}
