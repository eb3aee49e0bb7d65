/*
 * Records a concept as one property holding "prefix:name" and caches the same text as the aspect
 * value.
 */
package com.belnonex.xml.xbrl.oim.model.aspect;

import com.belnonex.xml.xbrl.oim.model.OIMComponentProperties;
import com.belnonex.xml.xbrl.oim.model.OIMProperty;

/**
 * 勘定科目(Tuple除く)
 */
public class OIMConceptAspect extends OIMCoreAspect {

	public void setValue(String prefix,String name){
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_ASPECT_CONCEPT,prefix+":"+name));
		setValue(prefix+":"+name);
	}
}
