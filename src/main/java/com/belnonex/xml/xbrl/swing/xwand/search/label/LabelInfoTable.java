/*
 * Shows ConceptInfo rows from a LabelInfoTableModel wrapped in a TableSorter, so view row indexes
 * must go through the sorter before the model is read. The fixed leading columns use an icon-only
 * renderer. The remaining columns come from ConceptInfoTableColumn definitions and use a renderer
 * that, when a StringMatcher is set, wraps the matched ranges in a yellow-background HTML span.
 * Matching is run on the full cell text, but the decoration is applied to the text as laid out in
 * the cell, which may be clipped.
 */
package com.belnonex.xml.xbrl.swing.xwand.search.label;

import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.search.MatchedStringRange;
import com.belnonex.xml.xbrl.util.search.StringMatcher;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ConceptInfoTableColumn;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class LabelInfoTable extends JTable {
  private LabelInfoTableModel model;
  private TableSorter tableSorter;
  
  private StringMatcher stringMatcher;
  
  public LabelInfoTable() {
    setDefaultRenderer(Object.class, new MyTableCellRenderer());
    // Registration is needed for the shared tooltip manager to query this table for tooltips.
    ToolTipManager.sharedInstance().registerComponent(this);
    
    model = new LabelInfoTableModel();
    tableSorter = new TableSorter(model, getTableHeader());
    // The table's model is the sorter, so getModel() returns the TableSorter and not the
    // LabelInfoTableModel.
    setModel(tableSorter);
    getTableHeader().setReorderingAllowed(false);
  }
  
  public void clear() {
    model.clear();
  }
  
  public ConceptInfo getConceptInfo(int viewedRow) {
    // Converts a view row to a model row; for example, after sorting, view row 0 may be model row
    // 5.
    int row = tableSorter.modelIndex(viewedRow);
    return model.getLabelInfo(row);
  }
  
  public void addLabelInfo(ConceptInfo labelInfo) {
    model.addLabelInfo(labelInfo);
  }
  
  public ConceptInfoTableColumn[] getColumns() {
    return model.getColumns();
  }
  
  public void setColumns(ConceptInfoTableColumn[] columns) {
    model.setColumns(columns);
    
    TableColumnModel columnModel = getColumnModel();
    // These width settings run after model.setColumns, because a structure change can rebuild the
    // table columns and drop widths set earlier. The first COLUMNS.length (three) columns are
    // pinned to 20 pixels for icons.
    int count = LabelInfoTableModel.COLUMNS.length;
    for(int i = 0; i < count; i++) {
      TableColumn column = columnModel.getColumn(i);
      column.setWidth(20);
      column.setMinWidth(20);
      column.setMaxWidth(20);
      column.setCellRenderer(new ElementKindTableCellRenderer());
    }
    
    for(int i = 0; i < columns.length; i++) {
      ConceptInfoTableColumn col = columns[i];
      // Definition i maps to table column getLabelStartIndex() + i, e.g. the first definition
      // lands on column 3; -1 for a width means keep the default.
      TableColumn tableColumn = columnModel.getColumn(i + model.getLabelStartIndex());
      
      if(col.getMaxWidth() != -1) {
        tableColumn.setMaxWidth(col.getMaxWidth());
      }
      if(col.getMinWidth() != -1) {
        tableColumn.setMinWidth(col.getMinWidth());
      }
      if(col.getPreferredWidth() != -1) {
        tableColumn.setPreferredWidth(col.getPreferredWidth());
      }
    }
  }
  
  public StringMatcher getStringMatcher() {
    return stringMatcher;
  }

  public void setStringMatcher(StringMatcher stringMatcher) {
    this.stringMatcher = stringMatcher;
  }

  public void setTableHeader(JTableHeader tableHeader) {
    super.setTableHeader(tableHeader);
  }
  
  
  // renderer
  
  private class MyTableCellRenderer extends TooltipTableCellRenderer {
    public MyTableCellRenderer() {
      // Enabling HTML rendering is what lets the <html> highlight markup built below show as
      // styled text.
      putClientProperty("html.disable", Boolean.FALSE);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      
      // origText is the full value text used for matching; dispText is the text that fits the cell
      // after layout and is the text that gets decorated.
      String origText = getText();
      String dispText = computeLayoutText(table, row, column);
      
      // Without a matcher, with null text, or when nothing matches, the plain text set by the
      // superclass is kept.
      if(stringMatcher != null && origText != null) {
        MatchedStringRange matchedStringRange = stringMatcher.getMatchedStringRange(origText);
        if(matchedStringRange != null) {
          StringBuffer sb = new StringBuffer();
          sb.append("<html>");
          sb.append(getDecoratedString(matchedStringRange, dispText, "<span style='background: #ffff00; color: #000000'>", "</span>", true));
          sb.append("</html>");
          setText(sb.toString());
        }
      }
      
      return this;
    }
    
    private String computeLayoutText(JTable table, int row, int column) {
      String text = getText();
      
      Rectangle paintIconR = new Rectangle();
      Rectangle paintTextR = new Rectangle();
      Rectangle paintViewR = new Rectangle();
      
      Insets i = getInsets(new Insets(0, 0, 0, 0));
      paintViewR.x = i.left;
      paintViewR.y = i.top;
      // The view area is the column width and row height minus the renderer's insets, which is the
      // space the label text can use.
      paintViewR.width = table.getColumnModel().getColumn(column).getWidth() - (i.left + i.right);
      paintViewR.height = table.getRowHeight(row) - (i.top + i.bottom);
      
      Graphics g = table.getGraphics();
      // getGraphics is null when the table is not displayable; the full text is then used without
      // clipping.
      if(g == null) {
        return text;
      }
      
      // layoutCompoundLabel returns the string as it would be painted in paintViewR, clipped if it
      // doesn't fit.
      String layoutText = SwingUtilities.layoutCompoundLabel(this, g.getFontMetrics(), text, getIcon(), getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), paintViewR, paintIconR, paintTextR, getIconTextGap());
      if(layoutText == null) {
        layoutText = text;
      }
      
      return layoutText;
    }
    
    /**
     *  セルのキーワードの部分を飾り付ける. 
     */
    public String getDecoratedString(MatchedStringRange matchedStringRange, String str, String prefix, String postfix, boolean escape) {
      // Walks the ranges in order, copying the gap text and then the matched text between prefix
      // and postfix, so ranges must be ascending and non-overlapping. For example, with "abcdef"
      // and ranges (1,2) and (4,5), the output is "a" + [bc] + "d" + [ef], where the second length
      // is cut from 5 to 2.
      if(matchedStringRange.getRangeCount() == 0) {
        return str;
      }
      
      StringBuffer sb = new StringBuffer();
      int last = 0;
      int rangeCount = matchedStringRange.getRangeCount();
      for(int i = 0; i < rangeCount; i++) {
        int start = matchedStringRange.getStartIndex(i);
        // A range starting past the end of the clipped display text can't be shown, so it and all
        // later ranges are dropped.
        if(start >= str.length()) {  // cannot maintain.
          break;
        }
        String s = str.substring(last, start);
        
        int length = matchedStringRange.getLength(i);
        if(start + length > str.length()) {
          length = str.length() - start;
        }
        
        // Each piece is escaped separately so a literal < or & in the cell text is not read as
        // HTML, while prefix and postfix markup is kept as-is.
        if(escape) {
          s = XMLUtils.escapeTextValue(s);
        }
        sb.append(s);
        
        if(prefix != null) {
          sb.append(prefix);
        }
        String word = str.substring(start, start + length);
        if(escape) {
          word = XMLUtils.escapeTextValue(word);
        }
        sb.append(word);
        
        if(postfix != null) {
          sb.append(postfix);
        }
        
        last = start + length;
      }
      
      if(last < str.length()) {
        String s = str.substring(last);
        if(escape) {
          s = XMLUtils.escapeTextValue(s);
        }
        sb.append(s);
      }
      
      return sb.toString();
    }
    
  }
  
  private static class ElementKindTableCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The renderer is reused across cells, so text and icon are reset before the value is
      // applied.
      setText("");
      setIcon(null);
      
      if(value instanceof Icon) {
        setIcon((Icon)value);
      }
      
      if(value instanceof ElementDeclConceptInfo) {
        setIcon(XWandSwingUtils.getIcon(((ElementDeclConceptInfo)value).getElementDecl(), true, false));
      }
      
      return this;
    }
  }
}
