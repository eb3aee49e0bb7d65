package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Checks a fact's unit against the item type of its element.
 */
public interface UnitTypeRegistryManager {

	/**
	 * @return null if valid, title of unit type if invalid
	 */
	public String isValidUnit(ElementDecl decl, Unit unit);
}
