/*
 * Shows the footnotes that an instance map log reports as unmapped, one footnote per row, in a
 * six-column Swing table. The table model reads every cell from the log each time the table asks,
 * so the log held in instanceMapLog is the only state that the model and the inner renderer share.
 * updateData swaps that log and makes the table reload. The renderer tints the first column by
 * each row's reason type from the same log and adds a tooltip when text does not fit.
 * getLinkModelAt gives callers the row's link model through the TableUnmappedLink base.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class TableUnmappedFootnotes extends TableUnmappedLink implements DTSUpdaterConstants{
    /**
     * Created once in init and never replaced; updateData only fires events on it.
     */
    UnmappedFootnotesTableModel model;
    UnmappedFootnotesTableCellRenderer renderer;
    /**
     * Source of every row. A null log gives an empty table, and both inner classes read it through
     * the enclosing instance.
     */
    InstanceMapLog instanceMapLog;
    
    public TableUnmappedFootnotes(InstanceMapLog instanceMapLog){
        super();
        this.instanceMapLog = instanceMapLog;
        // init must run before the width calls. Until setModel builds columns from the new model,
        // the table has no columns, so getColumn(0) would throw.
        init();
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Only the first three columns get a preferred width; lang, content and description keep
        // the default.
        getColumnModel().getColumn(0).setPreferredWidth(50);
        getColumnModel().getColumn(1).setPreferredWidth(200);
        getColumnModel().getColumn(2).setPreferredWidth(300);
    }
    
    private void init(){
        model = new UnmappedFootnotesTableModel();
        renderer = new UnmappedFootnotesTableCellRenderer();
      
        setModel(model); 
        // AbstractTableModel reports Object.class for every column, so this one renderer draws all
        // six columns.
        setDefaultRenderer(Object.class, renderer);
        // The renderer receives the view column index. With reordering off, that index matches the
        // model column, so the tint stays on concept.
        getTableHeader().setReorderingAllowed(false);
    }
    
    public void updateData(InstanceMapLog instanceMapLog){
        this.instanceMapLog = instanceMapLog;
        // The log is assigned first because the events make the table call back into the model,
        // which must see the new log.
        model.updateData();
    }    
    
    public LinkModel getLinkModelAt(int row){
        if(instanceMapLog != null){
            return instanceMapLog.getUnmappedFootnote(row);
        }else{
            // Returns null when there is no log, so callers must handle a missing row model.
            return null;
        }
    }
    
    public class UnmappedFootnotesTableCellRenderer extends DefaultTableCellRenderer{
        public UnmappedFootnotesTableCellRenderer(){
            super();
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){
            Color colors[] = new Color[2];
            if(isSelected){
                colors[0] = table.getSelectionForeground();
                colors[1] = table.getSelectionBackground();
            }else{
                colors[0] = table.getForeground();
                // getRowCount resolves to the enclosing table's method, since the label renderer
                // has none. A row past the count falls back to the table background.
                if(row >= getRowCount()){
                    colors[1] = table.getBackground();
                }else{
                    // The tint follows the reason type that the log records for this row.
                    colors[1] = getBackGroundColor(instanceMapLog.getUnmappedFootnoteReasonType(row), col);
                }
            }
            
            if(value instanceof String){
                setText((String)value);
                setForeground(colors[0]);
                setBackground(colors[1]);
            }else{
                setText("");
                setForeground(colors[0]);
                setBackground(colors[1]);
            }

            int cellWidth = table.getColumnModel().getColumn(col).getWidth();
            int stringWidth = getFontMetrics(getFont()).stringWidth(getText());
            // Text as wide as the column or wider is clipped, so it goes into a tooltip. For
            // example, 230 pixels of text in a 200-pixel column gets one.
            if(stringWidth >= cellWidth){
                setToolTipText(getText());
            }else{
                // The tooltip is cleared explicitly because the same component is reused for every
                // cell and would otherwise keep the last cell's tooltip.
                setToolTipText((String)null);
            }
            return this;
        }
        
        // only the first column is highlighted, by reason type
        public Color getBackGroundColor(int type, int col){
            if(col != 0) return Color.white;

            // Types 0 and 1 each get their own tint; any other type stays white.
            switch(type){
                case    0:
                    return new Color(16777113);
                case    1:
                    return new Color(11730866); 
                default:
                    return Color.white;
            } 
            
        }
        
    }
    
    private class UnmappedFootnotesTableModel extends AbstractTableModel{
        public UnmappedFootnotesTableModel(){
            super();
        }
        
        public void updateData(){
            this.fireTableDataChanged();
            // The structure event makes the table rebuild its columns from getColumnCount and
            // getColumnName.
            this.fireTableStructureChanged();
        }
        
        public int getRowCount(){
            // Asks the log on every call, so a swapped or null log is reflected at once.
            return (instanceMapLog == null) ? 0 : instanceMapLog.getUnmappedFootnoteCount();
        }

        public int getColumnCount(){
            return 6;
        }
        
        public String getColumnName(int columnIndex){
            switch(columnIndex){
                case 0: 
                    return "concept";
                case 1: 
                    return "link role";
                case 2: 
                    return "arcrole";
                case 3:
                    return "lang";
                case 4: 
                    return "content";
                case 5:
                    return "description";
                default: 
                    return "";
            }
        }

        public Object getValueAt(int row, int col){
            // Rows past the end yield null, which the renderer shows blank.
            if(row >= getRowCount()){
                return null;
            }

            ResourceLinkModel linkModel = instanceMapLog.getUnmappedFootnote(row);
            // The casts expect each unmapped footnote to carry a Footnote resource anchored on a
            // UserElement; any other type throws ClassCastException.
            Footnote footnote = (Footnote)linkModel.getResource();
            UserElement element = (UserElement)linkModel.getAnchor();
            LinkInformation link = linkModel.getLinkInformation();
            Arc arc = link.getArc();

            switch(col){
                case 0: 
                    return DTSUpdaterUtils.getQName(element);
                case 1: 
                    return link.getOwnerXLinkDecl().getRole();
                case 2: 
                    return arc.getArcrole();
                case 3: 
                    return footnote.getLanguage();
                case 4: 
                    return footnote.getFootnoteElementsAsString();
                case 5:
                    // The description comes from the log by row index, not from the link model.
                    return instanceMapLog.getUnmappedFootnoteReasonDescription(row);
                default: 
                    return "";
            }
        }
    }

}
