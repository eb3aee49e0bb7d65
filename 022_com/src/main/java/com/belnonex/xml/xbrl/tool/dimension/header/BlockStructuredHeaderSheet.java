/*
 * Lays out one header level of a structured table header as a grid of merged label cells, one pass
 * per depth within that level. updateMaxDepths records, for each level of the header matrix, the
 * deepest header found there. createCells then walks every header position at each depth of one
 * level, merging runs of positions that share an object and joining neighbouring cells with paired
 * caption and arrow styles. Strings, comments, colours and boldness come from the converter, and
 * every created cell is added to the inherited sheet. isRow decides whether header positions run
 * down rows or across columns.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.LabelObjectGridCell;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class BlockStructuredHeaderSheet
    extends StructuredHeaderSheet
{
    /** 交互背景色 */
    private static final Color[] backgroundColors = {
        new Color(255, 255, 215),
        new Color(255, 235, 215)
    };
    /** テキストの色 */
    private static final Color foregroundColor = Color.blue;

    public BlockStructuredHeaderSheet(StructuredHeaderMatrix mat, boolean isRow, HeaderStringConverter converter)
    {
        super(mat, isRow, converter);
    }

    /**
     *
     * @param headerIndex int
     * @param offset int
     */
    protected void createCells(int headerIndex, int offset)
    {
        // maxDepths must already be filled by updateMaxDepths; the depth loop below runs
        // inclusively up to this value, so the level occupies depthCount + 1 lines.
        int depthCount = maxDepths[headerIndex]; // レベルの深さ

        // フォントの設定
        Font font = UIManager.getDefaults().getFont("Label.font");

        // Base style: wrapped text, border width 1 in gray on all sides, the look-and-feel label
        // font in the fixed foreground colour, and the level's alternating background; the caption
        // and arrow styles start as copies of it.
        GridCellStyle style = new GridCellStyle();
        style.setLineWrap(true);
        style.setBorderWidth(1);
        style.setBorderTopStyle(1);
        style.setBorderBottomStyle(1);
        style.setBorderLeftStyle(1);
        style.setBorderRightStyle(1);
        style.setBorderColor(Color.gray);
        // Without a "Label.font" entry in the look-and-feel defaults, a default GridCellFont is
        // used instead.
        GridCellFont cellFont = null;
        if (font != null)
            cellFont = new GridCellFont(font);
        else
            cellFont = new GridCellFont();
        cellFont.setColor(foregroundColor);
        style.setFont(cellFont);
        style.setBackground(getBackgroundColor(0, headerIndex));

        // キャプションセル用のスタイル
        GridCellStyle captionStyle = new GridCellStyle(style);

        // 拡張用セル用のスタイル
        GridCellStyle arrowStyle = new GridCellStyle(style);
        // For row headers the caption style drops its bottom border and the arrow style its top
        // border, so a caption cell above an arrow cell reads as one block; column headers drop
        // right and left border widths instead and centre all three styles.
        if (isRow) {
            captionStyle.setBorderBottomWidth(0);
            captionStyle.setBorderBottomStyle(0);
            arrowStyle.setBorderTopWidth(0);
            arrowStyle.setBorderTopStyle(0);
        }
        else {
            captionStyle.setBorderRightWidth(0);
            arrowStyle.setBorderLeftWidth(0);
            style.setHorizontalAlignment(SwingConstants.CENTER);
            captionStyle.setHorizontalAlignment(SwingConstants.CENTER);
            arrowStyle.setHorizontalAlignment(SwingConstants.CENTER);
        }

        // Each pass of this loop lays one line of cells across all header positions for a single
        // depth; lastCell, lastObject and lastSpan remember the previous cell made on this line so
        // the next one can be joined to it.
        for (int depth = 0; depth <= depthCount; depth++) {
            LabelGridCell lastCell = null;
            Object lastObject = null;
            int lastSpan = 0;
            StructuredHeader parentHeader = null;

            int headerCount = headerMatrix.size(); // ヘッダの数（グリッドヘッダの行数または列数）
            for (int h = 0; h < headerCount; h++) {
                int headerDepth;
                // From the second level on, a change of the header at the previous level (compared
                // by reference) forgets the previous cell, so joining never crosses a parent group
                // boundary.
                if (headerIndex > 0) {
                    StructuredHeader header = headerMatrix.get(h, headerIndex - 1);
                    if (header != parentHeader) {
                        lastCell = null;
                        lastObject = null;
                    }
                    parentHeader = header;
                }

                StructuredHeader header = headerMatrix.get(h, headerIndex);
                if (header == null) continue;

                headerDepth = header.getDepth();
                // Headers shallower than the current depth get no cell here, because the span of
                // their deepest cell already covers this line.
                if (depth <= headerDepth) {
                    // セルのスパンを計算する
                    int span = computeSpan(headerDepth, depth, depthCount);

                    // ヘッダのオブジェクトを求める
                    Object hobject = header.getHeaderObjectAt(depth);

                    DimensionComponent comp = header.getDimensionComponentAt(depth);

                    // spanCount counts consecutive positions from h that share one merged cell;
                    // the scan stops at a null header, a header not reaching this depth, an
                    // unequal object, a different span, or an ancestor change. The scan is skipped
                    // only at the last depth of the matrix's last level, leaving spanCount 1 and
                    // end = h + 1. Example: positions 0 to 2 match and position 3 differs, so end
                    // is 3, spanCount 3, and h is later set to 2 so the loop resumes at 3.
                    int spanCount = 1;
                    int start = h;
                    int end = start + 1;
                    // 最終の深さでない場合か、最終の深さでもその親で重複している可能性がある場合
                    // 同じオブジェクトが複数続いているかチェックする
                    if (!(depth == headerDepth && headerIndex == headerMatrix.getMaxDepth())) {
                        for (end = start + 1; end < headerCount; end++) {
                            StructuredHeader nextHeader = headerMatrix.get(end, headerIndex);
                            // nullヘッダの次は同一グループにない
                            if (nextHeader == null) break;

                            int nextHeaderDepth = nextHeader.getDepth();
                            // 同じオブジェクトが続いているかチェック
                            if (depth > nextHeaderDepth
                            || !hobject.equals(nextHeader.getHeaderObjectAt(depth))
                                || span != computeSpan(nextHeaderDepth, depth, depthCount)
                            || isAncestorHeaderChanged(end, headerIndex))
                                break;
                        }
                        spanCount = end - h;
                    }

                    String valueString = getHeaderString(comp);
                    String commentString = getHeaderComment(comp);

                    // Starts as the shared base style; any per-cell change below first copies it
                    // so the base styles are not altered.
                    GridCellStyle cellStyle  = style;
                    // Joining applies when the span changes from the previous cell on this line
                    // (for column headers only off the last depth) and no ancestor changed. If the
                    // object equals the previous one, the previous cell is restyled as caption and
                    // this one as arrow; when the previous cell's column span is not 1 it keeps
                    // its text and this cell is blank, otherwise the previous cell is blanked and
                    // this cell keeps the text.
                    if (lastSpan != span && ((isRow && depth + span - 1 <= depthCount)
                                             || (!isRow && depth != depthCount))
                        && !isAncestorHeaderChanged(h, headerIndex)) {
                        // 同一レベル内で隣接する場合
                        if (hobject.equals(lastObject)) {
                            // 前のセルと結合する場合
                            if (lastCell.getColumnSpan() != 1) {
                                lastCell.setText(lastCell.getText());
                                Color color = lastCell.getCellStyle().getBackground();
                                lastCell.setCellStyle(captionStyle.deriveStyle(lastCell.getCellStyle().getFont(), color));
                                valueString = "";
                                commentString = null;
                                cellStyle = arrowStyle;
                            }
                            else {
                                lastCell.setText("");
                                lastCell.setComment(null);
                                Color color = lastCell.getCellStyle().getBackground();
                                lastCell.setCellStyle(captionStyle.deriveStyle(lastCell.getCellStyle().getFont(), color));
                                cellStyle = arrowStyle;
                            }
                        }
                        // 親のセルと子のセルの間の場合
                        else if (h > 0) {
                            // Otherwise, when the previous position's header is exactly one depth
                            // deeper and holds the same object at this depth, this cell alone
                            // takes the arrow style, continuing that join.
                            StructuredHeader prevHeader = headerMatrix.get(h - 1, headerIndex);
                            if (prevHeader != null && headerDepth == prevHeader.getDepth() - 1
                                && hobject.equals(prevHeader.getHeaderObjectAt(depth))) {
                                cellStyle = arrowStyle;
                            }
                        }
                    }

                    // The converter's background replaces the style's only when different, on a
                    // copy of the style.
                    Color backgroundColor = converter.getHeaderBackgroundColor(comp, headerIndex);
                    if (! cellStyle.getBackground().equals(backgroundColor)) {
                        cellStyle = new GridCellStyle(cellStyle);
                        cellStyle.setBackground(backgroundColor);
                    }
                    Color foregroundColor = converter.getHeaderForegroundColor(comp, headerIndex);
                    boolean bold = converter.isHeaderBold(comp, headerIndex);
                    GridCellFont newCellFont = cellStyle.getFont();
                    // Compared against the base font, not cellStyle's; on a difference the new
                    // font is copied from cellStyle's font, so caption and arrow styles keep their
                    // font with the converter's colour and weight applied.
                    if (! cellFont.getColor().equals(foregroundColor) ||
                        cellFont.isBold() != bold) {
                        newCellFont = new GridCellFont(newCellFont);
                        newCellFont.setColor(foregroundColor);
                        newCellFont.setBold(bold);
                        cellStyle = new GridCellStyle(cellStyle);
                        cellStyle.setFont(newCellFont);
                    }
                    // オブジェクトから文字列と対応するセルを作成
                    LabelGridCell cell = createLabelCell(valueString, commentString, comp, offset, depth,
                                                         h, span, spanCount, cellStyle);
                    sheet.addCell(cell);
                    // 次回処理用
                    lastCell = cell;
                    lastObject = hobject;
                    lastSpan = span;
                    // Skips the positions merged into this cell; the loop increment then moves to
                    // end.
                    h = end - 1;
                }
            }
        }
        // １セルだけで空の場合、空のラベルセルを設定する
        if (sheet.getRowCount() == 1
        && sheet.getColumnCount() == 1
        && sheet.getCell(0, 0) == null
            && sheet instanceof DefaultStyledSheet
            && UIManager.getDefaults().getColor("Panel.background") != null) {
            // A sheet left as one row and one column with no cell gets an empty label in the base
            // style, only for a DefaultStyledSheet and only when the look-and-feel defines
            // "Panel.background".
            sheet.addCell(new LabelGridCell("", 0, 0, 1, 1, style));
        }
    }

    private LabelGridCell createLabelCell(String valueString, String comment, DimensionComponent comp, int offset, int depth, int headerIndex, int span,
                                          int spanCount, GridCellStyle cellStyle)
    {
        LabelGridCell cell;
        // The position argument arrives as headerIndex. Row headers use the position and spanCount
        // for the first coordinate and span, offset + depth and span for the second, with newlines
        // in the text replaced by spaces; column headers swap the two pairs.
        if (isRow) {
            if (valueString.indexOf('\n') != -1) {
                valueString = valueString.replace('\n', ' ');
            }
            cell = new LabelObjectGridCell(valueString, comment, comp,
                                           headerIndex, offset + depth, spanCount, span, cellStyle);
        }
        else {
            cell = new LabelObjectGridCell(valueString, comment, comp,
                                           offset + depth, headerIndex, span, spanCount, cellStyle);
        }
        return cell;
    }

    /**
     * スパンを計算する
     *
     * @param headerDepth int
     * @param depth int
     * @param depthCount int
     * @return int
     */
    private int computeSpan(int headerDepth, int depth, int depthCount)
    {
        // With depthCount 3, a header of depth 1 gets span 1 at depth 0 and span 3 at depth 1,
        // covering depths 1 to 3, so each header's deepest cell stretches to the level's last
        // line.
        int span = headerDepth > depth ? 1 : depthCount - depth + 1;
        return span;
    }

    /**
     * 各レベルでの最大の深さ（headerFragmentの種類）数を設定する
     *
     * @return rowHeaderCount
     */
    protected int updateMaxDepths()
    {
        int rowHeaderCount = 0;
        // One entry per matrix level, indexes 0 to getMaxDepth. The result is the total number of
        // lines all levels need, each level taking its deepest depth plus one: levels with deepest
        // depths 1 and 2 give 2 + 3 = 5.
        maxDepths = new int[headerMatrix.getMaxDepth() + 1];
        int maxHeaderDepth = headerMatrix.getMaxDepth() + 1;
        for (int i = 0; i < maxHeaderDepth; i++) {
            maxDepths[i] = computeMaxDepth(i);
            rowHeaderCount += maxDepths[i]  + 1;
        }
        return rowHeaderCount;
    }

    private int computeMaxDepth(int headerIndex)
    {
        // Starts at 0, so a level holding only null headers still counts as one line.
        int maxDepth = 0;
        int size = headerMatrix.size();
        for (int i = 0; i < size; i++) {
            StructuredHeader header = headerMatrix.get(i, headerIndex);
            if (header != null) {
                maxDepth = Math.max(maxDepth, header.getDepth());
            }
        }

        return maxDepth;
    }
    private Color getBackgroundColor(int direction, int headerIndex)
    {
        // With a matrix max depth of 2, level 2 uses colour 0, level 1 colour 1 and level 0 colour
        // 0.
        return backgroundColors[(headerMatrix.getMaxDepth() - headerIndex) %
      backgroundColors.length];
    }
}
