/*
 * Builds and queries the header of a laid-out XBRL table along one axis: a tree of header cells is
 * trimmed, extended with additional label cells, given spans and grid positions, and flattened
 * into a row-by-column lookup array. calc drives these steps in a fixed order, because positions
 * depend on spans and the array depends on positions. Several caches sit on this state: layer
 * count, length, leaf list, per-breakdown depth and the aspect-node key map. update() clears or
 * rebuilds them and must run after the tree changes. Lookups then serve leaf extraction, searches
 * by definition axis, and grouping of leaf cells under string keys built from their aspect values.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AbstractAspect;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.utils.TableLinkbaseLayoutModelUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Node;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableHeaderImpl implements TableHeader {

	/**
	 * Span selectors passed to getWidthSpan: it sums child column spans only for TYPE_COLSPAN on a
	 * COLUMN header, and child row spans only for TYPE_ROWSPAN on a ROW or Z header.
	 */
	private static final short TYPE_COLSPAN = 0;
	private static final short TYPE_ROWSPAN = 1;

	/**
	 * Axis of this header; COLUMN lays root cells out along columns and nests children downward in
	 * rows, while any other type swaps the two directions.
	 */
	private HeaderType type;

	/**
	 * Supplies whether invisible cells are kept, the additional label rows or columns to append,
	 * and the resolver used for aspect-node labels.
	 */
	private TableOption option;
	//木構造
	private TableCellListImpl rootCells;

	/**
	 * Shallow copy of the root list taken by initNormalizeCache; calc does not touch it.
	 */
	private TableCellListImpl rootCells_normalize;

	//判定高速化用の内部データ(ヘッダセル参照用)
	private HeaderCell[][] m_headerCells = (HeaderCell[][] )null;

	/**
	 * Copy of the lookup grid taken by initNormalizeCache, with the same dimensions.
	 */
	private HeaderCell[][] m_headerCells_normalize = (HeaderCell[][] )null;

	//判定高速化用の内部データ(階層数)
	private int m_layer = -1;

	//判定高速化用の内部データ(幅数)
	private int m_length = -1;

	//判定高速化用の内部データ(リーフノードの一覧)
	private TableCellList m_ordinateList = null;

	//ヘッダの親
	private Table table;

	/**
	 * Table definition passed to label resolution when additional cells are created, and queried
	 * for breakdowns by createdAllAspectNode.
	 */
	private TLTable tlTable;

	private LayoutModelTableInformation tableInformation;

	private LayoutModelInformation information;

	/**
	 * Defaults to true; only the constructor without root cells clears it, which makes calc do
	 * nothing and layer_int return 0.
	 */
	private boolean hasBreakdownNodes = true;

	/**
	 * Source of getAllAspectNodes; set once by either constructor.
	 */
	private DynamicHeader dynamicHeader;

	/**
	 * Depth of each breakdown's cells, filled by breakdownLayer while spans are computed; it is
	 * cleared at the start of update and again at the end of calc.
	 */
	private Map<TLBreakdown, Integer> breakdownLayerCash = new HashMap<TLBreakdown,Integer>();

	/**
	 * Leaf cells grouped by the key of their aspect-node aspects; null until first use and set
	 * back to null by update.
	 */
	private Map<String,List<HeaderCell>> aspectNodeAspectsCellMap;

	public LayoutModelInformation getInformation() {
		return information;
	}

	public LayoutModelTableInformation getTableInformation() {
		return tableInformation;
	}

	/**
	 * Creates a header with no cell tree: layer and length come from the arguments, the root list
	 * stays empty and calc is never run, so the grid stays null and getHeaderCell falls back to
	 * walking the empty tree, which always yields null.
	 */
	public TableHeaderImpl(TableOption option,HeaderType type,
			DynamicHeader dynamicHeader,Table table,TLTable tlTable,
			int m_length,int m_layer,LayoutModelTableInformation tableInformation,
			LayoutModelInformation information){

		this.rootCells = new TableCellListImpl();
		this.option = option;
		this.type = type;
		this.table = table;
		this.tlTable = tlTable;
		this.tableInformation = tableInformation;
		this.information = information;
		this.hasBreakdownNodes = false;
		this.dynamicHeader = dynamicHeader;

		this.m_layer = m_layer;
		this.m_length = m_length;

	}

	/**
	 * Takes the given cell tree, which must be a TableCellListImpl because of the cast, and runs
	 * the whole layout pipeline at once; hasBreakdownNodes keeps its default of true.
	 */
	public TableHeaderImpl(TableCellList rootCells,TableOption option,
			DynamicHeader dynamicHeader,
			HeaderType type,Table table,TLTable tlTable,
			LayoutModelTableInformation tableInformation, LayoutModelInformation information){

		this.rootCells = (TableCellListImpl) rootCells;
		this.option = option;
		this.type = type;
		this.dynamicHeader = dynamicHeader;
		this.table = table;
		this.tlTable = tlTable;
		this.tableInformation = tableInformation;
		this.information = information;
		calc(false, null);

	}

	public Table getTable(){

		return this.table;

	}

	/**
	 * ルートセルを設定し、内部データを更新する。
	 *
	 * @param rootCells
	 */
	public void setRootCellsAndUpdate(TableCellList rootCells){

		// Recalculation happens only here; setRootCells alone leaves the grid and caches
		// describing the previous tree.
		setRootCells((TableCellListImpl) rootCells);
		update();

	}

	/**
	 * ルートセルを設定する。
	 *
	 * @param rootCells
	 */
	protected void setRootCells(TableCellListImpl rootCells){

		this.rootCells=rootCells;

	}

	/**
	 * ルートセルを追加する。
	 *
	 * @param rootCell
	 */
	protected void addRootCells(EditableHeaderCell rootCell) {

		// Adds to the tree without recalculating; update() must run afterwards for the grid to
		// include the cell.
		rootCells.add(rootCell);

	}

	public TableCellList getRootCells() {
		return rootCells;
	}

	/**
	 * Runs the layout steps in dependency order: spans need the final tree (invisible cells
	 * dropped, additional cells added), positions need spans, and the grid needs positions plus
	 * fresh layer and length values. The rootCells_normalize argument chooses between two
	 * grid-building branches that compute the same layer, length and grid, and is also handed to
	 * setAdditionalCells.
	 */
	protected void calc(boolean flgColumnHeader, TableCellList rootCells_normalize) {
		// ブレークダウンノードを持つ場合のみ計算する
		if (hasBreakdownNodes) {

			if (rootCells == null) {
				return;
			}

			// 不可視セルを描画しない場合、不可視のヘッダセルをツリーから削除
			if (!option.isRenderingInvisibleCell())
				removeInvisibleCells(rootCells);

			// Additional cells must exist before setSpans, because the span rules count the
			// additional cells below each cell.
			setAdditionalCells(rootCells_normalize, tlTable);
			setSpans(flgColumnHeader);
			setPositions(tlTable);

			// breakdownLayer filled this cache from the tree as it stood during setSpans; clearing
			// it makes the next use recompute it.
			clearBreakdownLayerCash();

			//判定高速化用の内部データを生成
			//ヘッダ階層
			if(rootCells_normalize == null){
				// m_layer must be refreshed before getRowCount and getColumnCount size the grid,
				// since they read it through layer().
				m_layer = layer_int();
				//ヘッダ全長(ヘッダ幅)
				m_length = length_int();

				// The grid is indexed [row][column] by each cell's origin; a cell spanning several
				// positions is stored only at its top-left slot, so the other slots it covers stay
				// null.
				m_headerCells = new HeaderCell[getRowCount()][getColumnCount()];

				//data部のヘッダセル
				List <HeaderCell> headerCells_int = new ArrayList<HeaderCell>();
				getAllHeaderCells(headerCells_int,rootCells);
				int limit = headerCells_int.size();
				for(int i=0;i<limit;i++){
					HeaderCell ht = headerCells_int.get(i);
					int colIn = ht.getRow();
					int rowIn = ht.getColumn();
					// Cells whose origin falls outside the computed bounds are left out of the
					// grid instead of raising an index error.
					if(m_headerCells.length > colIn && m_headerCells[colIn].length > rowIn){
						m_headerCells[colIn][rowIn]=ht;
					}
				}

			}else{
				//ヘッダ全長(ヘッダ幅)
				m_length = length_int();
				//ヘッダ階層
				m_layer = layer_int();

				m_headerCells = (HeaderCell[][] )null;

				m_headerCells = new HeaderCell[getRowCount()][getColumnCount()];

				//data部のヘッダセル
				List <HeaderCell> headerCells_int = new ArrayList<HeaderCell>();
				getAllHeaderCells(headerCells_int,rootCells);
				int limit = headerCells_int.size();
				for(int i=0;i<limit;i++){
					HeaderCell ht = headerCells_int.get(i);
					int colIn = ht.getRow();
					int rowIn = ht.getColumn();
					if(m_headerCells.length > colIn && m_headerCells[colIn].length > rowIn){
						m_headerCells[colIn][rowIn]=ht;
					}
				}

			}
			// Positions may have changed, so the cached leaf list is dropped and getOrdinate
			// rebuilds it on the next call.
			m_ordinateList = null;

		}
	}

	/**
	 * Snapshots the current roots and grid into the _normalize fields; m_headerCells must already
	 * be built, and both copies are shallow, sharing the same cell objects. The grid's first
	 * dimension is rows, so the local named col holds the row count.
	 */
	public void initNormalizeCache(){

		//rootCells
		rootCells_normalize = new TableCellListImpl();
		int max = rootCells.size();
		for(int count=0;count<max;count++){
			rootCells_normalize.add(rootCells.get(count));
		}

		//headerCell
		int col=m_headerCells.length;
		int row=0;
		if(col > 0){
			row=m_headerCells[0].length;
		}
		m_headerCells_normalize = new HeaderCell[col][row];
		for(int i=0;i<col;i++){
			for(int j=0;j<row;j++){
				m_headerCells_normalize[i][j] = m_headerCells[i][j];
			}
		}

	}

	/**
	 * Depth-first search of every root subtree, comparing cells by identity rather than equals.
	 */
	public boolean contains(HeaderCell cell) {

		int limit = rootCells.size();

		for(int i=0;i<limit;i++){
			if(checkContainsCellTraverse((HeaderCell) rootCells.get(i),cell)){
				return true;
			}
		}
		return false;

	}

	private boolean checkContainsCellTraverse(HeaderCell hierarchy,HeaderCell cell) {

		if(hierarchy == cell){
			return true;
		}

		TableCellList children = hierarchy.getChildren();
		int limitChild = children.size();
		for(int k=0;k<limitChild;k++){
			if(checkContainsCellTraverse((HeaderCell) children.get(k),cell)){
				return true;
			}
		}

		return false;
	}

	/**
	 * 指定した座標のヘッダセルを返す。
	 * 座標の原点は、DataArea部の左上端を０とする。
	 * ヘッダの行方向が横となる。列方向が縦となる。
	 * このメソッドは、ヘッダの座標とDataAreaの座標の混在を防ぐため、x軸とy軸の直交記載では無いことに注意。
	 *
	 * @param col
	 * @param row
	 *
	 * @return 指定座標のヘッダセル。範囲外の場合はnull
	 */
	public HeaderCell getHeaderCell(int col, int row) {

		// With a grid present the lookup is a bounds check and an array read; the first argument
		// indexes rows (cell getRow()) and the second indexes columns. Without a grid the tree is
		// searched instead.
		if(m_headerCells != null){
			int rangeColumn = getRowCount();
			int rangeRow = getColumnCount();

			if (col < 0 || col >= rangeColumn || row < 0 || row >= rangeRow) {
				return null;
			}

			return m_headerCells[col][row];
		}else{
			return getHeaderCell_int(col, row);
		}

	}

	/**
	 * Pre-order collection of every cell in the given lists and their subtrees, appended to the
	 * caller's list.
	 */
	private void getAllHeaderCells(List <HeaderCell> retGAHCList, TableCellList currentCells) {

		if(currentCells != null && currentCells.size() > 0){

			int limit = currentCells.size();

			for(int i=0;i<limit;i++){
				HeaderCell ht = (HeaderCell)currentCells.get(i);
				retGAHCList.add(ht);
				getAllHeaderCells(retGAHCList,ht.getChildren());
			}
		}

	}

	/**
	 * Tree search used when no grid exists. Sibling roots are taken to be ordered by position, as
	 * setPositions leaves them: a root is skipped when it and the next root both start before the
	 * target, and the loop ends at the first root starting past it. Example for a COLUMN header
	 * with roots at columns 0, 3 and 6 and target column 4: the root at 0 is skipped and the root
	 * at 3 is searched.
	 */
	private HeaderCell getHeaderCell_int(int col, int row) {

		int limitRoot = rootCells.size();

		for(int i=0;i<limitRoot;i++){

			HeaderCell hc = (HeaderCell) rootCells.get(i);

			if(type.equals(HeaderType.COLUMN)){
				if(hc.getColumn() > row){
					break;
				}
				HeaderCell next_hc = null;
				if(i < limitRoot -1){
					next_hc = (HeaderCell) rootCells.get(i+1);
				}
				if(next_hc != null){
					if(hc.getColumn() < row && next_hc.getColumn() < row){
						continue;
					}
					if(hc.getColumn() > row && next_hc.getColumn() > row){
						//hc,next_hc両方が列番号を越えたら後続のルートセルにheaderCellは無いと判定する
						return null;
					}
				}
			}else{
				if(hc.getRow() > col){
					break;
				}
				HeaderCell next_hc = null;
				if(i < limitRoot -1){
					next_hc = (HeaderCell) rootCells.get(i+1);
				}
				if(next_hc != null){
					if(hc.getRow() < col && next_hc.getRow() < col){
						continue;
					}
					if(hc.getRow() > col && next_hc.getRow() > col){
						//hc,next_hc両方が行番号を越えたら後続のルートセルにheaderCellは無いと判定する
						return null;
					}
				}
			}

			HeaderCell retHeaderCell = getCoordinateTraverse(hc, row, col);
			if(retHeaderCell != null){
				return retHeaderCell;
			}
		}

		return null;

	}

	/**
	 * Returns hc if isPosition matches the target, otherwise recurses into the children with the
	 * same sibling-pruning rule as getHeaderCell_int; a null result from one child lets the loop
	 * try the next.
	 */
	private HeaderCell getCoordinateTraverse(HeaderCell hc, int row,int col) {

		if(hc.isPosition(col,row)){
			return hc;
		}

		TableCellList children = hc.getChildren();
		int limitChild = children.size();

		for(int j=0;j<limitChild;j++){

			HeaderCell chc = (HeaderCell) children.get(j);
			if(type.equals(HeaderType.COLUMN)){
				if(chc.getColumn() > row){
					break;
				}
				HeaderCell next_chc = null;
				if(j < limitChild -1){
					next_chc = (HeaderCell) children.get(j+1);
				}
				if(next_chc != null){
					if(chc.getColumn() < row && next_chc.getColumn() < row){
						continue;
					}
					if(chc.getColumn() > row && next_chc.getColumn() > row){
						//chc,next_chc両方が列番号を越えたら後続のchildcellsにheaderCellは
						//無いと判定できる
						return null;
					}
				}
			}else{
				if(chc.getRow() > col){
					break;
				}
				HeaderCell next_chc = null;
				if(j < limitChild -1){
					next_chc = (HeaderCell) children.get(j+1);
				}
				if(next_chc != null){
					if(chc.getRow() < col && next_chc.getRow() < col){
						continue;
					}
					if(chc.getRow() > col && next_chc.getRow() > col){
						//chc,next_chc両方が行番号を越えたら後続のchildcellsにheaderCellは
						//無いと判定できる
						return null;
					}
				}
			}

			HeaderCell retHeaderCell = getCoordinateTraverse(chc, row, col);

			if(retHeaderCell != null){
				return retHeaderCell;
			}
		}
		return null;

	}

	/**
	 * ヘッダを構成するリーフノードを抜き出して返す
	 *
	 * @return リーフノードのリスト
	 */
	public TableCellList getOrdinate() {

		// The list is cached; calc sets it to null so the next call rebuilds it from the new grid.
		if(m_ordinateList==null){
			m_ordinateList =createOrdinateList();
		}

		return m_ordinateList;
	}

	/**
	 * Full refresh after the tree changes: the aspect map and breakdown depths are discarded, the
	 * layout pipeline reruns, and the value-cell cache in tableInformation is cleared as well.
	 */
	public void update(){
		this.aspectNodeAspectsCellMap = null;
		breakdownLayerCash.clear();
		calc(false, null);
		tableInformation.clearValueCellCache();
	}

	public void clearBreakdownLayerCash(){
		if(breakdownLayerCash!=null){
			breakdownLayerCash.clear();
		}
	}

	/**
	 * ヘッダのリーフノードの一覧を生成する
	 *
	 */
	private TableCellList createOrdinateList(){

		// For each position along the header's length, scans from the deepest layer upward and
		// takes the first cell whose origin sits there and which is not an additional cell, so
		// additional label cells appended below a leaf are passed over in favor of the leaf
		// itself. A position with no cell origin in any layer adds nothing, so the list can be
		// shorter than length().
		TableCellListImpl list = new TableCellListImpl();
		HeaderCell ht;
		// DataArea行数分繰り返し
		int limitV = length();
		for(int v=0;v<limitV;v++){
			// ヘッダ部最大階層数分繰り返し
			for(int h=layer();0<=h;h--){
				ht = null;
				if(type.equals(HeaderType.COLUMN)){
					ht = getHeaderCell(h, v);
				}else{
					ht = getHeaderCell(v, h);
				}
				if(ht != null && !ht.isAdditionalHeaderCell()){
					list.add(ht);
					break;
				}
			}
		}

		return list;
	}

	/**
	 * Depth in layers of the cells belonging to breakdown l, counted from its topmost cells down
	 * through same-breakdown, non-rollup children; a chain of three cells of l gives 3, and a
	 * breakdown with no cells gives 1. If the first root belongs to l the roots are the starting
	 * set, otherwise the topmost cells of l are gathered from every root subtree. The result is
	 * cached per breakdown until the cache is cleared.
	 */
	private int breakdownLayer(TLBreakdown l){

		if(breakdownLayerCash.containsKey(l)){
			return breakdownLayerCash.get(l).intValue();
		}

		if(rootCells.size() > 0 && ((HeaderCellImpl)rootCells.get(0)).getBreakdown() == l){
			int ret = calcBreakdownLayer(rootCells,l,1);
			breakdownLayerCash.put(l, new Integer(ret));
			return ret;
		}

		TableCellListImpl sameBreakdownRootCells = new TableCellListImpl();
		int limit = rootCells.size();
		for(int i=0;i<limit;i++){
			sameBreakdownRootCells.addAll(getSameBreakdownRootCellsTraverse((HeaderCellImpl) rootCells.get(i),l));
		}
		int ret = calcBreakdownLayer(sameBreakdownRootCells,l,1);
		breakdownLayerCash.put(l, new Integer(ret));
		return ret;

	}

	/**
	 * Returns tc itself if it belongs to l, otherwise the highest cells of l in its subtree; the
	 * search stops at a match, so cells of l nested under another cell of l are not collected
	 * separately.
	 */
	private TableCellList getSameBreakdownRootCellsTraverse(HeaderCellImpl tc,TLBreakdown l){

		TableCellListImpl sameBreakdownRootCells = new TableCellListImpl();

		if(tc.getBreakdown() == l){
			sameBreakdownRootCells.add(tc);
			return sameBreakdownRootCells;
		}

		TableCellList children = tc.getChildren();
		int limit = children.size();
		for(int i=0;i<limit;i++){
			HeaderCellImpl child = (HeaderCellImpl) children.get(i);
			if(child.getBreakdown() == l){
				sameBreakdownRootCells.add(child);
			}else{
				sameBreakdownRootCells.addAll(getSameBreakdownRootCellsTraverse(child,l));
			}
		}

		return sameBreakdownRootCells;

	}

	/**
	 * Maximum depth over the starting cells, never below currentLayer, so an empty list yields
	 * currentLayer.
	 */
	private int calcBreakdownLayer(TableCellList hc,TLBreakdown l,int currentLayer){

		int retValue = currentLayer;

		int limitList = hc.size();
		for(int i=0;i<limitList;i++){

			int retTraverse = calcBreakdownLayerTraverse((HeaderCellImpl)hc.get(i),l,currentLayer);

			if(retValue < retTraverse){
				retValue = retTraverse;
			}

		}

		return retValue;

	}

	/**
	 * Descends only into children that share breakdown l and are not rollups, adding one layer per
	 * step; a rollup child with its whole subtree is ignored, as are children of other breakdowns.
	 */
	private int calcBreakdownLayerTraverse(HeaderCellImpl hc,TLBreakdown l,int currentLayer){

		int retValue = currentLayer;

		TableCellList children = hc.getChildren();
		int limitChild = children.size();
		for(int j=0;j<limitChild;j++){

			HeaderCellImpl chc = (HeaderCellImpl) children.get(j);

			if(chc.isRollup()){
				continue;
			}

			if(chc.getBreakdown() == l){
				int retTraverse = calcBreakdownLayerTraverse(chc,l,currentLayer + 1);
				if(retValue < retTraverse){
					retValue = retTraverse;
				}
			}
		}

		return retValue;

	}

	/**
	 * ヘッダの階層数を返すメソッド。
	 * <p>
	 * 例えばヘッダが五段に構成されていれば「５」が返される
	 *
	 * @return ヘッダの階層数
	 */
	public int layer() {

		// A negative m_layer means not yet computed; the value is then computed and stored.
		if(m_layer >= 0){
			return m_layer;
		}

		m_layer = layer_int();

		return m_layer;

	}

	/**
	 * Depth of the deepest root-to-leaf path with the root counted as 1, or 0 for a header built
	 * without cells; a root with a child that has a child gives 3. Additional cells count, because
	 * they are part of the tree.
	 */
	private int layer_int(){

		if(!hasBreakdownNodes){
			return 0;
		}

		int currentLayer = 0;

		int limit = rootCells.size();
		for(int i=0;i<limit;i++){

			HeaderCell hc = (HeaderCell) rootCells.get(i);
			int retlayerTraverse = getLayerTraverse(hc,1);

			if(currentLayer < retlayerTraverse){
				currentLayer = retlayerTraverse;
			}
		}

		return currentLayer;

	}

	private int getLayerTraverse(HeaderCell hc,int next){

		int currentLayer = next;

		TableCellList children = hc.getChildren();
		int limitChild = children.size();
		for(int j=0;j<limitChild;j++){

			HeaderCell chc = (HeaderCell) children.get(j);
			int retlayerTraverse = getLayerTraverse(chc,next + 1);
			if(currentLayer < retlayerTraverse){
				currentLayer = retlayerTraverse;
			}
		}
		return currentLayer;
	}

	/**
	 * ヘッダの幅を返すメソッド。
	 * <p>
	 * リーフノードの数、つまりDataAreaの幅を返す。
	 *
	 * @return ヘッダ幅
	 */
	public int length(){

		// Unlike layer(), a freshly computed value is not stored here; only calc and setSpans
		// write m_length.
		if(m_length >= 0){
			return m_length;
		}

		return length_int();

	}

	/**
	 * Follows the last child of the last root down to a leaf and returns that leaf's position plus
	 * one, so positions must already be set and that leaf must be the farthest one; a last leaf at
	 * column 7 gives length 8. Empty roots give 0, and a header without breakdown nodes returns
	 * the length passed to its constructor.
	 */
	private int length_int(){

		if(hasBreakdownNodes){
			if(rootCells != null && rootCells.size() > 0){
				return getLengthTraverse((HeaderCell)rootCells.get(rootCells.size() -1));
			}
			return 0;
		}else{
			return m_length;
		}

	}

	private int getLengthTraverse(HeaderCell hc){

		TableCellList children = hc.getChildren();

		if(children == null || children.size() == 0){

			if(type.equals(HeaderType.COLUMN)){
				return hc.getColumn()+1;
			}else{
				return hc.getRow()+1;
			}

		}else{

			if(type.equals(HeaderType.COLUMN)){
				return getLengthTraverse((HeaderCell)children.get(children.size()-1));
			}else{
				return getLengthTraverse((HeaderCell)children.get(children.size()-1));
			}
		}

	}

	/**
	 * 不可視注記は不要なセルとして木構造から削除する。
	 *
	 * @param hList
	 */
	private void removeInvisibleCells(TableCellListImpl hList) {

		// Replaces each invisible cell with its children: they are re-parented to the invisible
		// cell's parent and inserted into the list at its place, and the cell is removed. limitH
		// tracks the list size through these edits, and countH steps back one so the same index is
		// examined again on the next pass. When a parent exists, its own child list gets the same
		// replacement.
		int limitH = hList.size();

		for(int countH=0;countH<limitH;countH++){

			HeaderCell headerCell = (HeaderCell) hList.get(countH);
			TableCellList children = headerCell.getChildren();

			if(!headerCell.isVisible()){

				//自身の親を新たに決定
				HeaderCell p = headerCell.getParent();

				int limitC = children.size();
				for(int c=0;c<limitC;c++){
					HeaderCellImpl ht = (HeaderCellImpl) children.get(c);
					//子供たちに親を設定
					ht.setParent(p);
					//子供たちを自身の位置に引き上げる
					hList.insert(ht,headerCell);
					limitH++;
				}

				//自身の削除
				hList.remove(headerCell);
				limitH--;
                if (p != null) {
                    //新しく決まった親に子供たちを配置し、自身を削除する
                    TableCellListImpl hCellsImp = ((TableCellListImpl) p.getChildren());
                    for (int c = 0, rollupMax = children.size(); c < rollupMax; c++) {

                        HeaderCellImpl ht = (HeaderCellImpl) children.get(c);

                        hCellsImp.insert(ht, headerCell);
                    }

                    hCellsImp.remove(headerCell);
                }

				countH--;

			}

			// children was read before any removal, so after a replacement it still names the
			// lifted cells whose child lists are cleaned next.
			int limitCH = children.size();
			for(int countCH=0;countCH<limitCH;countCH++){
				HeaderCellImpl headerCellImp = (HeaderCellImpl) children.get(countCH);
				removeInvisibleCells((TableCellListImpl) headerCellImp.getChildren());
			}

		}

	}

	/**
	 * Lays the roots out one after another along the length: for a COLUMN header each root starts
	 * at row 0 and the next root's column advances by the previous root's column span; for other
	 * types row and column swap roles.
	 */
	private void setPositions(TLTable tlTable){

		int col=0;
		int row=0;
		int limitRoot = rootCells.size();

		for(int r=0;r<limitRoot;r++){
			HeaderCell rc = (HeaderCell) rootCells.get(r);
			setPositionsTraverse(rc, 0, col, row,tlTable);
			if(type.equals(HeaderType.COLUMN)){
				col = col + rc.getColumnSpan();
			}else{
				row = row + rc.getRowSpan();
			}
		}

	}

	/**
	 * Places hc at (row, col), then places its children one layer deeper, starting right after
	 * hc's own layer span and advancing along the length by each child's width span. Example for a
	 * COLUMN header: a root at (0, 0) with row span 1 and children of column span 2 and 3 puts the
	 * children at (1, 0) and (1, 2). Spans must already be final, which is why calc runs setSpans
	 * first.
	 */
	private void setPositionsTraverse(HeaderCell hc,int layer,int col,int row,TLTable table){

		TableCellList children = hc.getChildren();

		hc.setPosition(row, col);

		if(children == null || children.size()<= 0){
			return;
		}

		int limitChild = children.size();

		if(type.equals(HeaderType.COLUMN)){
			row = row + hc.getRowSpan();
		}else{
			col = col + hc.getColumnSpan();
		}

		for(int c=0;c<limitChild;c++){
			HeaderCell chc = (HeaderCell) children.get(c);
			setPositionsTraverse(chc, layer + 1, col, row,table);
			if(type.equals(HeaderType.COLUMN)){
				col = col + chc.getColumnSpan();
			}else{
				row = row + chc.getRowSpan();
			}
		}

	}

	/**
	 * 同じ軸を持つ子供ヘッダを挿入するメソッド。
	 */
	private boolean setAdditionalCells(TableCellList normalizeCells,TLTable table) {

		// Adds one layer of additional label cells per configured label information under the
		// cells from RNTableUtils.getBottomCells. Each new cell is built with the deepest
		// first-child descendant of a bottom cell as its parent argument, one row lower for a
		// COLUMN header or one column further otherwise, keeping that descendant's width and
		// spanning one unit deep. It is skipped when the descendant already carries the same label
		// information in its chain of additional cells.
		int max = this.option.getAdditionalHeaderLabelInformationCount(type);

		if(max > 0){
			TLDefinitionNode currentAxis = null;

			TableCellList removeTargetList = RNTableUtils.getBottomCells(rootCells);

			for(int l=0;l<max;l++){
				TableLabelInformation info = this.option.getAdditionalHeaderLabelInformation(l,type);
				int limit = removeTargetList.size();
				for(int i=0;i<limit;i++){
					HeaderCellImpl hc = (HeaderCellImpl) removeTargetList.get(i);
					HeaderCell baseHC = getRetailAdditionalCell(hc);
						// baseHC is the deepest cell in the first-child chain, so once a label
						// layer exists it is the one checked and extended by the next label
						// information.
						if(!hasSameAdittionalLabel(baseHC, info)){
							currentAxis = hc.getAxis();
							String label = RNTableUtils.getLabel(currentAxis, info, null, null, null, table, this.option, tableInformation, information).getLabel();
                            if (type.equals(HeaderType.COLUMN)) {
                                new EditableHeaderCellImpl(currentAxis, hc.getBreakdown(), this, baseHC, baseHC.getColumn(), baseHC.getRow() + baseHC
                                        .getRowSpan(), baseHC.getColumnSpan(), 1, label, info, true, false);
                            } else {
                                new EditableHeaderCellImpl(currentAxis, hc.getBreakdown(), this, baseHC, baseHC.getColumn() + baseHC.getColumnSpan(),
                                        baseHC.getRow(), 1, baseHC.getRowSpan(), label, info, true, false);
                            }
						}
				}
			}
			return true;
		}

		return false;

	}

	/**
	 * 同じラベル情報を持つ追加ヘッダセルが自身または祖先にあるかを判定するメソッド。
	 */
	private boolean hasSameAdittionalLabel(HeaderCell target, TableLabelInformation info) {

		// Walks upward from target through consecutive additional cells, returning true when one
		// has label information equal to info; the walk stops with false at the first ordinary
		// cell or at the root.
		TableLabelInformation headerLabelInfo = target.getLabelInformation();

		if(target != null){
			if(!target.isAdditionalHeaderCell()){
				return false;
			}else{
				if(headerLabelInfo.equals(info)){
					return true;
				}else{
					HeaderCell parent = target.getParent();
					if(parent != null){
						return hasSameAdittionalLabel(parent,info);
					}
				}
			}
		}
		return false;

	}

	/**
	 * Follows the first child at each level down to a leaf; a cell without children is returned
	 * itself.
	 */
	private HeaderCell getRetailAdditionalCell(HeaderCell hc){

		TableCellList children = hc.getChildren();

		if(children ==null || children.size()==0){
			return hc;
		}

		return getRetailAdditionalCell((HeaderCell) children.get(0));

	}

	/**
	 * 木構造の各ヘッダセルに対しrowSpan,つまり階層幅、colmunSpan,つまり階層内セル幅を
	 * 設定していく
	 *
	 * @param flagColumnHeader
	 */
	private void setSpans(boolean flagColumnHeader) {

		// With the flag set, layer and length are refreshed first because the span rules size
		// against getRowCount and getColumnCount; otherwise those calls see the values left by the
		// previous calculation. Each root then gets its layer spans (depth direction) and its
		// width spans (along the length).
		if(flagColumnHeader){
			m_layer = layer_int();
			m_length = length_int();
		}

		int limit = rootCells.size();
		for(int i=0;i<limit;i++){
			HeaderCell hc = (HeaderCell) rootCells.get(i);
			setLayerSpansTraverse(flagColumnHeader,(HeaderCellImpl)hc,0);
			setWidthSpansTraverse(hc,0);
		}

	}

	/**
	 * Sets the span of hc in the depth direction (row span for a COLUMN header, column span
	 * otherwise) and recurses pre-order, so ancestors' spans are already set when
	 * getAncestorRowSpanTotal or getAncestorColumnSpanTotal sum them.
	 */
	private void setLayerSpansTraverse(boolean flagColumnHeader,HeaderCellImpl hc,int layer) {

		if(type.equals(HeaderType.COLUMN)){

			// Additional label cells always occupy exactly one layer.
			if(hc.isAdditionalHeaderCell()){
				hc.setRowSpan(1);
			}else{

                int spanLayer = getLayerSpan(hc, layer, TYPE_ROWSPAN);

				boolean addChildFlag = false;
				TableCellList children = hc.getChildren();
				if(children != null && children.size() > 0){
					HeaderCell child = (HeaderCell) children.get(0);
					if(child.isAdditionalHeaderCell()){
						addChildFlag = true;
					}
				}

				int maxAddCount = getDescendntAdditionalCellCount(hc,0);
				int childAddCount = option.getAdditionalHeaderLabelInformationCount(HeaderType.COLUMN);
				int rowCount = getRowCount();

				// When hc's first child is an additional cell and hc covers one layer, hc is
				// stretched so that its ancestors, itself and the additional rows below fill the
				// header height. Example: 5 rows, ancestors totaling 1, one additional row: 1 + 1
				// + 1 = 3 < 5, so the span becomes 1 + (5 − 3) = 3.
				if(addChildFlag && spanLayer==1 && maxAddCount!=0){

					int masAncestors = getAncestorRowSpanTotal(hc,0);

					if(spanLayer + masAncestors + maxAddCount < rowCount){
						spanLayer = spanLayer + (rowCount - (spanLayer + masAncestors + maxAddCount));
					}

				} else if(spanLayer != 1 && maxAddCount == 0 && childAddCount !=0){

					// A multi-layer cell with no additional cells beneath it is shortened by the
					// configured number of additional rows when some root's first-child chain does
					// contain them, with a floor of 1; a span of 4 with 2 configured rows becomes
					// 2.
					int maxAddCountRoot = 0;
					int max = rootCells.size();
					for(int i=0;i<max;i++){
						int addCountRoot = getDescendntAdditionalCellCount((HeaderCell) rootCells.get(i),0);
						if(maxAddCountRoot <= addCountRoot){
							maxAddCountRoot = addCountRoot;
						}
					}

					if(maxAddCountRoot > 0){
						spanLayer = spanLayer - childAddCount;
						if(spanLayer <= 0){
							spanLayer = 1;
						}
					}

				}

				hc.setRowSpan(spanLayer);
			}
		}else{
			if(hc.isAdditionalHeaderCell()){
				hc.setColumnSpan(1);
			}else{

				boolean addChildFlag = false;
				boolean cildArenPresentFlg = false;
				boolean cildArenVisibleFlg = false;

				TableCellList children = hc.getChildren();
				TLBreakdown currentBreakdown = hc.getBreakdown();

				if(children != null && children.size() > 0){
					cildArenPresentFlg = true;
					HeaderCellImpl child = (HeaderCellImpl) children.get(0);
					TLBreakdown childBreakdown = child.getBreakdown();
					if(child.isAdditionalHeaderCell()){
						addChildFlag = true;
					}
					if(currentBreakdown == childBreakdown){
						cildArenVisibleFlg = true;
					}
				}

				// A cell whose first child is an ordinary cell of the same breakdown always gets
				// column span 1; every other ordinary cell goes through the span rules below.
				if(!(cildArenPresentFlg && !addChildFlag && cildArenVisibleFlg)){

					int maxAddCount = getDescendntAdditionalCellCount(hc,0);
					int childAddCount = option.getAdditionalHeaderLabelInformationCount(HeaderType.ROW);
					int columnCount = getColumnCount();
					int spanLayer = getLayerSpan(hc, layer, TYPE_COLSPAN);

					// A rollup whose parent is abstract is stretched so that its ancestors, itself
					// and the additional columns beneath fill the header width, with the same
					// arithmetic as the additional-child case that follows.
					if((hc.isRollup()) && hc.getParent() != null && hc.getParent().isAbstract()){

						int masAncestors = getAncestorColumnSpanTotal(hc,0);

						if(spanLayer + masAncestors + maxAddCount < columnCount){
							spanLayer = spanLayer + (columnCount - (spanLayer + masAncestors + maxAddCount));
						}

					} else if(addChildFlag && spanLayer==1 && maxAddCount!=0){
						int masAncestors = getAncestorColumnSpanTotal(hc,0);
						if(spanLayer + masAncestors + maxAddCount < columnCount){
							spanLayer = spanLayer + (columnCount - (spanLayer + masAncestors + maxAddCount));
						}
					} else if(spanLayer != 1 && maxAddCount == 0 && childAddCount!=0){

						// Same shortening rule as the COLUMN branch, using the configured number
						// of additional columns for ROW headers.
						int maxAddCountRoot = 0;
						int max = rootCells.size();
						for(int i=0;i<max;i++){
							int addCountRoot = getDescendntAdditionalCellCount((HeaderCell) rootCells.get(i),0);
							if(maxAddCountRoot <= addCountRoot){
								maxAddCountRoot = addCountRoot;
							}
						}

						if(maxAddCountRoot > 0){
							spanLayer = spanLayer - childAddCount;
							if(spanLayer <= 0){
								spanLayer = 1;
							}
						}

					}

					hc.setColumnSpan(spanLayer);
				}else{
					hc.setColumnSpan(1);
				}
			}
		}

		TableCellList children = hc.getChildren();
		if(children != null && children.size() > 0){
			int limitChild = children.size();
			for(int i=0;i<limitChild;i++){
				HeaderCellImpl chc = (HeaderCellImpl) children.get(i);
				TLBreakdown currentBreakdown = hc.getBreakdown();
				TLBreakdown childBreakdown = chc.getBreakdown();

				// A child of the same breakdown is one layer deeper; a child of another breakdown
				// starts counting again at 0, since depth is measured within one breakdown.
				if(currentBreakdown == childBreakdown){
					setLayerSpansTraverse(flagColumnHeader,chc,layer + 1);
				}else{
					setLayerSpansTraverse(flagColumnHeader,chc,0);
				}
			}
		}

	}

	/**
	 * Counts additional cells along the first-child chain below hc, returning 0 when hc itself is
	 * additional; hc → ordinary child → additional → additional leaf gives 2. Ordinary cells in
	 * the chain are passed through without being counted.
	 */
	private int getDescendntAdditionalCellCount(HeaderCell hc, int layer) {

		if(layer==0 && hc.isAdditionalHeaderCell()){
			return 0;
		}

		TableCellList children = hc.getChildren();

		if(children == null || children.size() <1){
			return layer;
		}

		HeaderCell child = (HeaderCell) children.get(0);
		if(child.isAdditionalHeaderCell()){
			return getDescendntAdditionalCellCount(child,layer + 1);
		}else{
			return getDescendntAdditionalCellCount(child,layer);
		}

	}

	/**
	 * Sums the column spans of every ancestor up to the root; a root gives 0.
	 */
	private int getAncestorColumnSpanTotal(HeaderCell hc, int columnTotal) {

		HeaderCell parent = hc.getParent();

		if(parent != null){

			int retColumnTotal = columnTotal + parent.getColumnSpan();

			return getAncestorColumnSpanTotal(parent,retColumnTotal);

		}else{
			return columnTotal;
		}

	}

	/**
	 * Sums the row spans of every ancestor up to the root; a root gives 0.
	 */
	private int getAncestorRowSpanTotal(HeaderCell hc, int rowTotal) {

		HeaderCell parent = hc.getParent();

		if(parent != null){

			int retRowCount = rowTotal + parent.getRowSpan();

			return getAncestorRowSpanTotal(parent,retRowCount);

		}else{
			return rowTotal;
		}

	}

	/**
	 * Depth span of hc within its breakdown. A rollup spans from its layer down to the breakdown's
	 * depth, less the additional cells in its first-child chain; a cell whose first child is of
	 * the same breakdown spans one layer; any other cell reaches down to the breakdown's depth.
	 * Results are at least 1; a breakdown 3 layers deep and such a cell at layer 0 give 3.
	 */
	private int getLayerSpan(HeaderCell hc, int layer, short type) {

		int width = 0;

		if(hc.isRollup()){

			width = this.breakdownLayer(((HeaderCellImpl) hc).getBreakdown()) - layer;
			int count = getDescendntAdditionalCellCount(hc,0);
			if(count!=0){
				width = width - count;
			}
			if(width<=0){
				width = 1;
			}

		}else{

			boolean hasSameAxisChild = false;

			TableCellList children = hc.getChildren();

			if(children != null && children.size()>0){
				TLBreakdown currentBreakdown = ((HeaderCellImpl) hc).getBreakdown();
				TLBreakdown childBreakdown = ((HeaderCellImpl) children.get(0)).getBreakdown();
				if(currentBreakdown == childBreakdown){
					hasSameAxisChild = true;
				}

			}
			if(hasSameAxisChild){
				width =1;
			}else{
				width = this.breakdownLayer(((HeaderCellImpl) hc).getBreakdown()) - layer;
				if(width <= 0){
					width = 1;
				}
			}
		}

		return width;

	}

	/**
	 * Post-order, so each child's width span is final before its parent sums them.
	 */
	private void setWidthSpansTraverse(HeaderCell hc,int layer) {

		TableCellList children = hc.getChildren();
		if(children != null && children.size() > 0){
			int limitChild = children.size();
			for(int i=0;i<limitChild;i++){
				HeaderCell chc = (HeaderCell) children.get(i);
				setWidthSpansTraverse(chc,layer + 1);
			}
		}

		if(type.equals(HeaderType.COLUMN)){
			hc.setColumnSpan(getWidthSpan(hc, layer, TYPE_COLSPAN));
		}else{
			hc.setRowSpan(getWidthSpan(hc, layer, TYPE_ROWSPAN));
		}

	}

	/**
	 * A cell's width is the sum of its children's widths, or 1 for a leaf; children of width 2 and
	 * 1 give 3. Any combination other than COLUMN with TYPE_COLSPAN or ROW/Z with TYPE_ROWSPAN
	 * yields 0.
	 */
	private int getWidthSpan(HeaderCell hc,int layer,short type) {

		int width = 0;

        if (this.type.equals(HeaderType.COLUMN) && type == TYPE_COLSPAN) {
            TableCellList children = hc.getChildren();
            if (children != null && children.size() > 0) {
                int limitChild = children.size();
                for (int i = 0; i < limitChild; i++) {
                    HeaderCell chc = (HeaderCell) children.get(i);
                    width = width + chc.getColumnSpan();
                }
            } else {
                width = 1;
            }
        } else if (this.type.equals(HeaderType.ROW) && type == TYPE_ROWSPAN
                || this.type.equals(HeaderType.Z) && type == TYPE_ROWSPAN) {
            TableCellList children = hc.getChildren();
            int limitChild = children.size();
            for (int i = 0; i < limitChild; i++) {
                HeaderCell chc = (HeaderCell) children.get(i);
                width = width + chc.getRowSpan();
            }
            if (children.size() == 0) {
                width = 1;
            }

        }

		return width;

	}

	/**
	 * Depth of the link model's owning relationship link within the given roles, as measured by
	 * getLayerTraverse.
	 */
	public int getLayer(Node currentNode,LinkModel linkModel,String nextRole){

		int layer = getLayerTraverse((RelationLink)linkModel.getLinkInformation().getOwnerLink(),
				linkModel.getLinkInformation().getOwnerXLinkDecl().getRole(),nextRole);

		return layer;

	}

	/**
	 * Counts parent hops up the relationship network, following only the first parent model at
	 * each level, until none is found; a link with no parent has layer 0, and one whose parent has
	 * none has layer 1.
	 */
	public int getLayerTraverse(RelationLink rl,String currentRole,String nextRole){

		LinkModelList l = rl.getParentModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, currentRole, nextRole);

		int layer = 0;
		if(l==null || l.size() == 0){
			layer = 0;
		}else{
			RelationLinkModel parent = (RelationLinkModel) l.get(0);
			RelationLink p_rl = parent.getParentRelationLink();
			int retLayer = getLayerTraverse(p_rl,currentRole,nextRole);
			layer = retLayer +1;
		}

		return layer;

	}

	/**
	 * Returns null when the processor fails to create the instance, so callers must check for
	 * null.
	 */
	public Instance createEmptyInstance(TaxonomySet ts,XBRLProcessor xwand){

		Instance ins = null;

		try {

			ins = xwand.newInstance(ts);

		} catch (XBRLProcessorException e) {
			// 生成に失敗した場合はnullを返す
		}

		return ins;

	}

	/**
	 * Scans positions along the length and, at each, layers from the top, returning the first grid
	 * cell whose axis is the same object as axis and whose ancestor chain matches ancestorAxis.
	 * Only cells stored at their origin position are seen, and an empty ancestorAxis accepts the
	 * first axis match.
	 */
	public HeaderCell getHeaderCell(TLDefinitionNode axis, TLDefinitionNode[] ancestorAxis){

		int limitLayer = length();

		for(int i=0;i<limitLayer;i++){
			for(int j=0;j<layer();j++){
				HeaderCell ht = type.equals(HeaderType.COLUMN) ? getHeaderCell(j, i) : getHeaderCell(i, j);
				//判定
				if(ht != null && ((HeaderCellImpl)ht).getAxis() == axis){
					if(checkAncestors(ht,ancestorAxis)){
						return ht;
					}
				}
			}
		}

		return null;

	}

	/**
	 * Each required axis must appear somewhere on the chain from hc to the root, in any order; the
	 * loop stops at the first one missing.
	 */
	private boolean checkAncestors(HeaderCell hc,TLDefinitionNode[] ancestorAxis){

		boolean isAncestor = true;

		for(TLDefinitionNode axis:ancestorAxis){
			isAncestor = checkAncestor(hc,axis);
			if(!isAncestor){
				return false;
			}
		}

		return isAncestor;

	}

	/**
	 * Checks hc itself first and then each ancestor in turn, comparing axes by identity.
	 */
	private boolean checkAncestor(HeaderCell hc,TLDefinitionNode ancestor){

		HeaderCellImpl parent = (HeaderCellImpl) hc;

		if(parent.getAxis() == ancestor){
			return true;
		}

		parent = (HeaderCellImpl) hc.getParent();
		if(parent != null){
			return checkAncestor(hc.getParent(),ancestor);
		}
		return false;

	}


	public HeaderType getHeaderType() {
		return type;
	}

	/**
	 * A COLUMN header is length() columns wide and layer() rows tall; other types swap the two.
	 * The layer side is 0 when there are no roots, even if a layer was passed to the constructor.
	 */
	public int getColumnCount() {
		if(type.equals(HeaderType.COLUMN))
			return length();
		else
			if(rootCells == null || rootCells.size() == 0)
				return 0;
			else
				return layer();
	}

	public int getRowCount() {
		if(type.equals(HeaderType.COLUMN))
			if(rootCells == null || rootCells.size() == 0)
				return 0;
			else
				return layer();
		else
			return length();
	}

	public HeaderType getType() {
		return type;
	}

	public TableOption getOption() {
		return option;
	}

	public TLTable getTlTable() {
		return tlTable;
	}

	/**
	 * Always null; label arrays for this header come from getBreakdownLabels instead.
	 */
	public String[] getHeaderLabels(TableLabelInformation info) {
		//ヘッダーラベル群は提供しない
		return null;
	}

	public boolean hasBreakdownNodes() {

		return this.hasBreakdownNodes;

	}

	/**
	 * Chooses the definition axis matching this header (ROW → Y, COLUMN → X, anything else → Z)
	 * and reports whether every root node of every breakdown on it is, with all its descendants,
	 * an aspect node. An axis without breakdowns, or a breakdown without root nodes, gives false.
	 */
	public boolean createdAllAspectNode(){

		TLAxisType optionAxisType = null;
		if(type.equals(HeaderType.ROW)){
			optionAxisType = TLAxisType.Y;
		}else if(type.equals(HeaderType.COLUMN)){
			optionAxisType = TLAxisType.X;
		}else{
			optionAxisType = TLAxisType.Z;
		}

		GNLLinkObjectList breakdowns = tlTable.getBreakdowns(optionAxisType);

		if(breakdowns == null || breakdowns.size() == 0){
			return false;
		}

		for(int i=0,limit=breakdowns.size();i<limit;i++){
			if(!createdAllAspectNode((TLBreakdown) breakdowns.get(i))){
				return false;
			}
		}

		return true;

	}

	public boolean createdAllAspectNode(TLBreakdown breakdown){

		GNLLinkObjectList nodes = breakdown.getRootNodes();

		if(nodes == null || nodes.size() == 0){
			return false;
		}

		for(int i=0,limit=nodes.size();i<limit;i++){
			if(!createdAllAspectNode((TLDefinitionNode)nodes.get(i))){
				return false;
			}
		}

		return true;

	}

	/**
	 * False for any node that is not an aspect node; an aspect node with no child axes is true,
	 * otherwise every child must pass too.
	 */
	public boolean createdAllAspectNode(TLDefinitionNode node){

		if(!(node instanceof TLAspectNode)){
			return false;
		}

		GNLLinkObjectList childNodes = ((TLAspectNode) node).getChildAxes();
		int limit = childNodes.size();
		for(int i=0;i<limit;i++){
			if(!createdAllAspectNode((TLDefinitionNode) childNodes.get(i))){
				return false;
			}
		}

		return true;

	}

	/**
	 * @return dynamicHeader
	 */
	public DynamicHeader getDynamicHeader() {
		return dynamicHeader;
	}

	/**
	 * Delegates to the dynamic header passed to the constructor.
	 */
	public Set<TLAspectNode> getAllAspectNodes(){
		return getDynamicHeader().getAllAspectNodes();
	}

	/**
	 * Copies the array into a list and applies the list version.
	 */
	public boolean containsAspectNodeAspect(AspectInformation[] aspects) {
		List<AspectInformation> list = new ArrayList<AspectInformation>();
		for (AspectInformation aspectInformation : aspects) {
			list.add(aspectInformation);
		}
		return containsAspectNodeAspect(list);
	}

	/**
	 * True when the map has an entry for the ordered aspect-node key of the list and that entry
	 * holds exactly as many cells as there are distinct non-aspect-node keys among leaves with the
	 * same number of aspect-node cells on their path. Example: if those leaves yield 3 distinct
	 * keys, an entry with 3 cells matches and one with 2 does not.
	 */
	public boolean containsAspectNodeAspect(List<AspectInformation> aspectLsit) {
		Set<String> nonAspectNodeAspectKeySet = getNonAspectNodeAspectKeySet(aspectLsit);
		Map<String,List<HeaderCell>> modelMap = getAspectNodeCellMap();
		String key = getAspectMapKey(getOrderingAspectInformation(aspectLsit));
		if(modelMap.containsKey(key) && modelMap.get(key).size()==nonAspectNodeAspectKeySet.size()){
			return true;
		}
		return false;
	}

	public List<HeaderCell> getAspectNodeAspectCells(AspectInformation[] aspects) {
		List<AspectInformation> list = new ArrayList<AspectInformation>();
		for (AspectInformation aspectInformation : aspects) {
			list.add(aspectInformation);
		}
		return getAspectNodeAspectCells(list);
	}

	/**
	 * Returns the cached list itself, so changes by the caller alter the map; a missing key gives
	 * a new empty list.
	 */
	public List<HeaderCell> getAspectNodeAspectCells(List<AspectInformation> aspectLsit) {
		Map<String,List<HeaderCell>> modelMap = getAspectNodeCellMap();
		String key = getAspectMapKey(getOrderingAspectInformation(aspectLsit));
		if(modelMap.containsKey(key)){
			return modelMap.get(key);
		}
		return new ArrayList<HeaderCell>();
	}

	/**
	 * Considers only leaf cells whose path to the root holds as many aspect-node cells as the
	 * given list has entries, and collects the keys of their remaining non-aspect-node aspects;
	 * the set drops duplicates.
	 */
	private Set<String> getNonAspectNodeAspectKeySet(List<AspectInformation> aspectLsit) {
		Set<String> retSet = new HashSet<String>();
		TableCellList ordinateList = this.getOrdinate();
		for (int i=0,limit=ordinateList.size();i<limit;i++) {
			HeaderCellImpl hc = (HeaderCellImpl) ordinateList.get(i);
			int countAspectNode = getCountAspectNodeCell(hc,0);
			if(aspectLsit.size()==countAspectNode){
				AspectInformationList infoList = hc.getAllAspectInformations();
				List<AspectInformation> giveAspectList = new ArrayList<AspectInformation>();
				for (int j=0,subLimit=infoList.size();j<subLimit;j++){
					giveAspectList.add(infoList.get(j));
				}
				retSet.add(getAspectMapKeyWithoutAspectNode(getOrderingAspectInformation(giveAspectList)));
			}
		}
		return retSet;
	}

	/**
	 * Counts cells from hc up to the root, hc included, whose axis is an aspect node.
	 */
	private int getCountAspectNodeCell(HeaderCell hc, int count) {
		if(hc == null){
			return count;
		}
		if(((HeaderCellImpl)hc).getAxis() instanceof TLAspectNode){
			count++;
		}
		return getCountAspectNodeCell(hc.getParent(),count);
	}

	/**
	 * Built on first request and kept until update() resets it to null.
	 */
	public Map<String, List<HeaderCell>> getAspectNodeCellMap() {
		if(aspectNodeAspectsCellMap == null){
			createAspectNodeCellMap();
		}
		return aspectNodeAspectsCellMap;
	}

	/**
	 * The field is assigned before filling, so the getAspectNodeCellMap call inside
	 * putAspectNodeAspectsCellMap returns this map instead of building another.
	 */
	private void createAspectNodeCellMap() {
		aspectNodeAspectsCellMap = new HashMap<String,List<HeaderCell>>();
		TableCellList ordinateList = this.getOrdinate();
		for (int i=0,limit=ordinateList.size();i<limit;i++) {
			putAspectNodeAspectsCellMap((HeaderCellImpl) ordinateList.get(i));
		}
	}

	/**
	 * Groups cells by key: cells whose aspect-node aspects produce the same key share one list, in
	 * insertion order.
	 */
	protected void putAspectNodeAspectsCellMap(HeaderCell hc){
		String key = getAspectMapKey(getOrderingAspectInformation(getAllAspectNodeAspectInformation((HeaderCellImpl) hc)));
		Map<String,List<HeaderCell>> modelMap = getAspectNodeCellMap();
		if(modelMap.containsKey(key)){
			modelMap.get(key).add(hc);
		}else{
			List<HeaderCell> list = new ArrayList<HeaderCell>();
			list.add(hc);
			modelMap.put(key, list);
		}
	}

	/**
	 * Keeps only aspect values of type AbstractAspect whose originating header cell has an
	 * aspect-node axis; values with no header cell are skipped.
	 */
	private List<AspectInformation> getAllAspectNodeAspectInformation(HeaderCellImpl hc) {
		AspectInformationList infoList = hc.getAllAspectInformations();
		List<AspectInformation> resultList = new ArrayList<AspectInformation>();
		for (int i=0,limit=infoList.size();i<limit;i++) {
			AspectInformation info = infoList.get(i);
			if(info instanceof AbstractAspect){
				HeaderCellImpl aspectCell = (HeaderCellImpl) ((AbstractAspect) info).getHeaderCell();
				if(aspectCell==null)continue;
				if(aspectCell.getAxis() instanceof TLAspectNode){
					resultList.add(info);
				}
			}
		}
		return resultList;
	}

	/**
	 * Builds a canonical order so keys do not depend on input order: dimension aspects first, in
	 * the order RNTableUtils derives from the declared dimensions with null entries dropped, then
	 * at most one each of concept, identifier, instant, duration, forever and unit, in that order.
	 * Only the first aspect of each of those types is kept, so two units in the input leave only
	 * the first.
	 */
	public List<AspectInformation> getOrderingAspectInformation(AspectInformation[] aspects) {
		List<AspectInformation> retList = new ArrayList<AspectInformation>();
		AspectInformationListImpl dimensionList = new AspectInformationListImpl();
		for (AspectInformation aspectInformation : aspects) {
			AspectType type = aspectInformation.getType();
			if(type.equals(AspectType.TYPED_DIMENSION) || type.equals(AspectType.EXPLICIT_DIMENSION)){
				dimensionList.add(aspectInformation);
			}
		}
		for (AspectInformation aspectInformation : RNTableUtils.getOrderedDimensionAspectInformation(dimensionList, getInformation().getDimsDeclList())) {
			if(aspectInformation!=null){
				retList.add(aspectInformation);
			}
		}
		for (AspectInformation aspectInformation : aspects) {
			if (aspectInformation.getType().equals(
					AspectType.CONCEPT)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (AspectInformation aspectInformation : aspects) {
			if (aspectInformation.getType().equals(
					AspectType.IDENTIFIER)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (AspectInformation aspectInformation : aspects) {
			if (aspectInformation.getType().equals(
					AspectType.PERIOD_INSTANT)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (AspectInformation aspectInformation : aspects) {
			if (aspectInformation.getType().equals(
					AspectType.PERIOD_DURATION)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (AspectInformation aspectInformation : aspects) {
			if (aspectInformation.getType().equals(
					AspectType.PERIOD_FOREVER)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (AspectInformation aspectInformation : aspects) {
			if (aspectInformation.getType().equals(
					AspectType.UNIT)) {
				retList.add(aspectInformation);
				break;
			}
		}
		return retList;
	}

	/**
	 * Same ordering as the array version, for a list; the dimension list is presized to the input
	 * size capped at 10.
	 */
	public List<AspectInformation> getOrderingAspectInformation(List<AspectInformation> list) {
		List<AspectInformation> retList = new ArrayList<AspectInformation>();
		AspectInformationListImpl dimensionList = new AspectInformationListImpl(Math.min(list.size(), 10));
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspectInformation = list.get(count);
			AspectType type = aspectInformation.getType();
			if(type.equals(AspectType.TYPED_DIMENSION) || type.equals(AspectType.EXPLICIT_DIMENSION)){
				dimensionList.add(aspectInformation);
			}
		}
		for (AspectInformation aspectInformation : RNTableUtils.getOrderedDimensionAspectInformation(dimensionList, getInformation().getDimsDeclList())) {
			if(aspectInformation!=null){
				retList.add(aspectInformation);
			}
		}
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspectInformation = list.get(count);
			if (aspectInformation.getType().equals(
					AspectType.CONCEPT)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspectInformation = list.get(count);
			if (aspectInformation.getType().equals(
					AspectType.IDENTIFIER)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspectInformation = list.get(count);
			if (aspectInformation.getType().equals(
					AspectType.PERIOD_INSTANT)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspectInformation = list.get(count);
			if (aspectInformation.getType().equals(
					AspectType.PERIOD_DURATION)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspectInformation = list.get(count);
			if (aspectInformation.getType().equals(
					AspectType.PERIOD_FOREVER)) {
				retList.add(aspectInformation);
				break;
			}
		}
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspectInformation = list.get(count);
			if (aspectInformation.getType().equals(
					AspectType.UNIT)) {
				retList.add(aspectInformation);
				break;
			}
		}
		return retList;
	}

	/**
	 * Concatenates the key of every aspect with no filtering, unlike the list versions.
	 */
	public String getAspectMapKey(AspectInformation[] aspects){
		String retStr="";
		for(AspectInformation aspect:aspects){
			retStr += getAspectMapKey(aspect);
		}
		return retStr;
	}

	/**
	 * Concatenates keys only of aspects that RNTableUtils treats as aspect-node aspects, in list
	 * order, so the list should already be in canonical order for equal sets to give equal keys.
	 */
	public String getAspectMapKey(List<AspectInformation> list) {
		String retStr="";
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspect = list.get(count);
			if(RNTableUtils.isAspectNodeAspect(aspect)){
				retStr += getAspectMapKey(aspect);
			}
		}
		return retStr;
	}

	/**
	 * Complement of the list version above: keys of every aspect that is not an aspect-node
	 * aspect.
	 */
	public String getAspectMapKeyWithoutAspectNode(List<AspectInformation> list) {
		String retStr="";
		for (int count = 0, subLimit = list.size(); count < subLimit; count++) {
			AspectInformation aspect = list.get(count);
			if(!RNTableUtils.isAspectNodeAspect(aspect)){
				retStr += getAspectMapKey(aspect);
			}
		}
		return retStr;
	}

	/**
	 * Maps one aspect value to a string: dimensions use RNTableUtils, a concept becomes
	 * concept:{namespace}localName, periods use formatted dates, and a unit lists its measures, as
	 * numerator/denominator for a divide unit. A null value produces a fixed null form for its
	 * type, and an aspect of any other type produces an empty string.
	 */
	private String getAspectMapKey(AspectInformation aspect) {
		String retStr="";
		AspectType type = aspect.getType();
		if(type.equals(AspectType.EXPLICIT_DIMENSION) || type.equals(AspectType.TYPED_DIMENSION)){
			retStr = RNTableUtils.getExplicitAspectDimensionKey(aspect,getTableInformation(),getInformation());
		}else if(type.equals(AspectType.CONCEPT)){
			ElementDecl ed = ((AspectConcept)aspect).getElementDecl();
			if(ed != null){
				String localName = ed.getName();
				String namespace = ed.getNamespace();
				retStr = "concept:"+"{"+namespace+"}"+localName;
			}else{
				retStr = "concept:"+"null";
			}
		}else if(type.equals(AspectType.IDENTIFIER)){
			Identifier id = ((AspectIdentifier)aspect).getIdentifier();
			if(id != null){
				String scheme = id.getScheme();
				String value = id.getValue();
				retStr = "identifier:"+"scheme="+scheme+"value:"+value;
			}else{
				retStr = "identifier:"+"scheme="+"null"+"value:"+"null";
			}
		}else if(type.equals(AspectType.PERIOD_INSTANT)){
			Instant instant = ((AspectPeriodInstant)aspect).getInstant();
			if(instant != null){
				String date = this.getString(instant.getDateAsDateObject());
				retStr = "instant:"+date;
			}else{
				retStr = "instant:"+"null";
			}
		}else if(type.equals(AspectType.PERIOD_DURATION)){
			Duration dr = ((AspectPeriodDuration)aspect).getDuration();
			if(dr != null){
				String str = getString(dr.getStartDateAsDateObject());
				String end = getString(dr.getEndDateAsDateObject());
				retStr = "duration(str:"+str+"end:"+end+")";
			}else{
				retStr ="duration(str:"+"null"+"end:"+"null"+")";
			}
		}else if(type.equals(AspectType.PERIOD_FOREVER)){
			retStr = "forever";
		}else if(type.equals(AspectType.UNIT)){
			Unit unit = ((AspectUnit)aspect).getUnit();
			if(unit != null){
				// 1: 乗算単位
				if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
					Multiply mul = (Multiply) unit;
					retStr = getString(mul.getMeasures());
				}else{
					Divide div = (Divide) unit;
					MeasureList num = div.getNumeratorMeasures();
					MeasureList den = div.getDenominatorMeasures();
					retStr = getString(num) +"/"+ getString(den);
				}
			}else{
				retStr = "unit:"+"null";
			}
		}
		return retStr;
	}

	/**
	 * Each call uses its own formatter, so no SimpleDateFormat instance is shared between threads;
	 * the output uses the default time zone, so the key for one instant depends on the JVM's zone
	 * setting.
	 */
	private String getString(Date date){
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date);
	}

	/**
	 * Joins measures as {namespaceURI}localName with * between them; an empty list gives an empty
	 * string.
	 */
	private String getString(MeasureList measures){
		String retString="";
		for (int count = 0, limit = measures.size(); count < limit; count++) {
			Measure measure = measures.get(count);
			retString=retString+"{"+measure.getNamespaceURI()+"}"+measure.getLocalName();
			if(count<limit-1){
				retString = retString + "*";
			}
		}
		return retString;
	}

	/**
	 * Visits each grid position row by row, so only cells at their origin are checked; returns
	 * true at the first empty cell.
	 */
	public boolean hasEmptyCell() {
		for (int row=0,rowMax=getRowCount();row<rowMax;row++) {
			for (int col=0,colMax=getColumnCount();col<colMax;col++) {
				HeaderCell cell = getHeaderCell(row, col);
				if(cell != null && ((HeaderCellImpl)cell).isEmptyCell()){
					return true;
				}
			}
		}
		return false;
	}

	public String[] getBreakdownLabels(String role,String arcrole,String resRole,String lang){

		return TableLinkbaseLayoutModelUtils.getBreakdownLabels(this, role, arcrole, resRole, lang);

	}

	/**
	 * Unpacks the label information into role, arcrole, resource role and language; a null info
	 * passes all four as null.
	 */
	public String[] getBreakdownLabels(TableLabelInformation info){

		String role = null;
		String arcrole = null;
		String resRole = null;
		String lang = null;

		if(info != null){
			role = info.getRole();
			arcrole = info.getArcrole();
			resRole = info.getResRole();
			lang = info.getLang();
		}

		return getBreakdownLabels(role, arcrole, resRole, lang);

	}

	/**
	 * Removes empty cells and their subtrees from the tree only; the grid, spans, positions and
	 * leaf list keep describing the old tree until update() runs.
	 */
	public void removeAllEmptyCells() {
		removeAllEmptyCells(rootCells);
	}

	/**
	 * Walks backwards so that removing a cell does not shift the indexes still to be visited; an
	 * empty cell is dropped with its whole subtree, while other cells are searched recursively.
	 */
	private void removeAllEmptyCells(TableCellList currentCells) {
		for (int i = currentCells.size() - 1; i >= 0 ; i--) {
			HeaderCellImpl cell = (HeaderCellImpl) currentCells.get(i);
			if(cell.isEmptyCell()){
				HeaderCellImpl parent = (HeaderCellImpl) cell.getParent();
				if(parent==null){
					rootCells.remove(cell);
				}else{
					parent.remove(cell);
				}
			}else{
				TableCellList children = cell.getChildren();
				if(children == null || children.size()<=0){
					continue;
				}
				removeAllEmptyCells(children);
			}
		}
	}

	/**
	 * Labels each empty, ordinary, non-rollup grid cell from the first of its aspect values via
	 * the option's aspect-node label resolver, storing a null label as an empty string. Cells
	 * without aspect values keep their label.
	 */
	public void setAspectNodeLabel() {
		for (int row=0,rowMax=getRowCount();row<rowMax;row++) {
			for (int col=0,colMax=getColumnCount();col<colMax;col++) {
				HeaderCellImpl cell = (HeaderCellImpl) getHeaderCell(row, col);
				if(cell != null && cell.isEmptyCell() && !cell.isAdditionalHeaderCell() && !cell.isRollup()){
					AspectInformationList infoList = cell.getAspectInformations();
					if(infoList != null && infoList.size()>0){
						AspectInformation info = infoList.get(0);
						String label= this.option.getAspectNodeLabelResolver().resolve(information.getDimIns(), info);
						if(label == null){
							label="";
						}
						cell.setLabel(label);
					}
				}
			}
		}
	}

	/**
	 * Instance element filter that accepts only user elements.
	 */
	public class UserElementFilter implements InstanceElementFilter {

		public boolean accept(InstanceElement ie) {
			if (ie instanceof UserElement) {
				return true;
			} else {
				return false;
			}
		}
	}

}
