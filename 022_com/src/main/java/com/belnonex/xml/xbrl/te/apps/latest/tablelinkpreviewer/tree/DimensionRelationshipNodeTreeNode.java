/*
 * Wraps a dimension relationship node for the previewer tree. getTreeNode builds a label from the
 * id, children-first order and tag selector. It then adds entries for relationship sources, the
 * dimension and its expression, link roles, formula axis and generations. The dimension entry
 * tries to turn a prefixed name into a display label by using the owning linkbase's namespace
 * declarations and the taxonomy, and falls back to the raw text.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Enumeration;

/**
 * DimensionRelationship Node Tree Node
 */
public class DimensionRelationshipNodeTreeNode extends RelationshipNodeTreeNode {

    /**
     * Set once by the constructor and read on every getTreeNode call.
     */
    TLDimensionRelationshipNode dimRelNode;

    /**
     * Constructor
     *
     * @param dimRelNode   {@code TLDimensionRelationshipNode} DimensionRelationshipNode
     * @param parent       {@code AbstractTableTreeNode} Parent
     * @param taxonomySet  {@code TaxonomySet} TaxonomySet
     * @param view         {@code EditorView} editorView
     */
    public DimensionRelationshipNodeTreeNode(TLDimensionRelationshipNode dimRelNode, AbstractTableTreeNode parent,TaxonomySet taxonomySet, EditorView view)
    {
        super(parent, taxonomySet, view);
        this.dimRelNode = dimRelNode;
    }

    /**
     * Get Tree Node
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    public ExtendedMutableTreeNode
    getTreeNode() {

        // Children-first order and a non-empty tag selector are appended only when present, as in
        // the concept relationship label.
        String titleStr = " (id=\"" + this.dimRelNode.getDefinitionLocatorId() +"\"";

        TLParentChildOrder parentChildOrder = this.dimRelNode.getParentChildOrder();
        if(parentChildOrder != null && parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)){
            titleStr = titleStr + ", parentChildOrder=\"children-first\"";
        }

        String tagSelector = this.dimRelNode.getSelectTagAttribute();
        if(tagSelector != null && tagSelector.length() >0){
            titleStr = titleStr + ", tagSelector=\"" + tagSelector +"\"";
        }

        titleStr = titleStr + ")";

        ExtendedMutableTreeNode dimensionRelationeshipNode = new ExtendedMutableTreeNode("Dimension Relationship Node" + titleStr, TreeNodeType.NODE);

        // The dimension lines come right after the sources and ahead of the link roles; each
        // helper may return null for an unset attribute.
        this.add(dimensionRelationeshipNode, this.getRelationshipSources(this.dimRelNode));
        this.add(dimensionRelationeshipNode, this.getDimension());
        this.add(dimensionRelationeshipNode, this.getDimensionExpression());

        this.add(dimensionRelationeshipNode, this.getLinkroles(this.dimRelNode));
        this.add(dimensionRelationeshipNode, this.getFormulaAxis(this.dimRelNode));
        this.add(dimensionRelationeshipNode, this.getFormulaAxisExpression(this.dimRelNode));
        this.add(dimensionRelationeshipNode, this.getGenerations(this.dimRelNode));
        this.add(dimensionRelationeshipNode, this.getGenerationsExpression(this.dimRelNode));

        return dimensionRelationeshipNode;
    }

    /**
     * Get Dimension
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getDimension(){

        String dimension = this.dimRelNode.getDimension();
        if(dimension == null){
            return null;
        }

        // Without an editor view no label lookup is possible, so the raw stored text is shown.
        if(this.getEditorView() != null){
            // Example: "eg:Region" splits into ["eg", "Region"]; a name with no colon, or with two
            // or more, gives a different length and is shown unchanged.
            String[] arr = dimension.split(":");
            if(arr.length == 2){
                GNLLinkbase linkbase = this.dimRelNode.getOwnerLinkbase();
                Enumeration namespaceURIs = linkbase.getNamespaceURIs();

                String namespaceURI = "";
                // Scans the linkbase's declared namespaces for one whose prefix equals the name's
                // prefix, and the first match wins.
                while(namespaceURIs.hasMoreElements()){
                    String temp = (String)namespaceURIs.nextElement();

                    String prefix = linkbase.getNamespacePrefix(temp);

                    if(prefix != null && prefix.equals(arr[0])){
                        namespaceURI = temp;
                        break;
                    }
                }

                // An empty URI means no declaration matched the prefix, so the raw name stays;
                // otherwise getQNameString gives the element's label when the taxonomy declares
                // it, and the full QName text when it does not.
                if(namespaceURI.length() != 0){
                    QNameValue qname = new QNameValue(namespaceURI, arr[1]);
                    dimension = this.getQNameString(qname);
                }
            }
        }

        return new  ExtendedMutableTreeNode("dimension: " + dimension, TreeNodeType.ASPECTVALUE);
    }

    /**
     * Get DimensionExpression
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getDimensionExpression(){

        // An unset expression yields null, so no line is shown for it.
        String dimensionExpression = this.dimRelNode.getDimensionExpression();
        if(dimensionExpression == null){
            return null;
        }

        return new  ExtendedMutableTreeNode("dimensionExpression: " + dimensionExpression, TreeNodeType.ASPECTVALUE);
    }
}
