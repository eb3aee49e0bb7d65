/*
 * Converts an Apache POI sheet, either the binary HSSF kind or the XML-based XSSF kind, into a
 * DefaultStyledSheet grid of LabelGridCell objects for display. createSheet first measures the
 * used area and collects the merged regions. It then copies hidden rows and columns, column widths
 * and row heights, and finally walks every stored cell, turning its value into text and its POI
 * cell style into a cached GridCellStyle with font, fill, borders, alignment, rotation and a
 * Format. The nested formatter translates Excel number-format strings into either a decimal
 * format, which is attached to the grid style, or an era-aware date format, which is used only to
 * render the cell text. Colors come from the HSSF palette or the XSSF RGB value, with black and
 * white fallbacks that each constructor stores in static fields.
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

import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.aggregates.ColumnInfoRecordsAggregate;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCols;

/**
 * Each createSheet call recomputes the dimensions and the merged-region table from the current
 * sheet. The font cache and the cell-format cache persist for the life of the instance.
 */
public class ExcelStyledSheetCreator {

    /**
     * Fallback for numeric cells whose data format yields no Format. It is built with a null
     * pattern, so it uses the default-locale plain decimal format without grouping.
     */
    private final ExcelDecimalFormat defaultFormat
            = new ExcelDecimalFormat(null);
    Workbook workbook;
    Sheet sheet;
    /**
     * Maps POI indexed color numbers to HSSFColor objects; paletteColor uses it when the
     * workbook's custom palette has no entry.
     */
    private Map indexedColors
            = HSSFColor.getIndexHash();
    /**
     * Set by computeDimensions and used as the grid size; merged regions can push either count
     * past the last row or column they cover.
     */
    private int columnCount;
    private int rowCount;
    /**
     * Keyed by a Point of each merged region's first row and first column, giving a
     * DefaultGridCellInfo with row and column spans. createSheet looks cells up with one reused
     * Point, which works because Point equality compares coordinates.
     */
    private Map mergedCellInfo;
    private ExcelCellFormatter cellFormatter;
    /**
     * Maps each POI Font to its converted GridCellFont for the life of this instance, so cells
     * that share a font also share one GridCellFont.
     */
    private Map fontCache;
    /**
     * Fallback colors for fills and borders. They are static, so each new instance overwrites them
     * for every instance with values for its own workbook type; a workbook that is neither HSSF
     * nor XSSF leaves them unchanged.
     */
    private static Color blackColor,
            whiteColor;
    private DataFormat dataFormat;
    /**
     * Rotation values treated as stacked text; createSheet shows either of them as a -90 rotation.
     */
    private static int unsetRotation = -165,
            stackedRotation = 255;
    /**
     * When false, every cell with a usable format has that format applied to its text. When true,
     * cells with a digit pattern keep their plain value text and the format travels on the grid
     * style instead.
     */
    private boolean formatNumbers;



    /**
     * Delegates with formatNumbers set to true, so digit-pattern formats are left to the grid
     * style rather than built into the cell text.
     */
    public ExcelStyledSheetCreator(Workbook workbook, Sheet sheet) {
        this(workbook, sheet, true);
    }

    public ExcelStyledSheetCreator(Workbook workbook, Sheet sheet,
            boolean formatNumbers) {
        this.workbook = workbook;
        this.sheet = sheet;
        this.formatNumbers = formatNumbers;
        fontCache = new HashMap();
        // The workbook's format table; the cell formatter resolves each style's data-format index
        // through it.
        dataFormat = workbook.createDataFormat();
        cellFormatter = new ExcelCellFormatter(dataFormat);

        // Sets the shared fallback colors by converting the library's black and white into AWT
        // colors, through the palette triplet for HSSF or the RGB bytes for XSSF.
        if (workbook instanceof HSSFWorkbook) {
            blackColor = hssfToColor(new HSSFColor.BLACK());
            whiteColor = hssfToColor(new HSSFColor.WHITE());
        }
        else if (workbook instanceof XSSFWorkbook) {
            blackColor = xssfToColor(new XSSFColor(Color.BLACK));
            whiteColor = xssfToColor(new XSSFColor(Color.WHITE));
        }
    }

    /**
     * Builds an ungrouped decimal format with the given locale's symbols. The digit limits are
     * raised well above the default of three fraction digits so values are not rounded; for
     * example, 1234.5 renders as "1234.5" in English and "1234,5" in German.
     */
    private static DecimalFormat createDecimalFormat(Locale locale) {
        DecimalFormat fmt = new DecimalFormat();
        fmt.setDecimalFormatSymbols(new DecimalFormatSymbols(locale));
        fmt.setGroupingUsed(false);
        fmt.setGroupingSize(0);
        fmt.setMinimumFractionDigits(0);
        fmt.setMaximumFractionDigits(340);
        fmt.setMinimumIntegerDigits(1);
        fmt.setMaximumIntegerDigits(309);
        return fmt;
    }

    /**
     * The steps run in a fixed order. computeDimensions must come first because every later step
     * uses the grid size and the merged-region table it fills. Hidden state is copied next, then
     * widths and heights, and finally each stored cell becomes a LabelGridCell whose style is
     * converted once per POI CellStyle.
     */
    public StyledSheet createSheet() {
        computeDimensions();
        // Show outline rows that are collapsed to zero height
        for (int i = 0; i < rowCount; i++) {
            // Only XSSF rows are checked. An outline row with zero height is made visible again in
            // the POI sheet itself, which changes the source sheet before its heights are read
            // below.
            Row r = sheet.getRow(i);
            if (r instanceof XSSFRow) {
              if (r != null && ((XSSFRow)r).getCTRow().getOutlineLevel() != 0 && r.getZeroHeight()) {
                  r.setZeroHeight(false);
              }
            }
        }

        // styleCache lives only for this call and maps each POI CellStyle to its converted
        // GridCellStyle. mergedCells holds the positions already covered by an emitted merged
        // label.
        Map styleCache = new HashMap();
        Set mergedCells = new HashSet();

        // Prepare the cell contents array
        DefaultStyledSheet styledSheet
                = createStyledSheet(rowCount, columnCount);

        // Hidden state is read from library internals that differ by format, so the workbook type
        // picks the reader; any other workbook type gets no hidden rows or columns.
        if (workbook instanceof HSSFWorkbook) {
            applyHssfHiddenState(sheet, styledSheet);
        }
        else if (workbook instanceof XSSFWorkbook) {
            applyXssfHiddenState(sheet, styledSheet);
        }

        // Set column widths
        for (int c = 0; c < columnCount; c++) {
            // POI column widths are in 1/256 of a character, so dividing by 32 turns 2048 (8
            // characters) into 64. Widths below 32 would divide to 0.
            int w = sheet.getColumnWidth(c);
            if (w < 32) {
                // very narrow columns get a fixed width of 72
                styledSheet.setColumnWidth(c, 72);
            }
            else {
                styledSheet.setColumnWidth(c, w / 32);
            }
        }

        // Set row heights (twips, 15 per pixel)
        for (int r = 0; r < rowCount; r++) {
            // A missing row takes the sheet's default height; for example, 300 twips becomes 20.
            Row row = sheet.getRow(r);
            if (row == null) {
                styledSheet.setRowHeight(r,
                        sheet.getDefaultRowHeight() / 15);
            }
            else {
                styledSheet.setRowHeight(r, row.getHeight() / 15);
            }
        }

        Point p = new Point();
        // Only rows and cells that exist in the sheet are visited, so grid positions not reached
        // here stay empty.
        for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null || row.getFirstCellNum() < 0) {
                continue;
            }
            // Set content for each cell.
            for (int c = row.getFirstCellNum(), last = row.getLastCellNum();
                    c <= last; c++) {
                // Positions inside an already emitted merged region, including its lower rows, are
                // skipped.
                if (mergedCells.contains(new CellPosition(r, c))) {
                    continue;
                }

                Cell cell = row.getCell(c);
                if (cell == null) {
                    continue;
                }

                // cellText returns null for blank and error cells. Such a cell still gets an empty
                // label when it carries a style, so its fill and borders show; otherwise it is
                // dropped.
                String cellText = cellText(cell);
                CellStyle style = cell.getCellStyle();
                if (cellText == null) {
                    if (style == null) {
                        continue;
                    }
                    cellText = "";
                }

                // The converted style is built once per POI CellStyle and then reused. Decisions
                // that depend on the cell itself, such as general alignment and the default number
                // format, therefore come from the first cell met with that style.
                GridCellStyle style2 = style != null
                        ? (GridCellStyle) styleCache.get(style)
                        : new GridCellStyle();
                if (style2 == null) {
                    style2 = new GridCellStyle();
                    if (style != null) {
                        style2.setLineWrap(style.getWrapText());

                        // Set font
                        Font font = workbook.getFontAt(style.getFontIndex());
                        GridCellFont font2 = (GridCellFont) fontCache.get(font);
                        if (font2 == null) {
                            font2 = convertFont(font);
                            fontCache.put(font, font2);
                        }
                        style2.setFont(font2);

                        // Set background color
                        if (style.getFillPattern() == 1 /* SOLID_FOREGROUND */) {
                            // Only fill pattern 1 uses the foreground color as background; any
                            // other pattern, including none, gives white. A NullPointerException
                            // while the color is read also falls back to white.
                            try {
                                if (style instanceof HSSFCellStyle) {
                                    style2.setBackground(paletteColor(
                                            style.getFillForegroundColor(),
                                            whiteColor));
                                }
                                else if (style instanceof XSSFCellStyle) {
                                    style2.setBackground(colorOrDefault(
                                            ((XSSFCellStyle) style).getFillForegroundColorColor(),
                                                    whiteColor));
                                }
                            }
                            catch (NullPointerException e) {
                                style2.setBackground(whiteColor);
                            }
                        }
                        else {
                            style2.setBackground(whiteColor);
                        }

                        // A style whose hidden flag is set collapses the current column to width
                        // 0. This runs only when the style is first converted, so later columns
                        // that use the same style keep their widths.
                        if (style.getHidden()) {
                            styledSheet.setColumnWidth(c, 0);
                        }

                        // Set border
                        applyBorders(style, style2);

                        // A digit pattern yields an ExcelDecimalFormat, any other pattern a
                        // JapaneseExcelDateFormat, and an unconvertible pattern null. Numeric
                        // cells with no usable format fall back to defaultFormat.
                        Format excelFormat = cellFormatter.getFormat(
                              style.getDataFormat());
                        // If format is not found, we use default format
                        if (excelFormat == null
                                && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                            excelFormat = defaultFormat;
                        }
                        // Date formats are not attached to the grid style, because
                        // formatNumericCell has already used them to build the cell text.
                        if (! (excelFormat instanceof JapaneseExcelDateFormat)) {
                            style2.setFormat(excelFormat);
                        }
                        if (style.getDataFormat() != 0
                                && getFormatString(style.getDataFormat()) != null
                                && excelFormat == null) {
                        }

                        // Set alignment
                        switch (style.getAlignment()) {
                        // POI horizontal alignment codes map to the grid's constants. Fill and
                        // justify are both shown centred, while code 7 maps to JUSTIFY.
                        case 1: // ALIGN_LEFT
                            style2.setHorizontalAlignment(GridCellStyle.LEFT);
                            break;

                        case 2: // ALIGN_CENTER
                        case 4: // ALIGN_FILL
                        case 5: // ALIGN_JUSTIFY
                            style2.setHorizontalAlignment(GridCellStyle.CENTER);
                            break;

                        case 3: // ALIGN_RIGHT
                            style2.setHorizontalAlignment(GridCellStyle.RIGHT);
                            break;

                        case 6: // ALIGN_CENTER_SELECTION
                            style2.setHorizontalAlignment(GridCellStyle.CENTER_SELECTION);
                            break;

                        case 7:
                            style2.setHorizontalAlignment(GridCellStyle.JUSTIFY);
                            break;

                        case 0: // ALIGN_GENERAL
                            // Numeric cells go right. A text cell under a decimal format also goes
                            // right if its trimmed text parses as a double or is empty. For
                            // example, "12.5" goes right and "n/a" goes left.
                            if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
                                || style2.getFormat() instanceof ExcelDecimalFormat) {
                                String comparisonString = cellText != null
                                    ? cellText.trim() : "";
                                try {
                                    if (cell.getCellType() != Cell.CELL_TYPE_NUMERIC
                                            && comparisonString.length() > 0) {
                                        Double.parseDouble(comparisonString);
                                    }
                                    style2.setHorizontalAlignment(GridCellStyle.RIGHT);
                                }
                                catch (NumberFormatException ne) {
                                    style2.setHorizontalAlignment(GridCellStyle.LEFT);
                                }
                            }
                            else {
                                style2.setHorizontalAlignment(GridCellStyle.LEFT);
                            }
                            break;

                        default:
                            style2.setHorizontalAlignment(GridCellStyle.LEFT);
                            break;
                        }

                        // Set vertical alignment
                        switch (style.getVerticalAlignment()) {
                        // Vertical codes map to the grid's numeric codes: top to 1, center and
                        // justify to 0, bottom to 3. Any other code leaves the style's default.
                        case 0: // VERTICAL_TOP
                            style2.setVerticalAlignment(1);
                            break;

                        case 1: // VERTICAL_CENTER
                        case 3: // VERTICAL_JUSTIFY
                            style2.setVerticalAlignment(0);
                            break;

                        case 2: // VERTICAL_BOTTOM
                            style2.setVerticalAlignment(3);
                            break;

                        default:
                            break;
                        }

                        // Both stacked-text values, unsetRotation and stackedRotation, are
                        // replaced by a -90 rotation.
                        style2.setRotatation(style.getRotation());
                        if (style2.getRotation() == unsetRotation
                                || style2.getRotation() == stackedRotation) {
                            style2.setRotatation(-90);
                        }
                        styleCache.put(style, style2);
                    }
                }


                // p is reused for every lookup; x holds the row and y the column, matching how
                // computeDimensions keys mergedCellInfo.
                p.x = r;
                p.y = c;
                GridCellInfo mergedCell
                        = (GridCellInfo) mergedCellInfo.get(p);

                // A region spanning more than one cell becomes a single label at its anchor. A 1x1
                // merged region is treated as an ordinary cell.
                if (mergedCell != null
                        && (mergedCell.getRowSpan() > 1
                            || mergedCell.getColumnSpan() > 1)) {

                    // The cached style is copied so that borders gathered from covered cells
                    // affect only this label, not other cells that share the POI style.
                    GridCellStyle style_ms = new GridCellStyle(style2);
                    styledSheet.addCell(new LabelGridCell(cellText,
                            mergedCell, style_ms));
                    // Every existing cell in the region adds its borders through applyBorders, so
                    // an outer border set only on an edge cell still shows around the whole label.
                    // Each visited position is recorded so the row loops skip it later. For
                    // example, a region of rows 1-2 and columns 1-2 has spans of 2 and 2, so four
                    // positions are visited.
                    for (int i = 0; i < mergedCell.getRowSpan(); ++i)
                    {
                      Row row_sp = sheet.getRow(r+i);
                      if (row_sp != null) {
                        for (int j = 0; j < mergedCell.getColumnSpan(); ++j)
                        {
                            Cell cell_sp = row_sp.getCell((short)(c + j));
                            if (cell_sp != null) {
                              CellStyle style_sp = cell_sp.getCellStyle();
                              if (style != null)
                              {
                                  applyBorders(style_sp, style_ms);
                                  mergedCells.add(new CellPosition(mergedCell.getRow() + i, mergedCell.getColumn() + j));
                              }
                            }
                        }
                      }
                    }
                    // Moving c to the region's last column skips its remaining cells in this row,
                    // and the loop increment adds the final 1. For example, an anchor at column 2
                    // with span 3 sets c to 4, and the loop continues at 5.
                    c += mergedCell.getColumnSpan() - 1;
                }
                else {
                    styledSheet.addCell(new LabelGridCell(
                            cellText, r, c, 1, 1, style2));
                }
            }
        }
        return styledSheet;
    }


    /**
     * Factory hook so a subclass can return its own DefaultStyledSheet subtype for the given row
     * and column counts.
     */
    protected DefaultStyledSheet createStyledSheet(int rows, int cols) {
        return new DefaultStyledSheet(rows, cols);
    }

    /**
     * Merges each of the four borders of src into dest only where src has a border and
     * shouldReplaceBorder prefers it. Repeated calls over the cells of a merged region therefore
     * keep the strongest border per side. Colors come from the HSSF palette or the XSSF color,
     * with black when none resolves.
     */
    private void applyBorders(CellStyle src, GridCellStyle dest) {
        if (src.getBorderTop() != 0 /* BORDER_NONE */
            && shouldReplaceBorder(dest.getBorderTopStyle(),
                                   dest.getBorderTopWidth(),
                                   src.getBorderTop())) {
          dest.setBorderTopStyle(borderStyle(src.getBorderTop()));
          dest.setBorderTopWidth(borderWidth(src.getBorderTop()));
          if (src instanceof HSSFCellStyle) {
            dest.setBorderTopColor(
                paletteColor(src.getTopBorderColor(), blackColor));
          }
          else if (src instanceof XSSFCellStyle) {
            dest.setBorderTopColor(
                colorOrDefault(((XSSFCellStyle)src).getTopBorderXSSFColor(), blackColor));
          }
        }
        if (src.getBorderBottom() != 0 /* BORDER_NONE */
            && shouldReplaceBorder(dest.getBorderBottomStyle(),
                                   dest.getBorderBottomWidth(),
                                   src.getBorderBottom())) {
          dest.setBorderBottomStyle(borderStyle(src.getBorderBottom()));
          dest.setBorderBottomWidth(borderWidth(src.getBorderBottom()));
          if (src instanceof HSSFCellStyle) {
            dest.setBorderBottomColor(
                paletteColor(src.getBottomBorderColor(), blackColor));
          }
          else if (src instanceof XSSFCellStyle) {
            dest.setBorderBottomColor(
                colorOrDefault(((XSSFCellStyle)src).getBottomBorderXSSFColor(), blackColor));
          }
        }
        if (src.getBorderLeft() != 0 /* BORDER_NONE */
            && shouldReplaceBorder(dest.getBorderLeftStyle(),
                                   dest.getBorderLeftWidth(),
                                   src.getBorderLeft())) {
          dest.setBorderLeftStyle(borderStyle(src.getBorderLeft()));
          dest.setBorderLeftWidth(borderWidth(src.getBorderLeft()));
          if (src instanceof HSSFCellStyle) {
            dest.setBorderLeftColor(
                paletteColor(src.getLeftBorderColor(), blackColor));
          }
          else if (src instanceof XSSFCellStyle) {
            dest.setBorderLeftColor(
                colorOrDefault(((XSSFCellStyle)src).getLeftBorderXSSFColor(), blackColor));
          }
        }
        if (src.getBorderRight() != 0 /* BORDER_NONE */
            && shouldReplaceBorder(dest.getBorderRightStyle(),
                                   dest.getBorderRightWidth(),
                                   src.getBorderRight())) {
          dest.setBorderRightStyle(borderStyle(src.getBorderRight()));
          dest.setBorderRightWidth(borderWidth(src.getBorderRight()));
          if (src instanceof HSSFCellStyle) {
            dest.setBorderRightColor(
                paletteColor(src.getRightBorderColor(), blackColor));
          }
          else if (src instanceof XSSFCellStyle) {
            dest.setBorderRightColor(
                colorOrDefault(((XSSFCellStyle)src).getRightBorderXSSFColor(), blackColor));
          }
        }
        // POI 3.17 has no getter for diagonal borders, so they are not carried over.
    }

    // line styles: 0 = none, 1 = single, 2 = double
    private boolean shouldReplaceBorder(int destStyle, int destWidth,
            short borderWidth) {

        // An empty destination always takes the incoming POI border code. A double line wins over
        // anything and is never replaced by a single line, and between single lines the wider one
        // wins. For example, a current thin single border (style 1, width 1) and incoming medium
        // code 2 (style 1, width 2) gives a replacement; an equal width does not.
        if (destStyle == 0 || destWidth == 0) {
            return true;
        }

        int newStyle = borderStyle(borderWidth),
                newWidth = borderWidth(borderWidth);

        if (newStyle == 2) {
            return true;
        }
        else if (destStyle == 2) {
            return false;
        }
        else if (destStyle == 1
            && newStyle == 1) {
            return newWidth > destWidth;
        }
        else {
            return false;
        }
    }
    /**
     * Converts a POI border code to a relative thickness from 0 to 3; every code other than 0, 2
     * and 5 counts as width 1.
     */
    private int borderWidth(short borderWidth) {
        switch (borderWidth) {
        case 0: // BORDER_NONE
            return 0;
        case 2: // BORDER_MEDIUM
            return 2;
        case 5: // BORDER_THICK
            return 3;
        default:
            return 1;
        }
    }
    /**
     * Classifies a POI border code as none (0), double line (2) or single line (1) for
     * shouldReplaceBorder; the parameter holds the POI code despite its name.
     */
    private int borderStyle(short borderWidth) {
        switch (borderWidth) {
        case 0: // BORDER_NONE
            return 0;
        case 6: // BORDER_DOUBLE
            return 2;
        default:
            return 1;
        }
    }

    /**
     * Font heights go from points to pixels at 96 per 72 using integer division; for example, 11
     * pt gives 1056 / 72 = 14.
     */
    private GridCellFont convertFont(Font font) {
        GridCellFont font2 = new GridCellFont();
        font2.setName(font.getFontName());
        font2.setSize((short)(font.getFontHeightInPoints() * 96 / 72));
        font2.setBold(font.getBold());

        font2.setItalic(font.getItalic());
        font2.setUnderline(font.getUnderline() != Font.U_NONE);
        // HSSF fonts resolve an indexed palette color and XSSF fonts their own color, both
        // defaulting to black; fonts of any other kind get no color set.
        if (font instanceof HSSFFont) {
          font2.setColor(paletteColor(font.getColor(), Color.black));
        }
        else if (font instanceof XSSFFont) {
          font2.setColor(colorOrDefault(((XSSFFont)font).getXSSFColor(), Color.black));
        }
        return font2;
    }

    /**
     * Returns a cell's text, or null for blank, error and unreadable formula cells. A formula
     * result is tried as a string, then as a non-NaN number formatted like a numeric cell, then as
     * a boolean. Each step moves on when POI throws because the cached result is of another type.
     */
    private String cellText(Cell cell) {
        switch (cell.getCellType()) {
        case Cell.CELL_TYPE_NUMERIC:
            return formatNumericCell(cell);
        case Cell.CELL_TYPE_STRING:
            return cell.getStringCellValue();
        case Cell.CELL_TYPE_FORMULA:
            try {
                return cell.getStringCellValue();
            }
            catch (Exception e) {
                try {
                    double number = cell.getNumericCellValue();
                    if (! Double.isNaN(number)) {
                        return formatNumericCell(cell);
                    }
                }
                catch (Exception e2) {
                }
                try {
                    return String.valueOf(cell.getBooleanCellValue());
                }
                catch (Exception e2) {
                    return null;
                }
            }
        case Cell.CELL_TYPE_BLANK:
        case Cell.CELL_TYPE_ERROR:
            return null;
        case Cell.CELL_TYPE_BOOLEAN:
            return String.valueOf(cell.getBooleanCellValue());
        default:
        }
        return null;
    }

    /**
     * The value passes through Converter.toString into a BigDecimal, so a Format sees the decimal
     * string rather than a binary double. A format without a digit pattern, such as a date format,
     * is always applied. A digit-pattern format is applied only when formatNumbers is false;
     * otherwise the plain converted string is returned and the grid style's format displays it.
     */
    private String formatNumericCell(Cell cell) {
        CellStyle style = cell.getCellStyle();
        double value = cell.getNumericCellValue();

        Format format = cellFormatter.getFormat(style.getDataFormat());

        if (format != null && ! cellFormatter.hasDigitPattern(style.getDataFormat())) {
            return format.format(new BigDecimal(Converter.toString(value)));
        }
        else if (! formatNumbers && format != null) {
            return format.format(new BigDecimal(Converter.toString(value)));
        }
        else {
            return Converter.toString(value);
        }
    }

    /**
     * Resolves an HSSF indexed color through the workbook's custom palette first, then the static
     * index table, then the default. The HSSFWorkbook cast limits it to HSSF workbooks, and each
     * caller checks the style or font type before calling it.
     */
    private final Color paletteColor(final int color, final Color defaultColor) {
        HSSFPalette pal;
        if ((pal = ((HSSFWorkbook) workbook).getCustomPalette()) != null) {
            final HSSFColor color2 = pal.getColor((short) color);
            if (color2 != null) {
                return hssfToColor(color2);
            }
        }
        final HSSFColor color2 = (HSSFColor) indexedColors.get(new Integer(color));
        return color2 == null ? defaultColor : hssfToColor(color2);
    }

    private final Color colorOrDefault(final XSSFColor color, final Color defaultColor) {
      Color color1 = xssfToColor(color);
      return color1 != null ? color1 : defaultColor;
    }

    /**
     * HSSF triplets hold component values from 0 to 255, so they map directly to an AWT Color.
     */
    private final static Color hssfToColor(final HSSFColor color) {
        final short[] triple = color.getTriplet();
        return new Color(triple[0], triple[1], triple[2]);
    }

    /**
     * Returns null instead of throwing for a missing color, an unknown index or any error, so
     * colorOrDefault supplies the fallback. Without RGB bytes, the indexed color is looked up in
     * the HSSF table; with four bytes (ARGB), the last three are used.
     */
    private final static Color xssfToColor(final XSSFColor xssfColor) {
      if (xssfColor == null)
        return null;
      try {
        short[] triple = null;
        byte[] byteTriple = xssfColor.getRGB();
        if (byteTriple == null)
        {
          final short colorIndex =  xssfColor.getIndexed();
          final HSSFColor color = HSSFColor.getIndexHash().get(new Integer(colorIndex));
          if (color == null)
            return null;
          triple = color.getTriplet();
          if (triple == null)
            return null;
        }
        else if (byteTriple.length < 3)
          return null;
        else
        {
          triple = new short[3];
          for (int i = 0; i < 3; ++i)
          {
            // Java bytes are signed, so values above 127 read as negative and get 256 added; for
            // example, byte -1 becomes 255.
            triple[i] = byteTriple[i + (byteTriple.length - 3)];
            if (triple[i] < 0)
              triple[i] += 256;
          }
        }
        return new Color(triple[0], triple[1], triple[2]);
      }
      catch (Exception e) {
        // if error occured, we cannot get color.
        // in this case, return null
        return null;
      }
    }


    /**
     * Sets columnCount to one past the highest column holding a cell object and rowCount to one
     * past the last row. It then widens both for merged regions, which it also stores in
     * mergedCellInfo keyed by their top-left Point. For example, a region on rows 3-5 has row span
     * 3 and raises rowCount to at least 7.
     */
    private void computeDimensions() {
        rowCount = 0;
        columnCount = 0;
        final int firstRow = sheet.getFirstRowNum(),
                lastRow = sheet.getLastRowNum();
        for (int r = firstRow; r <= lastRow; r++) {
            final Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }

            if (row.getFirstCellNum() >= 0) {
              int c = row.getFirstCellNum();
              int last = row.getLastCellNum();

              for (; c <= last; c++) {
                  Cell cell = row.getCell(c);
                  if (cell == null) {
                      continue;
                  }
                  String cellText = cellText(cell);
                  final boolean merged = false;
                  if (columnCount < c + 1) {
                      columnCount = c + 1;
                  }
              }
            }
        }
        rowCount = sheet.getLastRowNum() + 1;

        // Set up the mergedCellInfo table.
        mergedCellInfo = new HashMap();
        // Each region's span is its last index minus its first index plus one; for example,
        // columns 2-4 give span 3.
        int size = sheet.getNumMergedRegions();
        for (int i = 0; i < size; i++) {
            CellRangeAddress range = sheet.getMergedRegion(i);
            Point p = new Point(range.getFirstRow(),
                    range.getFirstColumn());
            GridCellInfo info = new DefaultGridCellInfo(
                    p.x,
                    p.y,
                    range.getLastRow() - range.getFirstRow() + 1,
                    range.getLastColumn() - range.getFirstColumn() + 1);
            mergedCellInfo.put(p, info);
            if (rowCount < info.getRow() + info.getRowSpan() + 1) {
                rowCount = info.getRow() + info.getRowSpan() + 1;
            }
            if (columnCount < info.getColumn() + info.getColumnSpan() + 1) {
                columnCount = info.getColumn() + info.getColumnSpan() + 1;
            }
        }
    }

    /**
     * Reads the hidden state of an HSSF sheet through POI members reached by reflection with
     * access checks turned off. Each row's RowRecord zero-height flag marks a hidden row, and the
     * internal sheet's column-info records mark hidden column ranges. Errors are printed, and the
     * affected row or the whole column pass is skipped.
     */
    private void applyHssfHiddenState(Sheet sheet, StyledSheet styledSheet)
    {
      Method hssfRowGetRowRecordMethod = null;
      try
      {
        Class clazz = HSSFRow.class;
        hssfRowGetRowRecordMethod = clazz.getDeclaredMethod("getRowRecord");
        hssfRowGetRowRecordMethod.setAccessible(true);
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
      for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); ++r)
      {
        Row baseRow = sheet.getRow(r);
        if (baseRow != null)
        {
          try
          {
            RowRecord rr = (RowRecord)hssfRowGetRowRecordMethod.invoke(baseRow);
            if (rr.getZeroHeight())
            {
              styledSheet.setHiddenRow(baseRow.getRowNum(), true);
            }
          }
          catch (IllegalArgumentException e)
          {
            e.printStackTrace();
          }
          catch (IllegalAccessException e)
          {
            e.printStackTrace();
          }
          catch (InvocationTargetException e)
          {
            e.printStackTrace();
          }
        }
      }
      // Hidden columns are read from the internal sheet's column info records
      Method pToInternalSheetGetMethod = null;
      try
      {
        Class clazw = HSSFSheet.class;
        pToInternalSheetGetMethod = clazw.getDeclaredMethod("getSheet");
        pToInternalSheetGetMethod.setAccessible(true);
        InternalSheet ifSh = (InternalSheet) pToInternalSheetGetMethod.invoke(sheet);
        List records =  ifSh.getRecords();
        for (int i = 0; i < records.size(); ++i)
        {
             // Only column-info aggregates carry hidden flags. Each record that findColumnInfo
             // returns for an index below getRecordSize marks its whole first-to-last column
             // range.
             if (records.get(i) instanceof ColumnInfoRecordsAggregate)
                   {
                   ColumnInfoRecordsAggregate cirAggregate = (ColumnInfoRecordsAggregate)records.get(i);
                   for (int j = 0; j < cirAggregate.getRecordSize(); ++j)
                    {
                        ColumnInfoRecord cir = cirAggregate.findColumnInfo(j);
                        if (cir != null && cir.getHidden())
                        {
                          for (int column = cir.getFirstColumn();
                               column <= cir.getLastColumn(); ++column)
                          {
                            styledSheet.setHiddenColumn(column, true);
                          }
                        }
                    }
                  }
         }
      }
        catch (Exception e) {
            System.out.println(e.getMessage());
         }
    }

    /**
     * For XSSF, the hidden flags are attributes in the XML: one on each row and one on each col
     * element. Col min and max are one-based and inclusive, so min 2 and max 4 mark grid columns 1
     * to 3.
     */
    private void applyXssfHiddenState(Sheet sheet, StyledSheet styledSheet)
    {
      for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); ++r)
      {
        XSSFRow xssfRow = (XSSFRow)sheet.getRow(r);
        if (xssfRow != null)
        {
          if (xssfRow.getCTRow().getHidden())
          {
            styledSheet.setHiddenRow(xssfRow.getRowNum(), true);
          }
        }
      }

      XSSFSheet xssfSheet = (XSSFSheet)sheet;
      for (int i = 0; i < xssfSheet.getCTWorksheet().sizeOfColsArray(); i++)
      {
        CTCols cols = xssfSheet.getCTWorksheet().getColsArray(i);

        for (int j = 0; j < cols.sizeOfColArray(); ++j) 
        {
          CTCol col = cols.getColArray(j);
          if (col.getHidden())
          {
            for (int k = (int)col.getMin() - 1; k < col.getMax(); ++k)
            {
              styledSheet.setHiddenColumn(k, true);
            }
          }
        }
      }
    }

    /**
     * Returns the workbook's format string for an index, or null if the lookup throws.
     */
    private String getFormatString(short formatIndex)
    {
        try
        {
            return dataFormat.getFormat(formatIndex);
        }
        catch (Exception e)
        {
            // if failed, return null
            return null;
        }
    }

    // not thread safe
    private static class ExcelCellFormatter
    {
        /**
         * The workbook format table that pattern strings are looked up in; the Formats built from
         * them are cached by index in formatCache.
         */
        private DataFormat dataFormat;
        private Map formatCache;

        public ExcelCellFormatter(DataFormat dataFormat)
        {
            this.dataFormat = dataFormat;
            formatCache = new HashMap(); // not synchronized
        }

        /**
         * Returns the cached Format for an index or builds one: a pattern containing 0 or #
         * becomes a decimal format, and any other pattern a date format. Null results are not
         * cached, so an unconvertible index is rebuilt on every call.
         */
        public Format getFormat(short formatIndex)
        {
            Format format = (Format) formatCache.get(new Short(formatIndex));
            if (format != null) return format;
            if (hasDigitPattern(formatIndex))
            {
                format = createNumberFormat(formatIndex);
            }
            else
            {
                format = createDateFormat(formatIndex);
            }
            if (format != null) formatCache.put(new Short(formatIndex), format);
            return format;
        }

        /**
         * A pattern counts as numeric when it has a 0 or # anywhere, even inside quoted text; for
         * example, "yyyy/mm/dd" is a date pattern and "0.00%" a number pattern.
         */
        public boolean hasDigitPattern(short formatIndex)
        {
            String formatPattern = getPatternString(formatIndex);
            if (formatPattern == null) return false;
            return formatPattern.indexOf('0') != -1
                    || formatPattern.indexOf('#') != -1;
        }

        private String getPatternString(short formatIndex)
        {
            try
            {
                return dataFormat.getFormat(formatIndex);
            }
            catch (Exception e)
            {
                return null;
            }
        }

        /**
         * Converts an Excel number format into DecimalFormat syntax. For example,
         * "#,##0;[Red]-#,##0;0" is cut at its second ';' to "#,##0;[Red]-#,##0", and removing the
         * bracketed tag then gives "#,##0;-#,##0".
         */
        public Format createNumberFormat(short formatIndex)
        {
            String patternString = getPatternString(formatIndex);
            if (patternString == null) return null;
            int pos;
            // The second ';' is searched for only when text follows the first one, so a pattern
            // that ends in its first ';' is left whole.
            if ((pos = patternString.indexOf(';')) != -1
                    && patternString.length() > pos + 1
                    && (pos = patternString.indexOf(';', pos + 1)) != -1)
            {
                patternString = patternString.substring(0, pos); // keep the positive and negative sections only
            }
            patternString = patternString.replaceAll("\\[[^\\]]+\\]", "");
            // Single quotes are doubled before double quotes become single quotes, so existing
            // apostrophes become literal while the converted quotes still open and close quoted
            // text; reversing the order would double the new quotes too.
            patternString = patternString.replaceAll("'", "''");
            patternString = patternString.replaceAll("\"", "'");
            // An underscore reserves the width of the next character in Excel, so each such pair
            // is dropped. Escaped parentheses, and then any other backslash escape, become the
            // bare character.
            patternString = patternString.replaceAll("_.", "");
            patternString = patternString.replaceAll("\\\\\\(", "(");
            patternString = patternString.replaceAll("\\\\\\)", ")");
            patternString = patternString.replaceAll("\\\\(.)", "$1");
            try
            {
                return new ExcelDecimalFormat(patternString);
            }
            catch (Exception e)
            {
                // if conversion failed, return null
                return null;
            }
        }

        /**
         * Converts a non-numeric Excel pattern into SimpleDateFormat syntax. Text placeholders and
         * bracketed tags are removed, quoting is converted as for numbers, and every lowercase m
         * becomes M, which SimpleDateFormat reads as month. An empty result gives null, as does
         * any pattern that JapaneseExcelDateFormat rejects.
         */
        public Format createDateFormat(short formatIndex)
        {
            String patternString = getPatternString(formatIndex);
            if (patternString == null) return null;
            patternString = patternString.replaceAll("@", "");
            // the first ';' and everything after it are ignored
            patternString = patternString.replaceAll(";.*$", "");
            patternString = patternString.replaceAll("\\[[^\\]]+\\]", "");
            patternString = patternString.replaceAll("'", "''");
            patternString = patternString.replaceAll("\"", "'");
            patternString = patternString.replaceAll("m", "M");
            patternString = patternString.replaceAll("\\\\(.)", "$1");
            if (patternString.length() == 0) return null;
            try
            {
                return new JapaneseExcelDateFormat(patternString);
            }
            catch (Exception e)
            {
                // if conversion failed, return null
                return null;
            }
        }
    }

    /**
     * A decimal Format backed by a BigDecimalFormat that accepts both numbers and numeric strings.
     * Through MappingFormat, it also converts between stored strings in English-locale form and
     * display strings in default-locale form.
     */
    private static class ExcelDecimalFormat
            extends Format
            implements MappingFormat {
        DecimalFormat decimalFormat;
        BigDecimalFormat bigDecimalFormat;

        /**
         * Field initializers run before the constructor body, so localeDecimalFormat is ready when
         * a null pattern selects it.
         */
        DecimalFormat schemaDecimalFormat
                = createDecimalFormat(Locale.ENGLISH);
        DecimalFormat localeDecimalFormat
                = createDecimalFormat(Locale.getDefault());


        public ExcelDecimalFormat(String formatString) {
            if (formatString != null) {
                decimalFormat = new DecimalFormat(formatString);
                bigDecimalFormat = new BigDecimalFormat(decimalFormat);
            }
            else {
                decimalFormat = localeDecimalFormat;
                bigDecimalFormat = new BigDecimalFormat(decimalFormat);
            }
        }

        /**
         * Doubles and other non-BigDecimal numbers go through Converter.toString into a
         * BigDecimal, and strings are parsed as BigDecimal. Text that is not a number is appended
         * unchanged, and any other object appends nothing.
         */
        public StringBuffer format(Object obj, StringBuffer toAppendTo,
                FieldPosition pos) {
            if (obj instanceof Number && !(obj instanceof BigDecimal)) {
                final Number num = (Number) obj;
                obj = new BigDecimal(Converter.toString(num.doubleValue()));
            }
            if (obj instanceof String) {
                try {
                    obj = new BigDecimal((String) obj);
                }
                catch (NumberFormatException ne) {
                    return toAppendTo.append(obj);
                }
            }
            if (obj instanceof BigDecimal) {
                return bigDecimalFormat.format((BigDecimal) obj, toAppendTo);
            }
            return toAppendTo;
        }

        /**
         * Parsing uses the pattern's DecimalFormat directly, so results come back as Long or
         * Double rather than BigDecimal.
         */
        public Object parseObject(String source, ParsePosition pos) {
            return decimalFormat.parseObject(source, pos);
        }

        /**
         * Converts an English-locale key such as "1234.5" into the default locale's display form,
         * for example "1234,5" under German; unparsable input is returned unchanged. getMapString
         * does the reverse.
         */
        public String getEditString(String key) {
            try {
                Object number = schemaDecimalFormat.parseObject(key);
                if (! (number instanceof Number)) {
                    return key;
                }
                return localeDecimalFormat.format(number);
            }
            catch (ParseException pe) {
                return key;
            }
        }

        public String getMapString(String display) {
            try {
                Object number = localeDecimalFormat.parseObject(display);
                if (! (number instanceof Number)) {
                    return display;
                }
                return schemaDecimalFormat.format(number);
            }
            catch (ParseException pe) {
                return display;
            }
        }

        /**
         * Percent patterns multiply by 100 and per-mille patterns by 1000, adding 2 or 3 digits to
         * the stored value's decimal places. For example, "0.0%" has 1 fraction digit, so 12.3%,
         * stored as 0.123, reports 3.
         */
        public int getFractionDigits()
        {
            if (decimalFormat.getMultiplier() == 100)
            {
              return decimalFormat.getMaximumFractionDigits() + 2;
            }
            else if (decimalFormat.getMultiplier() == 1000)
            {
              return decimalFormat.getMaximumFractionDigits() + 3;
            }
            else
            {
              return decimalFormat.getMaximumFractionDigits();
            }
        }
    }

    /**
     * A date Format for Excel patterns in which a run of g stands for an era symbol and e for a
     * year within the era. Numbers are read as Excel serial days, and strings in one of three
     * year-month-day layouts; parseObject reverses the era conversion.
     */
    private static class JapaneseExcelDateFormat
            extends Format {
        SimpleDateFormat dateFormat;
        SimpleDateFormat parseFormat;

        // parse variations
        SimpleDateFormat schemaDateFormat
                = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat excelDateFormat
                = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat dotDateFormat
                = new SimpleDateFormat("yyyy.MM.dd");

        /**
         * Set when the pattern contains e; the date's year is then shifted to its era year before
         * formatting.
         */
        boolean japaneseYear;
        /**
         * Length of the quoted g run found, checked for 1, then 2, then 3; 0 means no era symbol
         * is printed.
         */
        int yearSymbolLength;

        public JapaneseExcelDateFormat(String formatString) {
            // Each run of g is wrapped in quotes so SimpleDateFormat treats it as literal text,
            // and format later swaps the run for the era symbol. For example, "ggge.M.d" becomes
            // "'ggg'e.M.d", which gives length 3 and, after e becomes y, the pattern "'ggg'y.M.d".
            String modifiedFormatString = formatString.replaceAll("(g+)", "'$1'");
            if (modifiedFormatString.indexOf("'g'") != -1) {
                yearSymbolLength = 1;
            }
            else if (modifiedFormatString.indexOf("'gg'") != -1) {
                yearSymbolLength = 2;
            }
            else if (modifiedFormatString.indexOf("'ggg'") != -1) {
                yearSymbolLength = 3;
            }
            japaneseYear = modifiedFormatString.indexOf('e') != -1;
            String javaFormatString
                    = modifiedFormatString.replaceAll("e", "y");
            dateFormat = new SimpleDateFormat(javaFormatString);
            if (yearSymbolLength > 0) {
                // The parse pattern drops the quoted era run, because parseObject removes era
                // symbols from the input before parsing.
                parseFormat
                        = new SimpleDateFormat(javaFormatString.replaceAll("'g+'",
                            ""));
            }
            else {
                parseFormat = dateFormat;
            }
        }

        public StringBuffer format(Object obj, StringBuffer toAppendTo,
                FieldPosition pos) {
            if (obj instanceof Number) {
                // Numbers are Excel serial day counts, and intValue drops any fraction. The
                // calendar starts at day 0 of January 1900, which is 31 December 1899, and adds
                // offset - 1 days, so 61 gives 1 March 1900.
                int offset = ((Number) obj).intValue();
                Calendar calendar = new GregorianCalendar(1900, 0, 0);
                calendar.add(Calendar.DAY_OF_MONTH, offset - 1);
                obj = calendar.getTime();
            }
            else if (obj instanceof String) {
                // A string is tried with dashes, then slashes, then dots as separators; if none
                // parses, it is appended unchanged below.
                try {
                    obj = schemaDateFormat.parse((String) obj);
                }
                catch (ParseException pex) {
                    try {
                        obj = excelDateFormat.parse((String) obj);
                    }
                    catch (ParseException pex2) {
                        try {
                            obj = dotDateFormat.parse((String) obj);
                        }
                        catch (ParseException pex3) {
                        }
                    }
                }
            }
            if (obj instanceof Date) {
                Date date = (Date) obj;
                DateFormat df = dateFormat;
                if (yearSymbolLength > 0) {
                    String eraSymbol = eraSymbol(date);
                    // The g run sits inside quotes in the pattern, so the era symbol that replaces
                    // it stays literal; this needs a new SimpleDateFormat on every call.
                    String newPattern
                            = dateFormat.toPattern().replaceAll("g+", eraSymbol);
                    df = new SimpleDateFormat(newPattern);
                }
                if (japaneseYear) {
                    date = toEraYear(date);
                }
                return df.format(date, toAppendTo, pos);
            }
            else {
                return toAppendTo.append(obj);
            }
        }

        /**
         * Subtracts the era's base year: dates on or before 7 January 1989 lose 1925 years, and
         * all later dates lose 1988. For example, 1980 shows as year 55 and 1990 as year 2.
         */
        private Date toEraYear(Date date) {
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            int year = c.get(Calendar.YEAR),
                    month = c.get(Calendar.MONTH),
                    day = c.get(Calendar.DAY_OF_MONTH);
            if (year < 1989
                    || year == 1989 && month == Calendar.JANUARY && day <= 7) {
                c.add(Calendar.YEAR, -1925);
            }
            else {
                c.add(Calendar.YEAR, -1988);
            }
            return c.getTime();
        }

        /**
         * Picks the era symbol in the length that matches the pattern's g run, using the same date
         * boundary as toEraYear; a length of 0 gives an empty string.
         */
        private String eraSymbol(Date date) {
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            int year = c.get(Calendar.YEAR),
                    month = c.get(Calendar.MONTH),
                    day = c.get(Calendar.DAY_OF_MONTH);
            if (year < 1989
                    || year == 1989 && month == Calendar.JANUARY && day <= 7) {
                // on or before 1989/1/7
                switch (yearSymbolLength) {
                case 1:
                    return "S";
                case 2:
                    return "\u662d"; // Showa
                case 3:
                    return "\u662d\u548c"; // Showa
                default:
                    return "";
                }
            }
            else {
                switch (yearSymbolLength) {
                case 1:
                    return "H";
                case 2:
                    return "\u5e73"; // Heisei
                case 3:
                    return "\u5e73\u6210"; // Heisei
                default:
                    return "";
                }
            }
        }

        /**
         * Parses from pos by removing every era symbol, parsing the rest with parseFormat, and
         * then adding 1988 or 1925 years depending on which symbol group appeared. pos advances by
         * the number of removed characters plus the parsed length.
         */
        public Object parseObject(String src, ParsePosition pos) {
            String originalString = src.substring(pos.getIndex());
            String erasedString = originalString.replaceAll("H|\u5e73|\u5e73\u6210|S|\u662d|\u662d\u548c", "");
            ParsePosition subPos = new ParsePosition(0);
            Date date = parseFormat.parse(erasedString, subPos);
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            if (originalString.matches("^.*(H|\u5e73|\u5e73\u6210).*$"))
            {
                c.add(Calendar.YEAR, 1988);
            }
            else if (originalString.matches("^.*(S|\u662d|\u662d\u548c).*$"))
            {
                c.add(Calendar.YEAR, 1925);
            }
            date = c.getTime();
            pos.setIndex(pos.getIndex()
                    + originalString.length() - erasedString.length()
                    + subPos.getIndex());
            return date;
        }
    }

}
