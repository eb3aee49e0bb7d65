/*
 * Inserts a simple type definition into the base model's schema, directly before the simple type
 * of a given sibling model, and removes it again on undo. The constructor takes the type and the
 * schema from the base model and the insertion point from the sibling model, so both models must
 * be non-null. The event types report an addition on execute and a removal on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * ペースとなる単純型定義モデルの 直下に単純型定義モデルを追加するコマンド
 * 
 */
public class SimpleTypeAddCommand extends SimpleTypeEditCommandBase {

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
	 * @param baseModel
	 *            モデルオブジェクト
	 * @param siblingModel
	 *            追加箇所の次の兄弟となるモデル
	 */
	public SimpleTypeAddCommand(Object source, SimpleTypeModel baseModel, SimpleTypeModel siblingModel) {
		super(source, baseModel);

		// The type to insert is the base model's own object, not a new one, and undo removes this
		// same instance.
		m_simpleType = baseModel.getSimpleType();
		// siblingModel is dereferenced without a null check. Its simple type marks the insertion
		// point, and if that type is null the position is left to insertSimpleType.
		m_nextSibling = siblingModel.getSimpleType();
		m_schema = baseModel.getXMLSchema();
	}

	/**
	 * コマンド実行
	 * 
	 * @exception CommandExecutionException
	 *                コマンド実行に失敗した場合
	 */
	public void execute() throws CommandExecutionException {
		// Runtime failures from the schema are rethrown as CommandExecutionException with this
		// command attached, both here and in undo.
		try {
			m_schema.insertSimpleType(m_simpleType, m_nextSibling);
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
			// No position is needed here, since undo only reverses the insertion made by execute.
			m_schema.removeSimpleType(m_simpleType);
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
		return MessageCreator.createMessage("taxeditor.command.addSimpleType");
	}

	/**
	 * パラメータとして受け付けるモデルが変更完了したことを表すイベントタイプ。
	 * 
	 * @return モデルが変更完了したことを表すイベントタイプ
	 */
	public ModelEventType getExecuteEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_ADDED;
	}

	/**
	 * execute()による変更を取り消したことを表すイベントタイプ。
	 * 
	 * @return execute()による変更を取り消したことを表すイベントタイプ
	 */
	public ModelEventType getUndoEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_REMOVED;
	}
}
