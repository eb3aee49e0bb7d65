package com.belnonex.xml.xbrl.oim.model;

/**
 * OIMコンポーネントのプロパティ (名前と値の組)
 */
public class OIMProperty {

	/** プロパティ名 */
	private String property;

	/** プロパティ値 */
	private Object value;

	/**
	 * コンストラクタ
	 * @param property プロパティ名
	 * @param value プロパティ値
	 */
	public OIMProperty(String property, Object value) {
		this.property = property;
		this.value = value;
	}

	/**
	 * プロパティ名を取得
	 * @return プロパティ名
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * プロパティ値を取得
	 * @return プロパティ値
	 */
	public Object getValue() {
		return value;
	}
}
