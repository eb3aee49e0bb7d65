/*
 * Describes the report fact comparison item: it registers the diff resource bundle on class load,
 * and the constructor gives the item its ID, a label from that bundle, F as mnemonic and the
 * dialog flag.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * レポートファクト比較メニュー項目のメニュー情報
 * <p>
 * 比較メニュー専用
 * </p>
 *
 */
public class ReportFactComparisonMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "integratedview.compare.reportfactcomparison";

    static {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    public ReportFactComparisonMenuItemInfo() {
        super(ID);
        // The key string must match the bundle entry character for character, since the label text
        // itself is not in the code.
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuReportFactComparision")); // レポートファクト比較
        setMnemonic(KeyEvent.VK_F);
        setMenuWithDialog(true);
    }

}
