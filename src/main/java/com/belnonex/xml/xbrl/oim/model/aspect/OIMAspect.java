/*
 * Base type for aspect components; both constructors only pass through to the inherited
 * property-list setup.
 */
package com.belnonex.xml.xbrl.oim.model.aspect;

import com.belnonex.xml.xbrl.oim.model.OIMComponent;
import com.belnonex.xml.xbrl.oim.model.OIMProperty;

/**
 * モデルを構成するアスペクトの定義
 */
public abstract class OIMAspect extends OIMComponent{
	
	public OIMAspect(){}
	
	public OIMAspect(OIMProperty property){
		super(property);
	}
}
