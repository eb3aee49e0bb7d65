/*
 * Defines the enabled Remove Mapping menu item under "menu.edit.removemapping", whose description
 * and label are looked up from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 	Remove type RemoveMapping
 *　　　　　　ＭａpingをRemoveする為のMenu情報を保持する
 */
public class RemoveMappingMenuItemInfo  extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.removemapping";
	/**
	 * Constructor
	 */
	public RemoveMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Both setters resolve the same key, so description and menu text stay identical.
		setDescription(MessageCreator.createMessage("mappingeditor.menuRemoveMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuRemoveMapping"));
	}

}
