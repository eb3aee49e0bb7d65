/*
 * One body row, holding its cell list, which starts null, and a back-link to the TableBody that
 * owns it.
 */
package bt;

import java.util.List;

/**
 * 本体の行
 */
public class TableRow {
	
	public TableRow(TableBody tableBody) {
		this.tableBody = tableBody;
	}
	
	public List tableCells = null;
	public TableBody tableBody = null;
}
