/*
 * Copies sheet-level view settings between XMLSS WorksheetOptions and the XSSFSheetOptions
 * wrapper. Reading copies the selection, gridline, freeze and no-split flags and the split and
 * active-cell positions one for one. Writing copies the selection and gridline flags and creates a
 * freeze pane only when the options report a split. It then sets the active cell.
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

	@Override
	public void convertToXMLSS(Object object, Object xlsxObject,WorkbookConverterOption option) {
		XSSFSheetOptions sheetOptions = (XSSFSheetOptions) object;// xlsx
		WorksheetOptions worksheetOptions = (WorksheetOptions) xlsxObject;// xml
		
		worksheetOptions.setSelected(sheetOptions.isSelected());
		worksheetOptions.setNoGridLine(sheetOptions.isNoGridLine());
		worksheetOptions.setFreezePane(sheetOptions.isFreezePane());
		// The XSSF no-split flag is stored as FrozenNoSplit.
		worksheetOptions.setFrozenNoSplit(sheetOptions.isNoSplitPane());
		
		worksheetOptions.setSplitHorizontal(sheetOptions.getSplitHorizontal());
		worksheetOptions.setSplitVertical(sheetOptions.getSplitVertical());
		worksheetOptions.setActiveColumn(sheetOptions.getActiveColumn());
		worksheetOptions.setActiveRow(sheetOptions.getActiveRow());
		worksheetOptions.setActivePane(sheetOptions.getActivepane());
	}

	@Override
	public void convertToXSSF(Object object, Object xlsxObject,WorkbookConverterOption option) {
		XSSFSheetOptions sheetOptions = (XSSFSheetOptions) xlsxObject;
		WorksheetOptions worksheetOptions = (WorksheetOptions) object;// xml
		
		sheetOptions.setSelected(worksheetOptions.isSelected());
		sheetOptions.setNoGridLine(worksheetOptions.isNoGridLine());
		if(worksheetOptions.isSplit()){
			// Negative split positions become 0, and the vertical split is passed first. Example:
			// vertical 2 with horizontal -1 gives createFreezePane(2, 0).
			sheetOptions.createFreezePane(
					(worksheetOptions.getSplitVertical()<0 ? 0 : worksheetOptions.getSplitVertical()),
					(worksheetOptions.getSplitHorizontal()<0 ? 0 : worksheetOptions.getSplitHorizontal()));
		}
		
		// The active row is passed before the active column.
		sheetOptions.setActiveCell(worksheetOptions.getActiveRow(),worksheetOptions.getActiveColumn());
	}
}
