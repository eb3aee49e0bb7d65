/*
 * Builds an ordered, flat list of sheet headers from a tree of relation-link models and hands it
 * out as a list or iterator. During update() an inner handler receives each parent-child pair from
 * the TreeCreator. It wraps each model child in a header one level deeper than its parent's header
 * and appends it, so list order follows the creator's traversal. When the presentation parent view
 * type is not 1, a second pass relabels parents, moves them below their children as totals, or
 * adds total rows. update() builds nothing until initialize() has supplied a creator, and every
 * header receives the label map built there.
 */
package com.belnonex.xml.xbrl.inscrt2.report.composite;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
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

public class MergedRelationLinkOrderIteratorFactory
	implements RelationLinkIteratorFactory {
	
	private TreeCreator creator;

	private TreeCreateHandlerImpl treeHandler;

	/**
	 * Flat header list in traversal order; update() rebuilds it, and getHeaders() and
	 * getIterator() expose it without copying.
	 */
	private List headers;

	/**
	 * 1 keeps the tree as built; 2, 3 and 4 select a rearrangement in adjustHeaders(). A change
	 * takes effect only at the next update().
	 */
	private int presentationParentViewType = 1;

	/**
	 * Maps each filter, and also its Integer position, to the label at that position in the array
	 * given to initialize().
	 */
	private Map labelMap;
	public MergedRelationLinkOrderIteratorFactory() {
		super();
		this.treeHandler = new TreeCreateHandlerImpl();
		this.headers = new ArrayList();
		update();
	}

	public void initialize(TreeCreator d, NamedFilterList list,
		String[] ss) {
		this.creator = d;
		labelMap = new HashMap();
		// The label array must hold at least as many entries as the filter list, since it is
		// indexed by filter position.
		int size = list.size();
		for (int i = 0;i < size;i++) {
			NamedFilter filter = list.get(i);
			labelMap.put(filter, ss[i]);
			labelMap.put(new Integer(i), ss[i]);
		}
		update();
	}

	public void update() {
		headers.clear();
		if (creator == null) return;
		
		// Clearing the parent lookup before the walk keeps models from an earlier run from being
		// found as parents; clearing it after releases them.
		treeHandler.reset();
		creator.createTreeNode(treeHandler);
		treeHandler.reset();
		
		if (this.presentationParentViewType != 1) {
			adjustHeaders();
		}
	}

	/**
	 * Rearranges the headers of non-abstract item parents according to the
	 * presentation parent view type.
	 */
	private void adjustHeaders() {
		MultiXLinkRoleElementDeclSheetHeader header0 = null;
		MultiXLinkRoleElementDeclSheetHeader header;
		
		for (int i = 0;i < headers.size() - 1;i++) {
			if (header0 != null) {
				header = header0;
			} else {
				header = (MultiXLinkRoleElementDeclSheetHeader)headers.get(i);
			}
			header0 = (MultiXLinkRoleElementDeclSheetHeader)headers.get(i + 1);
			int depth = header.getDepth();
			ElementDecl decl = (ElementDecl)header.getElmentDecl();
			// Only concrete item parents with children, meaning the next header is deeper, are
			// rearranged.
			if (decl.isItemDecl() && !decl.isAbstract()) {
				ElementDeclSheetHeader ch0;
				if (header.getDepth() < header0.getDepth()) {
					// index just past the last descendant of the current header
					int chindex = headers.size();
					int maxindex = headers.size();
					// Example: with depths A0, B1, C1, D0 and A at i=0, the scan stops at D, so
					// chindex is 3; with no shallower header it stays at the list size.
					for (int j = i + 2;j < maxindex;j++) {
						ch0 = (ElementDeclSheetHeader)headers.get(j);
						if (depth >= ch0.getDepth()) {
							chindex = j;
							break;
						}
					}
					
					switch(this.presentationParentViewType) {
						case 2:
							header.setLabelType(1);
							break;
						// Children move up one level, the parent is removed, and a total at the
						// parent's depth goes after the last child (chindex - 1 because the
						// removal shifted indices): B0, C0, Total0, D0. i-- revisits the index the
						// parent left.
						case 3: {
							for (int j = i + 1;j < chindex;j++) {
								ch0 = (ElementDeclSheetHeader)headers.get(j);
								ch0.setDepth(ch0.getDepth() - 1);
							}
							MultiXLinkRoleTotalElementDeclSheetHeader total = new MultiXLinkRoleTotalElementDeclSheetHeader(
								header.getXLinkRoleRelationLinkModel(),
								header.getParent(),
								header.getDepth(), labelMap,
								(ElementDeclSheetHeader)headers.get(i + 1));
							headers.remove(header);
							headers.add(chindex - 1, total);
							i--;
							break;
						}
						// The parent stays with its value hidden, and a depth+1 total with label
						// type 1 goes after the last child: A0, B1, C1, Total1, D0.
						case 4: {
							((MultiXLinkRoleElementDeclSheetHeader)header).setValueVisible(false);
							MultiXLinkRoleElementDeclSheetHeader total = new MultiXLinkRoleTotalElementDeclSheetHeader(
								header.getXLinkRoleRelationLinkModel(),
								header.getParent(),
								depth + 1, labelMap,
								(ElementDeclSheetHeader)headers.get(i + 1));
							total.setLabelType(1);
							headers.add(chindex, total);
							break;
						}
					}
				}
			}
		}
		
	}

	public Iterator getIterator() {
		return this.headers.iterator(); 
	}

	public List getHeaders() {
		return headers;
	}
	
	public String getName() {
		return "Merged";
	}

	public int getPresentationParentViewType() {
		return presentationParentViewType;
	}
	
	public void setPresentationParentViewType(int viewType) {
		this.presentationParentViewType = viewType;
	}
	public boolean isPreferredLabelEnabled() {
		return true;
	}

	
	private class TreeCreateHandlerImpl implements TreeCreateHandler {

		Map nodeHeaders;
		
		boolean reset;

		private TreeCreateHandlerImpl() {
			this.nodeHeaders = new HashMap();
		}

		public Object createNode(Object node) {
			return node;
		}

		public void reset() {
			this.reset = true;
			nodeHeaders.clear();
		}

		public boolean isLeaf(Object obj) {
			return false;
		}

		/**
		 * Only relation-link model children become headers; a parent with no recorded header
		 * yields a root at depth 0 with no preferred label or weight.
		 */
		public void addChild(Object parent, Object child) {
			if (child instanceof XLinkRoleRelationLinkModel) {
				MultiXLinkRoleElementDeclSheetHeader header;
				XLinkRoleRelationLinkModel model = (XLinkRoleRelationLinkModel) child;
				ElementDeclSheetHeader pe = (ElementDeclSheetHeader)nodeHeaders.get(parent);
				if (pe == null) {
					header = new MultiXLinkRoleElementDeclSheetHeader(model, null, 0, labelMap);
				} else{
					header = new MultiXLinkRoleElementDeclSheetHeader(model,
							pe,
							(pe.getDepth() + 1),
							labelMap);
					// Child headers take the preferred label from a presentation arc, or the
					// weight from a calculation arc, when both link information and arc exist.
					if (model.getRelationLink() instanceof PresentationLink) {
						LinkInformation info = model.getLinkInformation();
						if (info != null) {
							PresentationArc arc = (PresentationArc) info.getArc();
							if (arc != null) {
								header.setPreferredLabel(arc.getPreferredLabel());
							}
						}
					} else if (model.getRelationLink() instanceof CalculationLink) {
						LinkInformation info = model.getLinkInformation();
						if (info != null) {
							CalculationArc arc = (CalculationArc) info.getArc();
							if (arc != null) {
								header.setWeight(arc.getWeight());
							}
						}
					}
				}
				headers.add(header);
				// Recording the header lets later children of this model find it as their parent,
				// so a node must be added before its own children.
				nodeHeaders.put(child, header);
			}
		}

	}
}
