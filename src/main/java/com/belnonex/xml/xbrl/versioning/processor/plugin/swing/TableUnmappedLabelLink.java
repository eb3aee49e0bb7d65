/*
 * Shows the label links that an extension taxonomy map log reports as unmapped, one link per row,
 * in a six-column Swing table. Each cell is read from the log when the table asks for it, and the
 * log in taxonomyMapLog is the only state that the model and the inner renderer share. updateData
 * replaces that log and makes the table reload. The renderer tints the concept column by each
 * row's reason type and adds a tooltip for text that does not fit. getLinkModelAt exposes a row's
 * link model through the TableUnmappedLink base.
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
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is implemented to render unmapped label links using JTable object.
 *
 */
public class TableUnmappedLabelLink extends TableUnmappedLink implements DTSUpdaterConstants{
    /**
     * Built once in init; later refreshes only fire events on this same model.
     */
    UnmappedLabelLinkTableModel model;
    UnmappedLabelLinkTableCellRenderer renderer;
    /**
     * Backs every row. While it is null, the model reports zero rows.
     */
    ExtensionTaxonomyMapLog taxonomyMapLog;
    
    public TableUnmappedLabelLink(ExtensionTaxonomyMapLog log){
        super();
        this.taxonomyMapLog = log;
        // No preferred widths are set here, so all six columns start at the table's default width.
        init();
    }
    
    private void init(){
        model = new UnmappedLabelLinkTableModel();
        renderer = new UnmappedLabelLinkTableCellRenderer();
      
        setModel(model); 
        // Every column reports Object.class through AbstractTableModel, so this renderer handles
        // all cells.
        setDefaultRenderer(Object.class, renderer);
        // The renderer's col is the view index. Locking column order keeps it equal to the model
        // index, so only concept is tinted.
        getTableHeader().setReorderingAllowed(false);
    }
    
    public void updateData(ExtensionTaxonomyMapLog taxonomyMapLog){
        this.taxonomyMapLog = taxonomyMapLog;
        // The new log is stored before the events fire because the table reads it back through the
        // model during the refresh.
        model.updateData();
    }    
    
    public LinkModel getLinkModelAt(int row){
        if(taxonomyMapLog != null){
            return taxonomyMapLog.getUnmappedLabelLink(row);
        }else{
            // Returns null without a log; callers must expect it.
            return null;
        }
    }
    
    public class UnmappedLabelLinkTableCellRenderer extends DefaultTableCellRenderer{
        public UnmappedLabelLinkTableCellRenderer(){
            super();
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){
            Color colors[] = new Color[2];
            if(isSelected){
                colors[0] = table.getSelectionForeground();
                colors[1] = table.getSelectionBackground();
            }else{
                colors[0] = table.getForeground();
                // getRowCount is the enclosing table's method, since the renderer has none. Rows
                // beyond it keep the table background.
                if(row >= getRowCount()){
                    colors[1] = table.getBackground();
                }else{
                    // The background depends on the reason type the log holds for this row.
                    colors[1] = getBackGroundColor(taxonomyMapLog.getUnmappedLabelLinkReasonType(row), col);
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
            // The tooltip appears only when the text is at least as wide as the column. For
            // example, 310 pixels of text in a 300-pixel column gets the full text as a tooltip.
            if(stringWidth >= cellWidth){
                setToolTipText(getText());
            }else{
                // The renderer component is shared by all cells, so a stale tooltip must be
                // cleared here.
                setToolTipText((String)null);
            }
            return this;
        }
        
        // only the first column is highlighted, by reason type
        public Color getBackGroundColor(int type, int col){
            if(col != 0) return Color.white;

            // Types 17 and 21 share one tint and type 18 has another; any other type stays white.
            switch(type){
                case    17:
                    return new Color(16777113);
                case    18:
                    return new Color(11730866);
                case    21:    
                    return new Color(16777113);
                default:
                    return Color.white;
            } 
            
        }
        
    }
    
    private class UnmappedLabelLinkTableModel extends AbstractTableModel{
        public UnmappedLabelLinkTableModel(){
            super();
        }
        
        public void updateData(){
            this.fireTableDataChanged();
            // Firing a structure change makes the table recreate its columns from this model.
            this.fireTableStructureChanged();
        }
        
        public int getRowCount(){
            // Read from the log each time, so an empty or null log gives no rows.
            return (taxonomyMapLog == null) ? 0 : taxonomyMapLog.getUnmappedLabelLinkCount();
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
                    return "label";
                case 5:
                    return "description";
                default: 
                    return "";
            }
        }

        public Object getValueAt(int row, int col){
            // Out-of-range rows return null, which the renderer shows blank.
            if(row >= getRowCount()){
                return null;
            }

            ResourceLinkModel linkModel = taxonomyMapLog.getUnmappedLabelLink(row);
            // The casts expect a Label resource anchored on an ElementDecl; any other type throws
            // ClassCastException.
            Label label = (Label)linkModel.getResource();
            ElementDecl element = (ElementDecl)linkModel.getAnchor();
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
                    return label.getLanguage();
                case 4: 
                    return label.getLabelElementsAsString();
                case 5:
                    // The description is looked up in the log by row, separately from the link
                    // model.
                    return taxonomyMapLog.getUnmappedLabelLinkReasonDescription(row);
                default: 
                    return "";
            }
        }
    }

}
