/*
 * Renders document-information table cells. A String[] value is shown as its first element, with a
 * marker when it holds more, and its tooltip lists every element.
 */
package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * ドキュメント情報のテーブルセルレンダラーです．
 */
public class DocumentInfoTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 4945012747501965190L;

  
  @Override
  public Component getTableCellRendererComponent(
                                    JTable table, 
                                    Object value, 
                                    boolean isSelected, 
                                    boolean hasFocus, 
                                    int row, 
                                    int column) {
    
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // The tooltip defaults to the default-rendered text, and the String[] branch below overrides
    // it.
    setToolTipText(StringUtils.getNonEmptyString(getText()));


    if (value instanceof String[]) {  // 複数の値
      String[] values = (String[])value;
      
      // An empty array clears both text and tooltip, so the cell shows nothing.
      if (values.length == 0) {
        setText(null);
        setToolTipText(null);
      } else if (values.length == 1) {
        setText(values[0]);
        setToolTipText(values[0]);
      } else {
        // For {"a","b"} the cell shows "a (*)" and the tooltip lists both values.
        setText(values[0] + " (*)");  // 他にも値が存在します
        setToolTipText(XWandExplorerUtils.getToolTipText(values, this));
      }
    }
    
    return this;
  }

}
