package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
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
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ExplicitDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.ZAxisHeaderListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * A Table implementation.<br>
 *
 */
public class TableImpl
    implements Table {

    /** Value indicating that nothing is selected. */
    public static final int NO_SELECTED = -1;

    /** Dimension kind codes. */
    @SuppressWarnings("unused")
    private static final short EXPLICIT_DIMENSION = 1;
    @SuppressWarnings("unused")
    private static final short TYPED_DIMENSION = 2;

    /** The column header. */
    private TableHeader colHeader = null;
    /** The row header. */
    private TableHeader rowHeader = null;
    /** The Z axis header. */
    private ZAxisHeaderListImpl zHeaderList = null;
    /** Table option code. */
    private TableOption option = null;
    /** The TLTable model. */
    private TLTable table = null;
    /** A list of cells in the column header. */
    private TableCellList colOrdinate = null;
    /** A list of cells in the row header. */
    private TableCellList rowOrdinate = null;
    /** The Layout Model Information. */
    private LayoutModelInformation information = null;
    /** The Layout Model Table Information. */
    private LayoutModelTableInformation tableInformation = null;
    /** The Order list of the dimension type. */
    private List<ElementDecl> dimOrderList = null;
    /** A hash map of the fact grouped by the dimension type. */
    private Map resultGroupedElems = null;
    /** The column dynamic header. */
    private DynamicHeader dynamicColumnHeader;
    /** The row dynamic header. */
    private DynamicHeader dynamicRowHeader;

    /**
     * Create an instance.
     * @param table The TLTable model.
     * @param option Table option code.
     * @param dim The Dimensional Taxonomy.
     */
    private TableImpl(TLTable table, TableOption option,
                      DimensionalTaxonomy dim) {
        super();
        this.option = option;
        this.table = table;
    }

    /**
     * Create an instance.
     * @param table The TLTable model.
     * @param option Table option code.
     * @param dims The DimensionalTaxonomy.
     * @param errorHandler The table linkbase processing error handler.
     * @param tableInformation The Layout Model Table Information.
     * @param information The Layout Model Information.
     */
    public TableImpl(TLTable table, TableOption option, DimensionalTaxonomy dims, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelTableInformation tableInformation, LayoutModelInformation information) {
        // The delegated constructor stores only table and option. The headers and ordinates stay
        // null until createHeader runs.
        this(table, option, dims);
        this.information = information;
        this.tableInformation = tableInformation;

        // Dimension grouping is built from tableInformation before any header is created. Both
        // constructors use the same order.
        createDimensionalClassification();
        createDimensionalClassificationMap();

        createHeader(tableInformation, this.information);
    }

    /**
     * Create an instance.
     * @param table The TLTable model.
     * @param option Table option code.
     * @param instance The DimensionalInstance.
     * @param errorHandler The table linkbase processing error handler.
     * @param tableInformation The Layout Model Table Information.
     * @param information The Layout Model Information.
     */
    public TableImpl(TLTable table, TableOption option, DimensionalInstance instance, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelTableInformation tableInformation, LayoutModelInformation information) {
        this(table, option, instance.getDimensionalTaxonomy());
        this.information = information;
        this.tableInformation = tableInformation;

        createDimensionalClassification();
        createDimensionalClassificationMap();

        createHeader(tableInformation, this.information);
    }

    /**
     * Create header.
     * @param tableInfo The Layout Model Table Information.
     * @param information The Layout Model Information.
     */
    protected void createHeader(LayoutModelTableInformation tableInfo, LayoutModelInformation information) {
        createHeader(false, tableInfo, information);
    }

    /**
     * Create header.
     * @param isUpdate True if updating.
     * @param tableInfo The Layout Model Table Information.
     * @param information The Layout Model Information.
     */
    protected void createHeader(boolean isUpdate, LayoutModelTableInformation tableInfo, LayoutModelInformation information) {
        int zAxisLen = 0;

        // The case of not updating.
        if( !isUpdate ) {
            // Create a z axis header.
            ZAxisHeaderListImpl zlist = (ZAxisHeaderListImpl)createZAxisHeaders();
            // Each Z breakdown gets its own header, built from a DynamicHeader that wraps only
            // that breakdown.
            GNLLinkObjectList zlinks = getTLTable().getBreakdowns(TLAxisType.Z);
            zAxisLen = zlinks.size();
            for(int k = 0; k < zAxisLen; k++) {
                GNLLinkObject z = zlinks.get(k);
                
                GNLLinkObjectListImpl list = new GNLLinkObjectListImpl();
                list.add(z);
                
                DynamicHeader header = new DynamicHeader(list, TLAxisType.Z);
                
                EditableZAxisHeaderImpl headerImpl = new EditableZAxisHeaderImpl(z, null, getOption(), header, this, getTLTable(), tableInfo, information);
                
                // The first resolve is a normal one, without empty-cell generation.
                TableCellList cells = header.resolveHeader(headerImpl, false, false, (TableHeader)null, (ZAxisHeaderList)null);
                
                // Headers without aspect nodes keep the cells from the first resolve unchanged.
                if( header.hasAspectNodes() ) {
                    // Cells are re-resolved in empty mode only when the result is null, or when it
                    // is empty while empty-cell generation is on. The re-resolve receives the Z
                    // headers built so far.
                    if( cells != null && (cells.size() != 0 || !getOption().isGeneratingEmptyValueCells()) ) {
                        if( cells != null && cells.size() != 0 ) {
                            if( !getOption().isGeneratingEmptyValueCells() ) {
                                boolean isEmptycell = true;
                                for(int j = 0, j_max = cells.size(); j < j_max; j++) {
                                    HeaderCellImpl cell = (HeaderCellImpl)cells.get(j);
                                    if( !cell.isEmptyCell() ) {
                                        isEmptycell = false;
                                        break;
                                    }
                                }
                                // With generation off, a non-empty result made up only of empty
                                // cells is replaced by an empty list.
                                if( isEmptycell ) {
                                    cells = new TableCellListImpl();
                                }
                            }
                        }
                    } else
                        cells = header.resolveHeader(headerImpl, false, true, (TableHeader)null, zlist);
                }
                // May receive null when the header has no aspect nodes and resolution returned
                // null.
                headerImpl.setRootCellsAndUpdate(cells);
                headerImpl.setHasAspectNode(header.hasAspectNodes());
                zlist.add(headerImpl);
            }
            // Z headers are built only when not updating. An update keeps the existing Z headers,
            // so value cells and later resolves still refer to them.
            setZHeaderList(zlist);
        }

        // Create the dynamic headers of the X and Y axes.
        DynamicHeader dxHeader = new DynamicHeader(table.getBreakdowns(TLAxisType.X), TLAxisType.X);
        setDynamicColumnHeader(dxHeader);

        DynamicHeader dyHeader = new DynamicHeader(table.getBreakdowns(TLAxisType.Y), TLAxisType.Y);
        setDynamicRowHeader(dyHeader);

        Set<?> xAspectNodes = dxHeader.getAllAspectNodes();
        Set<?> yAspectNodes = dyHeader.getAllAspectNodes();

        boolean updateColumn = false;
        List columnAddCells = null;
        // On update, an axis is rebuilt only if it has aspect nodes. Otherwise its existing header
        // and ordinate stay in place.
        if( !isUpdate || (isUpdate && xAspectNodes != null && xAspectNodes.size() > 0) ) {
            updateColumn = true;
            TableHeader header = getColumnHeader();
            // Cells added by the user are captured before the header is replaced, then replayed
            // onto the new header after normalize.
            if( header != null && (header instanceof EditableTableHeader) && isUpdate )
                columnAddCells = ((EditableTableHeaderImpl)header).getAddCellsInformationList();
        }

        boolean updateRow = false;
        List rowAddCells = null;
        if( !isUpdate || (isUpdate && yAspectNodes != null && yAspectNodes.size() > 0) ) {
            updateRow = true;
            TableHeader header = getRowHeader();
            if( header != null && (header instanceof EditableTableHeader) && isUpdate )
                rowAddCells = ((EditableTableHeaderImpl)header).getAddCellsInformationList();
        }

        // X/Y共にBreakdown Nodeを持つ場合
        if( hasBreakdownNode(dxHeader) && hasBreakdownNode(dyHeader) ) {
        	// Y軸にAspect Node、X軸にNodeがない場合
            if( xAspectNodes.size() == 0 && yAspectNodes.size() > 0 ) {

                // When only Y has aspect nodes, the column header is built first and passed as
                // parent, so the row resolution sees the finished columns.
                if( updateColumn )
                    createTableHeader(HeaderType.COLUMN, dxHeader, (TableHeader)null);
                if( updateRow )
                    createTableHeader(HeaderType.ROW, dyHeader, getColumnHeader());

            } else if (yAspectNodes.size() == 0 && xAspectNodes.size() > 0) {
            	// X軸にAspect Node、Y軸にNodeがない場合
                if( updateRow )
                    createTableHeader(HeaderType.ROW, dyHeader, (TableHeader)null);
                // The mirror case: the row header is built first and becomes the parent of the
                // column header.
                if( updateColumn )
                    createTableHeader(HeaderType.COLUMN, dxHeader, getRowHeader());
            } else {
                // With aspect nodes on both axes or on neither, each axis is resolved without a
                // parent.
                if( updateColumn )
                    createTableHeader(HeaderType.COLUMN, dxHeader, (TableHeader)null);
                if( updateRow )
                    createTableHeader(HeaderType.ROW, dyHeader, (TableHeader)null);
            }
        } else if( hasBreakdownNode(dxHeader) ) { 
        	// X軸にBreakdown Nodeを持つ場合
            TableHeader header = createTableHeader(HeaderType.COLUMN, dxHeader, (TableHeader)null);
            // Only X has breakdowns. The row header is sized by the largest element count among
            // the column cells; for example, column cells resolving to 3, 5 and 2 elements give a
            // row header of length 5.
            TableCellList ordinate = header.getOrdinate();
            int maxLen = getMaxElementCount(ordinate);

            // This factory does not register the header, so it is set explicitly below. The
            // three-argument variant registers itself.
            header = createTableHeader(HeaderType.ROW, dyHeader, maxLen, 0);
            ordinate = header.getOrdinate();

            setRowHeader(header);
            setRowOrdinateList(ordinate);
        } else if( hasBreakdownNode(dyHeader) ) {
        	// Y軸にBreakdown Nodeを持つ場合
            TableHeader header = createTableHeader(HeaderType.ROW, dyHeader, (TableHeader)null);
            TableCellList ordinate = header.getOrdinate();
            int maxLen = getMaxElementCount(ordinate);

            // The mirror case: only Y has breakdowns, so the column header is sized by the largest
            // element count among the row cells.
            header = createTableHeader(HeaderType.COLUMN, dxHeader, maxLen, 0);
            ordinate = header.getOrdinate();

            setColHeader(header);
            setColOrdinateList(ordinate);
        } else {
            // Neither axis has breakdowns, so both headers are created with length 0.
            TableHeader header = createTableHeader(HeaderType.COLUMN, dxHeader, 0, 0);
            TableHeader yHeader = createTableHeader(HeaderType.ROW, dyHeader, 0, 0);

            setColHeader(header);
            setRowHeader(yHeader);

            setColOrdinateList(header.getOrdinate());
            setRowOrdinateList(yHeader.getOrdinate());
        }

        // Always true when not updating. On update, normalize, replay and labels run only if some
        // axis was rebuilt.
        if( updateColumn || updateRow ) {
            // The option must be a TableOptionImpl, or this cast fails.
            normalize((TableOptionImpl)getOption());

            if( isUpdate ) {
                // Replay happens after normalize, so user-added cells are not pruned by it.
                if( columnAddCells != null && columnAddCells.size() != 0 ) {
                    if( getColumnHeader() instanceof EditableTableHeader ) {
                        EditableTableHeader header = (EditableTableHeader)getColumnHeader();
                        for(int i = 0, i_max = columnAddCells.size(); i < i_max; i++) {
                            AspectInformation[] aspect = (AspectInformation[])columnAddCells.get(i);
                            header.addCells(aspect);
                        }
                    }
                }
                if( rowAddCells != null && rowAddCells.size() != 0 ) {
                    if( getRowHeader() instanceof EditableTableHeader ) {
                        EditableTableHeader header = (EditableTableHeader)getRowHeader();
                        for(int i = 0, i_max = rowAddCells.size(); i < i_max; i++) {
                            AspectInformation[] aspect = (AspectInformation[])rowAddCells.get(i);
                            header.addCells(aspect);
                        }
                    }
                }
            }
            // Labels are applied last, so they cover the cells left after normalize and the
            // replays.
            setAspectNodeLabel();
        }
    }

    /**
     * Set label for aspect node.
     */
    protected void setAspectNodeLabel() {
        if( colHeader != null )
            ((TableHeaderImpl)colHeader).setAspectNodeLabel();
        if( rowHeader != null )
            ((TableHeaderImpl)rowHeader).setAspectNodeLabel();
    
        if( zHeaderList != null && zHeaderList.size() > 0 ) {
            for(int i = 0, i_max = zHeaderList.size(); i < i_max; i++)
                ((ZAxisHeaderImpl)zHeaderList.get(i)).setAspectNodeLabel();
        }
    }

    /**
     * Get the maximum number of Elements.
     * @param list The TableCellList.
     * @return int The maximum number of Elements.
     */
    protected int getMaxElementCount(TableCellList list) {
        // Returns 0 for an empty list or when no cell resolves any elements.
        int tmp = 0;

        // Iterate over the children and find the maximum number of elements.
        for( int j = 0, count = list.size(); j < count; j++ ) {
            HeaderCellImpl cell = (HeaderCellImpl)list.get(j);
            UserElement[] elems = null;
            // Aspect-node cells carry their own elements. Other cells are resolved against the
            // instance.
            if( cell.getAxis() instanceof TLAspectNode ) {
                elems = cell.getUserElems();
            } else {
                ResolvedElemsInfo ret = RNTableUtils.getInstanceElements(cell, this.table, this.tableInformation, this.information);
                if(ret != null)
                    elems = ret.getElems();
            }
            if( elems != null && elems.length != 0 ) {
                if( elems.length > tmp )
                    tmp = elems.length;
            }
        }
        return tmp;
    }

    /**
     * Returns whether the header has breakdown nodes or not.
     * @param header The DynamicHeader.
     * @return boolean true if the header has breakdown nodes, false otherwise.
     */
    @SuppressWarnings("rawtypes")
    protected boolean hasBreakdownNode(DynamicHeader header) {
        // A null breakdown list counts as no breakdown nodes.
        List dxLinks = header.getDynamicBreakdowns();
        if( dxLinks != null && dxLinks.size() > 0 )
            return true;
        return false;
    }

    /**
     * Gets the TLTable.
     * {@inheritDoc}
     */
    public TLTable getTLTable() {
        return this.table;
    }

    /**
     * Set the column header.
     * @param colHeader The column Header.
     */
    protected void setColHeader(TableHeader colHeader) {
        this.colHeader = colHeader;
    }

    /**
     * Append a new row in the table header.
     * @param type One of the HeaderType.
     * @param header The breakdown node.
     * @param parent The parent TableHeader.
     * @return TableHeader The new TableHeader.
     */
    private TableHeader createTableHeader(HeaderType type, DynamicHeader header, TableHeader parent) {
        TableHeader model = createTableHeader((TableCellList)null, type, header);

        // The first resolve is a normal one. The empty-mode re-resolve below runs only if it gave
        // nothing.
        TableCellList cells = header.resolveHeader(model, false, false, parent, getZAxisHeaders());
        // Null or empty cells are kept as they are unless empty-cell generation is on and the
        // header has aspect nodes.
        if( (cells == null || cells.size() == 0) ) {
            if( getOption().isGeneratingEmptyValueCells() ) {
                if( header.hasAspectNodes() )
                    cells = header.resolveHeader(model, false, true, parent, getZAxisHeaders());
            }
        }

        if( model instanceof EditableTableHeaderImpl )
            ((EditableTableHeaderImpl)model).setHasAspectNode(header.hasAspectNodes());
        ((TableHeaderImpl)model).setRootCellsAndUpdate(cells);

        TableCellList ordinate = model.getOrdinate();
        // This variant registers the header and its ordinate for COLUMN or ROW. Any other type is
        // returned but stored nowhere.
        if( HeaderType.COLUMN.equals(type) ) {
            setColHeader(model);
            setColOrdinateList(ordinate);
        } else if( HeaderType.ROW.equals(type) ) {
            setRowHeader(model);
            setRowOrdinateList(ordinate);
        }
        return model;
    }

    /**
     * Create the TableHeader.
     * @param list The cell list.
     * @param headerType One of the HeaderType.
     * @param header The DynamicHeader.
     * @return TableHeader The new TableHeader.
     */
    protected TableHeader createTableHeader(TableCellList list, HeaderType headerType, DynamicHeader header) {
        return new TableHeaderImpl(list, getOption(), header, headerType, this, getTLTable(), getTableInformation(), getInformation());
    }

    /**
     * Create the TableHeader.
     * @param headerType One of the HeaderType.
     * @param header The DynamicHeader.
     * @param maxLength The max length of the Header.
     * @param breakDownOrdinal The const of breakDownOrdinal.
     * @return TableHeader The new TableHeader.
     */
    protected TableHeader createTableHeader(HeaderType headerType, DynamicHeader header, int maxLength, int breakDownOrdinal) {
        return new TableHeaderImpl(getOption(), headerType, header, this, getTLTable(), maxLength, breakDownOrdinal, getTableInformation(), getInformation());
    }

    /**
     * Set the row header.
     * @param rowHeader The TableHeader of the row.
     */
    protected void setRowHeader(TableHeader rowHeader) {
        this.rowHeader = rowHeader;
    }

    /**
     * Set the Z axis header.
     * @param headers A list of ZAxisHeader.
     */
    protected void setZHeaderList(ZAxisHeaderListImpl headers) {
        this.zHeaderList = headers;
    }

    /**
     * Set the column ordinate list.
     * {@inheritDoc}
     */
    public void setColOrdinateList(TableCellList colOrdinate) {
        this.colOrdinate = colOrdinate;
    }

    /**
     * Set the row ordinate list.
     * {@inheritDoc}
     */
    public void setRowOrdinateList(TableCellList rowOrdinate) {
        this.rowOrdinate = rowOrdinate;
    }

    /**
     * Gets the Layout Model Information.
     * @return LayoutModelInformation The Layout Model Information.
     */
    public LayoutModelInformation getInformation() {
        return this.information;
    }

    /**
     * Gets the Layout Model Table Information.
     * @return tableInformation The Layout Model Table Information.
     */
    public LayoutModelTableInformation getTableInformation() {
        return this.tableInformation;
    }

    /**
     * Gets the column ordinate list.
     * @return colOrdinate A list of cells in the column header.
     */
    protected TableCellList getColOrdinate() {
        return colOrdinate;
    }

    /**
     * Gets the row ordinate list.
     * @return rowOrdinate A list of cells in the row header.
     */
    protected TableCellList getRowOrdinate() {
        return rowOrdinate;
    }

    /**
     * The header of the column in the table.
     * {@inheritDoc}
     */
    public TableHeader getColumnHeader() {
        return colHeader;
    }

    /**
     * Get a value cell.
     * {@inheritDoc}
     */
    public synchronized ValueCell getValueCell(int row, int column) {
        // Negative or out-of-range coordinates return null rather than throwing.
        if( row < 0 || column < 0 )
            return null;

        if( getColumnHeader().getColumnCount() <= column || getRowHeader().getRowCount() <= row )
            return null;

        // Cells are cached in tableInformation and created once per coordinate. The method is
        // synchronized, so another thread calling on this table cannot interleave the lookup and
        // the store.
        ValueCell o = tableInformation.getValueCell(row, column);
        if( o == null ) {
            o = createValueCell(row, column);
            tableInformation.setValueCell(row, column, o, this);
            return o;
        } else
            return o;
    }

    /**
     * Create a value cell.
     * @param row The row number of the table.
     * @param column The column number of the table.
     * @return ValueCell The ValueCell.
     */
    protected ValueCell createValueCell(int row, int column) {
        // The header cell from an axis without breakdown nodes is passed as null. When neither
        // axis has breakdowns, only the row cell is looked up.
        boolean isColumnB = ((TableHeaderImpl)colHeader).hasBreakdownNodes();
        boolean isRowB = ((TableHeaderImpl)rowHeader).hasBreakdownNodes();

        HeaderCell colC = null;
        HeaderCell rowC = null;
        if( isColumnB && isRowB ) {
            colC = (HeaderCell)colOrdinate.get(column);
            rowC = (HeaderCell)rowOrdinate.get(row);
        } else {
            if( !isColumnB )
                rowC = (HeaderCell)rowOrdinate.get(row);
            else if( !isRowB )
                colC = (HeaderCell)colOrdinate.get(column);
        }
        return createValueCell(row, column, rowC, colC);
    }

    /**
     * Creates a value cell with row, column and 2 header cells.
     * @param row The row number of the table.
     * @param column The column number of the table.
     * @param rowHeaderCell The header cell on the row axis. If not found, then use the root node.
     * @param colHeaderCell The header cell on the column axis. If not found, then use the root node.
     * @return ValueCell The ValueCell.
     */
    protected ValueCell createValueCell(int row, int column, HeaderCell rowHeaderCell, HeaderCell colHeaderCell) {
        // ValueCellImpl takes the column before the row, with a span of 1 by 1.
        return new ValueCellImpl(column, row, 1, 1, colHeaderCell, rowHeaderCell, zHeaderList, table, this, information);
    }

    /**
     * Gets all label information.
     * @return TableLabelInformationList All label information.
     */
    public TableLabelInformationList getLabelInformations() {
        return RNTableUtils.getAllLabelInfo(table);
    }

    /**
     * Gets the TableOption.
     * {@inheritDoc}
     */
    public TableOption getOption() {
        return this.option;
    }

    /**
     * Gets the row Header.
     * {@inheritDoc}
     */
    public TableHeader getRowHeader() {
        return rowHeader;
    }

    /**
     * Gets the table filters.
     * {@inheritDoc}
     */
    public GNLLinkObjectList getTableFilters() {
        return table.getFilters();
    }

    /**
     * Gets a list of Z axis headers.
     * {@inheritDoc}
     */
    public ZAxisHeaderList getZAxisHeaders() {
        // Never returns null: an empty list is created on first use.
        if( zHeaderList == null )
            zHeaderList = (ZAxisHeaderListImpl)createZAxisHeaders();
        return zHeaderList;
    }

    /**
     * Create Z AxisHeaders.
     * @return ZAxisHeaderList The list of Z AxisHeaders.
     */
    protected ZAxisHeaderList createZAxisHeaders() {
        return new ZAxisHeaderListImpl();
    }

    /**
     * Update the Table with the TableUpdateInformation.
     * {@inheritDoc}
     */
    public void update() {
        // The shared information is updated before this table is rebuilt from it.
        information.update();
        updateWithoutInformation();
    }

    /**
     * Update the Table.
     */
    public void updateWithoutInformation() {
        ((TableLinkbaseLayoutModelBuilderImpl)information.getTableBuilder()).setParameterInfo(option);

        // The parameter list for this table is advanced by setNextUsedTableParameters, starting
        // from index 0, once for each step counted by getParamIndex().
        List ret = information.getXPathParamInfoList().getTableParameterInfoList(table);

        int count = tableInformation.getParamIndex();
        for(int j = 0; j < count; j++)
            RNTableUtils.setNextUsedTableParameters(ret, 0);

        tableInformation.update(information);

        updateTable(tableInformation, information);
    }

    /**
     * Update the row and column headers.
     * {@inheritDoc}
     */
    public void updateRowColumnHeader() {
        // Cached value cells refer to the old header cells, so the cache is cleared before the
        // rebuild. The Z headers are kept because this passes isUpdate true.
        tableInformation.clearValueCellCache();
        createHeader(true, this.tableInformation, this.information);
    }

    /**
     * Update the model with the LayoutModelTableInformation and LayoutModelInformation.
     * {@inheritDoc}
     */
    public void updateTable(LayoutModelTableInformation tableInformation, LayoutModelInformation information) {
        this.tableInformation = tableInformation;
        this.information = information;

        createDimensionalClassification();
        createDimensionalClassificationMap();

        createHeader(tableInformation, information);

        // The map is built again after the headers and replaces the earlier one; it is not merged.
        createDimensionalClassificationMap();
    }

    /**
     * Gets the row count.
     * {@inheritDoc}
     */
    public int getRowCount() {
        return rowHeader.length();
    }

    /**
     * Gets the column count.
     * {@inheritDoc}
     */
    public int getColumnCount() {
        return colHeader.length();
    }

    /**
     * Get label of this table.
     * {@inheritDoc}
     */
    public String getTableLabel(TableLabelInformation labelInfo) {
        // A null request falls back to a generic label. A missing label gives "" rather than null.
        if( labelInfo == null ) {
            labelInfo = new TableLabelInformationImpl(null, null, null, null, LabelType.GENERIC_LABEL);
            LabelInfo label  = RNTableUtils.getLabel(table, labelInfo, null, null, null, table, option, tableInformation, information);
            if( label == null )
                return "";
            return label.getLabel();
        }

        LabelInfo label  = RNTableUtils.getLabel(table, labelInfo, null, null, null, table, option, tableInformation, information);
        if( label == null )
            return "";
        return label.getLabel();
    }

    /**
     * Get the header cell for the fact (= AspectInformation).
     * {@inheritDoc}
     */
    public HeaderCell getHeaderCell(AspectInformation aspectInformation) {
        // Null input throws. Aspect information that is not an AbstractAspect has no header cell
        // and gives null.
        if( aspectInformation == null )
            throw new NullPointerException();

        if( aspectInformation instanceof AbstractAspect )
            return ((AbstractAspect)aspectInformation).getHeaderCell();
        return null;
    }

    /**
     * Get the header cell that the AspectInformation belongs to.
     * {@inheritDoc}
     */
    public TableHeader getTableHeader(AspectInformation aspectInformation) {
        if( aspectInformation == null )
            throw new NullPointerException();

        if( aspectInformation instanceof AbstractAspect ) {
            AbstractAspect info = (AbstractAspect)aspectInformation;
            HeaderType type = info.getHeaderType();
            // A type other than COLUMN or ROW means a Z header. The first Z header containing the
            // cell wins.
            if( type == null )
                return null;

            if( type.equals(HeaderType.COLUMN) ) {
                return colHeader;
            } else if( type.equals(HeaderType.ROW) ) {
                return rowHeader;
            } else {
                HeaderCell cell = info.getHeaderCell();

                // Search the Z Axis headers.
                for(int i = 0, size = zHeaderList.size(); i < size; i++) {
                    TableHeader header = zHeaderList.get(i);
                    if( header.contains(cell) )
                        return header;
                }
            }
        }
        return null;
    }

    /**
     * Get all table identifications set in this table.
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public String[] getTableIdentifiers() {
        List tmp = tableInformation.getAllExprResultString();
        // Never returns null; without identifiers, an empty array is returned.
        if( tmp != null )
            return (String[])tmp.toArray(new String[0]);
        return new String[0];
    }

    /**
     * Get the value cell where the element is used.
     * 要素がFactの場合、そのFactを値とするセルのリストを返す。
     * {@inheritDoc}
     */
    public TableCellList getValueCells(UserElement element) {
        if( element == null )
            throw new NullPointerException();

        TableCellListImpl cellList = new TableCellListImpl();

        // Whether the element belongs to this instance or not.
        Instance ins = information.getDimIns().getInstance();
        // An element from another instance is reported through the error handler and gives an
        // empty list. Otherwise every cell is visited, which creates and caches all rows × columns
        // value cells.
        if( element.getOwnerInstance() != ins ) {
            TableExceptionUtils.createErrorDifferentOwnerInstance(ins, element, information.getErrorHandler(), getTLTable(), information);
        } else {
            // 要素がFactの場合、そのFactを値とするセルのリストを返す。
            for(int r = 0, r_count = getRowCount(); r < r_count; r++) {
                for(int c = 0, c_count = getColumnCount(); c < c_count; c++) {
                    ValueCellImpl vc = (ValueCellImpl)getValueCell(r, c);
                    if( vc.hasElement(element) )
                        cellList.add(vc);
                }
            }
        }
        return cellList;
    }

    /**
     * Update ordinate.
     * @param type HeaderType.
     */
    public void updateOrdinate(HeaderType type) {
        if( HeaderType.COLUMN.equals(type) )
            setColOrdinateList(getColumnHeader().getOrdinate());
        else if( HeaderType.ROW.equals(type) )
            setRowOrdinateList(getRowHeader().getOrdinate());
    }

    /**
     * Normalize model.
     * @param option TableOption.
     */
    protected void normalize(TableOptionImpl option) {
        // Only the row and column headers are pruned here; the Z headers are left as they are.
        if( table == null )
            return;

        TableHeaderImpl colHead = (TableHeaderImpl)getColumnHeader();
        TableHeaderImpl rowHead = (TableHeaderImpl)getRowHeader();

        boolean optimizeColumn = false;
        boolean optimizeRow = false;

        // get aspect nodes.
        Set<?> xAspectNodesSet = colHead.getAllAspectNodes();
        Set<?> yAspectNodesSet = rowHead.getAllAspectNodes();

        // オプションを当てる
        int xAspectLen = 0;
        int yAspectLen = 0;
        // An axis is optimized only when it has aspect nodes. With a null option, neither axis is.
        if( option != null ) {
            if( xAspectNodesSet != null && xAspectNodesSet.size() > 0 )
                xAspectLen = 0x0001;
            if( yAspectNodesSet != null && yAspectNodesSet.size() > 0 )
                yAspectLen = 0x0001;

            optimizeColumn = ((xAspectLen & 0x001) != 0);
            optimizeRow = ((yAspectLen & 0x001) != 0);
        }

        if( optimizeColumn || optimizeRow ) {
			// Matrix indexed [row][column]; 1 means the cell has a non-empty value. Filling it
			// calls getValueCell for every cell, which fills the cache.
			int[][] value = new int[getRowCount()][getColumnCount()];
			// セルの値が存在するか保持する配列
			// 1のとき値が存在する
			int none = 1;

			// Reset the matrix to 0 before the value scan.
			for(int j = 0, j_count = value.length; j < j_count; j++) {
				for(int i = 0, i_count = value[j].length; i < i_count; i++)
					value[j][i] = 0;
			}

			// 値が存在するか調べる
			for(int j = 0, j_count = value.length; j < j_count; j++) {
				for(int i = 0, i_count = value[j].length; i < i_count; i++) {
					// none stays 1 only if no cell in the whole table has a value.
					ValueCellImpl vc = (ValueCellImpl)getValueCell(j, i);
					if( vc != null ) {
						String tmp = vc.getValue();
						if( tmp != null && tmp.length() != 0 ) {
							value[j][i] = 1;
							none = 0;
						}
					}
				}
			}

            if( optimizeRow ) {
                // A table with zero rows leaves both headers as they are.
                if( value.length != 0 ) {

                    // With no value anywhere and empty-cell generation off, the aspect axis loses
                    // all of its cells.
                    if( none == 1 && (!option.isGeneratingEmptyValueCells( )) ) {
                        // 一つもfactが登場しない場合
                        rowHead.setRootCells(new TableCellListImpl());
                        rowHead.update();
                    } else {
                        // Pruning of individual cells also needs isOptimizeRow; the column side
                        // needs isOptimizeColumn.
                        if( option.isOptimizeRow()) {
                            List cells = new ArrayList();
                            getNormalizedTargetRowCells(rowHead.getRootCells(), value, cells);

                            normalize(rowHead, colHead, cells, option);
                            rowHead.update();
                        }
                    }
                    // The ordinate is refreshed because the header cells may have changed.
                    setRowOrdinateList(rowHead.getOrdinate());
                }
            }

            // The column pass uses the same matrix as the row pass, taken before any row pruning.
            if( optimizeColumn ) {
                if( value.length != 0 ) {
                    if( none == 1 && (!option.isGeneratingEmptyValueCells( )) ) {
                        // 一つもfactが登場しない場合
                        colHead.setRootCells(new TableCellListImpl());
                        colHead.update();
                    } else {
                        if( option.isOptimizeColumn() ) {
                            List cells = new ArrayList();
                            getNormalizedTargetColumnCells(colHead.getRootCells(), value, cells);

                            normalize(colHead, rowHead, cells, option);
                            colHead.update();
                        }
                    }
                    setColOrdinateList(colHead.getOrdinate());
                }
            }
        }
    }

    /**
     * Given the HeaderCells and the values of the HeaderCell, get the normalized target. 
     * 引数のHeaderCellsとそのValue値から正規化対象となる normalizedTargetHeaderCells を取得する
     * @param cells HeaderCells.
     * @param value The values of the HeaderCell.
     * @param cellList The normalized target HeaderCells.
     */
    private void getNormalizedTargetColumnCells(TableCellList cells, int[][] value, List<HeaderCell> cellList) {
        // A selected cell is not descended into. Cells that are not selected, including all
        // non-aspect cells, are searched through their children.
        for(int i = 0, i_max = cells.size(); i < i_max; i++) {
            HeaderCell cell = (HeaderCell)cells.get(i);

            boolean has = false;
            if( NodeType.ASPECT_NODE.equals(cell.getNodeType())) {
                has = true;

                // Keep only aspect cells whose columns hold no value at all.
                int x = cell.getColumn();
                // An aspect cell is selected only if every column in its span is 0 in every row.
                // For example, a cell at column 2 with span 2 checks columns 2 and 3.
                for(int j = x, width = x + cell.getColumnSpan(); j < width; j++ ) {
                    for(int k = 0, k_max = value.length; k < k_max; k++) {
                        if( value[k][j] != 0 ) {
                            has = false;
                            break;
                        }
                    }
                    if( !has )
                        break;
                }
            }
            // 正規化対象
            if( has )
                cellList.add(cell);
            else
                getNormalizedTargetColumnCells(cell.getChildren(), value, cellList);
        }
    }

    /**
     * Given the HeaderCells and the values of the HeaderCell, get the normalized target. 
     * 引数のHeaderCellsとそのValue値から正規化対象となる normalizedTargetHeaderCells を取得する
     * @param cells HeaderCells.
     * @param value The values of the HeaderCell.
     * @param cellList The normalized target HeaderCells.
     */
    private void getNormalizedTargetRowCells(TableCellList cells, int[][] value, List<HeaderCell> cellList) {
        for(int i = 0, i_max = cells.size(); i < i_max; i++) {
            HeaderCell cell = (HeaderCell)cells.get(i);

            boolean has = false;
            if( NodeType.ASPECT_NODE.equals(cell.getNodeType()) ) {
                has = true;

                // Keep only aspect cells whose rows hold no value at all.
                int y = cell.getRow();
 
                // The row variant: every row in the span must be 0 across all columns.
                for(int j = y, height = y + cell.getRowSpan(); j < height; j++) {
                    for(int k = 0, k_max = value[y].length; k < k_max; k++) {
                        if( value[j][k] != 0 ) {
                            has = false;
                            break;
                        }
                    }

                    if( !has )
                        break;
                }
            }
            // 正規化対象
            if( has )
                cellList.add(cell);
            // 子を取得
            else
                getNormalizedTargetRowCells(cell.getChildren(), value, cellList);
        }
    }

    /**
     * Normalize model.
     * @param colHead The header to normalize.
     * @param rowHead The header of the other axis.
     * @param cellsList A list of normalized targer.
     * @param option TableOption.
     */
    private void normalize(TableHeaderImpl colHead, TableHeader rowHead, List<HeaderCell> cellsList, TableOption option) {
        // Removes each target cell. A placeholder takes its place only if no sibling from the same
        // axis remains.
        boolean isGeneratingEmpty = option.isGeneratingEmptyValueCells();

        for(int i = 0, i_max = cellsList.size(); i < i_max; i++) {
            HeaderCell cell = cellsList.get(i);

            TLDefinitionNode axis = ((HeaderCellImpl)cell).getAxis();

            // find N ... Tn.
            HeaderCell parent = cell.getParent();
            HeaderCellImpl next = null;

            // next is the first sibling following a cell of this axis that belongs to another
            // axis. It is found before the target cell is removed from the root cells.
            if( parent != null ) {
                TableCellList children = parent.getChildren();
                int count = children.size() - 1;
                for(int j = 0; j < count; j++) {
                    HeaderCellImpl p1 = (HeaderCellImpl)children.get(j);
                    HeaderCellImpl p2 = (HeaderCellImpl)children.get(j + 1);

                    if( p1.getAxis() == axis ) {
                        if( p2.getAxis() != axis ) {
                            next = p2;
                            break;
                        }
                    }
                }
            }

            // remove cell N.
            RNTableUtils.removeAspectNodeCell2((TableCellListImpl)colHead.getRootCells(), cell);

            UserElement[] elems = null;
            TableCellList cList = null;
            boolean isRootCell  = false;

            if( parent != null ) {
                cList = parent.getChildren();
            } else {
                cList = colHead.getRootCells();
                isRootCell = true;
            }

            // If a cell from the same axis is still present among the siblings, nothing is
            // recreated.
            boolean isEnableCell = true;
            for(int j = 0, j_max = cList.size(); j < j_max; j++) {
                HeaderCell c = (HeaderCell)cList.get(j);
                if( axis == ((HeaderCellImpl)c).getAxis() ) {
                    isEnableCell = false;
                    break;
                }
            }

            if( isEnableCell ) {
                // A root cell is recreated only when empty-cell generation is on. A nested cell is
                // recreated only while the header still has root cells.
                if( (isGeneratingEmpty && isRootCell) || (!isRootCell && colHead.getRootCells().size() > 0) ) {
                    if( parent != null ) {
                        // N as EmptyCellを作成、子として保持
                        TableCellList newCell = ((HeaderCellImpl)cell).recreateCellsAsEmptyCell(zHeaderList);

                        // The recreated cells are moved in front of next, so they sit where the
                        // removed run of this axis ended. Without next, they stay where they were
                        // placed.
                        if( next != null ) {
                            // N as EmptyCellをNext入れ替え
                            TableCellListImpl tmp = (TableCellListImpl)parent.getChildren();
                            for(int k = 0, k_max = newCell.size(); k < k_max; k++) {
                                HeaderCell hc = (HeaderCell)newCell.get(k);
                                tmp.remove(hc);
                                tmp.insert(hc, next);
                            }
                        }
                    } else {
                        // Emptyを作成、N.parentNode(RootAspectNode) = Emptyノードを再作成
                        TableCellList list = colHead.getDynamicHeader().resolveHeader(colHead, false, true, rowHead, getZAxisHeaders());
                        // For a root cell, the whole root is re-resolved in empty mode, with the
                        // other axis passed as parent.
                        colHead.setRootCells((TableCellListImpl)list);
                    }
                }
            }
        }
    }

    /**
     * Gets information about the table elements.
     * {@inheritDoc}
     */
    public UserElement[] getTableElems() {
        return tableInformation.getTableElems();
    }

    /**
     * Add information about the table elements.
     * {@inheritDoc}
     */
    public void addTableElems(UserElement elem) {
        // The aspect bitset map and the table element list are updated together, so they stay in
        // step; removal does the same.
        information.addFactAspectBitSetMap(elem);
        tableInformation.addTableElems(elem);
    }

    /**
     * Remove information about the table elements.
     * {@inheritDoc}
     */
    public void removeTableElems(UserElement elem) {
        information.removeFactAspectBitSetMap(elem);
        tableInformation.removeTableElems(elem);
    }

    /**
     * Create a dimension classification map.
     * {@inheritDoc}
     */
    public void createDimensionalClassificationMap() {
        // 0. Get Axes
        List dims = new ArrayList();
        Map aspectMap = tableInformation.getAspectMap();
        Iterator ite = aspectMap.entrySet().iterator();
        while( ite.hasNext() ) {
            Map.Entry entry = (Map.Entry)ite.next();
            List list = (List)entry.getValue();

            // Only the first AspectInformation of an entry decides which dimension declaration is
            // taken. Entries with an empty list contribute nothing.
            if( list.size() > 0 ) {
                AspectInformation[] infos = (AspectInformation[])list.toArray(new AspectInformation[0]);
                AspectInformation info    = infos[0];
                if( info.getType().equals(AspectType.EXPLICIT_DIMENSION) )
                    dims.add(((AspectExplicitDimension)info).getExplicitDimensionItemDecl());
                else if( info.getType().equals(AspectType.TYPED_DIMENSION) )
                    dims.add(((AspectTypedDimension)info).getTypedDimensionItemDecl());
            }
        }

        // Dimension declarations from the shared information, scanned in their own order and
        // stopped once as many matches as dims have been found.
        List dimsDeclList = information.getDimsDeclList();

        List newList = new ArrayList();
        for(int i = 0, i_max = dimsDeclList.size(); i < i_max; i++) {
            ElementDecl decl = (ElementDecl)dimsDeclList.get(i);
            if( dims.contains(decl) ) {
                newList.add(decl);
                if( newList.size() == dims.size() )
                    break;
            }
        }

        // Reset to an empty map first, so a table with no dimensions ends with an empty, non-null
        // map. The lazy getters then do not rebuild it on every call.
        this.resultGroupedElems = new HashMap();
        // The dimension order is the order in which getAspectMap iterates its entries. The add and
        // remove methods walk the tree by this list, so it must match the order used to build
        // resultGroupedElems.
        this.dimOrderList = dims;

        if( dims != null && dims.size() > 0 ) {
            // Builds a tree with one map level per entry of dims, in dims order. Each level is
            // keyed by the interned aspect key of that dimension's value, and the last level maps
            // to the UserElement[] sharing every value on the path. For example, dims [A, B] with
            // two facts (A=a1, B=b1) and one fact (A=a1, B=b2) give {a1 -> {b1 -> [f1, f2], b2 ->
            // [f3]}}.
            Map tmp = createDimensionalClassificationMap(tableInformation.getTableElems(), (ElementDecl)dims.get(0), dims, 0, dimOrderList);
            this.resultGroupedElems = tmp;
        }
    }

    /**
     * Add new one.
     * {@inheritDoc}
     */
    public void addFactToDimensionalClassificationMap(UserElement elem, AspectInformationList list) {
        // The tree is built lazily, so adds and removes work before any explicit build.
        if( this.dimOrderList == null || this.resultGroupedElems == null )
            createDimensionalClassificationMap();

        // 0. Initialize Inner-Tree
        List infos       = getDimOrderList();
        int infoSize     = infos.size();
        Map infoTree     = getResultGroupedElems();
        Map infoMap      = null;

        // With no dimensions, the fact only joins the table elements and no tree is touched. If
        // the ordered aspect information does not supply one entry per dimension, the method
        // returns before changing anything.
        if( infoSize == 0 ) {
            addTableElems(elem);
            return;
        }

        // 1. get New Fact Info
        AspectInformation[] factInfos = RNTableUtils.getOrderedDimensionAspectInformation(list, infos);

        // データ補遺不正のとき
        if( factInfos.length != infoSize)
            return ;

        // 2. Add Fact data
        for(int j = 0; j < factInfos.length; j++) {
            AspectInformation aInfo = factInfos[j];
            ElementDecl currentDim  = (ElementDecl)infos.get(j);

            // Keys go through information.intern the same way as in
            // createDimensionalClassificationMap, so lookups here hit the keys built there.
            String key = information.intern(RNTableUtils.resolveAspectMapKey(aInfo, currentDim, tableInformation, information));
            Object value = null;

            // get value from factmap key
            if( j == 0 )
                value = infoTree.get(key);
            else
                value = infoMap.get(key);

            // 値なし - (bodyのみ && 途中のdimension)-> 穴埋めkey
            if( value == null ) {
                UserElement[] elems = new UserElement[1];
                elems[0] = elem;

                // On a miss below the last dimension, a subtree is built from this one element so
                // the walk can continue. At the last dimension the element alone becomes the leaf.
                if( j < factInfos.length - 1 )
                    value = createDimensionalClassificationMap(elems, (ElementDecl)infos.get(j + 1), infos, j + 1, infos);
                else
                    value = elems;

                if( j == 0 )
                    infoTree.put(key, value);
                else
                    infoMap.put(key, value);
            }

            // トップdimensionの場合、map格納
            if( value instanceof Map )
                infoMap = (Map)value;
            else {
                // set new fact
                UserElement[] elems = (UserElement[])value;
                List rest = new ArrayList();
                if( elems != null ) {
                    for(int k = 0, k_max = elems.length; k < k_max; k++)
                        rest.add(elems[k]);
                }

                // An element already in the leaf is not added twice, so repeated adds leave the
                // array unchanged.
                if( !rest.contains(elem) )
                    rest.add(elem);

                // Leaves are fixed-size arrays, so a new array replaces the old one under the same
                // key.
                if( j == 0 ) {
                    infoTree.remove(key);
                    infoTree.put(key, rest.toArray(new UserElement[0]));
                } else {
                    infoMap.remove(key);
                    infoMap.put(key, rest.toArray(new UserElement[0]));
                }
            }
        }
    }

    /**
     * Remove ones.
     * {@inheritDoc}
     */
    public void removeFactToDimensionalClassificationMap(UserElement elem, AspectInformationList list) {
        if( this.dimOrderList == null || this.resultGroupedElems == null )
            createDimensionalClassificationMap();

        // 0. Initialize Inner-Tree
        List infos       = getDimOrderList();
        int  infoSize    = infos.size();
        Map infoTree     = getResultGroupedElems();
        Map infoMap      = null;
        // Mirrors the add path: with no dimensions only the table element lists change, and a size
        // mismatch from the ordered aspect information returns without touching the tree.
        if( infoSize == 0 ) {
            removeTableElems(elem);
            return;
        }

        // 1. get New Fact Info
        AspectInformation[] factInfos = RNTableUtils.getOrderedDimensionAspectInformation(list, infos);

        // データ補遺不正のとき
        if( factInfos.length != infoSize)
            return ;

        // 2. Remove Fact data
        for(int j = 0; j < factInfos.length; j++) {
            AspectInformation aInfo = factInfos[j];
            ElementDecl currentDim = (ElementDecl)infos.get(j);

            String key = information.intern(RNTableUtils.resolveAspectMapKey(aInfo, currentDim, tableInformation, information));
            Object value = null;

            // get value from factmap key
            if( j == 0 )
                value = infoTree.get(key);
            else
                value = infoMap.get(key);

            // 値なし - (bodyのみ && 途中のdimension)-> 穴埋めkey
            if( value == null ) {
                UserElement[] elems = new UserElement[1];
                elems[0] = elem;

                if( j < factInfos.length - 1 )
                    value = createDimensionalClassificationMap(elems, currentDim, infos, j, infos);
                else
                    value = elems;

                // A key that was missing stays absent from the tree. The value built above is used
                // only to continue the walk.
                if( j == 0 )
                    infoTree.remove(key);
                else
                    infoMap.remove(key);
            }

            // トップdimensionの場合、map格納
            if( value instanceof Map ) {
                infoMap = (Map)value;
            } else {
                // set new fact
                UserElement[] elems = (UserElement[])value;
                List rest = new ArrayList();
                if( elems != null ) {
                    for(int k = 0, k_max = elems.length; k < k_max; k++)
                        rest.add(elems[k]);
                }
                // Only the first occurrence is removed. A leaf may end up as an empty array whose
                // key stays in the map.
                rest.remove(elem);

                if( j == 0 ) {
                    infoTree.remove(key);
                    infoTree.put(key, rest.toArray(new UserElement[0]));
                } else {
                    infoMap.remove(key);
                    infoMap.put(key, rest.toArray(new UserElement[0]));
                }
            }
        }
    }

    /**
     * Gets the result elements grouped by the dimension type.
     * @return Map The Map of the result elements grouped by the dimension type.
     */
    @SuppressWarnings("rawtypes")
    public Map getResultGroupedElems() {
        // Built on first access; afterwards the map is changed only by rebuilds and the add and
        // remove methods.
        if( resultGroupedElems == null )
            createDimensionalClassificationMap();

        return this.resultGroupedElems;
    }

    /**
     * Gets the dimension type List.
     * @return List The dimension type List.
     */
    public List<ElementDecl> getDimOrderList() {
        if( dimOrderList == null )
            createDimensionalClassificationMap();

        return this.dimOrderList;
    }

    /**
     * Create a dimension classification map.
     * @param elems A list of elements.
     * @param currentDim The ElementDecl of the current dimension.
     * @param dims The ElementDecl of target dimensions dims.
     * @param offset The offset position of the dimensions.
     * @param orderdDims The order list of the target dimensions.
     * @return Map A Map of a dimension classification.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Map createDimensionalClassificationMap(UserElement[] elems, ElementDecl currentDim, List<ElementDecl> dims, int offset, List<ElementDecl> orderdDims) {
        DimensionalInstance ins  = information.getDimIns();
        DimensionItemSet items  = ins.getDimensionalTaxonomy().getDimensionItemSet();
        DimensionItemList list   = items.getExplicitDimensionItems(currentDim);
        boolean isExplicit = (list != null && list.size() > 0 );// Explicit Dimension

        // An empty or null element array still yields one entry per level, keyed by the "no
        // member" key of each remaining dimension, down to an empty array at the last level. The
        // tree therefore always has one map level per dimension, even when no fact matches.
        if( elems == null || elems.length == 0 ) {
            // 引数のelemsがnullの場合に次の処理のループが走らないため、
            // ここでnullへの対応を行う。
            Map infoMap = new HashMap();
            String key = "";
            if (isExplicit)
                key = RNTableUtils.getAspectMapKey(currentDim, null, true, true, information);
            else
                key = RNTableUtils.getAspectMapKey(currentDim, null, true, information);

            if(offset < dims.size() - 1) {
                Map map = createDimensionalClassificationMap(elems, dims.get(offset + 1), dims, offset + 1, orderdDims);
                infoMap.put(information.intern(key), map);
            } else {
                UserElement[] value = new UserElement[0];
                infoMap.put(information.intern(key), value);
            }

            return infoMap;
        }

        // 1. Get List grouped by the dimension type and value
        List elemsList = RNTableUtils.getDimensionGroupedFacts(elems, currentDim, information);

        Map infoMap  = new HashMap();

        //②のaspectの値の種類の数だけループする
        for(int i = 0, i_max = elemsList.size(); i < i_max; i++) {
            List groupedElems = (List)elemsList.get(i);

            String key = null;

            // 1.1.観点の値を要素から取得、Mapのキーに追加
            if( groupedElems.size() > 0 ) {
                // Every element in one group shares the dimension value, so the first element
                // alone decides the key. A non-Item first element leaves key null.
                UserElement e = (UserElement)groupedElems.get(0);
                if( e instanceof Item ) {
                    Item item = (Item)e;
                    DimensionalContext dimContext = ins.getDimensionalContext(item.getContext());
                    if( dimContext.containsDimensionItemDecl(currentDim)) {
                        ContextSubElementList subElems = dimContext.getScenarioElements();
                        // The dimension value is looked up in the scenario first. The segment is
                        // used only when the scenario has no sub-elements.
                        if( subElems == null || subElems.size() == 0 ) {
                            subElems = dimContext.getSegmentElements();
                        }
                        Object value = RNTableUtils.getDimensionAspect(currentDim, subElems);
                        if( isExplicit ) {
                            //キー：aspect 値：elem member要素 とMapに格納
                            ElementDecl member= null;
                            boolean isDefault = true;
                            // With no value found, member stays null and the key is built as the
                            // default member.
                            if( value != null ) {
                                member = (ElementDecl)value;
        
                                DimensionItemSet taggedSet = ins.getDimensionalTaxonomy().getDimensionItemSet();
                                if(taggedSet != null) {
                                    ElementDecl gotDefaultDecl = taggedSet.getDefaultDomainMemberDecl(currentDim);
                                    // isDefault stays true only when there is no DimensionItemSet
                                    // or the declared default member is this member. If no default
                                    // is declared it becomes false, which differs from
                                    // createDimensionalClassification.
                                    if( gotDefaultDecl == null || (gotDefaultDecl != null && gotDefaultDecl != member) )
                                        isDefault = false;
                                }
                            } 
                            key = RNTableUtils.getAspectMapKey(currentDim, member, isDefault, true, information);
                        } else {
                            // if typed dimension, put key object
                            Element first = null;
                            // For a typed dimension, only the first DOM Element of the value list
                            // goes into the key. A non-Element first entry or an empty list gives
                            // the same key as a missing value.
                            if(value != null) {
                                List<?> list1 = (List<?>)value;
                                if(list1.size() > 0) {
                                    if(list1.get(0) instanceof Element)
                                        first = (Element)list1.get(0);
                                }
                            }
                            key = RNTableUtils.getAspectMapKey(currentDim,  first, true, information);
                        }
                    } else {
                        if (isExplicit)
                            key = RNTableUtils.getAspectMapKey(currentDim, null, true, true, information);
                        else
                            key = RNTableUtils.getAspectMapKey(currentDim, null, true, information);
                    }
                }
            }

            // Recursion depth equals the number of dimensions. Each call narrows the elements to
            // one group and moves to the next dimension.
            if( offset < dims.size() - 1) {
                // 1.2. 次のDimensionをmapとして値にセットする.
                ElementDecl child = dims.get(offset + 1);
                Map map = createDimensionalClassificationMap((UserElement[])groupedElems.toArray(new UserElement[0]), child, dims, offset + 1, orderdDims);
                infoMap.put(information.intern(key), map);
            } else {
                // 1.2.最終Dimension
                UserElement[] value = (UserElement[])groupedElems.toArray(new UserElement[0]);
                infoMap.put(information.intern(key), value);
            }
        }
        return infoMap;
    }

    /**
     * Create a dimension classification map.
     */
    public void createDimensionalClassification() {
        // 0. Get Axes
        List dims = new ArrayList();
        Map aspectMap = tableInformation.getAspectMap();
        Iterator ite = aspectMap.entrySet().iterator();
        while( ite.hasNext() ) {
            Map.Entry entry = (Map.Entry)ite.next();
            List list = (List)entry.getValue();

            if( list.size() > 0 ) {
                AspectInformation[] infos = (AspectInformation[])list.toArray(new AspectInformation[0]);
                AspectInformation info    = infos[0];
                if( info.getType().equals(AspectType.EXPLICIT_DIMENSION) )
                    dims.add(((AspectExplicitDimension)info).getExplicitDimensionItemDecl());
            }
        }

        List dimensionGroupedElemsList = new ArrayList();
        List dimensionInfoList = new ArrayList();

        // Runs only when at least one explicit dimension appears in the aspect map. Typed
        // dimensions are not collected here, unlike the map builder.
        if( dims != null && dims.size() > 0 )
            createDimensionalClassification(tableInformation.getTableElems(), (ElementDecl)dims.get(0), new ArrayList(), dims, 0, dimensionGroupedElemsList, dimensionInfoList);
    }

    /**
     * Create a classification.
     * @param elems the array of UserElement.
     * @param currentDim the ElementDecl of the current dimension.
     * @param currentInfoList the list of the current ExplicitDimensionInfo.
     * @param dims the list of Dimensions.
     * @param offset the index of the current dimension.
     * @param dimensionGroupedElemsList the list of UserElement classified by Dimension.
     * @param dimensionInfoList the list of ExplicitDimensionInfo.
     */
    private void createDimensionalClassification(UserElement[] elems, ElementDecl currentDim, List<ExplicitDimensionInfo> currentInfoList, List<ElementDecl> dims, int offset, List<List<UserElement>> dimensionGroupedElemsList, List<List<ExplicitDimensionInfo>> dimensionInfoList) { 
        // 1. Get List grouped by the dimension type and value
        List elemsList = RNTableUtils.getDimensionGroupedFacts(elems, currentDim, information);

        //②のaspectの値の種類の数だけループする
        for(int i = 0, i_max = elemsList.size(); i < i_max; i++) {
            List groupedElems = (List)elemsList.get(i);

            ExplicitDimensionInfo dimInfo = null;

            if( groupedElems.size() > 0 ) {
            	// ────────────────────────────────────────
            	// ExplicitDimensionInfoを作成する
            	// ────────────────────────────────────────
                UserElement e = (UserElement)groupedElems.get(0);

                if( e instanceof Item ) {
                    Item item = (Item)e;
                    Context context = item.getContext();

                    DimensionalInstance ins  = information.getDimIns();
                    DimensionalContext dimContext = ins.getDimensionalContext(context);

                    // 現在のdimensionがcontextに含まれていた場合のみ、取得
                    if( dimContext.containsDimensionItemDecl(currentDim)) {
                        // Scenario取得
                        Object value = RNTableUtils.getDimensionAspect(currentDim, dimContext.getScenarioElements());

                        // Only scenario elements are read here, with no fallback to the segment.
                        ElementDecl member= null;
                        boolean isDefault = true;
                        if( value != null ) {
                            member = (ElementDecl)value;

                            DimensionItemSet taggedSet = ins.getDimensionalTaxonomy().getDimensionItemSet();
                            if( taggedSet != null ) {
                                ElementDecl gotDefaultDecl = taggedSet.getDefaultDomainMemberDecl(currentDim);
                                // Unlike the map builder, a dimension with no declared default
                                // keeps isDefault true here. Only a declared default that differs
                                // from the member clears it.
                                if( gotDefaultDecl != null && gotDefaultDecl != member )
                                    isDefault = false;
                            }
                        }

                        // オブジェクト作成
                        dimInfo = new ExplicitDimensionInfo(currentDim, member, isDefault);
                    }
                }
            }

            // A group whose first element is not an Item, or whose context lacks the dimension, is
            // recorded with a null member flagged as default.
            if( dimInfo == null )
                dimInfo = new ExplicitDimensionInfo(currentDim, null, true);

            // 追加
            // ①まず、今までのListの情報を再作成する。
            List rest = new ArrayList();
            // The path so far is copied for each group, so sibling branches never share or extend
            // each other's list.
            for(int j = 0, j_max = currentInfoList.size(); j < j_max; j++)
                rest.add((ExplicitDimensionInfo)currentInfoList.get(j));

            // ②DimensionElementDeclをListに追加
            rest.add(dimInfo);

            // Intermediate levels recurse with the extended path. Only the last dimension appends
            // a group and its full path, so both result lists stay index-aligned.
            if( offset < dims.size() - 1) {
                // 2. Classify further by the next dimension.
                ElementDecl child = dims.get(offset + 1);
                createDimensionalClassification((UserElement[])groupedElems.toArray(new UserElement[0]), child, rest, dims, offset + 1, dimensionGroupedElemsList, dimensionInfoList);
            } else {
                // 2.最終Dimension
                dimensionGroupedElemsList.add(groupedElems);
                dimensionInfoList.add(rest);
            }
        }
    }

    /**
     * Returns whether the model has an empty cell or not.
     * @return boolean True if the model has an empty cell, false otherwise.
     */
    public boolean hasEmptyCellHeader() {

        // Null row or column headers are skipped. The Z list from getZAxisHeaders is never null.
        TableHeaderImpl xHeader = (TableHeaderImpl)getColumnHeader();
        if( xHeader != null && xHeader.hasEmptyCell())
            return true;

        TableHeaderImpl yHeader = (TableHeaderImpl)getRowHeader();
        if( yHeader != null && yHeader.hasEmptyCell())
            return true;

        ZAxisHeaderList list = getZAxisHeaders();
        for(int i = 0, size = list.size(); i < size; i++) {
            TableHeaderImpl head = (TableHeaderImpl)list.get(i);
            if( head != null && head.hasEmptyCell() )
                return true;
        }

        return false;
    }

    /**
     * Gets the dynamic header which the breakDown node is in.
     * @return DynamicHeader row dynamic header.
     */
    public DynamicHeader getDynamicRowHeader() {
        return this.dynamicRowHeader;
    }

    /**
     * Gets the dynamic header which the breakDown node is in.
     * @return DynamicHeader column dynamic header.
     */
    public DynamicHeader getDynamicColumnHeader() {
        return this.dynamicColumnHeader;
    }

    /**
     * Set the row dynamic header.
     * @param dynamicRowHeader dynamic header.
     */
    protected void setDynamicRowHeader(DynamicHeader dynamicRowHeader) {
        this.dynamicRowHeader = dynamicRowHeader;
    }

    /**
     * Set the column dynamic header.
     * @param dynamicColumnHeader dynamic header.
     */
    protected void setDynamicColumnHeader(DynamicHeader dynamicColumnHeader) {
        this.dynamicColumnHeader = dynamicColumnHeader;
    }

    /**
     * Recreate the HeaderCell as an empty HeaderCell.
     * @param headerCell the HeaderCell.
     */
    public void recreateCellsAsEmptyCell(HeaderCell headerCell) {
        HeaderCellImpl cell = (HeaderCellImpl)headerCell;
        cell.recreateCellsAsEmptyCell(getZAxisHeaders());
    }

}
