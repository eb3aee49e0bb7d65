/*
 * Describes a dialog-opening menu item with mnemonic U and a label from
 * integratedview.menuReportCurrentPage. Its static block registers the integrated-view bundle
 * before any constructor runs, which the message lookup in the constructor depends on.
 */
package com.belnonex.xml.xbrl.integratedview.menu;

import java.awt.event.KeyEvent;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 現在選択されているページの帳票を開くメニューの情報
 */
public class ReportCurrentPageMenuItemInfo extends DefaultMenuItemInfo {

    /** 識別子を表す文字列 */
    public static final String ID = "integratedview.menu.tool.reportcurrentpage";

    static {
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public ReportCurrentPageMenuItemInfo() {
        super(ID);

        setMenuString(MessageCreator.createMessage("integratedview.menuReportCurrentPage"));
        setMenuWithDialog(true);
        setMnemonic(KeyEvent.VK_U);
    }
}
