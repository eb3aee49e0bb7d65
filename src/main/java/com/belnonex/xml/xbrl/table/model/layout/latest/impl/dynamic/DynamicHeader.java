/*
 * Holds the ordered breakdowns of one table axis and turns them into header cells. In
 * resolveHeader, the first breakdown fills an empty cell list from its roots, and the same list is
 * then handed to each later breakdown, which resolves beneath its bottom cells. The
 * createNewAspectNodeCells methods add a cell for a new aspect-node member, either under selected
 * header cells or into a parent list. They then resolve every breakdown after the one that
 * produced that cell against the result list. Further queries report where aspect nodes occur in
 * the breakdown definitions.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicAspectNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * ヘッダーが持つブレークダウン
 *
 */
public class DynamicHeader {
	
	/**
	 * One entry per breakdown in the constructor's node list, in the same order; the first entry
	 * is the one that starts from an empty cell list.
	 */
	private List<DynamicBreakdown> dynamicBreakDowns;
	
	private TLAxisType axisType;

	/**
	 * Every element of nodes is cast to TLBreakdown, so the list must hold only breakdowns.
	 */
	public DynamicHeader(GNLLinkObjectList nodes,TLAxisType axisType){
		
		this.axisType = axisType;
		
		this.dynamicBreakDowns = new ArrayList<DynamicBreakdown>();
		
		this.createDynamicHeader(nodes);
	}
	
	/**
	 * ヘッダーを作成する。
	 * @param nodes
	 */
	private void createDynamicHeader(GNLLinkObjectList nodes){

		int size = nodes.size();
		for(int i=0;i<size;i++){
			TLBreakdown breakdown = (TLBreakdown)nodes.get(i);

			DynamicBreakdown dynamicBreakdown = new DynamicBreakdown(breakdown);
			
			this.dynamicBreakDowns.add(dynamicBreakdown);
		}
	}

	/**
	 * ヘッダーを処理し、ヘッダーセルを返す。
	 * 
	 * @param targetTableHeader
	 * @param needMemberSort
	 * @param hasNewAspectNode
	 * @param allTableHeader
	 * @param zAxisHeaderList
	 */
	public TableCellList resolveHeader(TableHeader targetTableHeader,
									   boolean needMemberSort,
									   boolean hasNewAspectNode,
									   TableHeader allTableHeader,
									   ZAxisHeaderList zAxisHeaderList){
		// Shared across the breakdowns: the first one sees it empty and fills it in place, and
		// later ones see it filled and resolve under its bottom cells.
		TableCellListImpl tableCellListImpl = new TableCellListImpl();

		int size = this.dynamicBreakDowns.size();
		for(int count=0;count<size;count++){

			DynamicBreakdown dynamicBreakdown = this.dynamicBreakDowns.get(count);

			// Later breakdowns return their cells in a new list, which is used here only for the
			// emptiness test below; it never replaces tableCellListImpl.
			TableCellList hcs = dynamicBreakdown.resolveBreakdown(targetTableHeader,
																  needMemberSort,
																  hasNewAspectNode,
																  zAxisHeaderList,
																  allTableHeader,
																  tableCellListImpl);
			
			// If the first breakdown yields nothing, the empty list is returned at once and no
			// later breakdown runs.
			if(count == 0 && tableCellListImpl.size() == 0){
				/*最初のブレークダウンに出力すべきセルが1つもない場合、これ以上の処理をしない*/
				break;
			}

			// Without member sorting, a later breakdown with no cells discards everything gathered
			// so far. The next breakdown then sees an empty list and resolves from its own roots,
			// while with no breakdown left the result is empty.
			if(!needMemberSort && count != 0 && (hcs == null || hcs.size() == 0)){
				tableCellListImpl = new TableCellListImpl();
			}
		}
		
		return tableCellListImpl;
	}

	/**
	 * 軸の種類を返す。
	 */
	public TLAxisType getAxisType(){
		return this.axisType;
	}
	
	/**
	 * ヘッダー（ブレークダウン群）が持つ全てのアスペクトノードを返す。
	 */
	public Set<TLAspectNode> getAllAspectNodes(){
		
		// Union over all breakdowns in breakdown order, with duplicates dropped.
		Set<TLAspectNode> set = new LinkedHashSet<TLAspectNode>();
		
		Set<TLAspectNode> lset = null;
		DynamicBreakdown dynamicBreakdown = null;

		int size = this.dynamicBreakDowns.size();
		for(int i = 0;i<size;i++){
			dynamicBreakdown = this.dynamicBreakDowns.get(i);
			
			lset = dynamicBreakdown.getAllAspectNodes();
			
			set.addAll(lset);
		}
				
		return set;
	}

	public List<DynamicBreakdown> getDynamicBreakdowns(){
		return this.dynamicBreakDowns;
	}
	
	/**
	 * ヘッダーがアスペクトノードを保有するものか否かを返す。
	 */
	public boolean hasAspectNodes(){		
		
		DynamicBreakdown dynamicBreakdown = null;

		// True if any breakdown has an aspect node as a root or reachable through rule-node child
		// axes; nodes under other node types are not searched.
		int size = this.dynamicBreakDowns.size();
		for(int i = 0;i<size;i++){
			dynamicBreakdown = this.dynamicBreakDowns.get(i);

			GNLLinkObjectList rootNodes = dynamicBreakdown.getBreakdown().getRootNodes();

			int x = rootNodes.size();

			for(int i2 = 0;i2<x;i2++){
				GNLLinkObject gnlObj = rootNodes.get(i2);
				
				if(gnlObj instanceof TLAspectNode){
					return true;
				}
				
				if(this.hasAspectNodeTraverse((TLDefinitionNode)gnlObj)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Recurses only through rule nodes; the node counts itself when it is an aspect node.
	 */
	private boolean hasAspectNodeTraverse(TLDefinitionNode node){
		if(node instanceof TLAspectNode){
			return true;
		}

		if(node instanceof TLRuleNode){

			GNLLinkObjectList childList = ((TLRuleNode)node).getChildAxes();

			int size = childList.size();

			for(int i = 0;i<size;i++){
				TLDefinitionNode dn = (TLDefinitionNode)childList.get(i);
				
				if(this.hasAspectNodeTraverse(dn)){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * ヘッダーがルートレベルのアスペクトノードを保有するか否かを返す。
	 */
	public boolean hasRootAspectNodes(){

		// Only the first breakdown's roots are checked, and an empty header gives false.
		if(this.dynamicBreakDowns.size() > 0){

			/*先頭のブレークダウンを取り出す*/

			DynamicBreakdown dynamicBreakdown = this.dynamicBreakDowns.get(0);

			GNLLinkObjectList rootNodes = dynamicBreakdown.getBreakdown().getRootNodes();

			int x = rootNodes.size();

			for(int i = 0;i<x;i++){
				if(rootNodes.get(i) instanceof TLAspectNode){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * 新規のアスペクトノードセルを作成する。
	 * @param targetTableAis
	 * @param parentCell
	 * @param zAxisHeaderList
	 */
	public TableCellList createNewAspectNodeCells(AspectInformation[] targetTableAis,
												  EditableTableHeader parentCell,
												  TableHeader zAxisHeaderList){

		TableCellListImpl tableCellListImpl = new TableCellListImpl();

		// With no aspect node anywhere, an empty list is returned.
		if(this.hasAspectNodes()){

			int size = this.dynamicBreakDowns.size();
			for(int i = 0;i<size;i++){
				DynamicBreakdown dynamicBreakdown = this.dynamicBreakDowns.get(i);

				List<DynamicHeaderCell> roots = dynamicBreakdown.getRootCells();

				// Member sorting is on and hasNewAspectNode is off. zAxisHeaderList goes in the
				// allTableHeader position, and the z-axis argument is null. The returned lists are
				// dropped, so only cells added directly to tableCellListImpl reach the result;
				// resolveBreakdown does that when the list is empty on entry.
				dynamicBreakdown.resolveBreakdown(targetTableAis,
												  dynamicBreakdown.getBreakdown(),
												  tableCellListImpl,
												  roots,
												  parentCell,
												  true,
												  false,
												  zAxisHeaderList,
												  null);
			}
		}
		
		return tableCellListImpl;
	}
	
	/**
	 * 既存のアスペクトノードに対して、新規のアスペクトノードセルを作成する。
	 * @param targetTableAis
	 * @param parentCell
	 * @param parentList
	 * @param headerCells
	 * @param zAxisHeaderList
	 */
	public TableCellList createNewAspectNodeCells(AspectInformation[] targetTableAis,
										   EditableTableHeader parentCell,
										   TableCellList parentList,
										   List<HeaderCell> headerCells,
										   TableHeader zAxisHeaderList){
		
		/*対象となるブレークダウン*/
		DynamicBreakdown db = null;
		
		// Selected header cells take priority; parentList is used only when no header cells are
		// given.
		TableCellListImpl tableCellListImpl = new TableCellListImpl();
		
		if(this.hasAspectNodes()){
			if(headerCells != null && headerCells.size() > 0){
				/*既存最下端に対して展開する場合*/
				
				/*1項目選択されたヘッダーに対する反映先を決定*/
				int x = headerCells.size();
				// Each selected cell is handled on its own, and db ends up naming the breakdown of
				// the last one that got a new member.
				for(int i = 0;i<x;i++){
					HeaderCellImpl hc = (HeaderCellImpl)headerCells.get(i);
					
					TableCellList children = hc.getChildren();
					
					if(children!=null && children.size()>0){
						
						int y = children.size();
						for(int ii = 0;ii<y;ii++){
							
							HeaderCellImpl hci = (HeaderCellImpl)children.get(ii);
							
							if(hci.isRollup()){
								continue;
							}
							
							DynamicHeaderCell dhc = hci.getDynamicHeaderCell();
							
							/*アスペクトノードか?*/
							if(dhc instanceof DynamicAspectNodeCell){
								
								/*アスペクトノード*/
								DynamicAspectNodeCell dnc = (DynamicAspectNodeCell)dhc;

								/*当アスペクトノードの終了点のアスペクトノード*/
								HeaderCellImpl closeHci = null;
								
								/*当項目のカバー範囲を見る*/
								if(ii+1 < y){

									// Scans neighbouring pairs from ii on and keeps the last point
									// where a child backed by dhc is followed by one that is not.
									// For dynamic cells [A,A,B,A,C] with ii=0, pairs end at
									// children 2 and 4, so closeHci is child 4. If no later child
									// differs, it stays null.
									for(int i2 = ii+1;i2<y;i2++){
										HeaderCellImpl hci1 = (HeaderCellImpl)children.get(i2-1);
										HeaderCellImpl hci2 = (HeaderCellImpl)children.get(i2);
										
										DynamicHeaderCell dhc1 = hci1.getDynamicHeaderCell();
										DynamicHeaderCell dhc2 = hci2.getDynamicHeaderCell();

										if(dhc == dhc1 && dhc != dhc2){
											closeHci = hci2;
										}
									}
								}
								
								/*選択された項目に対して新規メンバを作成する*/
								EditableHeaderCell hch = dnc.create(parentCell,
																	hc,
																	closeHci,
																	(TableCellListImpl)parentList,
																	targetTableAis,
																	true);
								// A null result moves on to the next child; the first non-null
								// result ends the search for this selected cell.
								if(hch != null){

									/*新規メンバを追加する*/
									db = dnc.getDynamicBreakdown();

									tableCellListImpl.add(hch);
									
									break;
								}
							}
						}
					}
				}
				
			}else if(parentList != null && this.dynamicBreakDowns.size() > 0 ){
				/*Y軸/Z軸に対して展開する場合*/
				/*Y軸/Z軸は1つのブレークダウン内に存在する前提とし、最初のブレークダウンのみに着目*/

				List<DynamicHeaderCell> firstBreakdowns = this.dynamicBreakDowns.get(0).getRootCells();

				// Only the first breakdown's root cells are tried here, and parentList must be a
				// TableCellListImpl because it is cast for create and insert.
				int x = firstBreakdowns.size();

				for(int i = 0;i<x;i++){
					DynamicHeaderCell dhc = firstBreakdowns.get(i);
					
					if(dhc instanceof DynamicAspectNodeCell){

						/*アスペクトノード*/
						DynamicAspectNodeCell dnc = (DynamicAspectNodeCell)dhc;

						/*選択された項目に対して新規メンバを作成する*/
						EditableHeaderCell hch = dnc.create(parentCell,
															null,
															null,
															(TableCellListImpl)parentList,
															targetTableAis,
															true);
						if(hch!=null){
							
							/*新規メンバを追加する*/
							db = dnc.getDynamicBreakdown();

							/*挿入位置を探し、見つからなければ末尾に追加する*/
							boolean inserted = false;
							// The root index i is reused as the start position in parentList. The
							// new cell goes before the first cell from i+1 on whose dynamic cell
							// is not dnc; if there is none, it is appended.
							for(int ii = i+1;ii<parentList.size();ii++){
								HeaderCellImpl hci = (HeaderCellImpl)parentList.get(ii);

								DynamicHeaderCell dhcc = hci.getDynamicHeaderCell();
								
								if(dhcc != dnc){
									((TableCellListImpl)parentList).insert(hch,hci);

									tableCellListImpl.add(hch);
									
									inserted = true;
									
									break;
								}
							}
							
							if(!inserted){
								((TableCellListImpl)parentList).add(hch);

								tableCellListImpl.add(hch);
							}
							
							break;
						}
					}
				}
			}
			
			/*ブレークダウンのアスペクトノードに対して次のブレークダウンにも展開*/
			if(db != null){

				// Starting at the list size means the loop below runs zero times if db is not
				// found.
				int fuga = this.dynamicBreakDowns.size();

				int c = this.dynamicBreakDowns.size();

				for(int i = 0;i<c;i++){
					DynamicBreakdown oldBreakdown = this.dynamicBreakDowns.get(i);

					if(oldBreakdown == db){
						fuga = i;
						break;
					}
				}

				/*次のブレークダウンに対し、新しいアスペクトノードをもとに不足するセルを作成する*/
				int y = this.dynamicBreakDowns.size();
				// Each breakdown after db's is resolved against the list holding the new cell, so
				// it works beneath that list's bottom cells. With [b0,b1,b2] and db=b1, only b2 is
				// resolved; with db=b2, none are. Their returned lists are not added to the
				// result.
				for(int i = fuga;i+1<y;i++){
					
					DynamicBreakdown nextBreakdown = this.dynamicBreakDowns.get(i+1);
					
					List<DynamicHeaderCell> nextRoots = nextBreakdown.getRootCells();
					
					nextBreakdown.resolveBreakdown(targetTableAis,
												   nextBreakdown.getBreakdown(),
												   tableCellListImpl,
												   nextRoots,
												   parentCell,
												   true,
												   false,
												   zAxisHeaderList,
												   null);
				}
			}
		}

		// Also runs when nothing was created, on the empty list.
		RNTableUtils.setLegCells(tableCellListImpl, parentCell);

		return tableCellListImpl;
	}
}
