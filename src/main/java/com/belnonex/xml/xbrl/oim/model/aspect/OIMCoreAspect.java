/*
 * Gives components a cached aspect value, set by setValue or filled lazily from the first property
 * in the list.
 */
package com.belnonex.xml.xbrl.oim.model.aspect;

import com.belnonex.xml.xbrl.oim.model.OIMProperty;

/**
 * コア・アスペクト (Tupleを除く勘定科目・法人・期間・単位)
 */
public abstract class OIMCoreAspect extends OIMAspect {
	
	/** アスペクト値 */
	protected Object value;

	public OIMCoreAspect(){}

	public OIMCoreAspect(OIMProperty property) {
		super(property);
	}
	
	/**
	 * アスペクトの値を取得
	 * @return アスペクト値
	 */
	public Object getValue() {
		if(value==null){
			// Takes the first property whatever its name, so at least one property must exist
			// while the field is null.
			value = getProperties().get(0).getValue();
		}
		return value;
	}

	/**
	 * アスペクトの値を設定
	 * @param value アスペクト値
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
