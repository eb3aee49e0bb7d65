/*
 * Extends the explorer tree renderer so that a node whose toString is "Other" counts as a top node
 * and is drawn with Icons.XMLS_ICON. Every other node keeps the parent's top-node rule and icon.
 */
package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

public class XWandExplorerResultTreeCellRenderer extends XWandExplorerTreeCellRenderer {

    private static final long serialVersionUID = -9050880729794286799L;

    private static final Set topLabels = new HashSet();

    static {
        topLabels.add("Other");
    }

    protected boolean isTopNode(Object obj) {
        String label = obj.toString();
        // Adds to the parent's test rather than replacing it, so nodes the parent already treats
        // as top stay top.
        return super.isTopNode(obj) || ((label != null) && topLabels.contains(label));
    }

    protected Icon getIcon(Object obj) {
        Icon icon = null;
        String label = obj.toString();
        if ("Other"
            .equals(label)) {
            icon = Icons.XMLS_ICON;
        } else {
            icon = super.getIcon(obj);
        }
        return (icon);
    }

}
