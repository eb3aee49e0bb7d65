/*
 * Converts a worksheet's table: the table attributes first, then the rows through RowConverter,
 * then the column widths through ColumnConverter. Both sub-converters are built once in the
 * constructor and share this converter's workbook pair. When reading, rows come from the
 * XSSFTableInfo row list, where null entries mark absent rows, and the row after a gap gets an
 * explicit 1-based index. When writing, each sheet row is created after the previous one unless
 * the XMLSS row gives its own index.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFTableInfo;

import java.util.ArrayList;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class TableConverter implements Converter {

	private Workbook workbook;
	private XSSFWorkbook xssfWorkbook;
	private RowConverter rowConverter;	
	private ColumnConverter columnConverter;
	
	public TableConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
		this.workbook = workbook;
		this.xssfWorkbook = xssfWorkbook;
		this.rowConverter = new RowConverter(workbook,xssfWorkbook);
		this.columnConverter = new ColumnConverter(workbook, xssfWorkbook);
	}

	@Override
	public void convertToXMLSS(Object object, Object xlsxObject,WorkbookConverterOption option) {
		Table table = (Table) xlsxObject;
		XSSFTableInfo info = (XSSFTableInfo) object;
		
		table.setExpandedRowCount(info.getExpandedRowCount());
		table.setExpandedColumnCount(info.getExpandedColumnCount());
		table.setFullRows(info.getFullRows());
		table.setFullColumns(info.getFullColumns());
		table.setDefaultRowHeight(info.getDefaultRowHeight());
		table.setDefaultColumnWidth(info.getDefaultColumnWidth());
		table.setStyleID(info.getStyleID());
		
		this.convertRowsToXMLSS(info, table,option);
		columnConverter.convertToXMLSS(info.getXSSFSheet(), table.getCols(),option);
	}

	@Override
	public void convertToXSSF(Object object, Object xlsxObject,WorkbookConverterOption option) {
		Table table = (Table) object;// xml
		XSSFTableInfo info = (XSSFTableInfo) xlsxObject;
		
		info.setFullRows(table.getFullRows());
		info.setFullColumns(table.getFullColumns());
		info.setDefaultRowHeight(table.getDefaultRowHeight());
		info.setDefaultColumnWidth(table.getDefaultColumnWidth());
		info.setStyleID(table.getStyleID());
		
		this.convertRowsToXSSF(table, info,option);
		columnConverter.convertToXSSF(table.getCols(),info.getXSSFSheet(),option);
	}

	private void convertRowsToXMLSS(XSSFTableInfo info, Table table,WorkbookConverterOption option) {

		// Null entries stand for rows that do not exist in the sheet.
		ArrayList xssfRows = info.getXSSFRowList();
		Row row = null;
		RowList rows = table.getRows();
		// Carries "the previous entry was null" into the next iteration. Example: [r0, null, r2]
		// gives r0 with no index, then r2 with index 3. With [null, null, r2] the flag passes
		// through the second null, so r2 still gets index 3.
		boolean isIndexSet = false;
		for (int i = 0; i < xssfRows.size(); i++) {
			row = new Row();
			if (isIndexSet == true){
				row.setIndex((i + 1));
			}
			// Reset before the null check, so only the row directly after a gap gets an index; the
			// Row built for a null entry is dropped.
			isIndexSet = false;
			if(xssfRows.get(i) == null){
				isIndexSet = true;
				continue;
			}
			rowConverter.convertToXMLSS(xssfRows.get(i), row,option);
			rows.add(row);
		}
	}

	private void convertRowsToXSSF(Table table, XSSFTableInfo info,WorkbookConverterOption option) {
		XSSFSheet sheet = info.getXSSFSheet();
		RowList rows = table.getRows();
		int index = 0;
		for(int i = 0;i<rows.size();i++){
			// Same placement rule as for columns: a 1-based index resets the 0-based position, and
			// unindexed rows follow it. Example: indexes -1, -1, 10, -1 give rows 0, 1, 9 and 10.
			if (rows.get(i).getIndex() != -1)
				index = rows.get(i).getIndex() - 1;
			XSSFRow row = sheet.createRow(index);
			rowConverter.convertToXSSF(rows.get(i),row,option);
			index ++;
		}
		
	}
}
