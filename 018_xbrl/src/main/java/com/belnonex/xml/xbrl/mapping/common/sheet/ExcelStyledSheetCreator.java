/*
 * Converts one POI HSSF worksheet into a DefaultStyledSheet of LabelGridCells, carrying over cell
 * text, fonts, fills, borders, alignment, rotation, merged regions, row heights, column widths and
 * hidden rows and columns. createSheet drives the work and needs measureSheet to have sized the
 * grid and filled spanInfos before any cell is placed. Spreadsheet number format codes are turned
 * into java.text Formats by the nested ExcelCellFormatter. Codes containing 0 or # give an
 * ExcelDecimalFormat; every other code gives a JapaneseExcelDateFormat. Fonts, formats and
 * per-call styles are cached so that cells sharing a POI style share one grid style.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.mapping.util.Converter;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.DefaultGridCellInfo;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellInfo;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.awt.Color;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.model.Sheet;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * A StyledSheet creator for POI workbooks.  This will create a
 * StyledSheet from a single HSSFSheet.
 */
public class ExcelStyledSheetCreator {
    /* Rotation value that is shown as -90 */
    private static int rotationUnset = -165;

    /** Fixed colors */
    private final static Color blackColor = toAwtColor(new HSSFColor.BLACK()),
        whiteColor = toAwtColor(new HSSFColor.WHITE());
    /** default decimal format to decimal type cells */
    private final ExcelDecimalFormat defaultDecimalFormat = new ExcelDecimalFormat(null);
    /** The POI workbook model */
    HSSFWorkbook workbook;
    /** The POI sheet model */
    HSSFSheet sheet;
    /** cached POI color palette */
    private Hashtable colorIndex = HSSFColor.getIndexHash();
    /** cached POIfont to StyledSheet font hashtable */
    private Map fontCache;
    /** number formatter */
    private ExcelCellFormatter cellFormatter;
    /** POI data format table */
    private HSSFDataFormat dataFormat;
    /** number of rows in the sheet */
    private int rowCount;
    /** number of columns in the sheet */
    private int columnCount;
    /** flag for format numeric cells */
    private boolean formatNumericCells;
    /* Map holding Points indicating the top-left corner of
     * each merged region; the value is a GridCellInfo describing the
     * span.
     */
    private Map spanInfos;
    /**
     * Looked up through loadClass the first time applyHiddenRowsAndColumns needs them, then reused
     * on every later call by every instance, since the fields are static.
     */
    static Class rowClass;
    static Class sheetClass;

    /**
     * Create an sheet creator. POI sheet num formatted cells.
     */
    public ExcelStyledSheetCreator(HSSFWorkbook anWorkbook, HSSFSheet anSheet) {
        // With true, numeric cells whose code is numeric keep their plain number text, and the
        // converted Format is attached to the cell style instead.
        this(anWorkbook, anSheet, true);
    }

    /**
     * Create an sheet creator.
     * @param formatCells flag for format numeric cells
     */
    public ExcelStyledSheetCreator(HSSFWorkbook anWorkbook, HSSFSheet anSheet, boolean formatCells) {
        workbook = anWorkbook;
        sheet = anSheet;
        formatNumericCells = formatCells;
        fontCache = new HashMap();
        // One data format table serves both cellFormatter and getDataFormatString, so a format
        // code resolves to the same string in both places.
        dataFormat = anWorkbook.createDataFormat();
        cellFormatter = new ExcelCellFormatter(dataFormat);
    }

    /**
     * Create DecimalFormat For excel data.
     */
    private static DecimalFormat createDecimalFormat(Locale locale) {
        // Grouping is off, so the text never holds thousands separators. The digit limits are
        // wide: 309 integer digits cover the largest double, about 1.8 times ten to the 308th.
        // Only the decimal symbols depend on the locale, so the same value prints as 1234.5 with
        // English symbols and as 1234,5 in a locale whose decimal separator is a comma.
        DecimalFormat format = new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        format.setDecimalFormatSymbols(symbols);
        format.setGroupingUsed(false);
        format.setGroupingSize(0);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(340);
        format.setMinimumIntegerDigits(1);
        format.setMaximumIntegerDigits(309);
        return format;
    }

    /**
     * Build the StyledSheet.
     */
    public StyledSheet createSheet() {
        // Must run first: until it does, rowCount and columnCount are zero and spanInfos is null,
        // and the span lookup in the cell loop needs that map.
        measureSheet();
        // Cache the HashMap of already created styles, for reuse
        Map styleHash = new HashMap();
        // Cache the set of cell positions which have already been
        // assigned to as part of spans
        Set coveredColumns = new HashSet();
        DefaultStyledSheet newSheet = createStyledSheet(rowCount, columnCount);
        applyHiddenRowsAndColumns(sheet, newSheet);
        // set appropriate size to columns
        for (int colNum = 0; colNum < columnCount; colNum++) {
            // POI gives column widths in 1/256 of a character; dividing by 32 gives 8 grid units
            // per character, so 2048 becomes 64. Widths under 32, which would fall to 0 after
            // division, are set to 72 instead, so 20 becomes 72.
            short width = sheet.getColumnWidth((short) colNum);
            if (width < 32) {
                // hide or too small columns
                newSheet.setColumnWidth(colNum, 72);
            } else {
                newSheet.setColumnWidth(colNum, width / 32);
            }
        }
        // POI row heights are in twentieths of a point; dividing by 15 gives pixels at 96 per
        // inch, so 300 becomes 20. Rows with no HSSFRow take the sheet default, so each of the
        // rowCount rows gets a height.
        for (int rowNum = 0; rowNum < rowCount; rowNum++) {
            HSSFRow row = sheet.getRow((short) rowNum);
            if (row == null) {
                newSheet.setRowHeight(rowNum, sheet.getDefaultRowHeight() / 15);
            } else {
                newSheet.setRowHeight(rowNum, row.getHeight() / 15);
            }
        }
        // One Point is reused as the spanInfos lookup key for every cell. It is only passed to get
        // and never stored, and Point equality compares x and y, so changing it between lookups is
        // harmless.
        Point k = new Point();
        for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
            HSSFRow row = sheet.getRow(r);
            // POI reports a negative first cell number for a row that holds no cells, so such rows
            // are skipped along with missing ones.
            if (row == null || row.getFirstCellNum() < 0) {
                continue;
            }
            int c = row.getFirstCellNum();
            short numCells = row.getLastCellNum();
            for (; c <= numCells; c++) {
                CellPosition pos = new CellPosition(r, c);
                // A position recorded while an earlier merged region was handled belongs to that
                // region's anchor label, so no separate cell is created for it.
                if (coveredColumns.contains(pos)) {
                    continue; // Don't create cells when skipping
                }
                HSSFCell cell = row.getCell((short) c);
                if (cell == null) {
                    continue;
                }
                String text = cellText(cell);
                HSSFCellStyle cellStyle = cell.getCellStyle();
                // Blank and unsupported cells give null text. A blank cell that has a style still
                // gets an empty label, so its fill and borders show; one without a style is
                // skipped.
                if (text == null) {
                    if (cellStyle == null) {
                        continue;
                    } else {
                        text = "";
                    }
                }
                /* Create the base style */
                cellStyle.getDataFormat();
                // Styles are cached in styleHash per POI cell style object for this call only. The
                // block below therefore runs once per distinct style, and the column hiding and
                // Format set there come from the first cell that used that style.
                GridCellStyle style = (cellStyle == null)
                    ? (new GridCellStyle()) : ((GridCellStyle) styleHash.get(cellStyle));
                if (style == null) {
                    style = new GridCellStyle();
                    if (cellStyle != null) {
                        // Copy basics
                        style.setLineWrap(cellStyle.getWrapText());
                        // Get font from hashtable
                        HSSFFont poiFont = workbook.getFontAt(cellStyle.getFontIndex());
                        GridCellFont font = (GridCellFont) fontCache.get(poiFont);
                        if (font == null) {
                            font = convertFont(poiFont);
                            fontCache.put(poiFont, font);
                        }
                        style.setFont(font);
                        // Background color
                        // Default background is white
                        if (cellStyle.getFillPattern() == HSSFCellStyle.SOLID_FOREGROUND) {
                            style.setBackground(resolveColor(cellStyle.getFillForegroundColor(), whiteColor));
                        } else {
                            style.setBackground(whiteColor);
                        }
                        // A style with the hidden flag hides the column of the cell that first
                        // brought the style in, by setting that column's width to 0.
                        if (cellStyle.getHidden()) {
                            newSheet.setColumnWidth(c, 0);
                        }
                        // Borders
                        copyBorders(cellStyle, style);
                        // A numeric cell whose code gives no Format falls back to the shared
                        // defaultDecimalFormat. A date Format is left off the style, so such a
                        // cell shows only the text that formatNumericCell already produced.
                        Format cellFormat = cellFormatter.getFormat(cellStyle.getDataFormat());
                        if (cellFormat == null && cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
                            cellFormat = defaultDecimalFormat;
                        }
                        if (!(cellFormat instanceof JapaneseExcelDateFormat)) {
                            style.setFormat(cellFormat);
                        }
                        String excelFormat = null;
                        if (cellStyle.getDataFormat() != 0) {
                            excelFormat = getDataFormatString(cellStyle.getDataFormat());
                        }
                        if (cellStyle.getDataFormat() != 0
                                && excelFormat != null && cellFormat == null) {
                        }
                        // Horizontal alignment
                        switch (cellStyle.getAlignment()) {
                            // Example: a text cell "12.5" whose style carries an
                            // ExcelDecimalFormat passes the first test, parses as a double and
                            // gets 4, the value ALIGN_RIGHT uses. A text cell "abc" there throws
                            // NumberFormatException and gets 2, the ALIGN_LEFT value. A numeric
                            // cell skips the parse and always gets 4.
                            case HSSFCellStyle.ALIGN_GENERAL:
                                {
                                    // General: numbers go right, everything else left
                                    if (cell.getCellType() != HSSFCell.CELL_TYPE_NUMERIC
                                            && !(style.getFormat() instanceof ExcelDecimalFormat)) {
                                        style.setHorizontalAlignment(2);
                                        break;
                                    }
                                    String trimmed = text != null ? text.trim() : "";
                                    try {
                                        if (cell.getCellType() != HSSFCell.CELL_TYPE_NUMERIC
                                                && trimmed.length() > 0) {
                                            Double.parseDouble(trimmed);
                                        }
                                        style.setHorizontalAlignment(4);
                                    } catch (NumberFormatException ex) {
                                        style.setHorizontalAlignment(2);
                                    }
                                    break;
                                }
                            case HSSFCellStyle.ALIGN_LEFT:
                                style.setHorizontalAlignment(2);
                                break;
                            // Fill and justify share the value used for center.
                            case HSSFCellStyle.ALIGN_CENTER:
                            case HSSFCellStyle.ALIGN_FILL:
                            case HSSFCellStyle.ALIGN_JUSTIFY:
                                style.setHorizontalAlignment(0);
                                break;
                            case HSSFCellStyle.ALIGN_RIGHT:
                                style.setHorizontalAlignment(4);
                                break;
                            case HSSFCellStyle.ALIGN_CENTER_SELECTION:
                                style.setHorizontalAlignment(100);
                                break;
                            // Code 7 is matched by its literal value and maps to 101, a value no
                            // other case uses.
                            case 7:
                                style.setHorizontalAlignment(101);
                                break;
                            default:
                                style.setHorizontalAlignment(2);
                                break;
                        }
                        // Vertical alignment
                        switch (cellStyle.getVerticalAlignment()) {
                            case HSSFCellStyle.VERTICAL_TOP:
                                style.setVerticalAlignment(1);
                                break;
                            case HSSFCellStyle.VERTICAL_CENTER:
                            case HSSFCellStyle.VERTICAL_JUSTIFY:
                                style.setVerticalAlignment(0);
                                break;
                            case HSSFCellStyle.VERTICAL_BOTTOM:
                                style.setVerticalAlignment(3);
                                break;
                        }
                        // Rotation
                        style.setRotatation(cellStyle.getRotation());
                        // A POI rotation equal to rotationUnset, -165, is stored as -90; any other
                        // rotation is copied unchanged.
                        if (style.getRotation() == rotationUnset) {
                            style.setRotatation(-90);
                        }
                        // Only newly built styles are cached. Every later cell with this POI style
                        // gets this same object, so it must not be changed for one cell alone.
                        styleHash.put(cellStyle, style);
                    }
                }
                // figure out col and row spans
                k.x = r;
                k.y = c;
                GridCellInfo gridInfo = (GridCellInfo) spanInfos.get(k);
                if (gridInfo != null && (gridInfo.getRowSpan() > 1 || gridInfo.getColumnSpan() > 1)) {
                    // We're spanning
                    style = new GridCellStyle(style);
                    newSheet.addCell(new LabelGridCell(text, gridInfo, style));
                    // Set covered cell positions for remaining spanned
                    // cells
                    for (int i = 0; i < gridInfo.getRowSpan(); i++) {
                        HSSFRow spanRow = sheet.getRow(r + i);
                        if (spanRow == null) {
                            continue;
                        }
                        for (int j = 0; j < gridInfo.getColumnSpan(); j++) {
                            HSSFCell poiCell = spanRow.getCell((short) (c + j));
                            if (poiCell == null) {
                                continue;
                            }
                            HSSFCellStyle spanStyle = poiCell.getCellStyle();
                            if (cellStyle != null) {
                                copyBorders(spanStyle, style);
                                coveredColumns.add(new CellPosition(gridInfo.getRow() + i,
                                    gridInfo.getColumn() + j));
                            }
                        }
                    }
                    // Moves past the rest of the span in this row: with a column span of 3 from
                    // column 1, c becomes 3 and the loop's increment resumes at column 4.
                    c += (gridInfo.getColumnSpan() - 1);
                } else {
                    // No spanning
                    newSheet.addCell(new LabelGridCell(text, r, c, 1, 1, style));
                }
            }
        }
        return newSheet;
    }

    /**
     * Create a base DefaultStyledSheet of the requested number of rows and columns.
     * Subclasses of ExcelStyledSheetCreator can override this to insert a subclass of
     * DefaultStyledSheet.
     */
    protected DefaultStyledSheet createStyledSheet(int rowCount, int columnCount) {
        return new DefaultStyledSheet(rowCount, columnCount);
    }

    /**
     * Copy styles for the borders of the POI excel cell to the GridCellStyle.
     */
    private void copyBorders(HSSFCellStyle poiStyle, GridCellStyle style) {
        // Each side is taken from POI only when it has a border and shouldOverwriteBorder prefers
        // it to what the grid style already holds. When this is called for every cell of a span,
        // the strongest edge is kept. Colors missing from both palettes fall back to black.
        if ((poiStyle.getBorderTop() != HSSFCellStyle.BORDER_NONE)
            && shouldOverwriteBorder(style.getBorderTopStyle(), style.getBorderTopWidth(),
                poiStyle.getBorderTop())) {
            style.setBorderTopStyle(borderStyle(poiStyle.getBorderTop()));
            style.setBorderTopWidth(borderWidth(poiStyle.getBorderTop()));
            style.setBorderTopColor(resolveColor(poiStyle.getTopBorderColor(),
                blackColor));
        }
        if ((poiStyle.getBorderBottom() != HSSFCellStyle.BORDER_NONE)
            && shouldOverwriteBorder(style.getBorderBottomStyle(), style.getBorderBottomWidth(),
                poiStyle.getBorderBottom())) {
            style.setBorderBottomStyle(borderStyle(poiStyle.getBorderBottom()));
            style.setBorderBottomWidth(borderWidth(poiStyle.getBorderBottom()));
            style.setBorderBottomColor(resolveColor(poiStyle.getBottomBorderColor(),
                blackColor));
        }
        if ((poiStyle.getBorderLeft() != HSSFCellStyle.BORDER_NONE)
            && shouldOverwriteBorder(style.getBorderLeftStyle(), style.getBorderLeftWidth(),
                poiStyle.getBorderLeft())) {
            style.setBorderLeftStyle(borderStyle(poiStyle.getBorderLeft()));
            style.setBorderLeftWidth(borderWidth(poiStyle.getBorderLeft()));
            style.setBorderLeftColor(resolveColor(poiStyle.getLeftBorderColor(),
                blackColor));
        }
        if ((poiStyle.getBorderRight() != HSSFCellStyle.BORDER_NONE)
            && shouldOverwriteBorder(style.getBorderRightStyle(), style.getBorderRightWidth(),
                poiStyle.getBorderRight())) {
            style.setBorderRightStyle(borderStyle(poiStyle.getBorderRight()));
            style.setBorderRightWidth(borderWidth(poiStyle.getBorderRight()));
            style.setBorderRightColor(resolveColor(poiStyle.getRightBorderColor(),
                blackColor));
        }
        // Diagonals skip the overwrite test, so the last call that has a diagonal wins. Both
        // diagonals read the same POI diagonal color.
        if (poiStyle.getBorderDiagonalDown() != HSSFCellStyle.BORDER_NONE) {
            style.setBorderDiagonalDownStyle(borderStyle(poiStyle.getBorderDiagonalDown()));
            style.setBorderDiagonalDownWidth(borderWidth(poiStyle.getBorderDiagonalDown()));
            style.setBorderDiagonalDownColor(resolveColor(poiStyle.getDiagonalBorderColor(),
                blackColor));
        }
        if (poiStyle.getBorderDiagonalUp() != HSSFCellStyle.BORDER_NONE) {
            style.setBorderDiagonalUpStyle(borderStyle(poiStyle.getBorderDiagonalUp()));
            style.setBorderDiagonalUpWidth(borderWidth(poiStyle.getBorderDiagonalUp()));
            style.setBorderDiagonalUpColor(resolveColor(poiStyle.getDiagonalBorderColor(),
                blackColor));
        }
    }

    /**
     * Indicates whether to replace a border-defining property already
     * set in the StyledSheet with newStyle (one of
     * HSSFCellStyle.BORDER_XXX).
     */
    private boolean shouldOverwriteBorder(int gridStyle, int gridWidth, short newStyle) {
        int newGridStyle;
        int newGridWidth;

        // An empty existing border always gives way. Examples: an existing single line of width 1
        // is replaced by BORDER_MEDIUM (style 1, width 2). An existing thick line of width 3 stays
        // against a medium one. An existing double stays against a thick line, but a new double
        // replaces anything.
        if (gridStyle == 0 || gridWidth == 0) {
            return true;
        }
        newGridStyle = borderStyle(newStyle);
        newGridWidth = borderWidth(newStyle);
        if (newGridStyle == 2) {
            // A new double border always replaces the current one
            return true;
        }
        if (gridStyle == 2) {
            // An existing double border is kept
            return false;
        }
        if (gridStyle == 1 && newGridStyle == 1) {
            // Replace a single line only if the new one is wider
            return newGridWidth > gridWidth;
        }
        return false;
    }

    /**
     * Indicates the grid border width for the POI border style.
     */
    private int borderWidth(short style) {
        // Only BORDER_MEDIUM and BORDER_THICK get widths above 1; every other drawn style, double
        // included, counts as width 1.
        switch (style) {
            case HSSFCellStyle.BORDER_NONE:
                return 0;
            case HSSFCellStyle.BORDER_MEDIUM:
                return 2;
            case HSSFCellStyle.BORDER_THICK:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Indicates the GridCellStyle border style to use for a POI
     * border style specification (one of the
     * HSSFCellStyle.BORDER_XXX elements): 0 none, 2 double, 1 any other line.
     */
    private int borderStyle(short style) {
        switch (style) {
            case HSSFCellStyle.BORDER_NONE:
                return 0;
            case HSSFCellStyle.BORDER_DOUBLE:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Create a GridCellFont from an HSSFFont.
     */
    private GridCellFont convertFont(HSSFFont poiFont) {
        GridCellFont font = new GridCellFont();
        font.setName(poiFont.getFontName());
        // Convert the font size in points to pixels at 96 pixels/inch
        font.setSize((short) ((poiFont.getFontHeightInPoints() * 96) / 72));
        font.setBold(poiFont.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD);
        font.setItalic(poiFont.getItalic());
        font.setUnderline(poiFont.getUnderline() != 0);
        font.setColor(resolveColor(poiFont.getColor(), Color.black));
        return font;
    }

    /**
     * Builds a String representing the cell contents, or null for
     * blank and unsupported cells. For formula cells the cached
     * result is used.
     */
    private String cellText(HSSFCell poiCell) {
        // A null result makes measureSheet ignore the cell when sizing columns. createSheet either
        // skips the cell or gives it empty text, depending on whether it has a style.
        switch (poiCell.getCellType()) {
            case HSSFCell.CELL_TYPE_NUMERIC:
                return formatNumericCell(poiCell);
            case HSSFCell.CELL_TYPE_STRING:
                return poiCell.getStringCellValue();
            case HSSFCell.CELL_TYPE_FORMULA:
                // The formula's cached result type is not checked. The value is read as a boolean
                // first. If that throws, it is read as a number. If that also throws or gives NaN,
                // the string value is returned.
                try {
                    return String.valueOf(poiCell.getBooleanCellValue());
                } catch (Exception ex) {
                }
                try {
                    double d = poiCell.getNumericCellValue();
                    if (!Double.isNaN(d)) {
                        return formatNumericCell(poiCell);
                    }
                } catch (Exception ex) {
                }
                return poiCell.getStringCellValue();
            case HSSFCell.CELL_TYPE_BLANK:
                return null;
            case HSSFCell.CELL_TYPE_BOOLEAN:
                return String.valueOf(poiCell.getBooleanCellValue());
            default:
                return null;
        }
    }

    /**
     * Returns a String for a numeric cell's text; this has to mimic
     * Excel's way of displaying numbers based on the numeric format
     * specified in the cell's style.
     */
    private String formatNumericCell(HSSFCell poiCell) {
        // Non-numeric (date) codes are always applied, so date cells get formatted text. Numeric
        // codes are applied only when formatNumericCells is false. Otherwise, and whenever no
        // Format exists, Converter.toString gives the raw number text and the style's Format
        // handles display. The value goes in as a BigDecimal, so a date Format receives a Number
        // and treats it as a serial day.
        HSSFCellStyle poiStyle = poiCell.getCellStyle();
        double value = poiCell.getNumericCellValue();
        short formatCode = poiStyle.getDataFormat();
        Format format = cellFormatter.getFormat(formatCode);
        if (format != null && !cellFormatter.isNumericFormat(formatCode)) {
            return format.format(new BigDecimal(Converter.toString(value)));
        } else if (formatNumericCells == false && format != null) {
            return format.format(new BigDecimal(Converter.toString(value)));
        } else {
            return Converter.toString(value);
        }
    }

    /**
     * Returns the Java color matching an HSSFColor palette index.
     * The workbook's custom palette is checked first.
     */
    private final Color resolveColor(int index, Color defaultColor) {
        // A custom palette entry takes precedence over the standard index table. An index found in
        // neither returns defaultColor, which callers set to white for fills and black for borders
        // and fonts.
        HSSFPalette customPalette = workbook.getCustomPalette();
        if (customPalette != null) {
            HSSFColor customColor = customPalette.getColor((short) index);
            if (customColor != null) {
                return toAwtColor(customColor);
            }
        }
        Integer key = new Integer(index);
        HSSFColor poiColor = (HSSFColor) colorIndex.get(key);
        if (poiColor == null) {
            return defaultColor;
        }
        return toAwtColor(poiColor);
    }

    private final static Color toAwtColor(HSSFColor color) {
        // The triplet holds red, green and blue values from 0 to 255, which fit the Color(int,
        // int, int) constructor.
        short[] trip = color.getTriplet();
        return new Color(trip[0], trip[1], trip[2]);
    }

    /**
     * Discover the size of the sheet and how it breaks up into regions.
     */
    private void measureSheet() {
        rowCount = 0;
        columnCount = 0;
        // columnCount ends one past the rightmost cell with non-null text, so blank cells, even
        // styled ones, never widen the grid. rowCount instead covers every row up to the last one
        // POI reports.
        for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
            HSSFRow row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            boolean empty = true;
            int c = row.getFirstCellNum();
            short lastCellNum = row.getLastCellNum();
            for (; c <= lastCellNum; c++) {
                HSSFCell cell = row.getCell((short) c);
                if (cell == null) {
                    continue;
                }
                if (cellText(cell) != null) {
                    empty = false;
                } else {
                    continue;
                }
                if (columnCount < c + 1) {
                    columnCount = c + 1;
                }
            }
        }
        rowCount = sheet.getLastRowNum() + 1;
        // figure out spans
        spanInfos = new HashMap();
        // Each merged region is keyed by its top-left corner, with x the row and y the column,
        // matching the lookup in createSheet. Example: rows 3 to 4 and columns 2 to 4 give a 2 by
        // 3 span at (3,2). The grid then grows to at least 3 + 2 + 1 = 6 rows and 2 + 3 + 1 = 6
        // columns.
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            Region r = sheet.getMergedRegionAt(i);
            Point k = new Point(r.getRowFrom(), r.getColumnFrom());
            GridCellInfo gci = new DefaultGridCellInfo(k.x, k.y,
                r.getRowTo() - r.getRowFrom() + 1,
                r.getColumnTo() - r.getColumnFrom() + 1);
            spanInfos.put(k, gci);
            if (rowCount < gci.getRow() + gci.getRowSpan() + 1) {
                rowCount = gci.getRow() + gci.getRowSpan() + 1;
            }
            if (columnCount < gci.getColumn() +
                gci.getColumnSpan() + 1) {
                columnCount = gci.getColumn() + gci.getColumnSpan() + 1;
            }
        }
    }

    /**
     * Applies information about POI hidden rows and columns to the
     * specified StyledSheet.
     */
  private void applyHiddenRowsAndColumns(HSSFSheet sheet,
                                          StyledSheet outSheet) {
    // Each row's RowRecord is read by reflection through getRowRecord with access checks
    // suppressed, and a zero-height record marks the row hidden. Rows absent from the sheet are
    // never marked. An error from a single invoke is printed and the next row is tried.
    Class c = (rowClass == null
        ? (rowClass = loadClass("org.apache.poi.hssf.usermodel.HSSFRow")) : rowClass);
    Method m = null;
    try {
      m = c.getDeclaredMethod("getRowRecord", null);
      m.setAccessible(true);
    }
    catch (SecurityException ex2) {
      ex2.printStackTrace();
    }
    catch (NoSuchMethodException ex3) {
      ex3.printStackTrace();
    }
    for (int rowIndex = sheet.getFirstRowNum();
         rowIndex <= sheet.getLastRowNum(); rowIndex++) {
      HSSFRow row = sheet.getRow(rowIndex);
      if (row == null) {
        continue;
      }
      try {
        RowRecord rowRecord = (RowRecord) m.invoke(row, null);
        if (rowRecord.getZeroHeight() == true) {
          outSheet.setHiddenRow(row.getRowNum(), true);
        }
      }
      catch (IllegalArgumentException ex4) {
        ex4.printStackTrace();
      }
      catch (IllegalAccessException ex7) {
        ex7.printStackTrace();
      }
      catch (InvocationTargetException ex8) {
        ex8.printStackTrace();
      }
    }

    // Hidden columns come from the sheet's ColumnInfoRecords, reached through getSheet by
    // reflection. Each hidden record hides every column from its first to its last index
    // inclusive. Any exception in this block leaves the remaining columns unmarked.
    try {
      c = (sheetClass == null ?
           (sheetClass = loadClass("org.apache.poi.hssf.usermodel.HSSFSheet")) :
           sheetClass);
      m = c.getDeclaredMethod("getSheet", null);
      m.setAccessible(true);
      Sheet poiSheet = (Sheet)m.invoke(sheet, null);
      List records = poiSheet.getRecords();
      for (int i = 0; i < records.size(); i++) {
        Record r = (Record) records.get(i);
        if (r instanceof ColumnInfoRecord) {
          ColumnInfoRecord cir = (ColumnInfoRecord) r;
          if (cir.getHidden()) {
            for (int j = cir.getFirstColumn(); j <= cir.getLastColumn();
                 j++) {
              outSheet.setHiddenColumn(j, true);
            }
          }
        }
      }
    }
    catch (Exception ex) {
      // exception means cannot access the sheet.
    }
  }

    /**
      * Retrieve the data format string for the given code if one has
      * been stored with the workbook.
     */
    private String getDataFormatString(short code) {
        // Returns null instead of throwing when the table cannot give a string for the code.
        try {
            return dataFormat.getFormat(code);
        } catch (Exception ignore) {
            return null;
        }
    }

    static Class loadClass(String name) {
        try {
            // A missing class becomes a NoClassDefFoundError with the ClassNotFoundException as
            // its cause, so callers receive an Error rather than a checked exception.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

   /**
    * Excel cell formatter. Creates number and date formats from Excel
    * format codes.
    */
    private static class ExcelCellFormatter {
        private HSSFDataFormat dataFormat;
        /**
         * Holds one Format per code. Codes that convert to null are never stored, so they are
         * worked out again on every call.
         */
        private Map formatCache;

        /**
         * Create a formatter with the workbook's data format table.
         */
        public ExcelCellFormatter(HSSFDataFormat dataFormat) {
            this.dataFormat = dataFormat;
            formatCache = new HashMap();
        }

        /**
         * Retrieve a Java formatter for a given Excel numeric format
         * code.
         * @param formatCode Numeric format code recognized by the
         * Excel format specification.
         * @return A Java Format object that will support a format()
         * operation equivalent to the request Excel code, if possible;
         * otherwise, null.
         */
        public Format getFormat(short formatCode) {
            // See if we have the formatter cached
            Format format = (Format) formatCache.get(new Short(formatCode));
            if (format != null) {
                return format;
            }
            // Codes containing 0 or # go to createNumberFormat. Every other code goes to
            // createDateFormat, including one with no format string, and that method returns null
            // for it.
            if (isNumericFormat(formatCode)) {
                format = createNumberFormat(formatCode);
            } else {
                format = createDateFormat(formatCode);
            }
            // null if the format could not be converted
            if (format != null) {
                formatCache.put(new Short(formatCode), format);
            }
            return format;
        }

        /**
         * Tests if an Excel format code denotes a numeric format.
         */
        public boolean isNumericFormat(short formatCode) {
            String format = getFormatString(formatCode);
            if (format == null) {
                return false;
            } else {
                // Example: "0.00" and "#,##0" count as numeric. "yyyy/m/d" contains neither
                // character, so it does not, and neither does a code with no format string.
                return ((format.indexOf('0') != -1) || (format.indexOf('#') != -1));
            }
        }

        /**
         * A little wrapper to deal with exceptions pulling the format
         * code from the dataFormat object.
         */
        private String getFormatString(short formatCode) {
            try {
                return dataFormat.getFormat(formatCode);
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Create a DecimalFormat from an excel format string.  The
         * format conversions here are a bit of a hack.  Java's
         * formatter isn't quite compatible to Excel's.
         */
        public Format createNumberFormat(short formatCode) {
            String format = getFormatString(formatCode);
            // not in data format string
            if (format == null) {
                return null;
            }
            /* Keep at most the positive and negative sections of a
             * multi-section format; further sections are dropped.
             */
            int index = format.indexOf(';');
            // Example: "#,##0;[Red]-#,##0;0" keeps "#,##0;[Red]-#,##0", and the bracketed tag is
            // stripped below. A single ';' with no second one leaves the format unchanged.
            if (index != -1 && (format.length() > index + 1)) {
                int index2 = format.indexOf(';', index + 1);
                if (index2 != -1) {
                    format = format.substring(0, index2);
                }
            }
            // Example: "#,##0_);\(#,##0\)" loses the padding "_)" and the backslashes, becoming
            // "#,##0;(#,##0)", which DecimalFormat reads as positive and negative patterns.
            // Existing single quotes are doubled before double quotes become single-quote
            // literals. A pattern DecimalFormat rejects gives null.
            String newFormatString =
                // strip tags
                format.replaceAll("\\[[^\\]]+\\]", "")
                    // Put quotes around quoted string
                    .replaceAll("'", "''").replaceAll("\"", "'")
                    // strip padding markers ("_" and the following character)
                    .replaceAll("\\_.", "")
                    // \( --> (
                    .replaceAll("\\\\\\(", "(")
                    // \) --> )
                    .replaceAll("\\\\\\)", ")").replaceAll("\\\\(.)", "$1");
            try {
                return new ExcelDecimalFormat(newFormatString);
            } catch ( Exception ex ) {
                return null;
            }
        }

        /**
         * Create a SimpleDateFormat from an excel format string.  The
         * format conversions here are a bit of a hack.  Java's
         * formatter isn't quite compatible to Excel's.
         */
        public Format createDateFormat(short formatCode) {
            String format = getFormatString(formatCode);
            // not in data format string
            if (format == null) {
                return null;
            }
            // Example: "[$-411]ge.m.d" loses its tag and becomes "ge.M.d", which
            // JapaneseExcelDateFormat then handles. Every lowercase m becomes M,
            // SimpleDateFormat's month letter. A code reduced to nothing, such as "@", gives null.
            String newFormatString =
                // strip out "any other character" symbol
                format.replaceAll("@", "")
                    // skip the (rather complex in general) multi-format
                    // case: rather, leave only the first section.
                    .replaceAll(";.*$", "")
                    // strip tags
                    .replaceAll("\\[[^\\]]+\\]", "")
                    // Put quotes around quoted string
                    .replaceAll("'", "''").replaceAll("\"", "'")
                    // replace "m" by "M"
                    .replaceAll("m", "M")
                    // escaped characters such as "\." are handled by
                    // dropping the backslash
                    .replaceAll("\\\\(.)", "$1");
            if (newFormatString.length() == 0) {
                return null;
            }
            try {
                return new JapaneseExcelDateFormat(newFormatString);
            } catch ( Exception ex ) {
                return null;
            }
        }
    }


    /**
     * Excel Date Format.
     */
    private static class JapaneseExcelDateFormat extends Format {
        SimpleDateFormat dateFormat;
        SimpleDateFormat parseFormat;
        /**
         * These three fixed patterns are tried in order to read date text passed to format, and
         * the first that parses wins.
         */
        SimpleDateFormat schemaDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat excelDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        boolean japaneseYear;
        /**
         * Stays 0 when the pattern has no g, which makes format and parseObject skip era symbol
         * handling.
         */
        int yearSymbolLength;

        public JapaneseExcelDateFormat(String formatString) {
            // Runs of g become quoted literals, so SimpleDateFormat does not read them as pattern
            // letters, and the run's length picks the symbol form. Example: "ge.M.d" becomes
            // "'g'y.M.d" with yearSymbolLength 1 and japaneseYear true, and parseFormat uses
            // "y.M.d".
            String newFormatString = formatString.replaceAll("(g+)", "'$1'");
            if (newFormatString.indexOf("'g'") != -1) {
                yearSymbolLength = 1;
            } else if (newFormatString.indexOf("'gg'") != -1) {
                yearSymbolLength = 2;
            } else if (newFormatString.indexOf("'ggg'") != -1) {
                yearSymbolLength = 3;
            }
            japaneseYear = newFormatString.indexOf('e') != -1;
            newFormatString = newFormatString.replaceAll("e", "y");
            dateFormat = new SimpleDateFormat(newFormatString);
            if (yearSymbolLength > 0) {
                parseFormat = new SimpleDateFormat(newFormatString.replaceAll("'g+'", ""));
            } else {
                parseFormat = dateFormat;
            }
        }

        /*
         * Convert an Excel serial day number to a date and format it.
         */
        public StringBuffer format(Object source, StringBuffer result,
                                   FieldPosition fp) {
            // Numbers are serial day counts, and intValue drops any fraction.
            // GregorianCalendar(1900, 0, 0) is day zero of the first month of 1900, which the
            // calendar normalises to the day before the first. Serial n lands n - 1 days after
            // that base, so 32 gives the base plus 31 days.
            if (source instanceof Number) {
                int serialDay = ((Number) source).intValue();
                Calendar calendar = new GregorianCalendar(1900, 0, 0);
                calendar.add(Calendar.DAY_OF_MONTH, serialDay - 1);
                source = calendar.getTime();
            } else if (source instanceof String) {
                try {
                    source = schemaDateFormat.parse((String) source);
                } catch (ParseException ignore) {
                    try {
                        source = excelDateFormat.parse((String) source);
                    } catch (ParseException ignoreAgain) {
                        try {
                            source = dotDateFormat.parse((String) source);
                        } catch (ParseException ignoreToo) {
                        }
                    }
                }
            }
            // The g run in the pattern is replaced by this date's era symbol on a new
            // SimpleDateFormat, so dateFormat itself is never changed; the year is then shifted to
            // the era count. Input that is neither a Number, a parsable String nor a Date is
            // appended in its string form.
            if (source instanceof Date) {
                Date date = (Date) source;
                DateFormat df = dateFormat;
                if (yearSymbolLength > 0) {
                    String symbol = getEraSymbol(date);
                    String newFormatString =
                        dateFormat.toPattern().replaceAll("g+", symbol);
                    df = new SimpleDateFormat(newFormatString);
                }
                if (japaneseYear) {
                    date = toJapaneseYear(date);
                }
                return df.format(date, result, fp);
            }
            return result.append(source);
        }

        /**
         * Convert Christian Era Year to Japanese Imperial Year
         */
        private Date toJapaneseYear(Date date) {
            // Dates past the boundary tested here lose 1988 years and earlier dates lose 1925, so
            // year 2000 shows as 12 and 1970 as 45. Only the year field changes.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            if (year > 1989 || year == 1989 && (month > 0 || dayOfMonth > 7)) {
                calendar.add(Calendar.YEAR, -1988); // 平成
            } else {
                calendar.add(Calendar.YEAR, -1925); // 昭和
            }
            return calendar.getTime();
        }

        /**
         * Get the Era Symbol
         */
        private String getEraSymbol(Date date) {
            // Uses the same boundary test as toJapaneseYear to pick the era. The symbol's length
            // follows the g run, and a length outside 1 to 3 gives "".
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            if (year > 1989 || year == 1989 && (month > 0 || dayOfMonth > 7)) {
                switch (yearSymbolLength) {
                    case 1:
                        return "H";
                    case 2:
                        return "平";
                    case 3:
                        return "平成";
                }
            } else {
                switch (yearSymbolLength) {
                    case 1:
                        return "S";
                    case 2:
                        return "昭";
                    case 3:
                        return "昭和";
                }
            }
            return "";
        }

        public Object parseObject(String text, ParsePosition pos) {
            // Era symbols are removed before parseFormat parses, and the era's offset is added
            // back, so "H12.3.4" parses as year 12 and becomes 2000. The index then moves past the
            // removed symbols and the parsed part: 0 + 7 - 6 + 6 = 7.
            String target = text.substring(pos.getIndex());
            String formatString =
                target.replaceAll("H|平|平成|S|昭|昭和", "");
            ParsePosition tmpPos = new ParsePosition(0);
            Date date = parseFormat.parse(formatString, tmpPos);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            if (target.matches("^.*(H|平|平成).*$")) {
                calendar.add(Calendar.YEAR, 1988);
            } else if (target.matches("^.*(S|昭|昭和).*$")) {
                calendar.add(Calendar.YEAR, 1925);
            }
            date = calendar.getTime();
            pos.setIndex(pos.getIndex() + target.length()
                - formatString.length() + tmpPos.getIndex());
            return date;
        }
    }

   /**
    * Excel Decimal Format.
    */
    private static class ExcelDecimalFormat extends Format
        implements MappingFormat {
        DecimalFormat decimalFormat;
        BigDecimalFormat bigDecimalFormat;
        /**
         * Field initializers run before the constructor body, so localeDecimalFormat already
         * exists when a null pattern selects it. schemaDecimalFormat uses English symbols and
         * localeDecimalFormat the default locale's, and both come from createDecimalFormat.
         */
        DecimalFormat schemaDecimalFormat =
            createLocaleFormat(Locale.ENGLISH);
        DecimalFormat localeDecimalFormat =
            createLocaleFormat(Locale.getDefault());

        /**
         * Constructor.
         * @param anPattern Java decimal format pattern.
         * If null, use default pattern.
         */
        public ExcelDecimalFormat(String anPattern) {
            if (anPattern != null) {
                decimalFormat = new DecimalFormat(anPattern);
                bigDecimalFormat = new BigDecimalFormat(decimalFormat);
            } else {
                decimalFormat = localeDecimalFormat;
                bigDecimalFormat = new BigDecimalFormat(decimalFormat);
            }
        }

        /**
         * Format.format.
         */
        public StringBuffer format(Object anObject, StringBuffer toAppendTo,
                                   FieldPosition pos) {
            // Numbers other than BigDecimal pass through Converter.toString into a BigDecimal
            // before formatting, and numeric strings are read directly. A non-numeric string is
            // appended unchanged, and any other object appends nothing.
            if (anObject instanceof Number
                && !(anObject instanceof BigDecimal)) {
                Number n = (Number) anObject;
                anObject = new BigDecimal(Converter.toString(n.doubleValue()));
            }
            if (anObject instanceof String) {
                try {
                    anObject = new BigDecimal((String) anObject);
                } catch (NumberFormatException ignore) {
                    return toAppendTo.append(anObject);
                }
            }
            if (!(anObject instanceof BigDecimal)) {
                return toAppendTo;
            }
            return bigDecimalFormat.format((BigDecimal) anObject,
                toAppendTo);
        }

        /**
         * Format.parseObject.
         */
        public Object parseObject(String source, ParsePosition pos) {
            // Delegates to decimalFormat, so the result is the Long or Double that DecimalFormat
            // returns, not a BigDecimal.
            return decimalFormat.parseObject(source, pos);
        }

        /**
         * MappingFormat.getEditString.
         */
        public String getEditString(String mapString) {
            // Converts text in English notation to the default locale's notation, for example
            // "1234.5" to "1234,5" where the decimal separator is a comma. Text that does not
            // parse is returned as given; getMapString below does the reverse.
            Object o;
            try {
                o = schemaDecimalFormat.parseObject(mapString);
                if (!(o instanceof Number)) {
                    return mapString;
                }
                return localeDecimalFormat.format(o);
            } catch (ParseException ignore) {
            }
            return mapString;
        }

        /**
         * MappingFormat.getMapString.
         */
        public String getMapString(String editString) {
            Object o;
            try {
                o = localeDecimalFormat.parseObject(editString);
                if (!(o instanceof Number)) {
                    return editString;
                }
                return schemaDecimalFormat.format(o);
            } catch (ParseException ignore) {
            }
            return editString;
        }

        /**
         * MappingFormat.getFractionDigits.
         */
        public int getFractionDigits() {
            // A multiplier of 100 for percent, or 1000 for per mille, moves the decimal point, so
            // the stored value needs 2 or 3 more fraction digits than are shown: "0.0%" gives 1 +
            // 2 = 3.
            if (decimalFormat.getMultiplier() == 100) {
                return decimalFormat.getMaximumFractionDigits() + 2;
            } else if (decimalFormat.getMultiplier() == 1000) {
                return decimalFormat.getMaximumFractionDigits() + 3;
            }
            return decimalFormat.getMaximumFractionDigits();
        }
    }

    /**
     * Create Locale format.
     */
    static DecimalFormat createLocaleFormat(Locale locale) {
        // Delegates to createDecimalFormat, which builds a new instance on every call, so no two
        // callers share a format's state.
        return createDecimalFormat(locale);
    }
}
