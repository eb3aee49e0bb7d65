/*
 * Turns a rule node from a table definition into a tree of dynamic cells, then resolves that tree
 * into header cells for the table layout. The constructor walks the rule node's child axes and
 * builds one nested cell for each rule, concept-relationship, dimension-relationship or aspect
 * node; nested rule cells repeat this in their own constructors. resolve asks each child for its
 * cells and handles the result in one of two ways. For a merged rule node, it gathers the
 * children's cells and adds the rule node's aspects to each. Otherwise it builds one editable
 * header cell for the rule node and returns it only when every child yields at least one cell.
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
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicRuleNodeCell extends AbstractDynamicDefinitionNode {

    /**
     * Filled once by createChildCells during construction, in the order of the rule node's child
     * axes; resolve reads it on every call.
     */
    private List<AbstractDynamicDefinitionNode> childCells = new ArrayList<>();

    public DynamicRuleNodeCell(TLRuleNode node, AbstractDynamicDefinitionNode parentCell, DynamicBreakdown dynamicBreakdown) {

        super(node, parentCell, dynamicBreakdown);

        // Children are built eagerly, so constructing the top cell builds the whole subtree at
        // once.
        this.createChildCells();

    }

    /**
     * Returns the merged children's cells or a single header cell for this rule node, depending on
     * the merge flag. The result may be empty but is never null.
     */
    public TableCellList resolve(TLTable table, TLBreakdown breakdown, HeaderType headerType, HeaderCell parentHeaderCell, TableCellListImpl parentHeaderCells, AspectInformation[] parentAxisAspectInformations, boolean isParentCellVisible, ZAxisHeaderList zAxisHeaderList, TableOption option, LayoutModelTableInformation information, LayoutModelInformation layoutInformation) {

        TLRuleNode ruleNode = (TLRuleNode) this.getNode();

        BooleanValue merge = ruleNode.isMerge();

        // A missing merge value is treated like false and takes the non-merge path.
        if (merge != null && merge.booleanValue()) {
            //Mergeの時

            TableCellListImpl zAxisHeaderCells = new TableCellListImpl();

            int maxI = this.childCells.size();

            for (int i = 0; i < maxI; i++) {
                AbstractDynamicDefinitionNode childCell = this.childCells.get(i);

                // In merge mode the children get this method's own parentHeaderCell, so their
                // cells attach directly to that parent and no header cell is made for the rule
                // node itself.
                TableCellList cells = childCell.resolve(table, breakdown, headerType, parentHeaderCell, parentHeaderCells, parentAxisAspectInformations, isParentCellVisible, zAxisHeaderList, option, information, layoutInformation);
                zAxisHeaderCells.addAll(cells);
            }

            //Merge時のAspect情報を追加
            int maxI2 = zAxisHeaderCells.size();
            for (int i = 0; i < maxI2; i++) {
                // This requires every cell returned by the children to be a HeaderCellImpl, or the
                // cast fails.
                HeaderCellImpl tableCell = (HeaderCellImpl) zAxisHeaderCells.get(i);

                // The aspects are rebuilt for each cell because createRuleAxisAspects takes that
                // cell as input.
                AspectDetailInformationList aspects = RNTableUtils.createRuleAxisAspects(ruleNode, tableCell);

                int maxJ2 = aspects.size();
                for (int j = 0; j < maxJ2; j++) {
                    tableCell.addAspect(aspects.get(j));
                }
            }

            return zAxisHeaderCells;

        } else {

            // Label information
            LabelInfo labelInformation = RNTableUtils.getLabel(ruleNode, option.getHeaderLabelInformation(NodeType.RULE_NODE, headerType, null), null, null, null, table, information, layoutInformation);

            // Primitive HeaderCell
            EditableHeaderCellImpl tableCell = new EditableHeaderCellImpl(ruleNode, breakdown, table, parentHeaderCell, labelInformation.getLabel(), option.getHeaderLabelInformation(NodeType.RULE_NODE, headerType, null), false, false, false, this, information, layoutInformation);

            TableCellListImpl zAxisHeaderCells = new TableCellListImpl();
            // Suppose there are three children and the second returns an empty list. The flag
            // turns false, but the third child is still resolved. With no children at all, the
            // flag stays true and the cell is returned by itself.
            boolean expandedTableCell = true;

            //子要素の結果がnullまたは空の場合はこのセルを追加しない
            int maxI = this.childCells.size();

            for (int i = 0; i < maxI; i++) {
                AbstractDynamicDefinitionNode childCell = this.childCells.get(i);

                TableCellList cells = childCell.resolve(table, breakdown, headerType, tableCell, parentHeaderCells, parentAxisAspectInformations, isParentCellVisible, zAxisHeaderList, option, information, layoutInformation);

                // A null result and an empty result both suppress this node's header cell.
                if (cells == null || cells.size() == 0) {
                    expandedTableCell = false;
                }
            }

            if (!expandedTableCell) {

                // An empty list is returned instead of null, so a caller can pass it straight to
                // addAll.
                return zAxisHeaderCells;

            } else {

                // Only this node's own cell is returned. The children's cells are reached through
                // their parent link to this cell, not through this list.
                zAxisHeaderCells.add(tableCell);

                return zAxisHeaderCells;
            }
        }
    }

    /**
     * Composition nodes are skipped, and so are open nodes other than aspect nodes, so such child
     * axes add nothing to childCells.
     */
    private void createChildCells() {

        TLRuleNode ruleNode = (TLRuleNode) this.getNode();

        GNLLinkObjectList objs = ruleNode.getChildAxes();

        int max = objs.size();

        for (int i = 0; i < max; i++) {
            TLDefinitionNode obj = (TLDefinitionNode) objs.get(i);

            if (obj.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {

                TLClosedDefinitionNode node = (TLClosedDefinitionNode) obj;

                if (node.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {

                    DynamicRuleNodeCell childCell = new DynamicRuleNodeCell((TLRuleNode) obj, this, this.getDynamicBreakdown());
                    this.childCells.add(childCell);

                } else if (node.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {

                    // Any relationship node that is not a concept relationship node is cast to a
                    // dimension relationship node.
                    if (((TLRelationshipNode) obj).getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {

                        DynamicConceptRelationshipNodeCell childCell = new DynamicConceptRelationshipNodeCell((TLConceptRelationshipNode) obj, this, this.getDynamicBreakdown());
                        this.childCells.add(childCell);

                    } else {

                        DynamicDimensionRelationshipNodeCell childCell = new DynamicDimensionRelationshipNodeCell((TLDimensionRelationshipNode) obj, this, this.getDynamicBreakdown());
                        this.childCells.add(childCell);

                    }

                } else if (node.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)) {



                }

            } else {

                // Every child that is not a closed definition node is assumed to be an open
                // definition node.
                TLOpenDefinitionNode node = (TLOpenDefinitionNode) obj;

                if (node.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {

                    DynamicAspectNodeCell childCell = new DynamicAspectNodeCell((TLAspectNode) obj, this, this.getDynamicBreakdown());
                    this.childCells.add(childCell);

                }

            }
        }
    }

    /**
     * Returns the internal list itself, so changes made through it also change what resolve
     * iterates.
     */
    public List<AbstractDynamicDefinitionNode> getChildCells() {
        return this.childCells;
    }

}
