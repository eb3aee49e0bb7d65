/*
 * Searches the instance table cell by cell for a sheet value whose element declaration matches the
 * search keyword. It compares the keyword against the label from the EditorView when one is set,
 * and against the element name otherwise. find starts just past the current selection, or at the
 * first or last cell when nothing is selected, walks row by row in the direction given by
 * SearchInfo, and selects and scrolls to the first hit. Table columns and sheet columns are
 * translated through the InstanceTableModel. The shared RegexpMatcher keeps the mode set by
 * setUseRegexp, while each isMatch call resets its word and case setting.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** InstanceTableのElementDecl列用の検索器である。 */
public class DimensionalInstanceTableElementDeclSearcher implements TableSearcher {
  
  /** 検索対象テーブル */
  private InstanceTable table;
  /** ラベル文字列を取得するための EditorView */
  private EditorView editorView;
  /** パターンマッチ */
  private RegexpMatcher matcher;

  /** コンストラクタ。
   *  @param table テーブル。
   */
  public DimensionalInstanceTableElementDeclSearcher(InstanceTable table) {
    this.table = table;
    matcher = new RegexpMatcher();
  }
  
  public String getName() {
    return MessageCreator.createMessage("inscrt.labelElement");
  }

  public boolean find(SearchInfo si) {
    InstanceSheet sheet = ((InstanceTableModel)table.getModel()).getSheet();
    if(sheet==null)
      return false;

    int delta;
    if(si.doGoForward()) {
      delta=1;
    } else {
      delta=-1;
    }

    // Despite their names, r0 is the selected row and r1 the selected table column; -1 means
    // nothing is selected.
    int r0 = table.getSelectedRow();
    int r1 = table.getSelectedColumn();

    int row;
    int col;
    if(r0==-1) 
      row = si.doGoForward()?0:table.getRowCount()-1;
    else 
      row = r0;

    if(r1==-1) {
      col = si.doGoForward()?0:sheet.getColumnCount()-1;
    }
    else {
      // The search starts one cell past the selection so a repeated find does not stop on the same
      // hit. Example: the selected table column maps to sheet column 3 and the search goes
      // forward, so col becomes 4; with 4 sheet columns that is out of range, so col wraps to 0
      // and the row advances by one.
      col = getSheetColumnFromTableColumn(r1)+delta;
      if(col<0 || col>=sheet.getColumnCount()) {
        col = si.doGoForward()?0:sheet.getColumnCount()-1;
        row+=delta;
      }
    }

    // Rows and columns are walked in sheet coordinates, and a hit is converted back to a table
    // column before it is selected.
    for(;row>=0 && row<sheet.getRowCount();) {

      //１行ぶん
      for(;col>=0 && col<sheet.getColumnCount();) {

        //１マスぶん
        InstanceSheetValue data = sheet.getValue(row,col);
        if(data!=null && isMatch(si,data.getElementDecl())) {
          int tableCol = table.getInstanceTableModel().getTableColumnFromSheetColumn(col);
          table.setColumnSelectionInterval(tableCol,tableCol);
          table.setRowSelectionInterval(row,row);
          table.scrollRectToVisible(table.getCellRect(row,tableCol,true));
          return true;
        }
          
        col += delta;
      }
      // After a row is exhausted, the next row restarts at its first column (forward) or its last
      // column (backward).
      col = si.doGoForward()?0:sheet.getColumnCount()-1;
      row += delta;
    }

    // If nothing matches, the selection is cleared, so the next find starts again from the first
    // or last cell.
    table.clearSelection();
    return false;
  }

  /** EditorView があればラベルで、なければ要素名で照合する。
   */
  private boolean isMatch(SearchInfo si, ElementDecl ed) {
    // Cells without an element declaration never match.
    if(ed==null)
      return false;

    String inputed = si.getKeyword();

    // パターンマッチ文字列をセットする
    matcher.setWord(inputed);
    matcher.setCaseInsensitive(!si.doMatchCase());

    if(editorView!=null) {
      // とりあえず label で
      String st = this.editorView.getLabelString(ed);
      if(st!=null) {
        // When case is ignored, the label is lowercased and the matcher is also set
        // case-insensitive.
        st = si.doMatchCase()?st:st.toLowerCase();
        if(matcher.matches(st))
          return true;
      }
    } else {
      // 要素名で
      String st = si.doMatchCase()?ed.getName():ed.getName().toLowerCase();
      if(matcher.matches(st))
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

  /** エディタービューをセットする。
   *  @param view エディタービュー。
   */
  public void setEditorView(EditorView view) {
    this.editorView = view;
  }

  private int getSheetColumnFromTableColumn(int col) {
    return table.getInstanceTableModel()
      .getSheetColumnFromTableColumn(col);
  }

  /**
   * Tests only the currently selected cell. With no full selection it uses row 0 and the table
   * column that shows sheet column 0.
   */
  public boolean matchesCurrently(SearchInfo info) {
    InstanceSheet sheet = ((InstanceTableModel)table.getModel()).getSheet();
    if(sheet==null || sheet.getColumnCount()==0) {
      return false;
    } else {
      int r0 = table.getSelectedRow();
      int r1 = table.getSelectedColumn();
      if(r0==-1 || r1==-1) {
        r0 = 0;
        r1 = table.getInstanceTableModel().getTableColumnFromSheetColumn(0);
      }

      int col = getSheetColumnFromTableColumn(r1);

      // A table column that maps to no sheet column (-1) falls back to sheet column 0.
      if(col==-1)
        if(sheet.getColumnCount()<=0) {
          return false;
        } else {
          col = 0;
        }

      InstanceSheetValue data = sheet.getValue(r0,col);
      if(data!=null) {
        return isMatch(info,data.getElementDecl());
      } else {
        return false;
      }
    }
  }

  /**
   * The matcher runs in regular-expression mode when this is true and in wildcard mode otherwise.
   */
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
