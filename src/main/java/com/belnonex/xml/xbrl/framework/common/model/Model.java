package com.belnonex.xml.xbrl.framework.common.model;

/**
 * エディタが扱うモデルです。
 */
public interface Model {

	/**
	 * このモデルが指定のモデル種類に含まれるかどうかを判定します。
	 * @param type モデル種類
	 * @return 含まれる場合 true
	 */
	boolean isModelTypeSupported(ModelType type);
}
