/*
 * Label cell that also carries the renderer used to paint it, handed out by getRenderer. The two
 * constructors differ only in taking placement as a GridCellInfo or as four ints.
 */
package com.belnonex.xml.xbrl.swing.grid;

/**
 * これは専用のレンダラで描画される特殊なセルです。これは
 * {@link ComponentGridCell}の基本実装です。
 */
public class DefaultComponentGridCell extends LabelGridCell implements
        ComponentGridCell {

    private GridCellRenderer renderer;
    
    public DefaultComponentGridCell(String text, GridCellInfo info,
            GridCellStyle style, GridCellRenderer renderer) {
        super(text, info, style);
        // Stored as given, without a null check.
        this.renderer = renderer;
    }

    public DefaultComponentGridCell(String text, int row, int column,
            int rowSpan, int columnSpan, GridCellStyle style, GridCellRenderer renderer) {
        super(text, row, column, rowSpan, columnSpan, style);
        this.renderer = renderer;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.ComponentGridCell#getRenderer()
     */
    public GridCellRenderer getRenderer() {
        return renderer;
    }
    
    // コンポーネントセルの種別
    public int getCellType() {
        // A fixed value, the same for every instance whatever its text or renderer.
        return 1;
    }

}
