/*
 * Converts one row and its cells between XSSF and XMLSS. Cell content goes to a CellConverter and
 * styling to a CellStyleConverter, both built once for the same workbook pair. Heights are in
 * points on the XMLSS side and twentieths of a point on the XSSF side. Writing places each cell at
 * its own 1-based index or after the row's last cell, and a MergeAcross span adds styled cells to
 * its right.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;

import java.util.Iterator;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RowConverter implements Converter {

	private Workbook workbook;
	private XSSFWorkbook xssfWorkbook;
	private CellConverter cellConverter;
	private CellStyleConverter cellStyleConverter;
	
	public RowConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
		this.workbook = workbook;
		this.xssfWorkbook = xssfWorkbook;
		// Must run after both workbook fields are set, because the sub-converters are built from
		// them.
		this.initConverters();
	}

	private void initConverters(){
		this.cellConverter = new CellConverter(workbook,xssfWorkbook);
		this.cellStyleConverter = new CellStyleConverter(workbook, xssfWorkbook);
	}
	
	@Override
	public void convertToXMLSS(Object object, Object xlsxObject,WorkbookConverterOption option) {
		Row row = (Row)xlsxObject;
		XSSFRow xssfRow = (XSSFRow) object;
		// Integer division drops the fraction. Example: 315 twentieths becomes "15", not 15.75.
		row.setHeight(Integer.toString(xssfRow.getHeight()/20));	
		Iterator cit = xssfRow.cellIterator();
		while (cit.hasNext()) {
			/*
			 * process each cell in this row
			 */
			XSSFCell c = (XSSFCell) cit.next();
			Cell cell = new Cell();
			
			// Cells that CellConverter reports as inside a merged region are skipped before
			// conversion, so no Cell is added for them.
			if(cellConverter.containMergedRegion(c)){
				continue;
			}
			cellConverter.convertToXMLSS(c,cell,option);
			row.add(cell);
		}
	}
	
	@Override
	public void convertToXSSF(Object object, Object xlsxObject,WorkbookConverterOption option) {
		Row row = (Row) object;
		XSSFRow xssfRow = (XSSFRow) xlsxObject;
		
		double rowheight = 0;
		// A null or empty height leaves the row's default. Otherwise points are scaled to
		// twentieths, e.g. "15.75" becomes 315.
		if(row.getHeight() != null && row.getHeight().length()>=1) {
			rowheight = Double.parseDouble(row.getHeight()) * 20;
			xssfRow.setHeight((short)rowheight);
		}

		// The row style is applied before any of its cells are created.
		cellStyleConverter.convertToXSSFRowStyle(row, xssfRow, option);
		
		int telem = 0;
		int col ;
		
		for (int j = 0; j < row.size(); j++) {
			Cell cell = row.get(j);
			if (cell.getIndex() != -1){
				col = cell.getIndex() - 1;
			}
			else{
				// Without an index the cell goes after the current last cell. getLastCellNum is -1
				// on a row with no cells, which the check below turns into 0.
				col = xssfRow.getLastCellNum();
			}
			if(col == -1){
				col = 0;
			}
			XSSFCell xssfcell = xssfRow.createCell(col);
			//Cell content and style converted to xlsx format.
			cellConverter.convertToXSSF(cell, xssfcell, option);
			// A MergeAcross of n creates n extra cells at col+1..col+n that get only the source
			// cell's style. Example: col 2 with MergeAcross 2 styles cells 3 and 4. The next
			// unindexed cell then lands after the span.
			int merge = 0;
			if (cell.getMergeAcross() > 0)
				merge = cell.getMergeAcross();
			
			//merged cells
			for(int i = 1;i<merge+1;i++){
				XSSFCell cellTemp = xssfRow.createCell(col+i);
				cellStyleConverter.convertToXSSF(cell, cellTemp, option);
			}
		}
	}
}
