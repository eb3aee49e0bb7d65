/*
 * Describes the report diff info generation item: registering the diff resource bundle at class
 * load lets the constructor look up its label, after which it sets R as mnemonic and marks the
 * item as opening a dialog.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * レポート差分情報生成メニュー項目のメニュー情報
 * <p>
 * 比較メニュー専用
 * </p>
 *
 */
public class ReportDiffInfoMenuItemInfo extends DefaultMenuItemInfo {
    /**
     * Passed to the superclass constructor as the item's identifier.
     */
    public static final String ID = "integratedview.compare.reportdiffinfo";

    static {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    public ReportDiffInfoMenuItemInfo() {
        super(ID);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuReportDiffInfo")); // レポート差分情報生成
        setMnemonic(KeyEvent.VK_R);
        setMenuWithDialog(true);
    }

}
