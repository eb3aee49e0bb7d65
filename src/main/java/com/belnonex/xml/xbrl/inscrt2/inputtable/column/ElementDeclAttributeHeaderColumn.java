/*
 * Shows a row element's balance and period type in a header column of fixed width 40. The separate
 * renderer draws the icons, while getStringValue builds the text that is copied.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.ElementDeclAttributeTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.table.TableCellRenderer;

/**
 * 行ヘッダの要素の貸借区分(balance)と期間種別(periodType)をアイコンで表示する列です。
 */
public class ElementDeclAttributeHeaderColumn implements HeaderColumn {

    public static final String NAME = "Attribute";

    ElementDeclAttributeTableCellRenderer renderer = new ElementDeclAttributeTableCellRenderer();

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public String getName() {
        return NAME;
    }

    /**
     * 「balance, periodType」の形で返します。属性のない要素は空文字列です。
     */
    public String getStringValue(InstanceSheetHeader sheetHeader) {
        // Only an ElementDecl header has these attributes, so any other header object gives an
        // empty string.
        Object headerObject = sheetHeader.getHeaderObject();
        if (!(headerObject instanceof ElementDecl)) {
            return "";
        }
        ElementDecl decl = (ElementDecl) headerObject;
        StringBuffer buf = new StringBuffer();
        if (decl.getBalance() != null) {
            buf.append(decl.getBalance());
        }
        if (decl.getPeriodType() != null) {
            // The separator is added only when balance text comes before it. Balance "credit" with
            // period type "duration" gives "credit, duration", while a null balance gives just
            // "duration", with no leading comma.
            if (buf.length() > 0) {
                buf.append(", ");
            }
            buf.append(decl.getPeriodType());
        }
        return buf.toString();
    }

    public Object getTransferValue(InstanceSheetHeader sheetHeader) {
        return getStringValue(sheetHeader);
    }

    public void setEditorView(EditorView view) {
    }

    /**
     * Indentation has no effect on this column, so the call is ignored.
     */
    public void setIndent(boolean indent) {
        // 常に false
    }

    public int getPreferredWidth() {
        return 40;
    }

    public boolean isFixedWidth() {
        return true;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }
}
