/*
 * Describes the item for loading the instance to compare against: the diff resource bundle is
 * registered when the class loads, then the constructor sets the ID, the localized label, L as
 * mnemonic and the dialog flag.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class LoadInstanceForComparisonMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "integratedview.compare.loadinstance";

    static {
        // Static initializer, so registration happens before the message lookup in the
        // constructor.
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    public LoadInstanceForComparisonMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuLoadTargetInstance")); // 比較対象インスタンス読み込み
        setMnemonic(KeyEvent.VK_L);
        setMenuWithDialog(true);
    }

}
