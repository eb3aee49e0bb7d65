/*
 * Extends the relation-link tree renderer so that string nodes holding a role URI show the role's
 * definition from the taxonomy set, with the URI as tooltip. Until a taxonomy set is given, every
 * node renders exactly as in the base renderer.
 */
package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 関係リンクの木のレンダラです。拡張リンクロールの節はロールの定義(definition)で表示し、URIはツールチップにします。
 * 定義のないロールはURIのまま表示します。
 */
public class RoleDefRelationLinkTreeCellRenderer extends RelationLinkTreeCellRenderer {

    private TaxonomySet taxonomySet;

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // The same component draws every row, so the tooltip is cleared first; otherwise a role
        // tooltip would carry over to later nodes.
        setToolTipText(null);
        if (taxonomySet != null && value instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode) value).getUserObject() instanceof String) {
            String role = (String) ((DefaultMutableTreeNode) value).getUserObject();
            String definition = XWandUtils.getRoleTypeDefinition(taxonomySet, role);
            // With no definition found, the text set by the superclass stays and the row has no
            // tooltip.
            if (definition != null) {
                setText(definition);
                setToolTipText(role);
            }
        }
        return this;
    }
}
