/*
 * Holds the layout options for rendering a table: header label settings for each axis, additional
 * header labels, label resolvers, rendering and optimization flags, and the formula parameter
 * list. Header labels live in three maps (row, column, Z), each keyed by the five node types whose
 * lists the constructor creates. Public setters and getters pick one map by HeaderType, or all
 * three when it is null. They then hand off to private helpers that pick one node type, or walk
 * all of them in a fixed priority when it is null. Resolver getters create a default on first use,
 * and the empty-cell switch swaps the aspect resolver between two default instances.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.RelationshipNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.RuleNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ヘッダーラベル情報の設定／取得等を行うクラス
 *
 */
public class TableOptionImpl implements TableOption {

	/**
	 * Row-axis labels by node type; from construction on it holds one list for each of the five
	 * node types in keySet, so lookups by those types find a list.
	 */
	private Map<NodeType, TableLabelInformationListImpl> rowLabelInfoMap = new HashMap<>();

	/**
	 * Column-axis counterpart of rowLabelInfoMap, created and filled the same way.
	 */
	private Map<NodeType, TableLabelInformationListImpl> colLabelInfoMap = new HashMap<>();
	
	/**
	 * The five node types every label map is created with; also the set of targets that a
	 * non-element label reaches when it is set with a null node type.
	 */
	private Set<NodeType> keySet = new HashSet<>();
	
	/**
	 * Z-axis counterpart of rowLabelInfoMap.
	 */
	private Map<NodeType, TableLabelInformationListImpl> zLabelInfoMap = new HashMap<>();

	/**
	 * 追加されたRow軸ラベル情報
	 */
	private TableLabelInformationList additionalRowLabelInfoList;

	/**
	 * 追加されたColumn軸ラベル情報
	 */
	private TableLabelInformationList additionalColLabelInfoList;

	/**
	 * 追加されたZ軸ラベル情報
	 */
	private TableLabelInformationList additionalZLabelInfoList;
	
	/**
	 * 出力時に不可視セルも出力するか
	 */
	private boolean isRenderingInvisibleCell;
	
	/**
	 * 出力時に不可視フィルタセルも出力するか
	 */
	private boolean isRenderingInvisibleFilterCell;

	/**
	 * Aspect Nodeのラベル解決に使用するAspectNodeLabelResolver
	 */
	private AspectNodeLabelResolver aspectNodeLabelResolver;

	/**
	 * Rule Nodeのラベル解決に使用するRuleNodeLabelResolver
	 */
	private RuleNodeLabelResolver ruleNodeLabelResolver;

	/**
	 * Relation Nodeのラベル解決に使用するRelationshipNodeLabelResolver
	 */
	private RelationshipNodeLabelResolver relationshipNodeLabelResolver;

	/**
	 * 空セル ポリシー (ヘッダーを省略するかどうか)
	 */
	private boolean optimize_Column = true;

	/**
	 * Row counterpart of optimize_Column; also true by default, and the two flags are set and read
	 * separately.
	 */
	private boolean optimize_Row = true;

	/**
	 * Entity Preferenceを使用する時に、Generic LabelをPreferred Labelとして使用するかどうか
	 */
	private boolean isUsingGenericPreferredLabel = true;

	/**
	 * 空セルを出力するかどうか
	 */
	private boolean displayEmptyAspectNodeCell = false;

	/**
	 * デフォルトのAspectNodeLabelResolver
	 */
	private AspectNodeLabelResolver defaultAspectNodeLabelResolver = new DefaultAspectNodeLabelResolverImpl();

	/**
	 * デフォルトのAspectNodeLabelResolver（空セルに対応する）
	 */
	private AspectNodeLabelResolver defaultAspectNodeLabelResolverEx = new DefaultAspectNodeLabelResolverExImpl();

	/**
	 * 計算実行パラメータ
	 */
	private FormulaLinkParameterList formulaLinkParameterList = new FormulaLinkParameterList();
	/**
	 * Records whether the current parameter list came from a builder; the one-argument setter
	 * always resets it to false.
	 */
	private boolean isParameterSetByBuilder = false;

	/**
	 * Starts with empty additional-label lists, the plain default aspect resolver and both
	 * invisible-cell flags off; the rule and relationship resolvers stay null until first
	 * requested.
	 */
	public TableOptionImpl(TLTable table) {
		additionalColLabelInfoList = new TableLabelInformationListImpl();
		additionalRowLabelInfoList = new TableLabelInformationListImpl();
		additionalZLabelInfoList = new TableLabelInformationListImpl();
		// Assigns the same instance that defaultAspectNodeLabelResolver holds, so
		// setGeneratingEmptyValueCells can recognize it by identity and swap it.
		aspectNodeLabelResolver = defaultAspectNodeLabelResolver;
		isRenderingInvisibleCell = false;
		isRenderingInvisibleFilterCell = false;
		// keySet is filled before initMap runs because initMap creates one list per key in keySet;
		// in the reverse order every map would stay empty.
		keySet.add(NodeType.CONCEPT_RELATIONSHIP_NODE);
		keySet.add(NodeType.DIMENSION_RELATIONSHIP_NODE);
		keySet.add(NodeType.FILTER_NODE);
		keySet.add(NodeType.RULE_NODE);
		keySet.add(NodeType.ASPECT_NODE);
		initMap(rowLabelInfoMap);
		initMap(colLabelInfoMap);
		initMap(zLabelInfoMap);
	}

	/**
	 * 行セルの共通化の実行可否を設定する。
	 *
	 * @param optimize_Row
	 */
	public void setOptimizeRow(boolean optimize_Row) {
		this.optimize_Row = optimize_Row;
	}

	/**
	 * 列セルの共通化の実行可否を設定する。
	 *
	 * @param optimize_Column
	 */
	public void setOptimizeColumn(boolean optimize_Column) {
		this.optimize_Column = optimize_Column;
	}

	/**
	 * 列セルの共通化の実行可否を取得する。
	 *
	 * @return boolean
	 */
	public boolean isOptimizeColumn() {
		return optimize_Column;
	}

	/**
	 * 行セルの共通化の実行可否を取得する。
	 *
	 * @return boolean
	 */
	public boolean isOptimizeRow() {
		return optimize_Row;
	}

	/**
	 * ヘッダーのラベル情報を設定する（ラベル文字列、言語、ロールＩＤ、ラベルタイプをそれぞれ指定する）
	 *
	 * @param nodeType ノードの種別
	 * @param headerType ヘッダーの種別
	 * @param labelType ラベルのタイプ
	 * @param label ラベルの文字列
	 * @param lang ラベルの言語コード
	 * @param role ラベルのロールＩＤ
	 * @param source ソース
	 */
	public void setHeaderLabelInformation(NodeType nodeType, HeaderType headerType, LabelType labelType,
	        String label, String lang, String role, String source) {
		// Checked before the label object is built, so a missing type fails here with
		// NullPointerException, as in the object overload.
		if (labelType == null) {
			throw new NullPointerException();
		}
		setHeaderLabelInformation(nodeType, headerType, new TableLabelInformationImpl(
			label, lang, role, source, labelType));
	}

	/**
	 * ヘッダーのラベル情報を設定する（ラベル情報をオブジェクトとして指定する）
	 *
	 * @param nodeType ノードの種別
	 * @param headerType ヘッダーの種別
	 * @param label ラベル情報オブジェクト
	 */
	public void setHeaderLabelInformation(NodeType nodeType, HeaderType headerType, TableLabelInformation label) {
		if (label.getLabelType() == null) {
			throw new NullPointerException();
		}
		// A null header type applies the same label to the column, row and Z maps in turn, each
		// through a full recursive call.
		if (headerType == null) {
			setHeaderLabelInformation(nodeType, HeaderType.COLUMN, label);
			setHeaderLabelInformation(nodeType, HeaderType.ROW, label);
			setHeaderLabelInformation(nodeType, HeaderType.Z, label);
		} else {
			if (headerType.equals(HeaderType.ROW)) {
				// Start 0 marks a top-level set, which lets setLabelMap call remove for the
				// label's type before adding, instead of only appending.
				setLabelMap(rowLabelInfoMap, nodeType, label, 0);
			} else if (headerType.equals(HeaderType.COLUMN)) {
				setLabelMap(colLabelInfoMap, nodeType, label, 0);
			} else if (headerType.equals(HeaderType.Z)) {
				setLabelMap(zLabelInfoMap, nodeType, label, 0);
			}
		}
	}

	/**
	 * ヘッダーのラベル情報を複数設定する（ラベル情報をオブジェクトとして指定する）
	 * この行為によりこれまで設定されていたラベル情報が無視される可能性がある。
	 *
	 * @param nodeType ノードの種別
	 * @param headerType ヘッダーの種別
	 * @param labels ラベル情報オブジェクト
	 */
	public void setHeaderLabelInformations(final NodeType nodeType, final HeaderType headerType, final TableLabelInformation[] labels) {
		// Every label is checked before anything is stored, so a null element or a label without a
		// type leaves all maps unchanged; an empty array passes and stores nothing.
		if (labels == null) {
			throw new NullPointerException();
		}
		
		int l = labels.length;
		for (int i = 0; i < l; i++) {
			if (labels[i] == null || labels[i].getLabelType() == null) {
				throw new NullPointerException();
			}
		}
		// A null header type sends the whole array to column, row and Z in turn; each recursive
		// call repeats the validation.
		if (headerType == null) {
			setHeaderLabelInformations(nodeType, HeaderType.COLUMN, labels);
			setHeaderLabelInformations(nodeType, HeaderType.ROW, labels);
			setHeaderLabelInformations(nodeType, HeaderType.Z, labels);
		} else {
			if (headerType.equals(HeaderType.ROW)) {
				// The array is passed in a single call because only its first label triggers the
				// remove step; the later labels are appended after it.
				setLabelMap(rowLabelInfoMap, nodeType, labels, 0);
			} else if (headerType.equals(HeaderType.COLUMN)) {
				setLabelMap(colLabelInfoMap, nodeType, labels, 0);
			} else if (headerType.equals(HeaderType.Z)) {
				setLabelMap(zLabelInfoMap, nodeType, labels, 0);
			}
		}
	}

	/**
	 * ヘッダーのラベル情報を作成する（ラベル文字列、言語、ロールＩＤ、ラベルタイプをそれぞれ指定する）
	 *
	 * @param labelType ラベルのタイプ
	 * @param label ラベルの文字列
	 * @param lang ラベルの言語コード
	 * @param role ラベルのロールＩＤ
	 * @param source ソース
	 * @return ラベル情報のオブジェクト
	 */
	public TableLabelInformation createLabelInformation(LabelType labelType, String label, String lang, String role,
	        final String source) {
		// Builds a label object without storing it; the caller hands it to a setter or adder
		// afterward.
		if (labelType == null) {
			throw new NullPointerException();
		}
		return new TableLabelInformationImpl(label, lang, role, source, labelType);
	}

	/**
	 * ヘッダーに対応するラベル情報を取得する（ラベルタイプを指定する） setHeaderLabelInformationで設定した場合、 設定した情報と合致、一部合致、
	 * 合致しないものの順に返す
	 *
	 * @param nodeType ノードの種別
	 * @param headerType ヘッダーの種別
	 * @param labelType ラベルタイプ
	 * @return ラベル情報
	 */
	public TableLabelInformation getHeaderLabelInformation(NodeType nodeType, HeaderType headerType, LabelType labelType) {
		// With no header type, the row map is tried first, then column, then Z, and the first
		// non-null result wins; a row label therefore hides a column label for the same node and
		// label type.
		if (headerType == null) {
			TableLabelInformation rt = null;
			rt = getHeaderLabelInformation(rowLabelInfoMap, nodeType, labelType);
			if (rt != null) {
				return rt;
			}
			rt = getHeaderLabelInformation(colLabelInfoMap, nodeType, labelType);
			if (rt != null) {
				return rt;
			}
			
			rt = getHeaderLabelInformation(zLabelInfoMap, nodeType, labelType);
			if (rt != null) {
				return rt;
			}
		} else {
			if (headerType.equals(HeaderType.ROW)) {
				return getHeaderLabelInformation(rowLabelInfoMap, nodeType, labelType);
			} else if (headerType.equals(HeaderType.COLUMN)) {
				return getHeaderLabelInformation(colLabelInfoMap, nodeType, labelType);
			} else if (headerType.equals(HeaderType.Z)) {
				return getHeaderLabelInformation(zLabelInfoMap, nodeType, labelType);
			}
		}
		// Reached when none of the maps yields a label.
		return null;
	}

	/**
	 * ヘッダーに対応する全てのLabelInformationを取得する
	 * 
	 * @param nodeType ノードの種別
	 * @param headerType ヘッダーの種別
	 * @param labelType ラベルタイプ
	 * @return ラベル情報の配列
	 */
	public TableLabelInformation[] getHeaderLabelInformations(NodeType nodeType, HeaderType headerType,
	        LabelType labelType) {
		// With no header type, the results from row, column and Z are joined in that order with
		// duplicates dropped; when nothing matches, an empty array is returned, never null.
		if (headerType == null) {
			List<TableLabelInformation> list = new ArrayList<TableLabelInformation>();
			addArrayItem2List(list, getHeaderLabelInformations(rowLabelInfoMap, nodeType, labelType));
			addArrayItem2List(list, getHeaderLabelInformations(colLabelInfoMap, nodeType, labelType));
			addArrayItem2List(list, getHeaderLabelInformations(zLabelInfoMap, nodeType, labelType));
			return list.toArray(new TableLabelInformation[] {});
		} else if (headerType.equals(HeaderType.ROW)) {
			return getHeaderLabelInformations(rowLabelInfoMap, nodeType, labelType);
		} else if (headerType.equals(HeaderType.COLUMN)) {
			return getHeaderLabelInformations(colLabelInfoMap, nodeType, labelType);
		} else if (headerType.equals(HeaderType.Z)) {
			return getHeaderLabelInformations(zLabelInfoMap, nodeType, labelType);
		} else {
			return new TableLabelInformation[] {};
		}
	}

	/**
	 * 追加ヘッダーのラベル情報を追加する
	 *
	 * @param headerType ヘッダーの種別
	 * @param labelType ラベルのタイプ
	 * @param label ラベルの文字列
	 * @param lang ラベルの言語コード
	 * @param role ラベルのロールＩＤ
	 * @param source ソース
	 */
	public void addAdditionalHeaderLabelInformation(HeaderType headerType, LabelType labelType, String label,
	        String lang, String role, String source) {
		if (labelType == null) {
			throw new NullPointerException();
		}
		// Element labels are never kept as additional header labels; they are dropped without an
		// error.
		if (labelType.equals(LabelType.ELEMENT_LABEL)) {
			return;
		}
		addAdditionalHeaderLabelInformation(headerType, new TableLabelInformationImpl(label,
		        lang, role, source, labelType));
	}

	/**
	 * 追加ヘッダーのラベル情報を追加する
	 *
	 * @param headerType ヘッダーの種別
	 * @param label ラベル情報
	 */
	public void addAdditionalHeaderLabelInformation(final HeaderType headerType,
	        final TableLabelInformation label) {
		// Checked again here because callers can pass a ready-made label object directly to this
		// overload.
		if ((label == null) || (label.getLabelType() == null)) {
			throw new NullPointerException();
		}
		if (label.getLabelType().equals(LabelType.ELEMENT_LABEL)) {
			return;
		}
		// A null header type adds the label to the row, column and Z lists, in that order.
		if (headerType == null) {
			addAdditionalHeaderLabelInformation(HeaderType.ROW, label);
			addAdditionalHeaderLabelInformation(HeaderType.COLUMN, label);
			addAdditionalHeaderLabelInformation(HeaderType.Z, label);
		} else {
			if (headerType.equals(HeaderType.ROW)) {
				// The cast holds because the constructor assigns a TableLabelInformationListImpl
				// to each additional list; addList then skips a label that is already present.
				addList((TableLabelInformationListImpl) additionalRowLabelInfoList, label);
			} else if (headerType.equals(HeaderType.COLUMN)) {
				addList((TableLabelInformationListImpl) additionalColLabelInfoList, label);
			} else if (headerType.equals(HeaderType.Z)) {
				addList((TableLabelInformationListImpl) additionalZLabelInfoList, label);
			}
		}
	}

	/**
	 * 追加ヘッダーのラベル情報を取得する
	 *
	 * @param index 取得するインデックス
	 * @param headerType ヘッダーの種別
	 * @return ラベル情報
	 */
	public TableLabelInformation getAdditionalHeaderLabelInformation(int index, HeaderType headerType) {
		// The index must lie within the list for the chosen axis: with two row labels, indexes 0
		// and 1 pass, while 2 or -1 throw IndexOutOfBoundsException. When the index is not
		// negative, a null header type fails at the first equals call with NullPointerException.
		if ((index < 0)
		        || (headerType.equals(HeaderType.ROW)
		                && additionalRowLabelInfoList.size() <= index
		                || ((headerType.equals(HeaderType.COLUMN) && additionalColLabelInfoList.size() <= index))
		                || ((headerType.equals(HeaderType.Z) && additionalZLabelInfoList.size() <= index))
		           )) {
			throw new IndexOutOfBoundsException();
		}
		if (headerType.equals(HeaderType.ROW)) {
			return additionalRowLabelInfoList.get(index);
		} else if (headerType.equals(HeaderType.COLUMN)) {
			return additionalColLabelInfoList.get(index);
		} else if (headerType.equals(HeaderType.Z)) {
			return additionalZLabelInfoList.get(index);
		} else {
			return null;
		}
	}

	/**
	 * 追加ヘッダーのラベル数を取得する
	 *
	 * @param headerType ヘッダーの種別
	 * @return ラベルの数
	 */
	public int getAdditionalHeaderLabelInformationCount(HeaderType headerType) {
		// Unlike the indexed getter, this method rejects a null header type explicitly.
		if (headerType == null) {
			throw new NullPointerException();
		}
		if (headerType.equals(HeaderType.ROW)) {
			return additionalRowLabelInfoList.size();
		} else if (headerType.equals(HeaderType.COLUMN)) {
			return additionalColLabelInfoList.size();
		} else if (headerType.equals(HeaderType.Z)) {
			return additionalZLabelInfoList.size();
		}
		return 0;
	}

	/**
	 * AspectNodeLabelResolverを取得する<br>
	 * setAspectNodeLabelResolverで設定されたものが存在しない場合、新規にDefaultAspectNodeLabelResolverImplを作るようにして新たに定義しなおす。
	 *
	 * @return AspectNodeLabelResolver
	 */
	public AspectNodeLabelResolver getAspectNodeLabelResolver() {
		if (aspectNodeLabelResolver == null) {
			aspectNodeLabelResolver = new DefaultAspectNodeLabelResolverImpl();
		}
		return aspectNodeLabelResolver;
	}

	/**
	 * ヘッダーラベルを取得する際に、Aspect Nodeのラベル解決を実行しようとする場合の
	 * ラベル解決に使用できるAspectNodeLabelResolverを設定する。
	 *
	 * @param resolver AspectNodeLabelResolver
	 */
	public void setAspectNodeLabelResolver(AspectNodeLabelResolver resolver) {
		if (resolver == null) {
			// A null argument installs a new DefaultAspectNodeLabelResolverImpl, not the shared
			// default instance, so setGeneratingEmptyValueCells does not recognize it by identity
			// and does not swap it.
			aspectNodeLabelResolver = new DefaultAspectNodeLabelResolverImpl();
		} else {
			aspectNodeLabelResolver = resolver;
		}
	}

	/**
	 * RuleNodeLabelResolverを取得する<br>
	 * setRuleNodeLabelResolverで設定されたものが存在しない場合、新規にDefaultRuleNodeLabelResolverImplを作るようにして新たに定義しなおす。
	 *
	 * @return RuleNodeLabelResolver
	 */
	public RuleNodeLabelResolver getRuleNodeLabelResolver() {
		// The rule resolver is null after construction, so the first call creates the default, and
		// later calls return that same instance.
		if (ruleNodeLabelResolver == null) {
			ruleNodeLabelResolver = new DefaultRuleNodeLabelResolverImpl();
		}
		return ruleNodeLabelResolver;
	}

	/**
	 * ヘッダーラベルを取得する際に、RuleNodeのラベル解決を実行しようとする場合の
	 * ラベル解決に使用できるRuleNodeLabelResolverを設定する。
	 *
	 * @param resolver RuleNodeLabelResolver
	 */
	public void setRuleNodeLabelResolver(RuleNodeLabelResolver resolver) {
		if (resolver == null) {
			// A null argument resets the field to a fresh default instead of leaving it null.
			ruleNodeLabelResolver = new DefaultRuleNodeLabelResolverImpl();
		} else {
			ruleNodeLabelResolver = resolver;
		}
	}

	/**
	 * RelationshipNodeLabelResolverを取得する<br>
	 * setRelationshipNodeLabelResolverで設定されたものが存在しない場合、新規にDefaultRelationshipNodeLabelResolverImplを作るようにして新たに定義しなおす。
	 *
	 * @return RelationshipNodeLabelResolver
	 */
	public RelationshipNodeLabelResolver getRelationshipNodeLabelResolver() {
		// Uses the same lazy creation as the rule resolver getter.
		if (relationshipNodeLabelResolver == null) {
			relationshipNodeLabelResolver = new DefaultRelationshipNodeLabelResolverImpl();
		}
		return relationshipNodeLabelResolver;
	}

	/**
	 * ヘッダーラベルを取得する際に、RelationshipNodeのラベル解決を実行しようとする場合の
	 * ラベル解決に使用できるRelationshipNodeLabelResolverを設定する。
	 *
	 * @param resolver RelationshipNodeLabelResolver
	 */
	public void setRelationshipNodeLabelResolver(RelationshipNodeLabelResolver resolver) {
		// A null argument installs a fresh default, as the rule resolver setter does.
		if (resolver == null) {
			relationshipNodeLabelResolver = new DefaultRelationshipNodeLabelResolverImpl();
		} else {
			relationshipNodeLabelResolver = resolver;
		}
	}

	/**
	 * 追加ヘッダーのラベル情報を削除する<br>
	 * また削除後は削除前よりも小さいindexに対するセルのindexが一致するようにする
	 *
	 * @param index 削除しようとするラベル情報のインデックス
	 * @param headerType ヘッダーの種別
	 */
	public void removeAdditionalHeaderLabelInformation(int index, HeaderType headerType) {
		// Applies the same bounds rule as getAdditionalHeaderLabelInformation, so an out-of-range
		// index throws before any list is changed.
		if ((index < 0)
		        || (headerType.equals(HeaderType.ROW)
		                && additionalRowLabelInfoList.size() <= index
		                || ((headerType.equals(HeaderType.COLUMN) && additionalColLabelInfoList.size() <= index))
		                || ((headerType.equals(HeaderType.Z) && additionalZLabelInfoList.size() <= index))
		           )) {
			throw new IndexOutOfBoundsException();
		}
		if (headerType.equals(HeaderType.ROW)) {
			((TableLabelInformationListImpl) additionalRowLabelInfoList).remove(index);
		} else if (headerType.equals(HeaderType.COLUMN)) {
			((TableLabelInformationListImpl) additionalColLabelInfoList).remove(index);
		} else if (headerType.equals(HeaderType.Z)) {
			((TableLabelInformationListImpl) additionalZLabelInfoList).remove(index);
		}
	}
	
	/**
	 * 可視設定がisVisible = falseのセルを出力するか
	 * @return true = 出力する, false = 出力しない
	 */
	public boolean isRenderingInvisibleCell() {
		return isRenderingInvisibleCell;
	}
	
	/**
	 * 可視設定がisVisible = falseのセルを出力するか
	 * @param isRenderingInvisibleCell true = 出力する, false = 出力しない
	 */
	public void setRenderingInvisibleCell(boolean isRenderingInvisibleCell) {
		this.isRenderingInvisibleCell = isRenderingInvisibleCell;
	}
	
	/**
	 * カレンダーなどを出力するセルの可視設定がisVisible = falseのセルを出力するか
	 * @return true = 出力する, false = 出力しない
	 */
	public boolean isRenderingInvisibleFilterCell() {
		return isRenderingInvisibleFilterCell;
	}
	
	/**
	 * カレンダーなどを出力するセルの可視設定がisVisible = falseのセルを出力するか
	 * @param isRenderingInvisibleFilterCell true = 出力する, false = 出力しない
	 */
	public void setRenderingInvisibleFilterCell(boolean isRenderingInvisibleFilterCell) {
		this.isRenderingInvisibleFilterCell = isRenderingInvisibleFilterCell;
	}
	
	/**
	 * 行、列、Z軸それぞれの要素名ラベルそれぞれのマップを初期化する
	 *
	 */
	private void initMap(Map<NodeType, TableLabelInformationListImpl> lmap) {
		// Clearing first lets the call reset a map that already has entries; each key gets its own
		// new list, so the three maps never share a list.
		lmap.clear();
		for (NodeType key : keySet) {
			lmap.put(key, new TableLabelInformationListImpl());
		}
	}

	/**
	 * ラベル情報マップにラベル情報を設定する
	 *
	 * @param lmap ラベル情報マップ
	 * @param nodeType ノードの種別
	 * @param label ラベル情報
	 * @param start ラベルの設定開始位置
	 */
	private void setLabelMap(Map<NodeType, TableLabelInformationListImpl> lmap, NodeType nodeType,
	        TableLabelInformation label, int start) {
		// Wrapping the label in a one-element array keeps the inner loop index at 0, so whether
		// the remove step runs depends only on start: start 0 removes, a positive start only
		// appends.
		setLabelMap(lmap, nodeType, new TableLabelInformation[] { label }, start);
	}

	/**
	 * ラベル情報マップにラベル情報を設定する
	 *
	 * @param lmap ラベル情報マップ
	 * @param nodeType ノードの種別
	 * @param labels ラベル情報
	 * @param start ラベルの設定開始位置
	 */
	private void setLabelMap(Map<NodeType, TableLabelInformationListImpl> lmap, NodeType nodeType,
	        TableLabelInformation[] labels, int start) {
		// Labels are processed in array order, and index i is passed as start to the recursive
		// calls; under a null node type, only the first label therefore triggers the remove step.
		int cnt = labels.length;

		for (int i = 0; i < cnt; i++) {
			TableLabelInformation label = labels[i];
			LabelType labelType = label.getLabelType();

			if (nodeType == null) {
				// With no node type, an element label goes only to the concept and dimension
				// relationship nodes; any other label type goes to all five node types in keySet.
				if (labelType.equals(LabelType.ELEMENT_LABEL)) {
					setLabelMap(lmap, NodeType.CONCEPT_RELATIONSHIP_NODE, label, i);
					setLabelMap(lmap, NodeType.DIMENSION_RELATIONSHIP_NODE, label, i);
				} else {
					for (NodeType type : keySet) {
						setLabelMap(lmap, type, label, i);
					}
				}
			} else {
				// An element label aimed at any node type other than the two relationship nodes is
				// skipped without an error; every other label type is stored for any node type.
				if ((labelType.equals(LabelType.ELEMENT_LABEL) && (nodeType
				        .equals(NodeType.CONCEPT_RELATIONSHIP_NODE) || nodeType
				        .equals(NodeType.DIMENSION_RELATIONSHIP_NODE))) || (!labelType.equals(LabelType.ELEMENT_LABEL))) {
					TableLabelInformationListImpl list = lmap.get(nodeType);
	
					// The remove step runs once per top-level call, using the first label's type.
					// For example, with labels [A of GENERIC_LABEL, B of GENERIC_MESSAGE] for
					// RULE_NODE, i=0 with start 0 calls remove with GENERIC_LABEL and then adds A,
					// while i=1 only adds B.
					if ((start == 0) && (i == 0)) {
						list.remove(labelType);
					}
	
					// A label equal to one already in the list is not added a second time.
					if (!list.contains(label)) {
						list.add(label);
					}
				}
			}
		}
	}

	/**
	 * ラベル情報リストに重複を許さずにラベルを追加する
	 *
	 * @param list ラベル情報リスト
	 * @param label 追加するラベル
	 */
	private void addList(TableLabelInformationListImpl list, TableLabelInformation label) {
		// Duplicates are detected through the list's contains, so an equal label is added at most
		// once.
		if (!list.contains(label)) {
			list.add(label);
		}
	}

	/**
	 * ノードタイプとヘッダーに指定された文字列を使ってラベルマップから
	 * 情報を取得する。nullを指定すると、複数のラベル情報がある場合に規定された順序で情報を返す。
	 *
	 * @param lmap ラベル情報マップ
	 * @param nodeType ノードの種別
	 * @param labelType ラベルタイプ
	 * @return ラベル情報
	 */
	private TableLabelInformation getHeaderLabelInformation(
			Map<NodeType, TableLabelInformationListImpl> lmap, NodeType nodeType, LabelType labelType) {
		// With no node type, the node types are tried in the fixed order rule, concept
		// relationship, dimension relationship, aspect, filter, and the first hit is returned.
		if (nodeType == null) {
			TableLabelInformation rt;
			// RuleNodeを最優先で検索する
			rt = getHeaderLabelInformation(lmap, NodeType.RULE_NODE, labelType);
			if (rt != null) {
				return rt;
			}
			rt = getHeaderLabelInformation(lmap, NodeType.CONCEPT_RELATIONSHIP_NODE, labelType);
			if (rt != null) {
				return rt;
			}
			rt = getHeaderLabelInformation(lmap, NodeType.DIMENSION_RELATIONSHIP_NODE, labelType);
			if (rt != null) {
				return rt;
			}
			rt = getHeaderLabelInformation(lmap, NodeType.ASPECT_NODE, labelType);
			if (rt != null) {
				return rt;
			}
			rt = getHeaderLabelInformation(lmap, NodeType.FILTER_NODE, labelType);
			if (rt != null) {
				return rt;
			}
		} else {
			TableLabelInformationList list = lmap.get(nodeType);
			if (list != null) {
				// With no label type, the choice goes by type rather than position: a generic
				// message anywhere in the list beats a generic label, which beats an element
				// label. For example, the list [element x, generic label y] returns y.
				if (labelType == null) {
					// ラベルタイプとしてMESSAGE>LABEL>ELEMENTの順で取得を試みる
					int size = list.size();
					for (int i = 0; i < size; i++) {
						TableLabelInformation info = list.get(i);
						if (info.getLabelType().equals(LabelType.GENERIC_MESSAGE)) {
							return info;
						}
					}
					size = list.size();
					for (int i = 0; i < size; i++) {
						TableLabelInformation info = list.get(i);
						if (info.getLabelType().equals(LabelType.GENERIC_LABEL)) {
							return info;
						}
					}
					size = list.size();
					for (int i = 0; i < size; i++) {
						TableLabelInformation info = list.get(i);
						if (info.getLabelType().equals(LabelType.ELEMENT_LABEL)) {
							return info;
						}
					}
				}
				// With a null label type, this is reached only when none of the three preferred
				// types is present, and it returns the first entry. With a label type given, it
				// returns the first entry of that type, or null when there is none.
				int size = list.size();
				for (int i = 0; i < size; i++) {
					TableLabelInformation info = list.get(i);
					LabelType liinfoType = info.getLabelType();
					if (labelType == null || (liinfoType != null && labelType.equals(liinfoType))) {
						return info;
					}
				}
			}
		}
		return null;
	}

	/**
	 * ノードタイプとヘッダーに指定された文字列を使ってラベルマップから
	 * 情報を取得する。nullを指定すると、全てのラベル情報を含む配列を返す。
	 *
	 * @param lmap ラベル情報マップ
	 * @param nodeType ノードの種別
	 * @param labelType ラベルタイプ
	 * @return ラベル情報の配列
	 */
	private TableLabelInformation[] getHeaderLabelInformations(
			Map<NodeType, TableLabelInformationListImpl> lmap, NodeType nodeType, LabelType labelType) {
		// Uses the same node-type order as the single lookup, but gathers every match and drops
		// duplicates, keeping each label at its first occurrence.
		if (nodeType == null) {
			List<TableLabelInformation> list = new ArrayList<TableLabelInformation>();
			// RuleNodeを最優先で収集する
			addArrayItem2List(list, getHeaderLabelInformations(lmap, NodeType.RULE_NODE, labelType));
			addArrayItem2List(list, getHeaderLabelInformations(lmap, NodeType.CONCEPT_RELATIONSHIP_NODE, labelType));
			addArrayItem2List(list, getHeaderLabelInformations(lmap, NodeType.DIMENSION_RELATIONSHIP_NODE, labelType));
			addArrayItem2List(list, getHeaderLabelInformations(lmap, NodeType.ASPECT_NODE, labelType));
			addArrayItem2List(list, getHeaderLabelInformations(lmap, NodeType.FILTER_NODE, labelType));
			return list.toArray(new TableLabelInformation[] {});
		} else {
			TableLabelInformationList list = lmap.get(nodeType);
			List<TableLabelInformation> tmpList = new ArrayList<TableLabelInformation>();
			if (list != null) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					TableLabelInformation info = list.get(i);
					LabelType liinfoType = info.getLabelType();
					// A null label type matches every entry in the list.
					if (labelType == null || (liinfoType != null && labelType.equals(liinfoType))) {
						if (!tmpList.contains(info)) {
							tmpList.add(info);
						}
					}
				}
			}
			return tmpList.toArray(new TableLabelInformation[] {});
		}
	}

	/**
	 * 配列とリストを扱う共通処理 配列の中からリストに同一要素の無い場合のみに追加する。
	 *
	 * @param list ラベル情報リスト
	 * @param labels ラベル情報の配列
	 */
	private void addArrayItem2List(List<TableLabelInformation> list, TableLabelInformation[] labels) {
		// Keeps the order of first appearance and skips later equal elements, so the merged
		// results never repeat a label.
		for (int i = 0, l = labels.length; i < l; i++) {
			if (!list.contains(labels[i])) {
				list.add(labels[i]);
			}
		}
	}

	/**
	 * 空セルを生成するかどうか
	 *
	 * @param isGeneratingEmptyValueCells true = 生成する, false = 生成しない
	 */
	public void setGeneratingEmptyValueCells(boolean isGeneratingEmptyValueCells) {
		// Only the two default aspect resolvers are swapped, and they are compared by identity:
		// turning the flag on replaces the plain default with the empty-cell default, and turning
		// it off swaps back. A resolver installed through setAspectNodeLabelResolver is left as it
		// is.
		this.displayEmptyAspectNodeCell = isGeneratingEmptyValueCells;
		if (isGeneratingEmptyValueCells && (this.aspectNodeLabelResolver == defaultAspectNodeLabelResolver)) {
			this.aspectNodeLabelResolver = defaultAspectNodeLabelResolverEx;
		} else if (!isGeneratingEmptyValueCells && (this.aspectNodeLabelResolver == defaultAspectNodeLabelResolverEx)) {
			this.aspectNodeLabelResolver = defaultAspectNodeLabelResolver;
		}
	}

	/**
	 * 空セルを生成するかどうか
	 *
	 * @return true = 生成する, false = 生成しない
	 */
	public boolean isGeneratingEmptyValueCells() {
		return displayEmptyAspectNodeCell;
	}

	/**
	 * Generic LabelをPreferred Labelとして使用するかどうかを設定する。
	 *
	 * @param isUsingGenericPreferredLabel 使用する場合はtrue、そうでない場合はfalse
	 */
	public void setUsingGenericPreferredLabelInPreference(boolean isUsingGenericPreferredLabel) {
		this.isUsingGenericPreferredLabel = isUsingGenericPreferredLabel;
	}

	/**
	 * Generic LabelをPreferred Labelとして使用するかどうかを取得する。
	 *
	 * @return 使用する場合はtrue、そうでない場合はfalse
	 */
	public boolean isUsingGenericPreferredLabelInPreference() {
		return isUsingGenericPreferredLabel;
	}

	/**
	 * 計算実行時のパラメータリストを設定する。
	 * 
	 * @param paramList パラメータリスト
	 * @param isParameterSetByBuilder ビルダーによって設定されたか否か。
	 */
	public void setFormulaLinkParameterList(
			FormulaLinkParameterList paramList, boolean isParameterSetByBuilder) {
		// A null list is replaced by a new empty one, so getFormulaLinkParameterList never returns
		// null.
		if (paramList == null) {
			this.formulaLinkParameterList = new FormulaLinkParameterList();
		} else {
			this.formulaLinkParameterList = paramList;
		}
		this.isParameterSetByBuilder = isParameterSetByBuilder;
	}

	/**
	 * パラメータがビルダーによって設定されているか。
	 * 
	 * @return trueの場合、ビルダーによって設定されているもの。
	 */
	public boolean isParameterSetByBuilder() {
		return this.isParameterSetByBuilder;
	}

	/**
	 * 計算実行時のパラメータリストを設定する。
	 * 
	 * @param paramList パラメータリスト
	 */
	public void setFormulaLinkParameterList(FormulaLinkParameterList paramList) {
		// Marks the list as not set by a builder.
		setFormulaLinkParameterList(paramList, false);
	}

	/**
	 * 計算実行時のパラメータリストを返却する。
	 * 
	 * @return パラメータリスト
	 */
	public FormulaLinkParameterList getFormulaLinkParameterList() {
		return formulaLinkParameterList;
	}


}
