/*
 * Converts a zero-based location from the mapping layer into the one-based indexes that
 * SheetMappingCellAddress promises, and takes the sheet name from the loaded book.
 */
package com.belnonex.xml.xbrl.sheetmapping.impl;

import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingCellAddress;
import com.belnonex.xml.xbrl.util.csv.Book;

/**
 * 対象セルのアドレス情報を表すクラスです
 */
public class SheetMappingCellAddressImpl implements SheetMappingCellAddress {
	/**
	 * The -1 defaults and the empty sheet name remain when the location passed in is null.
	 */
	private int sheetIndex = -1;
	private int rowIndex = -1;
	private int columnIndex = -1;
	private String sheetName = "";
	
	/**
	 * マッピング結果を元に、マッピングエラーに関連するアドレス情報を構成します。
	 * @param excelAdress Excelのアドレス
	 * @param book 読み込み済みのエクセルシート
	 */
	public SheetMappingCellAddressImpl(SingleSheetMapLocation excelAdress, Book book) {
		if (excelAdress != null) {
			// Adds one to each index; sheet 0, row 4, column 2 becomes sheet 1, row 5, column 3.
			this.sheetIndex = excelAdress.getSheetNumber() + 1;
			this.rowIndex = excelAdress.getRow() + 1;
			this.columnIndex = excelAdress.getColumn() + 1;
			// The range check ensures getSheetName is called only with a valid index; otherwise
			// the name stays "".
			if (book != null && excelAdress.getSheetNumber() > -1 &&
					book.getSheetCount() > excelAdress.getSheetNumber()) {
				this.sheetName = book.getSheetName(excelAdress.getSheetNumber());
			}
		}
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public int getSheetIndex() {
		return this.sheetIndex;
	}

	public String getSheetName() {
		return this.sheetName;
	}
}
