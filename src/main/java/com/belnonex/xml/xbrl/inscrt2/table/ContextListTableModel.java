/*
 * Table model that shows each context of an instance as one row and turns the context into text
 * for each column through a fixed converter array. Rows are read from the instance's context list
 * on every query, so nothing is cached. setInstance swaps the instance and fires a full data
 * change so the table re-reads the row count and cells.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ContextIdStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.IdentifierStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.PeriodStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ScenarioStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SchemeStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SegmentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.swing.table.AbstractTableModel;

/**
 * インスタンスのコンテキストの一覧の表モデルです。列はID、期間、識別子、スキーム、セグメント、シナリオです。
 */
public class ContextListTableModel extends AbstractTableModel {

    private static final String[] columnNames = InstanceCreatorConstants.DEFAULT_CONTEXT_COLUMNS;

    /**
     * Entry i converts the context for column i, so this array must keep the same length and order
     * as the column names.
     */
    private static final StringConverter[] converters = new StringConverter[] {
        new ContextIdStringConverter(),
        new PeriodStringConverter(),
        new IdentifierStringConverter(),
        new SchemeStringConverter(),
        new SegmentStringConverter(),
        new ScenarioStringConverter()
    };

    private Instance instance;

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        // インスタンスがなければ行はありません。
        if (instance == null) {
            return 0;
        }
        return instance.getContexts().size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Fetches the row's context and hands it to the converter for that column.
        return converters[columnIndex].convertToString(getContextAtRow(rowIndex));
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Instance getInstance() {
        return instance;
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
        fireTableDataChanged();
    }

    public Context getContextAtRow(int row) {
        // Reads the instance directly, so an instance must be set; without one the row count is
        // zero and the table asks for no rows.
        return instance.getContexts().get(row);
    }
}
