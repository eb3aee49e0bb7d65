/*
 * Wraps a concept relationship node for the previewer tree and shows its attributes as child
 * lines. getTreeNode builds a label from the id, children-first order and tag selector. It then
 * adds one entry per attribute in a fixed order: relationship sources, link roles, arcrole,
 * formula axis and generations (each followed by its expression form), then link name and arc
 * name. The source, link role, formula axis and generations entries come from inherited helpers.
 * The arcrole, link name and arc name entries come from the private getters here, each of which
 * returns null when its attribute is unset.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ConceptRelationship Node Tree Node
 */
public class ConceptRelationshipNodeTreeNode extends RelationshipNodeTreeNode {

    /**
     * Read on every getTreeNode call, so the labels follow the model's values at the time of the
     * call.
     */
    private TLConceptRelationshipNode conRelNode;

    /**
     * Constructor
     *
     * @param conRelNode    {@code TLConceptRelationshipNode} ConceptRelationshipNode
     * @param parent        {@code AbstractTableTreeNode} Parent
     * @param taxonomySet   {@code TaxonomySet} TaxonomySet
     * @param view          {@code EditorView} editorView
     */
    public
    ConceptRelationshipNodeTreeNode(TLConceptRelationshipNode conRelNode, AbstractTableTreeNode parent,TaxonomySet taxonomySet, EditorView view)
    {
        super(parent, taxonomySet, view);
        this.conRelNode = conRelNode;
    }


    /**
     * Get Tree Node
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    public ExtendedMutableTreeNode
    getTreeNode() {

        // Example: id "c1" with children-first order and an empty tag selector gives (id="c1",
        // parentChildOrder="children-first"); an empty selector is left out just like a null one.
        String titleStr = " (id=\"" + this.conRelNode.getDefinitionLocatorId() +"\"";

        TLParentChildOrder parentChildOrder = this.conRelNode.getParentChildOrder();
        if(parentChildOrder != null && parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)){
            titleStr = titleStr + ", parentChildOrder=\"children-first\"";
        }

        String tagSelector = this.conRelNode.getSelectTagAttribute();
        if(tagSelector != null && tagSelector.length() >0){
            titleStr = titleStr + ", tagSelector=\"" + tagSelector +"\"";
        }

        titleStr = titleStr + ")";

        ExtendedMutableTreeNode conceptRelationeshipNode = new ExtendedMutableTreeNode("Concept Relationship Node" + titleStr, TreeNodeType.NODE);

        // The order of these calls fixes the order of child lines in the preview; an argument is
        // null when its attribute is unset.
        this.add(conceptRelationeshipNode, this.getRelationshipSources(this.conRelNode));

        this.add(conceptRelationeshipNode, this.getLinkroles(this.conRelNode));
        this.add(conceptRelationeshipNode, this.getArcrole());
        this.add(conceptRelationeshipNode, this.getArcroleExpression());
        this.add(conceptRelationeshipNode, this.getFormulaAxis(this.conRelNode));
        this.add(conceptRelationeshipNode, this.getFormulaAxisExpression(this.conRelNode));
        this.add(conceptRelationeshipNode, this.getGenerations(this.conRelNode));
        this.add(conceptRelationeshipNode, this.getGenerationsExpression(this.conRelNode));



        // The name lines come after the role, axis and generation lines.
        this.add(conceptRelationeshipNode, this.getLinkname());
        this.add(conceptRelationeshipNode, this.getLinknameExpression());
        this.add(conceptRelationeshipNode, this.getArcname());
        this.add(conceptRelationeshipNode, this.getArcnameExpression());

        return conceptRelationeshipNode;
    }

    /**
     * Get Arcname
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getArcname(){

        // Like each private getter below, an unset value yields null rather than a line; a value
        // that is set but empty still yields the line "arcname: ".
        String arcname = this.conRelNode.getArcname();
        if(arcname == null)
            return null;

        return new  ExtendedMutableTreeNode("arcname: " + arcname, TreeNodeType.ASPECTVALUE);
    }

    /**
     * Get ArcnameExpression
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getArcnameExpression(){

        String arcnameExpression = this.conRelNode.getArcnameExpression();
        if(arcnameExpression == null)
            return null;

        return new  ExtendedMutableTreeNode("arcnameExpression: " + arcnameExpression, TreeNodeType.ASPECTVALUE);
    }

    /**
     * Get Link name
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getLinkname(){

        String linkname = this.conRelNode.getLinkname();
        if(linkname == null)
            return null;

        return new  ExtendedMutableTreeNode("linkname: " + linkname, TreeNodeType.ASPECTVALUE);
    }

    /**
     * Get Link nameExpression
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getLinknameExpression(){

        String linknameExpression = this.conRelNode.getLinknameExpression();
        if(linknameExpression == null)
            return null;

        return new  ExtendedMutableTreeNode("linknameExpression: " + linknameExpression, TreeNodeType.ASPECTVALUE);
    }

    /**
     * Get Arc role
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getArcrole(){

        // The arcrole is shown exactly as stored, with no label lookup, unlike the dimension line
        // of the dimension relationship wrapper.
        String arcrole = this.conRelNode.getArcrole();
        if(arcrole == null)
            return null;

        return new  ExtendedMutableTreeNode("arcrole: " + arcrole, TreeNodeType.ASPECTVALUE);
    }

    /**
     * Get Arc role expression
     *
     * @return {@code ExtendedMutableTreeNode} Tree Node
     */
    private ExtendedMutableTreeNode
    getArcroleExpression(){

        // Expression text is shown verbatim and is not evaluated here.
        String arcroleExpression = this.conRelNode.getArcroleExpression();
        if(arcroleExpression == null)
            return null;

        return new  ExtendedMutableTreeNode("arcroleExpression: " + arcroleExpression, TreeNodeType.ASPECTVALUE);
    }
}
