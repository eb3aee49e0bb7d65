/*
 * Puts a RelatedFootnoteTable in a scroll pane and keeps no state of its own. The instance and the
 * user element are passed straight to the table, and getUserElement returns what the table holds.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.table.RelatedFootnoteTable;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 選択されたユーザ要素に結ばれた脚注を {@link RelatedFootnoteTable} で示すパネルです。
 */
public class RelatedFootnotePanel extends JPanel {

    private RelatedFootnoteTable table = new RelatedFootnoteTable();

    public RelatedFootnotePanel() {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setInstance(Instance instance) {
        table.setInstance(instance);
    }

    public UserElement getUserElement() {
        return table.getUserElement();
    }

    public void setUserElement(UserElement element) {
        table.setUserElement(element);
    }
}
