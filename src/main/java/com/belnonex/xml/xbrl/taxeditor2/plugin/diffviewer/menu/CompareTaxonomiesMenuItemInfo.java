/*
 * Defines the compare-taxonomies menu item. Its label is the message stored under its own ID in
 * the diff viewer's resource bundle, and it is flagged as a menu that opens a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * タクソノミ比較のメニューです。<br>
 */
public class CompareTaxonomiesMenuItemInfo extends DefaultMenuItemInfo {
    /** 本メニューのID */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareTaxonomies";
    
    /**
     * メッセージリソースを読み込みます。<br>
     *
     */
    static {
        // Registers the bundle through the plugin class's class loader before any constructor
        // runs, so createMessage(ID) can find the key.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }
    
    /**
     * コンストラクタです。<br>
     * <br>
     * 
     */
    public CompareTaxonomiesMenuItemInfo() {
        super(ID);
        
        setMenuString(MessageCreator.createMessage(ID));
        setMenuWithDialog(true);
    }
    
}
// end of file.
