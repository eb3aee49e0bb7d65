/*
 * Builds the header cell tree for one table axis from its ordered breakdowns, each wrapped in a
 * DynamicBreakdown at construction. resolveHeader feeds the breakdowns in order through
 * resolveBreakdown: the first breakdown that yields cells fills the top-level list, and every
 * later one resolves its root cells at each leaf of the tree built so far. After each pass
 * finalizeCells walks the new cells and may ask for editable cells under closed definition nodes
 * whose children come from the same breakdown. The two createNewAspectNodeCells variants rerun
 * this chain for newly added aspect node cells, and the has* methods only inspect the definition
 * nodes without resolving anything.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicAspectNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DynamicHeader {

	private TLAxisType axisType;
	/**
	 * One wrapper per TLBreakdown, in the order of the list given to the constructor; this order
	 * decides which breakdown forms the top-level cells and which are resolved below them.
	 */
	private List<DynamicBreakdown> breakdowns;
	
	public DynamicHeader(GNLLinkObjectList breakdowns, TLAxisType axisType){
		this.axisType = axisType;
		this.breakdowns = new ArrayList<DynamicBreakdown>();
		createBreakdowns(breakdowns);
	}
	
	/**
	 * Every entry is cast to TLBreakdown, so the list must hold only breakdowns; any other type
	 * fails with a ClassCastException.
	 */
	private void createBreakdowns(GNLLinkObjectList breakdowns){
		int count = breakdowns.size();
		for (int i = 0; i < count; i ++){
			TLBreakdown breakdown = (TLBreakdown)breakdowns.get(i);
			DynamicBreakdown dBreakdown = new DynamicBreakdown(breakdown);
			this.breakdowns.add(dBreakdown);
		}
	}
	
	/**
	 * Returns the list filled by the first productive breakdown; later breakdowns are resolved
	 * against its leaves, and their result is only checked for emptiness, never merged into the
	 * returned list. isGettingData only decides whether an empty later breakdown discards what was
	 * built.
	 */
	public TableCellList resolveHeader(TLTable table, HeaderType headerType, boolean isGettingData, ZAxisHeaderList parents,
			TableOption option,
			LayoutModelTableInformation modelInformation, LayoutModelInformation info){
		
		TableCellListImpl headers = new TableCellListImpl();
		
		int count = breakdowns.size();
		for (int i = 0; i < count; i ++){
			DynamicBreakdown dBreakdown = breakdowns.get(i);
			
			// apply the breakdown to the existing header cells from above to generate new cells
			List<DynamicHeaderCell> aspectNodeCells = dBreakdown.getRootCells();
			// On the first pass headers is empty, so resolveBreakdown appends the top-level cells
			// into headers itself; on later passes it returns a separate list of cells resolved at
			// the current leaves.
			TableCellList newHeaders = resolveBreakdown(null, dBreakdown.getBreakdown(), headers, aspectNodeCells,
					table, headerType, false, parents, option,
					modelInformation, info);
			// if the first breakdown yields no cells, return the empty list; an empty later breakdown
			// clears the headers unless data is being gathered
			if (i == 0 && headers.size() == 0)
				break;
			else if (!isGettingData && i != 0 && (newHeaders == null || newHeaders.size() == 0)){
				// After this reset the next breakdown, if there is one, finds an empty list again
				// and is resolved as top-level cells.
				headers = new TableCellListImpl();
			}
		}
		
		return headers;
	}
	
	
	/**
	 * The mode depends on whether parentHeaders is empty: if so, the root cells are resolved with
	 * no parent cell, appended into parentHeaders, and that same list is returned; otherwise each
	 * root cell is resolved once per current leaf into a fresh list. Example: root cells A and B
	 * with leaves L1 and L2 give the order A at L1, A at L2, B at L1, B at L2.
	 */
	private TableCellList resolveBreakdown(AspectInformation[] aspects, TLBreakdown breakdown, TableCellListImpl parentHeaders,
			List<DynamicHeaderCell> aspectNodeCells, TLTable table, 
			HeaderType headerType, boolean isForNewCells, 
			ZAxisHeaderList parents, TableOption option,
			LayoutModelTableInformation modelInformation, LayoutModelInformation info){

		// create the individual cells (&children) as top level cells
		if (parentHeaders.size() == 0){
			int aCount = aspectNodeCells.size();
			for (int a = 0; a < aCount; a ++){
				DynamicHeaderCell childAspectNodeCell = aspectNodeCells.get(a);
				
				// parentHeaders is passed while it is still being filled, so each call receives
				// the cells added by the root cells before it.
				TableCellList newCells = 
					childAspectNodeCell.resolve(table, breakdown, headerType, null, parentHeaders, aspects, isForNewCells, parents
							, option, modelInformation, info);
				parentHeaders.addAll(newCells);
			}
			// finalize the cell tree (add editable cells as needed)
			finalizeCells(table, parentHeaders, modelInformation, info);
			return parentHeaders;
		}
		// for each of the existing cells resolve all the new cells
		else {
			
			 
			// get all the leaf cells for each of the top level cells
			TableCellList leaves = collectLeaves(parentHeaders);
			
			// Leaves were collected once before this loop, so cells produced in this pass never
			// become leaves for the other root cells of the same breakdown.
			TableCellListImpl newHeaders = new TableCellListImpl();
			int aCount1 = aspectNodeCells.size();
			for (int a = 0; a < aCount1; a ++){
				DynamicHeaderCell cell = aspectNodeCells.get(a);
				// the new cells are added onto every existing leaf
				int leafCount = leaves.size();
				
				for (int l = 0; l < leafCount; l ++){
					HeaderCell leaf = (HeaderCell)leaves.get(l);
					// isForNewCells is always false here, even when the caller passed true; only
					// the top-level branch forwards the flag.
					TableCellList resolvedCells = cell.resolve(table, breakdown, headerType, leaf, parentHeaders, aspects, 
							false, parents, option,
							modelInformation, info);
					newHeaders.addAll(resolvedCells);
				}
			}
			
			// finalize the cell tree (add editable cells as needed)
			finalizeCells(table, newHeaders, modelInformation, info);	
			return newHeaders;
		}
	}
	
	/**
	 * Leaves come out depth-first and left to right; a cell with no children is its own leaf, so a
	 * list of childless cells comes back in the same order.
	 */
	private TableCellList collectLeaves(TableCellList cells){
		TableCellListImpl leaves = new TableCellListImpl();
		int count = cells.size();
		for (int i = 0; i < count; i ++){
			HeaderCell cell = (HeaderCell)cells.get(i);
			collectLeafCells(cell, leaves);
		}
		return leaves;
	}
	
	private void collectLeafCells(HeaderCell cell, TableCellListImpl leaves){
		// getChildren must not return null here, since its size is read directly.
		TableCellList children = cell.getChildren();
		if (children.size() > 0){
			int count = children.size();
			for (int i = 0; i < count; i++){
				HeaderCell child = (HeaderCell)children.get(i);
				collectLeafCells(child, leaves);
			}
		}
		else {
			leaves.add(cell);
		}
		
	}
	
	public TLAxisType getAxisType(){
		return this.axisType;
	}
	
	/**
	 * Top-level cells are walked from last to first; all the work for each cell happens in
	 * finalizeCellTree.
	 */
	private void finalizeCells(TLTable table, TableCellList list, 
			LayoutModelTableInformation modelInformation, LayoutModelInformation info){
		for (int i = list.size()-1; i >= 0; i--){
			// go down the tree
			HeaderCell cell = (HeaderCell)list.get(i);
			finalizeCellTree(table, cell, 0, modelInformation, info);
		}
	}
	
	
	/**
	 * A closed definition node is finalized before its children are visited; rollup children and
	 * their whole subtrees are never visited.
	 */
	private void finalizeCellTree(TLTable table, HeaderCell cell, int depth
			, LayoutModelTableInformation modelInformation, LayoutModelInformation info){
		
		// first check cell itself
		if (((HeaderCellImpl)cell).getAxis().getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)){
			finalizeCell(table, cell, depth, modelInformation, info);
		}
		// if no children then don't care any further - cell is good
		TableCellList children = cell.getChildren();
		// Children are indexed down from the last one present when the loop starts, so anything
		// appended to the list during the walk is not visited.
		if (children != null && children.size() > 0){
			// clean up the children
			
			for (int i = children.size()-1; i >= 0; i--){
				HeaderCell child = (HeaderCell)children.get(i);
				// rollups are skipped
				if (!child.isRollup()){
					finalizeCellTree(table, child, depth + 1,
							modelInformation, info);
				}
			}
		}

	}
	
	
	/**
	 * Decides, by node type and axis, whether a cell that has children gets an extra editable
	 * cell; node types other than rule, tuple, concept relationship and dimension relationship
	 * never get one.
	 */
	private void finalizeCell(TLTable table, HeaderCell cell, int depth
			, LayoutModelTableInformation modelInformation, LayoutModelInformation info){
		
		NodeType nodeType = cell.getNodeType();
		TableCellList children = cell.getChildren();
		Object dmuLabel = null;
		
		
		// cells without children are left as they are
		if (children == null || children.size() == 0){
			return;
		}
		// Only the first child's breakdown is compared, by identity; it is also the breakdown
		// handed to the new editable cell, so a parent whose children come from the next breakdown
		// is skipped.
		TLBreakdown breakdownLeaf = ((HeaderCellImpl)children.get(0)).getBreakdown();
		TLBreakdown baseBreakdown = ((HeaderCellImpl)cell).getBreakdown();
		// children from another breakdown are left as they are
		if (breakdownLeaf == null || baseBreakdown == null || breakdownLeaf == baseBreakdown){

		}
		else
			return;
		// rule / tuple nodes get an editable cell unless abstract on the x axis
		if (nodeType.equals(NodeType.RULE_NODE) || nodeType.equals(NodeType.TUPLE_NODE)){
			// The axis node is cast to TLRuleNode for tuple nodes as well. On the X axis a null
			// flag counts as not abstract: true gives no cell, null or false gives one; on Y and Z
			// the flag is ignored.
			BooleanValue isAbstract = ((TLRuleNode)((HeaderCellImpl)cell).getAxis()).isAbstract();
			if (cell.getChildren().size() > 0 && ((axisType.equals(TLAxisType.X) && (isAbstract == null
					|| !isAbstract.booleanValue())
			) || !axisType.equals(TLAxisType.X))){
				// resolve empty content
				createEditableCell(table, breakdownLeaf, (HeaderCellImpl)cell, null, (short)1, ((HeaderCellImpl)cell).getAxis(), cell.getLabelInformation(),
						modelInformation, info);
			}
		}
		else if (nodeType.equals(NodeType.CONCEPT_RELATIONSHIP_NODE) || nodeType.equals(NodeType.DIMENSION_RELATIONSHIP_NODE)){
			
			if (axisType.equals(TLAxisType.X)){
				
				if (children != null && children.size() > 0){
					
					// The details are scanned from the last entry backwards; the first CONCEPT or
					// MEMBER entry met decides and ends the scan, and other source types are
					// passed over. If neither kind is present, no cell is created.
					AspectDetailInformationList details = ((HeaderCellImpl)cell).getAspects(null);
					// should be only one since resolving aspects and a concept / member occurs only when the
					// concept relationship or dimension relationship node resolves across the single id
					// so if it is a member, the member will be the last item -> lowest in hierarchy
					// if it is a concept, the concept will be the last item -> lowest in hierarchy
					int deepest = details.size()-1;
					for (int i = deepest; i >= 0; i--){
						AspectDetailInformation detail = details.get(i);
						if (detail.getAspectSourceType().equals(AspectSourceType.CONCEPT)){
							// A concept gets an editable cell only when its element declaration is
							// not abstract.
							if (!((ElementDecl)detail.getAspectSource()).isAbstract()){
								// resolve empty content
								createEditableCell(table, breakdownLeaf, (HeaderCellImpl)cell, null, (short)1, ((HeaderCellImpl)cell).getAxis(), cell.getLabelInformation(),
										modelInformation, info);
							}
							break;
						}
						else if (detail.getAspectSourceType().equals(AspectSourceType.MEMBER)){
							DomainMember member = (DomainMember)detail.getAspectSource();
							// A member with a parent uses its own usable flag; one without a
							// parent is checked through DimensionalTaxonomyUtils against the
							// dimension-domain relationships of the item that info returns for
							// that member.
							if (member.getParent() != null){
								// resolve empty content
								if (member.isUsable()){
									createEditableCell(table, breakdownLeaf, (HeaderCellImpl)cell, null, (short)1, ((HeaderCellImpl)cell).getAxis(), cell.getLabelInformation(),
											modelInformation, info);
								}
							}
							else {
								if (DimensionalTaxonomyUtils.isUsableDomainMember(info.getExpDimItem(member).getDimensionDomainRelationships(),
										member.getElementDecl())){
									// resolve empty content
									createEditableCell(table, breakdownLeaf, (HeaderCellImpl)cell, null, (short)1, ((HeaderCellImpl)cell).getAxis(), cell.getLabelInformation(),
											modelInformation, info);
								}
							}
							break;
						}
					}
					return;
				}
			}
			// y & z axis
			else {
				if (children != null && children.size() > 0){
					// On Y and Z every relationship-node parent that reaches here gets an editable
					// cell, with no abstract or usable check.
					createEditableCell(table, breakdownLeaf, (HeaderCellImpl)cell, null, (short)1, ((HeaderCellImpl)cell).getAxis(), cell.getLabelInformation(),
							modelInformation, info);
				}
			}
		}

	}
	
	/**
	 * Builds the editable cell from the parent, the axis node, the breakdown and the label
	 * information, with a fixed depth of 1, which every caller here also passes. Every caller in
	 * this class ignores the returned cell.
	 */
	private EditableHeaderCell createEditableCell(TLTable table,
			TLBreakdown breakdown, HeaderCellImpl parent,
			HeaderCell parentEditable, short depth, TLDefinitionNode axis,
			TableLabelInformation labelInfo,
			LayoutModelTableInformation modelInformation, LayoutModelInformation info){
		EditableHeaderCell editable = new EditableHeaderCellImpl(axis, breakdown, table, 
				parent, parentEditable, (short)1, 0, 0, 0, 0, (String)"", labelInfo, 
				false, true, false, 
				modelInformation, info);
		return editable;
	}
	

	/**
	 * The LinkedHashSet keeps nodes in breakdown order and holds an aspect node only once even
	 * when several breakdowns report it.
	 */
	public Set<TLAspectNode> getAllAspectNodes(){
		Set<TLAspectNode> nodes = new LinkedHashSet<TLAspectNode>();
		
		int count = breakdowns.size();
		for (int i = 0; i < count; i++){
			nodes.addAll(breakdowns.get(i).getAllAspectNodes());
		}
		
		return nodes;
	}
	
	public List<DynamicBreakdown> getDynamicBreakdowns(){
		return this.breakdowns;
	}
	
	/**
	 * True as soon as any breakdown has an aspect node at its root or anywhere below rule nodes;
	 * an empty breakdown list gives false.
	 */
	public boolean hasAspectNodes(){
		int count = breakdowns.size();
		for (int i = 0; i < count; i++){
			DynamicBreakdown dB = breakdowns.get(i);
			
			GNLLinkObjectList subs = dB.getBreakdown().getRootNodes();
			int sCount = subs.size();
			for (int s = 0; s < sCount; s++){
				GNLLinkObject o = subs.get(s);
				if (o instanceof TLAspectNode){
					return true;
				}
				else {
					if (hasAspectNode((TLDefinitionNode)o)){
						return true;
					}
				}
			}
			
		}
		return false;
	}

	/**
	 * Descends only through the child axes of TLRuleNode; every other non-aspect node type counts
	 * as having no aspect node below it.
	 */
	private boolean hasAspectNode(TLDefinitionNode node){
		if (node instanceof TLAspectNode){
			return true;
		}
		else if (node instanceof TLRuleNode){
			GNLLinkObjectList subs = ((TLRuleNode)node).getChildAxes();
			int sCount = subs.size();
			for (int s = 0; s < sCount; s++){
				TLDefinitionNode o = (TLDefinitionNode)subs.get(s);
				if (hasAspectNode(o)){
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	/**
	 * Unlike hasAspectNodes, looks only at the first breakdown and only at its direct root nodes,
	 * with no descent into rule nodes; no breakdowns gives false.
	 */
	public boolean hasRootAspectNodes(){
		if (breakdowns.size() > 0){
			DynamicBreakdown dB = breakdowns.get(0);
			
			GNLLinkObjectList subs = dB.getBreakdown().getRootNodes();
			int sCount = subs.size();
			for (int s = 0; s < sCount; s++){
				GNLLinkObject o = subs.get(s);
				if (o instanceof TLAspectNode){
					return true;
				}
			}
			
		}
		return false;
	}
	
	// this is the case when first adding a new aspect node to the table
	public TableCellList createNewAspectNodeCells(AspectInformation[] aspects, TLTable table, HeaderType headerType,
			TableOption option, EditableTableHeader currentTableHeader, 
			LayoutModelTableInformation modelInformation, LayoutModelInformation info){
		// Returned still empty when the axis has no aspect node at all.
		TableCellListImpl editableHeaders = new TableCellListImpl();
		
		if (hasAspectNodes()){
			 
			TableCellListImpl emptyParents = new TableCellListImpl();
			
			int count = breakdowns.size();
			for (int i = 0; i < count; i ++){
				DynamicBreakdown dBreakdown = breakdowns.get(i);
				
				// apply the breakdown to the existing header cells from above to generate new cells
				List<DynamicHeaderCell> aspectNodeCells = dBreakdown.getRootCells();
				// Every breakdown resolves against the shared emptyParents list with isForNewCells
				// set and no z parents: the first one that yields cells fills it as the top level,
				// and the later ones resolve at its leaves. Their return values are dropped, so
				// the result is emptyParents. Example: if B0 yields nothing and B1 yields cells,
				// B1's cells become the top level.
				resolveBreakdown(aspects, dBreakdown.getBreakdown(), emptyParents, aspectNodeCells,
						table, headerType, true, null, option,
						modelInformation, info);
			}
			
			return emptyParents;
		}
		
		return editableHeaders;
	}
	
	// creates new aspect node cells below the given z parents or next to the existing editable headers,
	// then resolves the breakdowns that follow the one the new cell belongs to
	public TableCellList createNewAspectNodeCells(AspectInformation[] aspects, TLTable table, HeaderType headerType,
			TableOption option, EditableTableHeader currentTableHeader, TableCellList editableHeaders,
			List<HeaderCell> zparents,
			LayoutModelTableInformation modelInformation, LayoutModelInformation info){
		TableCellListImpl newEditableHeaders = new TableCellListImpl();
		
		if (hasAspectNodes()){
			 
			DynamicBreakdown recentlyResolved = null;
			// Each z parent contributes at most one new cell, from its first non-rollup child, and
			// is skipped when that child is not an aspect node cell. recentlyResolved ends as the
			// breakdown of the last parent that produced a cell.
			if (zparents != null){
				int pCount = zparents.size();
				for (int p = 0; p < pCount; p++){
					HeaderCellImpl existingEditable = (HeaderCellImpl)zparents.get(p);
					TableCellList children = existingEditable.getChildren();
					if (children != null && children.size() > 0){
						int cCount = children.size();
						for (int c = 0; c < cCount; c++){
							HeaderCellImpl eChild = (HeaderCellImpl)children.get(c);
							if (!eChild.isRollup()){
								// only the first non rollup child is considered
								DynamicHeaderCell dynamicCell = eChild.getDynamicHeaderCell();
								if (dynamicCell instanceof DynamicAspectNodeCell){
									DynamicAspectNodeCell aspectNodeCell = (DynamicAspectNodeCell)dynamicCell;
									EditableHeaderCell newEditable = aspectNodeCell.create(table, headerType, existingEditable, 
											(TableCellListImpl)editableHeaders, aspects, currentTableHeader, true, option, modelInformation, info);
									if (newEditable != null){
										recentlyResolved = aspectNodeCell.getDynamicBreakdown();
										newEditableHeaders.add(newEditable);
									}
								}
								break;
							}
						}
					}
				}
			}
			else if (editableHeaders != null){
				// Without z parents, the first editable header whose aspect node cell returns a
				// non-null cell decides: the new cell is appended to editableHeaders itself as
				// well as to the result, and the scan stops.
				int aCount = editableHeaders.size();
				for (int a = 0; a < aCount; a++){
					DynamicHeaderCell dynamicCell = ((HeaderCellImpl)editableHeaders.get(a)).getDynamicHeaderCell();
					if (dynamicCell instanceof DynamicAspectNodeCell){
						DynamicAspectNodeCell aspectNodeCell = (DynamicAspectNodeCell)dynamicCell;
						EditableHeaderCell newEditable = aspectNodeCell.create(table, headerType, null, 
								(TableCellListImpl)editableHeaders, aspects, currentTableHeader, true, option, modelInformation, info);
						if (newEditable != null){
							recentlyResolved = aspectNodeCell.getDynamicBreakdown();
							((TableCellListImpl)editableHeaders).add(newEditable);
							newEditableHeaders.add(newEditable);
							break;
						}
					}
				}	
			}
			if (recentlyResolved != null){
				// The breakdown is looked up by identity; if it is absent, index ends equal to
				// count and no later breakdown is resolved.
				int index = 0;
				int count = breakdowns.size();
				while (index < count){
					if (breakdowns.get(index) == recentlyResolved)
						break;
					index ++;
				}
				count = breakdowns.size();
				// Resolves, in order, every breakdown after the one that produced the new cell,
				// each against newEditableHeaders; that list is non-empty whenever
				// recentlyResolved is set, so each pass works at its current leaves. Example: with
				// breakdowns B0, B1, B2 and the new cell from B0, B1 and then B2 are resolved.
				while (index + 1 < count){
					DynamicBreakdown dBreakdown = breakdowns.get(index+1);
					// apply the breakdown to the existing header cells from above to generate new cells
					List<DynamicHeaderCell> aspectNodeCells = dBreakdown.getRootCells();
					resolveBreakdown(aspects, dBreakdown.getBreakdown(), newEditableHeaders,aspectNodeCells,
							table, headerType, true, null, option,
							modelInformation, info);
					index ++;
				}
			}
		}
		
		// finalize the cell tree (add editable cells as needed)
		finalizeCells(table, newEditableHeaders, modelInformation, info);		
		
		// The list is empty, and finalizing did nothing, when the axis has no aspect nodes or no
		// new cell was created.
		return newEditableHeaders;
	}
}
