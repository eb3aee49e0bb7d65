/*
 * Moves a simple type definition within its schema's list of simple types and can move it back.
 * Execute first records which definition currently follows the moved one. It then reinserts the
 * type before the target sibling taken from the sibling model. Undo reinserts it before the
 * recorded follower. Both execute and undo report a move event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

/**
 * XMLSchema 直下の単純型定義モデルを移動するコマンド
 * 
 */
public class SimpleTypeMoveCommand extends SimpleTypeEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
			
	/** 単純型オブジェクト */
	SimpleType m_simpleType;
	/** スキーマ */
	XMLSchema m_schema;
	/** 次の兄弟要素 */
	SimpleType m_nextSibling;
	/** 元の兄弟要素 */
	SimpleType m_oldSibling;

	/**
	 * コンストラクタ
	 * 
	 * @param source
	 *            コマンドの発生オブジェクト
	 * @param baseModel
	 *            モデルオブジェクト
	 * @param siblingModel
	 *            移動先の次の兄弟となるモデル
	 */
	public SimpleTypeMoveCommand(Object source, SimpleTypeModel baseModel, SimpleTypeModel siblingModel) {
		super(source, baseModel);

		m_simpleType = baseModel.getSimpleType();
		// The sibling's type becomes the new follower. siblingModel must be non-null because it is
		// dereferenced here.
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
		// The old position must be captured before the insert, because the insert changes the list
		// order.
		SimpleTypeList children = m_schema.getSimpleTypes();

		int index = XWandUtils.indexOf(children, m_simpleType);
		// Example with A, B, C: moving A before C finds A at index 0, and 0 < 2, so B is recorded
		// and undo puts A back before B. Moving the last entry C, or a type not in the list,
		// records null.
		if ((index >= 0) && (index < children.size() - 1)) {
			m_oldSibling = children.get(index + 1);
		} else {
			m_oldSibling = null;
		}

		// Runtime failures from the schema are rethrown as CommandExecutionException with this
		// command attached, both here and in undo.
		try {
			// 単純型定義を加えた次の兄弟要素の前に追加することで
			// 要素の移動が実現できる。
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
			// 単純型定義を加えた次の兄弟要素の前に追加することで
			// 要素の移動のUNDOが実現できる(移動前の位置)
			m_schema.insertSimpleType(m_simpleType, m_oldSibling);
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
		return MessageCreator.createMessage("taxeditor.command.moveSimpleType");
	}

	/**
	 * パラメータとして受け付けるモデルが変更完了したことを表すイベントタイプ。
	 * 
	 * @return モデルが変更完了したことを表すイベントタイプ
	 */
	public ModelEventType getExecuteEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_MOVED;
	}

	/**
	 * execute()による変更を取り消したことを表すイベントタイプ。
	 * 
	 * @return execute()による変更を取り消したことを表すイベントタイプ
	 */
	public ModelEventType getUndoEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_MOVED;
	}
}
