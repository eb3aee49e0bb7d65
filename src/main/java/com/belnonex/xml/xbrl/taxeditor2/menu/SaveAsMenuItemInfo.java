/*
 * Builds the file-menu entry "menu.file.saveas": enabled, with a localized label, the save-as
 * image as menu and small toolbar icon and its large variant for the large toolbar, flagged as
 * leading to a dialog, with mnemonic A and accelerator Ctrl+Shift+S.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 「名前を付けて保存」メニューのIDを保持するクラス.
 * 
 */
public class SaveAsMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.saveas";

    // リソースバンドル
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SaveAsMenuItemInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage("taxeditor.menu.saveAs"));

        setMenuIcon(ToolBarIcons.SAVE_AS_ICON);
        setToolbarSmallIcon(ToolBarIcons.SAVE_AS_ICON);
        setToolbarLargeIcon(ToolBarIcons.SAVE_AS_ICON_LARGE);
        // Marks the item as leading to a dialog; the console-save and SystemId entries set the
        // same flag.
        setMenuWithDialog(true);
        setMnemonic(KeyEvent.VK_A);
        // The two modifier masks are OR-ed into one value, so the keystroke needs Ctrl and Shift
        // together with S, which keeps it apart from the plain Ctrl+S of the save entries.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                KeyEvent.CTRL_DOWN_MASK
                        | KeyEvent.SHIFT_DOWN_MASK));
    }
}
