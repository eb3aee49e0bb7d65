/*
 * Works on the table layout model: it reads ids and source link objects from layout tables and
 * header cells, checks whether header cells already carry a given set of aspect values, and works
 * out which taxonomy element declarations the table and aspect-node filters allow for a concept or
 * an explicit dimension. Most public entry points cast their interface argument to the matching
 * Impl class, so other implementations fail with ClassCastException. The aspect check runs from a
 * header's ordinate cells through hasAspectNodeAspect and hasSameAspectInformations down to same.
 * The element path walks filters and resolves QNames either directly or by evaluating XPath
 * through getQNameXPathResult. It then unions or intersects the results in a set and list owned by
 * the caller. The class has no fields, and every method is static.
 */
package com.belnonex.xml.xbrl.table.utils;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * TableLinkbaseレイアウトモデルを処理するユーティリティークラスです。
 *
 */
public class TableLinkbaseLayoutModelUtils {
	/**
	 * Throws NullPointerException itself for a null table. A Table that is not a TableImpl fails
	 * the cast. The id is the definition locator id of the underlying TLTable.
	 */
	public static String getId(Table table){
		if(table == null){
			throw new NullPointerException();
		}
		TableImpl dt = (TableImpl)table;
		TLTable tlTable = dt.getTLTable();
		return tlTable.getDefinitionLocatorId();
	}

	/**
	 * Same contract as the Table overload, but it reads the locator id of the definition node (the
	 * axis) that the cell was built from.
	 */
	public static String getId(HeaderCell headerCell){
		if(headerCell == null){
			throw new NullPointerException();
		}
		HeaderCellImpl hci = (HeaderCellImpl)headerCell;
		TLDefinitionNode axis = hci.getAxis();
		return axis.getDefinitionLocatorId();
	}

	/**
	 * Returns the system id of the linkbase that owns the cell's definition node. Null arguments
	 * and arguments that are not a HeaderCellImpl fail as in getId.
	 */
	public static String getSystemId(HeaderCell headerCell){
		if(headerCell == null){
			throw new NullPointerException();
		}
		HeaderCellImpl hci = (HeaderCellImpl)headerCell;
		TLDefinitionNode axis = hci.getAxis();
		return axis.getOwnerLinkbase().getSystemId();
	}

	/**
	 * Table counterpart of the header-cell overload: the system id of the linkbase that owns the
	 * underlying TLTable.
	 */
	public static String getSystemId(Table table){
		if(table == null){
			throw new NullPointerException();
		}
		TableImpl dt = (TableImpl)table;
		TLTable tlTable = dt.getTLTable();
		return tlTable.getOwnerLinkbase().getSystemId();
	}

	/**
	 * Returns the same TLDefinitionNode that getId and getSystemId read, typed as its
	 * GNLLinkObject supertype.
	 */
	public static GNLLinkObject getGNLLinkObject(HeaderCell headerCell){
		if(headerCell == null){
			throw new NullPointerException();
		}
		HeaderCellImpl hci = (HeaderCellImpl)headerCell;
		return hci.getAxis();
	}

	/**
	 * Returns the TLTable behind the layout table, typed as its GNLLinkObject supertype.
	 */
	public static GNLLinkObject getGNLLinkObject(Table table){
		if(table == null){
			throw new NullPointerException();
		}
		TableImpl dt = (TableImpl)table;
		return dt.getTLTable();
	}

	/**
	 * TLAspectNodeを返します。
	 * @param header EditableTableHeader
	 * @return TLAspectNode[]
	 */
	public static TLAspectNode[] getAspectNodes(EditableTableHeader header){
		// The header must be an EditableTableHeaderImpl. toArray gives a new array, so callers can
		// index it freely. The callers below return null when it is empty.
		EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
		return ethi.getAllAspectNodes().toArray(new TLAspectNode[0]);
	}

	/**
	 * TLAspectNodeAspectの追加を不可にするかチェックします。
	 * @param header EditableTableHeader
	 * @param aspectInformations AspectInformationの一覧 TLAspectNodeAspectを追加しようとしているHeaderCellに含まれる集約元のAspectNodeAspectの一覧
	 * @param tableInfo LayoutModelTableInformation
	 * @param layoutModelInfo LayoutModelInformation
	 * @return 追加を不可にする場合はtrue
	 */
	public static boolean hasSameAspectNodeAspectInformationCell(EditableTableHeader header, AspectInformation[] aspectInformations, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// Scans the header's ordinate cells and stops at the first cell that descends from an
		// aspect node and already has a match for every given aspect value. With an empty
		// aspectInformations array, any such cell with a non-null information list counts as a
		// match, because hasSameAspectInformations is then true for nothing to check.
		EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
		TableCellList additionalCells = ethi.getOrdinate();
		int size = additionalCells.size();
		for(int i = 0; i < size; i++){
			HeaderCell headerCell = (HeaderCell)additionalCells.get(i);
			HeaderCellImpl headerCellImpl = (HeaderCellImpl)headerCell;
			// Cells with no TLAspectNode as their own axis or as an ancestor's axis are skipped
			// and never block the addition.
			if(hasAspectNodeAspect(headerCellImpl)){
				AspectInformationList orgAspectInformationList = headerCellImpl.getAllAspectInformations();
				if(orgAspectInformationList != null){
					boolean ret = hasSameAspectInformations(orgAspectInformationList, aspectInformations, tableInfo, layoutModelInfo);
					if(ret){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * TLAspectNodeAspectを追加しようとしたときに追加を不可にするHeaderCellを返します。
	 * @param header EditableTableHeader
	 * @param additionalCell AdditionalCellの子孫に対してチェックする場合はその根元とするAdditionalCell
	 * @param aspectInformations AspectInformationの一覧 TLAspectNodeAspectを追加しようとしているHeaderCellに含まれる集約元のAspectNodeAspectの一覧
	 * @param tableInfo LayoutModelTableInformation
	 * @param layoutModelInfo LayoutModelInformation
	 * @return AspectNodeの一致するHeaderCellの一覧
	 */
	public static List<HeaderCell> getSameAspectNodeAspectInformationCell(EditableTableHeader header, TableCellList additionalCell, AspectInformation[] aspectInformations, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// With no additionalCell, the whole ordinate of the header is checked. Otherwise only the
		// ordinate cells found beneath each given cell are checked; getOrdinateList collects them
		// without duplicates.
		TableCellList additionalCells = null;
		if(additionalCell == null){
			EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
			additionalCells = ethi.getOrdinate();
		}else{
			TableCellListImpl orderdinateList = new TableCellListImpl();
			int num = additionalCell.size();
			for(int i = 0; i < num; i++){
				HeaderCell nonAdditionalHeaderCell = (HeaderCell)additionalCell.get(i);
				getOrdinateList(nonAdditionalHeaderCell, orderdinateList);
			}
			additionalCells = orderdinateList;
		}
		// Unlike hasSameAspectNodeAspectInformationCell, this collects every matching cell instead
		// of stopping at the first. An empty list means no cell blocks the addition.
		List<HeaderCell> ret = new ArrayList<HeaderCell>();
		int size = additionalCells.size();
		for(int i = 0; i < size; i++){
			HeaderCell headerCell = (HeaderCell)additionalCells.get(i);
			HeaderCellImpl headerCellImpl = (HeaderCellImpl)headerCell;
			if(hasAspectNodeAspect(headerCellImpl)){
				AspectInformationList orgAspectInformationList = headerCellImpl.getAllAspectInformations();
				if(orgAspectInformationList != null){
					boolean ret2 = hasSameAspectInformations(orgAspectInformationList, aspectInformations, tableInfo, layoutModelInfo);
					if(ret2){
						ret.add(headerCellImpl);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 指定されたHeaderCellまたはその子HeaderCellのうち、Ordinateとなるcellを抽出します。
	 * @param headerCell HeaderCell
	 * @param ordinateHeaderCell 抽出されたHeaderCell
	 */
	public static void getOrdinateList(HeaderCell headerCell, TableCellListImpl ordinateHeaderCell){
		// A leaf cell is its own ordinate cell. A cell with an additional header cell as a child
		// is taken as the ordinate cell itself, and recursion goes only into non-additional
		// children. Example: root R with children A (a leaf) and B (one additional child) gives A,
		// then B, and R itself is not added. The contains check adds a parent with several
		// additional children only once.
		TableCellList children = headerCell.getChildren();
		if(children == null || children.size() == 0){
			if(!ordinateHeaderCell.contains(headerCell)){
				ordinateHeaderCell.add(headerCell);
			}
		}else{
			int size = children.size();
			for(int i = 0; i < size; i++){
				HeaderCell child = (HeaderCell)children.get(i);
				if(child.isAdditionalHeaderCell()){
					if(!ordinateHeaderCell.contains(headerCell)){
						ordinateHeaderCell.add(headerCell);
					}
				}else{
					getOrdinateList(child, ordinateHeaderCell);
				}
			}
		}
	}

	/**
	 * HeaderCellがTLAspectNodeAspectを保持するかを判定します。
	 * 
	 * @param headerCell HeaderCell
	 * @return TLAspectNodeAspectを保持する場合はtrue、保持しない場合はfalse
	 */
	private static boolean hasAspectNodeAspect(HeaderCell headerCell){
		// Walks up through getParent until it finds a cell whose axis is a TLAspectNode, so a cell
		// counts if it or any ancestor comes from an aspect node. A null parent ends the walk with
		// false.
		HeaderCellImpl headerCellImpl = (HeaderCellImpl)headerCell;
		GNLLinkObject axis = headerCellImpl.getAxis();
		if(axis instanceof TLAspectNode){
			return true;
		}
		HeaderCell parent = headerCell.getParent();
		if(parent != null){
			return hasAspectNodeAspect(parent);
		}
		return false;
	}

	/**
	 * AspectInformation配列同士を比較し、同じかどうかを判定します。
	 * @param orgAspectInformationList AspectInformation一覧
	 * @param informations 比較対象のAspectInformation一覧
	 * @param tableInfo LayoutModelTableInformation
	 * @return 同じ場合はtrue、そうでない場合はfalse
	 */
	private static boolean hasSameAspectInformations(AspectInformationList orgAspectInformationList, AspectInformation[] informations, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// All-of check: each entry in informations must find some equal entry in the cell's list,
		// in any order. Example: cell list [concept X, unit U] with informations [unit U] gives
		// true, and with [unit U, period P] it gives false at P. An empty informations array gives
		// true.
		int length = informations.length;
		for(int i = 0; i < length; i++){
			AspectInformation toBeCompareAspectInformation = informations[i];
			boolean ret = hasSameAspectInformation(orgAspectInformationList, toBeCompareAspectInformation, tableInfo, layoutModelInfo);
			if(!ret){
				return false;
			}
		}
		return true;
	}

	/**
	 * AspectInformation一覧に指定のAspectInformationと一致するものがあるかを判定します。
	 * @param orgAspectInformationList AspectInformation一覧
	 * @param toBeCompareAspectInformation 比較対象のAspectInformation
	 * @param tableInfo LayoutModelTableInformation
	 * @return 一致するものがある場合はtrue、ない場合はfalse
	 */
	private static boolean hasSameAspectInformation(AspectInformationList orgAspectInformationList, AspectInformation toBeCompareAspectInformation, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// Any-of check over the cell's list using same. An empty list gives false.
		int size = orgAspectInformationList.size();
		for(int i = 0; i < size; i++){
			AspectInformation orgAspectInformation = orgAspectInformationList.get(i);
			boolean ret = same(orgAspectInformation, toBeCompareAspectInformation, tableInfo, layoutModelInfo);
			if(ret){
				return true;
			}
		}
		return false;
	}

	/**
	 * AspectInformation同士を比較し、同じかどうかを判定します。
	 * @param aspectInformation1 AspectInformation
	 * @param aspectInformation2 AspectInformation
	 * @param info LayoutModelTableInformation
	 * @return 同じである場合はtrue、そうでない場合はfalse
	 */
	public static boolean same(AspectInformation aspectInformation1, AspectInformation aspectInformation2, LayoutModelTableInformation info, LayoutModelInformation layoutModelInfo){
		// Two nulls are equal, and a null never equals a value. Past this point both sides are
		// non-null, so getType is safe to call on each.
		if(aspectInformation1 == null && aspectInformation2 == null){
			return true;
		}else if(aspectInformation1 != null && aspectInformation2 == null){
			return false;
		}else if(aspectInformation1 == null && aspectInformation2 != null){
			return false;
		}
		// The types must match first, which is what makes the casts in each branch below valid for
		// both arguments.
		if(!aspectInformation1.getType().equals(aspectInformation2.getType())){
			return false;
		}else{
			if(aspectInformation1.getType().equals(AspectType.CONCEPT)){
				AspectConcept aspectConcept1 = (AspectConcept)aspectInformation1;
				AspectConcept aspectConcept2 = (AspectConcept)aspectInformation2;
				ElementDecl element1 = aspectConcept1.getElementDecl();
				ElementDecl element2 = aspectConcept2.getElementDecl();
				// Concepts match only when both hold the very same ElementDecl object; this is a
				// reference comparison, not equals.
				if(element1 == element2){
					return true;
				}
			}else if(aspectInformation1.getType().equals(AspectType.EXPLICIT_DIMENSION)){
				// Explicit dimensions compare by the string key that RNTableUtils builds from the
				// aspect and the table context. If either key is null, the pair counts as
				// different.
				String key1 = RNTableUtils.getExplicitAspectDimensionKey(aspectInformation1, info, layoutModelInfo);
				String key2 = RNTableUtils.getExplicitAspectDimensionKey(aspectInformation2, info, layoutModelInfo);
				if(key1 != null && key2 != null){
					if(key1.equals(key2)){
						return true;
					}
				}
			}else if(aspectInformation1.getType().equals(AspectType.TYPED_DIMENSION)){
				// Typed dimensions use the same key builder and the same null rule as explicit
				// dimensions.
				String key1 = RNTableUtils.getExplicitAspectDimensionKey(aspectInformation1, info, layoutModelInfo);
				String key2 = RNTableUtils.getExplicitAspectDimensionKey(aspectInformation2, info, layoutModelInfo);
				if(key1 != null && key2 != null){
					if(key1.equals(key2)){
						return true;
					}
				}
			}else if(aspectInformation1.getType().equals(AspectType.IDENTIFIER)){
				AspectIdentifier aspectIdentifier1 = (AspectIdentifier)aspectInformation1;
				AspectIdentifier aspectIdentifier2 = (AspectIdentifier)aspectInformation2;
				// Identifier, duration and instant values are compared with their own s_equals
				// method rather than equals.
				if(aspectIdentifier1.getIdentifier().s_equals(aspectIdentifier2.getIdentifier())){
					return true;
				}
			}else if(aspectInformation1.getType().equals(AspectType.PERIOD_DURATION)){
				AspectPeriodDuration aspectPeriod1 = (AspectPeriodDuration)aspectInformation1;
				AspectPeriodDuration aspectPeriod2 = (AspectPeriodDuration)aspectInformation2;
				if(aspectPeriod1.getDuration().s_equals(aspectPeriod2.getDuration())){
					return true;
				}
			}else if(aspectInformation1.getType().equals(AspectType.PERIOD_FOREVER)){
				return true;// なにも情報がないので
			}else if(aspectInformation1.getType().equals(AspectType.PERIOD_INSTANT)){
				AspectPeriodInstant aspectPeriod1 = (AspectPeriodInstant)aspectInformation1;
				AspectPeriodInstant aspectPeriod2 = (AspectPeriodInstant)aspectInformation2;
				if(aspectPeriod1.getInstant().s_equals(aspectPeriod2.getInstant())){
					return true;
				}
			}else if(aspectInformation1.getType().equals(AspectType.UNIT)){
				AspectUnit aspectUnit1 = (AspectUnit)aspectInformation1;
				AspectUnit aspectUnit2 = (AspectUnit)aspectInformation2;
				Unit unit1 = aspectUnit1.getUnit();
				Unit unit2 = aspectUnit2.getUnit();
				// A unit aspect with a null unit never matches, not even against another null
				// unit.
				if(unit1 != null && unit2 != null){
					boolean ret = unit1.s_equals(unit2);
					if(ret){
						return true;
					}
				}
			}		
		}
		// Reached when a comparison inside a branch fails and for any aspect type that none of the
		// branches handles.
		return false;
	}

	/**
	 * AspectExplicitDimensionに対応する明示次元のdomain要素を返します。
	 * @param aspect AspectExplicitDimension
	 * @param header EditableTableHeader
	 * @return domain要素
	 */
	public static ElementDecl[] getElementDeclsForExplicitDimension(AspectExplicitDimension aspect, EditableTableHeader header){
		// Returns null when the header has no aspect nodes. Otherwise the result narrows over
		// every aspect node whose child element is a dimension with the same QName as the aspect's
		// dimension declaration. The first non-null filter result seeds the set, and each later
		// one keeps only the elements that are also already in it.
		TLAspectNode[] aspectNodes = getAspectNodes(header);
		if(aspectNodes == null || aspectNodes.length == 0){
			return null;
		}
		EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
		TLTable tlTable = ethi.getTlTable();
		LayoutModelInformation layoutModelInfo = ethi.getInformation();
		LayoutModelTableInformation layoutModelTableInfo = ethi.getTableInformation();
		TaxonomySet taxonomySet = layoutModelInfo.getDimIns().getDimensionalTaxonomy().getTaxonomySet();
		ElementDecl dim = aspect.getExplicitDimensionItemDecl();
		Set<ElementDecl> elementDeclSet = null;
		List<ElementDecl> elementDeclList = null;

		// AspectNodeの数ループを回す。
		int num = aspectNodes.length;
		for(int i = 0; i < num; i++){
			TLAspectNode aspectNode = aspectNodes[i];
			TLAspectNodeChildElement child = aspectNode.getChildElement();
			if(child == null || !child.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.DIMENSION)){
				continue;
			}
			QNameValue oneOfdim = child.getDimensionQName();
			if(oneOfdim == null){
				continue;
			}
			// Namespaces match when both are null or both are equal strings. One null and one set
			// value is a mismatch.
			String namespace = dim.getNamespace();
			String localname = dim.getName();
			String namespace2 = oneOfdim.getNamespaceURI();
			String localname2 = oneOfdim.getLocalName();
			boolean apply = false;
			if(namespace != null && namespace2 != null){
				if(namespace.equals(namespace2)){
					apply = true;
				}
			}else if(namespace == null && namespace2 == null){
				apply = true;
			}
			if(apply){
				
			}else{
				continue;
			}
			// Local names must both be present and equal. Unlike namespaces, two nulls do not
			// match here.
			if(localname != null && localname2 != null){
				if(localname.equals(localname2)){
					apply = true;
				}else{
					apply = false;
				}
			}else{
				apply = false;
			}
			if(apply){
				
			}else{
				continue;
			}
			// Entries that are not an FLFilter, and filters that yield null (for example a concept
			// filter, or a dimension not given by QName), leave the collected set unchanged.
			GNLLinkObjectList filters = aspectNode.getFilters();
			int size = filters.size();
			for(int j = 0; j < size; j++){
				GNLLinkObject linkObject = filters.get(j);
				if(linkObject instanceof FLFilter){
					FLFilter filter = (FLFilter)linkObject;
					ElementDecl[] elementDecls = getElementDeclsForExplicitDimension(filter, taxonomySet, tlTable, layoutModelTableInfo, layoutModelInfo);
					if(elementDecls != null){
						// When this aspect node has exactly one filter, its result is returned at
						// once, without being intersected with results gathered from earlier
						// aspect nodes.
						if(size == 1){
							return elementDecls;
						}else{
							// The set answers membership and the parallel list keeps order. After
							// an intersection, the order follows the newer array. Example: first
							// result [A, B, C] and next result [D, C, B] give [C, B].
							if(elementDeclSet == null){
								elementDeclSet = new HashSet<ElementDecl>();
								elementDeclList = new ArrayList<ElementDecl>();
								int length = elementDecls.length;
								for(int k = 0; k < length; k++){
									elementDeclSet.add(elementDecls[k]);
									elementDeclList.add(elementDecls[k]);
								}
							}else{
								Set<ElementDecl> newElementDeclSet = new HashSet<ElementDecl>();
								List<ElementDecl> newElementDeclList = new ArrayList<ElementDecl>();
								for(ElementDecl elementDeclElement : elementDecls){
									if(elementDeclSet.contains(elementDeclElement)){
										newElementDeclSet.add(elementDeclElement);
										newElementDeclList.add(elementDeclElement);
									}
								}
								elementDeclSet = newElementDeclSet;
								elementDeclList = newElementDeclList;
							}
						}
					}
				}
			}
		}
		// Null means no matching dimension node contributed a filter result. An empty array means
		// results existed but their intersection was empty.
		if(elementDeclList == null){
			return null;
		}else{
			return elementDeclList.toArray(new ElementDecl[0]);
		}
	}

	/**
	 * FLFilterに対応する明示次元のdomain要素を返します。
	 * @param filter FLFilter
	 * @param taxonomySet TaxonomySet
	 * @return domain要素
	 */
	public static ElementDecl[] getElementDeclsForExplicitDimension(FLFilter filter, TaxonomySet taxonomySet){
		// Passes a null table context, so member QNames given as expressions are never evaluated
		// on this path and add nothing.
		return getElementDeclsForExplicitDimension(filter, taxonomySet, null, null, null);
	}

	/**
	 * FLFilterに対応する明示次元のdomain要素を返します。
	 * @param filter FLFilter
	 * @param taxonomySet TaxonomySet
	 * @param tlTable TLTable
	 * @param tableInfo LayoutModelTableInformation（nullの場合は式を評価しない）
	 * @param layoutModelInfo LayoutModelInformation（nullの場合は式を評価しない）
	 * @return domain要素
	 */
	public static ElementDecl[] getElementDeclsForExplicitDimension(FLFilter filter, TaxonomySet taxonomySet, TLTable tlTable, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// Returns null for a null filter, for filters that are not dimension filters, and for
		// dimension filters that are not explicit-dimension filters.
		if(filter == null){
			return null;
		}
		// 2: 次元フィルター
		if(filter.getFilterType() != FLFilter.FILTER_TYPE_DIMENSION_FILTER){
			return null;
		}
		if(filter instanceof FLExplicitDimensionFilter){
			
		}else{
			return null;
		}
		FLExplicitDimensionFilter explicitDimensionFilter = (FLExplicitDimensionFilter)filter;
		// Only a dimension named directly by QName is resolved. A dimension given any other way
		// leaves dim null, and the method returns null.
		FLQNameInfo qNameInfo = explicitDimensionFilter.getDimension().getQNameInfo();
		ElementDecl dim = null;
		// 0: QNameで指定
		if(qNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE){
			FLQNameType qNameType = (FLQNameType)qNameInfo;
			QNameValue qNameValue = qNameType.getQNameValue();
			if(qNameValue != null){
				String namespaceURI = qNameValue.getNamespaceURI();
				String localName = qNameValue.getLocalName();
				dim = taxonomySet.getElementDecl(namespaceURI, localName);
			}else{
				return null;
			}
		}
		if(dim == null){
			return null;
		}
		// When getMemberModels yields null, the method returns null rather than an empty array.
		FLMemberModelList members = getMemberModels(taxonomySet, explicitDimensionFilter, dim);
		if(members != null){
		}else{
			return null;
		}
		// The LinkedHashSet keeps first-seen order across members and drops repeats; for example,
		// members yielding [A, B] and [B, C] give [A, B, C]. Members that resolve to nothing are
		// skipped, so from here the result can be empty but never null.
		Set<ElementDecl> elementDeclSet = new LinkedHashSet<ElementDecl>();
		int size = members.size();
		for(int j = 0; j < size; j++){
			ElementDecl[] elementDecls = getElementDeclForExplicitDimension_sub(taxonomySet, dim, members.get(j), tlTable, filter, tableInfo, layoutModelInfo);
			if(elementDecls != null){
				for(ElementDecl elementDecl : elementDecls){
					elementDeclSet.add(elementDecl);
				}
			}
		}
		return elementDeclSet.toArray(new ElementDecl[0]);
	}

	/**
	 * 引数のmemberExpressionやtaxonomySetに該当するdomain要素を返します。
	 * @param taxonomySet TaxonomySet
	 * @param explicitDimensionFilter FLExplicitDimensionFilter
	 * @param elementDecl ElementDecl
	 * @return domain要素のFLMemberModelList
	 */
	private static FLMemberModelList getMemberModels(TaxonomySet taxonomySet, FLExplicitDimensionFilter explicitDimensionFilter, ElementDecl elementDecl){
		// Resolves the filter's dimension QName again and returns null unless it maps to the very
		// same declaration the caller passed, compared by reference. A filter with an empty member
		// list also yields null.
		FLQNameInfo qNameInfo = explicitDimensionFilter.getDimension().getQNameInfo();
		// 0: QNameで指定
		if(qNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE){
			FLQNameType qNameType = (FLQNameType)qNameInfo;
			QNameValue qNameValue = qNameType.getQNameValue();
			if(taxonomySet.getElementDecl(qNameValue.getNamespaceURI(), qNameValue.getLocalName()) != elementDecl){
				return null;
			}
			FLMemberModelList members = explicitDimensionFilter.getMembers();
			if(members.size() > 0){
				return members;
			}
		}
		return null;
	}

	/**
	 * FLMemberModelからdomain要素を返します。
	 * @param taxonomySet TaxonomySet
	 * @param dim dimension要素
	 * @param model domain要素のFLMemberModel 
	 * @param tlTable TLTable
	 * @param filter FLFilter
	 * @param tableInfo LayoutModelTableInformation（nullの場合は式を評価しない）
	 * @param layoutModelInfo LayoutModelInformation（nullの場合は式を評価しない）
	 * @return domain要素
	 */
	private static ElementDecl[] getElementDeclForExplicitDimension_sub(TaxonomySet taxonomySet,
			ElementDecl dim, FLMemberModel model,
			TLTable tlTable, FLFilter filter, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo) {
		// Without an axis value, the member is taken literally. Its QName, or the QName its
		// expression evaluates to, is looked up and returned as a one-element array. With an axis,
		// the member is the start of a relationship walk by
		// XBRLFunctionUtils.getDimensionMemberDeclList, which also takes the arcrole and linkrole
		// values when present.
		FLAxisInfo axis = model.getAxis();
		String axisStr = null;
		if(axis == null){
		}else{
			axisStr = axis.getValue();
		}
		if(axisStr == null){
			FLMemberInfo memberInfo = model.getMemberInfo();
			if(memberInfo != null){
				// 1: QNameで指定、2: 式で指定
				if(memberInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE){
					FLMemberQNameInfo qNameInfo = (FLMemberQNameInfo)memberInfo;
					QNameValue qNameValue = qNameInfo.getQNameValue();
					// A member QName that the taxonomy does not declare falls through, and the
					// method returns null.
					ElementDecl memberDecl = taxonomySet.getElementDecl(qNameValue.getNamespaceURI(), qNameValue.getLocalName());
					if(memberDecl != null){
						ElementDecl[] ret = new ElementDecl[1];
						ret[0] = memberDecl;
						return ret;
					}
				}else if(memberInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION){
					FLMemberQNameExpression qNameExpression = (FLMemberQNameExpression)memberInfo;
					String expression = qNameExpression.getExpression();
					// All three of layoutModelInfo, tableInfo and tlTable must be non-null for the
					// expression to be evaluated. Otherwise this member adds nothing.
					if(layoutModelInfo != null && tableInfo != null && tlTable != null){
						QName qNameResult = getQNameXPathResult(expression, tlTable, filter, tableInfo, layoutModelInfo);
						if(qNameResult != null){
							ElementDecl memberDecl = taxonomySet.getElementDecl(qNameResult.getNamespaceURI(), qNameResult.getLocalName());
							if(memberDecl != null){
								ElementDecl[] ret = new ElementDecl[1];
								ret[0] = memberDecl;
								return ret;
							}
						}
					}
				}
			}
		}else{
			String arcroleStr = null;
			FLArcroleInfo arcrole = model.getArcrole();
			if(arcrole == null){
			}else{
				arcroleStr = arcrole.getValue();
			}
			String linkroleStr = null;
			FLLinkroleInfo linkrole = model.getLinkrole();
			if(linkrole == null){
			}else{
				linkroleStr = linkrole.getValue();
			}
			FLMemberInfo memberInfo = model.getMemberInfo();
			if(memberInfo != null){
				// 1: QNameで指定、2: 式で指定
				if(memberInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE){
					FLMemberQNameInfo qNameInfo = (FLMemberQNameInfo)memberInfo;
					QNameValue qNameValue = qNameInfo.getQNameValue();
					// Any exception from building the QName values or from the relationship walk
					// is swallowed, and this member then contributes nothing.
					try {
						String namespace = dim.getNamespace();
						String localname = dim.getName();
						// The AtomicQNameValue constructor takes the local name first and the
						// namespace second, the reverse of the getter order used above.
						AtomicQNameValue dimItem = new AtomicQNameValue(localname, namespace);
						String namespace2 = qNameValue.getNamespaceURI();
						String localname2 = qNameValue.getLocalName();
						AtomicQNameValue memberItem = new AtomicQNameValue(localname2, namespace2);
						return (ElementDecl[])XBRLFunctionUtils.getDimensionMemberDeclList(dimItem, memberItem, linkroleStr, arcroleStr, axisStr, taxonomySet).toArray(new ElementDecl[0]);
					} catch (Exception e) {
						// 取得できない場合はnullを返す
					}
				}else if(memberInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION){
					FLMemberQNameExpression qNameExpression = (FLMemberQNameExpression)memberInfo;
					String expression = qNameExpression.getExpression();
					if(layoutModelInfo != null && tableInfo != null && tlTable != null){
						QName qNameResult = getQNameXPathResult(expression, tlTable, filter, tableInfo, layoutModelInfo);
						if(qNameResult != null){
							try {
								String namespace = dim.getNamespace();
								String localname = dim.getName();
								String namespace2 = qNameResult.getNamespaceURI();
								String localname2 = qNameResult.getLocalName();
								AtomicQNameValue dimItem = new AtomicQNameValue(localname, namespace);
								AtomicQNameValue memberItem = new AtomicQNameValue(localname2, namespace2);
								return (ElementDecl[])XBRLFunctionUtils.getDimensionMemberDeclList(dimItem, memberItem, linkroleStr, arcroleStr, axisStr, taxonomySet).toArray(new ElementDecl[0]);
							} catch (Exception e) {
								// 取得できない場合はnullを返す
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * XPathの評価結果であるQNameを返します。
	 * @param expression String
	 * @param tlTable TLTable
	 * @param filter FLFilter
	 * @param tableInfo LayoutModelTableInformation
	 * @param layoutModelInfo LayoutModelInformation
	 * @return QName
	 */
	private static QName getQNameXPathResult(String expression,
			TLTable tlTable, FLFilter filter,
			LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutModelInfo) {
		// Evaluates the expression in the context of the table and filter, with an empty int array
		// and every boolean flag false. A null or unsuccessful result yields null, and nothing is
		// reported here.
		XPathResultInfo xPathResult = RNTableUtils.getXPathResult(layoutModelInfo, expression, new int[0], false, tlTable, false, false, filter, tableInfo);
		List<QName> qNameList = new ArrayList<QName>();
		if(xPathResult != null && xPathResult.isSuccess()){
			ItemIterator ite = xPathResult.getIte();
			try {
				int count = 0;
				String errorString = "";// errorの場合のエラーメッセージ用。
				Item item = null;
				// Every item is walked even after an error, so that errorString holds all the item
				// values joined with ", " for the multiple-result report.
				while ((item = ite.next()) != null) {
					if (count != 0) {
						errorString += ", ";
					}
					count++;
					// Only QName items are kept. Other items are reported as not castable unless
					// isCash() is true, and they are skipped either way.
					if (item instanceof AtomicQNameValue) {
						AtomicQNameValue qNameValue = (AtomicQNameValue) item;
						String localPart = qNameValue.getLocalPart();
						String namespace = qNameValue.getNamespace();
						qNameList.add(new QName(namespace, localPart));
					} else {
						// エラー Expression_Not_Castable_To_Required_Type
						if (xPathResult.isCash()) {
						} else {
							TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
									tlTable,
									filter,
									expression, 
									item.getStringValue(), 
									"relationshipSourceExpression", 
									layoutModelInfo);
						}
					}
					errorString += item.getStringValue();
				}
				// More than one item is also reported, but the first QName collected is still
				// returned. Example: items 42 and x:B give a report for 42, a second report for
				// count 2, and x:B as the result.
				if(count > 1){ // 結果が複数ある場合もエラー
					if (xPathResult.isCash()) {
					} else {
						TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
								tlTable,
								filter,
								expression, 
								errorString, 
								"relationshipSourceExpression", 
								layoutModelInfo);
					}
				}
			} catch (XPathException xpe) {
				// A failure while iterating goes to the error handler of layoutModelInfo unless
				// isCash() is true. QNames collected before the failure are still used.
				if (!xPathResult.isCash()) {
					TableExceptionUtils.createErrorInternal(
							tlTable, 
							filter, 
							layoutModelInfo.getErrorHandler(), 
							xpe);
				}
			}
		}
		if(qNameList.size() > 0){
			return qNameList.get(0);
		}else{
			return null;
		}
	}

	/**
	 * EditableTableHeaderのAspectNodeに対応するconcept要素を返します。
	 * @param header EditableTableHeader
	 * @return concept要素
	 */
	public static ElementDecl[] getElementDeclsForConcept(EditableTableHeader header) {
		// Returns null when the header has no aspect nodes. The table's own filters are applied
		// first, then the filters of every aspect node whose child element is a concept. While
		// notapply is true, a node's results are all added (a union); once something has resolved,
		// each later resolving filter intersects. Example: with no table filters, node 1's filters
		// yielding [A] and [B] give [A, B], and node 2's filter yielding [B, C] then leaves [B].
		TLAspectNode[] aspectNodes = getAspectNodes(header);
		if(aspectNodes == null || aspectNodes.length == 0){
			return null;
		}
		EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
		LayoutModelInformation layoutModelInfo = ethi.getInformation();
		LayoutModelTableInformation tableInfo = ethi.getTableInformation();
		TaxonomySet taxonomySet = layoutModelInfo.getDimIns().getDimensionalTaxonomy().getTaxonomySet();

		boolean notapply = true;
		Set<ElementDecl> elementDeclSet = new HashSet<ElementDecl>();
		List<ElementDecl> elementDeclList = new ArrayList<ElementDecl>();
		TLTable tlTable = ethi.getTlTable(); 
		GNLLinkObjectList nodeFilters = tlTable.getFilters();
		if(nodeFilters != null && nodeFilters.size() > 0){
			// Table filters always run with notapply true, so all of their results are added
			// together.
			boolean apply = resolveFilters(nodeFilters, taxonomySet, elementDeclSet, elementDeclList, notapply, tlTable, tableInfo, layoutModelInfo);
			notapply = !apply;
		}
		
		// AspectNodeの数ループを回す。
		int num = aspectNodes.length;
		for(int i = 0; i < num; i++){
			TLAspectNode aspectNode = aspectNodes[i];
			TLAspectNodeChildElement child = aspectNode.getChildElement();
			if(child == null || !child.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.CONCEPT)){
				continue;
			}
			GNLLinkObjectList filters = aspectNode.getFilters();
			boolean apply = resolveFilters(filters, taxonomySet, elementDeclSet, elementDeclList, notapply, tlTable, tableInfo, layoutModelInfo);
			// Once any node has resolved, notapply stays false for the rest of the loop. A later
			// node that resolves nothing does not reset it.
			if(notapply){
				notapply = !apply;
			}
		}
		// Null means no filter anywhere yielded a result. An empty array means results existed but
		// the intersections left nothing.
		if(notapply){
			return null;
		}else{
			return elementDeclList.toArray(new ElementDecl[0]);
		}
	}

	/**
	 * Only an aspect information whose getAspect() is null is mapped back to its header cell
	 * through the table and resolved there. Any other information returns null.
	 */
	public static ElementDecl[] getElementDeclsForConcept(AspectInformation aspectInformation, EditableTableHeader header){
		if(aspectInformation.getAspect() == null){
			EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
			HeaderCell headerCell = ethi.getTable().getHeaderCell(aspectInformation);
			return getElementDeclsForConcept(headerCell,header);
		}else{
			return null;
		}
	}

	/**
	 * Resolves concepts for one header cell and returns null unless the cell's definition node is
	 * a TLAspectNode. Table filters are applied first, as in the header-wide overload, then this
	 * node's own filters if its child element is a concept. A node with any other child element
	 * leaves only the table filter result.
	 */
	public static ElementDecl[] getElementDeclsForConcept(HeaderCell headerCell, EditableTableHeader header){
		HeaderCellImpl headerCellImpl = (HeaderCellImpl)headerCell;
		TLDefinitionNode axis = headerCellImpl.getAxis();
		ElementDecl[] elementDecls = null;
		if(axis instanceof TLAspectNode){
		}else{
			return elementDecls;
		}
		TLAspectNode aspectNode = (TLAspectNode)axis;
		EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
		LayoutModelInformation layoutModelInfo = ethi.getInformation();
		LayoutModelTableInformation tableInfo = ethi.getTableInformation();
		TaxonomySet taxonomySet = layoutModelInfo.getDimIns().getDimensionalTaxonomy().getTaxonomySet();

		boolean notapply = true;
		Set<ElementDecl> elementDeclSet = new HashSet<ElementDecl>();
		List<ElementDecl> elementDeclList = new ArrayList<ElementDecl>();
		TLTable tlTable = ethi.getTlTable(); 
		GNLLinkObjectList nodeFilters = tlTable.getFilters();
		if(nodeFilters != null && nodeFilters.size() > 0){
			boolean apply = resolveFilters(nodeFilters, taxonomySet, elementDeclSet, elementDeclList, notapply, tlTable, tableInfo, layoutModelInfo);
			notapply = !apply;
		}
		
		TLAspectNodeChildElement child = aspectNode.getChildElement();
		if(child == null || !child.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.CONCEPT)){
		}else{
			GNLLinkObjectList filters = aspectNode.getFilters();
			boolean apply = resolveFilters(filters, taxonomySet, elementDeclSet, elementDeclList, notapply, tlTable, tableInfo, layoutModelInfo);
			if(notapply){
				notapply = !apply;
			}
		}
		if(notapply){
			return null;
		}else{
			return elementDeclList.toArray(new ElementDecl[0]);
		}
	}

	/**
	 * FLFilterに対応するconcept要素を返します。
	 * @param filter FLFilter
	 * @param header EditableTableHeader
	 * @return concept要素
	 */
	public static ElementDecl[] getElementDeclsForConcept(FLFilter filter, EditableTableHeader header){
		// Resolves one filter on its own, with the header supplying the taxonomy and XPath
		// context. Returns null when the filter is not a concept filter. Because notapply starts
		// true, a resolving filter's results are returned in full.
		EditableTableHeaderImpl ethi = (EditableTableHeaderImpl)header;
		LayoutModelInformation layoutModelInfo = ethi.getInformation();
		LayoutModelTableInformation tableInfo = ethi.getTableInformation();
		TaxonomySet taxonomySet = layoutModelInfo.getDimIns().getDimensionalTaxonomy().getTaxonomySet();
		Set<ElementDecl> elementDeclSet = new HashSet<ElementDecl>();
		List<ElementDecl> elementDeclList = new ArrayList<ElementDecl>();
		boolean notapply = true;
		boolean apply = resolveFilter(filter, taxonomySet, elementDeclSet, elementDeclList, notapply, ethi.getTlTable(), tableInfo, layoutModelInfo);
		if(notapply){
			notapply = !apply;
		}
		if(notapply){
			return null;
		}else{
			return elementDeclList.toArray(new ElementDecl[0]);
		}
	}

	/**
	 * FLFilterを展開します。
	 * 展開結果が元々あるconcept要素の集合に含まれていれば、その結果を追加していく展開になります。
	 * @param nodeFilters GNLLinkObjectList
	 * @param taxonomySet TaxonomySet
	 * @param elementDeclSet Set<ElementDecl>
	 * @param elementDeclList List<ElementDecl>
	 * @param notapply boolean
	 * @param tlTable TLTable
	 * @param tableInfo LayoutModelTableInformation
	 * @param layoutModelInfo LayoutModelInformation
	 * @return 展開できた場合はtrue、できなかった場合はfalse
	 */
	private static boolean resolveFilters(GNLLinkObjectList nodeFilters, TaxonomySet taxonomySet, Set<ElementDecl> elementDeclSet, List<ElementDecl> elementDeclList, boolean notapply, TLTable tlTable, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// Every FLFilter in the list is resolved against the same caller-owned set and list with
		// the same notapply value, because the flag is passed by value and not updated between
		// filters. Returns true if at least one filter resolved to a non-null array.
		boolean apply = false;
		int size = nodeFilters.size();
		for(int j = 0; j < size; j++){
			GNLLinkObject linkObject = nodeFilters.get(j);
			if(linkObject instanceof FLFilter){
				FLFilter filter = (FLFilter)linkObject;
				boolean ret = resolveFilter(filter, taxonomySet, elementDeclSet, elementDeclList, notapply, tlTable, tableInfo, layoutModelInfo);
				if(!apply){
					apply = ret;
				}
			}
		}
		return apply;
	}

	/**
	 * FLFilterを展開します。
	 * 展開結果が元々あるconcept要素の集合に含まれていれば、その結果を追加していく展開になります。
	 * @param filter FLFilter
	 * @param taxonomySet TaxonomySet
	 * @param elementDeclSet Set<ElementDecl>
	 * @param elementDeclList List<ElementDecl>
	 * @param notapply boolean
	 * @param tlTable TLTable
	 * @param tableInfo LayoutModelTableInformation
	 * @param layoutModelInfo LayoutModelInformation
	 * @return 展開できた場合はtrue、できなかった場合はfalse
	 */
	private static boolean resolveFilter(FLFilter filter, TaxonomySet taxonomySet, Set<ElementDecl> elementDeclSet, List<ElementDecl> elementDeclList, boolean notapply, TLTable tlTable, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// A null array means the filter does not apply and leaves the set untouched. A non-null
		// array counts as applied even when it is empty. With notapply true its elements are
		// appended; otherwise the set and list are replaced by the elements found in both, in the
		// new array's order, so an empty array empties them.
		boolean apply = false;
		ElementDecl[] set = getElementDeclsForConcept(filter, taxonomySet, tlTable, tableInfo, layoutModelInfo);
		if(set != null){
			apply = true;
			if(notapply){
				int length = set.length;
				for(int i = 0; i < length; i++){
					elementDeclSet.add(set[i]);
					elementDeclList.add(set[i]);
				}
			}else{
				Set<ElementDecl> intersection = new HashSet<ElementDecl>();
				List<ElementDecl> intersectionList = new ArrayList<ElementDecl>();
				int length = set.length;
				for(int i = 0; i < length; i++){
					ElementDecl elementDecl = set[i];
					if(elementDeclSet.contains(elementDecl)){
						intersection.add(elementDecl);
						intersectionList.add(elementDecl);
					}
				}
				// The set and list are cleared and refilled in place rather than reassigned,
				// because they belong to the caller and are shared across calls.
				elementDeclSet.clear();
				elementDeclSet.addAll(intersection);
				elementDeclList.clear();
				elementDeclList.addAll(intersectionList);
			}
		}
		return apply;
	}

	/**
	 * FLConceptFilterをもとに対応するconcept要素を返します。
	 * @param filter FLFilter
	 * @param taxonomySet TaxonomySet
	 * @return concept要素
	 */
	private static ElementDecl[] getElementDeclsForConcept(FLFilter filter, TaxonomySet taxonomySet, TLTable tlTable, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo){
		// Returns null only for a null filter or one that is not a concept filter. Every concept
		// filter reaches the final toArray and yields a non-null array. That array is empty for
		// the custom-attribute, data-type, period-type and substitution-group types.
		if(filter == null){
			return null;
		}
		// 1: conceptフィルター
		if(filter.getFilterType() != FLFilter.FILTER_TYPE_CONCEPT_FILTER){
			return null;
		}
		if(filter instanceof FLConceptFilter){
		}else{
			return null;
		}
		List<ElementDecl> elementDeclList = new ArrayList<ElementDecl>();
		FLConceptFilter conceptFilter = (FLConceptFilter)filter;
		short conceptFilterType = conceptFilter.getConceptFilterType();
		// Scans every element declaration in the taxonomy set through getAllElementDecls and keeps
		// those whose balance string equals the filter's. A declaration without a balance never
		// matches, and nothing matches when the filter has no balance.
		if(conceptFilterType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER){
			// balanceフィルター
			FLConceptBalanceFilter balanceFilter = (FLConceptBalanceFilter)filter;
			String code1 = balanceFilter.getBalance();
			ElementDecl[] allElementDecls = getAllElementDecls(taxonomySet);
			for(ElementDecl elementDecl : allElementDecls){
				String code2 = elementDecl.getBalance();
				boolean apply = false;
				if(code1 != null && code2 != null){
					if(code1.equals(code2)){
						apply = true;
					}else{
						apply = false;
					}
				}else{
					apply = false;
				}
				if(apply){
					elementDeclList.add(elementDecl);
				}
			}
		}else if(conceptFilterType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER){
			FLConceptCustomAttributeFilter customAttributeFilter = (FLConceptCustomAttributeFilter)filter;
			// 未サポートのため何もしない。
		}else if(conceptFilterType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER){
			FLConceptDataTypeFilter dataTypeFilter = (FLConceptDataTypeFilter)filter;
			// 未サポートのため何もしない。
		}else if(conceptFilterType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER){
			// nameフィルター
			FLConceptNameFilter nameFilter = (FLConceptNameFilter)filter;
			// Each named concept is looked up directly, or through the first QName its expression
			// evaluates to. Names the taxonomy does not declare are skipped, so the result can be
			// shorter than the name list.
			FLQNameModelList nameList = nameFilter.getConcepts();
			int size = nameList.size();
			for(int j = 0; j < size; j++){
				FLQNameInfo qNameInfo = nameList.get(j).getQNameInfo();
				// 0: QNameで指定、1: 式で指定
				if(qNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE){
					FLQNameType qNameType = (FLQNameType)qNameInfo;
					QName qName = qNameType.getQName();
					ElementDecl intersection = taxonomySet.getElementDecl(qName.getNamespaceURI(), qName.getLocalName());
					if(intersection != null){
						elementDeclList.add(intersection);
					}
				}else if(qNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION){
					FLQNameExpression qNameExpression = (FLQNameExpression)qNameInfo;
					String expression = qNameExpression.getExpression();
					// Without all three context objects the expression is not evaluated, and this
					// name adds nothing.
					if(layoutModelInfo != null && tableInfo != null && tlTable != null){
						QName qNameResult = getQNameXPathResult(expression, tlTable, filter, tableInfo, layoutModelInfo);
						if(qNameResult != null){
							ElementDecl elementDecl = taxonomySet.getElementDecl(qNameResult.getNamespaceURI(), qNameResult.getLocalName());
							if(elementDecl != null){
								elementDeclList.add(elementDecl);
							}
						}
					}
				}
			}
		}else if(conceptFilterType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER){
			FLConceptPeriodTypeFilter periodTypeFilter = (FLConceptPeriodTypeFilter)filter;
			// 未サポートのため何もしない。
		}else if(conceptFilterType == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER){
			FLConceptSubstitutionGroupFilter substitutionFilter = (FLConceptSubstitutionGroupFilter)filter;
			// 未サポートのため何もしない。
		}
		return elementDeclList.toArray(new ElementDecl[0]);
	}

	/**
	 * TLBreakdownのラベルを一覧で返します。
	 * @param header TableHeader
	 * @param lang String
	 * @param role String
	 * @param kind String
	 * @param acceptOtherRole String
	 * @return TLBreakdownのラベルの一覧
	 */
	public static String[] getBreakdownLabels(TableHeader header, String lang, String role, String kind, String acceptOtherRole){
		// The array has one slot per dynamic breakdown, in the same order. A slot stays null when
		// its breakdown is null, so callers can match labels by index. The four label arguments
		// pass to TLBreakdown.getLabel unchanged.
		TableHeaderImpl thi = (TableHeaderImpl)header;
		List dynamicBreakdowns = thi.getDynamicHeader().getDynamicBreakdowns();
		String[] stringList = new String[dynamicBreakdowns.size()];
		int size = dynamicBreakdowns.size();
		for(int i = 0; i < size; i++){
			DynamicBreakdown dynamicBreakdown = (DynamicBreakdown)dynamicBreakdowns.get(i);
			TLBreakdown breakDown = dynamicBreakdown.getBreakdown();
			if(breakDown != null){
				stringList[i] = breakDown.getLabel(lang, role, kind, acceptOtherRole);
			}
		}
		return stringList;
	}

	/**
	 * taxonomySetに含まれるconcept要素を返します。
	 * @param taxonomySet TaxonomySet
	 * @return concept要素
	 */
	public static ElementDecl[] getAllElementDecls(TaxonomySet taxonomySet){
		// Collects the element declarations of every schema in the set, in schema order. Each
		// document from getAllSchemas is cast to XMLSchema, and the LinkedHashSet drops repeats
		// while keeping each declaration's first position.
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		Set<ElementDecl> ret = new LinkedHashSet<ElementDecl>();
		int size = schemas.size();
		for(int i = 0; i < size; i++){
			XMLSchema schema = (XMLSchema)schemas.get(i);
			ElementDeclList edl = schema.getElementDecls();
			int size2 = edl.size();
			for(int j = 0; j < size2; j++){
				ElementDecl decl = edl.get(j);
				ret.add(decl);
			}
		}
		return ret.toArray(new ElementDecl[0]);
	}
}
