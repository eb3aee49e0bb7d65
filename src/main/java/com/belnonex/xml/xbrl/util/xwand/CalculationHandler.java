package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

/**
 * Calculator による計算の経過を受け取るハンドラ。
 */
public interface CalculationHandler {
	/**
	 * 計算の開始時に呼ばれる。
	 */
	void started();

	/**
	 * 計算の終了時に呼ばれる。
	 */
	void finished();

	/**
	 * 子アイテムの値が計算に使われたときに呼ばれる。
	 * @param targetItem 計算対象のアイテム
	 * @param xLinkRole 拡張リンクロール
	 * @param childItem 子アイテム (ない場合は null)
	 * @param linkModel 子への関係
	 * @param value 計算に使われた値
	 */
	void calculated(NumericItem targetItem, String xLinkRole, NumericItem childItem, RelationLinkModel linkModel, NumericValue value);

	/**
	 * 子アイテムが計算に使われなかったときに呼ばれる。
	 * @param targetItem 計算対象のアイテム
	 * @param xLinkRole 拡張リンクロール
	 * @param childItem 子アイテム (ない場合は null)
	 * @param linkModel 子への関係
	 */
	void ignored(NumericItem targetItem, String xLinkRole, NumericItem childItem, RelationLinkModel linkModel);
}
