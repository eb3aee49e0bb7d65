/*
 * Models one value cell of a laid-out table from the column header cell, row header cell and
 * selected Z-axis headers that cross at it, together with the table definition and the shared
 * model information. Aspects are gathered once from the three header directions into one list, and
 * the concept, period, abstract and dimensional checks all read that list. Editability is true
 * only when every one of those checks passes. Facts for the cell are looked up through
 * RNTableUtils against the instance. Several results (first fact, value elements, aspect list,
 * check flags) are cached in fields, and protected methods let other layout classes clear or patch
 * some of them.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionHypercubeInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.AspectDetailInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 値セルのTable API実装クラス.<br>
 *
 */
public class ValueCellImpl extends TableCellImpl implements ValueCell {

	/**
	 * Kind codes used only inside getUserElems() to choose how a table-level dimension with no
	 * aspect on the cell's axes is turned into a lookup key.
	 */
	private static final short EXPLICIT_DIMENSION = 1;

	private static final short TYPED_DIMENSION = 2;

	/**
	 * Fallback kind for a dimension that has neither explicit nor typed dimension items; it gets
	 * the same key form as a typed one.
	 */
	private static final short OTHER = 3;

	/**
	 * Header cells crossing at this cell; either may be null, and every use below guards against
	 * that before casting to HeaderCellImpl.
	 */
	private HeaderCell colCell = null;

	private HeaderCell rowCell = null;

	/**
	 * Selected Z-axis headers; some checks (hasNonCellZAxisHeader, isEditableFiledOfZAxes,
	 * getHeaderCells for Z) read it without a null guard.
	 */
	private ZAxisHeaderList zCellList = null;

	private TLTable tlTable = null;

	private Table table = null;

	private LayoutModelInformation information = null;

	private LayoutModelTableInformation tableInformation = null;

	/**
	 * Sentinel stored in firstElement once a lookup has found no fact, so later calls return null
	 * at once instead of resolving again; plain null still means "not yet looked up".
	 */
	private static final Object NULL_ELEMENT = new Object();

	/**
	 * Holds null, NULL_ELEMENT or the UserElement found by getFact().
	 */
	private Object firstElement = null;

	/**
	 * Cache for getValueAsElement(), patched in place by
	 * addValueElementToCache/removeValueElementFromCache and dropped by clearValueElements.
	 */
	private InstanceElement[] valueElements = null;

	/**
	 * Each result flag is paired with a resolved flag so the check runs only once per cell; the
	 * resolved flag is set before the work starts.
	 */
	private boolean isDimensionallyUnavailable = false;

	private boolean isDimensionallyUnavailableWithAspectNodeAspect = false;

	private boolean resolvedIsDimensionallyUnavailable = false;

	private boolean resolvedIsDimensionallyUnavailableWithAspectNodeAspect = false;

	private boolean isAbstract = false;

	private boolean resolvedIsAbstract = false;

	/**
	 * Built on the first getAllAspects() call, which already happens inside the constructor
	 * through calcPeriodTypeUnmatched, and kept for the life of the cell.
	 */
	private AspectDetailInformationListImpl aspects = null;

	/**
	 * Fixed at construction by calcPeriodTypeUnmatched(); isPeriodTypeUnmatched() only reads it.
	 */
	private boolean isPeriodInvalid = false;

	/**
	 * コンストラクタ.
	 *
	 * @param startRow 開始行番号
	 * @param startCol 開始列番号
	 * @param rowSpan 行のセルスパン
	 * @param colSpan 列のセルスパン
	 * @param colCell 列ヘッダセル
	 * @param rowCell 行ヘッダセル
	 * @param zCellList Zヘッダセルリスト
	 * @param table テーブル定義
	 * @param layoutTable レイアウトテーブル
	 * @param information モデル情報
	 */
	public ValueCellImpl(int startRow, int startCol, int rowSpan, int colSpan,
			         HeaderCell colCell, HeaderCell rowCell,
			         ZAxisHeaderList zCellList, TLTable table, Table layoutTable,
			         LayoutModelInformation information) {
		// The fields must all be assigned before calcPeriodTypeUnmatched runs, because it reads
		// colCell, rowCell, zCellList and both information objects through
		// getAspectInformations().
		super(startRow, startCol, rowSpan, colSpan);
		this.colCell = colCell;
		this.rowCell = rowCell;
		this.zCellList = zCellList;
		this.tlTable = table;
		this.table = layoutTable;
		// The cast assumes layoutTable is a TableImpl; the table-wide information it holds is
		// shared by all cells of that table.
		tableInformation = ((TableImpl)layoutTable).getTableInformation();
		this.information = information;
		calcPeriodTypeUnmatched();
	}

	/**
	 *  使用しているすべてのラインノードを取得する.<br>
	 * @param type ヘッダタイプ
	 * @return 使用しているすべてのラインノードのリストを返す。
	 * (該当する軸ノードが無い場合、サイズ0のリストを返す。)
	 */
	public GNLLinkObjectList getAxes(HeaderType type) {
		// Any type other than COLUMN or ROW is treated as the Z direction; an empty list is
		// returned when the matching header is absent.
		if (type.equals(HeaderType.COLUMN)) {
			if (colCell != null) {
				return colCell.getAxes();
			}
		} else if (type.equals(HeaderType.ROW)) {
			if (rowCell != null) {
				return rowCell.getAxes();
			}
		} else {
			if (zCellList != null && zCellList.size() > 0) {
				return zCellList.getAllSelectedZAxis();
			}
		}
		return new GNLLinkObjectListImpl();
	}

	/**
	 * 指定したインスタンスより値属性を取得します.
	 * @param instance 次元付きインスタンス
	 * @return 値属性を返す。
	 * (該当する値が無い場合、"" を返す。)
	 */
	public String getValue(DimensionalInstance instance) {
		// A null instance gives "" without touching the fact cache.
		if (instance == null) {
			return "";
		}
		// getFact() always leaves firstElement as either a UserElement or NULL_ELEMENT, so the
		// check that follows only has to test for the sentinel.
		if (firstElement == null) {
			firstElement = getFact();
		}
		if (firstElement == null || firstElement == NULL_ELEMENT) {
			return "";
		}
		return resolveValueAttribute(instance, (UserElement)firstElement);
	}

	/**
	 * この値セルの値を保持するユーザ定義ファクトを返します。<br>
	 *
	 * @return 値セルの値を保持するユーザ定義ファクトを返します。
	 * 	ユーザ定義ファクトが未定義の場合、nullを返します。
	 */
	public UserElement getFact() {
		// A cached lookup, whether a fact or NULL_ELEMENT, is reused; call clearFirstElement() to
		// force a new lookup.
		if (firstElement != null) {
			if (firstElement == NULL_ELEMENT) {
				return null;
			} else {
				return (UserElement)firstElement;
			}
		}
		TableHeaderImpl tableColumnHeader =
			(TableHeaderImpl) table.getColumnHeader();
		TableHeaderImpl tableRowHeader =
			(TableHeaderImpl) table.getRowHeader();

		// resolve
		ResolvedElemsInfo element = null;
		// With breakdowns on both axes there is one crossing, so a single resolution is used. With
		// breakdowns on only one axis, a list of elements is resolved for that axis. With none,
		// element stays null and the cell is marked as having no fact.
		if (tableColumnHeader.hasBreakdownNodes() && tableRowHeader.hasBreakdownNodes()) {
			element = RNTableUtils.getInstanceElement(this, tlTable, tableInformation, information);
		} else if (tableColumnHeader.hasBreakdownNodes()) {
			element = RNTableUtils.getInstanceElements(this, tlTable, tableInformation, information);
		} else if (tableRowHeader.hasBreakdownNodes()) {
			element = RNTableUtils.getInstanceElements(this, tlTable, tableInformation, information);
		}
		UserElement[] elems = null;
		if (element != null) {
			elems = element.getElems();
		}

		int index = 0;
		// The index picks the fact for this cell. For example, with only column breakdowns and
		// this cell at row 3, elems[3] is used if elems has at least 4 entries; with only row
		// breakdowns the column number is used instead.
		if (tableColumnHeader.hasBreakdownNodes() && tableRowHeader.hasBreakdownNodes()) {
			index = 0;
		} else if (tableColumnHeader.hasBreakdownNodes()) {
			index = getRow();
		} else if (tableRowHeader.hasBreakdownNodes()) {
			index = getColumn();
		}

		if (elems != null
			&& elems.length > 0
			&& index < elems.length) {
			// 複数のユーザ・ファクトリストの場合が考えられるが、
			// 値属性の取得のみなので、
			// 該当位置のファクトのみ考慮する
			firstElement = elems[index];
			return (UserElement)firstElement;
		} else {
			// An empty result or an index past the end caches the sentinel, so the cell answers
			// null from then on until cleared.
			firstElement = NULL_ELEMENT;
			return null;
		}
	}

	/**
	 * この値セルのキャッシュ済み親要素をクリアします.
	 */
	protected void clearFirstElement() {
		// このセルのキャッシュをクリア
		this.firstElement = null;
	}

	/**
	 * この値セルのキャッシュ済み親要素を設定します.
	 * @param elem 設定する要素
	 */
	protected void setFirstElement(UserElement elem) {
		// このセルのキャッシュを設定
		this.firstElement = elem;
	}

	/**
	 * 指定した要素がこの値セルの要素かどうかを判定します。<br>
	 * @param element 要素
	 * @return 指定した要素がこの値セルの要素の場合はtrueを返します。<br>
	 * 	指定した要素がこの値セルの要素でない場合はfalseを返します。<br>
	 */
	public boolean hasElement(UserElement element) {
		if (element == null) {
			return false;
		}
		// The given element is passed as a one-element candidate list; the cell owns it exactly
		// when the resolution keeps at least one element.
		ResolvedElemsInfo eleInfo = RNTableUtils.getInstanceElement(this, new UserElement[] { element },
				tlTable, tableInformation, information);
		UserElement[] elems = null;
		if (eleInfo != null) {
			elems = eleInfo.getElems();
		}
		if (elems != null
			&& elems.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Resolved once with global table filters applied (local = false) and then served from
	 * valueElements.
	 */
	public InstanceElement[] getValueAsElement() {
		if (valueElements == null) {
			valueElements = getValueAsElement(false);
		}
		return valueElements;
	}

	/**
	 * 値セルに保持している要素キャッシュをクリアします。<br>
	 *
	 */
	protected void clearValueElements() {
		valueElements = null;
	}

	/**
	 * 値セルに保持している要素キャッシュから指定された要素（要素が重複した場合、すべての要素）を削除します。<br>
	 * @param element 要素
	 */
	protected void removeValueElementFromCache(InstanceElement element) {
		// A cache that was never filled stays unfilled, so a later getValueAsElement() resolves it
		// fully instead.
		if (valueElements == null) {
			return;
		}
		// Rebuilding through a LinkedHashSet keeps first-seen order, removes every copy of the
		// element, and also collapses any other repeated entries in the cache.
		Set es = new LinkedHashSet();
		int len = valueElements.length;
		for (int i = 0; i < len; i++) {
			es.add(valueElements[i]);
		}
		es.remove(element);
		valueElements = (InstanceElement[])es.toArray(new InstanceElement[es.size()]);
	}

	/**
	 * 値セルに保持している要素キャッシュに指定された要素を追加します。<br>
	 * @param element 要素
	 */
	protected void addValueElementToCache(InstanceElement element) {
		// Like removal, this only patches a cache that already exists.
		if (valueElements == null) {
			return;
		}
		// The new element goes in front; for example, a cache of [a, b] becomes [element, a, b].
		InstanceElement[] v = new InstanceElement[valueElements.length + 1];
		v[0] = element;
		int len = v.length;
		for (int i = 1; i < len; i++) {
			v[i] = valueElements[i - 1];
		}
		valueElements = v;
	}

	/**
	 * ローカルテーブルフィルタのみ対応する、要素リストを取得します。
	 * 
	 * @param local グローバルテーブルフィルタを使用しない「true」
	 * @return ローカルテーブルフィルタを使うだけでで取得された要素リスト
	 */
	public InstanceElement[] getValueAsElement(boolean local) {
		// Passing local = true leaves out the global table filters and uses only the local ones; a
		// null resolution or null array becomes an empty array rather than null.
		ResolvedElemsInfo eleInfo = RNTableUtils.getInstanceElements(this, tlTable, local, tableInformation, information);
		if (eleInfo != null) {
			UserElement[] es = eleInfo.getElems();
			if (es != null) {
				return es;
			}
		}
		return new UserElement[0];
	}

	/**
	 * この値セルに格納された値を文字列で返します.
	 * @return この値セルに格納された値を返す。
	 * 		(値セルにユーザ定義要素が存在しない場合、"" を返す。)
	 */
	public String getValue() {
		// Uses the dimensional instance held by the shared model information.
		return getValue(getInformation().getDimIns());
	}

	/**
	 * この値セルが編集可能かどうかを返します.
	 * @return true:この値セルはユーザ定義要素を格納することができ、
	 * 	false:この値セルはユーザ定義要素を格納することができない。
	 */
	public boolean isEditable() {
		// Passes no map, so the dimensional check resolves hypercubes without one.
		return isEditable(null);
	}

	/**
	 * 編集可能な要素のマップを取得して、この値セルが編集可能かどうかを返します.
	 * @param map 編集可能な要素がキーとして、DimensionInfoがバリューとして持っているマップ
	 * @return true:この値セルはユーザ定義要素を格納することができ、
	 * 	false:この値セルはユーザ定義要素を格納することができない。
	 */
	public boolean isEditable(Map<ElementDecl, DimensionInfo> map) {
		// 抽象ノードは編集不可
		if (isAbstract()) {
			// The checks run in a fixed order, and the first one that fails makes the cell
			// read-only. Results of isAbstract and isDimensionallyUnavailable are cached after
			// their first run.
			return false;
		}
		// 期間属性のタイプが矛盾する場合は編集不可
		if (isPeriodTypeUnmatched()) {
			return false;
		}
		// セルを持たないZ軸ヘッダにアスペクトノードがある場合は編集不可
		if (hasNonCellZAxisHeader()) {
			return false;
		}
		// Empty Cellの場合編集不可
		if (isEmptyCell()) {
			return false;
		}
		// 次元非整合パターンⅠの場合編集不可
		if (isDimensionallyUnavailable(map)) {
			// Because that result is cached, a map given here only matters if no earlier call has
			// already run the dimensional check.
			return false;
		}
		// 行、列またはZ軸に値属性が指定されている場合は編集不可
		if ((colCell != null && isSpecifiedValueAttribute(((HeaderCellImpl)colCell).getAxis()))
			|| (rowCell != null && isSpecifiedValueAttribute(((HeaderCellImpl)rowCell).getAxis()))
			 || isSpecifiedValueAttributeOfZAxes()
		) {
			return false;
		}
		return true;
	}

	/**
	 *  この値セルが Empty Cellかどうかを確認する.
	 * @return true: この値セルは Empty Cell
	 *         false: この値セルが Empty Cellではない
	 */
	public boolean isEmptyCell() {
		// The cell is empty if any one of its column, row or selected Z header cells reports
		// itself empty.
		if (colCell != null && ((HeaderCellImpl)colCell).isEmptyCell()) {
			return true;
		}
		if (rowCell != null && ((HeaderCellImpl)rowCell).isEmptyCell()) {
			return true;
		}
		if (zCellList != null) {
			TableCellList zCells = zCellList.getAllSelectedZHeaderCell();
			int length = zCells.size();
			for (int i = 0; i < length; i++) {
				HeaderCellImpl zCell = (HeaderCellImpl)zCells.get(i);
				if (zCell != null && zCell.isEmptyCell()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * この値セルが抽象ノードかどうかを返します。<br>
	 * @return true/false
	 */
	public boolean isAbstract() {
		// 既にキャッシュ済みなら、returnする
		if (resolvedIsAbstract) {
			return isAbstract;
		}

		// Marked as resolved before the work, so every return path below leaves a cached answer.
		resolvedIsAbstract = true;

		HeaderCell columnTarget = null;
		if (colCell != null) {
			// A rollup header carries no abstract flag of its own here, so its parent decides;
			// this assumes a rollup cell always has a non-null parent.
			if (colCell.isRollup()) {
				// もし rollup ノードの場合, 親ノードの抽象属性を確認する。
				columnTarget = colCell.getParent();
			} else {
				columnTarget = colCell;
			}
		}

		HeaderCell rowTarget = null;
		if (rowCell != null) {
			if (rowCell.isRollup()) {
				// もし rollup ノードの場合, 親ノードの抽象属性を確認する。
				rowTarget = rowCell.getParent();
			} else {
				rowTarget = rowCell;
			}
		}

		// 行、列またはZ軸に抽象ノードが存在する場合は、抽象セル
		if ((colCell != null && columnTarget.isAbstract())
			|| (rowCell != null && rowTarget.isAbstract())
		 || !isEditableFiledOfZAxes()
		) {
			this.isAbstract = true;
			return this.isAbstract;
		}

		// concept軸の属性により抽象セルの判定
		ElementDecl elem = RNTableUtils.getElementDecl(getAspectInformations());
		if (elem != null && elem.isAbstract()) {
			isAbstract = true;
			return isAbstract;
		}

		isAbstract = false;
		return isAbstract;
	}

	/**
	 * Returns false as soon as any selected Z header cell is abstract; null entries are skipped.
	 */
	private boolean isEditableFiledOfZAxes() {
		TableCellList allSelectedCell = zCellList.getAllSelectedZHeaderCell();
		int size = allSelectedCell.size();
		for (int i=0; i<size; i++) {
			HeaderCell headerCell = (HeaderCell)allSelectedCell.get(i);
			if (headerCell != null && headerCell.isAbstract()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True if any selected Z-axis node carries a non-empty value attribute.
	 */
	private boolean isSpecifiedValueAttributeOfZAxes() {
		GNLLinkObjectList list = zCellList.getAllSelectedZAxis();
		int size = list.size();
		for (int i=0; i<size; i++) {
			GNLLinkObject obj = list.get(i);
			if (obj != null && isSpecifiedValueAttribute((TLDefinitionNode)obj)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both null and "" count as no value attribute.
	 */
	private boolean isSpecifiedValueAttribute(TLDefinitionNode node) {
		// この軸に値属性が存在するかを確認
		if (node.getValue() == null || node.getValue().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Called with the cell's first fact. A non-empty result from a header's value expression
	 * overrides the fact's own value; otherwise the item's specified value is returned, which
	 * requires elem to be an Item.
	 */
	private String resolveValueAttribute(DimensionalInstance information, UserElement elem) {
		if (elem == null) {
			return "";
		}
		// 列、行、Z軸の順に値属性を解決し、最初に得られた値を返す
		String value = resolveValueAttr(information, getHeaderCells(HeaderType.COLUMN), elem);
		if (value != null && value.length() > 0) {
			return value;
		}
		value = resolveValueAttr(information, getHeaderCells(HeaderType.ROW), elem);
		if (value != null && value.length() > 0) {
			return value;
		}
		value = resolveValueAttr(information, getHeaderCells(HeaderType.Z), elem);
		if (value != null && value.length() > 0) {
			return value;
		}
		return ((Item)elem).getSpecifiedValue();
	}

	/**
	 * Only the first header cell in the list that has a value attribute is evaluated; if that
	 * evaluation gives "", the caller moves on to the next direction. Returns null when no cell in
	 * the list has an attribute.
	 */
	private String resolveValueAttr(DimensionalInstance information, TableCellList cellList, UserElement elem) {
		int length = cellList.size();
		for (int i = 0; i < length; i++) {
			HeaderCell headerCell = (HeaderCell)cellList.get(i);
			String value = getSpecifiedValueAttribute(((HeaderCellImpl)headerCell).getAxis());
			if (!value.equals("")) {
				return resolveValueAttr(information, value, ((HeaderCellImpl)headerCell).getAxis(), elem);
			}
		}
		return null;
	}

	/**
	 * The attribute is an XPath expression evaluated against the instance, with this node and the
	 * fact as context; only the first result item is used, and an XPathException while reading it
	 * gives "".
	 */
	private String resolveValueAttr(DimensionalInstance information, String xpath, TLDefinitionNode node, UserElement elem) {
		ItemIterator ite = RNTableUtils.resolveXpath(information.getInstance(), xpath,
			node, elem, false, tlTable, tableInformation, this.information).getIte();
		try {
			return ite.next().getStringValue();
		} catch (XPathException e) {
			return "";
		}
	}

	private String getSpecifiedValueAttribute(TLDefinitionNode node) {
		String value = node.getValue();
		if (value != null && !value.equals("")) {
			return value;
		} else {
			return "";
		}
	}

	/**
	 * この値セルが次元非整合パターンⅠかどうかを返します.
	 * @return true:この値セルが次元非整合パターンⅠである。
	 */
	public boolean isDimensionallyUnavailable() {
		// Same check with no map; see the overload for the caching that applies.
		return isDimensionallyUnavailable(null);
	}

	/**
	 * 編集可能な要素のマップを取得して、
	 * この値セルが次元非整合パターンⅠかどうかを返します.
	 * @param map 編集可能な要素がキーとして、DimensionInfoがバリューとして持っているマップ
	 * @return true:この値セルが次元非整合パターンⅠである。
	 */
	public boolean isDimensionallyUnavailable(Map<ElementDecl, DimensionInfo> map) {

		// The answer is cached after the first call whatever map was passed, so later maps are
		// ignored.
		if (this.resolvedIsDimensionallyUnavailable) {
			return isDimensionallyUnavailable;
		}

		this.resolvedIsDimensionallyUnavailable = true;

		// The checks go from cheapest to most costly. First, Z headers without cells that carry
		// dimension aspect nodes. Next, header cells found by hasApsectNodeCell. Then the concept,
		// the primary items, and last the hypercubes.
		if (hasNonCellZAxisHeaderBasedDimensionalAspectNode()) {
			isDimensionallyUnavailable = true;
			return this.isDimensionallyUnavailable;
		}

		if (hasApsectNodeCell()) {
			isDimensionallyUnavailable = true;
			return true;
		}

		LayoutModelInformation information = getInformation();
		AspectDetailInformationList list = getAllAspects();
		ElementDecl elem = RNTableUtils.getElementDecl(table, list, tableInformation);

		// conceptが解決できない場合
		if (elem == null) {
			// This loop only calls getAxis() on the concept-sourced aspects and keeps nothing, so
			// the result here always ends up true.
			int length = list.size();
			for (int i = 0; i < length; i++) {
				AspectDetailInformation detail = list.get(i);
				if (detail.getAspectSourceType().equals(AspectSourceType.FLASPECT_CONCEPT)
					|| detail.getAspectSourceType().equals(AspectSourceType.CONCEPT)
					|| detail.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
					detail.getAxis();
				}
			}
			// conceptが見つからない場合は次元非整合とする
			this.isDimensionallyUnavailable = true;
			return this.isDimensionallyUnavailable;
		}

		// A concept that is not a primary item of any hypercube can only be valid with no
		// dimensions. So an explicit or typed dimension aspect makes the cell unavailable; with
		// none, the field stays at its false default.
		PrimaryItemList primaryItems = information.getDimIns().getDimensionalTaxonomy().getPrimaryItems(elem);
		// PrimaryItemが存在しない場合、軸上にディメンションがあれば次元非整合
		if (primaryItems == null || primaryItems.size() == 0) {
			AspectInformationList aspectInformations = getAspectInformations();
			int length = aspectInformations.size();
			for(int i=0; i<length; i++) {
				AspectInformation aspect = aspectInformations.get(i);
				AspectType a = aspect.getType();
				// 軸上にExplicit/Typedディメンションがある場合
				if (a.equals(AspectType.EXPLICIT_DIMENSION) || a.equals(AspectType.TYPED_DIMENSION)) {
					this.isDimensionallyUnavailable = true;
					return this.isDimensionallyUnavailable;
				}
			}

			return this.isDimensionallyUnavailable;
		}

		// 軸属性を含むハイパーキューブ判定
		List<DimensionHypercubeInfo> list2 = RNTableUtils.getHypercubes(
				table, elem, list, map, tableInformation);
		// With primary items present, the hypercubes that apply to the concept and the cell's
		// aspects decide the answer.
		this.isDimensionallyUnavailable = checkDimensionallyUnavailable(list2);

		return this.isDimensionallyUnavailable;
	}

	/**
	 * Collects the role of each hasHypercube relationship's primary item into an "all" set or a
	 * set for every other type. For example, all = {A} and other = {} gives false. All = {A} and
	 * other = {A} gives true. All = {A, B} and other = {A} gives false, because role B has no
	 * non-all counterpart.
	 */
	private boolean checkDimensionallyUnavailable(List<DimensionHypercubeInfo> list) {
		// all / notAll のハイパーキューブごとにプライマリアイテムのロールを集める
		Set<String> allSet = new HashSet<String>(2);
		Set<String> otherSet = new HashSet<String>(2);
		if (list != null) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				DimensionHypercubeInfo info = list.get(i);
				HasHypercubeRelationship r = info.getHasHypercubeRelationship();
				HasHypercubeRelationshipType t = r.getType();
				if (HasHypercubeRelationshipType.ALL.equals(t)) {
					allSet.add(r.getPrimaryItem().getXLinkRole());
				} else {
					otherSet.add(r.getPrimaryItem().getXLinkRole());
				}
			}
		}
		// allのハイパーキューブが無い場合は次元非整合
		if (allSet.size() == 0) {
			return true;
		} else {
			if (otherSet.size() == 0) {
				// allのみの場合は整合
				return false;
			} else {
				// allのロールがすべてnotAll側にも含まれる場合は次元非整合
				boolean missing = false;
				// Scans for an "all" role with no matching non-all role; finding one makes the
				// cell available.
				Iterator<String> iter = allSet.iterator();
				while(iter.hasNext()){
					String s = iter.next();
					if (!otherSet.contains(s)) {
						missing = true;
						break;
					}
				}
				if (missing) {
					// 一致しなかったなら、false、
					return false;
				} else {
					return true;
				}
			}
		}
	}

	/**
	 * Checks column, then row, then Z header cells, stopping at the first hit.
	 */
	public boolean hasApsectNodeCell() {
		if (hasApsectNodeCell(getHeaderCells(HeaderType.COLUMN))) {
			return true;
		}
		if (hasApsectNodeCell(getHeaderCells(HeaderType.ROW))) {
			return true;
		}
		if (hasApsectNodeCell(getHeaderCells(HeaderType.Z))) {
			return true;
		}
		return false;
	}

	private boolean hasApsectNodeCell(TableCellList headerCellList) {
		if (headerCellList != null) {
			int length = headerCellList.size();
			for (int i = 0; i < length; i++) {
				HeaderCell cell = (HeaderCell)headerCellList.get(i);
				if (hasAspectNodeCellWithAncestor(cell)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Walks up the parent chain and returns true if the cell or any ancestor reports
	 * isEmptyCell(); it ends at a null parent.
	 */
	private boolean hasAspectNodeCellWithAncestor(HeaderCell cell) {
		if (cell == null) {
			return false;
		}

		if (((HeaderCellImpl)cell).isEmptyCell()) {
			return true;
		}

		// 親も調べる
		return hasAspectNodeCellWithAncestor(cell.getParent());
	}

	/**
	 * この値セルの属性がAspectNodeから得られた場合で
	 * 次元非整合パターンⅠかどうかを返します.
	 * @return true:この値セルが次元非整合パターンⅠである。
	 */
	public boolean isDimensionallyUnavailableWithAspectNodeAspect() {
		return isDimensionallyUnavailableWithAspectNodeAspect(null);
	}

	/**
	 * 編集可能な要素のマップを取得して、
	 * この値セルが次元非整合パターンⅠかどうかを返します.
	 * @param map 編集可能な要素がキーとして、DimensionInfoがバリューとして持っているマップ
	 * @return true:この値セルが次元非整合パターンⅠである。
	 */
	public boolean isDimensionallyUnavailableWithAspectNodeAspect(Map<ElementDecl, DimensionInfo> map) {
		// Same steps and caching as isDimensionallyUnavailable(map) but with its own flags, and
		// without the two early checks for Z aspect nodes and aspect node cells.
		if (this.resolvedIsDimensionallyUnavailableWithAspectNodeAspect) {
			return isDimensionallyUnavailableWithAspectNodeAspect;
		}

		this.resolvedIsDimensionallyUnavailableWithAspectNodeAspect = true;

		LayoutModelInformation information = getInformation();
		AspectDetailInformationList list = getAllAspects();
		ElementDecl elem = RNTableUtils.getElementDecl(table, list, tableInformation);

		// conceptが解決できない場合
		if (elem == null) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				AspectDetailInformation detail = list.get(i);
				if (detail.getAspectSourceType().equals(AspectSourceType.FLASPECT_CONCEPT)
					|| detail.getAspectSourceType().equals(AspectSourceType.CONCEPT)
					|| detail.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
					detail.getAxis();
				}
			}
			// conceptが見つからない場合は次元非整合とする
			this.isDimensionallyUnavailableWithAspectNodeAspect = true;
			return this.isDimensionallyUnavailableWithAspectNodeAspect;
		}

		PrimaryItemList primaryItems = information.getDimIns().getDimensionalTaxonomy().getPrimaryItems(elem);
		// PrimaryItemが存在しない場合、軸上にディメンションがあれば次元非整合
		if (primaryItems == null || primaryItems.size() == 0) {
			AspectInformationList aspectInformations = getAspectInformations();
			int length = aspectInformations.size();
			for(int i=0; i<length; i++) {
				AspectInformation aspect = aspectInformations.get(i);
				AspectType a = aspect.getType();
				// 軸上にExplicit/Typedディメンションがある場合
				if (a.equals(AspectType.EXPLICIT_DIMENSION) || a.equals(AspectType.TYPED_DIMENSION)) {
					this.isDimensionallyUnavailableWithAspectNodeAspect = true;
					return this.isDimensionallyUnavailableWithAspectNodeAspect;
				}
			}

			return this.isDimensionallyUnavailableWithAspectNodeAspect;
		}

		// 軸属性を含むハイパーキューブ判定
		List<DimensionHypercubeInfo> list2 = RNTableUtils.getHypercubes(
				table, elem, list, map, tableInformation);
		this.isDimensionallyUnavailableWithAspectNodeAspect = checkDimensionallyUnavailable(list2);

		return this.isDimensionallyUnavailableWithAspectNodeAspect;
	}

	/**
	 * A Z header with zero rows and zero columns has no cells to pick a member from; if its
	 * dynamic header still has aspect nodes of any kind, the cell is read-only.
	 */
	private boolean hasNonCellZAxisHeader() {
		int length = zCellList.size();
		for (int i = 0; i < length; i++) {
			ZAxisHeaderImpl zCell = (ZAxisHeaderImpl)zCellList.get(i);
			if (zCell.getColumnCount() == 0 && zCell.getRowCount() == 0) {
				// それぞれにAspectNodeが存在しているかどうかを確認
				DynamicHeader dynamicHeader = zCell.getDynamicHeader();
				if (dynamicHeader != null) {
					if (dynamicHeader.getAllAspectNodes().size() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Narrower than hasNonCellZAxisHeader: only aspect nodes whose child element is a dimension
	 * count.
	 */
	private boolean hasNonCellZAxisHeaderBasedDimensionalAspectNode() {
		int length = zCellList.size();
		for (int i = 0; i < length; i++) {
			ZAxisHeaderImpl zCell = (ZAxisHeaderImpl)zCellList.get(i);
			if (zCell.getColumnCount() == 0 && zCell.getRowCount() == 0) {
				// それぞれにディメンションのAspectNodeが存在しているかどうかを確認
				DynamicHeader dynamicHeader = zCell.getDynamicHeader();
				if (dynamicHeader != null) {
					Iterator<TLAspectNode> iter = dynamicHeader.getAllAspectNodes().iterator();
					while(iter.hasNext()){
						TLAspectNode an = iter.next();
						TLAspectNodeChildElementType cet = an.getChildElement().getTLAspectNodeChildElementType();
						if (TLAspectNodeChildElementType.DIMENSION.equals(cet)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * この値セルの全ラインノードを取得します
	 * @return  全ラインノードリストを返す。
	 * (該当する軸ノードが無い場合、サイズ0のリストを返す。)
	 */
	public GNLLinkObjectList getAxes() {
		// Combines column, row and selected Z axes in that order; mergeGNLLinkObjectList drops
		// entries already present, so each node appears once at its first position.
		GNLLinkObjectListImpl list = new GNLLinkObjectListImpl();
		if (colCell != null) {
			mergeGNLLinkObjectList(list, colCell.getAxes());
		}
		if (rowCell != null) {
			mergeGNLLinkObjectList(list, rowCell.getAxes());
		}
		if (zCellList != null && zCellList.size() > 0) {
			mergeGNLLinkObjectList(list, zCellList.getAllSelectedZAxis());
		}
		return list;
	}

	/**
	 * テーブルレベルフィルタを取得します.
	 * @return テーブルレベルフィルタ
	 */
	public GNLLinkObjectList getTableFilters() {
		return tlTable.getFilters();
	}

	/**
	 * この値セル条件に関連する全てのフィルタを取得します.
	 * @return 全てのフィルタ
	 */
	public GNLLinkObjectList getAllFilters() {
		// Table-level filters come first, then those of the column, row and each selected Z header
		// cell, with repeats dropped.
		GNLLinkObjectListImpl list = new GNLLinkObjectListImpl();
		// プラス、Z軸上のフィルタもある
		mergeGNLLinkObjectList(list, tlTable.getFilters());
		if (colCell != null) {
			mergeGNLLinkObjectList(list, colCell.getAllFilters());
		}
		if (rowCell != null) {
			mergeGNLLinkObjectList(list, rowCell.getAllFilters());
		}
		if (zCellList != null && zCellList.size() > 0) {
			TableCellList cells = zCellList.getAllSelectedZHeaderCell();
			int size = cells.size();
			for (int i = 0; i < size; i++) {
				mergeGNLLinkObjectList(list, ((HeaderCell)cells.get(i)).getAllFilters());
			}
		}
		return list;
	}

	/**
	 * この値セル条件に関連する全軸から詳細なディメンション情報を取得します.
	 * @return ディメンション情報
	 */
	public AspectDetailInformationList getAllAspects() {
		if (this.aspects == null) {
			// Select tags from all directions are gathered first, so that each header cell's
			// aspects are computed against the full tag set of the crossing and not only its own.
			List<String> allTags = new ArrayList<String>();
			String[] columnTags = new String[0];
			if (colCell != null) {
				columnTags = ((HeaderCellImpl)colCell).getAllSelectTags();
			}
			addArray(allTags, columnTags);
			String[] rowTags = new String[0];
			if (rowCell != null) {
				rowTags = ((HeaderCellImpl)rowCell).getAllSelectTags();
			}
			addArray(allTags, rowTags);

			aspects = new AspectDetailInformationListImpl();
			if (zCellList != null && zCellList.size() > 0) {
				TableCellList cells = zCellList.getAllSelectedZHeaderCell();
				int size = cells.size();
				for (int i = 0; i < size; i++) {
					HeaderCell z = (HeaderCell)cells.get(i);
					String[] tags = new String[0];
					if (z != null) {
						tags = ((HeaderCellImpl)z).getAllSelectTags();
					}
					addArray(allTags, tags);
				}
			}

			// Column, row and Z aspects are then merged in that order into one list.
			String[] array = allTags.toArray(new String[0]);
			if (colCell != null) {
				RNTableUtils.merge(aspects, ((HeaderCellImpl)colCell).getAllAspects(array));
			}
			if (rowCell != null) {
				RNTableUtils.merge(aspects, ((HeaderCellImpl)rowCell).getAllAspects(array));
			}
			if (zCellList != null && zCellList.size() > 0) {
				TableCellList cells = zCellList.getAllSelectedZHeaderCell();
				int size = cells.size();
				for (int i = 0; i < size; i++) {
					HeaderCell z = (HeaderCell)cells.get(i);
					if (z != null) {
						RNTableUtils.merge(aspects, ((HeaderCellImpl)z).getAllAspects(array));
					}
				}
			}

		}
		return aspects;
	}

	private void addArray(List<String> allTags, String[] tags) {
		for (String tag : tags) {
			allTags.add(tag);
		}
	}

	/**
	 * GNLLinkObjectを結合する.
	 * @param list 結合先リスト
	 * @param targetList 結合対象リスト
	 * @return 結合されたリスト
	 */
	private GNLLinkObjectList mergeGNLLinkObjectList(GNLLinkObjectListImpl list, GNLLinkObjectList targetList) {
		// Skips objects already in list, using contains() for equality, and returns list itself so
		// calls can be chained.
		int size = targetList.size();
		for (int i = 0; i < size; i++) {
			GNLLinkObject obj = targetList.get(i);
			if (!list.contains(obj)) {
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * この値セル内容の先祖ヘッダセルを取得します.
	 * @param type 条件となるヘッダセルの種類 (ヘッダタイプ)
	 * @return type が表す種類のヘッダセルのリストを返す。 <br>
	 * 		条件に合致しない場合、サイズ0のリストを返す。 <br>
	 * @exception NullPointerException  type 引数にnullがある場合にスローされる <br>
	 */
	public TableCellList getHeaderCells(HeaderType type) {
		// Null is rejected explicitly. Column and row give a fresh list of at most one cell, while
		// Z returns the list held by zCellList.
		if (type == null) {
			throw new NullPointerException();
		}
		if (type.equals(HeaderType.COLUMN)) {
			TableCellListImpl list = new TableCellListImpl();
			if (colCell != null) {
				list.add(colCell);
			}
			return list;
		}
		if (type.equals(HeaderType.ROW)) {
			TableCellListImpl list = new TableCellListImpl();
			if (rowCell != null) {
				list.add(rowCell);
			}
			return list;
		}
		return zCellList.getAllSelectedZHeaderCell();
	}

	/**
	 * Zヘッダリストを取得します.
	 * @return Zヘッダリスト
	 */
	public ZAxisHeaderList getZAxisHeaderList() {
		return zCellList;
	}

	/**
	 * この値セルに関係しているユーザ定義要素リストを取得します。（TableFilterの設定を反映して、）<br>
	 * @return ユーザ定義要素リストを返す。<br>
	 */
	public UserElement[] getUserElems(UserElement[] validElements) {
		// Applies the global table filters (local = false).
		return getUserElems(validElements, false);
	}

	/**
	 * この値セルに関係しているユーザ定義要素リストを取得します。（TableFilterの設定を反映して、）<br>
	 * @return ユーザ定義要素リストを返す。<br>
	 */
	public UserElement[] getUserElems() {
		// Each aspect not yet resolved is resolved once against the default dimension members, and
		// its result is stored on the detail; later calls skip it.
		Map validDimension = information.getAllDimensionDefault(false);

		AspectDetailInformationList allAspect = getAllAspects();
		// 解決計算
		int size = allAspect.size();
		for (int i = 0; i < size; i++) {
			AspectDetailInformation detail = allAspect.get(i);
			if (!detail.isResolved()) {
				HeaderType headerType = RNTableUtils.getHeaderType(detail, tlTable);
				AspectInformation aspectInfo = RNTableUtils.resolvedAspectInformation(
					information.getDimIns(),
					detail, validDimension, tlTable, headerType, tableInformation,
					information);
				if (aspectInfo != null) {
					detail.setResolvedAspect(aspectInfo);
				}
			}
		}
		// The initial capacity is capped at 10; the list still grows past it.
		int initialSize = Math.min(allAspect.size(), 10);
		AspectInformationListImpl aspectInformations =
			new AspectInformationListImpl(initialSize);
		size = allAspect.size();
		for (int i = 0; i < size; i++) {
			AspectDetailInformation detail = allAspect.get(i);
			if (detail.isResolved()) {
				if (detail.getResolvedAspect() != null) {
					aspectInformations.add(detail.getResolvedAspect());
				}
			}
		}

		// テーブルレベルのディメンションを抽出
		List<ElementDecl> list = ((TableImpl)table).getDimOrderList();
		if (list.size() == 0) {
			return tableInformation.getTableElems();
		}

		UserElement[] eles = null;
		Map parentMap = ((TableImpl)table).getResultGroupedElems();
		Map map = null;
		// Elements are grouped in nested maps, one level per dimension in getDimOrderList order.
		// The cell's key for each dimension picks the next level, and a lookup that reaches an
		// array ends the walk.
		AspectInformation[] aspects = RNTableUtils.getOrderedDimensionAspectInformation(aspectInformations, list);
		// If the cell's aspects cannot be lined up one-to-one with the ordered dimensions, the
		// empty result at the end is returned.
		if (aspects.length == list.size()) {
			int length = aspects.length;
			for(int i=0; i<length; i++) {
				AspectInformation aspect = aspects[i];
				String key = "";
				// A dimension with no aspect on the cell's axes is keyed by its implicit or
				// default form. That key is computed once per dimension and stored in the table
				// information for other cells to reuse.
				if (aspect == null) {
					// アスペクトが無い場合は、ディメンションからキーを作成する
					ElementDecl parent = list.get(i);
					if (tableInformation.hasImplicitAspectInformationKey(parent)) {
						key = tableInformation.getImplicitAspectInformationKey(parent);
					} else {
						// implicit dimension かどうか判断して、keyを作成する
						DimensionItemSet itemSet =
							information.getDimIns().getDimensionalTaxonomy().getDimensionItemSet();
						DimensionItemList explicitDims = itemSet.getExplicitDimensionItems(parent);
						short type = OTHER;
						if (explicitDims != null && explicitDims.size() > 0) {
							type = EXPLICIT_DIMENSION;
						} else if (itemSet.getTypedDimensionItem(parent) != null) {
							type = TYPED_DIMENSION;
						}
						if (type == EXPLICIT_DIMENSION) {
							key = RNTableUtils.getAspectMapKey(parent, null, true, true, information);
						} else {
							key = RNTableUtils.getAspectMapKey(parent, null, true, information);
						}
						tableInformation.putImplicitAspectInformationKey(parent, key);
					}
				} else {
					key = RNTableUtils.getExplicitAspectDimensionKey(
						aspect, tableInformation, information);
				}
				// Level 0 reads the table's top map; deeper levels read the map found one level
				// up, which is always set because a non-map value returns at once.
				Object o = null;
				if (i == 0){
					o = parentMap.get(key);
				} else {
					o = map.get(key);
				}
				if (o instanceof Map) {
					map = (Map)o;
				} else {
					// A missing key gives null here, so the cell gets an empty array; otherwise a
					// copy of the stored array is returned, so the grouped map itself is not
					// handed out.
					eles = (UserElement[])o;
					List<UserElement> resultList = new ArrayList<UserElement>();
					if (eles != null) {
						for (UserElement ele : eles) {
							resultList.add(ele);
						}
					}
					return resultList.toArray(new UserElement[0]);
				}
			}
		}

		return new UserElement[0];
	}

	/**
	 * この値セルに関係しているユーザ定義要素リストを取得します。（TableFilterの設定を反映して、）<br>
	 * @param fileredUserElements フィルタをかけた後に検索対象のユーザー要素リスト
	 * @param local グローバルテーブルフィルタを使用しない「true」
	 * @return ユーザ定義要素リストを返す。<br>
	 */
	public UserElement[] getUserElems(UserElement[] fileredUserElements, boolean local) {
		// Passes straight through to getUserElemList.
		return getUserElemList(fileredUserElements, local);
	}

	private UserElement[] getUserElemList(UserElement[] fileredUserElements, boolean local) {
		// The concept is passed to each header cell to look up user elements cached for it; a
		// header cell with no cache is resolved and cached through cache().
		ElementDecl elem = getConcept();

		TableCellList columnCells = getHeaderCells(HeaderType.COLUMN);
		boolean columnFlag = false;
		UserElement[] columnUserElements = null;
		// getHeaderCells returns at most one column or row cell, so these loops run at most once
		// and the flags record whether that header exists.
		for (int i = 0, size = columnCells.size(); i < size; i++) {
			columnFlag = true;
			HeaderCellImpl impl = ((HeaderCellImpl)columnCells.get(i));
			columnUserElements = impl.getUserElems(elem);
			if (columnUserElements == null) {
				columnUserElements = cache(impl, fileredUserElements, local);
			}
		}

		TableCellList rowCells = getHeaderCells(HeaderType.ROW);
		boolean rowFlag = false;
		UserElement[] rowUserElements = null;
		for (int i = 0, size = rowCells.size(); i < size; i++) {
			rowFlag = true;
			HeaderCellImpl impl = ((HeaderCellImpl)rowCells.get(i));
			rowUserElements = impl.getUserElems(elem);
			if (rowUserElements == null) {
				rowUserElements = cache(impl, fileredUserElements, local);
			}
		}

		UserElement[] tmpElements = null;
		// Column and row results are combined with RNTableUtils.merge; if only one direction
		// exists its list is used as is, and with neither, tmpElements stays null.
		if (columnFlag && rowFlag) {
			tmpElements = RNTableUtils.merge(columnUserElements, rowUserElements);
		} else {
			if (columnFlag) {
				tmpElements = columnUserElements;
			} else if (rowFlag) {
				tmpElements = rowUserElements;
			}
		}

		// globalな制御のための対応
		if (tmpElements != null && !local) {
			tmpElements = RNTableUtils.merge(tmpElements, fileredUserElements);
		}

		TableCellList zCells = getHeaderCells(HeaderType.Z);
		// With no selected Z header cells the column/row result is final, and may be null.
		if (zCells == null || zCells.size() == 0) {
			return tmpElements;
		}
		UserElement[] zUserElements = null;
		// The first Z cell's list seeds the result and each later Z cell's list is merged into it,
		// before the whole is merged with the column/row result.
		for (int i = 0, size = zCells.size(); i < size; i++) {
			HeaderCellImpl impl = ((HeaderCellImpl)zCells.get(i));
			UserElement[] eleArray = impl.getUserElems(elem);
			if (eleArray == null) {
				eleArray = cache(impl, fileredUserElements, local);
			}
			if (i == 0) {
				zUserElements = eleArray;
			} else {
				zUserElements = RNTableUtils.merge(zUserElements, eleArray);
			}
		}
		return RNTableUtils.merge(tmpElements, zUserElements);
	}

	private UserElement[] cache(HeaderCellImpl impl, UserElement[] fileredUserElements, boolean local) {
		ResolvedElemsInfo resolved = null;
		// In global mode the caller's list is ignored and replaced by the full user element list
		// run through the table filters.
		if (local) {
			resolved = RNTableUtils.getInstanceElements(fileredUserElements, impl, tlTable, tableInformation, information);
		} else {
			fileredUserElements = RNTableUtils.filteringTableFilter(
					information.getDimIns(), tlTable, information.getUserElementList(), information).getUserElements();
			resolved = RNTableUtils.getInstanceElements(fileredUserElements, impl, tlTable, tableInformation, information);
		}
		if (resolved != null) {
			UserElement[] elements = resolved.getElems();
			// An empty array is stored in place of null, so the header cell answers from its cache
			// next time; a null resolution is returned as null and nothing is stored.
			if (elements == null) {
				elements = new UserElement[0];
			}
			// キャッシュする。
			impl.setUserElemList(elements);
			return elements;
		} else {
			return null;
		}
	}

	/**
	 * Scans aspects in order. A resolved concept aspect returns at once. Otherwise the first
	 * non-null concept from a concept source, or from a formula concept rule resolved against its
	 * axis, ends the scan. Returns null if neither is found.
	 */
	private ElementDecl getConcept() {
		ElementDecl result = null;
		// 軸上にあるConcept属性が使用される。
		AspectDetailInformationList list = getAllAspects();
		int length = list.size();
		for (int i = 0; i < length; i++) {
			AspectDetailInformation detail = list.get(i);
			if (detail.isResolved() && detail.getResolvedAspect() != null) {
				if (detail.getResolvedAspect().getType().equals(AspectType.CONCEPT)) {
					return ((AspectConcept)detail.getResolvedAspect()).getElementDecl();
				}
			}

			if (detail.getAspectSourceType().equals(AspectSourceType.CONCEPT)) {
				ElementDecl e = (ElementDecl)detail.getAspectSource();
				if (e != null) {
					result = e;
					break;
				}
			} else if (detail.getAspectSource() instanceof FLAspect) {
				// フォーミュラのconceptアスペクトから概念を解決する
				FLAspect fLAspect = (FLAspect)detail.getAspectSource();
				if (fLAspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
					FLAspectConcept concept = (FLAspectConcept)fLAspect;
					ElementDecl e = RNTableUtils.resolvedConcept(
							concept, detail.getAxis(), tlTable, detail, tableInformation, information);
					if (e != null) {
						result = e;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Picks whichever input is non-empty, falls back to third when both are empty, and returns
	 * first when both are the same array. Otherwise the shorter list goes first into merge_sub;
	 * for example, lengths 2 and 5 give merge_sub(first, second), and equal lengths put second
	 * first.
	 */
	private UserElement[] merge(UserElement[] first, UserElement[] second, UserElement[] third) {
		UserElement[] result = null;
		if ((first == null || first.length == 0) && second != null && second.length > 0) {
			result = second;
		} else if ((second == null || second.length == 0) && first != null && first.length > 0) {
			result = first;
		} else if ((first == null || first.length == 0) && (second == null || second.length == 0)) {
			result = third;
		} else {
			// 両方のリストがある。内包関係でマージ
			if (first == second) {
				result = first;
			} else if (first.length < second.length) {
				result = RNTableUtils.merge_sub(first, second);
			} else {
				// 同じサイズもありうる。
				result = RNTableUtils.merge_sub(second, first);
			}
		}
		return result;
	}

	/**
	 * 自内包するLayoutModelInformationを取得します。
	 * @return LayoutModelInformation
	 */
	protected LayoutModelInformation getInformation() {
		return this.information;
	}

	/**
	 * 自内包するLayoutModelTableInformationを取得します。
	 * @return LayoutModelTableInformation
	 */
	protected LayoutModelTableInformation getTableInformation() {
		return this.tableInformation;
	}

	/**
	 * 自内包するTLTableを取得します。
	 * @return TLTable
	 */
	protected TLTable getTable() {
		return this.tlTable;
	}

	/**
	 * 自内包するLayoutTableを取得します。
	 * @return Table
	 */
	public Table getLayoutTable() {
		return this.table;
	}

	/**
	 * この値セルに関係しているテーブルレベルディメンション情報リストを取得します。
	 * @return テーブルレベルディメンション情報リストを返す。<br>
	 */
	public AspectInformationList getAspectInformations() {
		AspectDetailInformationList allAspect = getAllAspects();

		// Not cached; the detailed aspects are resolved into aspect information on every call.
		return RNTableUtils.resolvedAspectInformations(
				information.getDimIns(), allAspect, tlTable, table,
				tableInformation, information);
	}

	public boolean isPeriodTypeUnmatched() {
		return isPeriodInvalid;
	}

	/**
	 * Compares the concept's periodType with the kind of period aspect on the cell. No period
	 * aspect means no mismatch, and a missing concept always counts as a mismatch. A period type
	 * other than "instant" or "duration", or a null one, leaves the flag at false.
	 */
	private boolean calcPeriodTypeUnmatched() {
		// 期間属性の種類と概念の期間タイプの整合性を確認する
		// 注意点：概念が取得できない場合は無条件で不整合扱いとする

		AspectInformationList aspectInfoList = getAspectInformations();

		AspectInformation period = getPeriodAspect(aspectInfoList);
		if( period == null ) {
			isPeriodInvalid = false;
			return isPeriodInvalid;
		}

		ElementDecl target = RNTableUtils.getElementDecl(aspectInfoList);
		if (target != null) {
			String periodType = target.getPeriodType();
			if (periodType != null) {
				AspectType type = period.getType();
				if ("instant".equals(periodType)) {
					// An "instant" concept accepts only an instant period; for example, a plain
					// PERIOD or a duration aspect on it makes the cell unmatched.
					if (AspectType.PERIOD_INSTANT.equals(type))
						isPeriodInvalid = false;
					else
						isPeriodInvalid = true;
				} else if ("duration".equals(periodType)) {
					// A "duration" concept accepts duration, duration start or end, and forever
					// periods.
					if (AspectType.PERIOD_DURATION.equals(type)
							|| AspectType.PERIOD_DURATION_START.equals(type)
							|| AspectType.PERIOD_DURATION_END.equals(type)
							|| AspectType.PERIOD_FOREVER.equals(type))
						isPeriodInvalid = false;
					else
						isPeriodInvalid = true;
				}
			}
		} else {
			isPeriodInvalid = true;
		}

		return isPeriodInvalid;
	}

	/**
	 * Returns the first aspect of any period kind, so if several are present, later ones are not
	 * checked.
	 */
	private AspectInformation getPeriodAspect(AspectInformationList aspectInfoList) {
		int size = aspectInfoList.size();
		for( int i=0; i<size; i++ ) {
			AspectInformation info = aspectInfoList.get(i);
			AspectType type = info.getType();
			if( AspectType.PERIOD.equals(type) ||
				AspectType.PERIOD_DURATION.equals(type) ||
				AspectType.PERIOD_DURATION_END.equals(type) ||
				AspectType.PERIOD_DURATION_START.equals(type) ||
				AspectType.PERIOD_FOREVER.equals(type) ||
				AspectType.PERIOD_INSTANT.equals(type) )
				return info;
		}
		return null;
	}

}
