package com.belnonex.xml.xbrl.framework.common.model;

/**
 * モデルイベントの種類です。
 * 親の種類を持ち、子の種類のイベントは親の種類のイベントとしても扱われます。
 */
public class ModelEventType {

	/**
	 * 親のイベント種類
	 */
	private ModelEventType parent;

	/**
	 * 親を持たないイベント種類を生成します。
	 */
	public ModelEventType() {
	}

	/**
	 * 親のイベント種類を指定して生成します。
	 * @param parent 親のイベント種類
	 */
	public ModelEventType(ModelEventType parent) {
		this.parent = parent;
	}

	/**
	 * 親のイベント種類を取得します。
	 * @return 親のイベント種類
	 */
	public ModelEventType getParent() {
		return parent;
	}

	/**
	 * このイベント種類が指定の種類(自身またはその祖先)に含まれるかどうかを判定します。
	 * @param type イベント種類
	 * @return 含まれる場合 true
	 */
	public boolean isEventTypeSupported(ModelEventType type) {
		for (ModelEventType t = this; t != null; t = t.parent) {
			if (t == type)
				return true;
		}
		return false;
	}
}
