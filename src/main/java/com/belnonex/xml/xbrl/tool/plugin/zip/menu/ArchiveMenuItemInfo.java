/*
 * Describes the menu item that archives in ZIP format: the constructor fixes its identifier,
 * enables it, sets a Z mnemonic and takes its label from the plugin's message bundle.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.plugin.zip.res.ZipSupportPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「ZIP形式でアーカイブ」メニューに関する情報を示すオブジェクト。
 */
@SuppressWarnings("serial")
public class ArchiveMenuItemInfo extends DefaultMenuItemInfo {
    /**
     * {@link ArchiveMenuItemInfo}の識別子
     */
    public final static String ID = "menu.file.ziparchive";

    /**
     * コンストラクタ。
     */
    public ArchiveMenuItemInfo() {
        super(ID);

    	this.setEnabled(true);
    	this.setMenuString(MessageCreator.createMessage(ZipSupportPluginResourceKeys.menuArchive));
        this.setMnemonic('Z');
        this.setMenuWithDialog(true);

    }
    static {
        // Class initialization runs this before any constructor call, so the bundle holding the
        // menu label is added before the constructor looks the label up.
        MessageCreator.addResourceBundle( 
            ZipSupportPluginResourceKeys.RESOURCE_NAME, 
            ArchiveMenuItemInfo.class.getClassLoader());
    }
}
