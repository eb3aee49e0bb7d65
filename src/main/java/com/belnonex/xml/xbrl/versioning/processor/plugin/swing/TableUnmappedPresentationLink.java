/*
 * Lists the presentation relations that an extension taxonomy map log reports as unmapped, one
 * parent-to-child link per row, in a six-column Swing table. The model reads each cell from the
 * log on demand. It turns both ends of the relation into names through DTSUpdaterUtils.getQName
 * and formats the arc's order as text. The log held in taxonomyMapLog is the state shared with the
 * inner renderer, and updateData swaps it and makes the table reload. The renderer tints the first
 * column by reason type and adds a tooltip for clipped text. getLinkModelAt returns a row's
 * relation model.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class TableUnmappedPresentationLink extends TableUnmappedLink implements DTSUpdaterConstants{
    /**
     * Created once in init; updateData reuses it and only fires change events.
     */
    UnmappedPresentationLinkTableModel model;
    UnmappedPresentationLinkTableCellRenderer renderer;
    /**
     * Backs every row. A null log gives an empty table.
     */
    ExtensionTaxonomyMapLog taxonomyMapLog;
    
    public TableUnmappedPresentationLink(ExtensionTaxonomyMapLog taxonomyMapLog){
        super();
        this.taxonomyMapLog = taxonomyMapLog;
        // No column widths are set, so every column starts at the default width.
        init();
    }
    
    private void init(){
        model = new UnmappedPresentationLinkTableModel();
        renderer = new UnmappedPresentationLinkTableCellRenderer();
      
        setModel(model); 
        // AbstractTableModel reports Object.class for each column, so this renderer draws them
        // all.
        setDefaultRenderer(Object.class, renderer);
        // The renderer's col is the view index. Forbidding reordering keeps it equal to the model
        // column, so only "from" is tinted.
        getTableHeader().setReorderingAllowed(false);
    }
    
    public void updateData(ExtensionTaxonomyMapLog taxonomyMapLog){
        this.taxonomyMapLog = taxonomyMapLog;
        // The log is set before notifying, because the table immediately reads rows and columns
        // back through the model.
        model.updateData();
    }    
    
    public LinkModel getLinkModelAt(int row){
        if(taxonomyMapLog != null){
            return taxonomyMapLog.getUnmappedPresentationLink(row);
        }else{
            // Null when no log is present.
            return null;
        }
    }

    public class UnmappedPresentationLinkTableCellRenderer extends DefaultTableCellRenderer{
        public UnmappedPresentationLinkTableCellRenderer(){
            super();
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){
            Color colors[] = new Color[2];
            if(isSelected){
                colors[0] = table.getSelectionForeground();
                colors[1] = table.getSelectionBackground();
            }else{
                colors[0] = table.getForeground();
                // getRowCount resolves to the enclosing table's method, since the renderer has
                // none. Rows beyond the count use the table background.
                if(row >= getRowCount()){
                    colors[1] = table.getBackground();
                }else{
                    // The tint is chosen from the reason type the log stores for this row.
                    colors[1] = getBackGroundColor(taxonomyMapLog.getUnmappedPresentationLinkReasonType(row), col);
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
            // Text at least as wide as its column is clipped, so it becomes the tooltip. For
            // example, 120 pixels of text in an 80-pixel column gets one.
            if(stringWidth >= cellWidth){
                setToolTipText(getText());
            }else{
                // The single renderer component is reused for every cell, so the previous cell's
                // tooltip is cleared here.
                setToolTipText((String)null);
            }
            return this;
        }
        
        // only the first column is highlighted, by reason type
        public Color getBackGroundColor(int type, int col){
            if(col != 0) return Color.white;

            // Type 15 has one tint, and types 16 and 20 share another; any other type stays white.
            switch(type){
                case    15:
                    return new Color(16777113);
                case    16:
                    return new Color(11730866);
                case    20:    
                    return new Color(11730866);
                default:
                    return Color.white;
            } 
            
        }
    }

    private class UnmappedPresentationLinkTableModel extends AbstractTableModel{
        public UnmappedPresentationLinkTableModel(){
            super();
        }
        
        public void updateData(){
            this.fireTableDataChanged();
            // The structure event makes the table rebuild its columns from getColumnCount and
            // getColumnName.
            this.fireTableStructureChanged();
        }
        
        public int getRowCount(){
            // Queried on every call, so the count always follows the current log.
            return (taxonomyMapLog == null) ? 0 : taxonomyMapLog.getUnmappedPresentationLinkCount();
        }

        public int getColumnCount(){
            return 6;
        }
        
        public String getColumnName(int columnIndex){
            switch(columnIndex){
                case 0: 
                    return "from";
                case 1: 
                    return "to";
                case 2: 
                    return "link role";
                case 3: 
                    return "arcrole";
                case 4: 
                    return "order";
                case 5: 
                    return "description";
                default: 
                    return "";
            }
        }

        public Object getValueAt(int row, int col){
            // Rows at or past the count return null, which the renderer shows blank.
            if(row >= getRowCount()){
                return null;
            }

            RelationLinkModel linkModel = taxonomyMapLog.getUnmappedPresentationLink(row);
            // The casts expect both the parent and the child side to be anchored on an
            // ElementDecl; any other type throws ClassCastException.
            ElementDecl parentElement = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
            ElementDecl childElement = (ElementDecl)linkModel.getChildRelationLink().getAnchor();
            LinkInformation link = linkModel.getLinkInformation();
            Arc arc = link.getArc();

            switch(col){
                case 0: 
                    return DTSUpdaterUtils.getQName(parentElement);
                case 1: 
                    return DTSUpdaterUtils.getQName(childElement);
                case 2: 
                    return link.getOwnerXLinkDecl().getRole();
                case 3: 
                    return arc.getArcrole();
                case 4: 
                    // The order is converted to a String because the renderer blanks any value
                    // that is not a String.
                    return String.valueOf(arc.getOrder());
                case 5: 
                    // The description comes from the log by row, not from the relation model.
                    return taxonomyMapLog.getUnmappedPresentationLinkReasonDescription(row);
                default: 
                    return "";
            }
        }
    }
}
