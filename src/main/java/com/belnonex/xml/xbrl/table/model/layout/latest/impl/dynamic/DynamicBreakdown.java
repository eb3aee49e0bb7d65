/*
 * Turns one table breakdown definition into dynamic header cells and resolves them into layout
 * header cells. The constructor builds one root cell per supported root definition node, and the
 * query methods walk the definition tree looking for aspect nodes. When the given cell list is
 * empty, resolveBreakdown resolves the root cells from scratch. Otherwise it resolves each root
 * cell beneath every bottom cell of that list, which is how DynamicHeader stacks a later breakdown
 * under an earlier one. Either way, leg cells are set on the result before it is returned.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicAspectNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicConceptRelationshipNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicDimensionRelationshipNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicFilterNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicRuleNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DynamicBreakdown {

	/**
	 * The definition this object was built from; the aspect-node queries reread its root nodes
	 * rather than the cells.
	 */
	private TLBreakdown breakdown = null;
	
	/**
	 * One cell per root node that createDynamicBreakdown handled, in root-node order, each created
	 * with a null parent and this breakdown as owner.
	 */
	private List<DynamicHeaderCell> rootCells;
	
	public DynamicBreakdown(TLBreakdown breakdown){

		this.breakdown = breakdown;

		rootCells = new ArrayList<DynamicHeaderCell>();

		// Must run after rootCells is allocated, because it appends to that list.
		this.createDynamicBreakdown(breakdown);
	}

	/**
	 * DynamicBreakdownを作成する。
	 * @param breakdown
	 */
	private void createDynamicBreakdown(TLBreakdown breakdown){
		/*ルートノード*/
		GNLLinkObjectList rootNodes = breakdown.getRootNodes();
		// Each root node is classified first as closed or open, then by subtype; any node that is
		// not closed is cast to the open type.
		int rootNodeSize = rootNodes.size();
		for(int count = 0;count<rootNodeSize;count++){
			TLDefinitionNode definitionNode = (TLDefinitionNode) rootNodes.get(count);
			
			/*closedDefinitionNodeか?*/
			if(definitionNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)){
				// Composition nodes get no cell, and neither do selection nodes in the open branch
				// below, so they contribute nothing when resolveBreakdown runs.
				TLClosedDefinitionNode closedDefinitionNode = (TLClosedDefinitionNode) definitionNode;

				/*closedDefinitionNodeの種別*/
				/*ルールノード/指定軸ノード/集合ノード*/
				if(closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)){
					DynamicRuleNodeCell ruleNodeTree = new DynamicRuleNodeCell((TLRuleNode)closedDefinitionNode,null,this);
					this.rootCells.add(ruleNodeTree);
				}else if(closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)){
					TLRelationshipNode relationshipNode = (TLRelationshipNode)closedDefinitionNode;

					/*指定軸ノードの種別*/
					/*概念関連/次元関連*/
					if(relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)){
						DynamicConceptRelationshipNodeCell conceptNodeTree = new DynamicConceptRelationshipNodeCell((TLConceptRelationshipNode)relationshipNode,null,this);
						this.rootCells.add(conceptNodeTree);
					}else if(relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.DIMENSION_RELATIONSHIP)){
						// A relationship node of any other axis type adds no cell.
						DynamicDimensionRelationshipNodeCell dimensionNodeTree = new DynamicDimensionRelationshipNodeCell((TLDimensionRelationshipNode)relationshipNode,null,this);
						this.rootCells.add(dimensionNodeTree);
					}
				}else if(closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)){
					/*集合ノードは何もしない*/
				}
			}else{
				TLOpenDefinitionNode openDefinitionNode = (TLOpenDefinitionNode)definitionNode;

				/*aspectNodeか?*/
				if(openDefinitionNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)){
					DynamicAspectNodeCell aspectNodeTree = new DynamicAspectNodeCell((TLAspectNode)openDefinitionNode,null,this);
					this.rootCells.add(aspectNodeTree);
				}else if(openDefinitionNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.FILTER_NODE)){
					DynamicFilterNodeCell filterNodeTree = new DynamicFilterNodeCell((TLFilterNode)openDefinitionNode,null,this);
					this.rootCells.add(filterNodeTree);
				}else if(openDefinitionNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.SELECTION_NODE)){
					/*選択ノードは何もしない*/
				}
			}
		}
	}
	
	public TLBreakdown getBreakdown(){
		return this.breakdown;
	}
	
	public List<DynamicHeaderCell> getRootCells(){
		return this.rootCells;
	}
	
	/**
	 * Collects aspect nodes from every root in root order; the LinkedHashSet drops duplicates and
	 * keeps first-seen order.
	 */
	public Set<TLAspectNode> getAllAspectNodes(){

		Set<TLAspectNode> set = new LinkedHashSet<TLAspectNode>();

		GNLLinkObjectList rootNodes = this.breakdown.getRootNodes();
		int rootSize = rootNodes.size();

		for(int i = 0;i<rootSize;i++){
			Set<TLAspectNode> lset = this.getAllAspectNodesTraverse((TLDefinitionNode)rootNodes.get(i));

			set.addAll(lset);
		}
		
		return set;
	}

	/**
	 * Descends only through aspect and rule nodes. An aspect node adds itself, then its child
	 * axes' results; a rule node adds only its children's results. Any other node type returns an
	 * empty set without looking further down.
	 */
	public Set<TLAspectNode> getAllAspectNodesTraverse(TLDefinitionNode definitionNode){

		Set<TLAspectNode> set = new LinkedHashSet<TLAspectNode>();

		if(definitionNode instanceof TLAspectNode){
			TLAspectNode aspectNode = (TLAspectNode)definitionNode;

			set.add(aspectNode);

			GNLLinkObjectList childList = aspectNode.getChildAxes();
			int childSize = childList.size();

			for(int i = 0;i<childSize;i++){
				Set<TLAspectNode> lset = this.getAllAspectNodesTraverse((TLDefinitionNode)childList.get(i));
				
				set.addAll(lset);
			}

		}else if(definitionNode instanceof TLRuleNode){

			GNLLinkObjectList childList = ((TLRuleNode)definitionNode).getChildAxes();
			int childSize = childList.size();

			for(int i = 0;i<childSize;i++){
				Set<TLAspectNode> lset = this.getAllAspectNodesTraverse((TLDefinitionNode)childList.get(i));

				set.addAll(lset);
			}
		}
		
		return set;
	}

	/**
	 * True only when there is at least one root and every root is an aspect node; an empty root
	 * list gives false. For roots [aspect, rule], the loop returns false at the rule.
	 */
	public boolean hasAspectNodeOnly(){

		GNLLinkObjectList rootNodes = this.breakdown.getRootNodes();
		
		int rootSize = rootNodes.size();

		boolean hasAspectNode = false;

		for(int i = 0;i<rootSize;i++){

			Object rootObj = rootNodes.get(i);

			if(!(rootObj instanceof TLAspectNode)){
				return false;
			}
			hasAspectNode = true;
		}

		if(hasAspectNode){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Looks at roots only; aspect nodes nested under rule nodes are not counted here.
	 */
	public boolean hasAspectNode(){
		
		GNLLinkObjectList rootNodes = this.breakdown.getRootNodes();
		
		int rootSize = rootNodes.size();

		for(int i = 0;i<rootSize;i++){

			Object rootObj = rootNodes.get(i);

			if(rootObj instanceof TLAspectNode){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Scans roots in order and returns false as soon as a root is itself an aspect node, even if a
	 * later root has nested ones. For roots [rule with aspect child, aspect] it returns true, but
	 * for [aspect, rule with aspect child] it returns false.
	 */
	public boolean hasChildAspectNode(){

		GNLLinkObjectList rootNodes = this.breakdown.getRootNodes();
		
		int rootSize = rootNodes.size();

		for(int rootIndex = 0;rootIndex<rootSize;rootIndex++){
			Object rootObj = rootNodes.get(rootIndex);

			if(rootObj instanceof TLAspectNode){
				return false;
			}
			
			if(this.hasChildAspectNodeTraverse((TLDefinitionNode)rootObj)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Follows rule-node child axes only. A child aspect node returns true at once, and any other
	 * node type ends the search on that branch.
	 */
	private boolean hasChildAspectNodeTraverse(TLDefinitionNode definitionNode){

		if(definitionNode instanceof TLRuleNode){
			GNLLinkObjectList childList = ((TLRuleNode)definitionNode).getChildAxes();

			int childSize = childList.size();

			for(int i = 0;i<childSize;i++){
				
				TLDefinitionNode node = (TLDefinitionNode)childList.get(i);

				if(node instanceof TLAspectNode){
					return true;
				}
				
				if(this.hasChildAspectNodeTraverse(node)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * ブレークダウンを処理する。
	 * @param targetTableHeader
	 * @param needMemberSort
	 * @param hasNewAspectNode
	 * @param zAxisHeaderList
	 * @param allTableHeader
	 * @param tableCellListImpl
	 */
	public TableCellList resolveBreakdown(TableHeader targetTableHeader,
										  boolean needMemberSort,
										  boolean hasNewAspectNode,
										  ZAxisHeaderList zAxisHeaderList,
										  TableHeader allTableHeader,
										  TableCellListImpl tableCellListImpl){
		// Resolves this breakdown's own root cells with no aspect information. It hands on the
		// caller's list so the emptiness test in the overload can tell a first breakdown from a
		// following one.
		List<DynamicHeaderCell> dynamicHeaderCells = this.getRootCells();

		return this.resolveBreakdown(null,
									 this.getBreakdown(),
									 tableCellListImpl,
									 dynamicHeaderCells,
									 targetTableHeader,
									 needMemberSort,
									 hasNewAspectNode,
									 allTableHeader,
									 zAxisHeaderList);
	}

	/**
	 * ブレークダウンを処理する。
	 * 
	 * @param targetTableAis
	 * @param breakdown
	 * @param tableCellListImpl
	 * @param dynamicHeaderCells
	 * @param targetTableHeader
	 * @param needMemberSort
	 * @param hasNewAspectNode
	 * @param allTableHeader
	 * @param zAxisHeaderList
	 */
	public TableCellList resolveBreakdown(AspectInformation[] targetTableAis,
										  TLBreakdown breakdown,
										  TableCellListImpl tableCellListImpl,
										  List<DynamicHeaderCell> dynamicHeaderCells,
										  TableHeader targetTableHeader,
										  boolean needMemberSort,
										  boolean hasNewAspectNode,
										  TableHeader allTableHeader,
										  ZAxisHeaderList zAxisHeaderList){
		
		// An empty list means no earlier breakdown produced cells. This breakdown then supplies
		// the top level, and its cells are appended to the caller's list, which is also what gets
		// returned.
		if(tableCellListImpl.size() == 0){
			/*ルートから処理する場合*/
			int dynamicHeaderCellSize = dynamicHeaderCells.size();
			for(int count = 0;count<dynamicHeaderCellSize;count++){
				DynamicHeaderCell dynamicHeaderCell = dynamicHeaderCells.get(count);
				// The growing list is passed in, so each root cell sees the cells added by the
				// root cells before it; the null argument means there is no parent header cell.
				TableCellList hcs = dynamicHeaderCell.resolve(breakdown,
									  				 		  targetTableHeader,
									  				 		  null,
									  				 		  tableCellListImpl,
									  				 		  targetTableAis,
									  				 		  needMemberSort,
										  			   		  hasNewAspectNode,
									  				 		  allTableHeader,
									  				 		  zAxisHeaderList);

				tableCellListImpl.addAll(hcs);
			}

			/**
			 * 上位セルの情報を保有させる
			 */
			RNTableUtils.setLegCells(tableCellListImpl, targetTableHeader);

			return tableCellListImpl;
		}else{
			/*既存のヘッダーセルに対して処理する場合*/

			/*当ブレークダウンの下端要素を取得する*/
			TableCellList bottomCells = RNTableUtils.getBottomCells(tableCellListImpl);

			// Bottom cells are taken once before the loops, so cells produced here never become
			// parents in this call. Results go into this fresh list, and the caller's list is not
			// appended to here.
			TableCellListImpl tableCellListImpl2 = new TableCellListImpl();

			int dynamicHeaderCellSize = dynamicHeaderCells.size();
			// Every root cell is resolved under every bottom cell, grouped by root cell. With 2
			// root cells and 3 bottom cells there are 6 resolve calls, ordered r1b1, r1b2, r1b3,
			// r2b1, r2b2, r2b3.
			for(int count = 0;count<dynamicHeaderCellSize;count++){
				DynamicHeaderCell dynamicHeaderCell = dynamicHeaderCells.get(count);

				int x = bottomCells.size();
				for(int count2=0;count2<x;count2++){
					HeaderCell headerCell = (HeaderCell)bottomCells.get(count2);
					
					TableCellList hcs = dynamicHeaderCell.resolve(breakdown,
										 				 		  targetTableHeader,
										 				 		  headerCell,
										 				 		  tableCellListImpl,
										 				 		  targetTableAis,
										 				 		  needMemberSort,
											  			   		  hasNewAspectNode,
										 				 		  allTableHeader,
										 				 		  zAxisHeaderList);

					tableCellListImpl2.addAll(hcs);
				}
			}

			/**
			 * 上位セルの情報を保有させる
			 */
			RNTableUtils.setLegCells(tableCellListImpl2, targetTableHeader);

			// Holds only this breakdown's new cells, not the earlier ones.
			return tableCellListImpl2;
		}
	}

}
