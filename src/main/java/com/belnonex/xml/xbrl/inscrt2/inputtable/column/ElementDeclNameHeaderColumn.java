/*
 * Shows a row element's name in a resizable header column 150 wide. The anonymous renderer and
 * getTransferValue both use getStringValue, so the displayed text and the copied text agree. The
 * editor view and the indentation setting are ignored.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * 行ヘッダの要素の名前(ローカル名)を表示する列です。
 */
public class ElementDeclNameHeaderColumn implements HeaderColumn {

    public static final String NAME = "Name";

    private DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
        // A cell value that is not an InstanceSheetHeader, null included, shows as empty text.
        protected void setValue(Object value) {
            setText(value instanceof InstanceSheetHeader ? getStringValue((InstanceSheetHeader) value) : "");
        }
    };

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(InstanceSheetHeader sheetHeader) {
        // A header whose object is not an ElementDecl gives an empty string instead of a name.
        Object headerObject = sheetHeader.getHeaderObject();
        if (!(headerObject instanceof ElementDecl)) {
            return "";
        }
        ElementDecl decl = (ElementDecl) headerObject;
        return decl.getName();
    }

    public Object getTransferValue(InstanceSheetHeader sheetHeader) {
        return getStringValue(sheetHeader);
    }

    public void setEditorView(EditorView view) {
    }

    public void setIndent(boolean indent) {
        // 常に false
    }

    public int getPreferredWidth() {
        return 150;
    }

    public boolean isFixedWidth() {
        return false;
    }

    /**
     * Equality depends on the class alone, so any two instances of this column are equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }
}
