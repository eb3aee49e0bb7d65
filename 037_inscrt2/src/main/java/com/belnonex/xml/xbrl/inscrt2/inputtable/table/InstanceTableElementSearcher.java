/*
 * Searches the rows of an instance table for element-declaration rows whose shown label, or the
 * element name when no editor is set, matches a keyword, and moves the table selection to the hit.
 * find walks rows from the current selection in the requested direction. matchesCurrently tests
 * only the selected row. Both go through matchesHeader, which reconfigures one shared
 * RegexpMatcher on every call, so the editor view and regexp mode set beforehand govern each
 * search.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * インスタンステーブルに表示される要素のラベルを検索するクラスです。
 */
public class InstanceTableElementSearcher implements TableSearcher {
    /**
     * インスタンステーブル
     */
    private InstanceTable table;

    private EditorView editorView;

    /**
     * Shared by every search. Its keyword and case flag are overwritten for each header, while its
     * mode stays as setUseRegexp left it.
     */
    private RegexpMatcher matcher;

    /**
     * インスタンステーブルを渡して初期化します。
     */
    public InstanceTableElementSearcher(InstanceTable table) {
        this.table = table;
        matcher = new RegexpMatcher();
    }

    public String getName() {
        return MessageCreator.createMessage("inscrt.labelElement");
    }

    /**
     * 指定されたSearchInfoに基づき、表示される要素を検索して、一致していた場合テーブルの
     * その要素をハイライトさせます。
     * @param info SearchInfo
     * @return 一致していた場合true
     */
    public boolean find(SearchInfo info) {
        // With no sheet loaded there is nothing to search, so the selection is left as it is.
        HeaderInstanceSheet sheet = (HeaderInstanceSheet) ((InstanceTableModel) table.getModel()).getSheet();
        if (sheet == null) return false;

        //検索を行う向きを算出する
        int direction = info.doGoForward() ? 1 : -1;

        //選択されているセルを取得する
        int currentRow = table.getSelectedRow();
        //もし選択されているセルがなかった場合は
        if (currentRow == -1) {
            //順方向の検索の場合
            if (info.doGoForward()) {
                //一番上の行から
                currentRow = 0;
            } else {
                //一番下の行から
                currentRow = table.getRowCount() - 1;
            }
        } else {//もし選択されていたセルがあった場合は
            // Starting one row past the selection keeps the current hit from being found again.
            // There is no wrap-around: with 10 rows and row 9 selected, a forward search starts at
            // 10, the loop never runs, and the selection is cleared.
            currentRow += direction;
        }

        for (int i = currentRow; i >= 0 && i < table.getRowCount(); i += direction) {
            InstanceSheetHeader header = sheet.getRowHeader(i);
            //要素属性ヘッダーの場合
            if (header instanceof ElementDeclSheetHeader) {
                if (matchesHeader(info, (ElementDeclSheetHeader) header)) {
                    //見つかった要素属性ヘッダーのセルを選択し、可視範囲に持ってくる
                    table.setColumnSelectionInterval(0, 0);
                    table.setRowSelectionInterval(i, i);
                    // Column 0 of the hit row is brought into view.
                    table.scrollRectToVisible(table.getCellRect(i, 0, true));
                    return true;
                }
            }
        }
        //見つからなかったので選択範囲をクリアする
        table.clearSelection();
        return false;
    }

    /**
     * With an editor view, the text matched is the label from the editor, using the row's
     * preferred label role when it has one; without one it is the element's own name. When case is
     * not to be matched, the text is lowercased and the matcher is also set case-insensitive.
     */
    private boolean matchesHeader(SearchInfo info, ElementDeclSheetHeader header) {
        ElementDecl decl = header.getElmentDecl();
        String word = info.getKeyword();
        matcher.setWord(word);
        matcher.setCaseInsensitive(!info.doMatchCase());
        //もしラベルリンクベースが適用されている場合
        if (editorView != null) {
            String preferredLabel = header.getPreferredLabel();
            String label;
            //優先ラベルが指定されていない場合
            if (preferredLabel == null) {
                label = editorView.getLabelString(decl);
            } else {
                label = editorView.getLabelString(decl, preferredLabel);
            }
            // A declaration with no label never matches, and its name is not tried instead.
            if (label == null) return false;

            //大文字小文字の区別の有り無しで対象文字列を加工する
            String comparedName = info.doMatchCase() ? label : label.toLowerCase();
            if (matcher.matches(comparedName)) return true;
        } else {
            String comparedName = info.doMatchCase() ? decl.getName() : decl.getName().toLowerCase();
            if (matcher.matches(comparedName)) return true;
        }
        return false;
    }

    /**
     * 要素名の代わりに要素のラベルで検索を行う場合に、ラベルリンクベースを取得するため
     * に使用するエディターを取得します。
     */
    public EditorView getEditorView() {
        return editorView;
    }

    /**
     * エディターを設定します。
     * @param editorView エディター
     */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

    /**
     * Does not move the selection. Returns false when nothing is selected or the row is not an
     * element row.
     */
    public boolean matchesCurrently(SearchInfo info) {
        HeaderInstanceSheet sheet = (HeaderInstanceSheet) ((InstanceTableModel) table.getModel()).getSheet();
        if (sheet == null) return false;

        //選択されているセルを取得する
        int currentRow = table.getSelectedRow();
        //もし選択されているセルがなかった場合は
        if (currentRow == -1) {
            return false;
        } else {
            InstanceSheetHeader header = sheet.getRowHeader(currentRow);
            if (header instanceof ElementDeclSheetHeader) {
                return matchesHeader(info, (ElementDeclSheetHeader) header);
            }
        }
        return false;
    }

    public boolean isUseRegexp() {
        // Mode 2 is the one this class reports as regexp search; setUseRegexp writes 2 or 1.
        return matcher.getMode() == 2;
    }

    public void setUseRegexp(boolean use) {
        if (use) {
            matcher.setMode(2);
        } else {
            matcher.setMode(1);
        }
    }
}
