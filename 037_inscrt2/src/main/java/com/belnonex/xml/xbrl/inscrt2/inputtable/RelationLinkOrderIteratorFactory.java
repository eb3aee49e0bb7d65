/*
 * Flattens a relation link tree into an ordered list of sheet headers, one per tree node, each
 * linked to its parent header and one level deeper than it. update clears the list and runs the
 * tree creator with the inner handler, which builds each header and records a preferred label or a
 * calculation weight. For the link type where preferred labels are enabled and a parent view type
 * other than 1, adjustHeaders then rewrites headers for concrete item parents.
 * setPresentationParentViewType does not rebuild, so call update afterwards for a new view type to
 * take effect.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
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
 * リンクの階層の順序でイタレートするイタレータファクトリです。
 * @see RelationLinkInformationTreeCreator
 */
public class RelationLinkOrderIteratorFactory implements RelationLinkIteratorFactory{
	private RelationLinkInformationTreeCreator treeCreator;
	private TreeCreateHandlerImpl treeHandler;
	private List headers;
	/**
	 * 1 keeps headers as built; 2, 3 and 4 select the rewrites in adjustHeaders.
	 */
	private int presentationParentViewType = 1;
	/**
	 * ツリーを生成するためのクリエータを指定し、イタレートするヘッダーを生成します
	 */
	public RelationLinkOrderIteratorFactory(
							RelationLinkInformationTreeCreator treeCreator){
		this.treeCreator = treeCreator;
		treeHandler = new TreeCreateHandlerImpl();
		this.headers = new ArrayList();
		update();
	}
	
	public short getLinkType() {
		return treeCreator.getLinkType();
	}
	
	public String getXLinkRole() {
		return treeCreator.getLinkRole();
	}
	
	/**
	 * イタレートするヘッダーを更新します。
	 */
	public void update(){
		headers.clear();
		// Clearing the map first means tags from an earlier build cannot match; the second reset
		// drops the node-to-header map once the build is done.
		treeHandler.reset();
		treeCreator.createTreeNode( treeHandler);
		treeHandler.reset();
		// Type 1 is the same link type for which isPreferredLabelEnabled returns true.
		if(treeCreator.getLinkType() == 1 &&
			presentationParentViewType != 1){
			adjustHeaders();
		}
	}
	private void adjustHeaders(){
		ElementDeclSheetHeader previousHeader = null;
		//find total
		for(int i = 0; i < headers.size() - 1; i++ ){
			ElementDeclSheetHeader header;
			// From the second step on, header is the header read as the next one in the previous
			// step, not a fresh read at index i.
			if(previousHeader==null){
				header = (ElementDeclSheetHeader)headers.get( i );
			}else{
				header = previousHeader; 
			}
			ElementDeclSheetHeader nextHeader =  (ElementDeclSheetHeader)headers.get( i + 1 );
			previousHeader =nextHeader ;
			int depth = header.getDepth();
			ElementDecl elementDecl  = header.getElmentDecl();
			// A header counts as a parent only when it is a non-abstract item and the following
			// header is deeper.
			if(elementDecl.isItemDecl() && !elementDecl.isAbstract()){
				if(header.getDepth() < nextHeader.getDepth()){
					//findTotal
					int pos = headers.size();
					// pos ends at the first later header at the same or shallower depth, or at the
					// list size; the scan starts at i + 2 because i + 1 is already known to be
					// deeper. Example depths [0,1,2,1] at i = 1 give pos = 3, so index 2 is the
					// only descendant.
					int lastDesendantpos = headers.size();
					for(int j = i + 2; j < lastDesendantpos; j++){
						if(depth >= ((ElementDeclSheetHeader)headers.get( j)).getDepth()){
							pos = j;
							break;
						}
					}
					switch(presentationParentViewType){
						// Only the parent's label type changes; the list keeps its shape.
						case 2:
							header.setLabelType( 1 );
							break;
						case 3:
							//up all descendant
							for(int j = i + 1; j < pos; j++){
								ElementDeclSheetHeader descendant = 
									(ElementDeclSheetHeader)headers.get( j );
								descendant.setDepth( descendant.getDepth() - 1);
							}
							DefaultTotalElementDeclSheetHeader totalHeader = 
								new DefaultTotalElementDeclSheetHeader(header.getElmentDecl(),
														header.getParent(),
														header.getXLinkRole() , 
														header.getDepth(),
														(ElementDeclSheetHeader)headers.get( i + 1 ) );
							headers.remove( header );
							headers.add( pos - 1, totalHeader);
							i--;
							break;
						case 4:
							// The parent keeps its place with its value hidden, and a total header
							// one level deeper, using label type 1, is inserted at pos, right
							// after the descendants.
							header.setValueVisible( false);
							DefaultElementDeclSheetHeader descendant = new DefaultTotalElementDeclSheetHeader(header.getElmentDecl(),
									header.getParent(),
									header.getXLinkRole() , 
									depth + 1,
									(ElementDeclSheetHeader)headers.get( i + 1 ) );
							descendant.setLabelType( 1 );
							headers.add( pos, descendant);
							break;
					}
				}
			}
		}
	}
	

	public Iterator getIterator(){
		return headers.iterator();
	}
	
	/**
	 * Returns the live list, so a later update or adjustment is visible to callers, and changes
	 * made by callers affect later iterators.
	 */
	public List getHeaders(){
		return headers;
	}
	
	public String getName(){
		String linkRole = treeCreator.getLinkRole();
		if(linkRole == null){
			return MessageCreator.createMessage( "inscrt.labelAllRoles");
		}
		
		// Keeps only the text after the last '/', so "a/b/Sheet" becomes "Sheet"; a role with no
		// '/' is returned whole.
		int pos = linkRole.lastIndexOf( '/');
		if(pos != -1){
			linkRole = linkRole.substring( pos + 1);
		}
		return linkRole;
	}
	
	public int getPresentationParentViewType() {
		return presentationParentViewType;
	}
	public void setPresentationParentViewType(int presentationParentViewType) {
		this.presentationParentViewType = presentationParentViewType;
	}
	

	public boolean isPreferredLabelEnabled() {

		short linkType = treeCreator.getLinkType();
		return linkType == 1;
		
	}
	/**
	 * TreeCreatorのコールバックハンドラ
	 */
	private class TreeCreateHandlerImpl  implements TreeCreateHandler{
		boolean active;
		/**
		 * Maps each tree node to the header built for it, so a child whose tag is that node can
		 * find its parent header.
		 */
		Map headerMap = new HashMap();
		public void reset(){
			active =true;
			headerMap.clear();
		}
		public void addChild(Object tag,Object node) {
			// Nodes that are not LinkModel instances produce no header.
			if(node instanceof LinkModel){
				LinkModel linkModel = (LinkModel)node;
				RelationLink link = (RelationLink)linkModel.getLink();
				ElementDeclSheetHeader header = (ElementDeclSheetHeader)headerMap.get(tag);
				DefaultElementDeclSheetHeader newHeader;
				// With no header recorded for the tag, the node becomes a top-level header
				// carrying the creator's link role.
				if(header == null){
					newHeader = new DefaultElementDeclSheetHeader(
							(ElementDecl)	link.getAnchor(),
												treeCreator.getLinkRole());
				}else{
					newHeader = new DefaultElementDeclSheetHeader(
									(ElementDecl)	link.getAnchor(),
									header,
									header.getXLinkRole(), 
									header.getDepth()+1);
					//	値設定
					if(link instanceof PresentationLink){
						LinkInformation linkInfo = linkModel.getLinkInformation();
						if (linkInfo != null) {
							PresentationArc arc = (PresentationArc)linkInfo.getArc();
							if(arc != null){
								newHeader.setPreferredLabel( arc.getPreferredLabel() );
							}
						}
					}else if(link instanceof CalculationLink){
						LinkInformation linkInfo = linkModel.getLinkInformation();
						if (linkInfo != null) {
							CalculationArc arc = (CalculationArc)linkInfo.getArc();
							if(arc != null){
								newHeader.setWeight( arc.getWeight() );
							}
						}
					}
				}
				headers.add( newHeader);
				// Keyed by the node, not the tag, so later children that pass this node as their
				// tag attach to this header.
				headerMap.put(node,newHeader);
			}
		}
		/**
		 * Nodes are the creator's arcs unchanged, and isLeaf always answers false, so the handler
		 * never stops the creator from descending.
		 */
		public Object createNode(Object arc) {
			return arc;
		}

		public boolean isLeaf(Object node) {
			return false;
		}
		
	}

}
