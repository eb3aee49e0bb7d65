/*
 * Keeps fixed per-cell colours for normal and selected states in four parallel row-by-column
 * arrays whose size is set at construction. Setters fill single cells and the resolve methods read
 * them back, so a cell that was never set yields null. Indices outside the constructed size throw
 * ArrayIndexOutOfBoundsException, both when setting and when resolving.
 */
package com.belnonex.xml.xbrl.swing.table;

import java.awt.Color;

/**
 * カラーの種類と行・列番号に対応する色の解決をする。 行数・列数が固定されているときは、これを使えばよい。
 *  
 */
public class FixedSizeColorResolver implements ColorResolver {

    /**
     * Each array is indexed [row][column], and all four have exactly the dimensions passed to the
     * constructor.
     */
    private final Color[][] foreground;
    private final Color[][] background;
    private final Color[][] selectionForeground;
    private final Color[][] selectionBackground;

    /**
     * Every cell starts as null. A row count of 0 gives empty arrays, and a negative count throws
     * NegativeArraySizeException.
     */
    public FixedSizeColorResolver(int rowCount, int columnCount) {
        foreground = new Color[rowCount][];
        background = new Color[rowCount][];
        selectionForeground = new Color[rowCount][];
        selectionBackground = new Color[rowCount][];

        for(int i = 0; i < rowCount; i ++) {
            foreground[i] = new Color[columnCount];
            background[i] = new Color[columnCount];
            selectionForeground[i] = new Color[columnCount];
            selectionBackground[i] = new Color[columnCount];
        }
    }

    /**
     * {@inheritDoc}
     */
    public Color resolveBackground(int row, int column) {
        // Returns null for any cell whose background was never set.
        return background[row][column];
    }

    /**
     * {@inheritDoc}
     */
    public Color resolveForeground(int row, int column) {
        return foreground[row][column];
    }

    /**
     * {@inheritDoc}
     */
    public Color resolveSelectionBackground(int row, int column) {
        return selectionBackground[row][column];
    }

    /**
     * {@inheritDoc}
     */
    public Color resolveSelectionForeground(int row, int column) {
        return selectionForeground[row][column];
    }

    /**
     * 背景色を設定する。
     * 
     * @param row
     *            対象となる行番号。
     * @param column
     *            対象の列番号。
     * @param background
     *            背景色。
     */
    public void setBackground(int row, int column, Color background) {
        this.background[row][column] = background;
    }

    /**
     * 前景色を設定する。
     * 
     * @param row
     *            対象となる行番号。
     * @param column
     *            対象の列番号。
     * @param foreground
     *            前景色。
     */
    public void setForeground(int row, int column, Color foreground) {
        this.foreground[row][column] = foreground;
    }

    /**
     * 行が選択された状態での背景色を設定する。
     * 
     * @param row
     *            対象となる行番号。
     * @param column
     *            対象の列番号。
     * @param selectionBackground
     *            背景色。
     */
    public void setSelectionBackground(int row, int column, Color selectionBackground) {
        this.selectionBackground[row][column] = selectionBackground;
    }

    /**
     * 行が選択された状態での前景色を設定する。
     * 
     * @param row
     *            対象となる行番号。
     * @param column
     *            対象の列番号。
     * @param selectionForeground
     *            前景色。
     */
    public void setSelectionForeground(int row, int column, Color selectionForeground) {
        this.selectionForeground[row][column] = selectionForeground;
    }
}
