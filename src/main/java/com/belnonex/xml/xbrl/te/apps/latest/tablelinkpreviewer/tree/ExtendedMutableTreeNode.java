/*
 * Base Swing tree node for the table link preview, carrying a model object, an optional sub-id, a
 * node type and an axis type. Subclasses override the empty rebuild to create their children. The
 * two-argument addChild attaches a child and rebuilds it at once, while the one-argument form
 * attaches a leaf without rebuilding. A shared path stack holds the model objects from the root
 * down to the node being built, so an object already above is not expanded again.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;

import java.util.Stack;

import javax.swing.tree.DefaultMutableTreeNode;

public class ExtendedMutableTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = -9176062701474277842L;

    private Object m_tblObj;

    private TLAxisType m_axisType;

    /**
     * Null means the node stands for the whole object. A non-null value names one setting of it,
     * and such nodes are exempt from the path-stack check.
     */
    private String m_subId;

    private TreeNodeType type;

    public ExtendedMutableTreeNode(Object tblObj, String subId, TreeNodeType type) {
        super(tblObj);
        m_tblObj = tblObj;
        m_subId = subId;
        this.type = type;
    }

    public ExtendedMutableTreeNode(Object tblObj, TreeNodeType type) {
        this(tblObj, null, type);
    }

    public TLTable getTable() {
        // Walks up through the parents, and in this class a node without a parent yields null. A
        // parent that is not an ExtendedMutableTreeNode throws ClassCastException.
        ExtendedMutableTreeNode parent = (ExtendedMutableTreeNode) getParent();
        if (parent != null) {
            return parent.getTable();
        }
        return null;
    }

    public Object getTableLinkObject() {
        return m_tblObj;
    }

    public TLAxisType getAxisType() {
        return m_axisType;
    }

    public void setAxisType(TLAxisType axisType) {
        m_axisType = axisType;
    }

    public String getTableLinkObjectSubId() {
        return m_subId;
    }
    public TreeNodeType getTreeNodeType() {
        return type;
    }

    public void rebuild(Stack<Object> pathStack) {}

    protected void addChild(ExtendedMutableTreeNode child, Stack<Object> pathStack) {
        if (child != null) {
            Object tblObj = child.getTableLinkObject();
            String subId = child.getTableLinkObjectSubId();

            boolean isDuplicate = false;
            // Only whole-object nodes are tracked. contains uses equals, so an equal object
            // already on the path counts as a repeat, and the child is dropped without being
            // attached.
            if (pathStack != null && tblObj != null && subId == null) {
                isDuplicate = pathStack.contains(tblObj);
                if (isDuplicate) {
                    return;
                } else {
                    pathStack.push(tblObj);
                }
            }

            try {
                add(child);
                child.rebuild(pathStack);
            } finally {
                // Pops only when the matching push happened above, so the stack matches the
                // current path even when rebuild throws.
                if (pathStack != null && tblObj != null && subId == null) {
                    pathStack.pop();
                }
            }
        }
    }

    protected void addChild(ExtendedMutableTreeNode child) {
        if (child != null) {
            add(child);
        }
    }

    protected void addChildren(ExtendedMutableTreeNode[] children) {
        if (children != null) {
            for (ExtendedMutableTreeNode child : children) {
                addChild(child);
            }
        }
    }

}
