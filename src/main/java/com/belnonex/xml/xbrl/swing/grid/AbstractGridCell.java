package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;

/**
 * これは{@link com.belnonex.xml.xbrl.swing.grid.GridCell}インターフェイスに
 * 対する基本実装を提供します。セルの配置と拡張に加えて、セルの外観を決定する
 * {@link com.belnonex.xml.xbrl.swing.grid.GridCellStyle}を保持します。
 */
public abstract class AbstractGridCell extends DefaultGridCellInfo implements
		GridCell 
{
    
    /**
     * May be null. The constructors and the setter store whatever is given without any check.
     */
    private GridCellStyle style;

    private GridCellHyperlink hyperlink;

    private GridCellDropDownList dropDownList;

    /**
     * 指定したパラメータを持つセルを作成します。
     * @param row 行
     * @param column 列
     * @param rowSpan 行方向の拡張数
     * @param columnSpan 列方向の拡張数
     * @param style このセルの外観を指定する{@link GridCellStyle}
     */
    protected AbstractGridCell(int row, int column, int rowSpan, int columnSpan, GridCellStyle style) {
        super(row, column, rowSpan, columnSpan);
        this.style = style;
    }
    
    /**
     * 指定したセルの配置、拡張とスタイルを持つセルを作成します。
     * @param info セルの配置と拡張情報を提供している{@link GridCellInfo}
     * @param style セルの外観を決定する{@link GridCellStyle}
     */
    protected AbstractGridCell(GridCellInfo info, GridCellStyle style) {
        this(info.getRow(), info.getColumn(), info.getRowSpan(), info.getColumnSpan(), style);
    }
    
    
	/**
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCell#getCellStyle()
	 */
	public GridCellStyle getCellStyle() {
		return style;
	}
	/**
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCell#setCellStyle(com.belnonex.xml.xbrl.swing.grid.GridCellStyle)
	 */
	public void setCellStyle(GridCellStyle style) {
		this.style = style;
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCell#getDisplayedText(com.belnonex.xml.xbrl.swing.xwand.EditorView)
	 */
	public String getDisplayedText(EditorView view) {
		// The view is ignored here, so the displayed text is always the raw cell text. Subclasses
		// may override this to vary the text per view.
		return getText();
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCell#getHyperlink()
	 */
	public GridCellHyperlink getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(GridCellHyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCell#getDropDownList()
	 */
	public GridCellDropDownList getDropDownList() {
		return dropDownList;
	}

	public void setDropDownList(GridCellDropDownList dropDownList) {
		this.dropDownList = dropDownList;
	}
}
