/*
 * Abstract tree table model over ContentModelTreeNode trees that adds grouped pasting, editability
 * state and error routing on top of AbstractCommandTreeTableModel. Child lookups cast the parent
 * to ContentModelTreeNode and delegate to it. paste wraps paste_sub in sequence start and end
 * events, and paste_sub maps sheet cells onto selected tree rows and columns and writes only the
 * editable cells through setValueAt. reportError passes errors to an installed handler, or
 * rethrows runtime errors when no handler is set.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.AbstractCommandTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * ContentModelTreeTableModel
 *
 */

public abstract class ContentModelTreeTableModel
		extends AbstractCommandTreeTableModel
							implements	TaxonomyEditabilityHolder {


	/**
	 * Set and returned through the TaxonomyEditabilityHolder methods; kept protected so subclasses
	 * can consult it.
	 */
	protected TaxonomyEditability	m_editability;

	/**
	 * Used by reportError; when it is null, errors are not handed to a callback.
	 */
	protected ContentModelTreeTableErrorHandler	m_errHandler;

	/**
	 * Constructor.
	 *
	 * @param root
	 */
	public ContentModelTreeTableModel(final TreeNode root){
		super(root);
	}

	/**
	 * 根のノードを設定します(null も可)。
	 */
	public void setRoot(final Object root){
		// Assigns the inherited root field directly; null is accepted.
		m_root = root;
	}

	public int getChildCount(final Object parent){
		// The parent must be a ContentModelTreeNode; any other object makes the cast throw
		// ClassCastException.
		return ((ContentModelTreeNode)parent).getChildCount();
	}

	public Object getChild(final Object parent, final int index){
		// Same cast rule as getChildCount; the index is passed through to the node unchecked.
		return ((ContentModelTreeNode)parent).getChildAt(index);
	}


	/**
	* 
	* @param objSheet
	* @param treeTable
	* @param selectedRows
	* @param selectedColumns
	*/
	public void paste(final ObjectSheet objSheet, final JTree treeTable, final int[] selectedRows, final int[] selectedColumns){
		// The start and end events bracket every setValueAt call made by one paste, so the whole
		// paste is reported as one sequence.
		fireSequenceStarted(this);
		paste_sub(objSheet, treeTable, selectedRows, selectedColumns);
		fireSequenceEnded(this);
	}
	/**
	* Pastes the sheet values into the editable cells, repeating the sheet
	* when a single row or column is selected.
	*
	* @param objSheet
	* @param tree
	* @param selectedRows
	* @param selectedColumns
	*/
	private void paste_sub(final ObjectSheet objSheet, final JTree tree, final int[] selectedRows, final int[] selectedColumns){

		final int rowCount = objSheet.getRowCount();
		final int colCount = objSheet.getColumnCount();

		// With a single selected row, the target rows are that row and the ones below it, one per
		// sheet row; for example row 5 with a 3-row sheet gives rows 5, 6 and 7. With several
		// selected rows, those rows are used as given.
		final int[] rows = (selectedRows.length == 1? new int[rowCount]: selectedRows);
		if(selectedRows.length == 1){
			for(int ii = 0, len = rows.length; ii < len; ++ii){
				rows[ii] = selectedRows[0] + ii;
			}
		}

		// Columns follow the same rule: one selected column expands to consecutive columns
		// matching the sheet width, several are used as given.
		final int[] columns = (selectedColumns.length == 1? new int[colCount]: selectedColumns);
		if(selectedColumns.length == 1){
			for(int ii = 0, len = columns.length; ii < len; ++ii){
				columns[ii] = selectedColumns[0] + ii;
			}
		}

		for(int ii = 0, len = rows.length; ii < len; ++ii){

			// The sheet row cycles by modulo over the targets; selecting rows 2, 4, 6 and 8 with a
			// 2-row sheet pastes sheet rows 0, 1, 0 and 1.
			final int objSheetRow = (ii % rowCount);
			final int selectedRow = rows[ii];
			for(int jj = 0, len2 = columns.length; jj < len2; ++jj){

				final int objSheetCol = (jj % colCount);
				final int selectedCol = columns[jj];

				// Targets past the tree's last visible row or the model's last column are skipped,
				// so a paste near the bottom or right edge is clipped instead of failing.
				if(selectedRow < tree.getRowCount() &&
					 selectedCol < getColumnCount()){

					 // Rows are visible tree rows, so the target node is taken from the tree path
					 // shown at that row.
					 final Object target = tree.getPathForRow(selectedRow).getLastPathComponent();
					 // Cells reported as not editable keep their value and the rest of the paste
					 // continues.
					 if(isCellEditable(target, selectedCol)){
						 setValueAt(objSheet.getValue(objSheetRow, objSheetCol), target, selectedCol);
					 }
				}
			}
		}
	}


	/////////////////////////////////////////////////////////////////////////
	//
	// public method( implements TaxonomyEditabilityHolder)
	//
	/////////////////////////////////////////////////////////////////////////

	/**
	 * @see com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder#setTaxonomyEditability(com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability)
	 */
	public void setTaxonomyEditability(final TaxonomyEditability editability){
		m_editability = editability;
	}

	/**
	 * @see com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder#getTaxonomyEditability()
	 */
	public TaxonomyEditability getTaxonomyEditability(){
		return m_editability;
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// public method( ContentModelTreeTableErrorHandler )
	//
	/////////////////////////////////////////////////////////////////////////

	/**
	 * reportError
	 * @param t
	 */
	protected void	reportError(final Throwable t){
		// With a handler set, every throwable goes to it; without one, only RuntimeExceptions are
		// rethrown and other throwables are not passed on.
		if(m_errHandler != null){
			m_errHandler.error(t);
		}else if(t instanceof RuntimeException){
			throw (RuntimeException)t;
		}
	}

	public void setErrorHandler(final ContentModelTreeTableErrorHandler errHandler){
		m_errHandler = errHandler;
	}

	public ContentModelTreeTableErrorHandler	getErrorHandler(){
		return m_errHandler;
	}
}
