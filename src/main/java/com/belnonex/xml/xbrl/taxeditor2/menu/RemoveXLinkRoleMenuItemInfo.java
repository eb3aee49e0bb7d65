/*
 * Builds the edit-menu entry "menu.edit.removexlinkrole" from its ID plus a label looked up by
 * key; unlike the file-menu entries here, the constructor never calls setEnabled.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「XLinkロールの削除」メニューのIDを保持するクラス.
 *
 */
public class RemoveXLinkRoleMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.edit.removexlinkrole"; 


	// リソースバンドル
	static {
		// Runs once at class initialization, ahead of any constructor, so the bundle is added
		// before createMessage resolves the label key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

    /**
     * コンストラクタ.
     */
    public RemoveXLinkRoleMenuItemInfo() {
        super(ID);

        setMenuString(
        		MessageCreator.createMessage("taxeditor.menu.removeXLinkRole"));
    }

}
