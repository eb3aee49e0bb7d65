package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

/**
 * Tree cell renderer for result trees, which also have an "Other" top node.
 */
public class XWandExplorerResultTreeCellRenderer extends XWandExplorerTreeCellRenderer {
	
	private static final long serialVersionUID = -9050880729794286799L;
	
    private static final Set ROOT_NAMES = new HashSet();
	
    static {
        // Here "Other" also counts as a top node, so it gets a child count and its own icon.
        ROOT_NAMES.add("Other");
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isTopNode(Object value) {
        
        String text = value.toString();
        return super.isTopNode(value) || ((text != null) && ROOT_NAMES.contains(text));
    }
	
	/**
	 * {@inheritDoc}
	 */
	protected Icon getIcon(Object value) {
		
		// the "Other" node uses the XML schemas icon
        String text = value.toString();
        // This matches on the node's text alone, so any node whose text is exactly "Other" gets
        // this icon.
        if ("Other".equals(text)) {
            return Icons.XMLS_ICON;
        }
        
        return super.getIcon(value);
	}

}
