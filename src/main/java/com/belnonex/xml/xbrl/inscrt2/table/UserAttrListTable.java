/*
 * A JTable showing a UserAttrList through UserAttrListTableModel, with column reordering disabled.
 * Its renderer formats QName values through the EditorView when one has been set, and through
 * toString otherwise. Any other value is shown as its toString, or as empty text for null.
 * updateTable forces a full redisplay when the list was changed without going through
 * setUserAttrList.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * ユーザ属性のテーブルです。
 */
public class UserAttrListTable extends JTable {

    private UserAttrListTableModel    model = new UserAttrListTableModel();
    private EditorView editorView;

    /**
     * コンストラクタです。
     */
    public UserAttrListTable() {
        setModel(model);
        TableColumnModel  tcm = getColumnModel();
        tcm.getColumn(0).setPreferredWidth(100);
        tcm.getColumn(1).setPreferredWidth(300);

        // 列順序入替え不可
        getTableHeader().setReorderingAllowed(false);

        // One renderer serves every column, because it is registered for Object.class.
        setDefaultRenderer(Object.class, new UserAttrTableCellRenderer() );
    }


	public void updateTable()
	{
		// This makes the table re-read every row and column from the model. Use it after the
		// current list's contents changed in place.
		model.fireTableDataChanged();
	}

    /**
     * ユーザ属性リストを返します。
     *
     * @return  ユーザ属性リスト
     */
    public UserAttrList getUserAttrList() {
        return model.getUserAttrList();
    }

    /**
     * ユーザ属性リストを設定します。
     *
     * @param list  ユーザ属性リスト
     */
    public void setUserAttrList(UserAttrList list) {
        model.setUserAttrList(list);
    }
    /**
     * EditorViewを返します
     *
     * @return EditorView
     */
    public EditorView getEditorView() {
    	return editorView;
    }
    /**
     * EditorViewを設定します
     *
     * @param editorView EditorView
     */
    public void setEditorView(EditorView editorView) {
    	// The renderer reads the view each time it paints a cell, so a view set here applies from
    	// the next repaint onward without building a new renderer.
    	this.editorView = editorView;
    }


    /**
     * ユーザ属性リストの値フィールド用のセルレンダラです。
     */
    private class UserAttrTableCellRenderer extends DefaultTableCellRenderer {

		/**
		 * This is the enclosing table whose EditorView is consulted. It is not necessarily the
		 * table passed into getTableCellRendererComponent.
		 */
		private final UserAttrListTable listTable;

		private UserAttrTableCellRenderer() {
			listTable = UserAttrListTable.this;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass call sets the colours, font and border for the selection and focus
            // state. The text it sets is then replaced below.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if(value instanceof QName)
            {
            	QName valueQName = (QName)value;
            	// Without an EditorView, the QName falls back to its own toString form.
            	if(listTable.getEditorView() != null)
            	{
            		setText(listTable.getEditorView().getQName(valueQName));
            	}
            	else
            	{
            		setText(valueQName.toString());
            	}
            }
            else
            {
            	// A null cell shows empty text rather than the word null.
            	if(value != null)
            		setText(value.toString());
            	else
            		setText("");
            }
			return this;
		}
	}
}
