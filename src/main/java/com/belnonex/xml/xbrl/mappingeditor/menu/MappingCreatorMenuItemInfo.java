/*
 * Wraps a given MappingCreator as a menu item whose identifier and label come from that creator,
 * and returns it through getMappingCreator.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;

/**
 * MappingCreator用の情報を持つ Menu Item Info クラス
 *
 */
public class MappingCreatorMenuItemInfo extends DefaultMenuItemInfo {
	private MappingCreator mappingCreator;

	public MappingCreatorMenuItemInfo(MappingCreator mappingCreator) {
		// The creator must not be null: getId() is called on it first, and its id becomes this
		// item's identifier.
		super(mappingCreator.getId());
		this.mappingCreator = mappingCreator;
		// Only the label is set here; enabled state and description are left as the superclass
		// leaves them.
		this.setMenuString(this.mappingCreator.getName());
	}

	/**
	 * @return mappingCreator
	 */
	public MappingCreator getMappingCreator() {
		return mappingCreator;
	}

}
