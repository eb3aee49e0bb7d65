package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.xmlss.model.Cell;
import com.belnonex.xml.xbrl.diff.xmlss.model.Column;
import com.belnonex.xml.xbrl.diff.xmlss.model.Row;
import com.belnonex.xml.xbrl.diff.xmlss.model.Style;
import com.belnonex.xml.xbrl.diff.xmlss.model.Table;
import com.belnonex.xml.xbrl.diff.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.diff.xmlss.model.Worksheet;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class provides API for embedding contents for XMLSS.
 *
 */
public abstract class XMLSSUtils {
    /** Style ID for table header cell */
    public static final String STYLE_TABLE_HEADER_CELL = "cth";
    /** Style ID for normal cell */
    public static final String STYLE_NORMAL_CELL = "cn";
    /** Style ID for added cell */
    public static final String STYLE_ADDED_CELL = "ca";
    /** Style ID for removed cell */
    public static final String STYLE_REMOVED_CELL = "cr";
    /** Style ID for modified cell */
    public static final String STYLE_MODIFIED_CELL = "cm";
    /** Style ID for normal cell (bold) */
    public static final String STYLE_NORMAL_CELL_BOLD = "cn_b";
    /** Style ID for added cell (bold) */
    public static final String STYLE_ADDED_CELL_BOLD = "ca_b";
    /** Style ID for removed cell (bold) */
    public static final String STYLE_REMOVED_CELL_BOLD = "cr_b";
    /** Style ID for modified cell (bold) */
    public static final String STYLE_MODIFIED_CELL_BOLD = "cm_b";
    /** Style ID for normal cell (nowrap) */
    public static final String STYLE_NORMAL_CELL_NOWRAP = "cn_n";
    /** Style ID for added cell (nowrap) */
    public static final String STYLE_ADDED_CELL_NOWRAP = "ca_n";
    /** Style ID for removed cell (nowrap) */
    public static final String STYLE_REMOVED_CELL_NOWRAP = "cr_n";
    /** Style ID for modified cell (nowrap) */
    public static final String STYLE_MODIFIED_CELL_NOWRAP = "cm_n";
    /** Style ID for normal cell (bold, nowrap) */
    public static final String STYLE_NORMAL_CELL_BOLD_NOWRAP = "cn_bn";
    /** Style ID for added cell (bold, nowrap) */
    public static final String STYLE_ADDED_CELL_BOLD_NOWRAP = "ca_bn";
    /** Style ID for removed cell (bold, nowrap) */
    public static final String STYLE_REMOVED_CELL_BOLD_NOWRAP = "cr_bn";
    /** Style ID for modified cell (bold, nowrap) */
    public static final String STYLE_MODIFIED_CELL_BOLD_NOWRAP = "cm_bn";
    /** Style ID for normal string (bold) */
    public static final String STYLE_NORMAL_STRING_BOLD = "sn_b";
    /** Style ID for normal cell with double top line */
    public static final String STYLE_NORMAL_CELL_DOUBLE_TOPLINE = "cn_dt";

    /** Indicates that the text is bold */
    public static final String BOLD_STR = "2";

    /* Colors */
    /** Indicates added type */
    public static final String COLOR_ADDED2 = "#FF4040";
    /** Indicates removed type */
    public static final String COLOR_REMOVED2 = "#4040FF";
    /** Indicates modified type */
    public static final String COLOR_MODIFIED2 = "#FFFF40";

    private static final String STYLE_ADDED_STRING = "sa";
    private static final String STYLE_REMOVED_STRING = "sr";
    private static final String STYLE_MODIFIED_STRING = "sm";

    /**
     * Flat list of (source, target) pairs: even index is the current style ID, the following odd
     * index is its bold form. Entries must stay in pairs, since lookup walks length / 2 pairs.
     */
    private static String[] TO_BOLD_MAP = {
                 STYLE_NORMAL_CELL, STYLE_NORMAL_CELL_BOLD,
                 STYLE_ADDED_CELL, STYLE_ADDED_CELL_BOLD,
                 STYLE_REMOVED_CELL, STYLE_REMOVED_CELL_BOLD,
                 STYLE_MODIFIED_CELL, STYLE_MODIFIED_CELL_BOLD,
                 STYLE_NORMAL_CELL_NOWRAP, STYLE_NORMAL_CELL_BOLD_NOWRAP,
                 STYLE_ADDED_CELL_NOWRAP, STYLE_ADDED_CELL_BOLD_NOWRAP,
                 STYLE_REMOVED_CELL_NOWRAP, STYLE_REMOVED_CELL_BOLD_NOWRAP,
                 STYLE_MODIFIED_CELL_NOWRAP, STYLE_MODIFIED_CELL_BOLD_NOWRAP
             };

    /**
     * Same pair layout as TO_BOLD_MAP, mapping each style to its nowrap form. The double-top-line
     * and bold-string styles have no entry.
     */
    private static String[] TO_NOWRAP_MAP = {
                 STYLE_NORMAL_CELL, STYLE_NORMAL_CELL_NOWRAP,
                 STYLE_ADDED_CELL, STYLE_ADDED_CELL_NOWRAP,
                 STYLE_REMOVED_CELL, STYLE_REMOVED_CELL_NOWRAP,
                 STYLE_MODIFIED_CELL, STYLE_MODIFIED_CELL_NOWRAP,
                 STYLE_NORMAL_CELL_BOLD, STYLE_NORMAL_CELL_BOLD_NOWRAP,
                 STYLE_ADDED_CELL_BOLD, STYLE_ADDED_CELL_BOLD_NOWRAP,
                 STYLE_REMOVED_CELL_BOLD, STYLE_REMOVED_CELL_BOLD_NOWRAP,
                 STYLE_MODIFIED_CELL_BOLD, STYLE_MODIFIED_CELL_BOLD_NOWRAP
             };

    /**
     * Embed cell's background color.
     * @param row row which contains the cell to be rendered background color.
     * @param type type of diff info.
     */
    public static final void embedBgcolor(Row row, short type) {
        int numOfCels = row.size();
        for (int i = 0; i < numOfCels; i++) {
            embedBgcolor(row.get(i), type);
        }
    }

    /**
     * Embed cell's background color.
     * @param cell cell to be rendered background color.
     * @param type type of diff info (1: added, 2: removed, 3: modified).
     */
    public static void embedBgcolor(Cell cell, short type) {
        // Only the normal variants keep their bold or nowrap flags. Any other style, including
        // null, the header style, cn_dt or an already colored bold one, becomes the plain colored
        // style for the type. A type other than 1 to 3 leaves the cell unchanged.
        String styleId = cell.getStyleID();
        String styleId2 = null;
        if (type == 1) {
            if (STYLE_NORMAL_CELL_BOLD.equals(styleId)) {
                styleId2 = STYLE_ADDED_CELL_BOLD;
            } else if (STYLE_NORMAL_CELL_NOWRAP.equals(styleId)) {
                styleId2 = STYLE_ADDED_CELL_NOWRAP;
            } else if (STYLE_NORMAL_CELL_BOLD_NOWRAP.equals(styleId)) {
                styleId2 = STYLE_ADDED_CELL_BOLD_NOWRAP;
            } else {
                styleId2 = STYLE_ADDED_CELL;
            }
        } else if (type == 2) {
            if (STYLE_NORMAL_CELL_BOLD.equals(styleId)) {
                styleId2 = STYLE_REMOVED_CELL_BOLD;
            } else if (STYLE_NORMAL_CELL_NOWRAP.equals(styleId)) {
                styleId2 = STYLE_REMOVED_CELL_NOWRAP;
            } else if (STYLE_NORMAL_CELL_BOLD_NOWRAP.equals(styleId)) {
                styleId2 = STYLE_REMOVED_CELL_BOLD_NOWRAP;
            } else {
                styleId2 = STYLE_REMOVED_CELL;
            }
        } else if (type == 3) {
            if (STYLE_NORMAL_CELL_BOLD.equals(styleId)) {
                styleId2 = STYLE_MODIFIED_CELL_BOLD;
            } else if (STYLE_NORMAL_CELL_NOWRAP.equals(styleId)) {
                styleId2 = STYLE_MODIFIED_CELL_NOWRAP;
            } else if (STYLE_NORMAL_CELL_BOLD_NOWRAP.equals(styleId)) {
                styleId2 = STYLE_MODIFIED_CELL_BOLD_NOWRAP;
            } else {
                styleId2 = STYLE_MODIFIED_CELL;
            }
        }
        if (styleId2 != null) {
            cell.setStyleID(styleId2);
        }
    }

    /**
     * Make font in the cell bold.
     * @param cell cell to made in bold.
     */
    public static final void makeFontBold(Cell cell) {
        // A null style becomes normal bold. A style not in the source column, such as one already
        // bold, cn_dt or sn_b, is reported as an error. The header style is skipped silently
        // because it is bold already.
        String styleId = cell.getStyleID();
        if (styleId != null) {
            int size = TO_BOLD_MAP.length / 2;
            for (int i = 0; i < size; i++) {
                if (TO_BOLD_MAP[i * 2].equals(styleId)) {
                    cell.setStyleID(TO_BOLD_MAP[i * 2 + 1]);
                    return;
                }
            }
            if (!STYLE_TABLE_HEADER_CELL.equals(styleId)) {
                DiffUtils.reportError("The cell has no styleId (bold)");
            }
        } else {
            cell.setStyleID(STYLE_NORMAL_CELL_BOLD);
        }
    }

    /**
     * Make contents in the cell 'nowrap'.
     * @param cell cell to made nowrap.
     */
    public static final void makeCellNoWrap(Cell cell) {
        // A null style becomes normal nowrap. Already-nowrap styles and cn_dt are reported as
        // errors; the header style is already nowrap and is skipped.
        String styleId = cell.getStyleID();
        if (styleId != null) {
            int size = TO_NOWRAP_MAP.length / 2;
            for (int i = 0; i < size; i++) {
                if (TO_NOWRAP_MAP[i * 2].equals(styleId)) {
                    cell.setStyleID(TO_NOWRAP_MAP[i * 2 + 1]);
                    return;
                }
            }
            if (!STYLE_TABLE_HEADER_CELL.equals(styleId)) {
                DiffUtils.reportError("The cell has no styleId (nowrap)");
            }
        } else {
            cell.setStyleID(STYLE_NORMAL_CELL_NOWRAP);
        }
    }

    /**
     * Make top border lines of cells in the row double.
     * @param row row whose top border lines of cells is to be double.
     */
    public static final void makeCellDoubleTopLine(Row row) {
        int numOfCels = row.size();
        for (int i = 0; i < numOfCels; i++) {
            makeCellDoubleTopLine(row.get(i));
        }
    }

    /**
     * Make top border line of a cell double.
     * @param cell cell whose top border line is to be double.
     */
    public static final void makeCellDoubleTopLine(Cell cell) {
        // The double top line exists only for the plain normal style. A null style also gets it;
        // header cells keep their style; anything else is reported and left unchanged.
        String styleId = cell.getStyleID();
        if (styleId != null) {
            if (STYLE_NORMAL_CELL.equals(styleId)) {
                cell.setStyleID(STYLE_NORMAL_CELL_DOUBLE_TOPLINE);
                return;
            } else if (STYLE_TABLE_HEADER_CELL.equals(styleId)) {
                // skip
                return;
            }
            DiffUtils.reportError("The cell has no styleId (normal)");
        } else {
            cell.setStyleID(STYLE_NORMAL_CELL_DOUBLE_TOPLINE);
        }
    }

    /**
     * Initialize columns of the table.<br>
     * Does nothing if the table already has columns.
     * @param table table to be initialized.
     * @param columnSizes widths of columns.
     * @param zoomRatio zoom ratio for visibility.
     */
    public static final void initColumns(Table table, int[] columnSizes, int zoomRatio) {
        // Columns are created only when the table has none. A later call with different sizes or
        // count is ignored.
        if ((table.getCols()).size() == 0) {
            for (int i = 0; i < columnSizes.length; i++) {
                Column col = new Column();
                (table.getCols()).add(col);
                // Width is the given size scaled by the zoom ratio, as text; size 20 with ratio 3
                // gives "60".
                col.setWidth(String.valueOf(columnSizes[i] * zoomRatio));
            }
        }
    }

    /**
     * Embed a row in the table.
     * @param table table in which the row is to be embedded.
     * @return row to be embedded in the table
     */
    public static final Row embedRow(Table table) {
        // The row is added to the table before its height and auto-fit are cleared, and it is
        // returned for the caller to fill.
        Row row = new Row();
        table.getRows().add(row);
        row.setHeight(null);
        row.setAutoFitHeight(null);
        return row;
    }

    /**
     * Embed a table header cell in the row.
     * @param row row in which the cell is to be embedded.
     * @return cell to embedded in the row.
     */
    public static final Cell embedTh(Row row) {
        final Cell cell = new Cell();
        row.add(cell);
        // Header cells get the bordered, bold, centered, nowrap header style.
        cell.setStyleID(STYLE_TABLE_HEADER_CELL);
        return cell;
    }

    /**
     * Embed a normal cell in the row.
     * @param row row in which the cell is to be embedded.
     * @return cell to embedded in the row.
     */
    public static final Cell embedTd(Row row) {
        final Cell cell = new Cell();
        row.add(cell);
        cell.setStyleID(STYLE_NORMAL_CELL);
        return cell;
    }

    /**
     * Embed titles in the table.
     * @param table table in which the row is to be embedded.
     * @param title title of the table.
     */
    public static final void embedTitleRows(final Table table, final String title) {
        Row row = embedRow(table);
        Cell cell = embedTd(row);
        cell.setStyleID(STYLE_NORMAL_STRING_BOLD);
        // The title is wrapped in brackets, e.g. "Summary" becomes "[Summary]".
        cell.setValue("[" + title + "]");
        // Appends an empty row after the title row as a spacer.
        row = embedRow(table);
    }

    /**
     * Create Workbook.
     * @return created workbook
     */
    public static final Workbook createWorkbook() {
        // Every style ID that the cell methods above can assign must be registered here, or cells
        // would reference styles missing from the workbook.
        Workbook workbook = new Workbook();

        // worbook properties
        workbook.getWorkbookProperties().setAuthor("Example Diff Tool");
        workbook.getWorkbookProperties().setCompany("Example Corp.");
        workbook.getWorkbookProperties().setVersion("B0116");

        // table header cell
        Style style = new Style(STYLE_TABLE_HEADER_CELL);
        workbook.getStyles().putStyle(style.getID(), style);
        embedTableHeaderStyle(style);

        // normal cell
        style = new Style(STYLE_NORMAL_CELL);
        workbook.getStyles().putStyle(style.getID(), style);
        embedNormalStyle(style);

        // added cell
        style = new Style(STYLE_ADDED_CELL);
        workbook.getStyles().putStyle(style.getID(), style);
        embedAddedStyle(style);

        // removed cell
        style = new Style(STYLE_REMOVED_CELL);
        workbook.getStyles().putStyle(style.getID(), style);
        embedRemovedStyle(style);

        // modified cell
        style = new Style(STYLE_MODIFIED_CELL);
        workbook.getStyles().putStyle(style.getID(), style);
        embedModifiedStyle(style);

        // normal cell (bold)
        style = new Style(STYLE_NORMAL_CELL_BOLD);
        workbook.getStyles().putStyle(style.getID(), style);
        embedNormalStyle(style);
        embedBoldStyle(style);

        // added cell(bold)
        style = new Style(STYLE_ADDED_CELL_BOLD);
        workbook.getStyles().putStyle(style.getID(), style);
        embedAddedStyle(style);
        embedBoldStyle(style);

        // removed cell (bold)
        style = new Style(STYLE_REMOVED_CELL_BOLD);
        workbook.getStyles().putStyle(style.getID(), style);
        embedRemovedStyle(style);
        embedBoldStyle(style);

        // modified cell (bold)
        style = new Style(STYLE_MODIFIED_CELL_BOLD);
        workbook.getStyles().putStyle(style.getID(), style);
        embedModifiedStyle(style);
        embedBoldStyle(style);

        // normal cell (nowrap)
        style = new Style(STYLE_NORMAL_CELL_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedNormalStyle(style);
        // Must run after embedNormalStyle (called inside the colored variants too), because that
        // step turns wrapping on and this one clears it again.
        embedNoWrapStyle(style);

        // added cell(nowrap)
        style = new Style(STYLE_ADDED_CELL_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedAddedStyle(style);
        embedNoWrapStyle(style);

        // removed cell (nowrap)
        style = new Style(STYLE_REMOVED_CELL_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedRemovedStyle(style);
        embedNoWrapStyle(style);

        // modified cell (nowrap)
        style = new Style(STYLE_MODIFIED_CELL_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedModifiedStyle(style);
        embedNoWrapStyle(style);

        // normal cell (bold, nowrap)
        style = new Style(STYLE_NORMAL_CELL_BOLD_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedNormalStyle(style);
        embedBoldStyle(style);
        embedNoWrapStyle(style);

        // added cell(bold, nowrap)
        style = new Style(STYLE_ADDED_CELL_BOLD_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedAddedStyle(style);
        embedBoldStyle(style);
        embedNoWrapStyle(style);

        // removed cell (bold, nowrap)
        style = new Style(STYLE_REMOVED_CELL_BOLD_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedRemovedStyle(style);
        embedBoldStyle(style);
        embedNoWrapStyle(style);

        // modified cell (bold, nowrap)
        style = new Style(STYLE_MODIFIED_CELL_BOLD_NOWRAP);
        workbook.getStyles().putStyle(style.getID(), style);
        embedModifiedStyle(style);
        embedBoldStyle(style);
        embedNoWrapStyle(style);

        // normal string (bold)
        style = new Style(STYLE_NORMAL_STRING_BOLD);
        workbook.getStyles().putStyle(style.getID(), style);
        // Bold font only, with no borders or wrap, so title text is not drawn as a table cell.
        style.setFontBold(true);

        // normal cell with double top line
        style = new Style(STYLE_NORMAL_CELL_DOUBLE_TOPLINE);
        workbook.getStyles().putStyle(style.getID(), style);
        embedNormalStyle(style);
        // Only the normal style gets a double-top-line variant, which is why makeCellDoubleTopLine
        // converts only cn.
        style.setTopBorderLineStyle("Double");

        // added string
        style = new Style(STYLE_ADDED_STRING);
        workbook.getStyles().putStyle(style.getID(), style);
        style.setFontColor(COLOR_ADDED2);

        // removed string
        style = new Style(STYLE_REMOVED_STRING);
        workbook.getStyles().putStyle(style.getID(), style);
        style.setFontColor(COLOR_REMOVED2);

        // modified string
        style = new Style(STYLE_MODIFIED_STRING);
        workbook.getStyles().putStyle(style.getID(), style);
        style.setFontColor(COLOR_MODIFIED2);

        return workbook;
    }

    /**
     * Embed a worksheet in the workbook.
     * @param workbook workbook in which the worksheet is to be embedded.
     * @return added worksheet.
     */
    public static final Worksheet embedWorksheet(Workbook workbook) {
        Worksheet sheet = new Worksheet();
        workbook.getWorksheets().add(sheet);
        // Default row height is cleared on each new sheet's table.
        sheet.getTable().setDefaultRowHeight(null);
        return sheet;
    }

    private static final void embedNormalStyle(Style style) {
        style.setBottomBorderColor("#666666");
        style.setLeftBorderColor("#666666");
        style.setRightBorderColor("#666666");
        style.setTopBorderColor("#666666");
        style.setFont(true);
        style.setWrapText("1");
    }

    private static final void embedAddedStyle(Style style) {
        embedNormalStyle(style);
        style.setInteriorColor("#FFC0C0");
    }

    private static final void embedRemovedStyle(Style style) {
        embedNormalStyle(style);
        style.setInteriorColor("#C0C0FF");
    }

    private static final void embedModifiedStyle(Style style) {
        embedNormalStyle(style);
        style.setInteriorColor("#FFFFC0");
    }

    private static final void embedTableHeaderStyle(Style style) {
        embedNormalStyle(style);
        // Nowrap is applied after the normal style for the same reason: reversing the order would
        // re-enable wrapping on header cells.
        embedNoWrapStyle(style);
        // BOLD_STR is used as the border weight on all four sides of header cells.
        style.setBottomBorderWeight(BOLD_STR);
        style.setLeftBorderWeight(BOLD_STR);
        style.setRightBorderWeight(BOLD_STR);
        style.setTopBorderWeight(BOLD_STR);
        style.setFontBold(true);
        style.setInterior(true);
        style.setInteriorColor("#C0C0C0");
        style.sethAlignment("Center");
    }

    private static final void embedBoldStyle(Style style) {
        style.setFontBold(true);
    }

    private static final void embedNoWrapStyle(Style style) {
        style.setWrapText(null);
    }

    /**
     * Embed text in cell, colored according to the diff type.
     * @param doc document used to create the nodes
     * @param cell cell to be embedded text
     * @param value text to be embedded
     * @param type type of diff info (1: added, 2: removed, 3: modified)
     */
    public static final void embedDiffText(Document doc, Cell cell, String value,
             short type) {
        // Node creation on the shared Document is serialized by locking on it, so concurrent
        // callers rendering into the same document do not interleave.
        synchronized (doc) {
            embedDiffText_sub(doc, cell, value, type);
        }
    }

    private static final void embedDiffText_sub(Document doc, Cell cell, String value,
            short type) {
        // Null or empty text clears both the plain value and the value elements. A type other than
        // 1 to 3 puts the text uncolored directly into the fragment.
        if ((value == null) || (value.length() <= 0)) {
            cell.setValue(null);
            cell.setValueElements(null);
        } else {
            DocumentFragment df = doc.createDocumentFragment();
            Node parentNode = df;
            if (type == 1) {
                Element element;
                element = embedFont((Node) parentNode);
                element.setAttribute("html:Color", COLOR_ADDED2);
                parentNode = element;
            } else if (type == 2) {
                Element element;
                element = embedFont((Node) parentNode);
                element.setAttribute("html:Color", COLOR_REMOVED2);
                parentNode = element;
            } else if (type == 3) {
                Element element;
                element = embedFont((Node) parentNode);
                element.setAttribute("html:Color", COLOR_MODIFIED2);
                parentNode = element;
            }
            HTMLUtils.embedText(parentNode, value);
            cell.setValueElements(df);
        }
    }

    /**
     * Wraps the text as B > U > Font under the given parent and returns the innermost Font, which
     * receives the color attribute.
     */
    private static final Element embedFont(Node parentNode) {
        Element element;
        element = HTMLUtils.embedElement(parentNode, "html:B");
        element = HTMLUtils.embedElement(element, "html:U");
        element = HTMLUtils.embedElement(element, "html:Font");
        return element;
    }

    /**
     * Embed text of a string diff in cell, marking the differing characters.
     * @param doc document used to create the nodes
     * @param cell cell to be embedded text
     * @param strDiffInfo diff info of the string
     * @param isFirstMaster true to embed the first string, false to embed the second one
     */
    public static final void embedDiffText(Document doc, Cell cell, StringDiffInfo strDiffInfo,
                    boolean isFirstMaster) {
        // Same lock on the Document as the other embedDiffText overload.
        synchronized (doc) {
            embedDiffText_sub(doc, cell, strDiffInfo, isFirstMaster);
        }
    }

    /**
     * Builds the cell's rich text from one string of a diff. A null diff throws
     * NullPointerException. Asking for the first string of an added diff (type 1) or the second
     * string of a removed diff (type 2) throws IllegalArgumentException, because that side has no
     * text. A null or empty string clears both the plain value and the value elements.
     */
    private static final void embedDiffText_sub(Document doc, Cell cell, StringDiffInfo strDiffInfo,
                    boolean isFirstMaster) {
        if (strDiffInfo == null) {
            throw new NullPointerException();
        } else if ((isFirstMaster && (strDiffInfo.getType() == 1))
                            || ((!isFirstMaster) && (strDiffInfo.getType() == 2))) {
            throw new IllegalArgumentException();
        }
        String value = isFirstMaster ? strDiffInfo.getFirstString() :
                        strDiffInfo.getSecondString();
        if ((value == null) || (value.length() <= 0)) {
            cell.setValue(null);
            cell.setValueElements(null);
        } else {
            DocumentFragment df = doc.createDocumentFragment();
            if (strDiffInfo.isDifferent()) {
                CharacterRangeDiffInfo single =
                            HTMLUtils.getSingleCharacterRangeDiffInfo(strDiffInfo, isFirstMaster);
                if (single == null) {
                    // One text node per character, so texts[j] is the node for value.charAt(j).
                    // Range indices below address this array directly and must stay within the
                    // length of the rendered string.
                    Node[] texts = createCharacterNodes(doc, value);
                    Element prevAddedElement = null;
                    Element prevRemovedElement = null;
                    Element prevModifiedElement = null;
                    int prevIndex = -1;

                    DiffInfoList list = strDiffInfo.getCharacterRangeDiffInfoList();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        CharacterRangeDiffInfo rangeDiffInfo =
                                        (CharacterRangeDiffInfo) list.get(i);

                        CharacterRange firstRange = rangeDiffInfo.getFirstCharacterRange();
                        CharacterRange secondRange = rangeDiffInfo.getSecondCharacterRange();
                        String color = getColor(rangeDiffInfo);
                        if (isFirstMaster && (firstRange != null)) {
                            // Ranges are end-exclusive. In the first string only removed (2) and
                            // modified (3) ranges are colored; added ranges fall to the last
                            // branch and only break the current run.
                            for (int j = firstRange.getStartIndex(), endIndex = firstRange.getEndIndex();
                                            j < endIndex; j++) {
                                if (rangeDiffInfo.getType() == 2) {
                                    Element element;
                                    // A run continues only when this character directly follows
                                    // the last one handled and the previous character had the same
                                    // type. prevIndex is shared across range entries, so adjacent
                                    // ranges of one type merge into one element. For "abcd" with a
                                    // removed range [1,3), texts becomes [a, B>U>Font("bc"), null,
                                    // d].
                                    if ((prevRemovedElement != null) && (j == (prevIndex + 1))) {
                                        element = prevRemovedElement;
                                        prevRemovedElement.appendChild(texts[j]);
                                        // The character now lives inside the earlier Font element,
                                        // so its slot is nulled to keep it from being appended to
                                        // the fragment a second time.
                                        texts[j] = null;
                                    } else {
                                        element = createFont(doc);
                                        element.setAttribute("html:Color", color);
                                        element.appendChild(texts[j]);
                                        // The slot takes the outer B element, not the Font, so the
                                        // whole B/U/Font chain is appended in the character's
                                        // place.
                                        texts[j] = getRootNode(element);
                                        prevRemovedElement = element;
                                    }
                                    prevAddedElement = null;
                                    prevModifiedElement = null;
                                } else if (rangeDiffInfo.getType() == 3) {
                                    Element element;
                                    if ((prevModifiedElement != null) && (j == (prevIndex + 1))) {
                                        element = prevModifiedElement;
                                        prevModifiedElement.appendChild(texts[j]);
                                        texts[j] = null;
                                    } else {
                                        element = createFont(doc);
                                        element.setAttribute("html:Color", color);
                                        element.appendChild(texts[j]);
                                        texts[j] = getRootNode(element);
                                        prevModifiedElement = element;
                                    }
                                    prevAddedElement = null;
                                    prevRemovedElement = null;
                                } else {
                                    // Any other diff type ends all open runs, so the next colored
                                    // character starts a new element.
                                    prevAddedElement = null;
                                    prevRemovedElement = null;
                                    prevModifiedElement = null;
                                }
                                prevIndex = j;
                            }
                        } else if ((!isFirstMaster) && (secondRange != null)) {
                            // In the second string only added (1) and modified (3) ranges are
                            // colored, mirroring the first-string branch above.
                            for (int j = secondRange.getStartIndex(), endIndex = secondRange.getEndIndex();
                                            j < endIndex; j++) {
                                if (rangeDiffInfo.getType() == 1) {
                                    Element element;
                                    if ((prevAddedElement != null) && (j == (prevIndex + 1))) {
                                        element = prevAddedElement;
                                        prevAddedElement.appendChild(texts[j]);
                                        texts[j] = null;
                                    } else {
                                        element = createFont(doc);
                                        element.setAttribute("html:Color", color);
                                        element.appendChild(texts[j]);
                                        texts[j] = getRootNode(element);
                                        prevAddedElement = element;
                                    }
                                    prevRemovedElement = null;
                                    prevModifiedElement = null;
                                } else if (rangeDiffInfo.getType() == 3) {
                                    Element element;
                                    if ((prevModifiedElement != null) && (j == (prevIndex + 1))) {
                                        element = prevModifiedElement;
                                        prevModifiedElement.appendChild(texts[j]);
                                        texts[j] = null;
                                    } else {
                                        element = createFont(doc);
                                        element.setAttribute("html:Color", color);
                                        element.appendChild(texts[j]);
                                        texts[j] = getRootNode(element);
                                        prevModifiedElement = element;
                                    }
                                    prevAddedElement = null;
                                    prevRemovedElement = null;
                                } else {
                                    prevAddedElement = null;
                                    prevRemovedElement = null;
                                    prevModifiedElement = null;
                                }
                                prevIndex = j;
                            }
                        }
                    }
                    // Slots emptied by merging are skipped; the remaining nodes keep the character
                    // order of the string.
                    for (int j = 0; j < texts.length; j++) {
                        if (texts[j] != null) {
                            df.appendChild(texts[j]);
                        }
                    }
                    HTMLUtils.bindTextNode(df);
                } else {
                    // special handling for a single character range diff
                    Element element = createFont(doc);
                    String color = getColor(single);
                    element.setAttribute("html:Color", color);
                    element.appendChild(doc.createTextNode(value));
                    df.appendChild(getRootNode(element));
                }
            } else {
                // Strings with no difference are added as one plain text node.
                df.appendChild(doc.createTextNode(value));
            }
            cell.setValueElements(df);
        }
    }

    /**
     * Returns null for any type other than 1, 2 or 3.
     */
    private static String getColor(CharacterRangeDiffInfo rangeDiffInfo) {
        String color = null;
        if (rangeDiffInfo.getType() == 2) {
            color = COLOR_REMOVED2;
        } else if (rangeDiffInfo.getType() == 1) {
            color = COLOR_ADDED2;
        } else if (rangeDiffInfo.getType() == 3) {
            color = COLOR_MODIFIED2;
        }
        return color;
    }

    /**
     * Builds a detached B > U > Font chain and returns the innermost Font; the caller uses
     * getRootNode to reach the outer B.
     */
    private static final Element createFont(Document doc) {
        Element element;
        element = HTMLUtils.embedElement(doc.createElement("html:B"), "html:U");
        element = HTMLUtils.embedElement(element, "html:Font");
        return element;
    }

    /**
     * Climbs to the top ancestor; for a detached chain this is its outermost element.
     */
    private static final Node getRootNode(Node node) {
        Node parentNode = node.getParentNode();
        if (parentNode == null) {
            return node;
        } else {
            return getRootNode(parentNode);
        }
    }

    private static final Node[] createCharacterNodes(Document doc, String value) {
        Node[] texts = new Node[value.length()];
        for (int i = 0, size = value.length(); i < size; i++) {
            texts[i] = doc.createTextNode(Character.toString(value.charAt(i)));
        }
        return texts;
    }

    public static final void makeSpanBold(Document doc, Cell cell,
                    int startIndex, int endIndex) {
        // A cell holding only plain text is turned into a one-node fragment first, so the span can
        // be bolded. A cell with neither a value nor elements is left unchanged.
        DocumentFragment df = cell.getValueElements();
        if (df == null) {
            if (cell.getValue() != null) {
                df = doc.createDocumentFragment();
                df.appendChild(doc.createTextNode(cell.getValue()));
                cell.setValueElements(df);
            }
        }
        if (df != null) {
            // Indices are passed on unchanged and are not checked here.
            HTMLUtils.makeSpanBold(df, new HTMLUtils.Span(startIndex, endIndex), "html:B");
        }
    }
}
