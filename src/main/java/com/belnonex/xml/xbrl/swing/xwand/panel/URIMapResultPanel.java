/*
 * Shows each original namespace URI next to its mapped URI in a table, below a bordered header
 * label. Callers add rows through addURI, which stores them in the table model. One shared
 * renderer both draws the cells and reports how tall a row must be. Whenever a column's margin
 * changes, the listener recomputes every row height from the second column's text and width.
 * addURI and the height update both lock on the panel.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.xwand.model.URIMapResultTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.URIMapResultTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Shows the result of URI mapping.
 */
public class URIMapResultPanel extends JPanel {

    // Message Creator
    static {
        // Registers the resource bundle when the class loads, so the message lookup in the
        // constructor can resolve its key.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Holds the rows added through addURI; the table reads its cells from here.
     */
    private final URIMapResultTableModel m_model = new URIMapResultTableModel();
    // Table showing the result of URI mapping.
    private final JTable m_table = new JTable();
    /**
     * Draws every cell and, in updateRowHeights, measures how tall a row must be to fit its text.
     */
    private final URIMapResultTableCellRenderer m_renderer = new URIMapResultTableCellRenderer();

    /**
     * Creates a new URIMapResultPanel.
     */
    public URIMapResultPanel() {
        super();

        // The model must be set before the column model is read below, because JTable builds its
        // columns from the model by default.
        m_table.setModel(m_model);
        m_table.setDefaultRenderer(Object.class, m_renderer);
            
        JScrollPane scrollpane = new JScrollPane(m_table);
       
        final String msgKey = "msg.uriMapApplied";
        // The message is formatted with an empty string as its single argument.
        final JLabel label = new JLabel(MessageCreator.createMessage(msgKey, new Object[]{""}));
       
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(label, BorderLayout.NORTH);
        
        Border b = BorderFactory.createEtchedBorder();
        panel.setBorder(b);
        
        setLayout(new BorderLayout());
        add(scrollpane, BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);
        
        // Adjust the first column width
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) 
            m_table.getColumnModel();
        TableColumn firstCol = columnModel.getColumn(0);
        // Preferred and maximum width are both 16 pixels, so the first column stays narrow however
        // the table is resized.
        firstCol.setPreferredWidth(16);
        firstCol.setMaxWidth(16);
        
        columnModel.addColumnModelListener(new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
                //nothing
            }

            public void columnRemoved(TableColumnModelEvent e) {
                //nothing
            }

            public void columnMoved(TableColumnModelEvent e) {
                //nothing
            }

            // Called when a column's width changes, so row heights follow the new wrapping width.
            public void columnMarginChanged(ChangeEvent e) {
                updateRowHeights();
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
                // nothing
            }
            
        });
    }
    
    /**
     * Adds a URI mapping target to show the result.
     * 
     * @param uri unmapped namespace URI.
     * @param mappedURI mapped namespace URI.
     */
    public synchronized void addURI(String uri, String mappedURI) {
        m_model.addURI(uri, mappedURI);
    }
    
    /**
     * Updates row heights.
     */
    private synchronized void updateRowHeights() {
        // Heights are measured only against the current width of the second column, the only
        // column whose text is measured.
        int width = m_table.getColumnModel().getColumn(1).getWidth();
        int rowCount = m_model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // Each row starts at 15 pixels and only grows: a renderer answer of 40 gives a row
            // height of 40, while 10 leaves it at 15. A row whose second cell is not a String
            // keeps its current height.
            int maxHeight = 15;
            Object cellValue = m_model.getValueAt(i, 1);
            if (cellValue instanceof String) {
                maxHeight = Math.max(maxHeight, 
                        m_renderer.getPreferredRowHeight((String) cellValue, width));
                m_table.setRowHeight(i, maxHeight);
            }
        }
    }
}
