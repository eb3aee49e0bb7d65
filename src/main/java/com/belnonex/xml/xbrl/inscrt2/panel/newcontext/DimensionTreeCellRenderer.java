/*
 * Labels tree nodes whose user object is a String, apart from the root, with the definition text
 * that XWandUtils finds for that string in the taxonomy set, once one is set; other nodes keep the
 * superclass label.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * コンテキスト作成のディメンションツリーのレンダラです。拡張リンクロールの節は、
 * 設定されたタクソノミセットにロールの定義があればその定義を示します。
 */
public class DimensionTreeCellRenderer extends com.belnonex.xml.xbrl.tool.dimension.context.DimensionTreeCellRenderer {

    /**
     * Null until setTaxonomySet is called; while null, every cell keeps the text the superclass
     * sets.
     */
    private TaxonomySet taxonomySet;

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
                                                  boolean isLeaf, int row, boolean hasFocus) {
        // The superclass call runs first so the later setText is not overwritten by it.
        Component c = super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
        // The root has no parent and is skipped; user objects that are not Strings are left alone.
        if (taxonomySet != null && value instanceof DefaultMutableTreeNode
            && ((DefaultMutableTreeNode) value).getUserObject() instanceof String
            && ((DefaultMutableTreeNode) value).getParent() != null) {
            String role = (String) ((DefaultMutableTreeNode) value).getUserObject();
            Definition definition = XWandUtils.getDefinition(taxonomySet, role);
            // A missing, null or empty definition keeps the role string as the label.
            if (definition != null && definition.getValue() != null && definition.getValue().length() > 0)
                setText(definition.getValue());
        }
        return c;
    }
}
