/*
 * A label cell that also carries an object next to its text. The exporter in this package writes
 * the cell as a Number when that object is a BigDecimal, and as rich text from the label
 * otherwise.
 */
package com.belnonex.xml.xbrl.swing.grid;

/**
 * オブジェクトを関連付けたラベルグリッドセルです。テキストに加えて、そのテキストが表す
 * オブジェクト(数値のBigDecimalなど)を保持します。
 */
public class LabelObjectGridCell extends LabelGridCell implements ObjectGridCell {

	private Object object;

	/**
	 * オブジェクトを持たないセルを構築します。オブジェクトは{@link #setObject(Object)}で設定します。
	 */
	public LabelObjectGridCell(String label, int row, int col, int rspan, int cspan,
			GridCellStyle style) {
		super(label, row, col, rspan, cspan, style);
	}

	/**
	 * 指定したラベル、コメントとオブジェクトを持つセルを構築します。
	 */
	public LabelObjectGridCell(String label, String comment, Object object, int row, int col,
			int rspan, int cspan, GridCellStyle style) {
		super(label, comment, row, col, rspan, cspan, style);
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * 複製もオブジェクトを引き継ぎます。
	 */
	public GridCell copyTo(int row, int col) {
		// The copy holds the same object reference, not a duplicate of it.
		return new LabelObjectGridCell(getText(), getComment(), object, row, col, getRowSpan(),
				getColumnSpan(), getCellStyle());
	}
}
