/*
 * Shows the unmapped contexts recorded in an InstanceMapLog as a seven-column read-only Swing
 * table. The outer table holds the log in a field that the inner model and the inner renderer both
 * read on every call. To refresh, updateData swaps the log and then fires model events. The model
 * fetches each row's Context when asked and turns its identifier, period, segment and scenario
 * into strings. The renderer colours each cell and adds a tooltip when the text is wider than its
 * column.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class TableUnmappedContexts extends JTable
        implements DTSUpdaterConstants
{
    UnmappedContextsTableModel model;
    UnmappedContextsTableCellRenderer renderer;
    /**
     * Read by the model and the renderer on every call, never copied; when it is null the model
     * reports zero rows.
     */
    InstanceMapLog instanceMapLog;
    
    public TableUnmappedContexts(InstanceMapLog instanceMapLog_)
    {
        instanceMapLog = instanceMapLog_;
        // init must run before the width calls below: setModel makes JTable build its columns from
        // the model, and getColumn(0..6) would fail on an empty column model.
        init();
        
        // With auto-resize off, the columns keep these preferred widths (100+100+150+100+80+80+200
        // = 810 pixels) instead of being stretched or squeezed to fit the viewport.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        getColumnModel().getColumn(0).setPreferredWidth(100);
        getColumnModel().getColumn(1).setPreferredWidth(100);
        getColumnModel().getColumn(2).setPreferredWidth(150);
        getColumnModel().getColumn(3).setPreferredWidth(100);
        getColumnModel().getColumn(4).setPreferredWidth( 80);
        getColumnModel().getColumn(5).setPreferredWidth( 80);
        getColumnModel().getColumn(6).setPreferredWidth(200);
    }
    
    private void init()
    {
        model    = new UnmappedContextsTableModel();
        renderer = new UnmappedContextsTableCellRenderer();

        setModel(model);

        // The model does not override getColumnClass, so AbstractTableModel reports Object for
        // every column and this renderer paints every cell.
        setDefaultRenderer(Object.class, renderer);
        // With column dragging off, the view column index passed to the renderer always equals the
        // model column, which getBackGroundColor relies on when it checks column 0.
        getTableHeader().setReorderingAllowed(false);
    }
    
    /**
     * The log is replaced before the model is notified, because the model reads the field lazily;
     * passing null empties the table.
     */
    public void updateData(InstanceMapLog instanceMapLog_)
    {
        instanceMapLog = instanceMapLog_;
        model.updateData();
    }
    
    /***********************************************************************************************************************************
    Renderer
    ***********************************************************************************************************************************/
    public class UnmappedContextsTableCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Picks selection colours when the cell is selected; otherwise uses the table foreground
         * and a background chosen from the row's reason type. It then sets the text and tooltip
         * and returns this same reused label.
         */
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
                
                // This getRowCount belongs to the enclosing table, so a row past the log's count,
                // or any row when the log is null, gets the plain background and the log is not
                // read.
                if(row >= getRowCount())
                {
                    col[1] = table.getBackground();
                }
                else
                {
                    col[1] = 
                        getBackGroundColor(instanceMapLog.getUnmappedContextReasonType(row), column);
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
                // Any value that is not a String, including the null that getValueAt returns past
                // the last row, shows as empty text.
                setText("");
                setForeground(col[0]);
                setBackground(col[1]);
            }

            // show tooltip text.
            int width = table.getColumnModel().getColumn(column).getWidth();

            // For example, text measuring 120 pixels in the 100-pixel identifier column gets a
            // tooltip. Clearing the tooltip otherwise keeps a stale one from carrying over, since
            // the same label is reused for every cell.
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
         * Only column 0 is looked at by reason type, and as written every reason type and every
         * other column yield white.
         */
        public Color getBackGroundColor(int reasonType_, int column_)
        {
            if(column_ != 0)
            {
                return java.awt.Color.white;
            }
            
            switch(reasonType_)
            {
                default : return java.awt.Color.white;
            }
        }
    }
    
    /***********************************************************************************************************************************
    Model
    ***********************************************************************************************************************************/
    private class UnmappedContextsTableModel extends AbstractTableModel
    {
        public UnmappedContextsTableModel()
        {
        }
        
        /**
         * The data event repaints the rows; the structure event also makes JTable rebuild its
         * columns from getColumnCount and getColumnName.
         */
        public void updateData()
        {
            fireTableDataChanged();
            fireTableStructureChanged();
        }
        
        public int getRowCount()
        {
            // The count comes straight from the log, so the rows follow the log's current contents
            // and no copy is kept here.
            return ((instanceMapLog == null) ? 0 : instanceMapLog.getUnmappedContextCount());
        }
        
        public int getColumnCount()
        {
            return 7;
        }
        
        public String getColumnName(int column)
        {
            switch(column)
            {
                case 0  : return "id";
                case 1  : return "identifier";
                case 2  : return "scheme";
                case 3  : return "period";
                case 4  : return "segment";
                case 5  : return "scenario";
                case 6  : return "description";
                default : return "";
            }
        }
        
        public Object getValueAt(int rowIndex_, int columnIndex_)
        {
            // Covers rows past the count, and every row when the log is null, so the log is never
            // dereferenced in those cases.
            if(rowIndex_ >= getRowCount()) {return null;}
            
            Context unmappedContext_ = instanceMapLog.getUnmappedContext(rowIndex_);

            ContextEntity cEntity  = unmappedContext_.getEntity();
            // When the entity is missing, identifier and segment stay null and their columns show
            // empty strings; a missing period or scenario shows empty the same way.
            Identifier    identifier = (cEntity != null) ? cEntity.getIdentifier() : null;
            Segment       segment    = (cEntity != null) ? cEntity.getSegment() : null;
            Scenario      scenario   = unmappedContext_.getScenario();
            Period        period     = unmappedContext_.getPeriod();
            
            switch(columnIndex_)
            {
                case 0  : return unmappedContext_.getId();
                case 1  : return ((identifier != null) ? identifier.getValue() : "");
                case 2  : return ((identifier != null) ? identifier.getScheme() : "");
                
                case 3  : return ((period != null) ? period.toString() : "");
                case 4  : return ((segment != null) ? segment.toString() : "");
                case 5  : return ((scenario != null) ? scenario.toString(): "");
                
                // The description is looked up by row index in the log, not through the Context,
                // so the log's contexts and reasons must line up index for index.
                case 6  : return instanceMapLog.getUnmappedContextReasonDescription(rowIndex_);
                
                default : return "";
            }
        }
    }
}
