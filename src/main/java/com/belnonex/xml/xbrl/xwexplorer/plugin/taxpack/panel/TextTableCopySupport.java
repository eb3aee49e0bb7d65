/*
 * Connects a JTable to the shared cut-and-paste support so that copy and paste go through the
 * system clipboard and whatever TransferHandler the table has installed, while cut is never
 * offered. The constructor hands the table and popup menu to the superclass and registers this
 * instance as the handler for its actions. The canCopy and canPaste checks read the table's
 * current selection and the clipboard at the time they are asked. Before the popup menu appears, a
 * right-click on a cell outside the current selection moves the selection to that cell, so the
 * menu's actions apply where the user clicked.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * テキストテーブル用コピーサポートクラス
 *
 */
@SuppressWarnings("serial")
public class TextTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {

	/**
	 * The same table given to the superclass; every check and action here reads its selection and
	 * transfer handler.
	 */
	private JTable m_table;

	/**
	 * コンストラクタ。
	 * 
	 * @param table テーブル
	 * @param popup ポップアップメニュー
	 */
	public TextTableCopySupport(JTable table, JPopupMenu popup) {
		super(table, popup);
		m_table = table;
		
		// The class implements both the support and the handler, so this sends the superclass's
		// copy, cut and paste actions to the methods below.
		setCutAndPasteHandler(this);
		setKeyEnabled(false);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canCopy()
	 */
	@Override
	public boolean canCopy() {
		// Both indices must be set, since getSelectedRow and getSelectedColumn return -1 when
		// nothing is selected.
		return m_table.getSelectedRow() != -1 && m_table.getSelectedColumn() != -1;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canCut()
	 */
	@Override
	public boolean canCut() {
		// Cut stays disabled, which matches the empty cut() body.
		return false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canPaste()
	 */
	@Override
	public boolean canPaste() {
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		Transferable t = clip.getContents(null);
		// An empty clipboard gives null, and paste is then reported as unavailable.
		if (t == null) 
			return false;
		
		TransferHandler handler = m_table.getTransferHandler();
		// Only the flavours are checked here, not the data. When the table carries a
		// TextTableTransferHandler, this also requires a string flavour and at least one editable
		// selected cell.
		if (handler.canImport(m_table, t.getTransferDataFlavors())) {
			return true;
		} else {
			return false;
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#copy()
	 */
	@Override
	public void copy() {
		Clipboard clp = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		TransferHandler handler = m_table.getTransferHandler();
		try {
			// exportToClipboard asks the handler for a transferable built from the selection and
			// places it on the clipboard as a COPY action.
			handler.exportToClipboard(m_table, clp, TransferHandler.COPY);
		} catch (Error e) {
			// Only Error is caught and reported against the table; runtime exceptions from the
			// export reach the caller.
			TEUtils.processError(m_table, e);
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#cut()
	 */
	@Override
	public void cut() {
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#paste()
	 */
	@Override
	public void paste() {
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		Transferable t = clip.getContents(null);
		if (t == null) 
			return;

		TransferHandler handler = m_table.getTransferHandler();
		// The boolean result of importData is not checked, so this method returns the same way
		// whether or not any cell was written.
		handler.importData(m_table, t);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport#showPopupMenu(java.awt.event.MouseEvent)
	 */
	@Override
	protected void showPopupMenu(MouseEvent event) {
		// rowAtPoint and columnAtPoint return -1 when the point is outside every row or column.
		final int row = m_table.rowAtPoint(event.getPoint());
		final int col = m_table.columnAtPoint(event.getPoint());
		
		if (row >= 0 && row < m_table.getRowCount() && col >= 0 && col < m_table.getColumnCount()) {
			// Selection changes only when the clicked cell is outside it. Right-clicking inside a
			// selection from (2,1) to (4,3) keeps it, while right-clicking at (7,0) selects just
			// that cell.
			if (!m_table.isRowSelected(row) || !m_table.isColumnSelected(col)) {
				JTableUtils.select(m_table, row, col);
			}
		}
		
		// The menu is shown in every case, including clicks on empty space below the rows, where
		// the selection stays as it was.
		super.showPopupMenu(event);
	}

	
}
