/*
 * Searches the displayed string of each table cell for the keyword, walking table columns directly
 * rather than sheet columns. Only value columns and dimension-component columns are examined, and
 * all other columns are skipped. For value columns the Item behind the cell is also looked up
 * through the sheet, and its specified value is tried before the displayed string. Selection
 * handling follows the same order as the element-declaration searcher: start one cell past the
 * selection, wrap at row ends, select and scroll on a hit, and clear the selection on a miss. The
 * RegexpMatcher keeps its mode between calls, while its word and case setting are reset on every
 * match.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentInstanceElementColumn;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/** InstanceTable 用の「値」の検索器である。 */
public class DimensionalInstanceTableValueSearcher implements TableSearcher {

  /** 検索対象テーブル */
  private InstanceTable table;
  /** ラベル文字列を取得するための EditorView */
  private EditorView editorView;
  /** パターンマッチ */
  private RegexpMatcher matcher;

  /** コンストラクタ。
   *  @param table テーブル。
   */
  public DimensionalInstanceTableValueSearcher(InstanceTable table) {
    this.table = table;
    matcher = new RegexpMatcher();
  }

  public String getName() {
    return MessageCreator.createMessage("inscrt.labelValue");
  }

  public boolean find(SearchInfo si) {
    InstanceTableModel model = (InstanceTableModel)table.getModel();
    if(model==null)
      return false;

    int colCount = model.getColumnCount();
    int rowCount = model.getRowCount();

    int delta;
    if(si.doGoForward()) {
      delta=1;
    } else {
      delta=-1;
    }

    int r0 = table.getSelectedRow();
    int r1 = table.getSelectedColumn();

    int row;
    int col;
    if(r0==-1)
      row = si.doGoForward()?0:table.getRowCount()-1;
    else
      row = r0;

    if(r1==-1) {
      col = si.doGoForward()?0:colCount-1;
    }
    else {
      // r1 is a table column here and is used as is, with no translation to a sheet column.
      // Example: going backward from column 0 gives -1, so col wraps to the last column and the
      // row moves up by one.
      col = r1+delta;
      if(col<0 || col>=colCount) {
        col = si.doGoForward()?0:colCount-1;
        row+=delta;
      }
    }

    for(;row>=0 && row<rowCount;) {

      //１行ぶん
      for(;col>=0 && col<colCount;) {
        //１マスぶん
        String value = model.getValueAsString(row,col);
        Item item = null;
        InstanceElementColumn iec = model.getInstanceElementColumn(col);

        // A column counts as a value column either by type or by the name Value.
        if(iec instanceof ValueColumn || "Value".equals(iec.getName())){
          int sc = model.getSheetColumnFromTableColumn(col);
          // A negative sheet column means the table column has no sheet counterpart, so only the
          // displayed string is tested.
          if(sc>=0){
            UserElement ue = model.getSheet().getValue(row,sc).getUserElement();
            if(ue instanceof Item){
              item = (Item)ue;
            }
          }
        } else if(iec instanceof DimensionComponentInstanceElementColumn){
          // 表示文字列だけで照合する
        } else {
          // The column is advanced before continue because the increment at the bottom of the loop
          // is skipped.
          col += delta;
          continue;
        }

        if(isMatch(si,item,value)){
          // Selection uses the table column directly, since col never left table coordinates.
          table.setColumnSelectionInterval(col,col);
          table.setRowSelectionInterval(row,row);
          table.scrollRectToVisible(table.getCellRect(row,col,true));
          return true;
        }

        // 右の列へ
        col += delta;
      }

      // 次の行へ
      col = si.doGoForward()?0:colCount-1;
      row += delta;
    }

    // A miss clears the selection, so the next search begins from the first or last cell.
    table.clearSelection();
    return false;
  }

  /**
   * @param item Item may be null.
   */
  private boolean isMatch(SearchInfo si, Item item, String value){
    String inputed = si.getKeyword();

    // 検索ワードをセット
    matcher.setWord(inputed);
    matcher.setCaseInsensitive(!si.doMatchCase());

    // A cell matches if either the Item's specified value or the displayed string matches; a null
    // item or a null value is simply not tried.
    if(item!=null){
      String sValue = item.getSpecifiedValue();
      if(sValue!=null){
        if(matcher.matches(sValue))
          return true;
      }
    }
    if(value!=null){
      if(matcher.matches(value))
        return true;
    }
    return false;
  }


  /** エディタービューを返す。
   *  @return エディタービュー。
   */
  public EditorView getEditorView() {
    return this.editorView;
  }

  public void setEditorView(EditorView view) {
    this.editorView = view;
  }

  private int getSheetColumnFromTableColumn(int col) {
    return table.getInstanceTableModel()
      .getSheetColumnFromTableColumn(col);
  }

  private int getTableColumnFromSheetColumn(int col) {
    return table.getInstanceTableModel()
      .getTableColumnFromSheetColumn(col);
  }

  public boolean matchesCurrently(SearchInfo info) {
    InstanceTableModel model = (InstanceTableModel)table.getModel();
    if(model==null)
      return false;

    int r0 = table.getSelectedRow();
    int c0 = table.getSelectedColumn();

    int row;
    int col;
    // With no full selection, the cell at row 0, column 0 is tested.
    if(r0==-1 || c0==-1) {
      col = 0;
      row = 0;
    } else {
      col = c0;
      row = r0;
    }

    //１マスぶん
    String value = model.getValueAsString(row,col);
    Item item = null;
    InstanceElementColumn iec = model.getInstanceElementColumn(col);

    // Only a ValueColumn instance qualifies here; any other column type apart from
    // dimension-component columns returns false.
    if(iec instanceof ValueColumn){
      int sc = model.getSheetColumnFromTableColumn(col);
      if(sc>=0){
        UserElement ue = model.getSheet().getValue(row,sc).getUserElement();
        if(ue instanceof Item) {
          item = (Item)ue;
        }
      }
    } else if(iec instanceof DimensionComponentInstanceElementColumn){
      // 表示文字列だけで照合する
    } else return false;
    if(isMatch(info,item,value)) {
      return true;
    }
    return false;
  }

  public boolean isUseRegexp() {
    return matcher.getMode()==RegexpMatcher.MODE_REGEXP;
  }

  public void setUseRegexp(boolean b) {
    if(b) {
      matcher.setMode(RegexpMatcher.MODE_REGEXP);
    } else {
      matcher.setMode(RegexpMatcher.MODE_WILDCARD);
    }
  }

}
