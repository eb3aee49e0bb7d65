/*
 * Builds the file-menu entry "menu.file.save": enabled, with a localized label, the save image as
 * menu and small toolbar icon plus a large toolbar variant, mnemonic S and accelerator Ctrl+S.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 「保存」メニューの識別情報.
 * 
 */
public class SaveMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.save";

    // リソースバンドル
    static {
        // Runs once at class initialization, before the constructor looks up
        // "taxeditor.menu.save".
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SaveMenuItemInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage("taxeditor.menu.save"));
        // The menu and small toolbar icon share ToolBarIcons.SAVE_ICON; only the large toolbar
        // slot uses SAVE_ICON_LARGE.
        setMenuIcon(ToolBarIcons.SAVE_ICON);
        setToolbarSmallIcon(ToolBarIcons.SAVE_ICON);
        setToolbarLargeIcon(ToolBarIcons.SAVE_ICON_LARGE);
        setMnemonic(KeyEvent.VK_S);
        // SaveAsMenuItemInfo builds this same key with Shift added, giving Ctrl+Shift+S.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                KeyEvent.CTRL_DOWN_MASK));
    }
}
