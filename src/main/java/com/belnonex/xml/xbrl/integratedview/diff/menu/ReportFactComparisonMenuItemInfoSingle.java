/*
 * Describes a second report fact comparison item with its own ID and message key: the diff
 * resource bundle is registered on class load, and the constructor sets the label from that
 * bundle, C as mnemonic and the dialog flag.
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
public class ReportFactComparisonMenuItemInfoSingle extends DefaultMenuItemInfo {
    /**
     * Distinct from the ID of ReportFactComparisonMenuItemInfo.
     */
    public static final String ID = "integratedview.compare.reportfactcomparisonsingle";

    static {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    public ReportFactComparisonMenuItemInfoSingle() {
        super(ID);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuReportFactComparisionSingle")); // レポートファクト比較
        setMnemonic(KeyEvent.VK_C);
        setMenuWithDialog(true);
    }

}
