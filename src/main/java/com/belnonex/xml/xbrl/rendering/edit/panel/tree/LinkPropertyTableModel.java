/*
 * Backs a two-column Name/Value Swing table that shows the properties of whatever rendering object
 * is bound to it. setObject picks the first model in a fixed list that accepts the object and
 * keeps both; each row count, cell value and edit is then delegated to that model, with the bound
 * object passed along. A value cell is edited inline through setValueAt or, when the model reports
 * an edit dialog for that row, through startCellEditWithDialog.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.tree;

import com.belnonex.xml.xbrl.rendering.edit.panel.edit.RenderingComponentEditorManager;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.ComponentTablePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.ContextFormatRulePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.ContextGroupingRulePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.CounterValuePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.DateTimeFormatRulePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.DimensionAxisPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.FactConditionPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.FactValuePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.FilterPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.FixedTableCellPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.LabelSelectionRulePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.LabelValuePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.ListPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.NumberFormatRulePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.PeriodValuePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.RelationshipAxisPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.RelationshipConditionPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.RenderingComponentPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.RenderingResourcePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.StaticValuePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.StringFormatRulePropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.Table1DPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.Table2DPropertyModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.TupleAxisPropertyModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Tableレンダリングリンクのプロパティモデル。
 * 選択されたオブジェクトに応じて、このテーブルの内容が変更される。
 */
public class LinkPropertyTableModel extends AbstractTableModel {
  /**
   * Column 0 holds property names and column 1 their values; the edit methods hard-code index 1 as
   * the value column.
   */
  private static final String[] COLUMN_NAMES = new String[] {"Name", "Value"}; 
  
  private List propertyModelList = new ArrayList(); 
  /**
   * Holds the model matched to the bound object. It is null before any binding, after clear, or
   * when no model accepts the object.
   */
  private RenderingComponentPropertyModel curModel;
  /**
   * Passed to curModel on every read and write; clear leaves it in place.
   */
  private Object object;
  
  /**
   * コンストラクタ。
   */
  public LinkPropertyTableModel() {
    // Order matters because setObject stops at the first match. RenderingResourcePropertyModel
    // comes last, so it only handles objects that no earlier entry accepts.
    propertyModelList.add(new Table1DPropertyModel());
    propertyModelList.add(new Table2DPropertyModel());
    propertyModelList.add(new ListPropertyModel());
    propertyModelList.add(new ComponentTablePropertyModel());
    propertyModelList.add(new FixedTableCellPropertyModel());
    propertyModelList.add(new StaticValuePropertyModel());
    propertyModelList.add(new LabelValuePropertyModel());
    propertyModelList.add(new FactValuePropertyModel());
    propertyModelList.add(new PeriodValuePropertyModel());
    propertyModelList.add(new CounterValuePropertyModel());
    propertyModelList.add(new FactConditionPropertyModel());
    propertyModelList.add(new FilterPropertyModel());
    propertyModelList.add(new NumberFormatRulePropertyModel());
    propertyModelList.add(new StringFormatRulePropertyModel());
    propertyModelList.add(new DateTimeFormatRulePropertyModel());
    propertyModelList.add(new ContextFormatRulePropertyModel());
    propertyModelList.add(new ContextGroupingRulePropertyModel());
    propertyModelList.add(new LabelSelectionRulePropertyModel());
    propertyModelList.add(new TupleAxisPropertyModel());
    propertyModelList.add(new RelationshipAxisPropertyModel());
    propertyModelList.add(new DimensionAxisPropertyModel());
    propertyModelList.add(new RelationshipConditionPropertyModel());
    propertyModelList.add(new RenderingResourcePropertyModel());
  }

  /* (非 Javadoc)
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    return COLUMN_NAMES.length; 
  }

  /* (非 Javadoc)
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    // With no matched model the table has no rows, so the other cell methods are not asked about
    // rows while curModel is null.
    if (curModel == null) return 0;
    return curModel.getPropertyCount();
  }

  /* (非 Javadoc)
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (columnIndex == 0) {
      return curModel.getPropertyName(rowIndex);
    }
    return curModel.getPropertyValue(object, rowIndex); 
  }
  
  /* (非 Javadoc)
   * @see javax.swing.table.AbstractTableModel#getColumnName(int)
   */
  public String getColumnName(int columnIndex) {
    return COLUMN_NAMES[columnIndex];
  }

  /**
   * 指定したセルが編集可能化を返す。
   * @param rowIndex 行インデックス。
   * @param columnIndex 列インデックス。
   * @return 指定したセルが編集可能ならtrue、それ以外の場合はfalse。
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // Only value cells are edited inline, and only for rows whose property has no edit dialog.
    // Dialog-backed rows go through startCellEditWithDialog instead, so one cell never uses both
    // paths.
    return (columnIndex == 1) && (!curModel.hasEditDialog(rowIndex));
  }
  
  /**
   * ダイアログによるセル編集を開始する。
   * @param parentComponent 親コンポーネント。
   * @param manager プロパティ編集に使用するマネージャ。
   * @param rowIndex 行インデックス。
   * @param columnIndex 列インデックス。 
   */
  public void startCellEditWithDialog(Component parentComponent, RenderingComponentEditorManager manager,
                                      int rowIndex, int columnIndex) {
    // Mirrors the isCellEditable test for dialog rows, so calling this on a name cell or an
    // inline-editable row does nothing.
    if ((columnIndex == 1) && (curModel.hasEditDialog(rowIndex))) {
      curModel.editWithDialog(parentComponent, manager, object, rowIndex);
    }
  }

  /**
   * 指定したセルの値を設定する。
   * @param aValue 設定する値
   * @param rowIndex 編集する行のインデックス。
   * @param columnIndex 編集する列のインデックス。
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (columnIndex == 1) {
      // The model applies the value to the bound object, then the event makes the table re-read
      // just this cell. If the model ignored the input, the stored value is what shows.
      curModel.setPropertyValue(object, rowIndex, aValue);
      fireTableCellUpdated(rowIndex, columnIndex);
    }
  }
  
  /**
   * 表示しているモダルのクリア。
   */
  public void clear() {
    // Only the model is dropped; the bound object stays, and this method fires no table event.
    curModel = null; 
  }
  
  /**
   * 指定したオブジェクトを、表示内容とバインドする。
   * @param object バインド対象のオブジェクト。
   */
  public void setObject(Object object) {
    // The object is stored even when no model accepts it. The search starts from a null model so a
    // previous match cannot carry over.
    this.object = object;
    curModel = null;
    int cnt = propertyModelList.size();
    for (int idx = 0; idx < cnt; idx++) {
      RenderingComponentPropertyModel propertyModel 
          = (RenderingComponentPropertyModel)propertyModelList.get(idx);
      // The first match wins; for example, a Table1DImpl is taken by the first entry and never
      // reaches the resource model at the end.
      if (propertyModel.isSupportedObject(object)) {
        curModel = propertyModel;
        break;
      }
    }
    // Fired even when the same model is chosen again, because both the row count and the values
    // depend on the new object.
    fireTableDataChanged();
  }
}
