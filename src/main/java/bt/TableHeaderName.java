/*
 * Holds the label, reference, number and cell-format wrappers for one header row, plus that row's
 * last spreadsheet cell.
 */
package bt;

import org.apache.poi.ss.usermodel.Cell;

/**
 * 表頭図の各行固有の情報
 */
public class TableHeaderName {
	public TableHeaderName() {
	}
	
	public CellWrapper label = null;
	public CellWrapper ref = null;
	public CellWrapper no = null;
	public CellWrapper cell_format = null;
	
	public Cell lastCell = null; //現在メソッドが走っているRowの最後のcell 
}
