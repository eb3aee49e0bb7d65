/*
 * Lays out an editable table model as a styled grid: a corner cell, the column header band across
 * the top, the row header band down the left, one value cell per table position, and then blank
 * header cells for any header-band slot left uncovered. Each value cell is classified while it is
 * built, and its type and editability are stored in two arrays indexed by table (not grid) row and
 * column. Later calls to setEditableNew flip that editability and swap the cell's style for an
 * inverted wrapper, which isEditabilityChanged detects. The static helpers decide whether a cell's
 * concept and dimension aspects fit some hypercube by walking dimension-domain trees.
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
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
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
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleCornerRowLabel;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderBorderNumber;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorder;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderBottom;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderSpanLeg;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderYBorderBottom;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderYBorderSpanLeg;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueLeft;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueLeftColor;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueNotAll;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueRight;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueRightColor;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.HeaderGridCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class TableStyleSheet extends DefaultStyledSheet {

    /**
     * The numeric order carries meaning: updateCellText treats any type at or above
     * CELL_TYPE_EDITABLE as known, and setEditableNew refuses any negative type, so
     * CELL_TYPE_UNKNOWN must stay below zero.
     */
    public static final int CELL_TYPE_UNKNOWN = -1;
    public static final int CELL_TYPE_EDITABLE = 0;
    public static final int CELL_TYPE_ABSTRACT = 1;
    public static final int CELL_TYPE_UNUSABLE = 2;
    public static final int CELL_TYPE_NO_DIMENSION = 3;

    /**
     * These style objects are static, so every sheet shares the same instances; per-cell changes
     * are made by wrapping one in GridCellStyleInvert rather than by altering it.
     */
    protected static GridCellStyleCorner STYLE_CORNER = new GridCellStyleCorner();
    protected static GridCellStyleHeaderXBorder STYLE_COL_HEADER_BORDER = new GridCellStyleHeaderXBorder();
    protected static GridCellStyleHeaderXBorderSpanLeg STYLE_COL_HEADER_BORDER_SPANLEG = new GridCellStyleHeaderXBorderSpanLeg();
    protected static GridCellStyleHeaderXBorderBottom STYLE_COL_HEADER_BORDER_BOTTOM = new GridCellStyleHeaderXBorderBottom();

    protected static GridCellStyleHeaderYBorderSpanLeg STYLE_ROW_HEADER_BORDER_SPANLEG = new GridCellStyleHeaderYBorderSpanLeg();
    protected static GridCellStyleHeaderYBorderBottom STYLE_ROW_HEADER_BORDER_BOTTOM = new GridCellStyleHeaderYBorderBottom();

    protected static GridCellStyleHeaderBorderNumber STYLE_HEADER_BORDER_NUMBER = new GridCellStyleHeaderBorderNumber();

    protected static final GridCellStyleCornerRowLabel STYLE_CORNER_ROW_LABEL = new GridCellStyleCornerRowLabel();

    protected static GridCellStyleValueLeft STYLE_VALUE_LEFT = new GridCellStyleValueLeft();
    protected static GridCellStyleValueRight STYLE_VALUE_RIGHT = new GridCellStyleValueRight();
    protected static GridCellStyleValueLeftColor STYLE_VALUE_LEFT_COLOR = new GridCellStyleValueLeftColor();
    protected static GridCellStyleValueRightColor STYLE_VALUE_RIGHT_COLOR = new GridCellStyleValueRightColor();
    protected static GridCellStyleValueNotAll STYLE_VALUE_GRAY = new GridCellStyleValueNotAll();

    static {
        // Registers the previewer resource bundle once, when the class loads, so that
        // updateCellText can look up the label key for abstract cells.
        MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME, TablelinkPreviewerResourceKeys.class.getClassLoader());
    }

    private EditableTable table;
    private DimensionalInstance dimensionalInstance = null;
    /**
     * Indexed [table row][table column] over the value area only, so a grid position must first be
     * shifted by the header layers; rebuilt, and thereby reset, by every
     * createTable(EditableTable) call.
     */
    protected boolean[][] m_cellEditability;
    /**
     * Holds one CELL_TYPE_* value per value cell, with the same indexing and reset rules as
     * m_cellEditability.
     */
    protected int[][] m_cellType;
    /**
     * Not used when laying out the grid; kept only so that subclasses can reach it through
     * getEditorView.
     */
    private EditorView editorView;

    /**
     * Delegates with no editor view; the dimensional instance is then taken from the table's own
     * layout information, and the taxonomy is passed through to create.
     */
    public TableStyleSheet(DimensionalTaxonomy taxonomy, EditableTable table) {
        this(taxonomy, table, null);
    }

    /**
     * Delegates with no editor view; the instance must be non-null, because the full constructor
     * reads its taxonomy from it.
     */
    public TableStyleSheet(DimensionalInstance instance, EditableTable table, TLTableLink tableLink) {
        this(instance, table, tableLink, null);
    }

    /**
     * Builds through createTable(EditableTable) directly, so an override of the four-argument
     * createTable is not run on this path.
     */
    public TableStyleSheet(EditableTable table) {
        this(table, (EditorView)null);
    }

    /**
     * The table must be a TableImpl, since its layout information supplies the dimensional
     * instance. Because create runs inside the constructor, any subclass override of createTable
     * executes before that subclass's own field initializers.
     */
    public TableStyleSheet(DimensionalTaxonomy taxono,
                           EditableTable table, EditorView editorView) {
        super(0, 0);
        DimensionalInstance dimInstance
            = ((TableImpl) table).getInformation().getDimIns();
        this.table = table;
        this.dimensionalInstance = dimInstance;
        this.editorView = editorView;
        this.create(dimInstance, taxono, table, null);
    }

    /**
     * dimensionalInstance is assigned first and its taxonomy is then read back, so a null instance
     * fails at that point.
     */
    public TableStyleSheet(DimensionalInstance instance,
                           EditableTable table, TLTableLink tableLink, EditorView editorView) {
        super(0, 0);
        this.table = table;
        this.dimensionalInstance = instance;
        this.editorView = editorView;
        this.create(instance, dimensionalInstance.getDimensionalTaxonomy(), table, tableLink);
    }

    /**
     * Lays out the grid straight from the table, skipping create and the tableLink-aware hook used
     * by the other two full constructors.
     */
    public TableStyleSheet(EditableTable table, EditorView editorView) {
        super(0, 0);
        this.table = table;
        dimensionalInstance =((TableImpl) table).getInformation().getDimIns();
        this.editorView = editorView;
        this.createTable(table);
    }

    /**
     * Returns this sheet so the call can be chained; the actual layout is done by createTable.
     */
    public DefaultStyledSheet create(DimensionalInstance instance, DimensionalTaxonomy taxono, EditableTable table, TLTableLink tableLink) {
        this.createTable(instance, taxono, table, tableLink);
        return this;
    }



    /**
     * Extension point that receives the instance, taxonomy and table link; the base version
     * ignores them and lays out from the table alone.
     */
    protected void createTable(DimensionalInstance instance, DimensionalTaxonomy taxonomy, EditableTable table, TLTableLink tableLink) {
        this.createTable(table);
    }

    /**
     * The steps must run in this order: the grid size has to be set before cells are added, and
     * addEmptyCell has to come last, because it fills only the slots that the earlier cells left
     * uncovered.
     */
    protected void createTable(EditableTable table) {
        TableHeader colHeader = table.getColumnHeader();
        TableHeader rowHeader = table.getRowHeader();

        boolean hasZHeader = false;

        // Sized to the table's value area, not to the whole grid; the header bands are not tracked
        // here.
        m_cellEditability = new boolean[table.getRowCount()][table
                .getColumnCount()];
        m_cellType = new int[table.getRowCount()][table.getColumnCount()];


        // For example, a column header of 2 rows by 5 columns plus a row header of 4 rows by 1
        // column gives a grid of 6 rows by 6 columns.
        this.setSize(table, colHeader, rowHeader);

        // x3 is the width of the row header band and y3 is the height of the column header band,
        // which is also the size of the corner cell.
        int x3 = rowHeader.getColumnCount();
        int y3 = colHeader.getRowCount();

        this.addCornerCell(table, x3, y3);


        // Column header cells start at grid row 0 and are shifted right by the row header width
        // x3.
        this.addHeaderCol(colHeader, x3, 0, colHeader.length(),
                colHeader.layer());


        // Row header cells start at grid column 0 and are shifted down by the column header height
        // y3.
        this.addHeaderRow(table, rowHeader, 0, y3, rowHeader.layer(), rowHeader.length(), hasZHeader);


        // The value cells are offset by the header layer counts, with the row header layers as the
        // column offset and the column header layers as the row offset.
        this.addValue(table, rowHeader.layer(), colHeader.layer(), hasZHeader);


        this.addEmptyCell(rowHeader.layer(), colHeader.layer());
    }

    /**
     * y3 is the row header width in columns and y4 is the column header height in rows. Only slots
     * inside those header bands receive filler cells, so a gap in the value area stays empty.
     */
    protected void addEmptyCell(int y3, int y4) {


        // Set to 1 for each grid slot that an existing cell covers, counting the whole area of its
        // row and column span.
        short[][] check = new short[this.getRowCount()][this.getColumnCount()];


        // The set keeps each distinct cell object only once, so a cell found at several positions
        // has its span marked a single time.
        Collection<GridCell> used = new LinkedHashSet<GridCell>();


        for (int i = 0; i < this.getRowCount(); i++) {
            for (int j = 0; j < this.getColumnCount(); j++) {
                GridCell cell = this.getCell(i, j);
                if (cell != null && !used.contains(cell)) {
                    used.add(cell);
                }
            }
        }

        // A cell at (1,2) with a row span of 2 and a column span of 3 marks rows 1 to 2 and
        // columns 2 to 4.
        for (GridCell cell : used) {
            check[cell.getRow()][cell.getColumn()] = 1;
            int rows = cell.getRowSpan();
            for (int i = 0; i < rows; i++) {
                int columns = cell.getColumnSpan();
                for (int j = 0; j < columns; j++) {
                    check[cell.getRow() + i][cell.getColumn() + j] = 1;
                }
            }
        }

        // A slot that lies in both bands, such as one in the corner area, takes the row header
        // branch, because the column test is made first.
        for (int i = 0; i < this.getRowCount(); i++) {
            for (int j = 0; j < this.getColumnCount(); j++) {
                if (check[i][j] != 1) {
                    if (j < y3) {
                        this.addCell(new HeaderGridCell("", i, j, 1, 1,
                                TableStyleSheet.STYLE_ROW_HEADER_BORDER_BOTTOM,
                                null, TLAxisType.Y));
                    } else if (i < y4) {
                        this.addCell(new HeaderGridCell("", i, j, 1, 1,
                                TableStyleSheet.STYLE_COL_HEADER_BORDER_BOTTOM,
                                null, TLAxisType.X));
                    }
                }
            }
        }
    }

    /**
     * The grid is the header extents added together: the top header rows plus the left header
     * rows, and the top header columns plus the left header columns.
     */
    protected void setSize(Table table, TableHeader topHeader,
                           TableHeader leftHeader) {





        int rowCount = topHeader.getRowCount();
        int columnCount = topHeader.getColumnCount();

        int leftHeaderRowCount = leftHeader.getRowCount();
        int leftHeaderColCount = leftHeader.getColumnCount();

        columnCount += leftHeaderColCount;
        rowCount += leftHeaderRowCount;

        this.setRowCount(rowCount);
        this.setColumnCount(columnCount);
    }

    /**
     * A single blank cell at (0,0) covers the whole corner, spanning y3 rows (the column header
     * height) and x3 columns (the row header width).
     */
    protected void addCornerCell(EditableTable table, int x3, int y3) {
        this.addCell(new LabelGridCell("", 0, 0, y3,
                x3, TableStyleSheet.STYLE_CORNER));
    }

    /**
     * i walks the multi header layers, which become grid rows offset by y3, and j walks the length
     * positions, which become grid columns offset by x3. Null header cells are skipped, because
     * the slots they would take are covered by a spanning neighbour or filled later by
     * addEmptyCell.
     */
    protected void addHeaderCol(TableHeader colHeader, int x3, int y3,
                                int length, int multi) {

        for (int i = 0; i < multi; i++) {


            for (int j = 0; j < length; j++) {
                HeaderCell header = colHeader.getHeaderCell(i, j);

                if (header == null) {
                    continue;
                }

                String text = header.getLabel();

                if (text == null) {
                    text = "";
                }

                HeaderGridCell tmp = null;
                // The style is chosen in order of precedence: a rollup cell gets the span-leg
                // border, an additional header cell gets the number border, and any other cell
                // gets an inner border, or a bottom border on the last layer.
                if (header.isRollup()) {


                    tmp = new HeaderGridCell(text, i + y3, j + x3, header
                                             .getRowSpan(), header.getColumnSpan(),
                                             TableStyleSheet.STYLE_COL_HEADER_BORDER_SPANLEG,
                                             header, TLAxisType.X);

                } else if (header.isAdditionalHeaderCell()) {


                    tmp = new HeaderGridCell(text, (i + y3), (j + x3),
                                             header.getRowSpan(), header.getColumnSpan(),
                                             TableStyleSheet.STYLE_HEADER_BORDER_NUMBER,
                                             header, TLAxisType.X);

                } else {

                    // Only the last layer, the one that touches the value area, gets the bottom
                    // border style.
                    if (i < multi - 1) {
                        tmp = new HeaderGridCell(text, i + y3, j + x3,
                                                 header.getRowSpan(), header.getColumnSpan(),
                                                 TableStyleSheet.STYLE_COL_HEADER_BORDER,
                                                 header, TLAxisType.X);
                    } else {
                        tmp = new HeaderGridCell(text, i + y3, j + x3,
                                                 header.getRowSpan(), header.getColumnSpan(),
                                                 TableStyleSheet.STYLE_COL_HEADER_BORDER_BOTTOM,
                                                 header, TLAxisType.X);
                    }
                }

                this.addCell(tmp);

            }
        }
    }

    /**
     * Here the loops run the other way round from addHeaderCol: i walks length2 positions as grid
     * rows offset by y4, and j walks multi2 layers as grid columns offset by y3. Every ordinary
     * row header cell gets the bottom border style, whatever its layer.
     */
    protected void addHeaderRow(Table table, TableHeader rowHeader, int y3,
                                int y4, int multi2, int length2, boolean hasZHeader) {


        for (int i = 0; i < length2; i++) {


            for (int j = 0; j < multi2; j++) {

                HeaderCell header = rowHeader.getHeaderCell(i, j);

                if (header == null) {
                    continue;
                }

                String text = header.getLabel();

                if (text == null) {
                    text = "";
                }

                HeaderGridCell tmp = null;
                if (header.isRollup()) {


                    tmp = new HeaderGridCell(text, i + y4, j + y3, header
                                             .getRowSpan(), header.getColumnSpan(),
                                             TableStyleSheet.STYLE_ROW_HEADER_BORDER_SPANLEG,
                                             header, TLAxisType.Y);

                } else if (header.isAdditionalHeaderCell()) {


                    tmp = new HeaderGridCell(text, i + y4, j + y3,
                                             header.getRowSpan(), header.getColumnSpan(),
                                             TableStyleSheet.STYLE_HEADER_BORDER_NUMBER,
                                             header, TLAxisType.Y);

                } else {

                    tmp = new HeaderGridCell(text, i + y4, j + y3,
                                             header.getRowSpan(), header.getColumnSpan(),
                                             TableStyleSheet.STYLE_ROW_HEADER_BORDER_BOTTOM,
                                             header, TLAxisType.Y);
                }

                this.addCell(tmp);

            }
        }

    }

    /**
     * x3 is the column offset and y3 is the row offset of the value area. Each value cell first
     * starts out editable with CELL_TYPE_EDITABLE, and is then marked down when it is gray-styled.
     */
    protected void addValue(Table table, int x3, int y3, boolean hasZHeader) {


        boolean useZAxisCell = false;

        // If any Z-axis header has zero rows, every value cell takes the plain striped style, and
        // no abstract, dimension or hypercube test can make it gray or non-editable.
        ZAxisHeaderList headers = table.getZAxisHeaders();
        if (headers != null) {

            int size = headers.size();
            L1: for (int i = 0; i < size; i++) {

                int rowCount = headers.get(i).getRowCount();
                if (rowCount == 0) {
                    useZAxisCell = true;
                    break L1;
                }
            }
        }

        // The same map instance is passed to both dimensional checks for every cell, so it is
        // shared across the whole table pass rather than created per cell.
        HashMap elementToDomainMemberMap = new HashMap<>();


        for (int i = 0; i < table.getRowCount(); i++) {
            int rowResult = y3 + i;
            for (int j = 0; j < table.getColumnCount(); j++) {
                int colResult = x3 + j;

                ValueCellImpl cell = (ValueCellImpl) table.getValueCell(i, j);
                boolean hasAncestorAbstract = cell.isAbstract();
                boolean _isDimensionallyUnavailableWithAspectNodeAspect =
                    cell.isDimensionallyUnavailableWithAspectNodeAspect(elementToDomainMemberMap);

                ElementDecl elementDecl = null;
                AspectDetailInformationList aspectInfos = cell.getAllAspects();
                // The concept for the hypercube check comes from getElementDecl, which scans the
                // cell's aspects for the first concept aspect.
                boolean hasHypercubeResult =
                    RNTableUtils.hasHypercube(
                        table, getElementDecl(table, aspectInfos), aspectInfos,
                        elementToDomainMemberMap, ((TableImpl)table).getTableInformation());


                ValueGridCell tmpValueCell = null;

                // A value counts as numeric only if Double.parseDouble accepts it: "1e3" is
                // numeric and right-aligned, while "1,000" throws and is treated as text. An empty
                // or null value becomes "" and is treated as text.
                boolean _isNum = true;
                String val = cell.getValue();
                if (val == null || val.length() == 0) {
                    val = "";
                    _isNum = false;
                } else {
                    try {
                        Double.parseDouble(val);
                    }
                    catch (NumberFormatException ex) {
                        _isNum = false;
                    }
                }

                // Written before the style is chosen, so every cell that does not reach the gray
                // branch keeps these defaults.
                setCellEditability(i, j, true);
                setCellType(i, j, TableStyleSheet.CELL_TYPE_EDITABLE);

                if (useZAxisCell) {
                    tmpValueCell = new ValueGridCell(rowResult, colResult, 1, 1,
                                                     getValueStyle(_isNum, rowResult), 1, 1, cell, val);
                } else {
                    // A problem cell (abstract, dimensionally unavailable, or without a hypercube)
                    // is grayed out only when it is abstract or empty. A problem cell that already
                    // holds a value stays editable and gets an unstriped left or right style.
                    if (hasAncestorAbstract
                        || _isDimensionallyUnavailableWithAspectNodeAspect
                        || !hasHypercubeResult) {
                        if (hasAncestorAbstract || val.length() == 0) {
                            tmpValueCell = new ValueGridCell(rowResult, colResult, 1, 1, STYLE_VALUE_GRAY, 1, 1, cell, val);
                            // The type is chosen in order: abstract comes first; an unavailable
                            // cell that does have a hypercube is UNUSABLE; any other unavailable
                            // cell, or one with no hypercube, is NO_DIMENSION.
                            int type;
                            if (hasAncestorAbstract) {
                                type = TableStyleSheet.CELL_TYPE_ABSTRACT;
                            }
                            else if (_isDimensionallyUnavailableWithAspectNodeAspect && hasHypercubeResult) {
                                type = TableStyleSheet.CELL_TYPE_UNUSABLE;
                            }
                            else if (_isDimensionallyUnavailableWithAspectNodeAspect || !hasHypercubeResult) {
                                type = TableStyleSheet.CELL_TYPE_NO_DIMENSION;
                            }
                            else {
                                type = TableStyleSheet.CELL_TYPE_UNKNOWN;
                            }
                            // The type must be stored before updateCellText runs, because that
                            // method reads the type back to choose the text it shows.
                            setCellEditability(i, j, false);
                            setCellType(i, j, type);
                            updateCellText(tmpValueCell);
                        } else {
                            if (_isNum) {
                                tmpValueCell = new ValueGridCell(rowResult, colResult, 1, 1, STYLE_VALUE_RIGHT, 1, 1, cell, val);
                            } else {
                                tmpValueCell = new ValueGridCell(rowResult, colResult, 1, 1, STYLE_VALUE_LEFT, 1, 1, cell, val);
                            }
                        }
                    } else {
                        // A normal cell gets the striped style that getValueStyle picks from its
                        // grid row.
                        tmpValueCell = new ValueGridCell(rowResult, colResult,
                                                         1, 1, getValueStyle(_isNum, rowResult), 1, 1, cell, val);
                    }
                }
                this.addCell(tmpValueCell);

            }
        }
    }

    /**
     * getCellType takes grid coordinates with the row first. An abstract cell shows the localized
     * abstract label; any other known type shows "*" if the cell has an aspect node and "-" if
     * not. A CELL_TYPE_UNKNOWN cell keeps its text.
     */
    private void updateCellText(ValueGridCell cell) {
        int type = getCellType(cell.getRow(), cell.getColumn());
        if (type == TableStyleSheet.CELL_TYPE_ABSTRACT) {
            cell.setText(MessageCreator.createMessage("tableviewer.te.labelAbstract"));
        }
        else if (type >= TableStyleSheet.CELL_TYPE_EDITABLE) {
            if (hasAspectNode(cell)) {
                cell.setText("*");
            }
            else {
                cell.setText("-");
            }
        }
    }

    /**
     * Returns true as soon as any of the cell's aspects counts as an aspect node; a grid cell with
     * no value cell behind it gives false.
     */
    private boolean hasAspectNode(ValueGridCell cell) {
        ValueCellImpl cellImpl = (ValueCellImpl)cell.getValueCell();
        if (cellImpl != null) {
            AspectDetailInformationList infoList = cellImpl.getAllAspects();
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                if (TLUtils.isAspectNode(infoList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The stripes follow the grid row, not the table row. For example, a numeric value at grid row
     * 3 gets STYLE_VALUE_RIGHT_COLOR, and text at grid row 4 gets STYLE_VALUE_LEFT; the phase
     * therefore depends on how many header rows come above.
     */
    protected GridCellStyle getValueStyle(boolean _isNum, int rowResult) {
        if (_isNum) {
            if (rowResult % 2 == 0) {
                return TableStyleSheet.STYLE_VALUE_RIGHT;
            } else {
                return TableStyleSheet.STYLE_VALUE_RIGHT_COLOR;
            }
        } else {
            if (rowResult % 2 == 0) {
                return TableStyleSheet.STYLE_VALUE_LEFT;
            } else {
                return TableStyleSheet.STYLE_VALUE_LEFT_COLOR;
            }

        }
    }

    /**
     * Scans every cell in turn and returns the first value cell that matches the given ordinates,
     * or null if none does.
     */
    public ValueGridCell getSpecifiedValueCell(int xNode, int yNode) {

        for (Iterator<?> it = getCells(); it.hasNext();) {
            Object cell = it.next();
            if (cell instanceof ValueGridCell) {
                ValueGridCell valueCell = (ValueGridCell)cell;
                if (valueCell.isSpecifiedOrdinate(xNode, yNode)) {
                    return valueCell;
                }
            }

        }

        return null;
    }

    public Table getRNTable() {
        return this.table;
    }


    /**
     * Rebuilds the whole grid from the table. This recreates the editability and type arrays and
     * the original styles, so every toggle made through setEditableNew is discarded. Only
     * createTable(EditableTable) is called, not the four-argument hook.
     */
    public void updateValueCell() {

        this.removeAllCells();


        this.createTable(table);


    }

    /**
     * Removes one cell per table position, using y4 as the row offset and y3 as the column offset.
     */
    protected void removeValueCell(Table table, int y3, int y4) {











        for (int i = 0; i < table.getRowCount(); i++) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                this.removeCell(y4 + i, y3 + j);

            }
        }

    }

    /**
     * i walks multi and is added to the row offset y4; j walks length and is added to the column
     * offset y3.
     */
    protected void removeHeaderRow(Table table, TableHeader rowHeader, int y3,
                                   int y4, int length, int multi) {

        for (int i = 0; i < multi; i++) {
            for (int j = 0; j < length; j++) {
                this.removeCell(y4 + i, y3 + j);

            }
        }
    }

    /**
     * Decides whether some hypercube of the concept covers every dimension that the cell's aspects
     * select. It returns as soon as the answer is known: false for a null concept, and otherwise
     * true if at least one link role contributes a fully matching hypercube.
     */
    public static boolean hasHypercube(Table table, ElementDecl elDecl, AspectDetailInformationList aspectInfos) {

        if(elDecl == null) return false;
        DimensionalInstance dimIns = ((TableImpl)table).getInformation().getDimIns();

        // Collects the dimension item patterns that the taxonomy defines explicitly for this
        // concept.
        DimensionInfo tmpDimHyper =
            FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns(dimIns.getDimensionalTaxonomy(), elDecl);

        // Turns the cell's aspects into the list of dimensions and, where present, members that
        // each hypercube has to account for.
        DimensionInformationListImpl dimensionArray =
            createDimensionItemDecls(dimIns.getInstance().getTaxonomySet(), table, aspectInfos);
        DimensionLinkroleInfo[] multiPoints =
            FLXWandUtils.selectDimensionItemPatterns(
                tmpDimHyper, dimensionArray.toDimensionArray(), null).toArray(
                    new DimensionLinkroleInfo[0]);
        List<DimensionHypercubeInfo> filteredDimList = new ArrayList<DimensionHypercubeInfo>();
        // At most one hypercube is recorded per link role, because the break moves on to the next
        // role after the first hypercube that matches.
        for (int i = 0; i < multiPoints.length; i++) {
            DimensionHypercubeInfo[] dimTaxos = multiPoints[i].getDimensionItemInfo();
            for (int j = 0; j < dimTaxos.length; j++) {
                DimensionHypercubeInfo dimensionInfo = dimTaxos[j];
                DimensionItem[] dimItems = dimensionInfo.getDimItems();
                // A hypercube with no dimension items is skipped, so a cell without dimensions
                // needs a hypercube that has at least one item. Such a cell then matches it,
                // because matchesAllDimensions has nothing to check.
                if (dimItems.length == 0) {
                    continue;
                }
                boolean dimHasAllDimensions = matchesAllDimensions(dimensionArray, dimItems);
                if (dimHasAllDimensions) {
                    filteredDimList.add(dimensionInfo);
                    break;
                }
            }
        }
        if (filteredDimList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Thin static delegate to RNTableUtils that also passes in the table's own table information.
     */
    public static DimensionInformationListImpl createDimensionItemDecls(
        TaxonomySet set,
        Table table,
        AspectDetailInformationList aspectInfos) {


        DimensionInformationListImpl dimensionArray =
                RNTableUtils.createDimensionItemDecls(set, table, aspectInfos,
                                                      ((TableImpl)table).getTableInformation());

        return dimensionArray;
    }

    /**
     * Returns the concept of the first aspect that is either a formula concept aspect, resolved
     * from its QName within the table's context, or a direct concept declaration. Returns null
     * when no aspect is of either kind.
     */
    public static ElementDecl getElementDecl(Table table,AspectDetailInformationList aspectInfos) {
        TLTable tlTable = ((TableImpl)table).getTLTable();
        LayoutModelInformation information = ((TableImpl)table).getInformation();
        DimensionalInstance dimIns = information.getDimIns();
        ElementDecl elDecl = null;
        int size = aspectInfos.size();
        for (int i = 0; i < size; i++) {
            AspectDetailInformation aspectInfo = aspectInfos.get(i);
            if (aspectInfo.getAspectSourceType().equals(AspectSourceType.FLASPECT_CONCEPT)) {
                FLAspectConcept ac = (FLAspectConcept) aspectInfo.getAspectSource();
                FLQNameInfo qNameInfo = ac.getQNameInfo();
                elDecl = RNTableUtils.resolvedQNameInfo(
                    dimIns.getInstance().getTaxonomySet(),
                    qNameInfo, aspectInfo.getAxis(),
                    tlTable, ((TableImpl)table).getTableInformation(), information);
                break;
            } else if (aspectInfo.getAspectSourceType().equals(AspectSourceType.CONCEPT)) {
                elDecl = (ElementDecl) aspectInfo.getAspectSource();
                break;
            }
        }
        return elDecl;
    }

    /**
     * All of the cell's dimensions must be matched, and the first failure stops the loop. A type 1
     * entry must match both its dimension and its member; any other entry is checked with a null
     * member, so a typed item matches on the dimension declaration alone.
     */
    private static boolean matchesAllDimensions(
            DimensionInformationListImpl dimensionInfos,
            DimensionItem[] dimItems) {
        boolean dimHasAllDimensions = true;
        int size = dimensionInfos.size();
        L1: for (int m = 0; m < size; m++) {
            RNDimensionInfo dimInfo = dimensionInfos.get(m);
            // type 1: explicit dimension with a member
            if (dimInfo.getType() == 1) {
                    boolean match = matchesDimensionItems(
                        dimItems, dimInfo.getDimDecl(), dimInfo.getMemDecl());
                if (!match) {
                    dimHasAllDimensions = false;
                    break L1;
                }
            } else {
                    boolean match = matchesDimensionItems(
                        dimItems, dimInfo.getDimDecl(), null);
                if (!match) {
                    dimHasAllDimensions = false;
                    break L1;
                }
            }
        }
        return dimHasAllDimensions;
    }


    /**
     * Returns true if any single item matches. An explicit item is checked through its domain
     * trees, and a typed item matches when its declaration is the very same object as the
     * dimension. Items of other types never match.
     */
    private static boolean matchesDimensionItems(
            DimensionItem[] dimItems, ElementDecl dimElement, ElementDecl memElement) {
        boolean dimHasElement = false;
        int length = dimItems.length;
        L1:for (int i = 0; i < length; i++) {
            DimensionItem dimItem = dimItems[i];

            if (dimItem.getType().equals(DimensionItemType.EXPLICIT)) {
                ExplicitDimensionItem explicitDimItem = (ExplicitDimensionItem) dimItem;
                DimensionDomainRelationshipList list = explicitDimItem.getDimensionDomainRelationships();
                boolean hold = matchesRelationships(list, dimElement, memElement);
                if (hold) {
                    dimHasElement = true;
                    break L1;
                }
            } else if (dimItem.getType().equals(DimensionItemType.TYPED)) {
                if (dimItem.getElementDecl() == dimElement) {
                    dimHasElement = true;
                    break L1;
                }
            }
        }
        return dimHasElement;
    }

    /**
     * Starts a tree walk from the domain member of each relationship, carrying that relationship's
     * dimension declaration along as the source dimension.
     */
    private static boolean matchesRelationships(
            DimensionDomainRelationshipList list, ElementDecl dimElement, ElementDecl memElement) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DimensionDomainRelationship relationship = list.get(i);
            boolean match = matchesDomainMember(
                relationship.getExplicitDimensionItem().getElementDecl(),
                relationship.getDomainMember(),
                dimElement, memElement);
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first walk over the domain tree, comparing declarations by object identity. The source
     * dimension stays the same through every level, so only the member changes. For example, in
     * Region > Europe > France, searching for France checks Region, then Europe, then France, and
     * returns true there.
     */
    private static boolean matchesDomainMember(
            ElementDecl sourceDimElement,
            DomainMember domainMember,
            ElementDecl targetDimElement,
            ElementDecl targetMemElement) {
        ElementDecl sourceMemElement = domainMember.getElementDecl();
        if (sourceDimElement == targetDimElement && sourceMemElement == targetMemElement) {
            return true;
        }
        DomainMemberList children = domainMember.getChildren();
        int childSize = children.size();
        for (int i = 0; i < childSize; i++) {
            DomainMember child = children.get(i);
            boolean match = matchesDomainMember(sourceDimElement, child, targetDimElement, targetMemElement);
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes grid coordinates and reads the model's own editable flag, not m_cellEditability;
     * header slots, empty slots and cells with no value cell give false.
     */
    public boolean isEditable(int x, int y) {
        GridCell cell = this.getCell(x, y);
        if (cell instanceof ValueGridCell) {
            ValueCell valueCell = ((ValueGridCell) cell).getValueCell();
            if (valueCell != null) {
                return valueCell.isEditable();
            }
        }
        return false;
    }

    /**
     * Converts grid coordinates to table coordinates by subtracting the header layers; the first
     * argument, colID, is the grid row.
     */
    public boolean isEditableNew(int colID, int rowID) {
        TableHeader colHeader = table.getColumnHeader();
        TableHeader rowHeader = table.getRowHeader();
        return isEditableNewInTable(colID - colHeader.layer(), rowID - rowHeader.layer());
    }

    public int getCellType(int colID, int rowID) {
        TableHeader colHeader = table.getColumnHeader();
        TableHeader rowHeader = table.getRowHeader();
        return getCellTypeInTable(colID - colHeader.layer(), rowID - rowHeader.layer());
    }

    /**
     * The first index is checked against the table's row count, so colID here means a table row;
     * any position outside the value area gives false.
     */
    public boolean isEditableNewInTable(int colID, int rowID) {
        if (colID < 0 || rowID < 0 || colID >= table.getRowCount() || rowID >= table
            .getColumnCount()) {
            return false;
        }
        return m_cellEditability[colID][rowID];
    }

    /**
     * Gives CELL_TYPE_UNKNOWN for any position outside the value area, which is how grid header
     * coordinates end up rejected by setEditableNew.
     */
    public int getCellTypeInTable(int colID, int rowID) {
        if (colID < 0 || rowID < 0 || colID >= table.getRowCount() || rowID >= table
            .getColumnCount()) {
            return TableStyleSheet.CELL_TYPE_UNKNOWN;
        }
        return m_cellType[colID][rowID];
    }

    /**
     * Takes table coordinates and adds the header layers back on to find the grid cell.
     */
    private boolean isConceptCell(int colID, int rowID) {
        TableHeader colHeader = table.getColumnHeader();
        TableHeader rowHeader = table.getRowHeader();
        GridCell cell = getCell(colID + colHeader.layer(), rowID + rowHeader.layer());
        if (cell instanceof ValueGridCell) {
            return hasOnlyConceptAspects((ValueGridCell)cell);
        }
        return false;
    }

    /**
     * True only if the list is non-empty and every aspect is a concept aspect. An empty list gives
     * false, and the first non-concept aspect gives false at once.
     */
    private boolean hasOnlyConceptAspects(ValueGridCell cell) {
        boolean result = false;
        ValueCellImpl valueCell = (ValueCellImpl)cell.getValueCell();
        if (valueCell != null) {
            AspectInformationList aspectInfos = valueCell.getAspectInformations();
            int size = aspectInfos.size();
            for (int i = 0; i < size; i++) {
                if (aspectInfos.get(i).getType() == AspectType.CONCEPT) {
                    result = true;
                }
                else {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Takes grid coordinates. Cells that are out of range, of unknown type, abstract, or
     * concept-only cannot be toggled.
     */
    public void setEditableNew(int colID, int rowID, boolean isEditable) {
        TableHeader colHeader = this.table.getColumnHeader();
        TableHeader rowHeader = this.table.getRowHeader();
        colID -= colHeader.layer();
        rowID -= rowHeader.layer();
        int type = getCellTypeInTable(colID, rowID);
        boolean isConceptCell = isConceptCell(colID, rowID);
        if (type < 0 || type == TableStyleSheet.CELL_TYPE_ABSTRACT || isConceptCell) {
            return;
        }

        // The style is swapped only on a real change, so the inverted wrapper is present exactly
        // when the flag differs from the value set at build time; isEditabilityChanged relies on
        // this.
        boolean cellEditability = isEditableNewInTable(colID, rowID);
        if (cellEditability != isEditable) {
            GridCell cell = getCell(colID + colHeader.layer(), rowID
                                    + rowHeader.layer());
            if (cell instanceof ValueGridCell) {

                ValueGridCell valCell = (ValueGridCell) cell;



                GridCellStyle newStyle;
                // Unwrapping restores the original style object, so flipping a cell twice leaves
                // it exactly as it was built.
                GridCellStyle targetCellStyle = valCell.getCellStyle();
                if (targetCellStyle instanceof GridCellStyleInvert) {
                    newStyle = ((GridCellStyleInvert) targetCellStyle).getOriginalStyle();
                } else {
                    newStyle = new GridCellStyleInvert(targetCellStyle);
                }
                valCell.setCellStyle(newStyle);

                // A cell that becomes editable has its text cleared, while one that becomes
                // non-editable gets its "*", "-" or abstract marker back.
                if (isEditable) {
                    valCell.setText("");
                } else {
                    updateCellText(valCell);
                }
            }

        }
        setCellEditability(colID, rowID, isEditable);
    }

    /**
     * Silently ignores out-of-range positions; it expects table coordinates with the row first.
     */
    private void setCellEditability(int colID, int rowID, boolean isEditable) {
        if (colID < 0 || rowID < 0 || colID >= table.getRowCount() || rowID >= table
            .getColumnCount()) {
            return;
        }
        m_cellEditability[colID][rowID] = isEditable;
    }

    /**
     * Silently ignores out-of-range positions, like setCellEditability.
     */
    private void setCellType(int colID, int rowID, int type) {
        if (colID < 0 || rowID < 0 || colID >= table.getRowCount() || rowID >= table
            .getColumnCount()) {
            return;
        }
        m_cellType[colID][rowID] = type;
    }

    /**
     * Marks a cell whose editability was flipped, keeping the style it replaced so that the flip
     * can be undone.
     */
    private final class GridCellStyleInvert extends GridCellStyle {
        private GridCellStyle originalStyle;

        public GridCellStyleInvert(GridCellStyle originalStyle) {
            super(originalStyle);
            this.originalStyle = originalStyle;
            // A gray cell, which was non-editable when built, gets a light red background when
            // made editable. Any other cell gets a mid gray background and centered text to hold
            // its marker.
            if (originalStyle == TableStyleSheet.STYLE_VALUE_GRAY) {
                setBackground(new Color(255, 224, 224));
            }
            else {
                setBackground(new Color(160, 160, 160));
                // 0: centered
                setVerticalAlignment(0);
                setHorizontalAlignment(GridCellStyle.CENTER);
            }
        }

        public GridCellStyle getOriginalStyle() {
            return originalStyle;
        }
    }

    /**
     * Returns true on the first value cell that still carries an inverted style, meaning some
     * cell's editability now differs from how it was built.
     */
    public boolean isEditabilityChanged() {
        TableHeader colHeader = this.table.getColumnHeader();
        TableHeader rowHeader = this.table.getRowHeader();
        // x3 is the column header layer count, used as the row offset, and y3 is the row header
        // layer count, used as the column offset.
        int x3 = colHeader.layer();
        int y3 = rowHeader.layer();

        for (int i = 0; i < table.getRowCount(); i++) {
            int rowID = x3 + i;
            for (int j = 0; j < table.getColumnCount(); j++) {
                int colID = y3 + j;
                GridCell cell = getCell(rowID, colID);
                if (cell instanceof ValueGridCell) {
                    ValueGridCell valCell = (ValueGridCell)cell;
                    if (valCell.getCellStyle() instanceof GridCellStyleInvert) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes grid coordinates and returns true for any slot outside the value area, including the
     * corner. For example, with 2 column header layers, grid row 1 maps to -1 and counts as a
     * header slot.
     */
    public boolean isHeaderCell(int colID, int rowID) {
        TableHeader colHeader = table.getColumnHeader();
        TableHeader rowHeader = table.getRowHeader();
        colID -= colHeader.layer();
        rowID -= rowHeader.layer();
        return (colID < 0 || rowID < 0 || colID >= table.getRowCount() || rowID >= table.getColumnCount());
    }

    /**
     * Gives subclasses access to the view passed in at construction, which may be null.
     */
    protected EditorView getEditorView() {
        return editorView;
    }
}
