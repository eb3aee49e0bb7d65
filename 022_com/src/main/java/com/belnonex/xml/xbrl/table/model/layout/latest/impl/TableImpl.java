/*
 * Builds and holds a table layout: column, row and Z-axis headers resolved from the table
 * definition's breakdowns, plus the ordinate lists the column and row headers return, which
 * address value cells by index. createHeader resolves the Z headers first, because X and Y
 * resolution receives them. When an axis has no breakdowns, its header is built from the other
 * axis's maximum element depth, or from zero. After building, normalize may remove rows or columns
 * whose value cells are all empty and re-read the ordinates. getValueCell creates ValueCellImpl
 * objects on demand, and update and updateTable rebuild everything after the information objects
 * change.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AbstractAspect;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.ZAxisHeaderListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.List;
import java.util.Set;

public class TableImpl implements Table {
    public static final int NO_SELECTED = -1;
    private TableHeader columnHeader = null;
    private TableHeader rowHeader = null;
    private ZAxisHeaderListImpl zAxisHeaders = null;

    // options
    private TableOption option = null;

    private TLTable tlTable = null;

    /**
     * Ordinate lists cached from the headers' getOrdinate. They are not refreshed automatically
     * when a header changes, so updateOrdinate or the setters must be called after a header is
     * replaced or pruned.
     */
    private TableCellList colOrdinates = null;
    private TableCellList rowOrdinates = null;

    /**
     * information supplies the dimensional instance and error handler, and tableInformation
     * supplies the expression result strings. Both are passed into every header build and every
     * label lookup.
     */
    private LayoutModelInformation information = null;
    private LayoutModelTableInformation tableInformation = null;

    /**
     * Shared by both public constructors. It stores only the definition and options; the headers
     * are built afterwards by the caller.
     */
    private TableImpl(TLTable table, TableOption option, DimensionalTaxonomy taxonomy) {
        this.option = option;
        this.tlTable = table;
    }

    /**
     * The information fields must be assigned before createHeader, because getMaxElementCount
     * reads the fields rather than its parameters.
     */
    public TableImpl(TLTable table, TableOption option, DimensionalTaxonomy taxonomy, TableLinkbaseProcessErrorHandler handler,
                     LayoutModelTableInformation tableInfo,
                     LayoutModelInformation conversionInfo) {
        this(table, option, taxonomy);
        information = conversionInfo;
        tableInformation = tableInfo;

        createHeader(tableInformation, information);
    }

    /**
     * Same as the taxonomy constructor, except that the taxonomy is taken from the dimensional
     * instance.
     */
    public TableImpl(TLTable table, TableOption option, DimensionalInstance instance, TableLinkbaseProcessErrorHandler handler,
                     LayoutModelTableInformation tableInfo,
                     LayoutModelInformation conversionInfo) {
        this(table, option, instance.getDimensionalTaxonomy());
        information = conversionInfo;
        tableInformation = tableInfo;

        createHeader(tableInformation, information);
    }

    protected void createHeader(LayoutModelTableInformation tableInfo, LayoutModelInformation conversionInfo) {
        createHeader(false, tableInfo, conversionInfo);
    }

    /**
     * With isUpdate false, the Z headers are rebuilt from scratch and both X and Y are always
     * resolved. With isUpdate true, the existing Z headers are kept and only X and Y are
     * reconsidered.
     */
    protected void createHeader(boolean isUpdate, LayoutModelTableInformation tableInfo, LayoutModelInformation conversionInfo) {
        DynamicHeader xAxis = null;
        DynamicHeader yAxis = null;

        if (!isUpdate) {
            zAxisHeaders = new ZAxisHeaderListImpl();

            //  Create Dynamic Z Header
            GNLLinkObjectList zBreakdownList = tlTable.getBreakdowns(TLAxisType.Z);
            int zCount = zBreakdownList.size();
            for (int iZ = 0; iZ < zCount; iZ++) {
                GNLLinkObject breakdownObject = zBreakdownList.get(iZ);
                // Each Z breakdown is wrapped in its own one-element list, so every breakdown
                // becomes a separate Z header rather than one combined header.
                GNLLinkObjectList tmpList = new GNLLinkObjectListImpl();
                tmpList.add(breakdownObject);
                DynamicHeader zAxis = new DynamicHeader(tmpList, TLAxisType.Z);
                TableCellList root = zAxis.resolveHeader(tlTable, HeaderType.Z, false, null, option, tableInfo, conversionInfo);

                EditableZAxisHeaderImpl zHeaderImpl = new EditableZAxisHeaderImpl(breakdownObject, root, option, zAxis,
                        this, tlTable, tableInfo,
                        conversionInfo);
                zAxisHeaders.add(zHeaderImpl);
            }
        }

        xAxis = new DynamicHeader(tlTable.getBreakdowns(TLAxisType.X), TLAxisType.X);
        yAxis = new DynamicHeader(tlTable.getBreakdowns(TLAxisType.Y), TLAxisType.Y);

        Set xNodeSet = xAxis.getAllAspectNodes();
        Set yNodeSet = yAxis.getAllAspectNodes();
        boolean isOptimizeColumn = false;
        // On a fresh build both flags are true. On an update an axis is flagged only when its node
        // set is non-empty; for example, an update whose X node set is empty leaves
        // isOptimizeColumn false.
        if (!isUpdate || (isUpdate && (xNodeSet != null && xNodeSet.size() > 0))) {
            isOptimizeColumn = true;
        }
        boolean isOptimizeRow = false;
        if (!isUpdate || (isUpdate && (yNodeSet != null && yNodeSet.size() > 0))) {
            isOptimizeRow = true;
        }

        // When both axes have breakdowns, an unflagged axis keeps its previous header and ordinate
        // list untouched.
        if (hasBreakdownNode(xAxis) && hasBreakdownNode(yAxis)) {
            if (isOptimizeColumn) {
                TableCellList xRoot = xAxis.resolveHeader(tlTable, HeaderType.COLUMN, false, this.getZAxisHeaders(), option, tableInfo,
                        conversionInfo);
                columnHeader =
                        new TableHeaderImpl(xRoot, option, xAxis, HeaderType.COLUMN, this, tlTable, tableInfo, conversionInfo);
                colOrdinates = columnHeader.getOrdinate();
            }

            if (isOptimizeRow) {
                TableCellList yRoot = yAxis.resolveHeader(tlTable, HeaderType.ROW, false, this.getZAxisHeaders(), option, tableInfo,
                        conversionInfo);
                rowHeader = new TableHeaderImpl(yRoot, option, yAxis, HeaderType.ROW, this, tlTable, tableInfo, conversionInfo);
                rowOrdinates = rowHeader.getOrdinate();
            }
        } else {
            // Only X has breakdowns, so the row header is synthesized from the largest element
            // count among the column ordinate cells. If column cells carry 1, 3 and 2 elements,
            // xDepth is 3.
            if (hasBreakdownNode(xAxis)) {
                //  Column Axisの補完
                TableCellList xRoot = xAxis.resolveHeader(tlTable, HeaderType.COLUMN, false, this.getZAxisHeaders(), option, tableInfo,
                        conversionInfo);
                columnHeader =
                        new TableHeaderImpl(xRoot, option, xAxis, HeaderType.COLUMN, this, tlTable, tableInfo, conversionInfo);
                colOrdinates = columnHeader.getOrdinate();

                //  Y
                int xDepth = getMaxElementCount(colOrdinates);
                rowHeader = new TableHeaderImpl(option, HeaderType.ROW, yAxis, this, tlTable, xDepth, 0, tableInfo, conversionInfo);
                rowOrdinates = rowHeader.getOrdinate();
            } else if (hasBreakdownNode(yAxis)) {
                //  Y Axisの補完
                TableCellList yRoot = yAxis.resolveHeader(tlTable, HeaderType.ROW, false, this.getZAxisHeaders(), option, tableInfo,
                        conversionInfo);
                rowHeader = new TableHeaderImpl(yRoot, option, yAxis, HeaderType.ROW, this, tlTable, tableInfo, conversionInfo);
                rowOrdinates = rowHeader.getOrdinate();

                //  X
                int yDepth = getMaxElementCount(rowOrdinates);
                columnHeader =
                        new TableHeaderImpl(option, HeaderType.COLUMN, xAxis, this, tlTable, yDepth, 0, tableInfo, conversionInfo);
                colOrdinates = columnHeader.getOrdinate();
            } else {
                //  When we are here no breakdowns are on X and Y axis
                columnHeader = new TableHeaderImpl(option, HeaderType.COLUMN, xAxis, this, tlTable, 0, 0, tableInfo, conversionInfo);
                rowHeader = new TableHeaderImpl(option, HeaderType.ROW, yAxis, this, tlTable, 0, 0, tableInfo, conversionInfo);

                colOrdinates = columnHeader.getOrdinate();
                rowOrdinates = rowHeader.getOrdinate();
            }
        }

        // normalize applies its own option and node-set checks, so a flag here only allows pruning
        // and does not force it. The cast requires the option to be a TableOptionImpl.
        if (isOptimizeColumn || isOptimizeRow) {
            normalize((TableOptionImpl) option);
        }
    }

    /**
     * For each cell, those whose axis is an aspect node use their own user elements, and the
     * others look up instance elements through RNTableUtils. The method returns the longest array
     * length, or 0 for an empty list. Every cell must be a HeaderCellImpl.
     */
    protected int getMaxElementCount(TableCellList cells) {
        int yDepth = 0;
        for (int i = 0, len = cells.size(); i < len; i++) {
            HeaderCellImpl cell = (HeaderCellImpl) cells.get(i);
            UserElement[] elems = null;
            if (cell.getAxis() instanceof TLAspectNode) {
                elems = cell.getUserElems();
            } else {
                elems = RNTableUtils.getInstanceElements(cell, tlTable, tableInformation, information).getElems();
            }

            if (elems != null && elems.length != 0 && elems.length > yDepth) {
                yDepth = elems.length;
            }
        }
        return yDepth;
    }

    /**
     * True only for a non-null, non-empty dynamic breakdown list.
     */
    protected boolean hasBreakdownNode(DynamicHeader axis) {
        List breakdowns = axis.getDynamicBreakdowns();
        if (breakdowns == null || breakdowns.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public TLTable getTLTable() {
        return tlTable;
    }

    /**
     * Replacing a header here does not refresh colOrdinates, so call
     * updateOrdinate(HeaderType.COLUMN) afterwards.
     */
    protected void setColHeader(EditableTableHeader h) {
        columnHeader = h;
    }

    /**
     * Does not refresh rowOrdinates, so call updateOrdinate(HeaderType.ROW) afterwards.
     */
    protected void setRowHeader(EditableTableHeader h) {
        rowHeader = h;
    }

    protected void setZHeaderList(ZAxisHeaderListImpl l) {
        zAxisHeaders = l;
    }

    public void setColOrdinateList(TableCellList l) {
        colOrdinates = l;
    }

    public void setRowOrdinateList(TableCellList l) {
        rowOrdinates = l;
    }

    public LayoutModelInformation getInformation() {
        return information;
    }

    public LayoutModelTableInformation getTableInformation() {
        return tableInformation;
    }

    protected TableCellList getColOrdinate() {
        return colOrdinates;
    }

    protected TableCellList getRowOrdinate() {
        return rowOrdinates;
    }

    public TableHeader getColumnHeader() {
        return columnHeader;
    }

    /**
     * Returns null for a negative index or an index at or beyond the header's count. An axis whose
     * header has no breakdown nodes contributes a null cell, so the value cell is constrained by
     * the other axis only. When neither axis has breakdown nodes, the first else branch applies
     * and a row cell is still looked up. Each cell is a fresh ValueCellImpl spanning one row and
     * one column.
     */
    public synchronized ValueCell getValueCell(int row, int col) {
        if (col < 0 || row < 0 || columnHeader.getColumnCount() <= col || rowHeader.getRowCount() <= row) {
            return null;
        }

        boolean isColumnOptimize = ((TableHeaderImpl) columnHeader).hasBreakdownNodes();
        boolean isRowOptimize = ((TableHeaderImpl) rowHeader).hasBreakdownNodes();

        HeaderCell col1 = null;
        HeaderCell row1 = null;

        if (isColumnOptimize && isRowOptimize) {
            col1 = (HeaderCell) colOrdinates.get(col);
            row1 = (HeaderCell) rowOrdinates.get(row);
        } else if (!isColumnOptimize) {
            col1 = null;
            row1 = (HeaderCell) rowOrdinates.get(row);
        } else if (!isRowOptimize) {
            col1 = (HeaderCell) colOrdinates.get(col);
            row1 = null;
        }

        return new ValueCellImpl(col, row, 1, 1, col1, row1, zAxisHeaders, tlTable, this, information);
    }

    public TableLabelInformationList getLabelInformations() {
        return RNTableUtils.getAllLabelInfo(tlTable);
    }

    public TableOption getOption() {
        return option;
    }

    public TableHeader getRowHeader() {
        return rowHeader;
    }

    public GNLLinkObjectList getTableFilters() {
        return tlTable.getFilters();
    }

    public ZAxisHeaderList getZAxisHeaders() {
        return zAxisHeaders;
    }

    /**
     * The order matters: information is refreshed first because tableInformation.update consumes
     * it. The rebuild then recreates the Z headers too.
     */
    public void update() {
        information.update();
        tableInformation.update(information);
        updateTable(tableInformation, information);
    }

    /**
     * Rebuilds with isUpdate true, so the Z headers are kept and an axis is resolved again only
     * when it has aspect nodes.
     */
    public void updateRowColumnHeader() {
        createHeader(true, tableInformation, information);
    }

    /**
     * Replaces both information objects and performs a full rebuild, including the Z headers.
     */
    public void updateTable(LayoutModelTableInformation tableInfo, LayoutModelInformation conversionInfo) {
        tableInformation = tableInfo;
        information = conversionInfo;

        createHeader(tableInfo, conversionInfo);
    }

    public int getRowCount() {
        return rowHeader.length();
    }

    public int getColumnCount() {
        return columnHeader.length();
    }

    /**
     * A null label is replaced by a generic-label selector whose role, arcrole, resource role and
     * language are all null. An empty string is returned when no label is found.
     */
    public String getTableLabel(TableLabelInformation label) {
        LabelInfo result = null;
        if (label == null) {
            label = new TableLabelInformationImpl(null, null, null, null, LabelType.GENERIC_LABEL);
            result = RNTableUtils.getLabel(tlTable, label, null, null, null, tlTable, tableInformation, information);
        } else {
            result = RNTableUtils.getLabel(tlTable, label, null, null, null, tlTable, tableInformation, information);
        }
        if (result == null) {
            return "";
        }

        return result.getLabel();
    }

    /**
     * Throws NullPointerException on null. Any AspectInformation that is not an AbstractAspect
     * yields null.
     */
    public HeaderCell getHeaderCell(AspectInformation info) {
        if (info == null) {
            throw new NullPointerException();
        } else if (info instanceof AbstractAspect) {
            return ((AbstractAspect) info).getHeaderCell();
        }

        return null;
    }

    /**
     * COLUMN and ROW map directly to their headers. Any other type is searched among the Z headers
     * for one containing the aspect's header cell. A null type, or no containing Z header, returns
     * null.
     */
    public TableHeader getTableHeader(AspectInformation info) {
        if (info == null) {
            throw new NullPointerException();
        } else if (info instanceof AbstractAspect) {
            AbstractAspect ent = (AbstractAspect) info;
            HeaderType type = ent.getHeaderType();
            if (type == null) {
                return null;
            }
            if (type.equals(HeaderType.COLUMN)) {
                return columnHeader;
            } else if (type.equals(HeaderType.ROW)) {
                return rowHeader;
            } else  {
                HeaderCell cell = ent.getHeaderCell();
                for (int i = 0, len = zAxisHeaders.size(); i < len; i++) {
                    TableHeader h = zAxisHeaders.get(i);
                    if (h.contains(cell)) {
                        return h;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty array when the expression result list is null.
     */
    public String[] getTableIdentifiers() {
        List ident = tableInformation.getAllExprResultString();
        if (ident != null) {
            return (String[]) ident.toArray(new String[0]);
        }
        return new String[0];
    }

    /**
     * Throws NullPointerException on null. The method creates a value cell for every row and
     * column pair and keeps those containing elem, so the cost grows with rows times columns.
     */
    public TableCellList getValueCells(UserElement elem) {
        if (elem == null) {
            throw new NullPointerException();
        }

        TableCellListImpl list = new TableCellListImpl();
        Instance target = information.getDimIns().getInstance();
        // Ownership is checked by reference identity. An element from another instance is reported
        // to the error handler and yields an empty list.
        if (elem.getOwnerInstance() != target) {
            TableExceptionUtils
                    .createErrorDifferentOwnerInstance(target, elem, information.getErrorHandler());
        } else {
            int rLen = getRowCount();
            for (int r = 0; r < rLen; r++) {
                int cLen = getColumnCount();
                for (int c = 0; c < cLen; c++) {
                    ValueCellImpl cell = (ValueCellImpl)getValueCell(r, c);
                    if (cell.hasElement(elem)) {
                        list.add(cell);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Re-reads the ordinate list from the named header. Any other type, including null, changes
     * nothing.
     */
    public void updateOrdinate(HeaderType type) {
        if (HeaderType.COLUMN.equals(type)) {
            setColOrdinateList(getColumnHeader().getOrdinate());
        } else if (HeaderType.ROW.equals(type)){
            setRowOrdinateList(getRowHeader().getOrdinate());
        }
    }

    /**
     * Takes the ordinates before any removal, so indexes into h1 and v1 line up with the value
     * snapshot built below.
     */
    protected void normalize(TableOptionImpl option) {
        if (tlTable != null) {
            TableHeaderImpl h = (TableHeaderImpl)getColumnHeader();
            TableHeaderImpl v = (TableHeaderImpl) getRowHeader();

            TableCellList h1 = h.getOrdinate();
            TableCellList v1 = v.getOrdinate();

            boolean isOptimizeColumn = false;
            boolean isOptimizeRow = false;

            Set xNodeSet = h.getAllAspectNodes();
            Set yNodeSet = v.getAllAspectNodes();

            // With a null option both flags stay false and nothing is pruned. Otherwise an axis is
            // pruned only when its option flag is set and its header has aspect nodes.
            if (option != null) {
                if (option.isOptimizeColumn() && (xNodeSet != null && xNodeSet.size() > 0)) {
                    isOptimizeColumn = true;
                } else {
                    isOptimizeColumn = false;
                }
                if (option.isOptimizeRow() && (yNodeSet != null && yNodeSet.size() > 0)) {
                    isOptimizeRow = true;
                } else {
                    isOptimizeRow = false;
                }
            }

            if (isOptimizeColumn || isOptimizeRow) {
                // Every value is copied into a grid before anything is removed, because removals
                // change the headers the cells come from. An out-of-range cell is stored as "".
                String[][] datas = new String[getRowCount()][getColumnCount()];
                int rLen = datas.length;
                for (int r = 0; r < rLen; r++) {
                    int cLen = datas[r].length;
                    for (int c = 0; c < cLen; c++) {
                        ValueCellImpl cell  = (ValueCellImpl) getValueCell(r, c);
                        if (cell != null) {
                            datas[r][c] = cell.getValue();
                        } else {
                            datas[r][c] = "";
                        }
                    }
                }

                if (isOptimizeRow) {
                    boolean isUpdate = false;
                    // Rows are scanned from the bottom up, so removing row r leaves the indexes of
                    // rows 0 to r-1 unchanged. A row counts as empty when every entry is null or
                    // "".
                    for (int r = datas.length - 1; 0 <= r; r--) {
                        boolean isMinus = true;
                        int cLength = datas[r].length;
                        for (int d = 0; d < cLength; d++) {
                            String v1Value = datas[r][d];
                            if (v1Value != null && !v1Value.equals("")) {
                                isMinus = false;
                                break;
                            }
                        }
                        if (isMinus) {
                            HeaderCell baseCell = (HeaderCell) v1.get(r);
                            TableCellListImpl rootCells = (TableCellListImpl) v.getRootCells();
                            RNTableUtils.removeAspectNodeCell(rootCells, baseCell);

                            setRowOrdinateList(v.getOrdinate());
                            isUpdate = true;
                        }
                    }
                    // The header is updated once, after all removals, rather than per row.
                    if (isUpdate) {
                        v.update();
                    }
                }

                if (isOptimizeColumn) {
                    boolean isUpdate = false;

                    // Columns are checked only when at least one row exists, since datas[0] needs
                    // a row. The snapshot still includes any rows already removed, but those were
                    // entirely empty, so they cannot stop a column from counting as empty.
                    if (datas.length != 0) {
                        // Columns are scanned right to left for the same index-stability reason as
                        // rows.
                        for (int c = datas[0].length - 1; 0 <= c; c--) {
                            boolean isMinus = true;
                            for (int d = 0; d < rLen; d++) {
                                String v1Value = datas[d][c];
                                if (v1Value != null && !v1Value.equals("")) {
                                    isMinus = false;
                                    break;
                                }
                            }
                            if (isMinus) {
                                HeaderCell baseCell = (HeaderCell) h1.get(c);
                                TableCellListImpl rootCells = (TableCellListImpl) h.getRootCells();
                                RNTableUtils.removeAspectNodeCell(rootCells, baseCell);

                                setColOrdinateList(h.getOrdinate());
                                isUpdate = true;
                            }
                        }
                        if (isUpdate) {
                            h.update();
                        }
                    }
                }
            }
        }
    }
}
