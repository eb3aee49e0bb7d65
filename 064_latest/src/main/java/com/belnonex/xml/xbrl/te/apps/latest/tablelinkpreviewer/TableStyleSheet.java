/*
 * Turns a layout table into a styled grid sheet. It places a blank corner block at the top left,
 * the column-header cells to its right, the row-header cells below it and the value cells in the
 * remaining area, then fills header positions that no cell covers with blank bordered header
 * cells. Every constructor builds the grid at once through createTable, which sizes the sheet and
 * adds the cells in that fixed order; the table is stored afterwards so updateValueCell can
 * rebuild from it. Value cells are aligned right when the value parses as a number, striped by
 * sheet row, and grayed or dashed when abstract, dimensionally unavailable or outside a hypercube.
 * The static hasHypercube decides coverage by matching a cell's dimension aspects against the
 * hypercubes defined for its concept, comparing declarations by identity and searching
 * domain-member trees recursively.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionHypercubeInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.ValueCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.DimensionInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleCorner;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorder;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderBottom;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderSpanLeg;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderYBorderBottom;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderYBorderBottomMiddle;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderYBorderSpanLeg;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueLeft;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueLeftColor;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueNotAll;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueRight;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueRightColor;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.HeaderGridCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Several methods cast the Table to TableImpl and its value cells to ValueCellImpl, so a table of
 * any other implementation fails with ClassCastException. All cell creation goes through the
 * parent sheet's addCell.
 */
public class TableStyleSheet extends DefaultStyledSheet {

    /**
     * Used once per build, for the blank cell covering the area where the two header blocks meet.
     */
    private GridCellStyleCorner STYLE_CORNER = new GridCellStyleCorner();

    /**
     * Column-header cells that are not rollups and do not sit in the lowest header layer.
     */
    private GridCellStyleHeaderXBorder STYLE_COL_HEADER_BORDER = new GridCellStyleHeaderXBorder();
    private GridCellStyleHeaderXBorderSpanLeg STYLE_COL_HEADER_BORDER_SPANLEG = new GridCellStyleHeaderXBorderSpanLeg();
    /**
     * Lowest-layer column-header cells, and also the blank cells addEmptyCell puts into uncovered
     * column-header positions.
     */
    private GridCellStyleHeaderXBorderBottom STYLE_COL_HEADER_BORDER_BOTTOM = new GridCellStyleHeaderXBorderBottom();

    private GridCellStyleHeaderYBorderSpanLeg STYLE_ROW_HEADER_BORDER_SPANLEG = new GridCellStyleHeaderYBorderSpanLeg();
    /**
     * Ordinary row-header cells, and also the blank cells addEmptyCell puts into uncovered
     * row-header positions, including the corner area.
     */
    private GridCellStyleHeaderYBorderBottom STYLE_ROW_HEADER_BORDER_BOTTOM = new GridCellStyleHeaderYBorderBottom();
    private GridCellStyleHeaderYBorderBottomMiddle STYLE_ROW_HEADER_BORDER_BOTTOM_MIDDLE = new GridCellStyleHeaderYBorderBottomMiddle();

    /**
     * The plain left and right styles are used for even sheet rows and for the unstriped branch of
     * addValue; the color variants are used for odd sheet rows.
     */
    protected GridCellStyleValueLeft STYLE_VALUE_LEFT = new GridCellStyleValueLeft();
    protected GridCellStyleValueRight STYLE_VALUE_RIGHT = new GridCellStyleValueRight();
    protected GridCellStyleValueLeftColor STYLE_VALUE_LEFT_COLOR = new GridCellStyleValueLeftColor();
    protected GridCellStyleValueRightColor STYLE_VALUE_RIGHT_COLOR = new GridCellStyleValueRightColor();
    /**
     * Applied to abstract or empty value cells that are abstract, dimensionally unavailable or
     * outside any hypercube.
     */
    protected GridCellStyleValueNotAll STYLE_VALUE_GRAY = new GridCellStyleValueNotAll();

    /**
     * Assigned only after the grid is built, so it is still null while create and createTable run
     * from a constructor.
     */
    private Table rnTable;

    private DimensionalInstance dimIns = null;

    /**
     * The dimensional instance is read from the table's layout information, so rnTable must be a
     * TableImpl. The table link passed on is null.
     */
    public TableStyleSheet(DimensionalTaxonomy dimTaxonomy, Table rnTable) {

        super(0, 0);
        // This local shadows the field; the field is set only after the grid is built.
        DimensionalInstance dimIns =
            ((TableImpl) rnTable).getInformation().getDimIns();
        this.create(dimIns, dimTaxonomy, rnTable, null);
        this.rnTable = rnTable;
        this.dimIns = dimIns;

    }

    /**
     * dimIns must not be null, because the taxonomy is read from it before anything else happens.
     */
    public TableStyleSheet(DimensionalInstance dimIns, Table rnTable,
                           TLTableLink tableLink) {

        super(0, 0);
        this.create(dimIns, dimIns.getDimensionalTaxonomy(), rnTable, tableLink);
        this.rnTable = rnTable;
        this.dimIns = dimIns;

    }

    /**
     * Calls the one-argument createTable directly, so overrides of create or of the four-argument
     * createTable are not reached from this constructor.
     */
    public TableStyleSheet(Table rnTable) {

        super(0, 0);
        this.createTable(rnTable);
        this.rnTable = rnTable;
        this.dimIns = ((TableImpl) rnTable).getInformation().getDimIns();

    }

    /**
     * Builds into this same sheet and returns it. No existing cell is removed on this path; the
     * new cells are added through addCell.
     */
    public DefaultStyledSheet create(DimensionalInstance dimIns,
                                     DimensionalTaxonomy dimTaxonomy,
                                     Table rnTable, TLTableLink tableLink) {

        createTable(dimIns, dimTaxonomy, rnTable, tableLink);
        return this;

    }

    /**
     * The base implementation builds from the table alone and ignores the instance, taxonomy and
     * table link; they are passed so that subclass overrides can use them.
     */
    protected void createTable(DimensionalInstance dimIns,
                               DimensionalTaxonomy dimTaxonomy, Table rnTable,
                               TLTableLink tableLink) {
        this.createTable(rnTable);
    }

    /**
     * The order matters: the size must be set before any cell is added, and addEmptyCell runs last
     * so that it sees every cell already placed.
     */
    protected void createTable(Table table) {

        TableHeader colHeader = table.getColumnHeader();
        TableHeader rowHeader = table.getRowHeader();

        // Always false here; it is only forwarded to addHeaderRow and addValue.
        boolean isLeftRightRoot = false;

        // Example: a column header of 2 rows by 5 columns and a row header of 4 rows by 3 columns
        // give a sheet of 6 rows by 8 columns.
        setSize(table, colHeader, rowHeader);
        int headerColumns = rowHeader.getColumnCount();
        int headerRows = colHeader.getRowCount();
        // In that example the corner covers rows 0 to 1 and columns 0 to 2, that is, the
        // column-header rows by the row-header columns.
        addCornerCell(headerColumns, headerRows);

        // Column-header cells start at sheet row 0 and are shifted right by the row header's
        // column count.
        this.addHeaderCol(colHeader, headerColumns, 0,
                          colHeader.length(), colHeader.layer());

        // Row-header cells start at sheet column 0 and are shifted down by the column header's row
        // count.
        this.addHeaderRow(table, rowHeader, 0, headerRows,
                          rowHeader.layer(), rowHeader.length(),
                          isLeftRightRoot);
        // Value cells are offset by the header layer counts (rowHeader.layer() columns and
        // colHeader.layer() rows), not by the getColumnCount and getRowCount used for the corner.
        this.addValue(table, rowHeader.layer(), colHeader.layer(),
                      isLeftRightRoot);
        this.addEmptyCell(rowHeader.layer(), colHeader.layer());

    }

    /**
     * Positions whose column is below rowHeaderColumns count as row header; otherwise positions
     * whose row is below colHeaderRows count as column header. Uncovered positions in the value
     * area are left without a cell.
     */
    protected void addEmptyCell(int rowHeaderColumns, int colHeaderRows) {

        // A value of 1 marks a position covered by some cell; the array starts as all 0.
        short[][] fraction = new short[getRowCount()][getColumnCount()];

        // The contains check keeps each distinct cell once, even if getCell returns the same cell
        // for several positions. It scans the list linearly with equals.
        List cellList = new ArrayList();
        int rowCount = getRowCount();
        for (int row = 0; row < rowCount; row++) {
            int colCount = getColumnCount();
            for (int col = 0; col < colCount; col++) {
                GridCell cell = this.getCell(row, col);
                if (cell != null) {
                    if (!cellList.contains(cell)) {
                        cellList.add(cell);
                    }
                }
            }
        }

        int cellCount = cellList.size();

        for (int i = 0; i < cellCount; i++) {
            GridCell cell = (GridCell)cellList.get(i);
            fraction[cell.getRow()][cell.getColumn()] = 1;
            int rowSpan = cell.getRowSpan();
            // Example: a cell at (0,3) with row span 2 and column span 1 marks (0,3) and (1,3).
            // Every span must lie inside the sheet, or the array index throws
            // ArrayIndexOutOfBoundsException.
            for (int r = 0; r < rowSpan; r++) {
                int colSpan = cell.getColumnSpan();
                for (int c = 0; c < colSpan; c++) {
                    fraction[cell.getRow() +
                                r][cell.getColumn() + c] = 1;
                }
            }
        }

        // add empty cell with border
        rowCount = getRowCount();
        for (int row = 0; row < rowCount; row++) {
            int colCount = getColumnCount();
            for (int col = 0; col < colCount; col++) {
                // The row-header test comes first, so an uncovered position inside the corner
                // area, which passes both tests, gets the Y-axis style.
                if (fraction[row][col] != 1) {
                    if (col < rowHeaderColumns) {
                        this.addCell(new HeaderGridCell("", row, col, 1, 1,
                                                        this.STYLE_ROW_HEADER_BORDER_BOTTOM,
                                                        null,
                                                        TLAxisType.Y));
                    } else if (row < colHeaderRows) {
                        this.addCell(new HeaderGridCell("", row, col, 1, 1,
                                                        this.STYLE_COL_HEADER_BORDER_BOTTOM,
                                                        null,
                                                        TLAxisType.X));
                    }
                }
            }
        }
    }

    /**
     * The sheet is exactly the header blocks added together; the value area is assumed to fit in
     * the rows and columns that remain.
     */
    protected void setSize(Table table, TableHeader columnHeader,
                           TableHeader rowHeader) {
        int columnHeaderRows = columnHeader.getRowCount();
        int columnHeaderCols = columnHeader.getColumnCount();
        int rowHeaderRows = rowHeader.getRowCount();
        int rowHeaderCols = rowHeader.getColumnCount();

        int sheetRows = columnHeaderRows + rowHeaderRows;
        int sheetCols = columnHeaderCols + rowHeaderCols;
        this.setRowCount(sheetRows);
        this.setColumnCount(sheetCols);
    }

    /**
     * The first argument is used as the column span and the second as the row span; createTable
     * passes the row header's column count and the column header's row count.
     */
    protected void addCornerCell(int columnHeaderCols, int columnHeaderRows) {
        this.addCell(new LabelGridCell("", 0, 0, columnHeaderRows,
                                       columnHeaderCols, this.STYLE_CORNER));
    }

    /**
     * The header is indexed by layer as the row and position as the column. Null positions are
     * skipped and may later be filled by addEmptyCell. Rollup takes precedence over layer depth.
     * Example: with 3 layers, non-rollup cells in layers 0 and 1 get the plain border and those in
     * layer 2 get the bottom border.
     */
    protected void addHeaderCol(TableHeader layerHeader, int headerColBasePoint,
                                int headerRowBasePoint, int length,
                                int layer) {
        for (int row = 0; row < layer; row++) {
            for (int col = 0; col < length; col++) {
                HeaderCell headerCell = layerHeader.getHeaderCell(row, col);
                if (headerCell != null) {
                    String text = headerCell.getLabel();
                    // A null label becomes an empty string, so every header grid cell has non-null
                    // text.
                    if (text == null) {
                        text = "";
                    }

                    HeaderGridCell cell = null;
                    GridCellStyle style = null;
                    if (headerCell.isRollup()) {
                        cell = new HeaderGridCell(text, row +
                                                  headerRowBasePoint,
                                                  col + headerColBasePoint,
                                                  headerCell.getRowSpan(),
                                                  headerCell.getColumnSpan(),
                                                  this.STYLE_COL_HEADER_BORDER_SPANLEG,
                                                  headerCell,
                                                  TLAxisType.X);
                    } else if (row < layer - 1) {
                        cell = new HeaderGridCell(text, row +
                                                  headerRowBasePoint,
                                                  col + headerColBasePoint,
                                                  headerCell.getRowSpan(),
                                                  headerCell.getColumnSpan(),
                                                  this.STYLE_COL_HEADER_BORDER,
                                                  headerCell,
                                                  TLAxisType.X);
                    } else {
                        cell = new HeaderGridCell(text, row +
                                                  headerRowBasePoint,
                                                  col + headerColBasePoint,
                                                  headerCell.getRowSpan(),
                                                  headerCell.getColumnSpan(),
                                                  this.STYLE_COL_HEADER_BORDER_BOTTOM,
                                                  headerCell,
                                                  TLAxisType.X);
                    }

                    this.addCell(cell);
                }
            }
        }

    }

    /**
     * The indexing is transposed relative to addHeaderCol: position is the row and layer is the
     * column. The style is chosen in this order: rollup first, then additional header cell, then
     * plain bottom border.
     */
    protected void addHeaderRow(Table table, TableHeader layerHeader,
                                int headerColBasePoint, int headerRowBasePoint,
                                int layer, int length, boolean isLeftRightRoot) {
        for (int row = 0; row < length; row++) {
            for (int col = 0; col < layer; col++) {
                HeaderCell headerCell = layerHeader.getHeaderCell(row, col);
                if (headerCell != null) {
                    String text = headerCell.getLabel();
                    if (text == null) {
                        text = "";
                    }

                    HeaderGridCell cell = null;
                    GridCellStyle style = null;
                    if (headerCell.isRollup()) {
                        cell = new HeaderGridCell(text, row +
                                                  headerRowBasePoint,
                                                  col + headerColBasePoint,
                                                  headerCell.getRowSpan(),
                                                  headerCell.getColumnSpan(),
                                                  this.STYLE_ROW_HEADER_BORDER_SPANLEG,
                                                  headerCell,
                                                  TLAxisType.Y);
                    } else if (headerCell.isAdditionalHeaderCell()) {
                        cell = new HeaderGridCell(text, row +
                                                  headerRowBasePoint,
                                                  col + headerColBasePoint,
                                                  headerCell.getRowSpan(),
                                                  headerCell.getColumnSpan(),
                                                  this.STYLE_ROW_HEADER_BORDER_BOTTOM_MIDDLE,
                                                  headerCell,
                                                  TLAxisType.Y);
                    } else {
                        cell = new HeaderGridCell(text, row +
                                                  headerRowBasePoint,
                                                  col + headerColBasePoint,
                                                  headerCell.getRowSpan(),
                                                  headerCell.getColumnSpan(),
                                                  this.STYLE_ROW_HEADER_BORDER_BOTTOM,
                                                  headerCell,
                                                  TLAxisType.Y);
                    }

                    this.addCell(cell);
                }
            }
        }
    }

    private boolean isOpenHeaderAndExistFact(TableHeader header,
                                             DimensionalInstance dimIns) {

        if (dimIns == null) {
            return false;
        }

        boolean isFact = false;
        if (isOpenHeader(header) && dimIns.getInstance().getChildren().size() > 0) {
            isFact = true;
        }
        return isFact;

    }

    private static boolean isOpenHeader(TableHeader header) {

        if (((EditableTableHeader)header).getAspectNodeAspectTypes().length >= 1) {
            return true;
        }
        return false;
    }

    /**
     * valueColBasePoint and valueRowBasePoint shift each table coordinate into sheet coordinates,
     * so the value at table (r,c) lands at sheet (valueRowBasePoint+r, valueColBasePoint+c) as a
     * 1x1 cell.
     */
    protected void addValue(Table table, int valueColBasePoint,
                            int valueRowBasePoint, boolean isLeftRightRoot) {

        boolean isEmpty = false;

        // isEmpty becomes true when any Z-axis header has zero rows. It stays false when there are
        // no Z-axis headers at all.
        ZAxisHeaderList zHeaders = table.getZAxisHeaders();
        if (zHeaders != null) {
            int size = zHeaders.size();
            for (int i = 0; i < size; i++) {
                TableHeader zHeader = zHeaders.get(i);
                if (zHeader.getRowCount() == 0) {
                    isEmpty = true;
                    break;
                }
            }
        }
        // A single map is shared by every cell of this pass and is handed to both
        // RNTableUtils.hasHypercube and isDimensionallyUnavailable.
        HashMap map = new HashMap();

        int rowInfoCount = 0;
        int tableRows = table.getRowCount();

        for (int row = 0; row < tableRows; row++) {
            // rowInfoCount rises by one per table row, so rowHeaderRow always equals
            // valueRowBasePoint plus row.
            int rowHeaderRow = valueRowBasePoint + rowInfoCount;
            int tableCols = table.getColumnCount();

            for (int col = 0; col < tableCols; col++) {

                ValueCellImpl valueCell =
                    (ValueCellImpl)table.getValueCell(row, col);
                if (valueCell != null) {
                    boolean isTmpAbstract = valueCell.isAbstract();

                    ElementDecl elmDecl = null;

                    AspectDetailInformationList aspectList =
                        valueCell.getAllAspects();

                    // whether the cell's concept is covered by a hypercube
                    boolean isHypercude =
                        RNTableUtils.hasHypercube(table,
                                                  getElementDecl(table,
                                aspectList), aspectList, map,
                                ((TableImpl)table).getTableInformation());

                    // A null value is shown as empty text and is treated as non-numeric.
                    String value = valueCell.getValue();
                    boolean isNumerical = true;
                    if (value == null) {
                        value = "";
                        isNumerical = false;
                    }

                    // The parsed number is discarded; only whether parsing throws matters. For
                    // example "1200" and "-3.5e2" count as numeric, while "abc" and "" do not.
                    // Double.parseDouble also accepts "NaN", "Infinity" and surrounding
                    // whitespace.
                    try {
                        double d = Double.parseDouble(value);
                    } catch (NumberFormatException ne) {
                        isNumerical = false;
                    }

                    ValueGridCell cell = null;
                    // When a Z axis is empty, every cell gets the striped style, whatever its
                    // abstract, availability or hypercube state.
                    if (isEmpty) {
                        cell =
                                new ValueGridCell(rowHeaderRow, valueColBasePoint
                                                  + col, 1, 1,
                                                  getValueStyle(isNumerical,
                                rowHeaderRow), 1, 1,
                                valueCell, value);

                    } else if (isTmpAbstract || (valueCell.isDimensionallyUnavailable(map) ||
                                        !isHypercude)) {
                        // This branch covers cells that are abstract, dimensionally unavailable or
                        // outside a hypercube. Example: a non-abstract unavailable cell holding ""
                        // becomes a gray "-", while the same cell holding "5" becomes an unstriped
                        // right-aligned "5".
                        if (isTmpAbstract || value.length() == 0) {

                            cell = new ValueGridCell(rowHeaderRow,
                                    valueColBasePoint +
                                    col, 1, 1,
                                    this.STYLE_VALUE_GRAY, 1,
                                    1,
                                    valueCell, value);
                            // The dash replaces the text only for unavailable or hypercube-less
                            // cells; an abstract cell that is available and covered keeps its own
                            // text in gray.
                            if (valueCell.
                                isDimensionallyUnavailable(map) ||
                                !isHypercude) {
                                cell.setText("-");
                            }
                        } else if (isNumerical) {
                            // This branch uses unstriped styles, unlike getValueStyle, so these
                            // cells do not alternate color.
                            cell = new ValueGridCell(rowHeaderRow,
                                    valueColBasePoint +
                                    col, 1, 1,
                                    this.STYLE_VALUE_RIGHT,
                                    1, 1, valueCell, value);
                        } else {
                            cell = new ValueGridCell(rowHeaderRow,
                                    valueColBasePoint +
                                    col, 1, 1,
                                    this.STYLE_VALUE_LEFT, 1,
                                    1, valueCell, value);
                        }
                    } else {
                        // Ordinary cells get alternating colors through getValueStyle.
                        cell = new ValueGridCell(rowHeaderRow, valueColBasePoint +
                                                 col, 1, 1, getValueStyle(isNumerical,
                                rowHeaderRow), 1, 1,
                                valueCell, value);
                    }

                    this.addCell(cell);
                }
            }
            // The counter rises even for table rows where every value cell is null, so sheet rows
            // stay aligned with table rows.
            rowInfoCount++;
        }

    }

    /**
     * Parity is taken from the sheet row, not the table row, so the stripe phase depends on header
     * depth. Example: with 2 column-header layers the first data row is sheet row 2, which is even
     * and plain, and row 3 is colored; with 1 layer the first data row is colored.
     */
    protected GridCellStyle getValueStyle(boolean isNumerical, int row) {

        if (isNumerical) {
            if (row % 2 == 0) {
                return this.STYLE_VALUE_RIGHT;
            } else {
                return this.STYLE_VALUE_RIGHT_COLOR;
            }
        } else {
            if (row % 2 == 0) {
                return this.STYLE_VALUE_LEFT;
            } else {
                return this.STYLE_VALUE_LEFT_COLOR;
            }
        }

    }

    /**
     * Scans all cells in getCells order and returns the first value cell for which
     * isSpecifiedOrdinate holds, or null when none matches. Header and corner cells are never
     * returned.
     */
    public ValueGridCell getSpecifiedValueCell(int specifiedRow, int specifiedCol) {

        Iterator it = getCells();
        while (it.hasNext()) {
            Object cell = it.next();
            if (cell instanceof ValueGridCell) {
                ValueGridCell valueCell = (ValueGridCell)cell;
                if (valueCell.isSpecifiedOrdinate(specifiedRow, specifiedCol)) {
                    return valueCell;
                }
            }
        }

        return null;
    }

    /**
     * Returns the layout table this sheet was built from; it is null while a constructor is still
     * building the grid.
     */
    public Table getRNTable() {
        return this.rnTable;
    }

    /**
     * Rebuilds the whole grid through the one-argument createTable, including size, corner,
     * headers, values and blank cells. No cell is removed first on this path.
     */
    public void updateValueCell() {
        this.createTable(this.rnTable);
    }

    /**
     * Mirrors addValue's placement: to reach the cells addValue placed, pass the same base points,
     * which createTable gives as rowHeader.layer() for columns and colHeader.layer() for rows.
     */
    protected void removeValueCell(Table table,
                                   int valueColBasePoint, int valueRowBasePoint
                                   ) {

        int rowLen = table.getRowCount();
        for (int row = 0; row < rowLen; row++) {
            int colLen = table.getColumnCount();
            for (int col = 0; col < colLen; col++) {
                this.removeCell(valueRowBasePoint + row,
                                valueColBasePoint + col);
            }
        }

    }

    /**
     * Clears a block of length rows by layer columns; with base points 0 and the column header's
     * row count it matches the block addHeaderRow fills.
     */
    protected void removeHeaderRow(Table table, TableHeader layerHeader,
                                   int headerColBasePoint,
                                   int headerRowBasePoint, int layer,
                                   int length) {

        for (int row = 0; row < length; row++) {
            for (int col = 0; col < layer; col++) {
                this.removeCell(headerRowBasePoint + row,
                                headerColBasePoint + col);
            }
        }

    }

    /**
     * Returns false when conceptDecl is null. Otherwise it is true only when some hypercube
     * defined for the concept contains every dimension that the cell's aspects carry.
     */
    public static boolean hasHypercube(Table table, ElementDecl conceptDecl,
                                       AspectDetailInformationList list) {

        if (conceptDecl != null) {

            DimensionalInstance dimIns =
                ((TableImpl) table).getInformation().getDimIns();

            // Collects the dimension patterns the taxonomy explicitly defines for this concept.
            DimensionInfo dimInfo =
                FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns(
                    dimIns.getDimensionalTaxonomy(), conceptDecl);

            TaxonomySet dimTaxonomySet =
                dimIns.getInstance().getTaxonomySet();
            // Builds the cell's own dimensions and members from its aspects.
            DimensionInformationListImpl impl =
                createDimensionItemDecls(dimTaxonomySet, table, list);

            List resultList =
                FLXWandUtils.selectDimensionItemPatterns(dimInfo,
                impl.toDimensionArray(), null);
            DimensionLinkroleInfo[] linkroleInfo =
                (DimensionLinkroleInfo[])resultList.toArray(new DimensionLinkroleInfo[0]);
            // Used only as a flag; at most one entry is ever added before the labeled break.
            List checkList = new ArrayList();

            // The labeled break ends both loops at the first hypercube that matches.
            loop:
            for (int i = 0, len = linkroleInfo.length; i < len; i++) {

                DimensionHypercubeInfo[] hyper =
                    linkroleInfo[i].getDimensionItemInfo();

                for (int j = 0, l = hyper.length; j < l; j++) {

                    DimensionHypercubeInfo tmp = hyper[j];
                    DimensionItem[] dimItems = tmp.getDimItems();
                    // A hypercube without dimension items is skipped, so it never counts as
                    // coverage.
                    if (dimItems.length == 0) {
                        continue;
                    }

                    // Example: when the cell carries no dimension aspects, checkDimensionItems
                    // returns true, so the first hypercube with at least one item already covers
                    // it.
                    if (checkDimensionItems(impl, dimItems)) {
                        checkList.add(tmp);
                        break loop;
                    }
                }
            }
            if (checkList.size() > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * Delegates to RNTableUtils with the table information of the TableImpl.
     */
    public static DimensionInformationListImpl createDimensionItemDecls(
        TaxonomySet dimTaxonomySet, Table table,
        AspectDetailInformationList list) {
        return RNTableUtils.createDimensionItemDecls(dimTaxonomySet,
                                                     table, list,
                                                     ((TableImpl) table).
                                                     getTableInformation());
    }

    /**
     * Returns the concept of the first aspect that carries one, or null when none does; aspects of
     * other types are skipped.
     */
    public static ElementDecl getElementDecl(Table table,
                                             AspectDetailInformationList aspectList) {

        TLTable tlTable = ((TableImpl)table).getTLTable();
        LayoutModelInformation layout = ((TableImpl)table).getInformation();
        DimensionalInstance dimIns = layout.getDimIns();

        ElementDecl conceptDecl = null;
        for (int i = 0, len = aspectList.size(); i < len; i++) {
            AspectDetailInformation aspectDetail = aspectList.get(i);
            // A formula concept aspect is resolved from its QName against the instance's taxonomy
            // set, using the aspect's axis and the table definition. A plain concept aspect holds
            // the declaration itself.
            if (aspectDetail.getAspectSourceType().equals(AspectSourceType.
                FLASPECT_CONCEPT)) {
                FLAspectConcept flconcept =
                    (FLAspectConcept)aspectDetail.getAspectSource();
                FLQNameInfo flQname = flconcept.getQNameInfo();
                conceptDecl = RNTableUtils.resolvedQNameInfo(dimIns.getInstance().getTaxonomySet(),
                    flQname, aspectDetail.getAxis(), tlTable,
                    ((TableImpl) table).getTableInformation(), layout);
                break;

            } else if (aspectDetail.getAspectSourceType().equals(
                AspectSourceType.CONCEPT)) {
                conceptDecl = (ElementDecl)aspectDetail.getAspectSource();
                break;
            }
        }

        return conceptDecl;

    }

    /**
     * Every entry of source must be found among dimItems; one miss returns false, and an empty
     * source returns true.
     */
    private static boolean checkDimensionItems(DimensionInformationListImpl source,
                                        DimensionItem[] dimItems) {

        for (int i = 0, len = source.size(); i < len; i++) {
            RNDimensionInfo info = source.get(i);
            int quolifier = info.getType();

            // Type code 1 requires both the dimension and the member to match. Any other code
            // checks with a null member, so typed items match on the dimension alone, while
            // explicit items compare their members with null by identity.
            if (quolifier == 1) {
                if (!checkDimItems(dimItems, info.getDimDecl(),
                                   info.getMemDecl())) {
                    return false;
                }
            } else {
                if (!checkDimItems(dimItems, info.getDimDecl(),
                                   null)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * True as soon as any item matches. Declarations are compared with ==, so they must be the
     * same instances that the taxonomy set returns.
     */
    private static boolean checkDimItems(DimensionItem[] dimItems,
                                  ElementDecl dimDecl,
                                  ElementDecl memDecl) {

        for (DimensionItem dimItem : dimItems) {
            if (dimItem.getType().equals(DimensionItemType.EXPLICIT)) {
                ExplicitDimensionItem expDimItem =
                    (ExplicitDimensionItem)dimItem;

                DimensionDomainRelationshipList relations =
                    expDimItem.getDimensionDomainRelationships();

                if (containsExpDimMemDecls(relations, dimDecl, memDecl)) {
                    return true;
                }

            } else if (dimItem.getType().equals(DimensionItemType.TYPED)) {

                // A typed item matches on its dimension declaration alone; memDecl is not
                // consulted.
                if (dimItem.getElementDecl() == dimDecl) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks each relationship's dimension declaration against its domain root and that root's
     * descendants.
     */
    private static boolean containsExpDimMemDecls(DimensionDomainRelationshipList relations,
                                           ElementDecl dimDecl,
                                           ElementDecl memDecl) {

        for (int i = 0, len = relations.size(); i < len; i++) {
            DimensionDomainRelationship relation = relations.get(i);

            if (containsExpDimMemDecls(relation.
                                       getExplicitDimensionItem().
                                       getElementDecl(),
                                       relation.getDomainMember(),
                                       dimDecl,
                                       memDecl)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Depth-first search through the domain-member tree. Example: for dimension D with domain Dom
     * whose children are A and B, and B's child B1, looking up (D, B1) visits Dom, A, B and then
     * matches at B1.
     */
    private static boolean containsExpDimMemDecls(ElementDecl expDimDecl,
                                           DomainMember domain,
                                           ElementDecl dimDecl,
                                           ElementDecl memDecl) {

        ElementDecl domMem = domain.getElementDecl();
        // expDimDecl does not change during recursion, so a dimension mismatch makes the whole
        // search fail, but only after every member has been visited.
        if (expDimDecl == dimDecl && domMem == memDecl) {
            return true;
        }

        // Recursion depth equals tree depth; a cycle in the children would end in
        // StackOverflowError.
        DomainMemberList children = domain.getChildren();
        for (int i = 0, len = children.size(); i < len; i++) {
            if (containsExpDimMemDecls(expDimDecl,
                                       children.
                                       get(i), dimDecl, memDecl)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Only value grid cells delegate to the layout value cell's isEditable. Corner, header and
     * blank cells, positions with no cell, and value grid cells without a layout cell all return
     * false.
     */
    public boolean isEditable(int row, int col) {
        GridCell gridCell = this.getCell(row, col);
        if (gridCell instanceof ValueGridCell) {
            ValueGridCell valueCell = (ValueGridCell)gridCell;
            if (valueCell != null) {
                ValueCell cell = valueCell.getValueCell();
                if (cell != null) {
                    return cell.isEditable();
                }
            }
        }
        return false;
    }


}
