/*
 * Copies the selected cells of the document-info table in two forms, a DefaultObjectSheet and TSV
 * text, both wrapped in one UnionTransferable. Multi-valued cells are reduced to their first value
 * marked with " (*)".
 */
package com.belnonex.xml.xbrl.xwexplorer.transfer;

import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.xwexplorer.model.DocumentInfoTableModel;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 文書情報テーブルをTransferHandlerによってアクセスするためのクラスです。
 */
public class DocumentInfoTableTransferHandler extends TransferHandler {

	/**
	 * Transferableを生成します。
	 */
	protected Transferable createTransferable(JComponent comp) {
		// 選択範囲をオブジェクトシートとTSV形式の文字列の両方で渡します。

		JTable table = (JTable) comp;
		DocumentInfoTableModel model = (DocumentInfoTableModel) table.getModel();
		// 選択行
		int[] rows = table.getSelectedRows();
		// 選択列
		int[] columns = table.getSelectedColumns();
		// The sheet is sized to the selection, and i and j are positions within the selection, not
		// model indexes.
		DefaultObjectSheet objectSheet = new DefaultObjectSheet(rows.length,
				columns.length);
		SequentialSheet seqSheet = new SequentialSheet();
		for (int i = 0; i < rows.length; i++) {
			// View indexes are converted to model indexes so that sorted rows or moved columns
			// still copy the cells the user sees.
			int rowIndex = table.convertRowIndexToModel(rows[i]);
			for (int j = 0; j < columns.length; j++) {
				int columnIndex = table.convertColumnIndexToModel(columns[j]);
				Object value = model.getValueAt(rowIndex, columnIndex);
				if (value instanceof String[]) {
					String[] values = (String[]) value;
					// 複数値の場合は最初の値に(*)を連結して渡します。
					String v = "";
					// An empty array yields "", one value is copied as is, and {"a","b"} becomes
					// "a (*)".
					if (values.length == 1) {
						v = values[0];
					} else if (values.length > 1) {
						v = values[0] + " (*)";
					}
					objectSheet.setValue(i, j, v);
					// TSV用のシートに行順に値を格納します。
					seqSheet.addValue(v);
				} else {
					// 配列以外の場合は文字列表現を使います。
					String v = (value != null) ? value.toString() : "";
					objectSheet.setValue(i, j, v);
					// TSV用のシートに行順に値を格納します。
					seqSheet.addValue(v);
				}
			}
			// 次の行へ進みます。
			seqSheet.nextRow();
		}
		// TSV形式文字列を取得します。
		StringWriter writer = new StringWriter();
		try {
			SheetWriter.writeTSV(seqSheet, writer, true);
		} catch (IOException e) {
			// StringWriterの場合はたぶん起こりえないと思いますが、一応エラー時にはスタックトレースだけ印字するようにします。
			e.printStackTrace();
		}
		String tsvContent = writer.toString();
		// 各種のFlavorに合わせて送り出すデータを用意します。
		List dataList = new ArrayList();
		dataList.add(new ObjectSheetTransferable(objectSheet));
		dataList.add(new StringTransferable(tsvContent));
		// Receivers can take either the object sheet or the TSV string, whichever flavor they ask
		// for.
		return new UnionTransferable(dataList);
	}

	/**
	 * 使用可能なAction。
	 */
	public int getSourceActions(JComponent comp) {
		// Only copying is offered, so a drag can never remove data from the table.
		return COPY;
	}

	private static final long serialVersionUID = 2825660577653495955L;
}
