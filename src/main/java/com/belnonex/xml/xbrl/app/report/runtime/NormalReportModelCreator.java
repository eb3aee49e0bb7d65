/*
 * Builds report tables from header instance sheets. outputTables walks each sheet: it refreshes
 * the border manager and the optional row-sign manager for it, creates a new header table in the
 * shared reportTable field, then writes the column headers and every row. A column header cell
 * takes its label from a named filter. For a filter set, it also takes context-group info from the
 * set's first context-group member. Header cells and value cells both get an optional "class"
 * attribute, chosen by column index from columnClassAttributes. The negative-label switch only
 * decides whether a row-sign manager exists.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ContextGroupCellInfoImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportHeaderTableImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportTableCellImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class NormalReportModelCreator extends AbstractReportModelCreator {
	
	
	/**
	 * Class values indexed like the sheet columns. If the array is null, shorter than the column
	 * count, or holds null entries, those cells simply get no class.
	 */
	private String[] columnClassAttributes;
	
	public NormalReportModelCreator( Instance instance, 
									 ReporterBorderManager borderManager, 
									 InstanceReportErrorHandler errorHandler) {
		super(instance, borderManager, errorHandler);
	}

	/**
	 * Must run after outputTables has set reportTable, because every cell is appended to that
	 * table. It makes one cell per sheet column and adds the cell before filling in its content.
	 */
	protected void outputColumnHeader(HeaderInstanceSheet instanceSheet) {
		
		
		int columnCount = instanceSheet.getColumnCount();

		
		for (int i = 0; i < columnCount; ++i) {
			ReportTableCellImpl cell = new ReportTableCellImpl();
			
			reportTable.addColumnHeaderCell(cell);
		
			InstanceSheetHeader header = instanceSheet.getColumnHeader(i);
		
			// A header whose object is not a named filter still gets a cell and its column class,
			// but no value is set.
			if (header.getHeaderObject() instanceof NamedFilter) {
				
				NamedFilter filter = (NamedFilter)header.getHeaderObject();
				
				cell.setValue(filter.getName());
				
				if (filter instanceof NamedFilterSet) {
					NamedFilter[] namedFilters = ((NamedFilterSet)filter).getNamedFilters();
					
					// Only the first context-group filter in the set supplies cell info; the break
					// keeps later ones from overwriting it.
					for (int j = 0; j < namedFilters.length; ++j) {
						
						if (namedFilters[j] instanceof ContextGroupFilter) {
							
							ContextGroupFilter cgFilter = (ContextGroupFilter)namedFilters[j];
							
							cell.setCellInfo(new ContextGroupCellInfoImpl(cgFilter.getContextGroup()));
							
							break;
						}
					}
				}
			}
			
			applyColumnClass(cell, i);
		}
	}
		
	/**
	 * The superclass builds the cell, then the column class is added so body cells carry the same
	 * class as their header. For example, with {"num", null}, column 0 gets "num" and column 1
	 * gets none.
	 */
	protected ReportTableCellImpl createValueCell( InstanceSheetValue cellValue, 
													int rowIndex, 
													int columnIndex, 
													boolean mergeable, 
													boolean mergeAbort, 
													int rowSign ) {
		
		ReportTableCellImpl cell = super.createValueCell(cellValue, rowIndex, columnIndex, mergeable,	mergeAbort, rowSign);
		
		applyColumnClass(cell, columnIndex);
		
		return cell;
	}

	private void applyColumnClass( ReportTableCellImpl cell, int columnIndex ) {
		
		if ( columnClassAttributes != null &&
			 columnIndex < columnClassAttributes.length) {
			
			String classValue = columnClassAttributes[columnIndex];
			
			if ( classValue != null) {
				cell.setAttribute("class", classValue);
			}
		}
	}
	
	/**
	 * Sheets and tables correspond one to one, in array order, and every table is added to
	 * reportModel before its cells are written.
	 */
	protected void outputTables() throws InstanceReportProcessException {
		
		String[] tableTitles = reportInfo.getTableTitles();
		
		HeaderInstanceSheet[] instanceSheets = reportInfo.getInstanceSheets();
		
		
		for (int tableIndex = 0; tableIndex < instanceSheets.length; ++tableIndex) {
			HeaderInstanceSheet instanceSheet = instanceSheets[tableIndex];
			
			// 罫線を決定
			borderManager.update(instanceSheet);
			
			if (rowSignManager != null) {
				rowSignManager.update(instanceSheet, reportInfo.getEditorView());
			}
			
			// A new table per sheet replaces reportTable. outputColumnHeader and outputRow write
			// into it, so it has to be set before either one runs.
			reportTable = new ReportHeaderTableImpl();
			
			reportModel.addTable(reportTable);
			
			// Titles pair with sheets by index. With fewer titles than sheets, the extra tables
			// get no description.
			if (tableTitles != null &&
				tableIndex < tableTitles.length) {
				
				reportTable.setDescription(tableTitles[tableIndex]);
			}
			
			// --------------------------
			// カラムヘッダを出力
			// --------------------------
			outputColumnHeader(instanceSheet);
			
			
			int rowCount = instanceSheet.getRowCount();
			
			for (int rowIndex = 0; rowIndex < rowCount; ++ rowIndex) {
				// --------------------------
				// row を出力
				// --------------------------
				outputRow(instanceSheet, rowIndex);
			}
		}
		
		// The row-sign manager is cleared once, after all sheets, not after each sheet.
		if (rowSignManager != null) {
			rowSignManager.clear();
		}
	}

	public boolean isNegativeLabelEnabled() {
		return (rowSignManager != null);
	}
	
	/**
	 * Enabling always creates a fresh ReporterRowSignManager, discarding earlier state. Disabling
	 * drops it, and isNegativeLabelEnabled just tests whether it is present.
	 */
	public void setNegativeLabelEnabled(boolean f) {
		if (f == false) {
			rowSignManager = null;
			
		} else {
			rowSignManager = new ReporterRowSignManager();
		}
	}
	
	public String[] getColumnClassAttributes() {
		return columnClassAttributes;
	}

	public void setColumnClassAttributes(String[] columnClassAttributes) {
		this.columnClassAttributes = columnClassAttributes;
	}
}
