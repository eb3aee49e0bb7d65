/*
 * Handles copy and paste for an InstanceTable. Copying builds two forms of the selection: an
 * object sheet filled from the model's transfer objects, and tab-separated text that can
 * optionally start with the column header rows. Pasting prefers the object-sheet flavor. Otherwise
 * it parses tab-separated text, drops a leading two-row header block when one is recognized, and
 * hands the result to the model's paste at the current selection.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceCreatorTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceTableTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.csv.SubSheet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class DimensionInstanceTableTransferHandler extends TransferHandler
{

	/**
	 * These are the column labels that identify the second row of pasted text as a copied header
	 * row.
	 */
	private static final Set HEADER_SET = new HashSet();

	/**
	 * When false, createTransferable returns null, so nothing is offered for copying.
	 */
	private boolean copyEnabled = true;

	static
	{
		HEADER_SET.add("Element Label");
		HEADER_SET.add("Element URI");
		HEADER_SET.add("Element Name");
		HEADER_SET.add("Context");
		HEADER_SET.add("Decimals");
		HEADER_SET.add("Lang");
		HEADER_SET.add("Precision");
		HEADER_SET.add("Unit");
		HEADER_SET.add("Value");
		HEADER_SET.add("Tuple");
	}

	public boolean importData(JComponent c, Transferable t)
	{
		if (!canImport(c, t.getTransferDataFlavors()))
		{
			return false;
		}

		InstanceTable table = (InstanceTable) c;
		InstanceTableModel model = (InstanceTableModel) table.getModel();
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();

		// When both flavors are offered, the object sheet wins and the text is ignored.
		if (t.isDataFlavorSupported(InstanceTableTransferable.FLAVOR))
		{
			try
			{
				model.paste((ObjectSheet) t.getTransferData(InstanceTableTransferable.FLAVOR),
						rows, cols);
			}
			catch (UnsupportedFlavorException e)
			{
				return false;
			}
			catch (IOException e1)
			{
				return false;
			}
		}
		else if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
		{
			try
			{
				Sheet sheet = SheetParser.parseTSV((String) t
						.getTransferData(DataFlavor.stringFlavor));
				if (containsHeader(sheet))
				{
					sheet = getHeaderRemovedSheet(sheet);
				}
				model.paste(new ObjectSheetAdaptor(sheet), rows, cols);
			}
			catch (UnsupportedFlavorException e)
			{
				return false;
			}
			catch (IOException e1)
			{
				return false;
			}
		}
		// canImport has already ensured that one of the two branches ran.
		return true;
	}

	public boolean canImport(JComponent c, DataFlavor[] flavors)
	{
		boolean tableFlag = false;
		boolean stringFlag = false;
		boolean valueFlag = false;
		for (DataFlavor flavor : flavors)
		{
			if (InstanceTableTransferable.FLAVOR.equals(flavor))
			{
				tableFlag = true;
			}
			else if (DataFlavor.stringFlavor.equals(flavor))
			{
				stringFlag = true;
			}
			else if (InstanceCreatorTransferable.FLAVOR.equals(flavor))
			{
				valueFlag = true;
			}
		}
		// The table flavor is always accepted. Plain text is refused when the
		// InstanceCreatorTransferable flavor is also offered, so text alone passes but text
		// together with that flavor does not.
		if (tableFlag || (stringFlag && !valueFlag))
			return true;
		else
			return false;
	}

	protected Transferable createTransferable(JComponent c)
	{
		if (!copyEnabled)
		{
			return null;
		}
		InstanceTable table = (InstanceTable) c;
		InstanceTableModel model = (InstanceTableModel) table.getModel();

		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		// The object sheet is indexed by position within the selection, while the text sheet is
		// built up row by row.
		DefaultObjectSheet sheet = new DefaultObjectSheet(rows.length, cols.length);
		SequentialSheet ssheet = new SequentialSheet();

		// ヘッダー部分をコピー
		if (table.isCopyWithHeader())
		{
			String lastHead = null;
			for (int hRow = 0, headerSizeRow = model.getColumnHeaderRowCount(); hRow < headerSizeRow; hRow++)
			{
				for (int col : cols)
				{
					String header = model.getColumnHeader(hRow, col);
					// Only the first header row blanks out a label that repeats the previous one,
					// so A, A, B becomes A, "", B. Each header is assumed to be non-null.
					if (hRow == 0)
					{
						if (header.equals(lastHead))
						{
							header = "";
						}
						else
						{
							lastHead = header;
						}
					}
					ssheet.addValue(header);
				}
				ssheet.nextRow();
			}
		}

		// データ部分をコピー
		for (int row = 0, length = rows.length; row < length; row++)
		{
			// Selected row and column indices are passed to the model as they come from the table.
			int model_row = rows[row];
			for (int col = 0, length1 = cols.length; col < length1; col++)
			{
				int model_col = cols[col];
				sheet.setValue(row, col, model.getTransferObject(model_row, model_col));
				ssheet.addValue(model.getValueAsString(model_row, model_col));
			}
			ssheet.nextRow();

		}
		StringWriter writer = new StringWriter();
		try
		{
			SheetWriter.writeTSV(ssheet, writer, true);
		}
		catch (IOException e)
		{
			;
		}
		String tsvString = writer.toString();
		return new InstanceTableTransferable(sheet, tsvString);
	}

	private boolean containsHeader(Sheet sheet)
	{
		// A header needs at least three rows: two header rows and one of data. Every cell in the
		// second row must be a known label, so a single unknown label keeps the text intact.
		if (sheet.getRowCount() < 3)
		{
			return false;
		}
		for (int col = 0, columnCount = sheet.getColumnCount(); col < columnCount; col++)
		{
			if (!HEADER_SET.contains(sheet.getValue(1, col)))
			{
				return false;
			}
		}
		return true;
	}

	private Sheet getHeaderRemovedSheet(Sheet sheet)
	{
		// Skip the first two header rows
		return new SubSheet(sheet, 2, 0);
	}

	public int getSourceActions(JComponent c)
	{
		// Only copying is offered as a source action, so drags never remove data from the table.
		return COPY;
	}

	public boolean isCopyEnabled()
	{
		return copyEnabled;
	}

	public void setCopyEnabled(boolean copyEnabled)
	{
		this.copyEnabled = copyEnabled;
	}
}
