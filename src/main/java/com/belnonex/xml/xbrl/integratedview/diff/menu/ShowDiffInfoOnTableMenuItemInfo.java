/*
 * Describes a checkbox item for showing diff info on the table: unlike the other compare items it
 * extends the checkbox base class and sets no dialog flag, only its ID, a label from the diff
 * resource bundle and S as mnemonic.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ShowDiffInfoOnTableMenuItemInfo extends DefaultCheckBoxMenuItemInfo {
    public static final String ID = "integratedview.compare.showdiffinfoontable";

    static {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    public ShowDiffInfoOnTableMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuShowDiffInfoOnTable")); // 表上に差分情報を表示する
        setMnemonic(KeyEvent.VK_S);
    }

}
