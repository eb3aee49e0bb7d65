/*
 * One body cell, holding its text value and a back-link to its row, from which getPos works out
 * the cell's row and column.
 */
package bt;

/**
 * 本体のセル
 */
public class TableCell {
	
	public TableCell(String value, TableRow tableRow) {
		this.value = value;
		this.tableRow = tableRow;
	}
	
	public CellPos getPos() {
		if(tableRow == null) {
			return null;
		}
		if(tableRow.tableBody == null) {
			return null;
		}
		// The position comes from an identity search, first for the row within the body and then
		// for this cell within the row, so a detached cell gives null.
		int indexRow = tableRow.tableBody.tableRows.indexOf(tableRow);
		if(indexRow == -1) {
			return null;
		}
		int indexColumn = tableRow.tableCells.indexOf(this);
		if(indexColumn == -1) {
			return null;
		}
		return new CellPos(indexRow, indexColumn);
	}
	
	public String value = null;
	public TableRow tableRow = null;
	public boolean isNotAllSpecified = false; //notAll属性指定のセル
}
