/*
 * Table model over a user attribute list, one row per attribute with a name column and a value
 * column; replacing the list fires a full data change.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import javax.swing.table.AbstractTableModel;

/**
 * ユーザ属性のテーブルモデルです。1列目は属性名 (QName)、2列目は値です。
 */
public class UserAttrListTableModel extends AbstractTableModel {

    private UserAttrList list;

    public UserAttrList getUserAttrList() {
        return list;
    }

    public void setUserAttrList(UserAttrList list) {
        this.list = list;
        fireTableDataChanged();
    }

    public int getRowCount() {
        // No list gives zero rows, so cells are never requested.
        return list == null ? 0 : list.getLength();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return MessageCreator.createMessage(column == 0 ? "inscrt.labelName" : "inscrt.labelValue");
    }

    public Object getValueAt(int row, int column) {
        // Builds a new QName from the row's namespace URI and local name on each call.
        if (column == 0)
            return new QName(list.getNamespaceURI(row), list.getLocalName(row));
        return list.getValue(row);
    }
}
