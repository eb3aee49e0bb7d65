/*
 * Shows the calculation weight of a row header as right-aligned text. The default renderer first
 * sets the colours and text, and then the text is replaced for sheet header values.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 行ヘッダの計算の重み(weight)を表示するレンダラです。
 */
public class WeightTableCellRenderer extends DefaultTableCellRenderer {

    public WeightTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * 要素宣言の行ヘッダの重みを文字列で返します。重みがない場合は空文字列です。
     */
    public String getStringValue(InstanceSheetHeader sheetHeader) {
        if (sheetHeader instanceof ElementDeclSheetHeader) {
            BigDecimal weight = ((ElementDeclSheetHeader) sheetHeader).getWeight();
            if (weight != null) {
                // The text follows BigDecimal.toString, so a weight of -1 shows as "-1", and a
                // weight with scale 1 keeps it, as in "1.0".
                return weight.toString();
            }
        }
        return "";
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Any other value keeps the text the default renderer already set from it, which is empty
        // for null.
        if (value instanceof InstanceSheetHeader) {
            setText(getStringValue((InstanceSheetHeader) value));
        }
        return this;
    }
}
