/*
 * A table of an instance's units backed by its own model, repeating cell text as tooltips and able
 * to select a given unit by identity.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import javax.swing.JTable;
import javax.swing.ToolTipManager;

/**
 * インスタンスの単位の一覧表です(単位IDと内容)。
 */
public class UnitListTable extends JTable {

    private UnitListTableModel model;

    public UnitListTable() {
        model = new UnitListTableModel();
        // セルレンダラの登録
        setDefaultRenderer(Object.class, new TooltipTableCellRenderer());
        // ToolTipManager に登録
        ToolTipManager.sharedInstance().registerComponent(this);
        setModel(model);
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * 単位の行を選択して見える位置に移します。ない場合は選択を外します。
     */
    public void selectUnit(Unit unit) {
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            // Compares by identity, so an equal but distinct unit object is not found.
            if (unit == getUnitAtRow(i)) {
                setRowSelectionInterval(i, i);
                scrollRectToVisible(getCellRect(i, 0, true));
                return;
            }
        }
        // A unit that is not in the table leaves no row selected.
        clearSelection();
    }

    public Unit getUnitAtRow(int row) {
        return model.getUnitAtRow(row);
    }

    public Instance getInstance() {
        return model.getInstance();
    }

    public void setInstance(Instance instance) {
        model.setInstance(instance);
    }

    public void updateTable() {
        // Only tells listeners to re-read the model; the instance itself is not replaced.
        model.fireTableDataChanged();
    }
}
