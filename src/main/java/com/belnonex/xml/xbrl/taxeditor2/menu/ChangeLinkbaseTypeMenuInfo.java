/*
 * Defines the menu that switches between a normal linkbase and a Generic Linkbase, built on
 * DefaultMenuInfo and given only an ID and label.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

 /**
 *  通常linkbase、Generic Linkbase切り換えメニュー情報クラス。
 */
public class ChangeLinkbaseTypeMenuInfo extends DefaultMenuInfo {
	
	public static final String ID = "menu.edit.changelinkbasetype";

    static {
        // This block runs at class initialization, so the constructor's message key is resolved
        // after it.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
	
	/**
	 * コンストラクタ
	 */
	public ChangeLinkbaseTypeMenuInfo() {
		super(ID);
		// The superclass call comes first, and the label is set only after the ID is in place.
		this.setMenuString(MessageCreator.createMessage("taxeditor.menu.changeLinkbaseType"));
	}
}
