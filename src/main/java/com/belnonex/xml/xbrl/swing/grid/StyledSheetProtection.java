/*
 * Holds fourteen independent protection flags as plain getter and setter pairs; nothing here
 * checks or applies them, and setting one flag never changes another, so any combination is
 * possible.
 */
package com.belnonex.xml.xbrl.swing.grid;

/**
 * シートの保護の設定を表します。各項目は<code>true</code>の場合にその操作が保護(禁止)され、
 * <code>false</code>の場合に保護されたシートでもその操作が許可されます。
 * 初期値は Excel のシートの保護の初期値と同じです。
 */
public class StyledSheetProtection {

	/**
	 * Both select flags start false, which under the true-means-forbidden rule lets selecting
	 * locked and unlocked cells go ahead on a new instance.
	 */
	private boolean selectLockedCells = false;
	private boolean selectUnlockedCells = false;
	/**
	 * The ten flags from here to pivotTables start true, so a new instance forbids formatting,
	 * inserting, deleting, sorting, filtering and pivot tables.
	 */
	private boolean formatCells = true;
	private boolean formatColumns = true;
	private boolean formatRows = true;
	private boolean insertColumns = true;
	private boolean insertRows = true;
	private boolean deleteColumns = true;
	private boolean deleteRows = true;
	private boolean sort = true;
	private boolean autoFilter = true;
	private boolean pivotTables = true;
	/**
	 * Objects and scenarios start false, so both are allowed.
	 */
	private boolean objects = false;
	private boolean scenarios = false;

	public boolean isSelectLockedCells() {
		return selectLockedCells;
	}

	/**
	 * Setters only store the value; no listener is told and nothing is repainted.
	 */
	public void setSelectLockedCells(boolean selectLockedCells) {
		this.selectLockedCells = selectLockedCells;
	}

	public boolean isSelectUnlockedCells() {
		return selectUnlockedCells;
	}

	public void setSelectUnlockedCells(boolean selectUnlockedCells) {
		this.selectUnlockedCells = selectUnlockedCells;
	}

	public boolean isFormatCells() {
		return formatCells;
	}

	public void setFormatCells(boolean formatCells) {
		this.formatCells = formatCells;
	}

	public boolean isFormatColumns() {
		return formatColumns;
	}

	public void setFormatColumns(boolean formatColumns) {
		this.formatColumns = formatColumns;
	}

	public boolean isFormatRows() {
		return formatRows;
	}

	public void setFormatRows(boolean formatRows) {
		this.formatRows = formatRows;
	}

	public boolean isInsertColumns() {
		return insertColumns;
	}

	public void setInsertColumns(boolean insertColumns) {
		this.insertColumns = insertColumns;
	}

	public boolean isInsertRows() {
		return insertRows;
	}

	public void setInsertRows(boolean insertRows) {
		this.insertRows = insertRows;
	}

	public boolean isDeleteColumns() {
		return deleteColumns;
	}

	public void setDeleteColumns(boolean deleteColumns) {
		this.deleteColumns = deleteColumns;
	}

	public boolean isDeleteRows() {
		return deleteRows;
	}

	public void setDeleteRows(boolean deleteRows) {
		this.deleteRows = deleteRows;
	}

	public boolean isSort() {
		return sort;
	}

	public void setSort(boolean sort) {
		this.sort = sort;
	}

	public boolean isAutoFilter() {
		return autoFilter;
	}

	public void setAutoFilter(boolean autoFilter) {
		this.autoFilter = autoFilter;
	}

	public boolean isPivotTables() {
		return pivotTables;
	}

	public void setPivotTables(boolean pivotTables) {
		this.pivotTables = pivotTables;
	}

	public boolean isObjects() {
		return objects;
	}

	public void setObjects(boolean objects) {
		this.objects = objects;
	}

	public boolean isScenarios() {
		return scenarios;
	}

	public void setScenarios(boolean scenarios) {
		this.scenarios = scenarios;
	}
}
