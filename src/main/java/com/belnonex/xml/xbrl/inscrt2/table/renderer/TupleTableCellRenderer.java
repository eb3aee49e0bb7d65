/*
 * Shows the label of a cell's element declaration when the cell holds a tuple, and an empty string
 * for any other element. The editor view must be set before the label can be used; until then the
 * declaration's plain name is shown.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * タプルのセルにタプルの要素のラベル(ビューがなければ要素名)を表示するレンダラです。
 */
public class TupleTableCellRenderer extends SheetValueTableCellRenderer {

    private EditorView editorView;

    public void setEditorView(EditorView view) {
        this.editorView = view;
    }

    public String getStringValue(InstanceSheetValue value) {
        // Item cells in the same column get no text, so only tuple rows carry a caption.
        if (!(value.getUserElement() instanceof Tuple)) {
            return "";
        }
        ElementDecl decl = value.getElementDecl();
        return (editorView != null) ? editorView.getLabelString(decl) : decl.getName();
    }
}
