/*
 * Defines the automatic merge-taxonomies menu item. Its label is looked up by its own ID in the
 * diff viewer's resource bundle, and it is flagged as a menu that opens a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * タクソノミのマージ(自動)のメニューです。<br>
 */
public class MergeTaxonomiesAutoMenuItemInfo extends DefaultMenuItemInfo {
    /** 本メニューのID */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.mergeTaxonomiesAuto";
    
    /**
     * メッセージリソースを読み込みます。<br>
     *
     */
    static {
        // Runs once when the class loads, before the constructor calls createMessage, so the
        // bundle holding the ID key is already registered.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }
    
    /**
     * コンストラクタです。<br>
     * <br>
     * 
     */
    public MergeTaxonomiesAutoMenuItemInfo() {
        super(ID);
        
        setMenuString(MessageCreator.createMessage(ID));
        setMenuWithDialog(true);
    }
    
}
// end of file.
