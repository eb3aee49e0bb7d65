/*
 * Implements Searcher for the schema comparison table. find walks rows from the current selection
 * in the requested direction. In each row it reads the from-side ElementDecl in column 1 and the
 * to-side one in column 2, as the find type allows, and gets labels from the matching EditorView.
 * It selects and scrolls to the first row whose element name, ID or label contains the keyword; if
 * none does, it clears the selection and shows a dialog. The SearchInfo passed in must be a
 * SchemaResultSearchInfo. The editor views must be set before a search reaches a non-null cell on
 * their side.
 */
package com.belnonex.xml.xbrl.tool.diff.util;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.tool.diff.gui.main.schema.JTableSchemaResult;
import com.belnonex.xml.xbrl.tool.diff.gui.main.schema.SchemaResultTableModel;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.util.search.Searcher;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * スキーマ比較結果のテーブルを検索するクラス
 */
public class SchemaResultSearcher implements Searcher {

    /**
     * スキーマ比較の結果リスト
     */
    private JTableSchemaResult table;

    /**
     * Supplies labels for column 1; toEditorView supplies labels for column 2.
     */
    private EditorView fromEditorView;
    private EditorView toEditorView;

    private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();


    public SchemaResultSearcher(JTableSchemaResult table) {
        this.table = table;
    }


    /**
     * 検索文字列を含む行までスクロールする。
     * null行を許容している。通常は許容する必要はない。
     * @param info SearchInfo
     * @return boolean
     */
    public boolean find(SearchInfo info) {

        //検索の方向
        int addValue;
        // Added to the row index on each step: 1 moves down, -1 moves up.
        if (info.doGoForward()) addValue = 1; else addValue = -1;
        
        //選択されている行
        int selectRow = table.getSelectedRow();

        //選択されている行がない場合
        if (selectRow == -1) {
            // With no selection, a forward search starts from -1 so row 0 is checked first; a
            // backward search starts from the row count, so with 5 rows the first row checked is 5
            // + -1 = 4.
            if (info.doGoForward()) {
                //selectRow+addValue==0となるようにする
                selectRow = 0-1;
            }
            else {
                //selectRow+addValueが最終行となるようにする
                selectRow = table.getRowCount();
            }
        }

        //テーブルモデルを取得
        SchemaResultTableModel tableModel = ((SchemaResultTableModel)table.getModel());

        //検索対象
        int index = ((SchemaResultSearchInfo)info).getFindType();

        //選択されている行の次(前)の行から検索
        for(int sRow = selectRow+addValue; sRow >= 0 && sRow < tableModel.getRowCount(); sRow = sRow+addValue) {

            //左がＯＫ または 左右がＯＫ
            if (index == SchemaResultSearchInfo.FIND_TYPE_BOTH || index == SchemaResultSearchInfo.FIND_TYPE_FROM) {
                //左の ElementDeclを取得
                ElementDecl elemDecl = (ElementDecl)tableModel.getValueAt(sRow, 1);
                //Label情報を取得
                if (elemDecl != null) {
                    // In both-sides mode the from side is checked before the to side, and a match
                    // on either side selects the whole row.
                    String strLabel = fromEditorView.getLabelString(elemDecl);

                    //マッチしたか
                    if (isMatch(info, elemDecl, strLabel)) {
                        //マッチした行を選択状態にする
                        table.setRowSelectionInterval(sRow, sRow);
                        // The search starts one row past the selection, so calling find again
                        // moves on to the next match instead of finding the same row.
                        table.scrollRectToVisible(table.getCellRect(sRow, 0, true));
                        return true;
                    }
                }
            }
            //右がＯＫ または 左右がＯＫ
            if (index == SchemaResultSearchInfo.FIND_TYPE_BOTH || index == SchemaResultSearchInfo.FIND_TYPE_TO) {
                //右の ElementDeclを取得
                ElementDecl elemDecl = (ElementDecl)tableModel.getValueAt(sRow, 2);
                //Label情報を取得
                if (elemDecl != null) {
                    // Throws if toEditorView was never set and this cell is non-null.
                    String strLabel = toEditorView.getLabelString(elemDecl);

                    //マッチしたか
                    if (isMatch(info, elemDecl, strLabel)) {
                        //マッチした行を選択状態にする
                        table.setRowSelectionInterval(sRow, sRow);
                        table.scrollRectToVisible(table.getCellRect(sRow, 0, true));
                        return true;
                    }
                }

            }
        }
        //何もマッチしなかった場合
        table.clearSelection();

        //マッチした文字列なし
        JOptionPane.showMessageDialog(table, m_res.getString("KEYM009008"), m_res.getString("KEYM009009"), JOptionPane.INFORMATION_MESSAGE);

        // Reached when the loop runs past either end of the table; the search does not wrap
        // around.
        return false;
    }

    /**
     * 検索情報とマッチしているかを調べる
     * @param info SearchInfo
     * @param elemDecl ElementDecl
     * @param strLabel String
     * @return boolean
     */
    private boolean isMatch(SearchInfo info, ElementDecl elemDecl, String strLabel) {

        // Throws ClassCastException if a plain SearchInfo is passed.
        SchemaResultSearchInfo searchInfo = (SchemaResultSearchInfo)info;

        //Keyword
        String strKeyword = info.getKeyword();
        //大文字小文字の区別
        strKeyword = info.doMatchCase() ? strKeyword : strKeyword.toLowerCase();

        //ＷＯＲＤ
        String strChekValue = null;

        //---エレメント名----------------------------------------------------------------------
        if (searchInfo.isSearchOptionName()) {
            //'対象名'の比較===================================================================
            //エレメント名を取得
            strChekValue = elemDecl.getName();

            // A null name skips this check and the ID is tried next.
            if (strChekValue != null) {
                //大文字小文字の区別
                strChekValue = info.doMatchCase() ? strChekValue : strChekValue.toLowerCase();
                // For a case-insensitive search both sides are lowercased: keyword "Cash" against
                // name "CashAndDeposits" compares "cash" with "cashanddeposits" and matches. An
                // empty keyword matches any non-null field, since indexOf("") is 0.
                if (strChekValue.indexOf(strKeyword) >= 0) return true;
            }
         }
         //-------------------------------------------------------------------------------------

        //---エレメントID----------------------------------------------------------------------
        if (searchInfo.isSearchOptionId()) {
            //'ID'の比較=======================================================================
            //エレメントIDを取得
            strChekValue = elemDecl.getId();

            if (strChekValue != null) {
                //大文字小文字の区別
                strChekValue = info.doMatchCase() ? strChekValue : strChekValue.toLowerCase();
                // Tested only when the name check is off or did not match; the first field that
                // matches ends the search.
                if (strChekValue.indexOf(strKeyword) >= 0) return true;
            }
         }
         //-------------------------------------------------------------------------------------

        //---Label値---------------------------------------------------------------------------
        if (searchInfo.isSearchOptionLabel() && strLabel != null) {
            //大文字小文字の区別
            strLabel = info.doMatchCase() ? strLabel : strLabel.toLowerCase();
            // The label is skipped when strLabel is null, as in matchesCurrently, so only the name
            // and ID can match there.
            if (strLabel.indexOf(strKeyword) >= 0) return true;
        }
        //-------------------------------------------------------------------------------------

        return false;
    }


    /**
     * getFromEditorView
     * @return EditorView
     */
    public EditorView getFromEditorView() {
        return fromEditorView;
    }

    /**
     * getEditorView
     * @return EditorView
     */
    public EditorView getEditorView() {
        // Returns the to-side view that setToEditorView stored.
        return toEditorView;
    }


    /**
     * setFromEditorView
     *
     * @param editorView EditorView
     */
    public void setFromEditorView(EditorView editorView) {
        this.fromEditorView = editorView;
    }

    /**
     * setToEditorView
     *
     * @param editorView EditorView
     */
    public void setToEditorView(EditorView editorView) {
       this.toEditorView = editorView;
    }



    /**
     * matchesCurrently 現在選択されている箇所に検索文字列がマッチしているかを返します
     * @param info SearchInfo
     * @return boolean
     */
    public boolean matchesCurrently(SearchInfo info) {
        SchemaResultTableModel tableMdel = ((SchemaResultTableModel)table.getModel());
        // The cast passes null through, so a table without a model reports no match.
        if (tableMdel == null)  return false;

        //選択されている位置を取得
        int select_index_row = table.getSelectedRow();
        int select_index_col = table.getSelectedColumn();

        // Both a row and a column must be selected, but the column index is not used further.
        if(select_index_row != -1 && select_index_col != -1) {
            //エレメントを取得
            ElementDecl elemDecl = (ElementDecl)tableMdel.getValueAt(select_index_row, 1);

            //マッチしたか
            return elemDecl != null && isMatch(info, elemDecl, null);
        }
        // Reached when the table has no row or no column selected.
        return false;
    }
}
