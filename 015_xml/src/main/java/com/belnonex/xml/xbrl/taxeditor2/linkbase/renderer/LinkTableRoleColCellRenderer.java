/*
 * Renders the role column with the base cell rendering, then shortens URI text through
 * XWandUtils.getShortName. When the URI is wrapped in parentheses, they are kept around the short
 * form.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.Component;

import javax.swing.JTable;

/**
 * LinkTable の XLinkRole カラム名
 */
public final class LinkTableRoleColCellRenderer extends LinkTableCellRenderer {

  /**
   * コンストラクタ
   *
   * @param column TreeTable のカラム
   */
  public LinkTableRoleColCellRenderer(TreeTableColumn column) {
	super(column);
  }


  public Component getTableCellRendererComponent(
	JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	String temp1;
	temp1 = getText();
	if (temp1 != null && temp1.startsWith("http://")) {
	  setText(XWandUtils.getShortName(temp1));
	} else if (temp1 != null && temp1.startsWith("(http://") && temp1.endsWith(")")) {
	  setText("(" + XWandUtils.getShortName(temp1.substring(1, temp1.length() - 1)) + ")");
	}
	return this;
  }

}
