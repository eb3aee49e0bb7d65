/*
 * Defines the enabled versioning menu, with a label from the diff viewer's bundle, an Alt+R
 * mnemonic and a menu order value of 6.0.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * バージョニングメニューです。<br>
 */
public class VersioningMenuInfo extends DefaultMenuInfo {
    /** 本メニューのID */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.versioning";
    
    /**
     * メッセージリソースを読み込みます。<br>
     *
     */
    static {
        // Registers the bundle before the constructor needs it; registering it again from the
        // other menu classes calls the same method with the same bundle name.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }
    
    /**
     * コンストラクタです。<br>
     * <br>
     * 
     */
    public VersioningMenuInfo() {
        super(ID);
        
        setEnabled(true);
        // Unlike the menu items, the label key here is a separate word key, not the menu ID.
        setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.versioning"));
        setMnemonic(KeyEvent.VK_R); //alt + r
        setMenuOrder(6.0);
    }
    
}
// end of file.
