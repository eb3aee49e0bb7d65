/*
 * Converts a book of styled grid sheets into an XML spreadsheet workbook model, with one worksheet
 * per sheet. exportToExcel walks the sheets in order and hands each one to populateWorksheet. That
 * method copies column widths, row heights, cell values, comments and merge spans, and clips
 * everything to 65536 rows and 256 columns. Every cell style goes through a single StyleManager
 * shared by the whole workbook, so equal styles become one Style entry. StyleManager builds that
 * entry and turns a DecimalFormat into an Excel number pattern through
 * convertToExcelFormatPattern.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class XMLSSStyledSheetExporter
{

    private static final char groupingSeparator;
    private static final char decimalSeparator;

    static
    {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        groupingSeparator = symbols.getGroupingSeparator();
        decimalSeparator = symbols.getDecimalSeparator();
    }

    /**
     * Sheets are exported in book order, so worksheet i of the result comes from sheet i of the
     * book.
     */
    public static final Workbook exportToExcel(Book book)
    {

        Workbook result = new Workbook();
        // One manager serves every sheet, so a style used on several sheets is registered once and
        // gets one ID.
        StyleManager manager = new StyleManager(result);

        int maxSheets = book.getSheetCount();
        int i;
        for (i = 0; i < maxSheets; i++)
        {
            // Each sheet must be a StyledSheet; any other sheet type makes this cast throw
            // ClassCastException.
            StyledSheet sourceSheet = (StyledSheet) book.getSheet(i);
            String sheetName = book.getSheetName(i);
            populateWorksheet(result, sheetName, sourceSheet, manager);
        }

        return result;
    }

    /*
     *  Copies the columns, rows and cells of the sheet into a new worksheet
     */
    private static void populateWorksheet(Workbook book, String sheetName, StyledSheet source, StyleManager manager)
    {

        Worksheet s = new Worksheet();
        s.setName(sheetName);
        book.getWorksheets().add(s);

        // Rows and columns beyond these limits are dropped, and spans are clipped to the same
        // limits below.
        int maxRows = Math.min(source.getRowCount(), 65536);
        int maxColumns = Math.min(source.getColumnCount(), 256);

        // A cell object already recorded here (by equals/hashCode) is skipped if it is returned
        // again at a later position, so it yields only one Cell, placed at the first position met
        // in row-by-row order.
        Set cellSet = new HashSet();

        Table t = s.getTable();

        ColumnList cols = t.getCols();
        int col;

        for (col = 0; col < maxColumns; col++)
        {
            Column wbc = new Column();

            // A hidden column is still written, so later column indexes keep their places, but
            // with width "0"; its cells are skipped below.
            if (source.isHiddenColumn(col))
            {
                wbc.setWidth("0");
            }
            else
            {

                // Widths go through toPointsRounded; for example a width of 100 becomes 79.2.
                wbc.setWidth(String.valueOf(toPointsRounded(source.getColumnWidth(col))));
            }
            // Indexes are 1-based and set explicitly, so gaps left by skipped rows or cells don't
            // shift later entries.
            wbc.setIndex(col + 1);
            cols.add(wbc);
        }

        RowList rows = t.getRows();
        int row;
        for (row = 0; row < maxRows; row++)
        {
            Row wbr = new Row();
            wbr.setIndex(row + 1);

            // Hidden rows are left out of the row list entirely; the explicit index keeps the
            // following rows in place.
            if (!source.isHiddenRow(row))
            {
                rows.add(wbr);
                // A negative height means the row fits its content, so the height is cleared and
                // auto-fit is switched on.
                if (source.getRowHeight(row) < 0)
                {
                    wbr.setAutoFitHeight("1");
                    wbr.setHeight(null);
                }
                else
                {
                    wbr.setHeight(String.valueOf(toPointsRounded(source.getRowHeight(row))));
                }

                for (col = 0; col < maxColumns; col++)
                {
                    if (!source.isHiddenColumn(col))
                    {
                        GridCell cell = source.getCell(row, col);

                        // Only cells whose type is 0 are exported.
                        if ((cell != null) && (cell.getCellType() == 0))
                        {
                            if (!cellSet.contains(cell))
                            {

                                cellSet.add(cell);
                                GridCellStyle style = cell.getCellStyle();
                                Cell wbcell = new Cell();
                                wbr.add(wbcell);

                                wbcell.setIndex(col + 1);
                                if (style != null)
                                {
                                    // The cell refers to its style by the ID the manager assigns;
                                    // a cell with no style gets no style ID.
                                    wbcell.setStyleID(manager.getStyle(style).getID());
                                }

                                BigDecimal value = null;

                                // A cell is written as a number only when it is an ObjectGridCell
                                // holding a BigDecimal; every other cell becomes a string, with
                                // its text parsed as HTML into rich text.
                                if (cell instanceof ObjectGridCell)
                                {
                                    ObjectGridCell ogcell = (ObjectGridCell) cell;
                                    if (ogcell.getObject() instanceof BigDecimal)
                                    {
                                        value = ((BigDecimal) (ogcell.getObject()));
                                    }
                                }

                                if (value != null)
                                {
                                    wbcell.setType("Number");
                                    wbcell.setValue(BigDecimalFormat.convertBigDecimalToString(value));
                                }
                                else
                                {
                                    wbcell.setType("String");
                                    wbcell.setRichText(DefaultRichText.parseHTML(cell.getText()));
                                }

                                String comment = cell.getComment();
                                if (comment != null && comment.length() > 0)
                                {
                                    // Comments longer than 0x7fff (32767) characters keep their
                                    // first 32764 characters plus "...", which is exactly 32767
                                    // characters again.
                                    if (comment.length() > 0x7fff)
                                    {
                                        comment = new StringBuffer().append(comment.substring(0, 0x7ffc)).append("...")
                                                .toString();
                                    }
                                    wbcell.setComment(comment);
                                }

                                // Merges are written as extra cells down and across, which is span
                                // minus one.
                                if (cell.getRowSpan() > 1 || cell.getColumnSpan() > 1)
                                {
                                    int rowSpan = cell.getRowSpan();
                                    // For example, a cell at row index 65530 with span 10 would
                                    // end at 65539, so its span is cut to 6 and MergeDown becomes
                                    // 5, ending on the last allowed row.
                                    if (row + rowSpan - 1 >= 65536)
                                    {
                                        rowSpan = 65536 - row;
                                    }
                                    if (rowSpan > 1)
                                    {
                                        wbcell.setMergeDown(rowSpan - 1);
                                    }

                                    int colSpan = cell.getColumnSpan();
                                    // Same clipping for columns: a cell at column 250 with span 10
                                    // gets span 6 and MergeAcross 5.
                                    if (col + colSpan - 1 >= 256)
                                    {
                                        colSpan = 256 - col;
                                    }
                                    if (colSpan > 1)
                                    {
                                        wbcell.setMergeAcross(colSpan - 1);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the pattern from the grouping flag, the minimum fraction digits, a multiplier of 100
     * and the negative prefix. For example, grouping with 2 minimum fraction digits and prefix "-"
     * gives "#,##0.00_ ". Prefix "(" gives "#,##0.00_);\(#,##0.00\)". Any other prefix, such as
     * "~", gives "#,##0.00_ ;\"~\"#,##0.00_ ".
     */
    public final static String convertToExcelFormatPattern(DecimalFormat format)
    {

        StringBuffer result = new StringBuffer();

        //Grouping
        if (format.isGroupingUsed())
        {
            result.append("#,##0");
        }
        else
        {
            result.append("0");
        }

        //Fraction
        if (format.getMinimumFractionDigits() > 0)
        {
            int fraction = format.getMinimumFractionDigits();

            result.append('.');
            int i;
            for (i = 0; i < fraction; i++)
            {
                result.append('0');
            }
        }

        // Only a multiplier of exactly 100 adds the percent sign.
        if (format.getMultiplier() == 100)
        {
            result.append("%");
        }

        String nPrefix = format.getNegativePrefix();

        if ("-".equals(nPrefix) || nPrefix == null)
        {
            result.append("_ ");
        }
        else if ("(".equals(nPrefix))
        {
            // The body is copied before the suffix is added, so the negative section repeats the
            // number part without the "_)" suffix.
            String pattern = result.toString();
            result.append("_);\\(");
            result.append(pattern);
            result.append("\\)");
        }
        else
        {
            String pattern = result.toString();
            result.append("_ ;\"");
            result.append(nPrefix);
            result.append("\"");
            result.append(pattern);
            result.append("_ ");

        }

        return result.toString();
    }

    /**
     * Maps grid cell styles to workbook Style entries, building each distinct style once and
     * registering it in the workbook's style table.
     */
    private static class StyleManager
    {
        private Workbook workbook;
        private StyleTable styleTable;
        /**
         * Keyed by GridCellStyle through equals/hashCode, so equal styles share one Style.
         */
        private Map styleCache;

        public StyleManager(Workbook workbook)
        {
            this.workbook = workbook;
            this.styleCache = new HashMap();
            this.styleTable = workbook.getStyles();
        }

        public Style getStyle(GridCellStyle style)
        {
            Style result = (Style) styleCache.get(style);
            if (result == null)
            {
                // IDs are "s" plus the cache size before insertion, giving s0, s1, s2 and so on;
                // they stay unique because entries are never removed.
                result = buildStyle(style, new StringBuffer().append("s").append(styleCache.size()).toString());

                styleCache.put(style, result);
                styleTable.putStyle(result.getID(), result);
            }
            return result;
        }

        private String toLineStyle(int style)
        {
            // Style 0 turns the line off, 1 gives a plain line and 2 a double line; any other
            // value falls back to a plain line.
            switch (style)
            {
                case 0: return "None";
                case 1: return "Continuous";
                case 2: return "Double";
                default: return "Continuous";
            }
        }

        private Style buildStyle(GridCellStyle style, String styleID)
        {

            Style result = new Style(styleID);
            result.setBottomBorderLineStyle(toLineStyle(style.getBorderBottomStyle()));
            result.setBottomBorderWeight(String.valueOf(style.getBorderBottomWidth()));
            // The weight is always copied, but a border is switched on only when its width is
            // above 0 and its style is not 0.
            result.setBottomBorder(style.getBorderBottomWidth() > 0 && style.getBorderBottomStyle() != 0);
            result.setTopBorderLineStyle(toLineStyle(style.getBorderTopStyle()));
            result.setTopBorderWeight(String.valueOf(style.getBorderTopWidth()));
            result.setTopBorder(style.getBorderTopWidth() > 0 && style.getBorderTopStyle() != 0);
            result.setLeftBorderLineStyle(toLineStyle(style.getBorderLeftStyle()));
            result.setLeftBorderWeight(String.valueOf(style.getBorderLeftWidth()));
            result.setLeftBorder(style.getBorderLeftWidth() > 0 && style.getBorderLeftStyle() != 0);
            result.setRightBorderLineStyle(toLineStyle(style.getBorderRightStyle()));
            result.setRightBorderWeight(String.valueOf(style.getBorderRightWidth()));
            result.setRightBorder(style.getBorderRightWidth() > 0 && style.getBorderRightStyle() != 0);

            if (style.getFont() != null)
            {
                GridCellFont font = style.getFont();
                result.setFont(true);
                result.setFontBold(font.isBold());
                result.setFontItalic(font.isItalic());
                // Font size is converted by truncation; for example a size of 12 gives 12*76/96 =
                // 9.5, which becomes 9.
                result.setFontSize(String.valueOf(toPoints(font.getSize())));
                result.setFontColor(XMLSpreadSheetDOMWriter.getColorString(font.getColor()));
                result.setFontName(font.getName());
            }

            if (style.getBackground() != null)
            {
                result.setInteriorColor(XMLSpreadSheetDOMWriter.getColorString(style.getBackground()));
                result.setInteriorPattern("Solid");
            }

            // An alignment value matching none of these cases leaves the alignment unset. The same
            // holds for the vertical switch below.
            switch (style.getHorizontalAlignment())
            {

                case GridCellStyle.LEFT:
                    result.sethAlignment("Left");
                    break;
                case GridCellStyle.CENTER:
                    result.sethAlignment("Center");
                    break;
                case GridCellStyle.RIGHT:
                    result.sethAlignment("Right");
                    break;
                case GridCellStyle.CENTER_SELECTION:
                    result.sethAlignment("CenterAcrossSelection");
                    break;
                case GridCellStyle.JUSTIFY:
                    result.sethAlignment("Justify");
                    break;
            }

            switch (style.getVerticalAlignment())
            {
                case GridCellStyle.TOP:
                    result.setvAlignment("Top");
                    break;
                case GridCellStyle.MIDDLE:
                    result.setvAlignment("Center");
                    break;
                case GridCellStyle.BOTTOM:
                    result.setvAlignment("Bottom");
                    break;
            }

            if (style.isLineWrap())
            {
                result.setWrapText("1");
            }
            else
            {
                result.setWrapText("0");
            }

            Format fmt = style.getFormat();

            // A number pattern is set only for DecimalFormat instances; any other Format is
            // ignored.
            if (fmt instanceof DecimalFormat)
            {
                result.setNumberFormatPattern(XMLSSStyledSheetExporter
                        .convertToExcelFormatPattern((DecimalFormat) fmt));
            }

            return result;
        }
    }

    /**
     * Scales by 76/96 and drops the fraction, so 100 gives 79.
     */
    private final static double toPointsTruncated(double value)
    {
        return (int) (value * 76.0 / 96.0);
    }

    private final static double toPointsRounded(double value)
    {
        // Scales by 76/96 and rounds to one decimal place: 100 gives 79.1666…, then 791.66… after
        // multiplying by 10, which rounds to 792 and divides back to 79.2.
        return Math.round(value * 76.0 / 96.0 * 10.0) / 10.0;
    }

    static double toPoints(double value)
    {
        return toPointsTruncated(value);
    }
}
