/*
 * Builds the file-menu entry "menu.file.savealleditable" as an enabled item with a localized
 * label, a menu icon, small and large toolbar icons, mnemonic S and a Ctrl+S accelerator; the
 * bundle is registered once at class load.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 「編集可能なものをすべて保存」メニューの識別情報.
 *
 */
public class SaveAllEditableMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.file.savealleditable";

    // リソースバンドル
    static {
        // Runs once at class initialization, before the constructor looks up
        // "taxeditor.menu.saveAllEditable".
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ.
     */
    public SaveAllEditableMenuItemInfo() {
        super(ID);

        setEnabled(true);

        setMenuString(MessageCreator.createMessage("taxeditor.menu.saveAllEditable"));
        // The menu icon is taken from Icons.SCHEMA_ICON, not from ToolBarIcons like the two
        // toolbar icons set next.
        setMenuIcon(Icons.SCHEMA_ICON);
        setToolbarSmallIcon(ToolBarIcons.SAVE_ICON);
        setToolbarLargeIcon(ToolBarIcons.SAVE_ICON_LARGE);
        setMnemonic(KeyEvent.VK_S);
        // KeyStroke.getKeyStroke with VK_S and CTRL_DOWN_MASK gives the Ctrl+S keystroke.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                KeyEvent.CTRL_DOWN_MASK));
    }
}
