/*
 * Builds a tree of dynamic layout nodes under a table rule node and turns it into header cells.
 * The constructor walks the rule node's child axes once and wraps each rule, relationship or
 * aspect child in the matching dynamic node class. Each of those builds its own children in turn,
 * so the whole subtree exists before resolve is called. resolve then either merges the rule node
 * away, returning the children's cells tagged with the rule node's aspects, or creates one
 * editable header cell with a resolved label and resolves the children beneath it. The child list
 * is filled once at construction and exposed through getChildCells.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.RuleNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dummy axis header generated from a rule node
 *
 */
public class DynamicRuleNodeCell extends AbstractDynamicDefinitionNode {
	//层级子节点
	private List<AbstractDynamicDefinitionNode> childCellList;

	/**
	 * Constructor
	 *
	 * @param node
	 */
	public DynamicRuleNodeCell(TLRuleNode node, AbstractDynamicDefinitionNode parentAbstractDefinitionNode, DynamicBreakdown dynamicBreakdown) {
		super(node, parentAbstractDefinitionNode, dynamicBreakdown);
		// The list must exist before createChildDynamicNode runs, because that call adds to it;
		// with the order swapped the first child would hit a null field.
		this.childCellList = new ArrayList<AbstractDynamicDefinitionNode>();
		createChildDynamicNode();
	}

	@Override
	public TableCellList resolve(TLBreakdown breakdown, TableHeader header,
								 HeaderCell cell, TableCellListImpl cellList,
								 AspectInformation[] informations, boolean isBreakdown,
								 boolean isDynamicDefine, TableHeader parent,
								 ZAxisHeaderList zHeader) {
		TLTable table = ((TableHeaderImpl)header).getTlTable();
		HeaderType headerType = header.getHeaderType();
		TableOption option = ((TableHeaderImpl)header).getOption();
		LayoutModelTableInformation tleInfo = ((TableHeaderImpl)header).getTableInformation();
		LayoutModelInformation info = ((TableHeaderImpl)header).getInformation();
		TLRuleNode node = (TLRuleNode)getNode();
		BooleanValue b = node.isMerge();
		// A merged rule node adds no header cell of its own: every child is resolved against the
		// incoming cell, and the rule node's aspects are pushed down onto each child cell instead.
		// A null merge flag counts as not merged.
		if (b != null && b.booleanValue()) {//The cell is merged.
			TableCellListImpl cellListAll = new TableCellListImpl();
			int childCellCount = childCellList.size();
			for (int j = 0; j < childCellCount; j++) {
				AbstractDynamicDefinitionNode pparent = childCellList.get(j);
				TableCellList cellListTemp = pparent.resolve(breakdown, header, cell, cellList, informations, isBreakdown, isDynamicDefine, parent, zHeader);
				cellListAll.addAll(cellListTemp);
			}

			int totalCell = cellListAll.size();
			for (int j = 0; j < totalCell; j++) {
				HeaderCellImpl cellImpl = (HeaderCellImpl)cellListAll.get(j);
				// Aspects are built once per cell because createRuleAxisAspects takes the cell as
				// input; two children yielding three cells in total means three calls.
				AspectDetailInformationList aspectInfoList = RNTableUtils.createRuleAxisAspects(node, cellImpl, info);
				int asno = aspectInfoList.size();
				for (int n = 0; n < asno; n++) {
					//Add the aspect information to the cell.
					cellImpl.addAspect(aspectInfoList.get(n));
				}
			}

			return cellListAll;
		}

		LabelInfo positiveLabel = null;
		// positiveLabel is overwritten on each pass, so unless a non-empty label breaks the loop
		// it ends as the last candidate's result, which may be null or empty.
		TableLabelInformation[] tlInfos = option.getHeaderLabelInformations(NodeType.RULE_NODE, headerType, null);
		if (tlInfos != null) {
			int len = tlInfos.length;
			for (int j = 0; j < len; j++) {
				TableLabelInformation tlInfo = tlInfos[j];
				positiveLabel = RNTableUtils.getLabel(node, tlInfo, null, null, null, table, option, tleInfo, info);
				if (positiveLabel != null) {
					if (positiveLabel.getLabel() != null && positiveLabel.getLabel().length() > 0) {
						break;
					}
				}
			}
			// When the last candidate gave no label, an empty label still keeps the first label
			// information; three candidates all returning null yield an empty label tied to
			// tlInfos[0].
			if (positiveLabel == null) {
				if (tlInfos.length > 0) {
					positiveLabel = new LabelInfo("", null, tlInfos[0]);
				}
			}
		}
		// Reached when the option returned null or an empty array, or when the last candidate
		// returned null and the array was empty; the cell then gets an empty label with no label
		// information.
		if (positiveLabel == null) {
			positiveLabel = new LabelInfo("", null, null);
		}
		EditableHeaderCellImpl cellImpl = new EditableHeaderCellImpl(node, breakdown, header, cell, positiveLabel.getLabel(), positiveLabel.getInfo(), false, false, false, this);
		String label = positiveLabel.getLabel();
		// The resolver fallback needs the cell's aspect informations, so it can only run after the
		// cell is built; any exception from it leaves the label as set by the constructor.
		if (label == null || label.length() == 0) {
			RuleNodeLabelResolver resolver = option.getRuleNodeLabelResolver();
			String l = "";
			try {
				l = resolver.resolve(info.getDimIns(), cellImpl.getAspectInformations());
				cellImpl.setLabel(l);
			} catch (Exception e) {
			}
		}

		TableCellListImpl all = new TableCellListImpl();
		// the cell is only kept when no child resolves to an empty list
		boolean isEmpty = true;
		int childCellCount = childCellList.size();
		for (int i = 0; i < childCellCount; i++) {
			AbstractDynamicDefinitionNode pparent = childCellList.get(i);
			// Children are resolved with the new cell as their parent cell, unlike the merged
			// path, which passes the incoming cell.
			TableCellList cellListTemp = pparent.resolve(breakdown, header, cellImpl, cellList, informations, isBreakdown, isDynamicDefine, parent, zHeader);
			if (cellListTemp == null || cellListTemp.size() == 0) {
				isEmpty = false;
			}
		}
		// The returned list holds at most this one cell; the children's lists feed only the check
		// above, and with no children the cell is always kept.
		if (isEmpty) {
			all.add(cellImpl);
		}

		return all;
	}

	/**
	 * create the child dynamic nodes
	 */
	private void createChildDynamicNode() {
		// Children are created in child-axis order, and each receives this node as parent and the
		// same dynamic breakdown.
		GNLLinkObjectList childAxes = ((TLRuleNode)getNode()).getChildAxes();
		int axesLen = childAxes.size();
		for (int i = 0; i < axesLen; i++) {
			TLDefinitionNode node = (TLDefinitionNode)childAxes.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				//In case of closed definition node
				TLClosedDefinitionNode cdf = (TLClosedDefinitionNode)node;
				if (cdf.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					DynamicRuleNodeCell cell = new DynamicRuleNodeCell((TLRuleNode)node, this, getDynamicBreakdown());
					childCellList.add(cell);
				} else if (cdf.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
					// Every relationship node that is not a concept relationship node is built as
					// a dimension relationship node. Composition nodes and open nodes other than
					// aspect nodes add no child.
					TLRelationshipNode rcdf = (TLRelationshipNode)node;
					if (rcdf.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
						DynamicConceptRelationshipNodeCell cell = new DynamicConceptRelationshipNodeCell((TLConceptRelationshipNode)node, this, getDynamicBreakdown());
						childCellList.add(cell);
					} else {
						DynamicDimensionRelationshipNodeCell cell = new DynamicDimensionRelationshipNodeCell((TLDimensionRelationshipNode)node, this, getDynamicBreakdown());
						childCellList.add(cell);
					}
				} else if (cdf.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
				}
			} else {
				TLOpenDefinitionNode odn_ = (TLOpenDefinitionNode)node;
				if (odn_.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					DynamicAspectNodeCell cell = new DynamicAspectNodeCell((TLAspectNode)node, this, getDynamicBreakdown());
					childCellList.add(cell);
				}
			}
		}
	}

	/**
	 * @return the child dynamic nodes
	 */
	public List<AbstractDynamicDefinitionNode> getChildCells() {
		// The field itself is returned, so callers see and can change the live child list.
		return childCellList;
	}
}
