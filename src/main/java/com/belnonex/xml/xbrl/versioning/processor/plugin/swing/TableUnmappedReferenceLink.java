/*
 * Shows a log's unmapped reference links as a five-column table, one row per link, with the
 * concept, link role, arcrole, reference parts and reason. The table model reads each cell on
 * demand from the shared taxonomyMapLog field, so the rows reflect whatever log was last passed
 * in. updateData swaps the log and then tells the table to reload. The cell renderer reads the
 * same log for each row's reason type to tint the concept column, and adds a tooltip when text is
 * wider than its column. With no log, the table has zero rows.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUnmappedReferenceLink
extends TableUnmappedLink
implements DTSUpdaterConstants {

    /**
     * The model and renderer are created once in init and kept for the table's lifetime;
     * updateData reuses the same model rather than installing a new one.
     */
    UnmappedReferenceLinkTableModel model;
    UnmappedReferenceLinkTableCellRenderer renderer;
    ExtensionTaxonomyMapLog taxonomyMapLog;

    public TableUnmappedReferenceLink(ExtensionTaxonomyMapLog log) {
        super();
        // The log must be assigned before init, because setModel makes the table query the model,
        // and the model's row count reads this field.
        taxonomyMapLog = log;
        init();
    }

    private void init() {
        model = new UnmappedReferenceLinkTableModel();
        renderer = new UnmappedReferenceLinkTableCellRenderer();
        setModel(model);
        // Registering for Object.class makes this renderer serve every column, since the model
        // keeps AbstractTableModel's default column class of Object for all five.
        setDefaultRenderer(Object.class, renderer);
        // Column dragging is off, so the renderer's view column index stays equal to the model
        // column and the column-0 highlight stays on the concept column.
        getTableHeader().setReorderingAllowed(false);
    }

    public void updateData(ExtensionTaxonomyMapLog log) {
        taxonomyMapLog = log;
        // The new log is stored first, so the events the model fires are answered from it.
        model.updateData();
    }

    /**
     * Gives the link behind a model row, or null when no log is set; the row is passed on
     * unchecked, so it must lie within the log's count.
     */
    public LinkModel getLinkModelAt(int row) {
        if (null != taxonomyMapLog) {
            return taxonomyMapLog.getUnmappedReferenceLink(row);
        } else {
            return null;
        }
    }

    public class UnmappedReferenceLinkTableCellRenderer
    extends DefaultTableCellRenderer {
        public UnmappedReferenceLinkTableCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int rowIndex,
            int columnIndex) {
            // Element 0 holds the foreground and element 1 the background for this cell.
            Color[] colors = new Color[2];
            // Selection colours win over the reason-type tint, so a selected row shows no
            // highlight.
            if (isSelected) {
                colors[0] = table.getSelectionForeground();
                colors[1] = table.getSelectionBackground();
            } else {
                colors[0] = table.getForeground();
                // Rows past the log's count get the plain table background instead of asking the
                // log for a reason type it does not have.
                if (rowIndex >= TableUnmappedReferenceLink.this.getRowCount()) {
                    colors[1] = table.getBackground();
                } else {
                    colors[1] = getBackGroundColor(taxonomyMapLog.getUnmappedReferenceLinkReasonType(rowIndex),
                                    columnIndex);
                }
            }

            // Any non-String value, including the null that getValueAt returns past the last row,
            // is shown as empty text with the same colours.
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
            // The text is measured in the renderer's current font; 120 pixels of text in a
            // 100-pixel column sets the full text as tooltip, while 80 pixels clears it so the
            // reused renderer carries no stale tooltip.
            if (width >= columnWidth) {
                setToolTipText(getText());
            } else {
                setToolTipText(null);
            }

            // One renderer component is reconfigured and returned for every cell.
            return this;
        }

        public Color getBackGroundColor(int reasonType, int columnIndex) {
            
            // Every column but the concept column stays white.
            if (columnIndex != 0){
                return Color.white; 
            }
            
            // only the first column is highlighted, by reason type
            switch (reasonType) {
                // Reason types 17 and 21 give pale yellow, 18 gives pale green, and any other
                // value gives white.
                case 17:
                    return new Color(255, 255, 153);
                case 18:
                    return new Color(178, 255, 178);
                case 21:
                    return new Color(255, 255, 153);
                default:
                    return Color.white;
            }
        }
    }

    private class UnmappedReferenceLinkTableModel
    extends AbstractTableModel {
        public UnmappedReferenceLinkTableModel() {
            super();
        }

        public void updateData() {
            // The structure event makes the table rebuild its columns from getColumnCount and
            // getColumnName as well as reread all rows.
            fireTableDataChanged();
            fireTableStructureChanged();
        }

        public int getRowCount() {
            // A missing log means an empty table rather than an exception.
            return null == taxonomyMapLog ? 0 : taxonomyMapLog.getUnmappedReferenceLinkCount();
        }

        public int getColumnCount() {
            return 5;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "concept";
                case 1:
                    return "link role";
                case 2:
                    return "arcrole";
                case 3:
                    return "reference";
                case 4:
                    return "description";
                default:
                    return "";
            }
        }

        public Object getValueAt(int row, int column) {
            // Past the last row nothing is read from the log; negative rows are not checked here.
            if (row >= getRowCount()) {
                return null;
            }
            ResourceLinkModel r = taxonomyMapLog.getUnmappedReferenceLink(row);
            // The casts require the link's resource to be a Reference and its anchor an
            // ElementDecl; other types throw ClassCastException.
            Reference reference = (Reference)r.getResource();
            ElementDecl element = (ElementDecl)r.getAnchor();
            LinkInformation li = r.getLinkInformation();
            Arc arc = li.getArc();
            switch (column) {
                case 0:
                    return DTSUpdaterUtils.getQName(element);
                case 1: {
                    return li.getOwnerXLinkDecl().getRole();
                }
                case 2:
                    return arc.getArcrole();
                case 3: {
                    // Each part becomes "(localName)value" plus two spaces, so parts Name=A and
                    // Paragraph=12 read "(Name)A  (Paragraph)12  " with trailing spaces; a
                    // reference with no parts gives an empty string.
                    StringBuffer buf = new StringBuffer();
                    PartList partlist = reference.getParts();
                    for (int i = 0; i < partlist.size(); i++) {
                        Part part = partlist.get(i);
                        buf.append("(").append(part.getLocalName()).append(")").
                        append(part.getValue()).append("  ");
                    }
                    return buf.toString();
                }
                case 4:
                    return taxonomyMapLog.getUnmappedReferenceLinkReasonDescription(row);
                default:
                    return "";
            }
        }
    }
}
