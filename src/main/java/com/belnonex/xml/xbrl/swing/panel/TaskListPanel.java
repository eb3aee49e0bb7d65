/*
 * Shows classified errors as a two-column table, with a level icon and a wrapped message, above a
 * label that counts errors and warnings. addError and removeError forward to TaskListTableModel,
 * refresh that label and let TaskListTableCellRenderer measure row heights, so calls made through
 * them keep the count and the heights in step with the rows. A double click on a row notifies
 * every registered TaskListListener and, when enabled, opens a message dialog. Copying the
 * selected rows puts them on the clipboard as tab-separated text. All row heights are recomputed
 * whenever a column width changes, because the message column wraps.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.event.TaskListEvent;
import com.belnonex.xml.xbrl.swing.event.TaskListListener;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.error.ErrorLevel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * タスクリストを表示するコンポーネント.
 */
public class TaskListPanel extends JPanel {
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTable m_errTable = new JTable();
	private JLabel m_statLabel = new JLabel();
	/**
	 * Components that follow setEnabled; only the table is ever added.
	 */
	private ArrayList m_componentList = new ArrayList();
	private TaskListTableModel m_errTableModel;
	/**
	 * Listeners told of double-clicked rows; addTaskListListener keeps a listener from being
	 * registered twice.
	 */
	private ArrayList m_tlListenerList = new ArrayList();
	/**
	 * Shared by both columns and also used to measure how tall each wrapped message row must be.
	 */
	private TaskListTableCellRenderer renderer;
	
	/**
	 * When true, a double click also opens a MessageDialog with the row's message.
	 */
	private boolean showMessageDialog = false;
	/**
	 * When true, a single click with the META modifier prints the row's stack trace to standard
	 * error.
	 */
	private boolean showStackTrace = false;

	/**
	 * The model must exist before jbInit attaches it to the table; any failure is only printed,
	 * leaving the panel partly built.
	 */
	public TaskListPanel() {
		try {
			initTableModel();
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init() {
		// Removes from the last index down so the remaining indexes stay valid while rows
		// disappear.
		for (int i = getRowCount() - 1; i >= 0; i--) {
			removeError(i);
		}

		// Each removeError has just written "Error: 0, Warning: 0", so this leaves an emptied
		// panel with a blank label instead.
		m_statLabel.setText("");
	}
	
	public void fireModelChanged() {
		// Tells the table that all data changed; neither the row heights nor the status label are
		// recomputed here.
		m_errTableModel.fireTableDataChanged();
	}

	private void initTableModel() {
		m_errTableModel = new TaskListTableModel();
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		m_errTable.setModel(m_errTableModel);
		m_errTable.setTransferHandler(new TransferHandlerImpl());
		this.renderer = new TaskListTableCellRenderer();
		
		// Both model column classes, ErrorLevel and Throwable, map to the same renderer instance.
		m_errTable.setDefaultRenderer(ErrorLevel.class, renderer);
		m_errTable.setDefaultRenderer(Throwable.class, renderer);
				
		// With reordering off, view column indexes equal model indexes, which updateRowHeights
		// relies on when it reads column 1's width.
		m_errTable.getTableHeader().setReorderingAllowed(false);
		
		TableColumnModel tcm = m_errTable.getColumnModel();
		tcm.addColumnModelListener(new TableColumnModelListener() {

			/**
			 * @see javax.swing.event.TableColumnModelListener#columnAdded(TableColumnModelEvent)
			 */
			public void columnAdded(TableColumnModelEvent e) {
			}

			/**
			 * @see javax.swing.event.TableColumnModelListener#columnRemoved(TableColumnModelEvent)
			 */
			public void columnRemoved(TableColumnModelEvent e) {
			}

			/**
			 * @see javax.swing.event.TableColumnModelListener#columnMoved(TableColumnModelEvent)
			 */
			public void columnMoved(TableColumnModelEvent e) {
			}

			/**
			 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(ChangeEvent)
			 */
			public void columnMarginChanged(ChangeEvent e) {
				// A new column width changes where messages wrap, so every row height is
				// recomputed.
				refreshAllRowHeights();
			}

			/**
			 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(ListSelectionEvent)
			 */
			public void columnSelectionChanged(ListSelectionEvent e) {
			}
		});

		// The level column shows only an icon, so it is pinned to 20 pixels.
		TableColumn col = tcm.getColumn(0);
		col.setMinWidth(20);
		col.setMaxWidth(20);
		col.setPreferredWidth(20);

		add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.setViewportView(m_errTable);
		add(m_statLabel, BorderLayout.SOUTH);

		m_errTable.addMouseListener(new java.awt.event.MouseAdapter() {

			/**
			 * @see java.awt.event.MouseAdapter#mouseClicked(MouseEvent)
			 */
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					Point p = e.getPoint();
					int row = m_errTable.rowAtPoint(p);

					// rowAtPoint gives -1 for a click below the last row, which this check
					// ignores.
					if (row >= 0 && row < getRowCount()) {
						ClassifiedError err = getError(row);
						TaskListEvent evt = new TaskListEvent(this, err);
						// Listeners are called in registration order, before any dialog opens.
						int cnt = m_tlListenerList.size();

						for (int i = 0; i < cnt; i++) {
							TaskListListener l = (TaskListListener) m_tlListenerList.get(i);
							l.selected(evt);
						}

						if ( showMessageDialog ){
							// Uses the same normalized message as the cell, broken into lines by
							// getSplitedStrings with the panel and 300, then joined with newlines.
							String msg = StringUtils.join(SwingUtils.getSplitedStrings(
									TaskListTableCellRenderer.getPreferredMessage( err.getError().getMessage() ), TaskListPanel.this, 300),"\n");
							// Fatal errors and errors give kind 0, warnings 2, and every other
							// level 1.
							int messageKind;
							if (err.getLevel() == ClassifiedError.LEVEL_FATAL_ERROR ||
								err.getLevel() == ClassifiedError.LEVEL_ERROR	) {
								messageKind = 0;
							} else if (err.getLevel() == ClassifiedError.LEVEL_WARNING) {
							messageKind	= 2;
							} else {
							messageKind	= 1;
						}
							MessageDialog.showMessageDialog(TaskListPanel.this,  msg, messageKind);
					}
					}
				} else if (showStackTrace) {
					// This branch runs only for clicks that are not double clicks, and only when
					// the META modifier is held.
					if ((e.getModifiers() & InputEvent.META_MASK) != 0) {
						Point p = e.getPoint();
						int row = m_errTable.rowAtPoint(p);
						if (row >= 0 && row < getRowCount()) {
							
							ClassifiedError err = getError(row);
							System.err.println("[DEBUG INFO.]");
							err.getError().printStackTrace();
						}}
				}
			}
		});

		ToolTipManager.sharedInstance().registerComponent(m_errTable);
		// Registers the table so that setEnabled reaches it.
		m_componentList.add(m_errTable);
	}

	public int getRowCount() {
		return m_errTableModel.getRowCount();
	}

	public void addError(ClassifiedError err) {
		m_errTableModel.addError(err);
		updateStatusLabel();
		// The new row is always the last one, so only the range [size-1, size) is measured.
		updateRowHeights(m_errTableModel.getRowCount() - 1, m_errTableModel.getRowCount());
	}

	public void removeError(int index) {
		m_errTableModel.removeError(index);
		// The status label is recounted from the model after the row is gone.
		updateStatusLabel();
	}

	public ClassifiedError getError(int index) {
		return m_errTableModel.getError(index);
	}

	public void setEnabled(boolean b) {
		// Also passes the enabled state to each component in m_componentList.
		super.setEnabled(b);

		for (int i = 0; i < m_componentList.size(); i++) {
			Component c = (Component) m_componentList.get(i);
			c.setEnabled(b);
		}
	}

	private void updateStatusLabel() {
		int fatalErrorCount = m_errTableModel.getFatalErrorCount();
		// Fatal errors are counted as errors, so 1 fatal, 2 errors and 3 warnings show "Error: 3,
		// Warning: 3".
		int errCount = m_errTableModel.getErrorCount() + fatalErrorCount;
		int warnCount = m_errTableModel.getWarningCount();
		m_statLabel.setText("Error: " + errCount + ", Warning: " + warnCount);
	}

	public TaskListListener[] getTaskListListeners() {
		// Returns a new array, so changing it does not affect which listeners are registered.
		TaskListListener[] ret = new TaskListListener[m_tlListenerList.size()];
		m_tlListenerList.toArray(ret);
		return ret;
	}

	public void addTaskListListener(TaskListListener l) {
		if (!m_tlListenerList.contains(l))
			m_tlListenerList.add(l);
	}

	public void removeTaskListListener(TaskListListener l) {
		m_tlListenerList.remove(l);
	}

	
	
	/**
	 * Copies the selected rows as text, one line per row with a level label and the message.
	 */
	private class TransferHandlerImpl extends TransferHandler {
		protected Transferable createTransferable(JComponent c) {
			// 選択された行を取得し、内部のストリームに出力
			SequentialSheet seqSheet = new SequentialSheet();
			
			int[] rows = m_errTable.getSelectedRows();
			if (rows != null) {
				for (int i : rows) {
					ClassifiedError err = getError(i);
					
					// add level
					if (ClassifiedError.LEVEL_FATAL_ERROR.equals(err.getLevel())) {
						seqSheet.addValue("Fatal Error");
					} else if (ClassifiedError.LEVEL_ERROR.equals(err.getLevel())) {
						seqSheet.addValue("Error");
					} else if (ClassifiedError.LEVEL_WARNING.equals(err.getLevel())) {
						seqSheet.addValue("Warning");
					} else if (ClassifiedError.LEVEL_MESSAGE.equals(err.getLevel())) {
						seqSheet.addValue("Message");
					} else {
						// Levels without a label get an empty cell so the message stays in the
						// second column.
						seqSheet.addValue("");
					}

					// add message
					Throwable th = err.getError();
					if ( th != null ) {
						// Uses the same normalization as the cell renderer; a row without a
						// Throwable gets an empty message.
						seqSheet.addValue(TaskListTableCellRenderer.getPreferredMessage(th.getMessage()));
					} else {
						seqSheet.addValue("");
					}
						
					
					// next row
					seqSheet.nextRow();
				}
			}
			
			StringWriter writer = new StringWriter();
			try {
				// An IOException is ignored and whatever text was written up to that point is
				// still copied.
				SheetWriter.writeTSV(seqSheet, writer, true);
			} catch (IOException e) {
				// ignore
			}
			String str = writer.toString();
			
			return new StringSelection(str);
		}

		public int getSourceActions(JComponent c) {
			// Only copying is offered, so rows are never cut or moved out of the table.
			return TransferHandler.COPY;
		}
	}

	public boolean getShowMessageDialog() {
		return showMessageDialog;
	}

	public void setShowMessageDialog(boolean showMessageDialog) {
		this.showMessageDialog = showMessageDialog;
	}
	
	//
	// 各論理行の表示サイズをリフレッシュする。
	//
	private void refreshAllRowHeights() {
		updateRowHeights(0, m_errTableModel.getRowCount());
	}
	
	/**
	 * Sets heights for rows strt up to but not including end, using the current width of message
	 * column 1.
	 */
	private void updateRowHeights(int strt, int end) {

		int textColumnWidth =m_errTable.getColumnModel().getColumn(1).getWidth(); 
		
		for (int row = strt; row < end; row ++) {
			// 15 is the smallest height; rows whose value is not a Throwable keep it.
			int rowHeight = 15;
			// 各行のTextAreaに対し、その最大サイズを取得して適用する。
			Object message = m_errTableModel.getValueAt(row, 1);

			if (message instanceof Throwable) {
				// The renderer lays out the normalized message at the column width and reports its
				// height; the larger of that height and 15 is applied.
				rowHeight = Math.max(rowHeight, renderer.getPreferredRowHeight(TaskListTableCellRenderer.getPreferredMessage( ((Throwable)message).getMessage()), textColumnWidth ));
			}
			m_errTable.setRowHeight(row, rowHeight);
		}
	}

	public JTable getErrorTable() {
		return m_errTable;
	}
}
