/*
 * Lists the definition-link relationships that an ExtensionTaxonomyMapLog reports as unmapped, one
 * row per RelationLinkModel, in a six-column read-only table. The outer table keeps the log in a
 * field that the inner model and renderer read on every call, so updateData only swaps the log and
 * fires model events. The model resolves each row's parent and child anchors, its link information
 * and its arc into QName, role, arcrole and order strings. The renderer tints column 0 by the
 * row's reason type and adds a tooltip for text wider than its column.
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

/**
 * 定義リンク・ベースリンクの未マッピング情報テーブル実装クラス
 */
public class TableUnmappedDefinitionLink extends TableUnmappedLink
        implements DTSUpdaterConstants
{
    UnmappedDefinitionLinkTableModel model;
    UnmappedDefinitionLinkTableCellRenderer renderer;
    /**
     * Null means no data: the model then reports zero rows and getLinkModelAt returns null.
     */
    ExtensionTaxonomyMapLog taxonomyMapLog;
    
    public TableUnmappedDefinitionLink(ExtensionTaxonomyMapLog taxonomyMapLog_)
    {
        taxonomyMapLog = taxonomyMapLog_;
        init();
    }
    
    private void init()
    {
        model    = new UnmappedDefinitionLinkTableModel();
        renderer = new UnmappedDefinitionLinkTableCellRenderer();

        setModel(model);

        // The model leaves getColumnClass at AbstractTableModel's Object, so this one renderer
        // draws all six columns.
        setDefaultRenderer(Object.class, renderer);
        // With reordering off, view column 0 is always the "from" column, which is the only column
        // the renderer tints.
        getTableHeader().setReorderingAllowed(false);
    }
    
    public void updateData(ExtensionTaxonomyMapLog taxonomyMapLog_)
    {
        taxonomyMapLog = taxonomyMapLog_;
        model.updateData();
    }
    
    /**
     * The index goes straight to the log without a bounds check; only a null log is handled here,
     * by returning null.
     */
    public LinkModel getLinkModelAt(int rowIndex_)
    {
        return ((taxonomyMapLog != null) ?
            taxonomyMapLog.getUnmappedDefinitionLink(rowIndex_) : null);
    }
    
    /***********************************************************************************************************************************
    Renderer
    ***********************************************************************************************************************************/
    public class UnmappedDefinitionLinkTableCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Picks selection colours when the cell is selected, otherwise the table foreground plus a
         * background based on the reason type, then sets the text and tooltip on this one reused
         * label.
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
                
                // This unqualified getRowCount resolves to the enclosing table, so rows past the
                // log's count, or any row with no log, get the table background without touching
                // the log.
                if(row >= getRowCount())
                {
                    col[1] = table.getBackground();
                }
                else
                {
                    col[1] = 
                        getBackGroundColor(taxonomyMapLog.getUnmappedDefinitionLinkReasonType(row), column);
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
                // Non-String values, such as the null returned past the last row, render as blank
                // text.
                setText("");
                setForeground(col[0]);
                setBackground(col[1]);
            }

            // show tooltip text.
            int width = table.getColumnModel().getColumn(column).getWidth();

            // The tooltip carries the full text only when the text is at least as wide as the
            // column; it is cleared otherwise so a reused label keeps no stale tooltip.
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
         * Reason type 15 gets 0xffff99, types 16 and 20 share 0xb2ffb2, and any other type or
         * column is white. For example, a row with reason 20 shows its "from" cell in 0xb2ffb2 and
         * its other five cells white.
         */
        public Color getBackGroundColor(int reasonType_, int column_)
        {
            if(column_ != 0)
            {
                return java.awt.Color.white;
            }
            
            switch(reasonType_)
            {
                case 15 :
                    return new Color(0xffff99);
                    
                case 16 :
                case 20 :
                    return new Color(0xb2ffb2);
                    
                default : return java.awt.Color.white;
            }
        }
    }
    
    /***********************************************************************************************************************************
    Model
    ***********************************************************************************************************************************/
    private class UnmappedDefinitionLinkTableModel extends AbstractTableModel
    {
        public UnmappedDefinitionLinkTableModel()
        {
        }
        
        public void updateData()
        {
            // The structure event also makes JTable recreate its columns from the model, after the
            // data event has invalidated the rows.
            fireTableDataChanged();
            fireTableStructureChanged();
        }
        
        public int getRowCount()
        {
            return ((taxonomyMapLog == null) ? 0 : taxonomyMapLog.getUnmappedDefinitionLinkCount());
        }
        
        public int getColumnCount()
        {
            return 6;
        }
        
        public String getColumnName(int columnIndex_)
        {
            switch(columnIndex_)
            {
                case 0  : return "from";
                case 1  : return "to";
                case 2  : return "link role";
                case 3  : return "arcrole";
                case 4  : return "order";
                case 5  : return "description";
                default : return "";
            }
        }
        
        public Object getValueAt(int rowIndex_, int columnIndex_)
        {
            // Returns null for rows past the count, which also covers a null log, since the count
            // is then zero.
            if(rowIndex_ >= getRowCount()) {return null;}
            
            RelationLinkModel relationLink_ = 
                taxonomyMapLog.getUnmappedDefinitionLink(rowIndex_);
                
            // Both anchors are cast to ElementDecl, so each unmapped relationship must join two
            // element declarations; any other anchor type throws ClassCastException.
            ElementDecl  from = 
                (ElementDecl)relationLink_.getParentRelationLink().getAnchor();
            ElementDecl  to   = 
                (ElementDecl)relationLink_.getChildRelationLink().getAnchor();
            LinkInformation linkInfo = relationLink_.getLinkInformation();
            Arc             arc      = linkInfo.getArc();
            
            switch(columnIndex_)
            {
                case 0  : return DTSUpdaterUtils.getQName(from);
                case 1  : return DTSUpdaterUtils.getQName(to);
                // The link role comes from the extended-link declaration that owns the arc, while
                // the arcrole and order come from the arc itself.
                case 2  : return linkInfo.getOwnerXLinkDecl().getRole();
                case 3  : return arc.getArcrole();
                // Turned into a String because the renderer shows any non-String value as blank.
                case 4  : return String.valueOf(arc.getOrder());
                // The reason is looked up by the same row index, so the log's links and reasons
                // must stay aligned.
                case 5  : return taxonomyMapLog.getUnmappedDefinitionLinkReasonDescription(rowIndex_);
                default : return "";
            }
        }
    }
}
