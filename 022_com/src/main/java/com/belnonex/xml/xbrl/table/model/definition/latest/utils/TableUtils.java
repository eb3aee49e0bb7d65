/*
 * Static helpers that read a taxonomy and a table definition model. They collect explicit
 * dimensions that have a default member, and those default members. They find which table axis a
 * definition node belongs to by climbing owner axes up to a breakdown relationship, and count how
 * deep a node sits under its top axis. They also pick a root link list by extended-link kind,
 * falling back across presentation, calculation and definition. The methods keep no state and can
 * be called in any order.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.utils;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.TLContents;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TLSetとのやり取りで使用するユーティリティクラスです。
 *
 */
public class TableUtils {

	/**
	 * 標準のSchemaのElementDeclを一意に特定します。
	 * @param taxonomySet タクソノミーセット
	 * @param uri 名前空間
	 * @param xsiType xsi:type
	 */
	public static ElementDecl resolvedElementDecl(TaxonomySet taxonomySet,
			String uri, String xsiType) {
        // Looks the declaration up by namespace and the given type name, and returns the taxonomy
        // set's answer unchanged.
        return taxonomySet.getElementDecl( uri, xsiType );
	}
	
	
	/**
	 * デフォルトメンバを持つ明示次元の
	 * ElementDecl の一覧を取得します。
	 */
	public static List<ElementDecl> createDimensionHasDefaultList(DimensionalTaxonomy dm){
		
		List<ElementDecl> list = new ArrayList<ElementDecl>();
		// Only explicit dimensions are scanned, so typed dimensions never enter the result.
		DimensionItemList dimensionItemList = dm.getDimensionItemSet().getExplicitDimensionItems();
		int length = dimensionItemList.size();
		for(int i = 0; i < length; i++){
			ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem)dimensionItemList.get(i);
			ElementDecl decl = explicitDimensionItem.getElementDecl();
			// A dimension counts when it has a default member; list.contains keeps each dimension
			// once, in the order first met, at a linear cost per check.
			if(explicitDimensionItem.getDefaultDomainMemberDecl() != null){
				if(!list.contains(decl)){
					list.add(decl);
				}
			}
		}
		return list;
	}
	
	/**
	 * ディメンションにデフォルトメンバとして登録されているディメンションメンバの
	 * ElementDecl の一覧を取得します。
	 */
	public static List<ElementDecl> createDimensionDefaultList(DimensionalTaxonomy dm){
		
		List<ElementDecl> list = new ArrayList<ElementDecl>();
		// The set gives a quick duplicate check while the list keeps the order in which defaults
		// are first found, so a member that is default for two dimensions appears only once.
		Set<ElementDecl> dimensionMemberDeclSet = new HashSet<ElementDecl>();
		DimensionItemList dimensionItemList = dm.getDimensionItemSet().getExplicitDimensionItems();
		int length = dimensionItemList.size();
		for(int i = 0; i < length; i++){
			ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem)dimensionItemList.get(i);
			ElementDecl dimensionMemberDecl = explicitDimensionItem.getDefaultDomainMemberDecl();
			if(dimensionMemberDecl != null && !dimensionMemberDeclSet.contains(dimensionMemberDecl)){
				list.add(dimensionMemberDecl);
				dimensionMemberDeclSet.add(dimensionMemberDecl);
			}
		}
		return list;
	}
	
	/**
	 * 定義エリアの所属軸を取得します。
	 * 初めにtableBreakdownを辿り、軸のElementDecl本体を取得します。
	 * 他の軸の配下の場合は、さらにその軸に対してこのメソッドを再帰呼出しします。
	 * @param definitionNode 開放定義ノードまたは閉込定義ノード
	 * @return 軸種別
	 */
	public static TLAxisType getAxisDisposition(TLDefinitionNode definitionNode){
		// An open node's axis is read straight from its own parent relationships.
		if(TLDefinitionNodeType.OPEN_DEFINITION_NODE.equals(definitionNode.getDefinitionNodeType())){
			GNLLinkModelList breakdownLinkModels = definitionNode.getParentsLinkModels(null, null, null, true);
			return findBreakdownAxis(breakdownLinkModels);
		}
		if(TLDefinitionNodeType.CLOSED_DEFINITION_NODE.equals(definitionNode.getDefinitionNodeType())){
			TLClosedDefinitionNode closedDefinitionNode = (TLClosedDefinitionNode) definitionNode;
			// A closed node nested under another axis node takes that node's axis, so the method
			// climbs owner by owner until a node has no owner, then reads the breakdown from that
			// node's own parents.
			TLDefinitionNode parentDefinitionNode = closedDefinitionNode.getOwnerAxis();
			if(parentDefinitionNode == null){
				GNLLinkModelList breakdownLinkModels = closedDefinitionNode.getParentsLinkModels(null, null, null, true);
				return findBreakdownAxis(breakdownLinkModels);
			}
			return getAxisDisposition(parentDefinitionNode);
		}
		// Any other node type yields null, as does a breakdown search that finds nothing.
		return null;
	}
	
	/**
	 * relationship linkのリストからTLTableBreakdownLinkModelを検索します。
	 * @param linkModelList リレーションシップリンク
	 * @return TLTableBreakdownLinkModelが持つ軸ロール
	 */
	private static TLAxisType findBreakdownAxis(GNLLinkModelList linkModelList){
		// Returns the axis of the first breakdown relationship in list order; null or empty input,
		// or a list without one, gives null.
		if(linkModelList != null && linkModelList.size() > 0){
			int length = linkModelList.size();
			for(int i=0; i<length; i++){
				if(linkModelList.get(i) instanceof TLTableBreakdownLinkModel){
					return ((TLTableBreakdownLinkModel)linkModelList.get(i)).getAxis();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 拡張リンク種別からリンクリストを取得します。
	 * 拡張リンク種別が未定の場合は、プレゼン→カリキュレーション→定義の
	 * 優先順でリンクを検索します。
	 * @param extendedLinkType_QName 拡張リンク種別
	 * @param role リンクロール
	 * @param arcrole アークロール
	 * @param taxonomySet タクソノミセット
	 * @return 該当するリンクリスト
	 */
	public static LinkList getLinkList(QName extendedLinkType_QName, String role, String arcrole, 
			TaxonomySet taxonomySet){
		String localName = null;
		String namespaceURI = null;
		if(extendedLinkType_QName != null){
			localName = extendedLinkType_QName.getLocalName();
			namespaceURI = extendedLinkType_QName.getNamespaceURI();
		}
		// With no link kind given, each kind is tried in turn by a recursive call and the first
		// non-empty list wins; if all three are empty or null the method falls through to return
		// null rather than an empty list.
		if( localName == null || localName.length() == 0 ){
			LinkList presentationLinkList = getLinkList(TLContents.QNAME_PRESENTATIONLINK, role, arcrole, taxonomySet);
			if(presentationLinkList != null && presentationLinkList.size() > 0){
				return presentationLinkList;
			}
			LinkList calculationLinkList = getLinkList(TLContents.QNAME_CALCULATIONLINK, role, arcrole, taxonomySet);
			if(calculationLinkList != null && calculationLinkList.size() > 0){
				return calculationLinkList;
			}
			LinkList definitionLinkList = getLinkList(TLContents.QNAME_DEFINITIONLINK, role, arcrole, taxonomySet);
			if(definitionLinkList != null && definitionLinkList.size() > 0){
				return definitionLinkList;
			}
		}else{
			// Only the local name picks the kind; the namespace just has to be non-null, and any
			// other local name or a null namespace ends in null.
			if(namespaceURI != null){
				// 今現在は、標準リンクでしか拡張リンク種別は使用しないと仮定する。
				if(localName.equals("presentationLink")){
					return taxonomySet.getRootPresentationLinks(role, arcrole);
				}
				else if(localName.equals("calculationLink")){
					return taxonomySet.getRootCalculationLinks(role, arcrole);
				}
				else if(localName.equals("definitionLink")){
					return taxonomySet.getRootDefinitionLinks(role, arcrole);
				}
			}
		}
		return null;
	}

	/**
	 * 現在の地点レイヤーで、最上位の軸からの階層数を取得します。
	 */
	public static int getCurrentLayer(TLDefinitionNode definitionNode){
		int layer = 0;
		// An open node counts as layer 0, as does a closed node without an owner axis; each owner
		// step adds one. Example: closed A owned by closed B, with B owned by open C, gives 1 + (1
		// + 0) = 2.
		if(TLDefinitionNodeType.OPEN_DEFINITION_NODE.equals(definitionNode.getDefinitionNodeType())){
			return layer;
		}
		TLClosedDefinitionNode closedDefinitionNode = (TLClosedDefinitionNode) definitionNode;
		TLDefinitionNode parentDefinitionNode = closedDefinitionNode.getOwnerAxis();
		if(parentDefinitionNode != null){
			// 自身の階層数を頭に追加
			layer++;
			// 上位を辿る
			layer += getCurrentLayer(parentDefinitionNode);
		}
		return layer;
	}
	
	
}
