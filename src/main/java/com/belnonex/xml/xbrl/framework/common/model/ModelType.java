package com.belnonex.xml.xbrl.framework.common.model;

/**
 * モデルの種類です。
 * 親の種類を持ち、子の種類のモデルは親の種類のモデルとしても扱われます。
 */
public class ModelType {

	/**
	 * 親のモデル種類
	 */
	private ModelType parent;

	/**
	 * 親を持たないモデル種類を生成します。
	 */
	public ModelType() {
	}

	/**
	 * 親のモデル種類を指定して生成します。
	 * @param parent 親のモデル種類
	 */
	public ModelType(ModelType parent) {
		this.parent = parent;
	}

	/**
	 * 親のモデル種類を取得します。
	 * @return 親のモデル種類
	 */
	public ModelType getParent() {
		return parent;
	}

	/**
	 * このモデル種類が指定の種類(自身またはその祖先)に含まれるかどうかを判定します。
	 * @param type モデル種類
	 * @return 含まれる場合 true
	 */
	public boolean isModelTypeSupported(ModelType type) {
		for (ModelType t = this; t != null; t = t.parent) {
			if (t == type)
				return true;
		}
		return false;
	}
}
