/*
 * Base for simple type commands. It passes the source and model on to DerivedTypeEditCommandBase
 * and reports a simple-type-changed event for both execute and undo. The add, move and remove
 * subclasses override both event types with more specific events.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;

/**
 *　単純型定義モデルのコマンドクラスの基底となる抽象クラス。
 */
public abstract class SimpleTypeEditCommandBase extends DerivedTypeEditCommandBase {

	/**
	 * コンストラクタ
	 * 
	 * @param source
	 *            コマンドの発生オブジェクト
	 * @param model
	 *            基底となるモデル
	 */
	public SimpleTypeEditCommandBase(Object source, SimpleTypeModel model) {
		super(source, model);
	}
	
	/**
	 * パラメータとして受け付けるモデルが変更完了したことを表すイベントタイプ。
	 * 
	 * @return モデルが変更完了したことを表すイベントタイプ
	 */
	public ModelEventType getExecuteEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_CHANGED;
	}

	/**
	 * execute()による変更を取り消したことを表すイベントタイプ。
	 * 
	 * @return execute()による変更を取り消したことを表すイベントタイプ
	 */
	public ModelEventType getUndoEventType() {
		return SimpleTypeModel.SIMPLE_TYPE_CHANGED;
	}
}
