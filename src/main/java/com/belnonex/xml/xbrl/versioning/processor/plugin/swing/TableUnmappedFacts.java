/*
 * Shows the facts that an InstanceMapLog reports as unmapped in a five-column Swing table, one row
 * per fact. The log lives in the outer table and is read on every call by the inner model and
 * renderer, so updateData swaps it and fires model events to refresh. The model takes the concept
 * QName, value, context id and unit id from each fact, depending on whether the fact is an Item or
 * a NumericItem, and reads the description from the log. The renderer gives column 0 a background
 * chosen from the row's reason type and adds a tooltip when text overflows.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class TableUnmappedFacts extends JTable
        implements DTSUpdaterConstants
{
    UnmappedFactsTableModel model;
    UnmappedFactsTableCellRenderer renderer;
    /**
     * Shared with the inner model and renderer; null yields an empty table and a null result from
     * getInstanceElementAt.
     */
    InstanceMapLog instanceMapLog;
    
    public TableUnmappedFacts(InstanceMapLog instanceMapLog_)
    {
        instanceMapLog = instanceMapLog_;
        // Must come first: the columns only exist once setModel in init has built them from the
        // model, and getColumn(0..4) below needs them.
        init();
        
        // In this mode the columns fill the table width, starting from these preferred widths (sum
        // 560 pixels), and dragging a border resizes only the columns to its right.
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        getColumnModel().getColumn(0).setPreferredWidth(100);
        getColumnModel().getColumn(1).setPreferredWidth(100);
        getColumnModel().getColumn(2).setPreferredWidth( 80);
        getColumnModel().getColumn(3).setPreferredWidth( 80);
        getColumnModel().getColumn(4).setPreferredWidth(200);
    }
    
    private void init()
    {
        model    = new UnmappedFactsTableModel();
        renderer = new UnmappedFactsTableCellRenderer();
        
        setModel(model);
        // The model leaves getColumnClass at AbstractTableModel's Object, so this renderer paints
        // all five columns.
        setDefaultRenderer(Object.class, renderer);
        // Fixed column order keeps view column 0 equal to the concept column that the renderer
        // colours.
        getTableHeader().setReorderingAllowed(false);
    }
    
    public void updateData(InstanceMapLog instanceMapLog_)
    {
        instanceMapLog = instanceMapLog_;
        model.updateData();
    }
    
    /**
     * Returns the raw fact for a row, or null when no log is set; the index is passed to the log
     * unchecked.
     */
    public InstanceElement getInstanceElementAt(int rowIndex_)
    {
        return ((instanceMapLog != null) ? instanceMapLog.getUnmappedFact(rowIndex_) : null);
    }
    
    /***********************************************************************************************************************************
    Renderer
    ***********************************************************************************************************************************/
    public class UnmappedFactsTableCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // [0] = foreground, [1] = background
            Color[] col = new Color[2];
            
            // get color.
            if(isSelected)
            {
                col[0] = table.getSelectionForeground();
                col[1] = table.getSelectionBackground();
            }
            else
            {
                col[0] = table.getForeground();

                // The enclosing table's row count; rows past it, or every row when the log is
                // null, get the table background and the log is not read.
                if(row >= getRowCount())
                {
                    col[1] = table.getBackground();
                }
                else
                {
                    col[1] = 
                        getBackGroundColor(instanceMapLog.getUnmappedFactReasonType(row), column);
                }
            }
            
            // set text and color.
            if(value instanceof String)
            {
                setText((String)value);
                setForeground(col[0]);
                setBackground(col[1]);
            }
            else
            {
                // Anything that is not a String, such as the null returned past the last row,
                // renders blank.
                setText("");
                setForeground(col[0]);
                setBackground(col[1]);
            }

            // show tooltip text.
            int width = table.getColumnModel().getColumn(column).getWidth();

            // The tooltip shows the full text only when the text is at least as wide as the
            // column; it is reset otherwise because the label is reused across cells.
            if(getFontMetrics(getFont()).stringWidth(getText()) >= width)
            {
                setToolTipText(getText());
            }
            else
            {
                setToolTipText(null);
            }
            return this;
        }
        
        /**
         * Only column 0 is coloured. Reason types -1 through 8, 10, 11, 12 and 14 each map to a
         * fixed RGB colour, while 9, 13 and any other value fall to white, as do all other
         * columns. For example, reason 12 paints the concept cell 0xcce3ff and the value, context,
         * unit and description cells white.
         */
        public Color getBackGroundColor(int reasonType_, int column_)
        {
            if(column_ != 0)
            {
                return java.awt.Color.white;
            }
            
            switch(reasonType_)
            {
                case -1 : return new Color(0xff0000);
                case 0  : return new Color(0xcc0033);
                case 1  : return new Color(0x99ff99);
                case 2  : return new Color(0xae7b3e);
                case 3  : return new Color(0xffcce5);
                case 4  : return new Color(0xefbfd7);
                case 5  : return new Color(0xffb2d8);
                case 6  : return new Color(0xff99cc);
                case 7  : return new Color(0xff7fbf);
                case 8  : return new Color(0xefef77);
                
                case 10 : return new Color(0xb2ffb2);
                case 11 : return new Color(0x7dd17d);
                case 12 : return new Color(0xcce3ff);
                case 14 : return new Color(0x538ed1);
                
                default : return java.awt.Color.white;
            }
        }
    }
    
    /***********************************************************************************************************************************
    Model
    ***********************************************************************************************************************************/
    private class UnmappedFactsTableModel extends AbstractTableModel
    {
        public UnmappedFactsTableModel()
        {
        }
        
        public void updateData()
        {
            // The data event refreshes the rows, and the structure event then rebuilds the table's
            // columns from getColumnCount and getColumnName.
            fireTableDataChanged();
            fireTableStructureChanged();
        }
        
        public int getRowCount()
        {
            // The row count is read live from the log; no copy of the facts is kept.
            return ((instanceMapLog == null) ? 0 : instanceMapLog.getUnmappedFactCount());
        }
        
        public int getColumnCount()
        {
            return 5;
        }
        
        public String getColumnName(int columnIndex_)
        {
            switch(columnIndex_)
            {
                case 0  : return "concept";
                case 1  : return "value";
                case 2  : return "context";
                case 3  : return "unit";
                case 4  : return "description";
                default : return "";
            }
        }
        
        public Object getValueAt(int rowIndex_, int columnIndex_)
        {
            // Covers rows beyond the count, and with a null log every row, before the log is read.
            if(rowIndex_ >= getRowCount()) {return null;}
            
            // The cast requires each unmapped fact to be a UserElement. The two instanceof checks
            // then pick the parts the fact supports: a fact that is not an Item shows empty value
            // and context, and only a NumericItem can show a unit.
            UserElement  ue = (UserElement)instanceMapLog.getUnmappedFact(rowIndex_);
            Item       item = (ue               instanceof Item)      ? (Item)      ue   : null;
            NumericItem nItem = (ue instanceof NumericItem)? (NumericItem)ue : null;
            
            Context    context      = (item != null)    ? item.getContext():null;
            Unit       unit         = (nItem != null) ? nItem.getUnit(): null;

            switch(columnIndex_)
            {
                // The concept column uses the fact's QName, whatever kind of element the fact is.
                case 0  : return DTSUpdaterUtils.getQName(ue);
                case 1  : return (item != null) ? item.getSpecifiedValue():"";
                case 2  : return (context != null) ? context.getId():"";
                case 3  : return (unit != null) ? unit.getId() : "";
                // The description is looked up by the same row index, so the log's facts and
                // reasons must stay aligned.
                case 4  : return instanceMapLog.getUnmappedFactReasonDescription(rowIndex_);
                default : return "";
            }
        }
    }
}
