/*
 * Copies sheet-view settings between an XMLSS WorksheetOptions and an XSSFSheetOptions wrapper
 * around a POI sheet. The settings are selection, gridline visibility, freeze and split panes,
 * active cell, active pane and tab colour. Reading from XSSF transfers every field. Writing to
 * XSSF sets only selection, gridlines, a freeze pane, the active cell and the tab colour. Tab
 * colour is copied only when the source index is zero or more.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFSheetOptions;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SheetOptionConverter implements Converter {

	private Workbook workbook;

	private XSSFWorkbook xssfWorkbook;

	public SheetOptionConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {

		this.workbook = workbook;

		this.xssfWorkbook = xssfWorkbook;

	}

	public void convertToXMLSS(Object srcObject, Object desObject, WorkbookConverterOption option) {

		XSSFSheetOptions xssfSheetOption = (XSSFSheetOptions) srcObject;

		WorksheetOptions worksheetOption = (WorksheetOptions) desObject;

		worksheetOption.setSelected(xssfSheetOption.isSelected());

		worksheetOption.setNoGridLine(xssfSheetOption.isNoGridLine());

		worksheetOption.setFreezePane(xssfSheetOption.isFreezePane());

		worksheetOption.setFrozenNoSplit(xssfSheetOption.isNoSplitPane());

		worksheetOption.setSplitHorizontal(xssfSheetOption.getSplitHorizontal());

		worksheetOption.setSplitVertical(xssfSheetOption.getSplitVertical());

		worksheetOption.setActiveColumn(xssfSheetOption.getActiveColumn());

		worksheetOption.setActiveRow(xssfSheetOption.getActiveRow());

		worksheetOption.setActivePane(xssfSheetOption.getActivepane());

		// XSSFSheetOptions reports -1 when the sheet has no tab colour element, so in that case
		// the target keeps whatever value it already had.
		if (xssfSheetOption.getTabColorIndex() >= 0) {
			worksheetOption.setTabColorIndex(xssfSheetOption.getTabColorIndex());
		}
	}

	public void convertToXSSF(Object srcObject, Object desObject, WorkbookConverterOption option) {

		XSSFSheetOptions xssfSheetOption = (XSSFSheetOptions) desObject;

		WorksheetOptions worksheetOption = (WorksheetOptions) srcObject;

		xssfSheetOption.setSelected(worksheetOption.isSelected());

		xssfSheetOption.setNoGridLine(worksheetOption.isNoGridLine());

		if (worksheetOption.isSplit()) {

			// Negative split positions, which XSSFSheetOptions reports as -1 for "no split",
			// become 0. A vertical split of -1 with a horizontal split of 3 therefore gives
			// createFreezePane(0, 3), freezing three rows and no columns.
			int colSplit = worksheetOption.getSplitVertical() < 0 ? 0 : worksheetOption.getSplitVertical();

			int rowSplit = worksheetOption.getSplitHorizontal() < 0 ? 0 : worksheetOption.getSplitHorizontal();

			xssfSheetOption.createFreezePane(colSplit, rowSplit);

		}

		// The row is passed before the column to match setActiveCell(row, col), the reverse of the
		// order the two values are read on the XMLSS side.
		xssfSheetOption.setActiveCell(worksheetOption.getActiveRow(), worksheetOption.getActiveColumn());

		if (worksheetOption.getTabColorIndex() >= 0) {

			xssfSheetOption.setTabColorIndex(worksheetOption.getTabColorIndex());

		}

	}

}
