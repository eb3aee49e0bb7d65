/*
 * Wraps a POI XSSFSheet and exposes its view settings in the terms WorksheetOptions uses:
 * selection, hidden gridlines, freeze and split panes, active cell by row and column, active pane
 * and indexed tab colour. Pane information and the active cell reference are captured once in the
 * constructor. Pane and active-cell getters therefore describe the sheet as it was at
 * construction, not after later setters. Missing values are reported as -1 or false.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.xssf;

import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.xmlss.model.convert.util.POIUtils;

import org.apache.poi.hssf.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTColor;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetPr;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheet;

public class XSSFSheetOptions {

	private WorksheetOptions worksheetOptions;

	private XSSFSheet sheet;

	private PaneInformation paneInformation;

	private String activeCell;

	public XSSFSheetOptions(XSSFSheet sheet) {

		this.sheet = sheet;

		// Snapshot of the sheet's pane; it may be null, and every pane getter checks for that
		// before use.
		this.paneInformation = this.sheet.getPaneInformation();

		this.worksheetOptions = new WorksheetOptions();

		this.loadActiveCell();

	}

	private void loadActiveCell() {

		this.activeCell = this.sheet.getActiveCell();

	}

	public WorksheetOptions getWorksheetOptions() {

		return this.worksheetOptions;

	}

	public void setSelected(boolean b) {

		this.sheet.setSelected(b);

	}

	public boolean isSelected() {

		return this.sheet.isSelected();

	}

	public void setNoGridLine(boolean b) {

		// Inverted because the wrapper speaks of hidden gridlines: setNoGridLine(true) turns
		// gridline display off.
		this.sheet.setDisplayGridlines(!b);

	}

	public boolean isNoGridLine() {

		return !this.sheet.isDisplayGridlines();

	}

	public void createSplitPane(int xSplitPos, int ySplitPos, int leftmostColumn, int topRow, int activePane) {

		this.sheet.createSplitPane(xSplitPos, ySplitPos, leftmostColumn, topRow, activePane);

	}

	public void createFreezePane(int col, int row) {

		// The split position and the top-left cell of the scrolling pane are both col and row.
		// createFreezePane(2, 1) freezes two columns and one row, with scrolling starting at C2.
		this.sheet.createFreezePane(col, row, col, row);

	}

	public boolean isFreezePane() {

		return (this.paneInformation == null ? false : this.paneInformation.isFreezePane());

	}

	public boolean isNoSplitPane() {

		return (this.paneInformation == null ? false : this.paneInformation.isFreezePane());

	}

	public int getSplitHorizontal() {

		// A zero position is reported the same as no pane, as -1. A pane split at row 4 yields 4,
		// and a sheet without panes yields -1.
		return (this.paneInformation == null || this.paneInformation.getHorizontalSplitPosition() == 0 ? -1 : (int) this.paneInformation.getHorizontalSplitPosition());

	}

	public int getSplitVertical() {

		return (this.paneInformation == null || this.paneInformation.getVerticalSplitPosition() == 0 ? -1 : (int) this.paneInformation.getVerticalSplitPosition());

	}

	public void setActiveCell(int row, int col) {

		this.sheet.setActiveCell(POIUtils.getCellReferenceByCellPosition(this.sheet, row, col));

	}

	public int getActiveRow() {

		// Reads the reference captured at construction, so after setActiveCell this still returns
		// the earlier row; the same holds for getActiveColumn.
		return POIUtils.getCellPositionByCellReference(this.sheet, this.activeCell).getRowNumber();

	}

	public int getActiveColumn() {

		return POIUtils.getCellPositionByCellReference(this.sheet, this.activeCell).getcolumnNumber();

	}

	public void setTabColorIndex(int colorIndex) {

		CTWorksheet sheet = this.sheet.getCTWorksheet();

		CTSheetPr ctSheetPr = sheet.getSheetPr();

		// Creates the sheetPr and tabColor elements on demand, so setting a colour also works on a
		// sheet that had none; an existing tab colour is overwritten in place.
		if (ctSheetPr == null) {

			ctSheetPr = sheet.addNewSheetPr();

		}

		CTColor tabColor = ctSheetPr.getTabColor();

		if (tabColor == null) {

			tabColor = ctSheetPr.addNewTabColor();

		}

		tabColor.setIndexed(colorIndex);

	}

	public int getTabColorIndex() {

		CTSheetPr ctSheetPr = this.sheet.getCTWorksheet().getSheetPr();

		CTColor tabColor = (ctSheetPr != null ? ctSheetPr.getTabColor() : null);

		// -1 signals that there is no indexed tab colour; SheetOptionConverter skips copying any
		// value below zero.
		return (tabColor != null ? (int) tabColor.getIndexed() : -1);

	}

	// Maps the POI pane code to the XMLSS active pane number
	public int getActivepane() {

		int result = 0;

		// -1 stands for no pane at all. It matches no branch, so the result stays 0, the same as
		// for POI code 2; POI code 3 yields 2.
		byte pane = (this.paneInformation == null ? -1 : this.paneInformation.getActivePane());

		if (pane == 2) {

			result = 0;

		} else if (pane == 0) {

			result = 1;

		} else if (pane == 3) {

			result = 2;

		} else if (pane == 1) {

			result = 3;

		}

		return result;

	}

}
