/*
 * Lists a log's unmapped schema components in a two-column table: a localized label for the kind
 * of component that could not be mapped, and the log's description of the reason. The model pulls
 * every cell from the shared taxonomyMapLog field on demand, and updateData replaces that log and
 * fires reload events. The renderer reads the same log's reason type per row to tint the first
 * column, and adds a tooltip when text overflows its column. A static block registers the message
 * bundle used for the labels before any table exists.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUnmappedSchemaComponent
extends JTable
implements DTSUpdaterConstants {

    UnmappedSchemaComponentTableModel model;
    UnmappedSchemaComponentTableCellRenderer renderer;
    ExtensionTaxonomyMapLog taxonomyMapLog;

    static {
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
                DTSUpdaterResourceKeys.class.getClassLoader());
    }

    public TableUnmappedSchemaComponent(ExtensionTaxonomyMapLog log) {
        super();
        // Assigned before init because setModel makes the table ask the model for its row count,
        // which reads this field.
        taxonomyMapLog = log;
        init();
    }

    private void init() {
        model = new UnmappedSchemaComponentTableModel();
        renderer = new UnmappedSchemaComponentTableCellRenderer();
        setModel(model);
        // Object.class covers both columns, since the model keeps AbstractTableModel's default
        // column class of Object.
        setDefaultRenderer(Object.class, renderer);
        // A fixed column order keeps the renderer's columnIndex equal to the model column, so the
        // highlight stays on the type column.
        getTableHeader().setReorderingAllowed(false);
    }

    public void updateData(ExtensionTaxonomyMapLog log) {
        // Storing the log first means the events fired next are answered from the new log.
        taxonomyMapLog = log;
        model.updateData();
    }

    /**
     * Returns the log's component for a model row as a plain Object, or null when there is no log;
     * the row is not range-checked here.
     */
    public Object getSchemaComponentAt(int row) {
        if (null != taxonomyMapLog) {
            return taxonomyMapLog.getUnmappedSchemaComponent(row);
        } else {
            return null;
        }
    }

    public class UnmappedSchemaComponentTableCellRenderer
    extends DefaultTableCellRenderer {
        public UnmappedSchemaComponentTableCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int rowIndex,
            int columnIndex) {
            Color[] colors = new Color[2];
            // A selected cell takes the selection colours and so loses the reason-type tint.
            if (isSelected) {
                colors[0] = table.getSelectionForeground();
                colors[1] = table.getSelectionBackground();
            } else {
                colors[0] = table.getForeground();
                // This getRowCount is the enclosing table's, which asks the model; rows beyond it
                // get the table background without consulting the log.
                if (rowIndex >= getRowCount()) {
                    colors[1] = table.getBackground();
                } else {
                    colors[1] = getBackGroundColor(taxonomyMapLog.getUnmappedSchemaComponentReasonType(rowIndex),
                                    columnIndex);
                }
            }

            // Non-String values, such as the null returned past the last row, render as blank
            // text.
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
            // Width is measured in the renderer's own font. Text at least as wide as the column,
            // say 200 pixels in a 150-pixel column, becomes the tooltip; otherwise the tooltip is
            // cleared so the shared renderer does not keep one from an earlier cell.
            if (width >= columnWidth) {
                setToolTipText(getText());
            } else {
                setToolTipText(null);
            }

            return this;
        }

        public Color getBackGroundColor(int reasonType, int columnIndex) {
            
            // Only the type column is ever tinted.
            if (columnIndex != 0){
                return Color.white; 
            }
            
            // only the first column is highlighted, by reason type
            switch (reasonType) {
                // Reason types 0 through 6 give pale yellow, 13 and 14 give pale green, and
                // everything else, including 7 to 12, gives white.
                case 0:
                    return new Color(255, 255, 153);
                case 1:
                    return new Color(255, 255, 153);
                case 2:
                    return new Color(255, 255, 153);
                case 3:
                    return new Color(255, 255, 153);
                case 4:
                    return new Color(255, 255, 153);
                case 5:
                    return new Color(255, 255, 153);
                case 6:
                    return new Color(255, 255, 153);
                case 13:
                    return new Color(178, 255, 178);
                case 14:
                    return new Color(178, 255, 178);
                default:
                    return Color.white;
            }
        }
    }

    private class UnmappedSchemaComponentTableModel
    extends AbstractTableModel {
        public UnmappedSchemaComponentTableModel() {
            super();
        }

        public void updateData() {
            // The structure event also rebuilds the table's columns from the model.
            fireTableDataChanged();
            fireTableStructureChanged();
        }

        public int getRowCount() {
            // With no log the table is empty.
            return null == taxonomyMapLog ? 0 : taxonomyMapLog.getUnmappedSchemaComponentCount();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "type";
                case 1:
                    return "description";
                default:
                    return "";
            }
        }

        public Object getValueAt(int row, int column) {
            // No log lookup happens for rows past the end; negative rows are not guarded.
            if (row >= getRowCount()) {
                return null;
            }
            switch (column) {
                case 0: {
                    // Every inner case returns, so control never falls through into case 1; a
                    // reason type outside the listed constants shows as an empty label.
                    switch (taxonomyMapLog.getUnmappedSchemaComponentReasonType(row)) {
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNKNOWN_ATTR_DECL:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownAttributeDecl");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNKNOWN_ATTR_GROUP_DECL:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownAttributeGroupDecl");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNKNOWN_GROUP_DECL:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownGroupDecl");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNKNOWN_COMPLEX_CONTENT:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownComplexContent");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNKNOWN_SIMPLE_CONTENT:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownsimpleContent");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNKNOWN_SIMPLE_TYPE:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownSimpleType");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNKNOWN_ELEMENT_DECL:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.unknownElementDecl");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNRESOLVED_ARCROLETYPE_IN_BASE_SCHEMA:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.canNotResolveArcroleType");
                        case ExtensionTaxonomyMapLog.ERROR_TYPE_SCHEMA_UNRESOLVED_ROLETYPE_IN_BASE_SCHEMA:
                            return MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.canNotResolveRoleType");
                        default:
                            return "";
                    }
                }
                case 1:
                    // The description column is taken unchanged from the log for the same row.
                    return taxonomyMapLog.getUnmappedSchemaComponentReasonDescription(row);
                default:
                    return "";
            }
        }
    }
}
