/*
 * Describes the web-browse menu item, enabled by default, whose label is looked up from the tax
 * editor resource bundle once the static block has registered it; it sets no icon, mnemonic or
 * accelerator.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class WebBrowseMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.web.browse";

    static {
        // リソースバンドルの登録
       MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public WebBrowseMenuItemInfo() {
        super(ID);

        // デフォルトで有効にする
        setEnabled(true);

        // メニュー文字列
        setMenuString(MessageCreator.createMessage("taxeditor.menu.webBrowse"));
    }
}
