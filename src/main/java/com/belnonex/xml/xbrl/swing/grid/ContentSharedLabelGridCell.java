/*
 * Label cell whose text lives in another cell: getText, setText and hasText all delegate, so an
 * edit through either cell shows in both. Its own position and span stay separate.
 */
package com.belnonex.xml.xbrl.swing.grid;

/**
 * 他のセルとテキストを共有するラベルセルを実装します。テキストの参照と設定は、
 * 共有元のセルに対して行われます。
 */
public class ContentSharedLabelGridCell extends LabelGridCell {

    private GridCell cell;
    
    public ContentSharedLabelGridCell(int row, int column, int rowSpan,
            int columnSpan, GridCell cell) {
        // The style object is taken from the source cell once. If the source cell later replaces
        // its style, this cell does not follow.
        super(cell.getText(), row, column, rowSpan, columnSpan, cell.getCellStyle());
        this.cell = cell;
    }
    
    public String getText() {
        return cell.getText();
    }
    
    public void setText(String text) {
        cell.setText(text);
    }
    
    public boolean hasText() {
        return cell.hasText();
    }
}
