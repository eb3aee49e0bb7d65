/*
 * Displays an instance log's unmapped units in three columns: the unit's id, its string form and
 * the log's reason description. The model reads rows lazily from the shared instanceMapLog field,
 * and updateData swaps that log and fires reload events. The renderer sets colours and adds
 * tooltips for text that overflows its column. No reason type changes the colour, so unselected
 * rows within range are white.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUnmappedUnits
extends JTable
implements DTSUpdaterConstants {

    UnmappedUnitsTableModel model;
    UnmappedUnitsTableCellRenderer renderer;
    InstanceMapLog instanceMapLog;

    public TableUnmappedUnits(InstanceMapLog log) {
        super();
        // Set before init so the model can answer the row-count query that setModel triggers.
        instanceMapLog = log;
        init();
        // Column widths can only be set after init, because the table's columns are created when
        // the model is installed; resizing a column then takes space from the columns to its
        // right.
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Preferred widths of 50, 150 and 300 pixels give most room to the description column.
        getColumnModel().getColumn(0).setPreferredWidth(50);
        getColumnModel().getColumn(1).setPreferredWidth(150);
        getColumnModel().getColumn(2).setPreferredWidth(300);
    }

    private void init() {
        model = new UnmappedUnitsTableModel();
        renderer = new UnmappedUnitsTableCellRenderer();
        setModel(model);
        setDefaultRenderer(Object.class, renderer);
        getTableHeader().setReorderingAllowed(false);
    }

    public void updateData(InstanceMapLog log) {
        instanceMapLog = log;
        model.updateData();
    }

    public class UnmappedUnitsTableCellRenderer
    extends DefaultTableCellRenderer {
        public UnmappedUnitsTableCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int rowIndex,
            int columnIndex) {
            Color[] colors = new Color[2];
            if (isSelected) {
                colors[0] = table.getSelectionForeground();
                colors[1] = table.getSelectionBackground();
            } else {
                colors[0] = table.getForeground();
                // getRowCount here is the enclosing table's; rows past it use the table background
                // and skip the log.
                if (rowIndex >= getRowCount()) {
                    colors[1] = table.getBackground();
                } else {
                    colors[1] = getBackGroundColor(instanceMapLog.getUnmappedUnitReasonType(rowIndex),
                                    columnIndex);
                }
            }

            // Blank text stands in for any non-String value, such as the null returned past the
            // last row.
            if (value instanceof String) {
                setText((String) value);
                setForeground(colors[0]);
                setBackground(colors[1]);
            } else {
                setText("");
                setForeground(colors[0]);
                setBackground(colors[1]);
            }
            
            TableColumn column = table.getColumnModel().getColumn(columnIndex);
            int columnWidth = column.getWidth();
            FontMetrics metrics = getFontMetrics(getFont());
            int width = metrics.stringWidth(getText());
            // Text at least as wide as the column becomes the tooltip; narrower text clears it, so
            // the shared renderer does not carry one over from an earlier cell.
            if (width >= columnWidth) {
                setToolTipText(getText());
            } else {
                setToolTipText(null);
            }

            return this;
        }

        public Color getBackGroundColor(int reasonType, int columnIndex) {
            
            if (columnIndex != 0){
                return Color.white; 
            }
            
            // The switch has only a default branch, so every reason type and every column yields
            // white.
            switch (reasonType) {
                default:
                    return Color.white;
            }
        }
    }

    private class UnmappedUnitsTableModel
    extends AbstractTableModel {
        public UnmappedUnitsTableModel() {
            super();
        }

        public void updateData() {
            fireTableDataChanged();
            // The structure event makes the table recreate its three columns from the model, so
            // the column objects configured in the constructor are replaced.
            fireTableStructureChanged();
        }

        public int getRowCount() {
            // No log means no rows.
            return null == instanceMapLog ? 0 : instanceMapLog.getUnmappedUnitCount();
        }

        public int getColumnCount() {
            return 3;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "id";
                case 1:
                    return "content";
                case 2:
                    return "description";
                default:
                    return "";
            }
        }

        public Object getValueAt(int row, int column) {
            if (row >= getRowCount()) {
                return null;
            }
            // The unit is looked up once per cell; the row has already been checked against the
            // count, though negative rows are not.
            Unit u = instanceMapLog.getUnmappedUnit(row);
            switch (column) {
                case 0:
                    return u.getId();
                case 1:
                    // The content column shows whatever Unit.toString produces.
                    return u.toString();
                case 2:
                    return instanceMapLog.getUnmappedUnitReasonDescription(row);
                default:
                    return "";
            }
        }
    }
}
