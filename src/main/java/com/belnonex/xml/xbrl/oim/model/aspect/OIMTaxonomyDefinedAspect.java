package com.belnonex.xml.xbrl.oim.model.aspect;

import com.belnonex.xml.xbrl.oim.model.OIMProperty;

/**
 * タクソノミ定義アスペクト (ディメンション)。プロパティ名がディメンション、値がメンバー。
 */
public class OIMTaxonomyDefinedAspect extends OIMAspect {

	/** ディメンションの種類 (explicit / typed) */
	private String type;

	/** メンバーのデータ型 (typed の場合) */
	private String baseType;

	/**
	 * ディメンションの種類を設定
	 * @param type explicit または typed
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * アスペクト値を設定
	 * @param dimension ディメンションのQName
	 * @param member メンバーのQName (typed の場合は値)
	 */
	public void setValue(String dimension, String member) {
		addProperty(new OIMProperty(dimension, member));
	}

	/**
	 * メンバーのデータ型を設定
	 * @param baseType データ型のQName
	 */
	public void setBaseType(String baseType) {
		this.baseType = baseType;
	}
}
