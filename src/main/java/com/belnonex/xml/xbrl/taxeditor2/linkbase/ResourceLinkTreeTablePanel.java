/*
 * Base class for resource-type link tree-table panels. It registers the message bundle at class
 * load, passes the operator, modifier and link type to LinkTreeTablePanel, and reports no
 * anchor-holding nodes.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public abstract class ResourceLinkTreeTablePanel extends LinkTreeTablePanel {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    };

    public ResourceLinkTreeTablePanel(LinkOperator operator, LinkModifier modifier, short linkType) {
        super(operator, modifier, linkType);
    }

    public TreeNode[] getAnchorHolderTreeNodes(JTree tree, Anchor anchor) {
        // Returns a new empty array, never null, whatever tree or anchor is passed.
        return new TreeNode[0];
    }
}
