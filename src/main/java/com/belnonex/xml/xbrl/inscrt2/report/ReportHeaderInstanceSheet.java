/*
 * Wraps a header sheet and exposes a chosen list of its columns. Each visible column index maps to
 * a column of the wrapped sheet, while rows pass through unchanged. The list is fixed once in the
 * constructor, so later column changes in the wrapped sheet aren't reflected in getColumnCount.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheetDelegate;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 帳票出力用のシート。hideColumns が真のとき、期間開始ラベルの行と期間終了ラベルの行の
 * どちらかに値を持たない列 (コンテキストグループ) を出力から外す。
 */
public class ReportHeaderInstanceSheet extends HeaderInstanceSheetDelegate {

	private static final String PERIOD_START = "http://www.xbrl.org/2003/role/periodStartLabel";

	private static final String PERIOD_END = "http://www.xbrl.org/2003/role/periodEndLabel";

	/** この列から元のシートの列への対応 */
	private List columns = new ArrayList();

	public ReportHeaderInstanceSheet(HeaderInstanceSheet sheet, boolean hideColumns) {
		super(sheet);
		for (int c = 0; c < sheet.getColumnCount(); c++) {
			// hasPeriodValues reads the inherited sheet, which it can do because it runs after
			// super(sheet), as Java requires. Example: four columns where column 1 lacks an end
			// value give the list 0, 2, 3.
			if (!hideColumns || hasPeriodValues(c)) {
				columns.add(new Integer(c));
			}
		}
	}

	private boolean hasPeriodValues(int column) {
		boolean startFound = false;
		boolean endFound = false;
		for (int r = 0; r < sheet.getRowCount(); r++) {
			InstanceSheetHeader h = sheet.getRowHeader(r);
			InstanceSheetValue v = sheet.getValue(r, column);
			// Rows whose header isn't an element declaration header, or whose value is null or
			// empty, count for neither label.
			if (h instanceof ElementDeclSheetHeader && v != null && !v.isEmpty()) {
				String label = ((ElementDeclSheetHeader) h).getPreferredLabel();
				if (PERIOD_START.equals(label)) {
					startFound = true;
				} else if (PERIOD_END.equals(label)) {
					endFound = true;
				}
			}
		}
		return startFound && endFound;
	}

	/**
	 * Example: with the list 0, 2, 3, visible column 1 maps to sheet column 2.
	 */
	private int toSheetColumn(int column) {
		return ((Integer) columns.get(column)).intValue();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public InstanceSheetHeader getColumnHeader(int column) {
		return sheet.getColumnHeader(toSheetColumn(column));
	}

	public InstanceSheetValue getValue(int row, int column) {
		return sheet.getValue(row, toSheetColumn(column));
	}

	public void setValue(int row, int column, InstanceSheetValue value) {
		sheet.setValue(row, toSheetColumn(column), value);
	}

	/**
	 * The selected column is translated like the others before the call passes on; the row is
	 * passed as is.
	 */
	public void addNewField(int selectedRow, int selectedColumn) {
		sheet.addNewField(selectedRow, toSheetColumn(selectedColumn));
	}
}
