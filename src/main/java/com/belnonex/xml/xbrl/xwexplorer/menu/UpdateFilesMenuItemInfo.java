/*
 * Describes the enabled "update files" menu item. Its label comes from the explorer bundle, its
 * mnemonic is the U key code, and it also has an F5 keyboard accelerator.
 */
package com.belnonex.xml.xbrl.xwexplorer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class UpdateFilesMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "xwexplorer.menu.tool.updatefiles";

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructor.
     */
    public UpdateFilesMenuItemInfo() {
        super(ID);

        this.setEnabled(true);
        this.setMenuString(MessageCreator.createMessage("xwexplorer.menu.updateFiles"));
        this.setMnemonic(KeyEvent.VK_U);

        // key : F5
        KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        // The zero modifier mask in the keystroke means plain F5, with no Shift, Ctrl or Alt, and
        // it is set alongside the U mnemonic.
        this.setAccelerator(accelerator);
    }
}
