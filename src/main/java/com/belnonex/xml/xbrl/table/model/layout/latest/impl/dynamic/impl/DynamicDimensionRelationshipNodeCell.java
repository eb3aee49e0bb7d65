/*
 * Turns one dimension relationship node of a table definition into editable header cells. resolve
 * gathers the node's relationship sources, linkroles, formula axis, generations and dimension
 * string. For each source and linkrole it finds the matching explicit dimensions and groups them
 * by linkrole. It then evaluates each pair into a layered list of domain members with dimRelEval
 * and resolveDimRelXpath, drops members that have no usable member in their subtree, and nests the
 * remaining members into cells by layer in resolveDimensionRelationshipHeader. The dimensionStr
 * field is written only by resolve, so getDimensionString reads null before the first call.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.TLContents;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.RelationshipNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue.AtomicDomainQNameValue;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.function.XBRLFunctionUtilsEx;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.DimensionRelationshipResolvedInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RelationshipResolvedInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipResolvedInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.tree.TreeModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 辺の評価結果情報と述語が評価に関わるノードのセルの動的情報クラス<br>
 */
public class DynamicDimensionRelationshipNodeCell extends
		DynamicRelationshipNodeCell
{
	/**
	 * 次元値の文字列表現
	 */
	private String dimensionStr = null;
	
	/**
	 * コンストラクタ <br>
	 * 
	 * @param dimRelNode 次元辺ノード
	 * @param parentNode 親ノード
	 * @param cell 動的ブレークダウン
	 */
	public DynamicDimensionRelationshipNodeCell(
		TLDimensionRelationshipNode dimRelNode, AbstractDynamicDefinitionNode parentNode, DynamicBreakdown cell)
	{
		// Hands the node, parent and breakdown to the superclass; dimensionStr stays null until
		// resolve runs.
		super(dimRelNode, parentNode, cell);
	}
	
	/**
	 * 辺セル生成処理<br>
	 * 
	 * @param parmBreakdown 親Breakdown
	 * @param header ヘッダー
	 * @param parentHeaderCell 親ヘッダーセル
	 * @param parentResolvedList 親の解決済みセルリスト
	 * @param currentAspectInformationList 今の軸情報リスト
	 * @param isHasAddedParentHeaderAspect 親ヘッダーアスペクト情報を既に組み合わせたか
	 * @param isHadClosedNodeFilter クローズドノードフィルタがあるか
	 * @param formulaHeader 数式Yヘッダー
	 * @param zNodeAlternativeOrdinateList Zヘッダー組み合わせの軸情報のリスト
	 * @return 辺セルリスト
	 */
	public TableCellList resolve(
			TLBreakdown parmBreakdown,
			TableHeader header,
			HeaderCell parentHeaderCell,
			TableCellListImpl parentResolvedList,
			AspectInformation[] currentAspectInformationList,
			boolean isHasAddedParentHeaderAspect,
			boolean isHadClosedNodeFilter,
			TableHeader formulaHeader,
			ZAxisHeaderList zNodeAlternativeOrdinateList)
	{
		// The header must be a TableHeaderImpl here and in the other methods, since table, option
		// and layout information are read only through that cast.
		TLTable table =	((TableHeaderImpl)header).getTlTable();
		LayoutModelTableInformation tableInfo = ((TableHeaderImpl)header).getTableInformation();
		LayoutModelInformation info = ((TableHeaderImpl)header).getInformation();
		
		// The node from the superclass is cast back to the dimension relationship node type that
		// the constructor accepts.
		TLDimensionRelationshipNode tlDimensionRelationshipNode = (TLDimensionRelationshipNode)this.getNode();
		// ソース
		RelationshipSourceList relSour = getRelationshipSources(table, tlDimensionRelationshipNode, tableInfo, info);
		// リンクロール
		TLLinkroleList groleList = getLinkrole(table, tlDimensionRelationshipNode, tableInfo, info);
		// フォーミュラ軸
		String formulaAxis = getFormulaAxis(table, tlDimensionRelationshipNode, tableInfo, info);
		// ジェネレーション
		int generation = getGenerations(table, tlDimensionRelationshipNode, formulaAxis, tableInfo, info);
		
		// A LinkedHashMap keeps linkroles in the order they are first seen, so cells come out
		// grouped by linkroleUri in that order. For example, if source A matches under r2 and
		// source B under r1, the order is r2:[A], then r1:[B].
		Map<String, List<RNDimensionInfo>> dimensionInfoList = new LinkedHashMap<String, List<RNDimensionInfo>>();

		// 次元値
		this.dimensionStr = getDimension(table, tlDimensionRelationshipNode, tableInfo, info);
		
		// メンバソース数だけ処理する
		for (int relSourIdx = 0, relSourSize = relSour.size(); relSourIdx < relSourSize; relSourIdx++)
		{
			// 要素宣言を取得します
			ElementDecl dimensionDecl = getElementDecl(relSour.get(relSourIdx), table, tlDimensionRelationshipNode, info);
			// Tracks whether any linkrole produced at least one dimension for the current source;
			// the unresolved-dimension error below is raised per source, not once for the whole
			// node.
			boolean isFound = false;
			for (int groleListIdx = 0, groleListSize = groleList.size(); groleListIdx < groleListSize; groleListIdx++)
			{
				String linkroleUri = groleList.get(groleListIdx);
				// A null list means nothing matched, or the dimension string was "" after a failed
				// expression; that linkrole is then skipped for this source.
				List<ElementDecl> dimensionList = getDimensionDecls(this.dimensionStr, tlDimensionRelationshipNode, dimensionDecl, linkroleUri, table, info);
				if (dimensionList != null)
				{
					for (int dimensionIdx = 0, dimensionSize = dimensionList.size(); dimensionIdx < dimensionSize; dimensionIdx++)
					{
						ElementDecl memberDecl = dimensionList.get(dimensionIdx);
						isFound = true;
						// The first argument is the entry from getDimensionDecls and the second is
						// the declaration of the relationship source. getMemDecl and getDimDecl
						// return them in that order when the cells are built below.
						RNDimensionInfo dimensionInfo = new RNDimensionInfo(memberDecl, dimensionDecl, null);

						if (dimensionInfoList.containsKey(linkroleUri))
						{
							List<RNDimensionInfo> list = dimensionInfoList.get(linkroleUri);
							list.add(dimensionInfo);
						}
						else
						{
							List<RNDimensionInfo> list = new ArrayList<RNDimensionInfo>();
							list.add(dimensionInfo);
							dimensionInfoList.put(linkroleUri, list);
						}
					}
				}
			}
			// 一致する次元要素が一つもない場合はエラーを出力する
			if (!isFound)
			{
				TableExceptionUtils.createErrorDimensionRelationshipDefinitionNotResolvedDimension(table, tlDimensionRelationshipNode, relSour.get(relSourIdx), groleList, info);
			}
		}	
		// solvedList is the one accumulator for all linkroles; resolveDimensionRelationship
		// appends to it in place, so its return value is not needed here.
		TableCellListImpl solvedList = new TableCellListImpl();
		for (Map.Entry<String, List<RNDimensionInfo>> entry: dimensionInfoList.entrySet())
		{
			String linkroleUri = entry.getKey();
			List<RNDimensionInfo> dimensionInfos = entry.getValue();
			for (int assignIdx = 0, assignSize = dimensionInfos.size(); assignIdx < assignSize; assignIdx++)
			{
				RNDimensionInfo dimensionInfo = dimensionInfos.get(assignIdx);
				ElementDecl memberDecl = dimensionInfo.getMemDecl();
				ElementDecl dimensionDecl = dimensionInfo.getDimDecl();
				resolveDimensionRelationship(solvedList, parmBreakdown,
					tlDimensionRelationshipNode, header, parentHeaderCell,
					memberDecl, dimensionDecl, linkroleUri, formulaAxis,
					generation);
			}
		}
		
		
		// The list is empty when no source resolved or every evaluation failed.
		return solvedList;
	}
	
	/**
	 * 次元辺セル生成処理<br>
	 * 
	 * @param solvedList 生成したセルを追加するリスト
	 * @param parentBreakdown 親Breakdown
	 * @param RNA 次元辺ノード
	 * @param header ヘッダー定義
	 * @param parentHeaderCell 親ヘッダーセル
	 * @param memberDecl メンバ要素定義
	 * @param dimensionDecl 次元要素定義
	 * @param linkroleUri リンクロールURI
	 * @param formulaAxis フォーミュラ軸
	 * @param generation ジェネレーション
	 * @return 辺セルリスト
	 */
	private TableCellListImpl resolveDimensionRelationship(
			TableCellListImpl solvedList,
			TLBreakdown parentBreakdown,
			TLDimensionRelationshipNode RNA,
			TableHeader header,
			HeaderCell parentHeaderCell,
			ElementDecl memberDecl,
			ElementDecl dimensionDecl,
			String linkroleUri,
			String formulaAxis,
			int generation)
	{
		TLTable table =	((TableHeaderImpl)header).getTlTable();
		HeaderType headerType = header.getHeaderType();
		TableOption option = ((TableHeaderImpl)header).getOption();
		LayoutModelTableInformation tableInfo = ((TableHeaderImpl)header).getTableInformation();
		LayoutModelInformation info = ((TableHeaderImpl)header).getInformation();
		DimensionalTaxonomy dimTax = info.getDimTax();
		
		// The relation link maps are used to find the definitionLink for this linkrole in the
		// dimensional taxonomy set.
		RelationLinkMap[] linkMaps = info.getRelationLinkMaps();
		// 定義リンク(definitionLink)を取得
		LinkList definitionLinkList = TableUtils.getLinkList(TLContents.QNAME_DEFINITIONLINK, linkroleUri, null, dimTax.getTaxonomySet(), linkMaps);
		//　メンバに複数の一致する次元メンバがある場合はエラー
		checkDimensionHasMultiSameMember(table, RNA, memberDecl, dimensionDecl, linkroleUri, info);
		// この変数のリストに取得された辺Xpath評価結果の各DimensionRelationshipResolvedInfoListが追加される
		List<RelationshipResolvedInfoList> allDimensionRelationshipResolvedInfoLists = new ArrayList<RelationshipResolvedInfoList>();
		// Only the first definition link is evaluated. With no link the list stays empty, and the
		// header step then adds no cells for this member and dimension pair.
		if (definitionLinkList != null && definitionLinkList.size() != 0)
		{
			// 次元辺解決 
			RelationshipResolvedInfoList dimensionRelationshipResolvedInfoList = 
					resolveDimRelXpath((RelationLink)definitionLinkList.get(0), RNA, table, dimensionDecl, memberDecl, linkroleUri, generation, headerType, option, tableInfo, info);
			// A null result means the evaluation failed and resolveDimRelXpath has already
			// reported the error.
			if (dimensionRelationshipResolvedInfoList != null)
			{
				allDimensionRelationshipResolvedInfoLists.add(dimensionRelationshipResolvedInfoList);
			}
		}
		// 各次元辺セル生成 
		return resolveDimensionRelationshipHeader(solvedList, parentBreakdown, header, parentHeaderCell, allDimensionRelationshipResolvedInfoLists, formulaAxis, RNA);
	}
	
	/**
	 * 次元辺Xpath評価処理<br>
	 * 
	 * @param link Xpath評価処理で利用するリンク
	 * @param dimensionRelationshipNode 次元辺
	 * @param table テーブル層オブジェクトインタフェース
	 * @param dimDecl 次元要素定義
	 * @param memDecl メンバ要素定義
	 * @param linkrole ロール 
	 * @param generation ジェネレーション値
	 * @param headerType ヘッダー種別
	 * @param option TableOption
	 * @param tableInfo テーブル情報
	 * @param info レイアウトモデル情報保持クラス
	 * 
	 * @return 編集可能ヘッダーセルの解決結果を保持するリスト。失敗時はnull
	 */
	private RelationshipResolvedInfoList resolveDimRelXpath(
			RelationLink link,
			TLDimensionRelationshipNode dimensionRelationshipNode,
			TLTable table,
			ElementDecl dimDecl,
			ElementDecl memDecl,
			String linkrole,
			int generation,
			HeaderType headerType,
			TableOption option,
			LayoutModelTableInformation tableInfo,
			LayoutModelInformation info)
	{
		// Any exception during evaluation or labelling is reported as an internal error against
		// this node, and null is returned instead.
		try
		{
			DimensionalTaxonomy dimTax = info.getDimTax();
			XBRLProcessor procesor = new XBRLProcessor();
			// The instance is used only at the label step, to look up each result's element
			// declaration through its taxonomy set.
			Instance ins = createEmptyInstance(dimTax.getTaxonomySet(), procesor);
			// The formula axis is read again here and passed to dimRelEval as the lineage axis.
			String formulaAxis = getFormulaAxis(table, dimensionRelationshipNode, tableInfo, info);
			
			// XPath式評価結果情報を保持するリスト
			RelationshipResolvedInfoList resolveSourList = new RelationshipResolvedInfoList();
			// dimRelEval yields one AtomicDomainQNameValue per filtered member, in filter order,
			// each carrying its tree layer.
			ItemIterator ite = dimRelEval(dimTax, dimDecl, memDecl, linkrole, formulaAxis, generation);
			// Label settings are fetched once for dimension relationship nodes of this header type
			// and reused for every member.
			TableLabelInformation[] dimensionRelationshipNoddLabelInformationList = 
					option.getHeaderLabelInformations(NodeType.DIMENSION_RELATIONSHIP_NODE, headerType, null);
			
			// All items are drained into a list first, because the usability check below has to
			// test membership against the whole result set.
			List<AtomicDomainQNameValue> dimVals = new ArrayList<AtomicDomainQNameValue>();
			Item item = null;
			while ((item = ite.next()) != null)
			{
				dimVals.add((AtomicDomainQNameValue)item);
			}
			
			for (int i = 0, size = dimVals.size(); i < size; i++)
			{
				AtomicDomainQNameValue val = dimVals.get(i);
				int layer = val.getLayer();

				DomainMember member = val.getMember();
				// The link model is the arc that reaches this member, from its parent member or,
				// for a top member, from its dimension; it may be null.
				LinkModel linkModel = getLinkModel(member, info);
				
				// リンクモデルが無い場合、または本メンバあるいは子孫に出力対象のメンバがある場合にセルを出力する
				if (linkModel == null || hasNonAbstractNonUsableDescendantMember(member, dimVals, info))
				{
					// A member gets a resolved entry only when it has no link model or passes
					// hasNonAbstractNonUsableDescendantMember. Its label comes from the element
					// declaration found by namespace and local part of the item's QName.
					LabelInfo resolve = RNTableUtils.getLabelInfo(dimensionRelationshipNoddLabelInformationList, dimensionRelationshipNode, ins.getTaxonomySet().getElementDecl(val.getNamespace(), val.getLocalPart()), linkModel, table, option, tableInfo, info);
					DimensionRelationshipResolvedInfo resolvedInfo;
					resolvedInfo = new DimensionRelationshipResolvedInfo(val.getMember(), resolve.getLabel(), layer, linkModel, resolve.getInfo());
					resolveSourList.add(resolvedInfo);
				}
			}

			return resolveSourList;
		} catch (Exception e)
		{
			TableExceptionUtils.createErrorInternal(table, dimensionRelationshipNode, info.getErrorHandler(), e);
			return null;
		}
	}
	
	/**
	 * Returns true exactly when this member, or a descendant reached only through children present
	 * in dimVals, is not marked usable="false". Abstractness only decides whether the children are
	 * searched before answering. For example, an unusable parent whose one listed child is usable
	 * returns true via the child.
	 */
	private boolean hasNonAbstractNonUsableDescendantMember(DomainMember currentMember, List<AtomicDomainQNameValue> dimVals, LayoutModelInformation info)
	{
		LinkModel linkModel = getLinkModel(currentMember, info);
		
		boolean isAbstract = currentMember.getElementDecl().isAbstract();
		boolean isUsable = true;
		if (linkModel != null)
		{
			// The usable flag is read from the user attributes of the arc behind the link model;
			// without a link model the member counts as usable.
			UserAttrList userAttrList = linkModel.getLinkInformation().getArc().getUserAttrs();
			if (userAttrList  != null && userAttrList.getLength() != 0)
			{
				String useableStr = userAttrList.getValue("http://xbrl.org/2005/xbrldt", "usable");
				// Only the exact string "false" in the xbrldt namespace disables a member; any
				// other value, such as "FALSE" or "0", leaves it usable.
				if (useableStr != null && useableStr.length() == 5 && useableStr.equals("false"))
				{
					isUsable = false;
				}
			}
		}
		
		if (!isAbstract && isUsable)
		{
			return true;
		}
		
		DomainMemberList children = currentMember.getChildren();
		if (children != null)
		{
			for (int i = 0, size = children.size(); i < size; i++)
			{
				DomainMember child = children.get(i);
				// Children outside the evaluated set, for example those cut off by the generation
				// limit, are not searched.
				if (contains(child, dimVals))
				{
					boolean found = hasNonAbstractNonUsableDescendantMember(child, dimVals, info);
					if (found)
					{
						return true;
					}
				}
			}
		}
	
		// 子孫メンバが見つからなかった場合は、本メンバがabstractかつusableの時のみtrueを返す
		return isAbstract && isUsable;
	}
	
	/**
	 * Compares by reference identity with each result's DomainMember; this is a linear scan, so
	 * the recursive check costs one scan per visited child.
	 */
	private boolean contains(DomainMember member, List<AtomicDomainQNameValue> dimVals)
	{
		for (int i = 0, size = dimVals.size(); i < size; i++)
		{
			AtomicDomainQNameValue dimVal = dimVals.get(i);
			if (dimVal.getMember() == member)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Finds the arc model for a member: from its parent via a domain-member arc, or, for a top
	 * member, from the dimension-domain relationship whose domain member equals it.
	 */
	private LinkModel getLinkModel(DomainMember dimensionMember, LayoutModelInformation info)
	{
		DomainMember parent = dimensionMember.getParent();
		if (parent == null)
		{
			// A top member has no parent, so its explicit dimension comes from info and its
			// dimension-domain relationships are searched instead.
			ExplicitDimensionItem expDimItem = info.getExpDimItem(dimensionMember);
			DimensionDomainRelationshipList dimRelList = expDimItem.getDimensionDomainRelationships();
			for (int idx = 0, size = dimRelList.size(); idx < size; idx++)
			{
				DimensionDomainRelationship dimDomRel = dimRelList.get(idx);
				if (dimDomRel.getDomainMember().equals(dimensionMember))
				{
					return DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(expDimItem, dimDomRel);
				}
			}
			// null when none of the dimension's domain relationships has this member as its
			// domain.
			return null;
		}
		else
		{
			return DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(parent, dimensionMember);
		}
	}
	
	/**
	 * 次元辺ヘッダセル生成処理<br>
	 * 
	 * @param solvedList 生成したセルを追加するリスト
	 * @param parentBreakdown 親Breakdown
	 * @param header ヘッダー
	 * @param parentHeaderCell 親ヘッダーセル
	 * @param DimensionRelationshipResolvedInfoLists 次元辺の解決結果リスト
	 * @param formulaAxis フォーミュラ軸
	 * @param RNA 辺ノード
	 * @return 辺セルリスト
	 */
	private TableCellListImpl resolveDimensionRelationshipHeader(
			TableCellListImpl solvedList,
			TLBreakdown parentBreakdown,
			TableHeader header,
			HeaderCell parentHeaderCell,
			List<RelationshipResolvedInfoList> DimensionRelationshipResolvedInfoLists,
			String formulaAxis,
			TLRelationshipNode RNA)
	{
		HeaderType headerType = header.getHeaderType();
		TableOption option = ((TableHeaderImpl)header).getOption();
		LayoutModelInformation info = ((TableHeaderImpl)header).getInformation();
		
		// reverseLayer runs before any layer is read, so the nesting below works on the layer
		// values it leaves, according to the formula axis.
		reverseLayer(DimensionRelationshipResolvedInfoLists, formulaAxis);
		
		
		// layers and headerCells are filled in lock-step, so layers.get(k) is always the layer of
		// headerCells.get(k); both span every result list processed so far.
		List<Integer> layers = new ArrayList<Integer>();
		List<HeaderCell> headerCells = new ArrayList<HeaderCell>();
		for (int i = 0, size = DimensionRelationshipResolvedInfoLists.size(); i < size; i++)
		{
			RelationshipResolvedInfoList resolvedInfoList = DimensionRelationshipResolvedInfoLists.get(i);
			
			for (int j = 0, resolvedInfoListSize = resolvedInfoList.size(); j < resolvedInfoListSize; j++)
			{
				RelationshipResolvedInfo info2 = resolvedInfoList.get(j);
				LinkModel linkModel = info2.getLinkModel();
				String label = info2.getLabel();
				int layer = info2.getLayer();
				ElementDecl memberDecl = info2.getMemberDecl();
				
				// Entries at the list's minimum layer become top cells under parentHeaderCell;
				// deeper entries are nested under an earlier cell.
				if (layer != resolvedInfoList.getMinLayer())
				{
					// Scans backwards for the most recent cell exactly one layer up. For example,
					// with layers [1,2,2] an incoming layer 3 gets index 2. If none is found,
					// parentIndex stays 0 and the first cell is used.
					int parentIndex = 0;
					for (int k = layers.size() - 1; k >= 0; k--)
					{
						int temp = layers.get(k);
						if (layer - 1 == temp)
						{
							parentIndex = k;
							break;
						}
					}
					
					HeaderCell parentCell = headerCells.get(parentIndex);
					// Nested cells are not put into solvedList; they are tied into the tree only
					// through the parentCell argument.
					EditableHeaderCellImpl currentCell = new EditableHeaderCellImpl(RNA, parentBreakdown, header, parentCell, label, info2.getLabelInfo(), false, false, false, this);
					// Dimension results carry the DomainMember itself as the aspect; other result
					// kinds fall back to the member declaration.
					if (info2 instanceof DimensionRelationshipResolvedInfo) {
						currentCell.addAspects(((DimensionRelationshipResolvedInfo)info2).getMember(), AspectSourceType.MEMBER, null, RNA);
					} else {
						currentCell.addAspects(memberDecl, AspectSourceType.MEMBER, null, RNA);							
					}
					if (linkModel != null)
					{
						currentCell.setLinkModel(linkModel);
					}
					
					// 空文字ならばリゾルバーラベルに差し替える
					if (label == null || label.length() == 0)
					{
						// Runs after addAspects because setResolverLabel reads the cell's aspect
						// informations; with the order swapped, no aspect would be found and the
						// label would become "".
						setResolverLabel(currentCell, headerType, linkModel, option, info);
					}
					layers.add(layer);
					headerCells.add(currentCell);
				}
				else
				{
					// Top cells hang under the caller's parent header cell and are the only ones
					// appended to solvedList.
					EditableHeaderCellImpl currentCell = new EditableHeaderCellImpl(RNA, parentBreakdown, header, parentHeaderCell, label, info2.getLabelInfo(), false, false, false, this);
					if (info2 instanceof DimensionRelationshipResolvedInfo) {
						currentCell.addAspects(((DimensionRelationshipResolvedInfo)info2).getMember(), AspectSourceType.MEMBER, null, RNA);
					} else {
						currentCell.addAspects(memberDecl, AspectSourceType.MEMBER, null, RNA);
					}
					if (linkModel != null)
					{
						currentCell.setLinkModel(linkModel);
					}
					// 空文字ならばリゾルバーラベルに差し替える
					if (label == null || label.length() == 0)
					{
						// Same fallback as for nested cells: an empty label is replaced by the
						// resolver's label, computed from the aspect just added.
						setResolverLabel(currentCell, headerType, linkModel, option, info);
					}
					solvedList.add(currentCell);
					
					layers.add(layer);
					headerCells.add(currentCell);
				}
				
				
			}
		}
		
		return solvedList;
	}
	
	/**
	 * 次元辺評価処理<br>
	 * 
	 * @param dimensionalTaxonomy 次元タクソノミ
	 * @param parentMember 次元要素定義
	 * @param relationshipFrom 辺ソースの要素定義
	 * @param linkroleUri 対象のリンクロールURI
	 * @param lineagesAxis 子孫軸
	 * @param generationalGap 世代数
	 * @return 次元辺の評価結果
	 */
	public ItemIterator dimRelEval(DimensionalTaxonomy dimensionalTaxonomy,
			ElementDecl parentMember, ElementDecl relationshipFrom, String linkroleUri,
			String lineagesAxis, int generationalGap) throws XPathException
	{
		
		// No dimension QName is passed, so the filter works only from the two declarations,
		// linkrole, axis and generation gap.
		ElementDecl dimensionQName = null;
		
		List<DomainMember> filterList = XBRLFunctionUtilsEx
				.filterMemberDRSSelectionEx2(dimensionalTaxonomy,
						parentMember, dimensionQName, relationshipFrom,
						linkroleUri, lineagesAxis, generationalGap);
		
		// TreeModel assigns each filtered member a layer from its position in the tree along the
		// given axis; these layers later drive the cell nesting.
		TreeModel treeModel = new TreeModel(filterList, lineagesAxis);
		
		
		int size = filterList.size();
		int index = 0;
		// The array is sized to the filtered list, and each member becomes a QName item that keeps
		// both its DomainMember and its layer.
		Item[] items = new Item[size];
		for (DomainMember member : filterList) {
			ElementDecl elementDecl = member.getElementDecl();
			XPath2NameImpl name = new XPath2NameImpl(elementDecl.getNamespace(), elementDecl.getName(), null);
			int layer = treeModel.layer(member);
			items[index++] = new AtomicDomainQNameValue(name, member, layer);
		}
		
		return new ArrayItemIterator(items);
	}
	
	/**
	 * 次元辺属性'dimension'取得処理<br>
	 * 
	 * @param table テーブル層オブジェクトインタフェース
	 * @param srcNode 辺ノード（評価が関わる辺ノードのみ）
	 * @param tableInfo テーブル情報
	 * @param info レイアウトモデル情報保持クラス
	 * 
	 * @return 属性.次元
	 */
	public String getDimension(TLTable table, TLDimensionRelationshipNode srcNode, LayoutModelTableInformation tableInfo, LayoutModelInformation info)
	{
		// 属性の値取得
		String dimension = srcNode.getDimension();
		// An explicit dimension attribute wins and is returned as written, without evaluation.
		if (dimension != null){
			return dimension;
		}
		String dimensionExpression = srcNode.getDimensionExpression();
		// With no attribute, the expression is evaluated. Callers tell the cases apart: null means
		// neither attribute nor expression is present, while "" means the expression failed or
		// gave no usable QName.
		if (dimensionExpression != null) {
			XPathResultInfo xPathResultInfo = RNTableUtils.getXPathResult(info, dimensionExpression, new int[]{}, false, table, false, false, srcNode, tableInfo);
			if (xPathResultInfo != null && xPathResultInfo.isSuccess())
			{
				ItemIterator ite = xPathResultInfo.getIte();
				List<AtomicQNameValue> vals = new ArrayList<AtomicQNameValue>();
				try
				{
					Item item = null;
					int size = 0;
					while ((item = ite.next()) != null)
					{
						if (item instanceof AtomicQNameValue)
						{
							vals.add((AtomicQNameValue)item);
							size++;
						}
						else
						{
							// Errors are raised only when isCash() is false; either way the
							// failure yields "".
							if (!xPathResultInfo.isCash())
							{
								TableExceptionUtils.createErrorDimensionRelationshipNodeDimensionNotQName(table, srcNode, dimensionExpression, info);
							}
							return "";
						}

					}
				}catch(XPathException e)
				{
					if (!xPathResultInfo.isCash())
					{
						TableExceptionUtils.createErrorInternal(table, srcNode, info.getErrorHandler(), e);
					}
					return "";
				}

				// Only the first QName is used. Its namespace is turned back into a prefix from
				// the owner linkbase; for example, a namespace bound to "ex" with local part Dim
				// gives "ex:Dim", and an unbound or empty prefix gives just "Dim".
				if(vals.size() > 0){
					String temp = "";
					AtomicQNameValue qNameValue = vals.get(0);
					String namespace = qNameValue.getNamespace();
					GNLLinkbase linkbase = srcNode.getOwnerLinkbase();
					String prefix = linkbase.getNamespacePrefix(namespace);
		
					if (prefix != null && prefix.length() > 0)
					{
						temp += prefix + ":";
					}
		
					return temp + qNameValue.getLocalPart();
				}
				else{
					return "";
				}
			}
			else
			{
				return "";
			}
		}
		return null;
	}
	
	/**
	 * 次元ソース選択処理<br>
	 * 
	 * @param dimension 属性.次元
	 * @param srcNode 辺ノード（評価が関わる辺ノードのみ）
	 * @param relationshipFrom 属性.辺ソース
	 * @param linkroleUri ロールURI
	 * @param table テーブル層オブジェクトインタフェース
	 * @param info レイアウトモデル情報保持クラス
	 * 
	 * @return 属性.次元、属性.辺ソース条件から一致する次元要素リスト
	 */
	private List<ElementDecl> getDimensionDecls(String dimension, TLDimensionRelationshipNode srcNode,
			ElementDecl relationshipFrom, String linkroleUri, TLTable table, LayoutModelInformation info)
	{
		// Without a dimension string, dimensions are picked from the cubes of the linkrole whose
		// domain contains the relationship source.
		if (dimension == null)
		{
			// 次元ソース選択処理
			// GNLリンクロールがリンクロールテーブルに存在するPrimaryItemを持つキューブ上の属性.辺ソースと一致するメンバを持つ明示次元から次元ソース選択
			List<DimensionItem> dimensionItemList = getDimensionItem(relationshipFrom, linkroleUri, table, srcNode, info);
			if (dimensionItemList == null)
			{
				return null;
			}
			List<ElementDecl> dimension2 = new ArrayList<ElementDecl>();
			for (int i = 0, size = dimensionItemList.size(); i < size; i++)
			{
				dimension2.add(dimensionItemList.get(i).getElementDecl());
			}
			return dimension2;
		}
		else if (dimension.length() == 0)
		{
			// An empty string, meaning failed evaluation, matches nothing and suppresses
			// source-based selection.
			return null;
		}
		//  次元指定選択処理
		//  dimensionTaxonomyの明示次元のElementDecl取得(dimensionDecl)
		DimensionItemList explicitDimensionList = info.getDimTax().getDimensionItemSet().getExplicitDimensionItems();
		// A prefixed name such as "ex:Dim" splits into two parts, and the prefix is resolved
		// against the owner linkbase's namespaces. An unknown prefix leaves dimensionQName null,
		// so nothing matches and null is returned.
		String[] strS = dimension.split(":");
		QName dimensionQName = null;
		if (strS.length == 2)
		{
			GNLLinkbase linkbase = srcNode.getOwnerLinkbase(); 
			Enumeration<?> enu = linkbase.getNamespaceURIs();
			while (enu.hasMoreElements())
			{
				String str = (String)enu.nextElement();
				String prefix = linkbase.getNamespacePrefix(str);
				if (strS[0].equals(prefix))
				{
					dimensionQName = new QName(str, strS[1]);
					break;
				}
			}
		}
		else
		{
			GNLLinkbase linkbase = srcNode.getOwnerLinkbase(); 
			Enumeration<?> enu = linkbase.getNamespaceURIs();
			
			// An unprefixed name takes the namespace bound to a null prefix; if there is none, the
			// namespace stays null.
			String notNamespacePrefixURI = null;
			while (enu.hasMoreElements())
			{
				String str = (String)enu.nextElement();
				String prefix = linkbase.getNamespacePrefix(str);
				if (prefix == null)
				{
					notNamespacePrefixURI = str;
					break;
				}
			}
			dimensionQName = new QName(notNamespacePrefixURI, strS[0]);
		}
		
		//  dimensionTaxonomyの明示次元のElementDeclを走査し、QNameが一致するものを集める
		List<ElementDecl> resultList = new ArrayList<ElementDecl>();
		for (int i = 0, size = explicitDimensionList.size(); i < size; i++)
		{
			ElementDecl elementDecl = explicitDimensionList.get(i).getElementDecl();
			String namespace = elementDecl.getNamespace();
			String name = elementDecl.getName();
			String uri = null;
			if (dimensionQName != null)
			{
				uri = dimensionQName.getNamespaceURI();
			}
			// A match needs equal local names and either both namespaces null or both equal.
			if (((namespace == null && uri == null) || (namespace != null && uri != null && namespace.equals(uri))) &&
					(dimensionQName != null && name.equals(dimensionQName.getLocalName())))
			{
				if (!resultList.contains(elementDecl))
				{
					resultList.add(elementDecl);
				}
			}
		}
		// Several matching dimensions raise the not-unique error for the first two, but all of
		// them are still returned.
		if (resultList.size() > 1)
		{
			ElementDecl decl0 = resultList.get(0);
			ElementDecl decl1 = resultList.get(1);
			TableExceptionUtils.createErrorRelationshipSpecifiedRelationshipSourceNotUnique(table, srcNode, decl0, decl1, null, info);
		}
		if (resultList.size() > 0)
		{
			return resultList;
		}
		return null;
	}
	
	/**
	 * 次元ソース選択処理 RelationshipSelection
	 * <p>
	 * ・リンクロールのPrimaryItemを持つキューブから次元の一覧を取得する。
	 * ・明示次元のうち、ドメインに辺ソースと一致するメンバを持つものだけ選択する。
	 * 
	 * @param decl メンバ要素定義
	 * @param linkroleUri リンクロール
	 * @param table テーブル層オブジェクトインタフェース
	 * @param srcNode 辺ノード
	 * @param info レイアウトモデル情報保持クラス
	 * 
	 * @return 一致する明示次元のリスト。無い場合はnull
	 */
	private List<DimensionItem> getDimensionItem(ElementDecl decl, String linkroleUri, TLTable table, TLDimensionRelationshipNode srcNode,
			LayoutModelInformation info)
	{
		// リンクロールのPrimaryItemからハイパーキューブ、次元アイテムを取得
		List<DimensionItem> dimList = RNTableUtils.getDimensions(RNTableUtils.getHypercubes(info.getDimTax().getRootPrimaryItems(linkroleUri)));
		// ・次元メンバのドメイン定義と定義が辺ソースと一致するものだけ選択
		List<DimensionItem> returnList = new ArrayList<DimensionItem>();
		// Candidate dimensions come from the hypercubes of the root primary items in the
		// linkrole's cubes.
		for (int i = 0, size = dimList.size(); i < size; i++)
		{
			DimensionItem dimItem = dimList.get(i);
			DimensionItemType dimItemType = dimItem.getType();
			if (dimItemType.equals(DimensionItemType.EXPLICIT))
			{
				ExplicitDimensionItem expDimItem = (ExplicitDimensionItem)dimItem;
				// ドメインのメンバを取得
				DimensionDomainRelationshipList dimDomRelShipList = expDimItem.getDimensionDomainRelationships();
				// The inner loop stops at the first domain whose subtree holds the source, so each
				// dimension is added once. Every further distinct dimension raises a not-unique
				// error that pairs it with the first one.
				for (int j = 0, sizej = dimDomRelShipList.size(); j < sizej; j++)
				{
					DimensionDomainRelationship dimDomRel = dimDomRelShipList.get(j);
					DomainMember domMem = dimDomRel.getDomainMember();
					
					//  ドメイン定義が辺ソースと一致するものを選択
					ElementDecl selectedMember = getExplicitDimensionDomain(domMem, decl);
					if (selectedMember != null && !returnList.contains(expDimItem))
					{
						returnList.add(expDimItem);
						if (returnList.size() > 1)
						{
							DimensionItem dimItem0 = returnList.get(0);
							ElementDecl decl0 = dimItem0.getElementDecl();
							ElementDecl decl1 = expDimItem.getElementDecl();
							TableExceptionUtils.createErrorRelationshipSpecifiedRelationshipSourceNotUnique(table, srcNode, decl0, decl1, domMem.getElementDecl(), info);
						}
						break;
					}
				}
			}
		}
		
		// null rather than an empty list, which getDimensionDecls passes on to mean no match.
		if (returnList.size() == 0)
		{
			return null;
		}
		
		return returnList;
	}

	/**
	 * 辺ソース属性を満たすメンバ要素の定義が明示次元領域に存在するか判定する
	 * 
	 * @param domainMember ドメインメンバ
	 * @param decl 辺ソース属性で指定したメンバ
	 * 
	 * @return 存在する時一致したメンバ定義（declがnullの時はドメインメンバの定義）を返す。無い時nullを返す
	 */
	private ElementDecl getExplicitDimensionDomain(DomainMember domainMember, ElementDecl decl)
	{
		// Depth-first search: a null decl accepts any domain member, otherwise the first member in
		// the subtree whose declaration equals decl is returned.
		ElementDecl memberDecl = domainMember.getElementDecl();
		
		if (decl == null)
		{
			return memberDecl;
		}
		if (memberDecl.equals(decl))
		{
			return memberDecl;
		}
		else
		{
			DomainMemberList domMemberList = domainMember.getChildren();
			if (domMemberList != null && domMemberList.size() != 0)
			{
				ElementDecl result = null;
				for (int i = 0, size = domMemberList.size(); i < size; i++)
				{
					result = getExplicitDimensionDomain(domMemberList.get(i), decl);
					if (result != null)
					{
						return result;
					}
				}
				// result is null here, because any match would already have been returned inside
				// the loop.
				return result;
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * 明示次元のドメインに複数の一致するメンバが存在しないかチェックする
	 * 
	 * @param table テーブル層オブジェクトインタフェース
	 * @param srcNode 辺ノード 
	 * @param memberDecl 属性.辺ソース 
	 * @param RDSell 次元の要素定義 
	 * @param linkroleUri ロールURI 
	 * @param info レイアウトモデル情報保持クラス
	 */
	private void checkDimensionHasMultiSameMember(TLTable table, TLDimensionRelationshipNode srcNode,
			ElementDecl memberDecl, ElementDecl RDSell,
			String linkroleUri, LayoutModelInformation info)
	{
		//  明示次元領域を取得する
		DimensionalTaxonomy dimensionTaxonomy = info.getDimTax();
		// The explicit dimension is looked up by linkrole and RDSell; if there is none, no check
		// is made.
		ExplicitDimensionItem expDimItem = dimensionTaxonomy.getDimensionItemSet().getExplicitDimensionItem(linkroleUri, RDSell); 
		if (expDimItem != null)
		{
			//　明示次元の最上位ドメイン定義を取得する
			DimensionDomainRelationshipList dimDomRelList = expDimItem.getDimensionDomainRelationships();
			
			//  複数同じメンバがいればエラーを吐く
			List<DomainMember> sameMemberList = new ArrayList<DomainMember>();
			for (int i = 0, size = dimDomRelList.size(); i < size; i++)
			{
				// Walks every top domain member's subtree and collects each member declared by
				// memberDecl.
				checkDimensionHasMultiSameMemberTraverse(sameMemberList, dimDomRelList.get(i).getDomainMember(), memberDecl, info);
			}
			
			// More than one collected member means the declaration appears at several places in
			// the domain, which is reported as not unique.
			if (sameMemberList.size() > 1)
			{
				TableExceptionUtils.createErrorRelationshipSpecifiedRelationshipSourceNotUnique(table, srcNode, RDSell, null, memberDecl, info);
			}
		}
		
	}
	
	private void checkDimensionHasMultiSameMemberTraverse(List<DomainMember> sameMemberList, DomainMember rootMem,
			ElementDecl memberDecl, LayoutModelInformation info)
	{
		// メンバを走査していく
		if (rootMem.getElementDecl() == memberDecl)
		{
			sameMemberList.add(rootMem);
		}
		
		DomainMemberList children = rootMem.getChildren();
		for (int i = 0, size = children.size(); i < size; i++)
		{
			DomainMember member = children.get(i);
			checkDimensionHasMultiSameMemberTraverse(sameMemberList, member, memberDecl, info);
		}
	}

	/**
	 * 空のインスタンスの作成<br>
	 * 
	 * @param ts タクソノミ集合
	 * @param proc ＸＢＲＬプロセッサーオブジェクト
	 * @return インスタンス
	 */
	private Instance createEmptyInstance(TaxonomySet ts, XBRLProcessor proc) 
	{
		// 空のインスタンスを生成
		Instance ins = null;
		// On XBRLProcessorException the exception is dropped and null is returned.
		try
		{
			ins = proc.newInstance(ts);
		}
		catch (XBRLProcessorException e)
		{
		}
		return ins;
	}
	
	/**
	 * 
	 * @return dimensionStr
	 */
	public String getDimensionString()
	{
		// null before resolve runs, "" after a failed dimension expression, otherwise the
		// attribute value or the prefixed QName text.
		return this.dimensionStr;
	}
	
	/**
	 * ラベル設定処理<br>
	 * 
	 * @param currentCell 編集可能ヘッダーセル
	 * @param headerType  ヘッダー種別
	 * @param linkModel   リンクモデル
	 * @param option 　TableOption
	 * @param info レイアウトモデル情報保持クラス
	 */
	public void setResolverLabel(EditableHeaderCellImpl currentCell, HeaderType headerType, LinkModel linkModel, TableOption option, LayoutModelInformation info)
	{	
		// A label is resolved only when the cell has exactly one aspect information; in every
		// other case the label is set to "".
		AspectInformationList aspectInformations = currentCell.getAspectInformations();
		RelationshipNodeLabelResolver resolver = option.getRelationshipNodeLabelResolver();
		String resolve = "";
		// 軸情報リストの軸情報がちょうど一つの場合
		if (aspectInformations.size() == 1)
		{
			// ラベル取得
			resolve = resolver.resolve(info.getDimIns(), currentCell.getAspectInformations().get(0), linkModel);
		}
		// ラベルをセット
		currentCell.setLabel(resolve);
	}
	
}
