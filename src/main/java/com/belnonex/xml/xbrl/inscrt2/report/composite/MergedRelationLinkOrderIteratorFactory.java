/*
 * Builds the flat, ordered header list for a merged view of several relationship links by running
 * a TreeCreator over the inner handler. The handler wraps each link node with its current role and
 * appends one header per wrapped node. initialize stores the creator and the filter-to-label map,
 * and update clears and rebuilds the list. When viewType is not 1, applyViewType then walks the
 * list and relabels, moves or adds total headers around each parent that has children. Callers
 * read the result through getIterator or getHeaders.
 */
package com.belnonex.xml.xbrl.inscrt2.report.composite;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 複数のリレーションシップリンクを一つのツリーにまとめ
 * 項目指定点を並べるIteratorFactoryクラス。<br>
 */
public class MergedRelationLinkOrderIteratorFactory implements RelationLinkIteratorFactory{

	private TreeCreator creator;
	private TreeCreateHandlerImpl handler;
	
	/**
	 * Flat, ordered list that update rebuilds and applyViewType rewrites in place; getIterator and
	 * getHeaders hand out this same list.
	 */
	private List headers;
	/**
	 * Read only during update, so a value given to setPresentationParentViewType takes effect on
	 * the next update; 1 leaves the tree order untouched.
	 */
	private int viewType = 1;
	private Map labelMap;
	
	private class TreeCreateHandlerImpl implements TreeCreateHandler{
		boolean dirty;
		String role;
		/**
		 * Maps each wrapped tree node to its header so a later child can find its parent's header
		 * and depth.
		 */
		Map nodeHeaders = new HashMap();
		
		public void reset() {
			dirty = true;
			nodeHeaders.clear();
		}

		/**
		 * Only role-wrapped link models get a header; a child whose parent has no header becomes a
		 * root at depth 0, otherwise depth is parent depth plus one, e.g. parent at 2 gives 3.
		 * Headers are appended in call order, so the list follows the creator's traversal.
		 */
		public void addChild(Object parent, Object child) {
			if (child instanceof XLinkRoleRelationLinkModel){
				XLinkRoleRelationLinkModel model = (XLinkRoleRelationLinkModel)child;
				ElementDeclSheetHeader parentHeader = (ElementDeclSheetHeader)nodeHeaders.get(parent);

				MultiXLinkRoleElementDeclSheetHeader header;
				if (parentHeader == null){
					header = new MultiXLinkRoleElementDeclSheetHeader(model,null,0,labelMap);
				}else{
					int depth = parentHeader.getDepth() + 1;
					header = new MultiXLinkRoleElementDeclSheetHeader(model,parentHeader,depth,labelMap);

					// Non-root headers copy the preferred label from a presentation arc or the
					// weight from a calculation arc; roots keep a null label and zero weight.
					if (model.getRelationLink() instanceof PresentationLink){
						LinkInformation info = model.getLinkInformation();
						if (info != null){
							PresentationArc arc = (PresentationArc)info.getArc();
							if (arc != null){
								String label = arc.getPreferredLabel();
								header.setPreferredLabel(label);
							}
						}
					}else if (model.getRelationLink() instanceof CalculationLink){
						LinkInformation info = model.getLinkInformation();
						if (info != null){
							CalculationArc arc = (CalculationArc)info.getArc();
							if (arc != null){
								header.setWeight(arc.getWeight());
							}
						}
					}
						
					
				}
				
					
				headers.add(header);
				
				nodeHeaders.put(child,header);
			}
		}

		public Object createNode(Object o) {
			// 節点をロール付きの関係にする。関係情報のない根の関係は囲むロールの節点のロールとする
			if (o instanceof String) {
				role = (String) o;
			} else if (o instanceof LinkModel) {
				return new XLinkRoleRelationLinkModel((LinkModel) o, role);
			}
			return o;
		}

		public boolean isLeaf(Object object) {
			return false;
		}

	}
	/**
	 * コンストラクタ
	 */
	public MergedRelationLinkOrderIteratorFactory(){
		this.handler = new TreeCreateHandlerImpl();
		this.headers = new ArrayList();
		// creator is still null here, so this only clears the list.
		this.update();
	}
	
	public void initialize(TreeCreator creator,NamedFilterList filters,String[] labels){
		this.creator = creator;
		
		this.labelMap = new HashMap();
		// Each filter and its index map to the same label, so labels needs at least filters.size()
		// entries; headers use this map to accept values by filter or by column order.
		for (int i = 0, l = filters.size(); i < l; i++){
			NamedFilter fil = filters.get(i);
			labelMap.put(fil,labels[i]);
			labelMap.put(new Integer(i),labels[i]);
		}
		
		this.update();
	}
	public void update(){
		headers.clear();
		if (creator == null){
			return;
		}
		// Resetting before building keeps a new node from finding a header from an earlier build;
		// resetting after drops the node mapping.
		handler.reset();
		creator.createTreeNode(handler);
		handler.reset();
		if (viewType != 1){
			applyViewType();
		}

 		
	}
	private void applyViewType(){
		// parentHeader carries the look-ahead header into the next pass as its target, which keeps
		// the target equal to the header at index i after the list changes below.
		MultiXLinkRoleElementDeclSheetHeader parentHeader = null;
		// 要素の追加で件数が変わるため、毎回サイズを評価する
		for (int i = 0; i < headers.size() - 1; i++){
			MultiXLinkRoleElementDeclSheetHeader targetHeader;
			if (parentHeader != null){
				targetHeader = parentHeader;
			}else{
				targetHeader = (MultiXLinkRoleElementDeclSheetHeader)headers.get(i);
			}
			parentHeader = (MultiXLinkRoleElementDeclSheetHeader)headers.get(i + 1);

			int depth =	targetHeader.getDepth();

			// Only a non-abstract item declaration whose next header is deeper, that is one with
			// children, is reworked.
			if (
				!targetHeader.getElmentDecl().isItemDecl() ||
				targetHeader.getElmentDecl().isAbstract() ||
				targetHeader.getDepth() >= parentHeader.getDepth()){
				continue;
			}
			// 子要素を持つ要素の子の最後のindexの+1が入る
			int nextIdx = headers.size();
			// Finds the first later header at the target's depth or shallower; for A0 B1 C1 D0
			// with A at i=0, nextIdx is 3.
			for (int j = i + 2, ll = headers.size(); j < ll; j++){
				ElementDeclSheetHeader next = (ElementDeclSheetHeader)headers.get(j);
				if (depth >= next.getDepth()){
					nextIdx = j;
					break;
				}
			}

			
			
			switch(viewType){
			case 2:
				targetHeader.setLabelType(1);
			break;
			case 3:
				// 親要素を子要素の後ろへtotalとして移動し、子要素のツリーを一段減らす
				for (int j = i + 1; j < nextIdx; j++){
					ElementDeclSheetHeader header = (ElementDeclSheetHeader)headers.get(j);
					header.setDepth(header.getDepth() - 1);
				}
				MultiXLinkRoleElementDeclSheetHeader newHeader = new MultiXLinkRoleTotalElementDeclSheetHeader(
						targetHeader.getXLinkRoleRelationLinkModel(),
						targetHeader.getParent(),targetHeader.getDepth(),labelMap,
						(ElementDeclSheetHeader)headers.get(i + 1));
						
				// Removing the target shifts its subtree left, so the total goes to nextIdx-1,
				// right after the last child: A0 B1 C1 D0 becomes B0 C0 A'0 D0. The i-- makes the
				// loop revisit index i, which now holds B.
				headers.remove(targetHeader);
				headers.add(nextIdx - 1,newHeader);
				i--;
			break;
			case 4:
				// 親要素の値欄を隠し、子要素の後ろにtotalを追加する
				targetHeader.setValueVisible(false);
				newHeader = new MultiXLinkRoleTotalElementDeclSheetHeader(
						targetHeader.getXLinkRoleRelationLinkModel(),
						targetHeader.getParent(),depth + 1,labelMap,
						(ElementDeclSheetHeader)headers.get(i + 1));
				newHeader.setLabelType(1);
				
				// Inserting at nextIdx leaves index i+1 unchanged; the example becomes A0 B1 C1
				// A'1 D0 with A's value column hidden.
				headers.add(nextIdx,newHeader);
			break;
			default:
			break;
			}
		}
	}
	public Iterator getIterator() {
		return headers.iterator();
	}
	
	public List getHeaders(){
		return headers;
	}

	public String getName() {
		return "Merged";
	}

	public int getPresentationParentViewType() {
		return viewType;
	}

	public void setPresentationParentViewType(int type) {
		viewType = type;
	}

	public boolean isPreferredLabelEnabled(){
		return true;
	}
}
