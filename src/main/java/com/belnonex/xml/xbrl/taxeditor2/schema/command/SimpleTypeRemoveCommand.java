/*
 * Deletes a simple type definition from its schema and restores it to the same place on undo. The
 * constructor takes the type and the schema from the model. Execute calls
 * CommandUtils.checkReferenced first, records the definition that follows the type, then removes
 * it. Undo reinserts the type before that follower. The event types report a removal on execute
 * and an addition on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

/**
 * 特定の単純型定義モデルを削除するコマンド
 * 
 */
public class SimpleTypeRemoveCommand extends SimpleTypeEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
			
	/** 単純型オブジェクト */
	SimpleType m_simpleType;
	/** スキーマ */
	XMLSchema m_schema;
	/** 次の兄弟要素 */
	SimpleType m_nextSibling;

	/**
	 * コンストラクタ
	 * 
	 * @param source
	 *            コマンドの発生オブジェクト
	 * @param model
	 *            モデルオブジェクト
	 */
	public SimpleTypeRemoveCommand(Object source, SimpleTypeModel model) {
		super(source, model);

		// A null model leaves both fields null, while the base constructor still receives that
		// null model.
		m_simpleType = (model != null) ? model.getSimpleType() : null;
		m_schema = (model != null) ? model.getXMLSchema() : null;
	}

	/**
	 * コマンド実行
	 * 
	 * @exception CommandExecutionException
	 *                コマンド実行に失敗した場合
	 */
	public void execute() throws CommandExecutionException {
		// 参照されているものであれば例外で通知する
		CommandUtils.checkReferenced(this, m_simpleType);

		// The follower is found before removing, because afterwards the type is no longer in the
		// list to locate.
		SimpleTypeList children = m_schema.getSimpleTypes();
		int index = XWandUtils.indexOf(children, m_simpleType);
		// In a list A, B, C, removing A (index 0, and 0 < 2) records B. Removing C (index 2, not
		// below 2) or a type not found (index -1) records null.
		if ((index >= 0) && (index < children.size() - 1)) {
			m_nextSibling = children.get(index + 1);
		} else {
			m_nextSibling = null;
		}

		// Runtime failures from the schema are rethrown as CommandExecutionException with this
		// command attached, both here and in undo.
		try {
			m_schema.removeSimpleType(m_simpleType);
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
			// Reinserts the removed instance itself ahead of the follower recorded by execute, so
			// the position depends on execute having run first.
			m_schema.insertSimpleType(m_simpleType, m_nextSibling);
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
		return MessageCreator.createMessage("taxeditor.command.removeElement");
	}

	/**
	 * パラメータとして受け付けるモデルが変更完了したことを表すイベントタイプ。
	 * 
	 * @return モデルが変更完了したことを表すイベントタイプ
	 */
	public ModelEventType getExecuteEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_REMOVED;
	}

	/**
	 * execute()による変更を取り消したことを表すイベントタイプ。
	 * 
	 * @return execute()による変更を取り消したことを表すイベントタイプ
	 */
	public ModelEventType getUndoEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_ADDED;
	}
}
