/*
 * Draws a sheet cell's calculated value, right-aligned, formatted by a value handler that comes
 * from the InstanceTable's manager or, for other tables, the default NumericValueHandler. A
 * NumericItem that is not nil and has both a specified and a calculated value gets validity
 * colouring; when several calculation link roles exist, an HTML tooltip table lists each role and
 * value, with error rows in red. Depending on calcValueViewType, the cell then shows either the
 * shared panel of label pairs built by the layout strategy or a single text value.
 * getPreferredRowHeight uses the view type and the role count to size the row for that panel.
 * Cells with no usable value show a centred "-".
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.table.value.NumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CalculatedValueTableCellRenderer extends SheetValueTableCellRenderer implements
        TableCellRenderer {

    /**
     * テーブルから値を取り出して、対応するハンドラーが取得できなかった場合に使用される標準ハンドラー。
     */
    ValueHandler defaultHandler = new NumericValueHandler();

    /**
     * Labels reused across renders; each render rewinds the pool through layoutStrategy.clear.
     */
    LabelPool labelPool = new LabelPool();

    /**
     * 複数の計算結果の値をセルに描画するためのレイアウトストラテジー。
     */
    LayoutStrategy layoutStrategy;

    /**
     * 0 never uses the panel; 1 uses it when some role has a calculation error; 2 uses it whenever
     * several calculated values exist.
     */
    int calcValueViewType = 0;

    public CalculatedValueTableCellRenderer() {
        layoutStrategy = new VerticalLayoutStrategy();
    }

    public Component getTableCellRendererComponent(JTable _table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        // The superclass sets up the label first; alignment and colours are then overridden for
        // calculated values.
        super.getTableCellRendererComponent(_table, value, isSelected, hasFocus, row, column);
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setOpaque(true);

        // Cells that are neither selected nor focused use the calculated-value foreground on
        // white; otherwise the table's selection colours apply.
        if (!isSelected && !hasFocus) {
            setForeground(InstanceCreatorConstants.FGCOLOR_CALC_VALUE);
            setBackground(Color.white);
        } else {
            this.setBackground(_table.getSelectionBackground());
            this.setForeground(_table.getSelectionForeground());
        }

        // サポートされている値は、InstanceSheetValueとUserElementのみ
        UserElement ele = null;
        InstanceSheetValue isvalue = null;
        if (value instanceof InstanceSheetValue) {
            isvalue = (InstanceSheetValue) value;
            ele = isvalue.getUserElement();
        } else if (value instanceof UserElement) {
            // A plain UserElement has no calculated value, so it is drawn as empty.
            applyEmptyStyle(isSelected, hasFocus);
            return this;
        } else {
            if (!isSelected && !hasFocus) {
                setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
                setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
            }
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setTextWithTooltip("-");
            return this;
        }

        // 値のハンドラを取得
        ValueHandler valueHandler = defaultHandler;
        if (_table instanceof InstanceTable) {
            valueHandler = ((InstanceTable) _table).getValueHandlerManager().getValueHandler(
                    isvalue);
        }

        // A non-numeric or nil element goes to the final branch, which shows the calculated value
        // without validity colouring.
        if (ele instanceof NumericItem && !ele.isNil()) {
            NumericItem ni = (NumericItem) ele;
            // With no specified input value, the cell shows "-" even if a calculated value exists.
            if (ni.getSpecifiedValue() == null) {
                applyEmptyStyle(isSelected, hasFocus);
                return this;
            }
            if (isvalue.getCalculatedValue() == null) {
                applyEmptyStyle(isSelected, hasFocus);
                return this;
            }

            // The column width becomes each label's preferred width.
            int columnWidth = _table.getColumnModel().getColumn(column).getWidth();
            // Must run before addRow so that the panel is emptied and the pool index rewound;
            // otherwise labels from the last render would pile up.
            layoutStrategy.clear();
            layoutStrategy.setForeground2(this.getForeground());
            layoutStrategy.setBackground2(this.getBackground());
            // In a selected cell, the labels take the selection colours captured just above
            // instead of validity colours.
            layoutStrategy.setInverted(isSelected);
            boolean validValue = true;
            if (isvalue.hasMultipleCalculatedValue()) {
                StringBuffer tooltipBuf = new StringBuffer();
                tooltipBuf.append("<html><body><table border=\"1\">");
                tooltipBuf.append("<th>Role</th><th>Value</th>");
                // Each role adds one tooltip row and two panel labels, the role and its value.
                for (Iterator i = isvalue.getCalculationLinkRoles(); i.hasNext();) {
                    tooltipBuf.append("<tr><td>");
                    String r = (String) i.next();
                    tooltipBuf.append("<font color=\"#0000ff\">");
                    tooltipBuf.append(r);
                    tooltipBuf.append("</font>");
                    tooltipBuf.append("</td><td>");
                    NumericValue nv = isvalue.getCalculatedValue(r);
                    tooltipBuf.append("<div align=\"right\">");
                    String calcValueStr = valueHandler.getCalculatedStringValue(nv);
                    boolean isValid = true;
                    // 計算結果が存在し、かつ計算エラーが存在すればエラー
                    if ((nv != null) && isvalue.hasCalculationError(r)) {
                        validValue = false;
                        isValid = false;
                        tooltipBuf.append("<font color=\"#ff0000\" >");
                        tooltipBuf.append(calcValueStr);
                        tooltipBuf.append("</font>");
                    } else {
                        tooltipBuf.append(calcValueStr);
                    }

                    layoutStrategy.addRow(r, calcValueStr, columnWidth, isValid);

                    tooltipBuf.append("</div></td></tr>");
                }
                tooltipBuf.append("</table></body></html>");

                // Example: with type 1 and one role in error, the panel with the tooltip is
                // returned; with no errors, the label shows the overall value and the tooltip.
                if (calcValueViewType == 2 || (!validValue && calcValueViewType == 1)) {

                    // The panel is shared across cells, and MyPanel copies the tooltip onto every
                    // label it holds.
                    JComponent c = layoutStrategy.getPanel();
                    c.setToolTipText(tooltipBuf.toString());
                    return c;
                } else {
                    // The text shows the value from the no-argument getCalculatedValue, not a
                    // per-role value.
                    this.setText(valueHandler.getCalculatedStringValue(isvalue.getCalculatedValue()));
                    this.setToolTipText(tooltipBuf.toString());
                }
            } else {
                // 計算エラーがなければ、Validとする
                validValue = (!isvalue.hasCalculationError());
                this.setTextWithTooltip(valueHandler.getCalculatedStringValue(isvalue
                        .getCalculatedValue()));
            }

            // 選択時以外の色設定
            if (!isSelected && !hasFocus) {
                if (validValue) {
                    this.setBackground(Color.white);
                } else {
                    this.setBackground(Color.red);
                }
            }
        } else {
            // 計算結果が存在する場合は表示
            if (isvalue.getCalculatedValue() == null) {
                applyEmptyStyle(isSelected, hasFocus);
            } else {
                if (!isSelected && !hasFocus) {
                    setBackground(Color.white);
                }
                this.setTextWithTooltip(valueHandler.getCalculatedStringValue(isvalue
                        .getCalculatedValue()));
            }
        }

        return this;
    }

    /**
     * Shared "-" presentation; empty colours apply only when the cell is neither selected nor
     * focused.
     */
    private void applyEmptyStyle(boolean isSelected, boolean hasFocus) {

        if (!isSelected && !hasFocus) {
            this.setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
            this.setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
        }
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setTextWithTooltip("-");
    }

    public String getStringValue(InstanceSheetValue sheetValue) {
        // Returns null for every sheet value.
        return null; // dummy
    }

    public int getCalcValueViewType() {
        return calcValueViewType;
    }

    public void setCalcValueViewType(int calcValueViewType) {
        this.calcValueViewType = calcValueViewType;
    }

    /**
     * 必要なセルの行高さを算出する。
     * 
     * @param sheetValue スプレッドシートの値
     * @param columnWidth 対象となるセルの列幅
     * @return 行高さ。高さが必要ない場合は標準の行高さ
     */
    public int getPreferredRowHeight(InstanceSheetValue sheetValue, int columnWidth) {

        // Standard height, matching the 15-pixel labels that VerticalLayoutStrategy creates.
        int defaultRowHeight = 15;
        // Type 0, an empty value, no calculated value or a single calculated value never needs
        // extra height.
        if ((calcValueViewType == 0) || sheetValue.isEmpty()
                || sheetValue.getCalculatedValue() == null
                || !sheetValue.hasMultipleCalculatedValue()) {
            return defaultRowHeight;
        }

        UserElement ue = sheetValue.getUserElement();
        if (!(ue instanceof NumericItem)) {
            return defaultRowHeight;
        }

        NumericItem item = (NumericItem) ue;
        // compareTo ignores scale, so an input of 1.0 and a calculated 1.00 count as the same.
        BigDecimal inputVal = XWandUtils.getRoundedValue(item);
        BigDecimal calcVal = sheetValue.getCalculatedValue().getRoundedValue();
        if (calcVal == null) {
            return defaultRowHeight;
        }

        boolean isSame = true; // 入力値と計算結果に違いはない
        if (inputVal != null) {
            isSame = inputVal.compareTo(calcVal) == 0;
        } else {
            String inputValStr = XWandUtils.getStringForNumericValue(item);
            String calcValStr = XWandUtils.getStringForNumericValue(sheetValue.getCalculatedValue());
            if (inputValStr != null) {
                isSame = inputValStr.equals(calcValStr);
            }
        }

        // Type 1 grows the row only when input and calculation differ; type 2 always grows it.
        if (calcValueViewType == 1 && isSame) {
            return defaultRowHeight;
        }

        int multipleCalcSize = 0;
        // Counts the roles by advancing the iterator in the loop's update clause.
        for (Iterator i = sheetValue.getCalculationLinkRoles(); i.hasNext(); i.next()) {
            multipleCalcSize++;
        }

        // Example: 3 roles give 3 * 15 * 2 = 90 pixels.
        return layoutStrategy.heightForRows(multipleCalcSize);
    }

    /**
     * セルの描画に使用するJLabelのInstancePool。
     */
    private static class LabelPool {

        List labels = new ArrayList(2);
        int nextIndex = 0;

        /**
         * Creates a label only when the index reaches the list size, so a first render with 3
         * roles creates 6 labels, and a later render with 2 roles reuses the first 4.
         */
        JLabel nextLabel() {

            if (nextIndex == labels.size()) {
                JLabel label = new JLabel();
                labels.add(label);
            }

            return (JLabel) labels.get(nextIndex++);
        }

    }

    private static class MyPanel extends JPanel {

        /**
         * Copying the tooltip to each child lets hovering any label show the whole table; every
         * child must be a JComponent, or the cast fails.
         */
        public void setToolTipText(String text) {

            super.setToolTipText(text);

            int componentCount = getComponentCount();
            for (int i = 0; i < componentCount; i++) {

                ((JComponent) getComponent(i)).setToolTipText(text);
            }
        }

    }

    /**
     * 複数の計算結果をレイアウトするためのストラテジーを表す。
     */
    private interface LayoutStrategy {

        public void setForeground2(Color c);

        public void setBackground2(Color c);

        public void setInverted(boolean inverted);

        public void clear();

        public void addRow(String r, String calcValueStr, int columnWidth, boolean isValid);

        public int heightForRows(int rowSize);

        public JComponent getPanel();
    }

    /**
     * 複数の計算結果を縦並びに表示するレイアウトストラテジー。
     */
    private class VerticalLayoutStrategy implements LayoutStrategy {

        int cellIndex = 0;

        private JPanel panel;

        private Color foreground = Color.black;

        private Color background = Color.white;

        private boolean inverted;

        public VerticalLayoutStrategy() {
            panel = new MyPanel();
            // A single column with unlimited rows places each role label directly above its value
            // label.
            panel.setLayout(new GridLayout(0, 1));
            panel.setOpaque(true);
        }

        /**
         * Removes every label from the panel and rewinds both the pool and the cell counter for a
         * new render.
         */
        public void clear() {
            panel.removeAll();
            labelPool.nextIndex = 0;
            cellIndex = 0;
        }

        public void addRow(String r, String calcValueStr, int columnWidth, boolean isValid) {

            panel.setBackground(background);

            // Only the file-name part of the role URI is displayed; the tooltip keeps the full
            // role.
            String fileName = URIUtils.getFileName(r);

            JLabel roleLabel = labelPool.nextLabel();
            roleLabel.setOpaque(true);
            roleLabel.setText(fileName);
            addCell(roleLabel, cellIndex++, columnWidth);

            JLabel calcValueLabel = labelPool.nextLabel();
            calcValueLabel.setOpaque(true);
            calcValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            calcValueLabel.setText(calcValueStr);

            // Selected cells use the colours captured from the renderer, so error rows are not
            // shown in red there.
            if (inverted) {
                roleLabel.setForeground(foreground);
                roleLabel.setBackground(background);
                calcValueLabel.setBackground(background);
                calcValueLabel.setForeground(foreground);
            } else {
                // Valid rows show a blue role on the normal background; invalid rows put both
                // labels on red with black text.
                if (isValid) {
                    calcValueLabel.setBackground(background);
                    roleLabel.setBackground(background);
                    roleLabel.setForeground(Color.blue);
                } else {
                    calcValueLabel.setBackground(Color.red);
                    roleLabel.setBackground(Color.red);
                    roleLabel.setForeground(Color.black);
                }
                calcValueLabel.setForeground(Color.black);
            }

            addCell(calcValueLabel, cellIndex++, columnWidth);
        }

        void addCell(JComponent c, int cellIndex, int width) {

            // The fixed 15-pixel height is what heightForRows assumes, at two labels per role.
            c.setPreferredSize(new Dimension(width, 15));
            panel.add(c);
        }

        public int heightForRows(int rowSize) {
            return rowSize * 15 * 2;
        }

        public JComponent getPanel() {
            return panel;
        }

        public void setBackground2(Color c) {
            background = c;
        }

        public void setForeground2(Color c) {
            foreground = c;
        }

        public void setInverted(boolean inverted) {

            this.inverted = inverted;
        }

    }

}
