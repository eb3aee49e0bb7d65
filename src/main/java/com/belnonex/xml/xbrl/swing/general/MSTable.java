/*
 * Table that also selects the row under the mouse on a right-click. A right-click on a row that is
 * not selected replaces the selection with that single row. A right-click on a row that is already
 * selected keeps the whole selection.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 右クリックでもマウスの下の行を選択する(Windows 風の)表です。
 * 右クリックした行が選択中でなければ、その行だけを選択します。
 */
public class MSTable extends JTable {

	public MSTable() {
		super();
		init();
	}

	public MSTable(TableModel model) {
		super(model);
		init();
	}

	public MSTable(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
		init();
	}

	public MSTable(int rows, int columns) {
		super(rows, columns);
		init();
	}

	public MSTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		init();
	}

	public MSTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		init();
	}

	private void init() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Left and middle presses are left to the default JTable handling.
				if (! SwingUtilities.isRightMouseButton(e))
					return;
				int row = rowAtPoint(e.getPoint());
				// rowAtPoint returns -1 below the last row, and such presses change nothing.
				// Leaving a selected row alone keeps a multi-row selection intact.
				if (row >= 0 && ! isRowSelected(row))
					setRowSelectionInterval(row, row);
			}
		});
	}
}
