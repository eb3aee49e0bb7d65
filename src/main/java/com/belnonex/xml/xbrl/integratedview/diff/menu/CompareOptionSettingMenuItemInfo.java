/*
 * Describes the compare option setting item: the class registers the diff resource bundle on load,
 * and the constructor fills in the item's ID, localized label, O mnemonic, dialog flag and an
 * Alt+Shift+D accelerator.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CompareOptionSettingMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "integratedview.compare.optionsetting";

    static {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    public CompareOptionSettingMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuComparisonOptionSetting")); // 比較オプション設定
        setMnemonic(KeyEvent.VK_O);
        setMenuWithDialog(true);
        // ショートカットの設定(Alt＋Shift＋D)
        setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_D,
                InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK));
    }

}
