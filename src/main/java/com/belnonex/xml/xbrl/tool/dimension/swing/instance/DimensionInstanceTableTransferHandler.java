/*
 * Lets users copy cells from an instance-entry table and paste them back. createTransferable packs
 * the selected cells twice: as transfer objects for pasting inside the program, and as
 * tab-separated text that can carry the column header rows. importData, gated by canImport,
 * prefers the object form. Otherwise it parses pasted text as TSV, drops a leading header block it
 * recognises, and hands the sheet to the table model's paste at the current selection. Only COPY
 * is offered as a source action, and copyEnabled can turn copying off.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.instance;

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

/**
 * テーブルのコピー/ペーストを処理するTransferHandler<br>
 * インスタンス作成用のテーブル独自の制御を行う<br>
 * 基本的にコピーのみの使用をサポート<br>
 */
public class DimensionInstanceTableTransferHandler extends TransferHandler {
	/**
	 * Labels that containsHeader expects in the second row of pasted text before it treats the
	 * first two rows as copied column headers; a match is exact and case-sensitive.
	 */
	private static final Set HEADER_SET = new HashSet();
	static {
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

	/** コピー可能かどうかを示すフラグ */
	private boolean copyEnabled = true;

	public DimensionInstanceTableTransferHandler() {
		super();
	}

	/**
	 * データをペースト
	 * @param comp JComponent<br>
	 *                     pasteを受け付けるコンポーネント<br>
	 * @param transferable Transferable<br>
	 *                     コンポーネントへペーストを行うTransferable (null不可)<br>
	 * @return boolean<br>
	 *                     true:pasteを実行出来る<br>
	 *                     false:pasteを実行出来ない（このボタンはdisableのはず）<br>
	 * @throws NullPointerException<br>
	 *                              compがnullの場合<br>
	 *                             transferableがnullの場合<br>
	 * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
	 */
	public boolean importData(JComponent comp, Transferable transferable) {
		// Rejecting here means the flavor branches below only run when canImport accepted the
		// flavors, so one of them applies before the final return true.
		if (!canImport(comp, transferable.getTransferDataFlavors())) {
			// インポート可能なデータフレーバがない場合
			return false;
		}

		// The casts assume the handler is installed on an InstanceTable whose model is an
		// InstanceTableModel; any other component fails with ClassCastException.
		InstanceTable instanceTable = (InstanceTable) comp;
		InstanceTableModel model = (InstanceTableModel) instanceTable
				.getModel();
		// The current selection tells model.paste where to put the data; this method does not
		// check how many cells are selected.
		int[] selectedRows = instanceTable.getSelectedRows();
		int[] selectedCols = instanceTable.getSelectedColumns();

		// インポートデータをDataFlavorごとに処理
		if (transferable.isDataFlavorSupported(InstanceTableTransferable.FLAVOR)) {
			// The object flavor is tried first, so a copy made inside the program pastes the
			// transfer objects rather than their text form.
			try {
				model.paste((ObjectSheet) transferable
						.getTransferData(InstanceTableTransferable.FLAVOR),
						selectedRows, selectedCols);
			} catch (UnsupportedFlavorException e) {
				// A transfer failure reports false to Swing instead of raising the exception.
				return false;
			} catch (IOException e) {
				return false;
			}
		} else if (transferable
				.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				// External text, such as cells copied from a spreadsheet, is read as tab-separated
				// rows.
				Sheet sheet = SheetParser.parseTSV((String) transferable
						.getTransferData(DataFlavor.stringFlavor));
				// Text copied from this table with headers begins with header rows, which would
				// otherwise be pasted as data.
				if (containsHeader(sheet)) {
					sheet = getHeaderRemovedSheet(sheet);
				}
				// ObjectSheetAdaptor lets the parsed text sheet go to the same paste method as the
				// object flavor.
				model.paste(new ObjectSheetAdaptor(sheet), selectedRows,
						selectedCols);
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 指定されたtransferFlavorsがペーストで使用できる否かを識別<br>
	 * 以下のデータフレーバを取り扱う<br>
	 * 　ペーストが対応している独自のデータフレーバ<br>
	 * 　テキストデータ<br>
	 * @param comp JComponent<br>
	 *                     TransferFlavorがペースト可能かどうか調べるTreeペーストを<br>
	 *                     受け付けるコンポーネント<br>
	 * @param transferFlavors DataFlavor[]<br>
	 *                                ペーストが要求されているDataFlavorの配列<br>
	 * @return boolean<br>
	 *                     true:ペーストを実行出来る<br>
	 *                     false:ペーストを実行出来ない（このボタンはdisableのはず）<br>
	 * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
	 */
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// Flags are gathered across the whole array, so the order in which the flavors are listed
		// does not matter.
		boolean instanceTableTransDataFlavor = false;
		boolean textTransDataFlavor = false;
		boolean instanceCreatorTransDataFlavor = false;

		// 有効なデータフレーバを識別
		for (int i = 0, s = transferFlavors.length; i < s; i++) {
			if (InstanceTableTransferable.FLAVOR.equals(transferFlavors[i])) {
				instanceTableTransDataFlavor = true;
			} else if (DataFlavor.stringFlavor.equals(transferFlavors[i])) {
				textTransDataFlavor = true;
			} else if (InstanceCreatorTransferable.FLAVOR
					.equals(transferFlavors[i])) {
				instanceCreatorTransDataFlavor = true;
			}
		}
		// The table's own object flavor is accepted whatever else is offered.
		if (instanceTableTransDataFlavor) {
			return true;
		}
		// Text is refused when the InstanceCreatorTransferable flavor is also present, so that
		// data does not land here as plain text. For example, {string} is accepted but {string,
		// InstanceCreator} is refused.
		if (textTransDataFlavor && !instanceCreatorTransDataFlavor) {
			return true;
		}
		return false;
	}

	/**
	 * テーブルからクリップボードへコンテンツをコピーするためのTransferableを作成する<br>
	 * InstanceTableTransferableのDataFlavorとテキストデータ用のDataFlavorとを<br>
	 * サポートする<br>
	 * @param comp JComponent<br>
	 *                     処理されるコンポーネント<br>
	 * @return Transferable<br>
	 *                     テーブルのセルの値を格納するTransferableまたはnull<br>
	 *                     nullを返した場合、その後のDataTransferへのエクスポーティング<br>
	 *                     のプロセスは行われない<br>
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	protected Transferable createTransferable(JComponent comp) {
		// Returning null stops Swing from exporting anything.
		if (!copyEnabled) {
			return null;
		}

		InstanceTable instanceTable = (InstanceTable) comp;
		InstanceTableModel model = (InstanceTableModel) instanceTable
				.getModel();
		int[] selectedRows = instanceTable.getSelectedRows();
		int[] selectedCols = instanceTable.getSelectedColumns();
		// Sized to the selection; it receives only data cells, never headers, so it stays aligned
		// with the paste indices.
		DefaultObjectSheet objectSheet = new DefaultObjectSheet(
				selectedRows.length, selectedCols.length);
		SequentialSheet textSheet = new SequentialSheet();

		if (instanceTable.isCopyWithHeader()) {
			// Holds the last distinct label of the first header row, so a label spanning several
			// columns is written only once.
			String previous = null;
			//カラムヘッダの情報をテキストシートにセット
			for (int i = 0, s = model.getColumnHeaderRowCount(); i < s; ++i) {
				for (int j = 0, t = selectedCols.length; j < t; ++j) {
					String header = model.getColumnHeader(i, selectedCols[j]);
					//1段目のヘッダ文字列が、前のセルと同じ時は、空文字列に置き換える
					if (i == 0) {
						// For example, first-row headers "A","A","B" are written as "A","","B";
						// lower header rows are written unchanged.
						if (header.equals(previous)) {
							header = "";
						} else {
							previous = header;
						}
					}
					textSheet.addValue(header);
				}
				// One text row per header level, from 0 to getColumnHeaderRowCount() - 1.
				textSheet.nextRow();
			}
		}

		// Index i,j in objectSheet matches the position within the selection, not the model row
		// and column.
		for (int i = 0, s = selectedRows.length; i < s; ++i) {
			int row = selectedRows[i];
			for (int j = 0, t = selectedCols.length; j < t; ++j) {
				int col = selectedCols[j];

				// Each cell is stored both as a transfer object and as its string, so the two
				// flavors describe the same block.
				objectSheet.setValue(i, j, model.getTransferObject(row, col));
				textSheet.addValue(model.getValueAsString(row, col));
			}
			textSheet.nextRow();
		}

		StringWriter textData = new StringWriter();
		try {
			SheetWriter.writeTSV(textSheet, textData, true);
		} catch (IOException e) {
			// StringWriterではあり得ない
		}
		// Headers appear only in this text, which is why importData strips them when pasting text.
		String text = textData.toString();

		return new InstanceTableTransferable(objectSheet, text);
	}

	private boolean containsHeader(Sheet sheet) {
		// At least three rows are required: two header rows plus at least one data row.
		if (sheet.getRowCount() < 3) {
			return false;
		} else {
			int col = sheet.getColumnCount();
			for (int i = 0; i < col; i++) {
				// Every column of row 1 must be a known label; a single unknown value makes the
				// whole sheet count as data.
				if (!HEADER_SET.contains(sheet.getValue(1, i))) {
					return false;
				}
			}
			return true;
		}
	}

	private Sheet getHeaderRemovedSheet(Sheet sheet) {
		// SubSheet is given 2 and 0 here, matching the two header rows that containsHeader
		// recognises.
		return new SubSheet(sheet, 2, 0);
	}

	/**
	 * 許可されたデータ転送アクションを返す<br>
	 * 常にCOPYを返す<br>
	 * @param comp JComponent<br>
	 *                     転送元のコンポーネント<br>
	 * @return int<br>
	 *                     ソースで許可されているアクションの適切な値の 1 つ<br>
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	public int getSourceActions(JComponent comp) {
		// Only COPY is offered, so a drag or cut never removes cells from the source table.
		return COPY;
	}

	/**
	 * コピー処理実行可否 Getter
	 * @return コピー可能な場合true
	 */
	public boolean isCopyEnabled() {
		return copyEnabled;
	}

	/**
	 * @param copyEnabled the copyEnabled to set
	 */
	public void setCopyEnabled(boolean copyEnabled) {
		this.copyEnabled = copyEnabled;
	}

}
