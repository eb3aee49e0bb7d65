/*
 * Shows a row element's label in a resizable header column 300 wide. All text, indentation,
 * multi-line and row-height work is delegated to one ElementDeclTableCellRenderer. The view,
 * indent and multi-line setters only forward to that renderer, so they change how later cells are
 * drawn and measured.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.ElementDeclTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableCellRenderer;

/**
 * 行ヘッダの要素をラベル(ビューがなければ要素名)で表示する列です。
 */
public class ElementDeclLabelHeaderColumn implements MultiLineHeaderColumn {

    public static final String NAME = "Label";

    ElementDeclTableCellRenderer renderer = new ElementDeclTableCellRenderer();

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public String getName() {
        return NAME;
    }

    /**
     * インデントを付けずに行ヘッダのラベルを返します。
     */
    public String getStringValue(InstanceSheetHeader sheetHeader) {
        // The false argument keeps indentation out of the text whatever was last passed to
        // setIndent, so the copied label carries no indent.
        return renderer.getStringValue(sheetHeader, false);
    }

    public Object getTransferValue(InstanceSheetHeader sheetHeader) {
        return getStringValue(sheetHeader);
    }

    public void setEditorView(EditorView view) {
        renderer.setEditorView(view);
    }

    public void setIndent(boolean indent) {
        renderer.setIndent(indent);
    }

    public void setMultiLineView(boolean flag) {
        renderer.setMultiLineView(flag);
    }

    /**
     * The height is computed by the renderer from the header and the base row height passed in.
     */
    public int getPreferredRowHeight(InstanceSheetHeader header, int rowHeight) {
        return renderer.getPreferredRowHeight(header, rowHeight);
    }

    public int getPreferredWidth() {
        return 300;
    }

    public boolean isFixedWidth() {
        return false;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }
}
