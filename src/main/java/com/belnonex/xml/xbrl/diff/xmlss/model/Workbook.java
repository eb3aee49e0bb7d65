/*
 * Aggregates one workbook's properties, options, style table and worksheet list; each is created
 * in the constructor and held in a final field, so the getters always return the same live objects
 * for callers to fill in.
 */
package com.belnonex.xml.xbrl.diff.xmlss.model;

/**
 * ワークブックモデルクラス
 */
public final class Workbook {
	
	final private WorkbookProperties workbookProperties;
	final private WorkbookOptions workbookOptions;
	final private StyleTable styles;

	final private WorksheetList worksheets;
	
	public Workbook() {
		workbookProperties = new WorkbookProperties();
		workbookOptions = new WorkbookOptions();
		
		styles = new StyleTable();

		worksheets = new WorksheetList();
	}

	public WorkbookProperties getWorkbookProperties() {
		return workbookProperties;
	}

	public WorkbookOptions getWorkbookOptions() {
		return workbookOptions;
	}

	public StyleTable getStyles() {
		return styles;
	}

	public WorksheetList getWorksheets() {
		return worksheets;
	}
}
