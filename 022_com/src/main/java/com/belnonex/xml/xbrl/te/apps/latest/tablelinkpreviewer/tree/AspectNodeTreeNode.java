/*
 * Wraps one aspect node of a table definition and renders it, with everything under it, as a Swing
 * tree node for the previewer. The constructor walks the node's child axes once and builds a
 * wrapper for each rule node, concept relationship node, dimension relationship node or nested
 * aspect node. Nested aspect nodes build their own children the same way, so the whole subtree is
 * wrapped at construction. getTreeNode turns the stored wrappers into display nodes in a fixed
 * order: the aspect line first, then one node per filter, then each child's subtree. The taxonomy
 * set, option and editor view are passed unchanged to every child wrapper.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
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
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Aspect Node Tree Node
 */
public class AspectNodeTreeNode extends DefinitionNodeTreeNode {

    /**
     * Model node that getTreeNode reads for the id, tag selector, child element and filters; the
     * constructor reads its child axes.
     */
    private TLAspectNode aspectNode;
    /**
     * Child wrappers built once in the constructor, in the order of the child axes list;
     * getTreeNode reads this list but never changes it.
     */
    private List<DefinitionNodeTreeNode> childList = null;
    private TableOption option = null;

    /**
     * Constructor
     *
     * @param aspectNode      {@code TLAspectNode} Aspect Node
     * @param parent          {@code AbstractTableTreeNode} Parent
     * @param taxonomySet     {@code TaxonomySet} TaxonomySet
     * @param option          {@code TableOption} TableOption
     * @param view            {@code EditorView} editorView
     */
    public AspectNodeTreeNode(TLAspectNode aspectNode, AbstractTableTreeNode parent,TaxonomySet taxonomySet, TableOption option, EditorView view)
    {
        super(parent, taxonomySet, view);
        this.aspectNode = aspectNode;
        this.option = option;
        this.childList = new ArrayList<DefinitionNodeTreeNode>();
        GNLLinkObjectList axerList = aspectNode.getChildAxes();
        int size = axerList.size();
        for(int idx = 0; idx < size; idx++){

            // Every entry is cast to TLDefinitionNode, and the type tags then choose the concrete
            // cast, so an entry's tag must match its class or the cast throws ClassCastException.
            TLDefinitionNode defNode = (TLDefinitionNode)axerList.get(idx);
            // Closed nodes are split into rule nodes and relationship nodes; a closed node of any
            // other closed type produces no child.
            if (defNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE) ) {

                TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)defNode;

                if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
                    this.childList.add(new RuleNodeTreeNode((TLRuleNode)defNode, this, this.getTaxonomySet(), option, this.getEditorView()));

                } else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
                    TLRelationshipNode relNode = (TLRelationshipNode)defNode;

                    // Every relationship type other than concept relationship is treated as a
                    // dimension relationship node.
                    if (relNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
                        TLConceptRelationshipNode conceptRelNode = (TLConceptRelationshipNode)relNode;
                        this.childList.add(new ConceptRelationshipNodeTreeNode(conceptRelNode, this, this.getTaxonomySet(), this.getEditorView()));

                    } else {
                        TLDimensionRelationshipNode dimensionRelNode = (TLDimensionRelationshipNode)relNode;
                        this.childList.add(new DimensionRelationshipNodeTreeNode(dimensionRelNode, this, this.getTaxonomySet(), this.getEditorView()));

                    }
                }
            } else {
                // Any node that is not closed is cast as open; only aspect nodes among these are
                // wrapped, and other open types are skipped without notice.
                TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)defNode;
                if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
                    // The nested wrapper's constructor builds its own children, so the recursion
                    // completes before this loop moves on.
                    this.childList.add(new AspectNodeTreeNode((TLAspectNode)openNode, this, this.getTaxonomySet(), option, this.getEditorView()));

                }
            }

        }
    }


    /**
     * Get Tree Node
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    public ExtendedMutableTreeNode
    getTreeNode() {
        // Label example: id "a1" with tag selector "x" gives (id="a1", tagSelector="x"); a null or
        // empty selector leaves just (id="a1").
        String titleStr = " (id=\"" + this.aspectNode.getDefinitionLocatorId() +"\"";

        String tagSelector = this.aspectNode.getSelectTagAttribute();
        if(tagSelector != null && tagSelector.length() >0){
            titleStr = titleStr + ", tagSelector=\"" + tagSelector +"\"";
        }

        titleStr = titleStr + ")";

        ExtendedMutableTreeNode aspectNodeNode = new ExtendedMutableTreeNode("Aspect Node" + titleStr, TreeNodeType.NODE);

        {
            // The child element line is added first so it appears above the filters and children;
            // a child element type that getChildElementNode does not handle yields null and adds
            // nothing.
            ExtendedMutableTreeNode childElementNode = this.getChildElementNode(this.aspectNode.getChildElement());
            if (childElementNode != null) {
                aspectNodeNode.add(childElementNode);
            }
        }

        {
            // A new FLFilterTreeNode wrapper is made for each filter on every call; only its
            // display node is kept, and a null display node is skipped.
            GNLLinkObjectList ruleNodeList = this.aspectNode.getFilters();
            int size = ruleNodeList.size();
            for (int size_= 0; size_ < size; size_++) {
                FLFilter filter = (FLFilter)ruleNodeList.get(size_);
                FLFilterTreeNode flFilterNode = new FLFilterTreeNode(this, filter, this.getTaxonomySet(), this.getEditorView() );
                ExtendedMutableTreeNode filterNode = flFilterNode.getTreeNode();
                if (filterNode != null) {
                    aspectNodeNode.add(filterNode);
                }
            }
        }

        {
            // Child display subtrees are rebuilt from the stored wrappers on every call, but the
            // wrapper list is not refreshed, so axes added to the model after construction do not
            // appear.
            int size = this.childList.size();
            for (int size_= 0; size_ < size; size_++) {
                DefinitionNodeTreeNode defNode = this.childList.get(size_);
                ExtendedMutableTreeNode definitionTreeNode = defNode.getTreeNode();
                if (definitionTreeNode != null) {
                    aspectNodeNode.add(definitionTreeNode);
                }
            }
        }

        return aspectNodeNode;
    }

    /**
     * Get Child element node
     *
     * @param childElement    {@code TLAspectNodeChildElement} ChildElement
     * @return                {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getChildElementNode(TLAspectNodeChildElement childElement) {
        // Stays null for any child element type other than the five handled below, which tells
        // getTreeNode to add nothing.
        ExtendedMutableTreeNode childElementNode = null;

        // For a dimension, getQNameString shows the element's label when an editor view exists and
        // the taxonomy declares the dimension, and the QName text otherwise; a null QName gives
        // "aspect: dimension[]".
        if(childElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.DIMENSION)){
            QNameValue dim = childElement.getDimensionQName();
            String dimStr = "";
            if (dim != null) {
                dimStr = this.getQNameString(dim);
            }

            String includeStr = "";
            BooleanValue isIncludeUnreportedValue = childElement.isIncludeUnreportedValue();
            // A null flag counts as false, so the suffix appears only when the flag is present and
            // true.
            if (isIncludeUnreportedValue != null && isIncludeUnreportedValue.booleanValue()) {
                includeStr = includeStr + " (isIncludeUnreportedValue=\"true\")";
            }
            childElementNode = new ExtendedMutableTreeNode("aspect: dimension[" + dimStr + "]" + includeStr, TreeNodeType.ASPECTVALUE);

        }else if(childElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.CONCEPT)){
            childElementNode = new ExtendedMutableTreeNode("aspect: concept", TreeNodeType.ASPECTVALUE);

        }else if(childElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.ENTITY_IDENTIFIER)){
            childElementNode = new ExtendedMutableTreeNode("aspect: entity identifier", TreeNodeType.ASPECTVALUE);

        }else if(childElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.PERIOD)){
            childElementNode = new ExtendedMutableTreeNode("aspect: period", TreeNodeType.ASPECTVALUE);

        }else if(childElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.UNIT)){
            childElementNode =  new ExtendedMutableTreeNode("aspect: unit", TreeNodeType.ASPECTVALUE);

        }

        return childElementNode;
    }
}
