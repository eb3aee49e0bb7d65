/*
 * A table model of ConceptInfo rows with three fixed, blank-headed leading columns, followed by
 * one column per ConceptInfoTableColumn. For rows backed by an ElementDecl, the fixed columns give
 * icons for the element type, balance (credit/debit) and period type (duration/instant). The later
 * columns pass the row to their definition to get the value. Adding or clearing rows fires a data
 * change, and replacing the columns fires a structure change.
 */
package com.belnonex.xml.xbrl.swing.xwand.search.label;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ConceptInfoTableColumn;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 *  ラベル情報表のTableModel.
 */
public class LabelInfoTableModel extends AbstractTableModel {
  /** カラム. */
  static final String[] COLUMNS = new String[]{
    " ",
    " ",
    " ",
  };
  
  public static final int COLUMN_SIZE = COLUMNS.length;
  
  /** ラベル情報リスト. */
  private List labelInfoList;
  
  /** コラムリスト. */ 
  private List columnList;
  
  /** コンストラクタ. */
  public LabelInfoTableModel() {
    labelInfoList = new ArrayList();
    columnList = new ArrayList();
  }
  
  /**
   *  カラム数を取得する.
   *  @return カラム数.
   */
  public int getColumnCount() {
    // For example, two column definitions give 3 + 2 = 5 columns.
    return COLUMNS.length + columnList.size();
  }
  
  public String getColumnName(int column) {
    if(column < COLUMNS.length) {
      return COLUMNS[column];
    }
    // Table columns after the fixed ones are shifted down by COLUMNS.length, so column 4 reads
    // definition 1.
    ConceptInfoTableColumn col = (ConceptInfoTableColumn)columnList.get(column - COLUMNS.length);
    return col.getColumnName();
  }
  
  /**
   *  行数を取得する.
   *  @return 行数.
   */
  public int getRowCount() {
    return labelInfoList.size();
  }
  
  public Object getValueAt(int rowIndex, int columnIndex) {
    if(columnIndex < COLUMNS.length) {
      ConceptInfo labelInfo = getLabelInfo(rowIndex);
      // The value stays null for rows not backed by an ElementDecl and for balance or period
      // values other than the two recognised ones.
      Object value = null;
      if(labelInfo instanceof ElementDeclConceptInfo) {
        ElementDecl elementDecl = ((ElementDeclConceptInfo)labelInfo).getElementDecl();
        switch(columnIndex) {
        case 0: // icon
          value = XWandSwingUtils.getIcon(elementDecl, true, false);
          break;
        case 1: // balance
          String balance = elementDecl.getBalance();
          if("credit".equals(balance)) {
            value = Icons.CREDIT_ICON;
          }
          else if("debit".equals(balance)) {
            value = Icons.DEBIT_ICON;
          }
          break;
        case 2: // period type
          String balanceType = elementDecl.getPeriodType();
          if("duration".equals(balanceType)) {
            value = Icons.DURATION_ICON;
          }
          else if("instant".equals(balanceType)) {
            value = Icons.INSTANT_ICON;
          }
          break;
        }
      }
      return value;
    }
    
    int col = columnIndex - COLUMNS.length;
    // Returns null for an index past the defined columns instead of failing on the list lookup.
    if(col >= columnList.size()) {
      return null;
    }
    
    ConceptInfoTableColumn column = (ConceptInfoTableColumn)columnList.get(col);
    return column.getValue(getLabelInfo(rowIndex));
  }
  
  /**
   *  表をクリアする.
   */
  public void clear() {
    labelInfoList.clear();
    // Only the rows are removed; the column definitions stay.
    fireTableDataChanged();
  }
  
  /**
   *  ラベル情報を取得する.
   *  @param row 行位置.
   *  @return ラベル情報.
   */
  public ConceptInfo getLabelInfo(int row) {
    return (ConceptInfo)labelInfoList.get(row);
  }
  
  /**
   *  ラベル情報を追加する.
   *  @param labelInfo ラベル情報.
   */
  public void addLabelInfo(ConceptInfo labelInfo) {
    labelInfoList.add(labelInfo);
    // Every added row fires a full data change, so the whole table is refreshed once per row.
    fireTableDataChanged();
  }
  
  /**
   *  カラム一覧を取得する.
   *  @return カラム一覧
   */
  public ConceptInfoTableColumn[] getColumns() {
    return (ConceptInfoTableColumn[])columnList.toArray(new ConceptInfoTableColumn[columnList.size()]);
  }
  
  /**
   *  カラムを設定する.
   *  @param columns カラム
   */
  public void setColumns(ConceptInfoTableColumn[] columns) {
    // Replaces the definitions rather than appending to them; the array elements are copied into
    // the list, so later changes to the caller's array don't affect the model.
    columnList.clear();
    for(int i = 0; i < columns.length; i++) {
      ConceptInfoTableColumn column = columns[i];
      columnList.add(column);
    }
    fireTableStructureChanged();
  }
  
  public int getLabelStartIndex() {
    // Index of the first definition-driven column, used by LabelInfoTable to map definitions to
    // table columns.
    return COLUMNS.length;
  }
}
