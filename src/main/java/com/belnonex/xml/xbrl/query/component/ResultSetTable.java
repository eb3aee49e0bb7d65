/*
 * A JTable that, once it is the main view of a JScrollPane, installs a NumberRowHeader as the
 * scroll pane's row header. The constructors only pass their arguments on to JTable. The added
 * behaviour lives in configureEnclosingScrollPane, which JTable calls when it is added to a
 * container, and in createRowHeaderComponent, which a subclass can override to supply another
 * header, or null for none.
 */
package com.belnonex.xml.xbrl.query.component;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 結果セットのテーブル
 * 
 */
public class ResultSetTable extends JTable {

	public ResultSetTable() {
		super();
	}

	public ResultSetTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public ResultSetTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	public ResultSetTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}

	public ResultSetTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}

	public ResultSetTable(TableModel dm) {
		super(dm);
	}

	public ResultSetTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
		Container p = getParent();
		if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane)gp;
				// Make certain we are the viewPort's view and not, for
				// example, the rowHeaderView of the scrollPane -
				// an implementor of fixed columns might do this.
				JViewport viewport = scrollPane.getViewport();
				if (viewport == null || viewport.getView() != this) {
					return;
				}

				// The header is built only after the viewport check, so a table used as another
				// scroll pane's row header view does not get a row header of its own.
				Component c = createRowHeaderComponent();
				if (c != null) {
					scrollPane.setRowHeaderView(c);
				}
			}
		}
	}

	protected Component createRowHeaderComponent() {
		NumberRowHeader c = new NumberRowHeader(this);
		return c;
	}

}
