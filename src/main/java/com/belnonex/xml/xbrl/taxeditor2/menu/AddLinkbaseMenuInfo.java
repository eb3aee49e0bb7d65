/*
 * Defines the menu for adding linkbase data, built on DefaultMenuInfo rather than the item base
 * class.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  リンクベースデータ追加メニュー情報クラス。
 */
public class AddLinkbaseMenuInfo extends DefaultMenuInfo {
    
    public static final String ID = "menu.edit.addlinkbase";
    
    /**
     * コンストラクタ
     */
    public AddLinkbaseMenuInfo() {
        super(ID);
        
        // This class has no static block of its own, so the key must be resolvable from bundles
        // already added to MessageCreator before this constructor runs.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addLinkbase"));
    }
}
