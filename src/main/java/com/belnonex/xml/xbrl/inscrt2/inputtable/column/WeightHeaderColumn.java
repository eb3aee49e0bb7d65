/*
 * Supplies a header column that shows the weight of a header row through WeightTableCellRenderer.
 * Only element-declaration headers give a weight as their transfer value. The column keeps no
 * editor view and never indents. It has a fixed preferred width of 50.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.WeightTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableCellRenderer;

public class WeightHeaderColumn implements HeaderColumn {
    public static final String NAME = "Weight";

    WeightTableCellRenderer renderer = new WeightTableCellRenderer();

    public WeightHeaderColumn() {
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(InstanceSheetHeader sheetHeader) {
        return renderer.getStringValue(sheetHeader);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }

    /**
     * Headers of any other kind yield null, so copying their weight cell gives nothing.
     */
    public Object getTransferValue(InstanceSheetHeader sheetHeader) {
        if (sheetHeader instanceof ElementDeclSheetHeader) {
            ElementDeclSheetHeader decl = (ElementDeclSheetHeader) sheetHeader;
            return decl.getWeight();
        }
        else {
            return null;
        }
    }

    /**
     * The view is neither stored nor forwarded, so getEditorView always returns null.
     */
    public void setEditorView(EditorView view) {
    }

    public EditorView getEditorView() {
        return null;
    }

    public boolean isIndent() {
        return false;
    }

    /**
     * The argument is ignored, so isIndent stays false.
     */
    public void setIndent(boolean indent) {
        // 常に false
    }

    public int getPreferredWidth() {
        return 50;
    }

    /**
     * Fixed width means the column keeps its preferred 50 and is not resized like the other
     * columns.
     */
    public boolean isFixedWidth() {
        return true;
    }
}
