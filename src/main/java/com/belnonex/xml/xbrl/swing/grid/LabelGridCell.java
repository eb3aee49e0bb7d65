package com.belnonex.xml.xbrl.swing.grid;

/**
 * XBRLラベルグリッドセルクラス
 *
 */
public class LabelGridCell extends AbstractGridCell {
    private String label;
    private String comment;

    /**
     * 第一引数 ラベルを指定して、ラベルグリッドセルを構築します。指定したパラメータがそのまま
     * ラベルグリッドセルのプロパティとして設定されます。
     *
     *  @param label  ラベル
     *  @param row    行位置
     *  @param col    列位置
     *  @param rspan  行スパン
     *  @param cspan  列スパン
     *  @param style  セルスタイル
     */
    public LabelGridCell(String label, int row, int col, int rspan, int cspan, GridCellStyle style) {
        // The comment stays null until setComment is called.
        super(row, col, rspan, cspan, style);
        this.label = label;
    }

    public LabelGridCell(String label, String comment, int row, int col, int rspan, int cspan,
            GridCellStyle style) {
        super(row, col, rspan, cspan, style);
        this.label = label;
        this.comment = comment;
    }

    /**
     * 第一引数 ラベルを指定して、ラベルグリッドセルを構築します。指定したパラメータがそのまま
     * ラベルグリッドセルのプロパティとして設定されます。
     * 
     * @param label ラベル
     * @param info セル情報
     * @param style セルスタイル
     */
    public LabelGridCell(String label, GridCellInfo info, GridCellStyle style) {
        // As with the first constructor, the comment starts as null.
        super(info, style);
        this.label = label;
    }

    public int getCellType() {
        return 0;
    }

    public String getText() {
        return label;
    }

    public void setText(String label) {
        this.label = label;
    }

    public boolean hasText() {
        // Returns false for null and empty labels; a label of only spaces counts as text.
        return (label != null) && label.length() > 0;
    }

    public GridCell copyTo(int row, int col) {
        // The copy keeps the text, comment and spans, takes the new position, and receives the
        // style returned by getCellStyle.
        return new LabelGridCell(getText(), getComment(), row, col, getRowSpan(), getColumnSpan(), getCellStyle());
    }

    public String getComment() {
        return comment;
    }
    
    public void setComment(String comment) {
        this.comment = comment;
    }
}
