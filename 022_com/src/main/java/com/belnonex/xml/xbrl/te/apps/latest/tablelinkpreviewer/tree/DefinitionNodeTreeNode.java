package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Definition Node Tree Node
 */
public abstract class DefinitionNodeTreeNode extends AbstractTableTreeNode {

    /**
     * Constructor
     *
     * @param parent        {@code AbstractTableTreeNode} parent
     * @param taxonomySet   {@code TaxonomySet} TaxonomySet
     * @param view          {@code EditorView} editorView
     */
    public DefinitionNodeTreeNode(AbstractTableTreeNode parent, TaxonomySet taxonomySet, EditorView view)
    {
        super(parent, taxonomySet, view);
    }

    /**
     * Get TreeNodeType
     *
     * @return {@code TreeNodeType} TreeNodeType
     */
    public TreeNodeType
    getTreeNodeType() {
        // All definition node wrappers report NODE unless a subclass overrides this. Breakdowns
        // report BREAKDOWN instead.
        return TreeNodeType.NODE;
    }
}
