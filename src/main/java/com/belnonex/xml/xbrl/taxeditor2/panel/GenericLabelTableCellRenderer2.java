package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.Component;

import javax.swing.JTable;

/**
 * セルレンダラ
 */
public final class GenericLabelTableCellRenderer2 extends XBRLBasicTableCellRenderer {
    private static final long serialVersionUID = 4997964386195264957L;

    /**
     * コンストラクタ
     */
    public GenericLabelTableCellRenderer2() {}

    /**
     * セルレンダラコンポーネントを返します。
     * @param table テーブルオブジェクト
     * @param value 表示するセルの値
     * @param isSelected セルが選択されている場合はtrue
     * @param hasFocus セルにフォーカスがある場合はtrue
     * @param row viewの行
     * @param column viewの列
     * @return セルコンポーネント
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base renderer sets the text first, and the shortening below works on that text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // 名前空間URIを短縮形に変更
        String text = getText();
        if (text != null && text.startsWith("http://")) {
            setText(XWandUtils.getShortName(text));
        } else if (text != null && text.startsWith("(http://") && text.endsWith(")")) {
            // The substring strips the outer parentheses before shortening, and they are added
            // back around the result.
            setText("("+XWandUtils.getShortName(text.substring(1, text.length()-1))+")");
        }

        return this;
    }
}
