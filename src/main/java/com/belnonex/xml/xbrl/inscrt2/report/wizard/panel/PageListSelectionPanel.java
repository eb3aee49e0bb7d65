/*
 * Lets the user pick any number of pages, including ones that are not adjacent: setPageList
 * replaces the list contents with the given pages, the shared PageInfo renderer shows their
 * titles, and getSelectedPages returns the picks in a new array.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * ページの一覧から複数のページを選ぶパネルです。
 */
public class PageListSelectionPanel extends JPanel {

    private DefaultListModel listModel = new DefaultListModel();

    private JList list = new JList(listModel);

    public PageListSelectionPanel() {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setCellRenderer(new PageInfoListCellRenderer());
        add(new JLabel(MessageCreator.createMessage("inscrt.labelSelectPages")), BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void setPageList(List pageList) {
        listModel.removeAllElements();
        for (int i = 0, size = pageList.size(); i < size; i++) {
            listModel.addElement(pageList.get(i));
        }
    }

    public PageInfo[] getSelectedPages() {
        // Selected values come back in list index order; an empty selection gives an empty array,
        // not null.
        Object[] values = list.getSelectedValues();
        PageInfo[] pages = new PageInfo[values.length];
        // arraycopy checks each element's type, so a non-PageInfo item in the list throws
        // ArrayStoreException here.
        System.arraycopy(values, 0, pages, 0, values.length);
        return pages;
    }
}
