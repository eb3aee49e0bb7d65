/*
 * Wraps an XSSFSheet and exposes its view settings (selection, gridlines, split and freeze panes,
 * active cell, tab color) as XMLSS-style properties. Setters write straight to the sheet. Pane
 * information and the active cell are captured once in the constructor, so the pane and
 * active-position getters keep reporting that snapshot even after panes or the active cell are
 * changed through this object. Active positions go through POIUtils to convert between row and
 * column numbers and cell references.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.xssf;

import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.xmlss.model.convert.util.POIUtils;

import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class XSSFSheetOptions {

    /**
     * Created empty here and handed out as is by its getter.
     */
    private WorksheetOptions worksheetOptions;
    
    private XSSFSheet sheet;
    
    /**
     * May be null when the sheet has no panes; every getter that reads it checks for that.
     */
    private PaneInformation paneInformation;

    /**
     * A formatted reference such as "B3", or null when the sheet reports no active cell.
     */
    private String activeCell;

    /**
     * 
     * CONSTRUCTOR.
     * @param sheet
     */
    public XSSFSheetOptions(XSSFSheet sheet) {
        this.sheet = sheet;
        this.paneInformation = sheet.getPaneInformation();
        this.worksheetOptions = new WorksheetOptions();
        captureActiveCell();
    }
    
    private void captureActiveCell() {
        CellAddress address = sheet.getActiveCell();
        activeCell = (address == null) ? null : address.formatAsString();
    }

    /**
     * @return the worksheetOptions
     */
    public WorksheetOptions getWorksheetOptions() {
        return worksheetOptions;
    }

    public void setSelected(boolean result) {
        sheet.setSelected(result);
    }

    public boolean isSelected() {
        return sheet.isSelected();
    }

    public void setNoGridLine(boolean result) {
        // Inverted because XMLSS stores the absence of gridlines while POI stores their display.
        sheet.setDisplayGridlines(!result);
    }

    public boolean isNoGridLine() {
        return !sheet.isDisplayGridlines();
    }

    /**
     * @param splitPositionX
     * @param splitPositionY
     * @param sheetSplitCol
     * @param sheetSplitRow
     * @param xmlssActivePane
     */
    public void createSplitPane(int splitPositionX, int splitPositionY, int sheetSplitCol, int sheetSplitRow,
            int xmlssActivePane) {
        sheet.createSplitPane(splitPositionX, splitPositionY, sheetSplitCol, sheetSplitRow, xmlssActivePane);
    }

    /**
     * cell1–The split position.
     * cell2–The split position. 
     */
    public void createFreezePane(int cell1, int cell2) {
        // The same two values also set the first visible cell: cell1 becomes the leftmost
        // column and cell2 the top row.
        sheet.createFreezePane(cell1, cell2, cell1, cell2);
    }

    public boolean isFreezePane() {
        return paneInformation==null ?false:paneInformation.isFreezePane();
    }

    public boolean isNoSplitPane() {
        return paneInformation==null ?false:paneInformation.isFreezePane();
    }

    public int getSplitHorizontal() {
        // A zero position is reported as -1, as is a sheet without panes.
        return paneInformation==null || paneInformation.getHorizontalSplitPosition()==0 ? -1 : paneInformation.getHorizontalSplitPosition();
    }

    public int getSplitVertical() {
        return paneInformation==null || paneInformation.getVerticalSplitPosition()==0 ? -1 : paneInformation.getVerticalSplitPosition();
    }

    public void setActiveCell(int activeRow, int activeColumn) {
        // If no cell exists at the given position, POIUtils returns "A1" and that becomes the
        // active cell.
        sheet.setActiveCell(new CellAddress(POIUtils.getCellReferenceByCellPosition(sheet, activeRow, activeColumn)));
    }
    
    public int getActiveRow() {
        // Falls back to row 1 when the captured reference is null or names no existing cell.
        return POIUtils.getCellPositionByCellReference(sheet, activeCell).getRowNumber();
    }

    public int getActiveColumn() {
        return POIUtils.getCellPositionByCellReference(sheet, activeCell).getcolumnNumber();
    } 
    
    public void setTabColorIndex(int result) {
    }

    public int getTabColorIndex() {
        // -1 marks a sheet with no sheet properties or no tab color in them.
        if (!sheet.getCTWorksheet().isSetSheetPr() || !sheet.getCTWorksheet().getSheetPr().isSetTabColor()) {
            return -1;
        }
        // Reads only the indexed color value of the tab color.
        return (int) sheet.getCTWorksheet().getSheetPr().getTabColor().getIndexed();
    }
    
    /**
     * Maps the POI active pane code to the XMLSS pane number.
     * @return
     */
    public int getActivepane() {
        // POI codes 2, 0, 3 and 1 map to 0, 1, 2 and 3; any other code gives 0, and so does a
        // sheet without pane information.
        int result = 0;
        // -1 stands in for missing pane information and falls through to the default 0.
        byte tmp = (paneInformation == null ? -1 : paneInformation.getActivePane());
        if (tmp == 2) {
            result = 0;
        } else if (tmp == 0) {
            result = 1;
        } else if (tmp == 3) {
            result = 2;
        } else if (tmp == 1) {
            result = 3;
        }
        return result;
    }

}
