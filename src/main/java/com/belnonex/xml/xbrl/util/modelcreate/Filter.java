package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * モデル作成時に項目を選別するフィルタ。
 */
public interface Filter {
	/**
	 * 指定したオブジェクトを受け付けるかどうかを返す。
	 * @param obj 対象のオブジェクト
	 * @return 受け付ける場合 true
	 */
	boolean accept(Object obj);
}
