/*
 * A table of the references of one element declaration, drawn from a taxonomy set and narrowed by
 * link role, reference role and language; every getter and setter is forwarded to the table's
 * model. Column 2 holds the part value: a custom renderer paints it blue when it passes the URL
 * check, and isURLPartValue applies the same check. After normal painting, paintComponent overlays
 * a translucent outline around each reference's row range reported by the model, checking only
 * rows near the visible area.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Reference の一覧表です。
 */
public class ReferenceTable extends JTable {

    /**
     * 範囲内のハイライト色です。
     */
    private final static Color highlightColor = Color.blue;
    /**
     * 参照テーブルのモデルです。
     */
    private ReferenceTableModel model;

    /**
     * URL として解析しない値を含む文字列です。
     */
    private final static char[] excludedChars = {
    };

    /**
     * URL として解析しない値で始まる文字列です。
     */
    private final static String[] excludedPrefixes = {
    "-", "/",
    };

    /**
     * ユーザ宣言要素に対する Reference の一覧表を構築します。
     */
    public ReferenceTable() {
        model = new ReferenceTableModel();

        setModel(model);
        // セルレンダラを設定
        TableColumnModel cm = getColumnModel();
        // Column 2 is the part value column that getPartValue also reads.
        cm.getColumn(2).setCellRenderer(new ReferenceValueCellRenderer());
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * 要素宣言を取得します。
     *
     * @return 要素宣言
     */
    public ElementDecl getElementDecl() {
        return model.getElementDecl();
    }

    /**
     * Reference を収集する対象の分類体系集合を取得します。
     *
     * @return 分類体系集合
     */
    public TaxonomySet getTaxonomySet() {
        return model.getTaxonomySet();
    }

    /**
     * 現在の要素宣言を設定します。
     *
     * @param elem 要素宣言
     */
    public void setElementDecl(ElementDecl elem) {
        model.setElementDecl(elem);
    }

    /**
     * 分類体系集合を設定します。
     *
     * @param track 分類体系集合
     */
    public void setTaxonomySet(TaxonomySet track) {
        model.setTaxonomySet(track);
    }

    /**
     * リンクロールを取得します。
     *
     * @return ロール URI
     */
    public String getLinkRole() {
        return model.getLinkRole();
    }

    /**
     * リファレンスロールを取得します。
     *
     * @return ロール URI
     */
    public String getReferenceRole() {
        return model.getReferenceRole();
    }

    /**
     * 言語を取得します。
     *
     * @return 言語文字列
     */
    public String getLanguage() {
        return model.getLanguage();
    }

    /**
     * リンクロールを設定します。
     *
     * @param roleUri リンクロール
     */
    public void setLinkRole(String roleUri) {
        model.setLinkRole(roleUri);
    }

    /**
     * リファレンスロールを設定します。
     *
     * @param roleUri リファレンスロール
     */
    public void setReferenceRole(String roleUri) {
        model.setReferenceRole(roleUri);
    }

    /**
     * 言語を設定します。
     *
     * @param lang 言語文字列
     */
    public void setLanguage(String lang) {
        model.setLanguage(lang);
    }

    /**
     * リンクロール、リファレンスロール、言語を設定します。
     *
     * @param linkRole リンクロール
     * @param refRole リファレンスロール
     * @param lang 言語
     */
    public void setRoleAndLanguage(String linkRole, String refRole, String lang) {
        model.setRoleAndLanguage(linkRole, refRole, lang);
    }

    /**
     * Reference パートの値を返します。
     *
     * @param row 表行
     * @return Reference パートの値
     */
    public String getPartValue(int row) {
        // Reads the view's column 2, so it relies on the columns staying in model order;
        // reordering is turned off in the constructor.
        return (String) getValueAt(row, 2);
    }

    /**
     * 指定位置の値が URL かどうかを判定します。
     *
     * @param row 表行
     * @return URL の場合に true
     */
    public boolean isURLPartValue(int row) {
        return isValidUrl(getPartValue(row));
    }

    /**
     * 有効な URL 文字列かを判定します。
     *
     * @param value 文字列
     * @return 有効な URL 文字列の場合に true
     */
    private boolean isValidUrl(String value) {
        if (value != null) {
            try {
                // Trims and escapes before validation; if escaping throws, the original untrimmed
                // value is checked as it is.
                value = URIUtils.toEscapedURIString(value.trim());
            } catch (IOException e) {
            }
            if (URIUtils.isValidURI(value) && isAllowedUrl(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * URL として許容される可能性の高い文字列かを判定します。
     *
     * @param value 文字列
     * @return URL として許容される場合に true
     */
    private boolean isAllowedUrl(String value) {
        // http, https, file スキーマのみ有効
        if (!value.startsWith("http://") && !value.startsWith("https://")
                && !value.startsWith("file:/")) {
            return false;
        }

        // 除外文字列に該当するものがあれば無効
        for (int i = 0; i < excludedChars.length; i++) {
            if (value.indexOf(excludedChars[i]) >= 0) {
                return false;
            }
        }

        // 除外文字列に該当するものがあれば無効
        for (int i = 0; i < excludedPrefixes.length; i++) {
            if (value.startsWith(excludedPrefixes[i])) {
                return false;
            }
        }

        return true;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        final Graphics2D g2d = (Graphics2D) g;

        g2d.getComposite();

        // transparency を設定
        final AlphaComposite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                .3f);
        g2d.setComposite(c);
        g2d.setStroke(new BasicStroke(1f));
        g2d.setColor(highlightColor);
        // Defaults cover the whole table when there is no visible rectangle.
        int minIndex = 0;
        int maxIndex = getRowCount();
        Rectangle rect = getVisibleRect();
        if (rect != null) {
            Point p = new Point(rect.x, rect.y);
            int index = rowAtPoint(p);
            // Starts one row above the first visible row and, because the bound is exclusive,
            // stops one row below the last visible row; e.g. visible rows 10 to 19 give rows 9 to
            // 20 to check.
            minIndex = index > 0 ? index - 1 : index;
            p.y += rect.height; // row の範囲外まで取ってくる場合がある
            index = rowAtPoint(p);
            // When the bottom edge lies below the last row, rowAtPoint returns -1 and every
            // remaining row is checked.
            maxIndex = index == -1 ? getRowCount() : Math.min(getRowCount(),
                    index + 2);
        }
        drawReferenceRanges(g2d, minIndex, maxIndex);
    }

    private void drawReferenceRanges(Graphics2D g2d, int minIndex, int maxIndex) {
        // Each row index asks the model for a range; a null result means no outline starts from
        // that row.
        for (int i = minIndex; i < maxIndex; i++) {
            ReferenceTableModel.Range range = model.getReferenceRange(i);
            if (range != null) {
                Rectangle startRect = getCellRect(range.startRow, 0, true);
                Rectangle endRect = getCellRect(range.endRow, getColumnCount() - 1,
                        true);
                int x = startRect.x;
                int y = startRect.y;
                // The width spans from the start cell's left edge to the right edge of the end
                // row's last cell, minus 1 because drawRect covers w + 1 pixels; e.g. start x 0
                // and an end cell at x 200 with width 100 give w 299.
                int w = endRect.x - startRect.x + endRect.width - 1;
                int h = endRect.y - startRect.y + endRect.height - 1;

                g2d.drawRect(x, y, w, h);
                // Jumps past the range just drawn; with the loop's increment the next check is at
                // endRow + 1, e.g. a range of rows 3 to 5 continues at row 6.
                i = range.endRow;
            }
        }
    }

    private class ReferenceValueCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(
                javax.swing.JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // The super call sets the text and default colours; the foreground is then overridden,
            // and blue for a URL value takes precedence over the selection colour.
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            if (!isSelected) {
                setForeground(Color.black);
            } else {
                setForeground(Color.white);
            }

            if (value instanceof String) {
                String uri = (String) value;
                if (isValidUrl(uri)) {
                    setForeground(Color.blue);
                }
            }

            return this;
        }
    }
}
