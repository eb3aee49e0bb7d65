/*
 * A table model over a list of GenericLabelInfo, with one row per entry and three read-only
 * columns: label, language and role. The list is replaced through setLabelInfoList, which tells
 * the table to reload all its rows. The column headers are resolved once, when the class is
 * initialised.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.label;

import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * ラベルテーブルモデル
 * 
 */
public class GenericLabelTableModel extends AbstractTableModel
{
    /**
     * Filled by the static block; its length sets the column count, so adding a name also needs a
     * matching case in getValueAt.
     */
    private static String[] COLUMN_NAMES;

    /**
     * Starts as an empty ArrayList. getLabelInfoList hands out this same object, so outside
     * changes show up only after setLabelInfoList fires an event.
     */
    private List labelInfoList;

    public GenericLabelTableModel()
    {
        super();
        this.labelInfoList = new ArrayList();
    }

    /**
     * 列数
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /**
     * 行数
     */
    public int getRowCount()
    {
        return this.labelInfoList.size();
    }

    /**
     * セルの内容
     */
    public Object getValueAt(int row, int col)
    {
    	// Column 0 gives the label, 1 the language and 2 the role; any other column gives null. A
    	// row outside the list makes List.get throw.
    	GenericLabelInfo generelLabelInfo = this.getGenericLabelInfo(row);

        switch (col)
        {
        case 0:
            return generelLabelInfo.getLabel();
        case 1:
            return generelLabelInfo.getLanguage();
        case 2:
            {
                return generelLabelInfo.getLabelRole();
            }
        }
        return null;
    }

    /**
     * 指定した行番号のラベルモデルを返す
     * 
     * @param row
     *            行番号
     * @return ラベルモデル
     */
    public GenericLabelInfo getGenericLabelInfo(int row)
    {
        return (GenericLabelInfo) this.labelInfoList.get(row);
    }

    /**
     * 列の名称
     */
    public String getColumnName(int columnIndex)
    {
        return COLUMN_NAMES[columnIndex];
    }

    /**
     * セルが編集可能かどうか
     */
    public boolean isCellEditable(int row, int col)
    {
        // No cell can be edited in the table; changes go through the edit dialog of
        // GenericLabelListEditPanel instead.
        return false;
    }

    /**
     * ラベルモデルリストを返す
     * 
     * @return List
     */
    public List getLabelInfoList()
    {
        return this.labelInfoList;
    }

    /**
     * ラベルモデルリストを設定
     * 
     * @param labelInfoList
     */
    public void setLabelInfoList(List labelInfoList)
    {
        this.labelInfoList = labelInfoList;
        // The event fires even when the same list is passed back, which is how callers refresh the
        // table after changing the list in place.
        this.fireTableDataChanged();
    }

    static
    {
        // The bundle must be registered before the three column names are resolved just below.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
        		GenericLabelTableModel.class.getClassLoader());
        COLUMN_NAMES = new String[] { 
                MessageCreator.createMessage("formulaEditor.labelLabel"),
                MessageCreator.createMessage("formulaEditor.labelLanguage"),
                MessageCreator.createMessage("formulaEditor.labelRole") };
    }
}
