/*
 * Implements an axis header whose cells can be added at runtime from open aspect nodes. addCells
 * checks the given aspect values against the aspect kinds read lazily from the dynamic header's
 * aspect nodes. It then either replaces the root cells when the header holds only empty cells, or
 * hangs new cells under the parents found by a recursive walk and removes the empty placeholder
 * children there. After a successful add it clears and recomputes the layout, records the request,
 * updates the aspect-to-cell map and clears the value cache before returning the new positions.
 * Filter results for concept and explicit dimension choices are cached per aspect info in one
 * shared map.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectConceptImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectUnitImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.utils.TableLinkbaseLayoutModelUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 編集可能な軸ヘッダの実装クラス
 */
public class EditableTableHeaderImpl extends TableHeaderImpl implements EditableTableHeader {
	
	/** aspect node が宣言されている場合 true, それ以外は false */
	private boolean hasAspectNode;
	
	/** aspect node の aspect の種類 */
	private AspectInformation[] aspectNodeTypes = new AspectInformation[0];
	
	/** aspectNodeTypes の値を解決した場合 true, それ以外 false */
	private boolean resolvedAspectNodeTypes;
	
	/** aspect の代わりに設定するフィルタの結果をキャッシュするハッシュマップ */
	private Map<AspectInformation,ElementDecl[]> filterResultMap;
	
	/** 追加されたセルの情報のリスト */
	private List<AspectInformation[]> addCellsInformationList;
	
	/** コンストラクタ */
	public EditableTableHeaderImpl(TableOption option, HeaderType headerType, 
			DynamicHeader dynamicHeader, Table table, TLTable tlTable,
			int size, int depth, LayoutModelTableInformation tableInfo,
			LayoutModelInformation info) {
		super(option, headerType, dynamicHeader, table, tlTable, size, depth,
				tableInfo, info);
		hasAspectNode = false;
		resolvedAspectNodeTypes = false;
		addCellsInformationList = new ArrayList<AspectInformation[]>();
	}
	
	/** コンストラクタ */
	public EditableTableHeaderImpl(TableCellList rootCells, TableOption option,
			HeaderType headerType, DynamicHeader dynamicHeader, Table table, 
			TLTable tlTable, LayoutModelTableInformation tableInfo,
			LayoutModelInformation info) {
		super(rootCells, option, dynamicHeader, headerType, table,
				tlTable, tableInfo, info);
		hasAspectNode = false;
		resolvedAspectNodeTypes = false;
		addCellsInformationList = new ArrayList<AspectInformation[]>();
	}
	
	/**
	 * aspect node が宣言されているかどうか設定する
	 * 
	 * @param hasAspectNode aspect node が宣言されている場合は true, それ以外を false とするか
	 */
	public void setHasAspectNode(boolean hasAspectNode) {
		// The flag gates addCells and the resolution of aspect kinds. Once the kinds are resolved
		// with the flag true, setting it to false later does not clear them.
		this.hasAspectNode = hasAspectNode;
	}
	
	public boolean hasOpenDefinitionNode() {
		// Reports the same flag set by setHasAspectNode, so an open definition node here means a
		// declared aspect node.
		return hasAspectNode;
	}

	@Override
	public int[] addCells(AspectInformation[] aspectInfos) {
		
		// 引数null チェック
		if(aspectInfos == null) {
			// Both the array and each element must be non-null; a null anywhere fails before any
			// header state is touched.
			throw new NullPointerException();
		}
		for(AspectInformation info : aspectInfos) {
			if(info == null) {
				throw new NullPointerException();
			}
		}
		
		// セル追加の前提条件チェック
		boolean hasEmptyCells = hasEmptyCells();
		// Cells may be added when the header is entirely empty, which also covers an empty root
		// list, or when check accepts the given aspects.
		if(hasEmptyCells || (check(aspectInfos))) {
			
			// 指定された aspect info の中にセル追加可能な aspect node があるかどうか
			if(this.hasAspectNode) {
				
				// A dimension aspect without a value is accepted only if allowNoValue allows it;
				// otherwise nothing is added and an empty array comes back.
				for(AspectInformation aspectInfo : aspectInfos) {
					// dimension aspect の場合は値が存在するか
					if((aspectInfo instanceof AspectDimension) && (!((AspectDimension)aspectInfo).hasValue())) {
						
						// values must always be a singleton してない場合セルは追加しない
						if(!allowNoValue(aspectInfo)) {
							return new int[0];
						}
					}
				}
				
				TableCellList rootCells = getRootCells();
				boolean hasEmptyRootCell = false;
				// A single empty root cell is enough to treat the roots as a placeholder to be
				// replaced.
				for(int i = 0,size=rootCells.size();i < size;i++) {
					if(((HeaderCellImpl)rootCells.get(i)).isEmptyCell()) {
						hasEmptyRootCell = true;
					}
				}
				
				TableCellList aspectNodeCells;

				Table table = getTable();
				TableHeader searchTargetHeader = null;
				// The other axis header is passed to the dynamic header so that it can see the
				// open aspect nodes declared on the opposite axis. Without a table no such header
				// is available, and null is passed.
				if(table != null && HeaderType.COLUMN.equals(this.getHeaderType())) {
					// 行軸の開放 aspect node を把握するために行軸の TableHeader を取得する
					searchTargetHeader = table.getRowHeader();
				} else if(table != null && HeaderType.ROW.equals(this.getHeaderType())) {
					// 列軸の開放 aspect node を把握するために列軸の TableHeader を取得する
					searchTargetHeader = table.getColumnHeader();
				}
				
				// With no real root cells, the new aspect node cells become the whole root list.
				// In the other case they are attached under the parent cells found below.
				if(rootCells == null || rootCells.size() == 0 || hasEmptyCells || hasEmptyRootCell) {
					// root セルが空の場合
					
					// 新しいセルを生成する
					aspectNodeCells = getDynamicHeader().createNewAspectNodeCells(aspectInfos, this,searchTargetHeader);
					// root セルを更新する
					this.setRootCells((TableCellListImpl)aspectNodeCells);
				} else {
					// root セルが空でない場合
					
					// AspectNode の親のノードを探す
					List<HeaderCell> parentCellList = getAspectNodeParentCell(rootCells);
					
					// 新しい AspectNode のセルを作る
					aspectNodeCells = getDynamicHeader().createNewAspectNodeCells(aspectInfos, this, rootCells, parentCellList, searchTargetHeader);
					
					// 親セルから空のセルを取り除く
					if(parentCellList != null){
						for(int i=0,length=parentCellList.size();i<length;i++) {
							HeaderCellImpl aspectNodeParentCell = ((HeaderCellImpl)parentCellList.get(i));
							TableCellList children = aspectNodeParentCell.getChildren();
							// Walking the children backwards lets empty cells be removed without
							// shifting the indices still to be visited.
							for(int j=children.size() - 1;j>=0;j--){
								HeaderCell child = (HeaderCell) children.get(j);
								boolean isEmptyCell = ((HeaderCellImpl)child).isEmptyCell();
								if(isEmptyCell){
									aspectNodeParentCell.remove((HeaderCellImpl)child);
								}
							}
						}				
					}
				}
				
				// Layout work and bookkeeping run only when the dynamic header actually created
				// cells.
				if(aspectNodeCells != null && aspectNodeCells.size() > 0) {
					
					// セルキャッシュのクリア、再構築
					clearBreakdownLayerCash();
					// The breakdown layer cache is cleared before the recalculation over the new
					// root cells, and the table ordinates for this axis are updated after it.
					calc(true,this.getRootCells());
					if(table != null) {
						((TableImpl)getTable()).updateOrdinate(this.getHeaderType());
					}
					// Stores a reference to the caller's array, not a copy, in the list returned
					// by getAddCellsInformationList.
					addCellsInformationList.add(aspectInfos);
					
					// 同じ aspect node で教材とる TableCell をセルとして取得する
					// 完全一致したもののみ取得する
					List<HeaderCell> cells = 
						TableLinkbaseLayoutModelUtils.getSameAspectNodeAspectInformationCell(this,
								aspectNodeCells, aspectInfos, this.getTableInformation(), getInformation());
					// aspect と それに対応するセルの対応表を更新する
					for(int i = 0,size = cells.size();i < size;i++) {
						// Only cells whose aspect information matches the request exactly are
						// registered in the aspect-to-cell map and reported as positions.
						HeaderCell headerCell = cells.get(i);
						putAspectNodeAspectsCellMap(headerCell);
					}
					// 値のキャッシュをクリアする
					this.getTableInformation().clearValueCellCache();
					// 追加したセルの位置を返す
					return getLocations(cells);
				}
			}
		}
		
		// Reached when the preconditions fail, no aspect node is declared or no cells were
		// created.
		return new int[0];
	}
	
	/**
	 * 開放定義ノードの親セルのリストを取得する
	 * 
	 * @param cells セル
	 * @return 開放定義ノードの親セルのリスト
	 */
	private List<HeaderCell> getAspectNodeParentCell(TableCellList cells) {
		// Searches depth first. A cell defined by an aspect node contributes its parent once. A
		// non-leaf cell contributes whatever its subtree yields. A leaf cell whose rule node has
		// aspect node child axes contributes itself. For example, roots [A(rule, children
		// [B(aspect node)])] yield [A].
		List<HeaderCell> parentCellList = new ArrayList<HeaderCell>();
		
		for(int i = 0,size=cells.size();i < size;i++) {
			HeaderCellImpl cell = (HeaderCellImpl)cells.get(i);
			TLDefinitionNode definitionNode = cell.getAxis();
			// この軸ヘッダにセルの定義ノードとして開放定義ノードの場合
			if(definitionNode instanceof TLAspectNode) {
				HeaderCell parentCell = cell.getParent();
				// An aspect node cell at root level has no parent, and the whole search then
				// returns null. The caller accepts a null list.
				if(parentCell == null) {
					// 親のセルが見つからない場合は null とする
					return null;
				}
				if(!parentCellList.contains(parentCell)) {
					parentCellList.add(parentCell);
				}
			} else {
				TableCellList children = cell.getChildren();
				if(children != null && children.size() > 0) {
					// セルの定義ノードの中に開放定義ノード宣言があるかチェック
					List<HeaderCell> cList = getAspectNodeParentCell(children);
					if(cList != null && cList.size() > 0) {
						parentCellList.addAll(cList);
					}
				} else {
					if(definitionNode instanceof TLRuleNode) {
						GNLLinkObjectList childAxes = ((TLRuleNode)definitionNode).getChildAxes();
						for(int j = 0,sizeJ = childAxes.size();j < sizeJ;j++) {
							TLDefinitionNode child = (TLDefinitionNode)childAxes.get(j);
							if(child instanceof TLAspectNode) {
								parentCellList.add(cell);
							}
						}
					}
				}
			}
		}
		
		return parentCellList;
	}
	
	/**
	 * セルの位置を取得する
	 * 
	 * @param cells セル
	 * @return セルの位置
	 */
	private int[] getLocations(List<HeaderCell> cells) {
		// Each position is a column index for a column header and a row index otherwise. For
		// example, new cells at columns 3 and 5 give [3, 5].
		int[] result = new int[cells.size()];
		for(int i = 0,size=cells.size();i < size;i++) {
			HeaderCell cell = cells.get(i);
			if(HeaderType.COLUMN.equals(this.getHeaderType())) {
				result[i] = cell.getColumn();
			} else {
				result[i] = cell.getRow();
			}
		}
		return result;
	}
	
	@Override
	public AspectInformation[] getAspectNodeAspectTypes() {
		
		// すでに解決していたら
		if(this.resolvedAspectNodeTypes) {
			// The result is cached only after a resolution made while hasAspectNode was true.
			// Until then every call returns a new empty array, and resolution can still happen
			// later.
			return aspectNodeTypes;
		}
		
		if(hasAspectNode) {
			// aspectNodeTypes を解決する
			DynamicHeader dynamicHeader = getDynamicHeader();
			Set<TLAspectNode> tlAspectNodes = dynamicHeader.getAllAspectNodes();
			List<AspectInformation> infoList = new ArrayList<AspectInformation>();
			Iterator<TLAspectNode> it = tlAspectNodes.iterator();
			while(it.hasNext()) {
				TLAspectNode tlAspectNode = it.next();
				// Aspect nodes for which no aspect info can be built are skipped, so the array can
				// be shorter than the set of aspect nodes.
				AspectInformation aspectInfo = createAspectInformation(tlAspectNode);
				if(aspectInfo != null) {
					infoList.add(aspectInfo);
				}
			}
			
			aspectNodeTypes = infoList.toArray(new AspectInformation[0]);
			
			resolvedAspectNodeTypes = true;
			return aspectNodeTypes;
		}
		
		return new AspectInformation[0];
	}
	
	/**
	 * aspectNode から AspectInformation を作成する
	 * 
	 * @param tlAspectNode aspect node
	 * @return aspectNode に対応した AspectInformation, 対応するものがない場合は null
	 */
	private AspectInformation createAspectInformation(TLAspectNode tlAspectNode) {
		// Builds an empty template with no values, carrying only the aspect kind and, for
		// dimensions, the dimension declaration looked up by the node's QName.
		TLAspectNodeChildElement childElement = tlAspectNode.getChildElement();
		TLAspectNodeChildElementType childType = childElement.getTLAspectNodeChildElementType();
		
		if(TLAspectNodeChildElementType.DIMENSION.equals(childType)) {
		
			QNameValue dimensionQName = childElement.getDimensionQName();
			DimensionalTaxonomy dimTax = getInformation().getDimTax();
			ElementDecl dimension = dimTax.getTaxonomySet().getElementDecl(dimensionQName.getNamespaceURI(), dimensionQName.getLocalName());
			DimensionItemSet dimItemSet = dimTax.getDimensionItemSet();
			// The explicit dimension lookup runs first. A dimension that is neither explicit nor
			// typed falls through to null.
			if(dimItemSet.getExplicitDimensionItem(null,dimension) != null) {
				// Explicit Dimension
				return new AspectExplicitDimensionImpl(null, dimension, null, null);
			}
			TypedDimensionItem typedDimensionItem = dimItemSet.getTypedDimensionItem(dimension);
			if(typedDimensionItem != null) {
				// Typed Dimension
				return new AspectTypedDimensionImpl(null, dimension, typedDimensionItem.getDomainElementDecl(), null, null);
			}
		} else if(TLAspectNodeChildElementType.CONCEPT.equals(childType)) {
			// Concept
			return new AspectConceptImpl(null, null, null);
		} else if(TLAspectNodeChildElementType.ENTITY_IDENTIFIER.equals(childType)) {
			// Entity Identifier
			return new AspectIdentifierImpl(null, null, null);
		} else if(TLAspectNodeChildElementType.PERIOD.equals(childType)) {
			// Period
			return new AspectPeriodImpl(null, null);
		} else if(TLAspectNodeChildElementType.UNIT.equals(childType)) {
			// Unit
			return new AspectUnitImpl(null, null, null);
		}
		
		return null;
	}
	
	/**
	 * 指定された aspect info がこのヘッダで追加可能なものかどうか
	 * 
	 * @param infos aspect info の配列
	 * @return セル追加可能な aspect info の場合 true, それ以外 false
	 */
	private boolean check(AspectInformation[] infos) {

		// This call also resolves aspectNodeTypes, which containsAspectType reads directly, so it
		// must run before the loop below. The counts must match: a header declaring a concept and
		// an explicit dimension rejects a request with one aspect.
		if(this.getAspectNodeAspectTypes().length != infos.length) {
			return false;
		}
		
		boolean canAddCell = false;
		boolean containsAspectValue = true;
		List<AspectInformation> aspectList = new ArrayList<AspectInformation>();
		for(int i=0,length=infos.length;i<length;i++) {
			
			AspectInformation info = infos[i];
			// 追加可能な aspect であるか
			if(this.containsAspectType(info)) {
				canAddCell = true;
			}
			
			// aspect の値が存在するか
			if(!this.containsAspectValue(info)) {
				containsAspectValue = false;
			}
			aspectList.add(info);
		}
		
		// At least one aspect must match a declared kind, and every aspect must carry a value or
		// be allowed to have none.
		if(canAddCell && containsAspectValue) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * この編集可能ヘッダに指定された aspect と同じ aspect が宣言されているかどうか
	 * 
	 * @param info aspect info
	 * @return 指定された aspect が宣言されている場合は true, それ以外は false
	 */
	private boolean containsAspectType(AspectInformation info) {
		
		// Reads the field without resolving it, so it depends on check having called
		// getAspectNodeAspectTypes first.
		for(int i=0,length=aspectNodeTypes.length;i<length;i++) {
			
			AspectInformation types = aspectNodeTypes[i];
			if(types.getType().equals(info.getType())) {
				if(info.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
					AspectExplicitDimension dimType = (AspectExplicitDimension)types;
					AspectExplicitDimension dim = (AspectExplicitDimension)info;
					// Dimensions match only when they share the same declaration object, compared
					// by identity.
					if(dimType.getExplicitDimensionItemDecl() == dim.getExplicitDimensionItemDecl()) {
						return true;
					}
				} else if(info.getType().equals(AspectType.TYPED_DIMENSION)) {
					AspectTypedDimension dimType = (AspectTypedDimension)types;
					AspectTypedDimension dim = (AspectTypedDimension)info;
					if(dimType.getTypedDimensionItemDecl() == dim.getTypedDimensionItemDecl()) {
						return true;
					}
				} else {
					// Concept, Identifier, Unit
					return true;
				}
			}
			else if((types.getType().equals(AspectType.PERIOD)) && 
					(info.getType().equals(AspectType.PERIOD_DURATION) || info.getType().equals(AspectType.PERIOD_INSTANT)
						|| info.getType().equals(AspectType.PERIOD_FOREVER))) {
				// PERIODの場合は、DURATION OR INSTANT OR FOREVERが宣言されていればよい
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * この編集可能ヘッダに指定された aspect の値が存在するかどうか
	 * 
	 * @param info aspect info
	 * @return aspect info の値が存在する場合は true, それ以外は false
	 */
	private boolean containsAspectValue(AspectInformation info) {
		
		// A value is present when the type-specific field is non-null. Forever needs no value, and
		// a dimension without a member passes when allowNoValue allows it. Unknown types report
		// false.
		AspectType type = info.getType();
		if(AspectType.CONCEPT.equals(type)) {
			if(((AspectConcept)info).getElementDecl() != null) {
				return true;
			}
		} else if(AspectType.EXPLICIT_DIMENSION.equals(type)) {
			AspectExplicitDimension expDimInfo = (AspectExplicitDimension)info;
			if(expDimInfo.getMemberDecl() != null || allowNoValue(expDimInfo)) {
				return true;
			}
		} else if(AspectType.TYPED_DIMENSION.equals(type)) {
			AspectTypedDimension typedDimInfo = (AspectTypedDimension)info;
			if(typedDimInfo.getElement() != null || allowNoValue(typedDimInfo)) {
				return true;
			}
		} else if(AspectType.IDENTIFIER.equals(type)) {
			if(((AspectIdentifier)info).getIdentifier() != null) {
				return true;
			}
		} else if(AspectType.PERIOD_DURATION.equals(type)) { 
			if(((AspectPeriodDuration)info).getDuration() != null) {
				return true;
			}
		} else if(AspectType.PERIOD_INSTANT.equals(type)) { 
			if(((AspectPeriodInstant)info).getInstant() != null) {
				return true;
			}
		} else if(AspectType.PERIOD_FOREVER.equals(type)) { 
			return true;
		} else if(AspectType.IDENTIFIER.equals(type)) {
			if(((AspectIdentifier)info).getIdentifier() != null) {
				return true;
			}
		} else if(AspectType.UNIT.equals(type)) { 
			if(((AspectUnit)info).getUnit() != null) {
				return true;
			}
		}
		
		return false;
	}
	
	public List<AspectInformation[]> getAddCellsInformationList() {
		// Returns the live list, so callers see later additions and can change it.
		return addCellsInformationList;
	}
	
	public ElementDecl[] getElementDeclsForExplicitDimension(AspectExplicitDimension explicitDimensionInfo) {
		
		// 引数 null チェック
		if(explicitDimensionInfo == null) {
			throw new NullPointerException();
		}
		
		// The map is created on first use and shared with getElementDeclsForConcept. Keys are the
		// aspect info objects themselves.
		if(filterResultMap == null) {
			filterResultMap = new HashMap<AspectInformation, ElementDecl[]>();
		}
		
		// すでにフィルタリング済みであれば
		if(filterResultMap.containsKey(explicitDimensionInfo)) {
			return filterResultMap.get(explicitDimensionInfo);
		}
		
		// Explicit Dimension に指定可能な値を調べる
		ElementDecl[] elements = TableLinkbaseLayoutModelUtils.getElementDeclsForExplicitDimension(explicitDimensionInfo, this);
		
		// 結果のキャッシングし結果を返す
		filterResultMap.put(explicitDimensionInfo, elements);
		return elements;
	}
	
	public ElementDecl[] getElementDeclsForConcept(AspectConcept conceptInfo) {
		
		// 引数 null チェック
		if(conceptInfo == null) {
			throw new NullPointerException();
		}
		
		if(filterResultMap == null) {
			filterResultMap = new HashMap<AspectInformation, ElementDecl[]>();
		}
		
		// すでにフィルタリング済みであれば
		if(filterResultMap.containsKey(conceptInfo)) {
			return filterResultMap.get(conceptInfo);
		}
		
		// Concept に指定可能な値を調べる
		ElementDecl[] concepts = TableLinkbaseLayoutModelUtils.getElementDeclsForConcept(this);
		
		// 結果のキャッシングし結果を返す
		filterResultMap.put(conceptInfo, concepts);
		return concepts;
	}
	
	public boolean hasEmptyCells() {
		TableCellList cells = getRootCells();
		return hasEmptyCells(cells);
	}
	
	
	/**
	 * 指定されたセルとその子孫がすべて空のセルかどうかを取得する
	 * 
	 * @param cells セル
	 * @return すべて空のセルの場合 true, それ以外は false
	 */
	private boolean hasEmptyCells(TableCellList cells) {
		// True only if every cell and all its descendants are empty. An empty list counts as all
		// empty, so a header with no root cells reports true.
		for(int i = 0,size = cells.size();i < size;i++) {
			HeaderCellImpl child = (HeaderCellImpl)cells.get(i);
			
			if(!child.isEmptyCell() || 
					!hasEmptyCells(child.getChildren())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 指定された AspectInfo に values must always be a singleton が 
	 * 宣言されているかどうかを判定する
	 * 
	 * @param aspectInfo AspectInfo
	 * @return values must always be a singleton が宣言されていなければ true, 
	 * それ以外は false
	 */
	public boolean allowNoValue(AspectInformation aspectInfo) {
		
		// Only explicit and typed dimensions can be without a value; every other aspect type
		// returns false.
		if(aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION) || 
				aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {
			
			AspectDimension expDim = (AspectDimension)aspectInfo;
			ElementDecl aspectDecl = expDim.getDimensionItemDecl();
			
			LayoutModelInformation infoLayoutModel = this.getInformation();
			
			// 指定された dimension 軸に対するデフォルトメンバが存在する場合
			// values must always be a singleton が宣言されていないため、false
			if(infoLayoutModel != null && infoLayoutModel.getDimensionDefault(aspectDecl) != null) {
				return false;
			}
			
			if(this.containsAspectNodeAspect(aspectInfo)) {
				TLAspectNode tlAspectNode = getTLAspectNode(aspectInfo);
				if(tlAspectNode != null){
					TLAspectNodeChildElement childNode = tlAspectNode.getChildElement();
					BooleanValue isIncludeUnreportedValue = childNode.isIncludeUnreportedValue();
					// The empty value is allowed only when the matching aspect node explicitly
					// sets the include-unreported-value flag to true; an absent flag counts as
					// false.
					if(isIncludeUnreportedValue != null && isIncludeUnreportedValue.booleanValue()) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 編集可能ヘッダに指定された AspectInformation が含まれているかどうか
	 * 
	 * @param aspectInfo AspectInformation
	 * @return AspectInformation が含まれていれば true, それ以外は false
	 */
	private boolean containsAspectNodeAspect(AspectInformation aspectInfo) {
		// Unlike containsAspectType, this resolves the aspect kinds itself and compares period
		// types by exact equality only.
		for(AspectInformation aspect:this.getAspectNodeAspectTypes()) {
			if(aspect.getType().equals(aspectInfo.getType())) {
				if(AspectType.EXPLICIT_DIMENSION.equals(aspectInfo.getType())) {
					AspectExplicitDimension dimType = (AspectExplicitDimension)aspect;
					AspectExplicitDimension dim = (AspectExplicitDimension)aspectInfo;
					if(dimType.getExplicitDimensionItemDecl() == dim.getExplicitDimensionItemDecl()) {
						return true;
					}
				} else if(AspectType.TYPED_DIMENSION.equals(aspectInfo.getType())) {
					AspectTypedDimension dimType = (AspectTypedDimension)aspect;
					AspectTypedDimension dim = (AspectTypedDimension)aspectInfo;
					if(dimType.getTypedDimensionItemDecl() == dim.getTypedDimensionItemDecl()) {
						return true;
					}
				} else {
					// Concept, Identifier, Period, Unit
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 指定された AspectInformation に対応した TLAspectNode を取得する
	 * 
	 * @param info AspectInformation 実装
	 * @return 対応する TLAspectNode
	 */
	private TLAspectNode getTLAspectNode(AspectInformation info) {
		DynamicHeader dynamicHeader = getDynamicHeader();
		Set<TLAspectNode> tlAspectNodes = dynamicHeader.getAllAspectNodes();
		List<AspectInformation> infoList = new ArrayList<AspectInformation>();
		Iterator<TLAspectNode> it = tlAspectNodes.iterator();
		while(it.hasNext()) {
			TLAspectNode tlAspectNode = it.next();
			TLAspectNodeChildElement childElement = tlAspectNode.getChildElement();
			TLAspectNodeChildElementType type = childElement.getTLAspectNodeChildElementType();
			if(TLAspectNodeChildElementType.DIMENSION.equals(type)) {
				
				QNameValue dimensionQName = childElement.getDimensionQName();
				ElementDecl dim = null;
				
				if(AspectType.EXPLICIT_DIMENSION.equals(info.getType())) {
					dim = ((AspectExplicitDimension)info).getExplicitDimensionItemDecl();
				} else if(AspectType.TYPED_DIMENSION.equals(info.getType())) {
					dim = ((AspectTypedDimension)info).getTypedDimensionItemDecl();
				}
				
				// The node matches when its dimension QName equals the namespace and local name of
				// the request's dimension declaration. The first match wins, and non-dimension
				// aspects never match.
				if(dim != null && dimensionQName != null && 
						RNTableUtils.equalsQNameValue(dimensionQName.getNamespaceURI(), dimensionQName.getLocalName(), dim.getNamespace(), dim.getName())) {
					return tlAspectNode;
				}
			}
		}
		return null;
	}
}
