package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Abstract Table Tree Node
 */
public abstract class AbstractTableTreeNode implements TableTreeNode {

    private AbstractTableTreeNode parent;
    private TaxonomySet taxonomySet;
    private EditorView editorView;

    /**
     * Constructor
     *
     * @param parent        {@code AbstractTableTreeNode} parent
     * @param taxonomySet   {@code TaxonomySet} TaxonomySet
     * @param view          {@code EditorView} Editor View
     */
    public
    AbstractTableTreeNode(AbstractTableTreeNode parent, TaxonomySet taxonomySet, EditorView view) {
        this.parent = parent;
        this.taxonomySet = taxonomySet;
        this.editorView = view;
    }

    /**
     * Get Parent
     *
     * @return {@code AbstractTableTreeNode} parent
     */
    public AbstractTableTreeNode
    getParent() {
        return this.parent;
    }

    /**
     * Get Editor View
     *
     * @return {@code EditorView} editorView
     */
    public EditorView
    getEditorView() {
        return this.editorView;
    }


    /**
     * Get TaxonomySet
     *
     * @return {@code TaxonomySet} TaxonomySet
     */
    public TaxonomySet
    getTaxonomySet() {
        return this.taxonomySet;
    }


    /**
     * Get QName string with Label
     *
     * @param qname  {@code QNameValue} QName value
     * @return       QName string with Label
     */
    public String
    getQNameString(QNameValue qname) {
        // A null QName yields an empty string, so callers can concatenate the result without a
        // null check.
        if (qname != null) {
            EditorView editorView = this.getEditorView();

            // Labels come from the editor view. Without a view the raw QName text is shown and the
            // taxonomy set is never consulted.
            if (editorView != null) {
                TaxonomySet taxonomySet = this.getTaxonomySet();
                // When an editor view is present the taxonomy set must be non-null, because it is
                // dereferenced here without a check.
                ElementDecl decl = taxonomySet.getElementDecl(qname.getNamespaceURI(), qname.getLocalName());

                // A concept with no declaration in the taxonomy set falls back to the plain QName
                // text instead of a label.
                if (decl != null) {
                    return editorView.getLabelString(decl);
                } else {
                    return qname.getQName().toString();
                }
            } else {
                return qname.getQName().toString();
            }
        } else {
            return "";
        }
    }
}
