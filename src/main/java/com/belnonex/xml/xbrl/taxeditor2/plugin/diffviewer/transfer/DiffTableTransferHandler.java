/*
 * Builds the copy and drag payload for a diff table by turning each selected cell into text and
 * storing it twice: in a cell grid (DefaultObjectSheet) and in a sequential sheet that is written
 * out as TSV. Both forms are wrapped in one UnionTransferable. DiffType cells become marker
 * strings, and DiffNode cells take their text from DiffViewerUtils using the editor view given
 * through setEditorView. Other values use toString. When at least two rows and two columns are
 * selected, the TSV also gets a header row and depth indentation. setEditorView should run before
 * a transfer, because m_editorView is passed to getText.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.transfer;

import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * DiffTableTransferHandler
 */
public class DiffTableTransferHandler extends TransferHandler implements EditorViewHolder
{
	/* Implements TransferHandler */

	/*
	 * (非 Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	@Override
    protected Transferable createTransferable(JComponent c)
	{
		// The casts require this handler to be installed on a JTable whose model is a
		// DiffTableModel; anything else throws ClassCastException.
		JTable source = (JTable)c;
		DiffTableModel model = (DiffTableModel)source.getModel();
		int[] rows = source.getSelectedRows();
		int[] cols = source.getSelectedColumns();
		// Excel用(DnD用)
		DefaultObjectSheet sheet = new DefaultObjectSheet(rows.length, cols.length);
		// テキスト(コピーペースト用)
		SequentialSheet tsvSheet = new SequentialSheet();

		// The header row goes only into the TSV, so grid row i lines up with selected row i while
		// the TSV lines are shifted down by one.
		if (rows.length >= 2 && cols.length >= 2)
		{
			for (int i = 0; i < cols.length; i++)
			{
				String colName = model.getColumnName(source.convertColumnIndexToModel(cols[i]));
				tsvSheet.addValue(colName);
			}
			tsvSheet.nextRow();
		}

		for (int i = 0; i < rows.length; i++)
		{
			int row = rows[i];
			for (int j = 0; j < cols.length; j++)
			{
				// Column positions are converted to model indices so that columns the user has
				// reordered still read the right model column.
				Object value = model.getValueAt(row, source.convertColumnIndexToModel(cols[j]));

				String text;
				if (value instanceof DiffType)
				{
					text = "";
					DiffType diffType = (DiffType)value;
					// An added row gives ">>" when mayBeModified is true and ">" otherwise, and a
					// removed row gives "<<" or "<" the same way. A modified row gives "<X>" when
					// isProhibited is true and "<>" otherwise. Any other type stays "".
					if (diffType.getType() == DiffType.TYPE_ADDED)
					{
						text = DiffViewerUtils.mayBeModified(source, row) ? ">>" : ">";
					}
					else if (diffType.getType() == DiffType.TYPE_REMOVED)
					{
						text = DiffViewerUtils.mayBeModified(source, row) ? "<<" : "<";
					}
					else if (diffType.getType() == DiffType.TYPE_MODIFIED)
					{
						text = DiffViewerUtils.isProhibited(source, row) ? "<X>" : "<>";
					}
					// DiffType出力
					sheet.setValue(i, j, text);
					tsvSheet.addValue(text);
				}
				else if (value instanceof DiffNode)
				{
					DiffNode node = (DiffNode)value;
					int depth = node.getDepth();
					text = DiffViewerUtils.getText(node, m_editorView);
					// Null text becomes "", and a node for which isProhibited is true is prefixed,
					// so "Foo" becomes "X Foo".
					if (text == null)
					{
						text = "";
					}
					if (DiffViewerUtils.isProhibited(node))
					{
						text = "X " + text;
					}

					// 複数行・列選択時にはテキストにインデントを付ける
					String indent = "";
					// The indent is added only to the TSV; the grid gets the bare text. For
					// example, depth 3 gives six leading spaces.
					if (rows.length >= 2 && cols.length >= 2)
					{
						indent = createIndent(depth);
					}
					sheet.setValue(i, j, text);
					tsvSheet.addValue(indent + text);
				}
				else
				{
					if (value != null)
					{
						text = value.toString();
					}
					else
					{
						text = "";
					}
					sheet.setValue(i, j, text);
					tsvSheet.addValue(text);
				}
			}
			// Ends one TSV line for each selected row.
			tsvSheet.nextRow();
		}

		StringWriter stringWriter = new StringWriter();
		try
		{
			// If the write fails, the trace is printed and whatever was written so far is still
			// used as the text.
			SheetWriter.writeTSV(tsvSheet, stringWriter, true);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		String tsv = stringWriter.toString();

		// The grid flavor serves spreadsheet drops, and the plain string serves text pastes.
		List list = new ArrayList();
		list.add(new ObjectSheetTransferable(sheet));
		list.add(new StringTransferable(tsv));
		return new UnionTransferable(list);
	}

	/**
	 * Two spaces are added per depth level, so a depth of zero or less yields "".
	 */
	private String createIndent(int depth)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < depth; i++)
		{
			buf.append("  ");
		}

		return buf.toString();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	@Override
    public int getSourceActions(JComponent c)
	{
		// Only COPY is offered, so a transfer never asks to remove rows from the table.
		return COPY;
	}

	/* フィールド */

	protected EditorView m_editorView;

	/* EditorViewHolder実装 */

	/**
	 * EditorViewを設定する。
	 * 
	 * @param editorView EditorView
	 */
	public void setEditorView(EditorView editorView)
	{
		// Stored for createTransferable, which passes it to DiffViewerUtils.getText.
		m_editorView = editorView;

	}

	/**
	 * EditorViewを取得する。
	 * 
	 * @return EditorView
	 */
	public EditorView getEditorView()
	{
		return m_editorView;
	}

}
