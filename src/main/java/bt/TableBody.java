/*
 * Holds a table's body grid as a list of TableRow objects, each with its own TableCell list,
 * together with the declared X and Y sizes and the spreadsheet cell at the top-left corner.
 */
package bt;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;

/**
 * 本体
 */
public class TableBody {
	
	public TableBody(int sizeX, int sizeY) {
		this.tableBodySize_X = sizeX;
		this.tableBodySize_Y = sizeY;
	}
	
	public TableCell getTableCell(int indexRow, int indexColumn) {
		TableCell tableCell = null;
		// An unbuilt row list or an index outside either list gives null instead of an exception.
		if(this.tableRows != null && indexRow >= 0 && this.tableRows.size() > indexRow) {
			TableRow tableRow = (TableRow)this.tableRows.get(indexRow);
			if(indexColumn >= 0 && tableRow.tableCells.size() > indexColumn) {
				tableCell = (TableCell)tableRow.tableCells.get(indexColumn);
			}
		}
		return tableCell;
	}
	
	public List tableRows = null;
	public List notAllTableCells = null; //notAll属性指定のセル
	
	public int tableBodySize_X = 0;
	public int tableBodySize_Y = 0;
	public Cell cellLeftTop = null;
}
