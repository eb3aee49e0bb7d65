package com.belnonex.xml.xbrl.swing.grid;

/**
 * {@link StyledSheet}に配置されるセルを表します。セルは位置と拡張数に加えて、
 * テキスト、コメントと外観を決定する{@link GridCellStyle}を持ちます。
 */
public interface GridCell extends GridCellInfo {

	/**
	 * セルの種別を返却します。ラベルセルは0、コンポーネントセルは1です。
	 * @return セルの種別
	 */
	int getCellType();

	String getText();

	void setText(String text);

	/**
	 * 空でないテキストを持つかどうかを返却します。
	 */
	boolean hasText();

	String getComment();

	void setComment(String comment);

	GridCellStyle getCellStyle();

	void setCellStyle(GridCellStyle style);

	void setRow(int row);

	void setColumn(int column);

	void setRowSpan(int rowSpan);

	void setColumnSpan(int columnSpan);

	/**
	 * 内容と拡張数を保ったまま、指定した位置にこのセルの複製を作成します。
	 * @param row 複製の行
	 * @param column 複製の列
	 * @return 複製したセル
	 */
	GridCell copyTo(int row, int column);

	/**
	 * このセルのハイパーリンクを返却します。無い場合は<code>null</code>です。
	 */
	GridCellHyperlink getHyperlink();

	/**
	 * このセルの入力候補のドロップダウンリストを返却します。無い場合は<code>null</code>です。
	 */
	GridCellDropDownList getDropDownList();
}
