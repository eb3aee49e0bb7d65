/*
 * Table editor for comment locations built on ScalableEditPanel. It supplies a
 * CommentLocationTableModel and forwards row queries, additions and removals to it. Adding and
 * editing are reported as disabled. Deleting is allowed but is checked again whenever the row or
 * column selection changes or the mouse is pressed or released on the table, so the delete button
 * is off while any selected row has the editing status. userInit installs the renderer, fixes the
 * column order and sets preferred widths.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.panel;

import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model.CommentLocationTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.renderer.CommentLocationTableCellRenderer;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CommentLocationEditPanel extends ScalableEditPanel {
	
	private static final long serialVersionUID = 2321011333800792557L;

	public CommentLocationEditPanel(Frame parent) {
		super(parent);
	}
	
	/**
	 * The cast here and in the other delegating methods holds because createTableModel returns a
	 * CommentLocationTableModel.
	 */
	public int getRowCount() {
		return ((CommentLocationTableModel)getTableModel()).getRowCount();
	}
	
	public String getSystemId(int row) {
		return ((CommentLocationTableModel)getTableModel()).getSystemId(row);
	}
	
	public void addCommentLocation(String file, String commentNum, Short status) {
		((CommentLocationTableModel)getTableModel()).addCommentLocation(file, commentNum, status);
	}
	
	@Override
	protected ScalableTableModel createTableModel() {
		return new CommentLocationTableModel();
	}

	/**
	 * One renderer serves String and Short, the only column classes the model declares, so it
	 * draws all three columns.
	 */
	@Override
	protected void userInit() throws Exception {

		JTable table = getTable();
		CommentLocationTableCellRenderer cr = new CommentLocationTableCellRenderer();
		table.setDefaultRenderer(String.class, cr);
		table.setDefaultRenderer(Short.class, cr);
		
		// Reordering禁止。
		table.getTableHeader().setReorderingAllowed(false);

		// Column reordering is off, so setColumnWidths can address the columns by fixed indexes 0
		// to 2.
		addTableListeners();
		setColumnWidths();
	}

	// Keeps the delete button state in sync with the table selection.
	private void addTableListeners() {
		JTable table = getTable();
		MouseAdapter ma = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				updateDelButtonState();
			}
			public void mouseReleased(MouseEvent e) {
				updateDelButtonState();
			}
		};
		table.addMouseListener(ma);
		// Selection changes made without the mouse, such as from the keyboard, reach the check
		// through this listener.
		ListSelectionListener sl = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateDelButtonState();
			}
		};
		// Only column selection changes trigger the check; the other callbacks do nothing.
		TableColumnModelListener cml = new TableColumnModelListener() {
			public void columnSelectionChanged(ListSelectionEvent e) {
				updateDelButtonState();
			}
			public void columnAdded(TableColumnModelEvent e) {}
			public void columnMoved(TableColumnModelEvent e) {}
			public void columnRemoved(TableColumnModelEvent e) {}
			public void columnMarginChanged(ChangeEvent e) {}
		};
		table.getSelectionModel().addListSelectionListener(sl);
		table.getColumnModel().addColumnModelListener(cml);
	}
		
	/**
	 * Left empty, matching isAddEnabled and isEditEnabled, which return false.
	 */
	@Override
	protected void add() {
	}

	@Override
	protected void edit() {
	}
	
	/**
	 * Removes by model index; unlike the selection check, this method does not look at the row's
	 * status.
	 */
	public void removeRow(int row) {
		((CommentLocationTableModel)getTableModel()).removeCommentLocation(row);
	}
	
	protected boolean isAddEnabled() {
		return false;
	}

	/**
	 * This only reports that deletion is supported; whether the button is enabled at a given
	 * moment is set by updateDelButtonState.
	 */
	protected boolean isDelEnabled() {
		return true;
	}

	protected boolean isEditEnabled() {
		return false;
	}

	// Rows still being edited must not be deleted.
	private void updateDelButtonState() {
		JTable table = getTable();
		CommentLocationTableModel model = (CommentLocationTableModel)getTableModel(); 
		// For example, with rows 0 and 2 selected and row 2 in STATUS_EDITING, the loop stops at
		// row 2 and the button is disabled; with no selection the array is empty and the button
		// stays enabled.
		int[] rows = table.getSelectedRows();
		boolean enabled = true;
		for (int idx = 0; idx < rows.length; idx++) {
			int row = rows[idx];
			if (CommentLocationTableModel.STATUS_EDITING.equals(model.getStatus(row))) {
				enabled = false;
				break;
			}
		}
		setDelButtonEnabled(enabled);
	}

	/**
	 * Preferred widths of 256, 16 and 32 for file, count and status give the file column most of
	 * the width.
	 */
	private void setColumnWidths() {
		TableColumnModel model = getTable().getColumnModel();
		TableColumn col = model.getColumn(0);
		col.setPreferredWidth(256);
		col = model.getColumn(1);
		col.setPreferredWidth(16);
		col = model.getColumn(2);
		col.setPreferredWidth(32);
	}
	
}
