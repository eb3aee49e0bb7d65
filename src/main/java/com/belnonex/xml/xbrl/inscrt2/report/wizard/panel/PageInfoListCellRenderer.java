/*
 * The default renderer sets colours, font and focus border first; then only the text is replaced
 * for PageInfo values, and any other value keeps the default string.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * ページ ({@link PageInfo}) をその題名で示すリストのレンダラです。題名がなければロールを示します。
 */
public class PageInfoListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof PageInfo) {
            PageInfo pageInfo = (PageInfo) value;
            String title = pageInfo.getTitle();
            // String.valueOf turns a null role into the text "null" instead of throwing.
            setText(title != null ? title : String.valueOf(pageInfo.getRole()));
        }
        return this;
    }
}
