/*
 * Shows the tuples of one instance as a tree: the root stands for the instance, and each node
 * below it holds a Tuple that is a child of its parent node's element, in the order of the
 * element's children. setInstance hands the instance to the node creator and rebuilds everything
 * through updateTree, which keeps expanded nodes and the selection across the rebuild. tupleAdded
 * and tupleRemoved patch one parent node in place. If the sibling order of a tuple in the model no
 * longer matches the tree, they rebuild all of that parent's child nodes instead. Drags are
 * allowed only when draggable is set, and they carry the selected tuples; drops are always
 * refused.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.tree.TreeCreatorTree;
import com.belnonex.xml.xbrl.swing.xwand.transfer.TupleTransferable;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree representing tuple hierarchy in the instance.
 */
public class TupleTree extends TreeCreatorTree implements EditorViewHolder {

    /**
     * Declared as the base renderer type, but it always holds the TupleTreeCellRenderer made in
     * the constructor; the editor-view accessors delegate to it.
     */
    private UserElementTreeCellRenderer renderer;

    private TupleDefultMutableTreeNodeCreator creator;

    private Instance instance;

    private boolean draggable;
    
    /**
     * Saves and restores expansion around each full rebuild in updateTree.
     */
    private TreeStateManager stateManager;
    
    public TupleTree() {
        stateManager = new TreeStateManager();
        // The root must be visible so that row 0 is the instance node that selectTuple(null)
        // selects.
        setRootVisible(true);
        creator = new TupleDefultMutableTreeNodeCreator();
        setTreeNodeCreator(creator);
        renderer = new TupleTreeCellRenderer();
        setCellRenderer(renderer);
        // A JTree shows no renderer tooltips unless it is registered with the shared
        // ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /** @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView() */
    public EditorView getEditorView() {
        return renderer.getEditorView();
    }

    /** @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(EditorView) */
    public void setEditorView(EditorView view) {
        renderer.setEditorView(view);
        // Cells are painted by the renderer using the view, so the UI is refreshed to repaint them
        // with the new view.
        updateUI();
    }

    /**
     * Returns an instance that this tree represents.
     */
    public Instance getInstance() {
        return instance;
    }
    
    /**
     * Sets an instance that this tree represents.
     */
    public void setInstance(Instance instance) {
        this.instance = instance;
        creator.setInstance(instance);        
        // Passing null stores it, but updateTree then returns early, so the old nodes stay on
        // screen.
        updateTree();
    }
    
    /**
     * Returns the currently selected tuple.
     */
    public Tuple getSelectedTuple() {
        TreePath path = getSelectionPath();
        if (path == null) {
            // With nothing selected the caller cannot tell this apart from a selected root, as
            // both return null.
            return null;
        }
        DefaultMutableTreeNode node 
                = (DefaultMutableTreeNode)path.getLastPathComponent();
        Object userObject = node.getUserObject();
        if (userObject instanceof Tuple) {
            return (Tuple)userObject;
        }
        
        // Instance selected.
        return null;
    }
    
    /** Sets selection to the given tuple or instance. */
    public void selectTuple(Tuple tuple) {
        if (tuple == null) {
            // Row 0 is the root node, which stands for the instance.
            setSelectionRow(0);
        } else {
            selectTupleSub((DefaultMutableTreeNode)treeModel.getRoot(), tuple);
        }
    }
    
    /**
     * Walks the subtree depth first and matches the tuple by identity (==), not equals, so an
     * equal but distinct tuple object is not selected.
     */
    protected void selectTupleSub(DefaultMutableTreeNode node, Tuple tuple) {
        if (node.getUserObject() == tuple) {
            setSelectionPath(new TreePath(node.getPath()));
            return;
        }
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            selectTupleSub((DefaultMutableTreeNode)node.getChildAt(i), tuple);
        }
    }
    
    protected boolean canDrag(DragGestureEvent event) {
        if (!draggable) {
            return false;
        }
        // No event details are checked: the flag alone decides.
        return true;
    }

    protected boolean canDrop(TreePath path, DropTargetDragEvent event) {
        // Drops are refused for every path, which makes this tree a drag source only.
        return false;
    }

    protected Transferable createTransferable() {
        TreePath[] paths = getSelectionPaths();
        if (paths == null || paths.length == 0) {
            return null;
        }
        
        List list = new ArrayList(paths.length);
        for (int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode node = 
                    (DefaultMutableTreeNode)paths[i].getLastPathComponent();
            if (node.getUserObject() instanceof Tuple) {
                list.add(node.getUserObject());
            }
        }
        Tuple[] tuples = (Tuple[])list.toArray(new Tuple[list.size()]);
        return new TupleTransferable(tuples);
    }

    protected void dragDropCompleted(DragSourceDropEvent event) {
    }

    protected boolean drop(TreePath path, DropTargetDropEvent event) {
        return false;
    }
    
    /**
     * Updates the display.
     */
    public void updateTree() {
        if (instance == null) {
            return;
        }
        
        // The selection is read before the rebuild because super.updateTree replaces the nodes,
        // and the old selection path would no longer resolve.
        Tuple selectedTuple = getSelectedTuple();
        stateManager.recordTreeStatus();
        super.updateTree();
        // Expansion is restored before selecting, so selectTuple can find nodes in the new tree.
        stateManager.restoreTreeStatus();
        if (selectedTuple != null) {
            selectTuple(selectedTuple);
        }
    }
    
    /** Notifies that a tuple is added to an instance or a tuple. */
    public void tupleAdded(InstanceElement lastElement, Tuple addedTuple) {
        // A node already exists for this tuple, for example after a full updateTree, so adding
        // another would duplicate it.
        if (getNodeByUserObject(addedTuple) != null) {
            return;
        }

        DefaultTreeModel model = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode parentNode = 
                getNodeByUserObject(lastElement);
        
        // If the other tuple children are out of step with the existing nodes, a single insert
        // would give the wrong order.
        if (isChildOrderChanged(lastElement, addedTuple)) {
            // 子要素並べ替えのため、子ノードを再構築する
            rebuildChildNodes(parentNode);
            model.nodeStructureChanged(parentNode);
        } else {
            // 子ノード追加のみ
            int insertion = 0;

            InstanceElementList children = lastElement.getChildren();
            int size = children.size();
            // Counts the earlier sibling tuples that already have nodes to find the insert index.
            // For example, children [fact, tupleA, fact, added] with a node for tupleA give an
            // insertion of 1.
            for (int i = 0; i < size; i++) {
                InstanceElement child = children.get(i);
                if (addedTuple == child) {
                    // 終了
                    break;
                }

                // element type 4 is a tuple
                if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
                        && getNodeByUserObject(child) != null) {
                    insertion++;
                }
            }

            DefaultMutableTreeNode addedNode = createTupleNode(addedTuple);
            // The index is clamped to the child count, which keeps insertion valid, and
            // nodesWereInserted is then given the index actually used.
            if (insertion >= parentNode.getChildCount()) {
                insertion = parentNode.getChildCount();
                parentNode.add(addedNode);
            } else {
                parentNode.insert(addedNode, insertion);
            }
            model.nodesWereInserted(parentNode, new int[] { insertion });
        }
    }
    
    /**
     * The parent node's user object must be a Tuple or the instance root, because the new child
     * list is read from it.
     */
    private void rebuildChildNodes(DefaultMutableTreeNode parentNode) {
        // 子ノードを並べ替えるため、子ノードを一度取り出す
        List children = new ArrayList();
        // The old child nodes are set aside rather than thrown away, so that nodes for the same
        // tuples, together with their subtrees, can be reused.
        while (parentNode.getChildCount() > 0) {
            children.add(parentNode.getChildAt(0));
            parentNode.remove(0);
        }

        // 子ノードを再構築する
        InstanceElementList elementChildren;
        Object userObj = parentNode.getUserObject();
        if (userObj instanceof Tuple) {
            elementChildren = ((Tuple)userObj).getChildren();
        } else {
            // parent is instance
            elementChildren = instance.getChildren();
        }
        
        int size = elementChildren.size();
        for (int i = 0; i < size; i++) {
            InstanceElement element = elementChildren.get(i);
            if (element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                DefaultMutableTreeNode childNode = 
                        findReusableNode(children, element);
                if (childNode == null) {
                    childNode = createTupleNode((Tuple)element);
                }
                parentNode.add(childNode);
            }
        }
    }
    
    /**
     * Matches by identity on the user object; the first match wins.
     */
    private DefaultMutableTreeNode findReusableNode(List nodes, Object userObj) {
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode node = 
                    (DefaultMutableTreeNode)nodes.get(i);
            Object child = node.getUserObject();
            if (userObj == child) {
                return node;
            }
        }
         
        return null;
    }
    
    /**
     * Builds the whole descendant subtree recursively, skipping every child element that is not a
     * tuple.
     */
    private DefaultMutableTreeNode createTupleNode(Tuple tuple) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(tuple);
        InstanceElementList children = tuple.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            InstanceElement child = children.get(i);
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                node.add(createTupleNode((Tuple)child));
            }
        }
        
        return node;
    }

    /** Notifies that a tuple is removed from an instance or a tuple. */
    public void tupleRemoved(InstanceElement lastElement, Tuple removedTuple) {
        DefaultMutableTreeNode parentNode = 
                getNodeByUserObject(lastElement);
        DefaultMutableTreeNode childNode = getNodeByUserObject(removedTuple);
        // Either end may lack a node, for example when the parent tuple is not shown, and then
        // there is nothing to update.
        if (parentNode == null || childNode == null) {
            return;
        }
        
        int index = parentNode.getIndex(childNode);
        // The node is removed before the order check, so the check compares the model against the
        // tree without it.
        parentNode.remove(childNode);
        
        // A null added tuple means no model child is skipped, so every remaining tuple child must
        // line up with the remaining nodes.
        if (isChildOrderChanged(lastElement, null)) {
            // 子ノードを削除。他の子ノードに何か影響を与えるので、子ノードは全部再構築する
            rebuildChildNodes(parentNode);
            ((DefaultTreeModel)getModel()).nodeStructureChanged(parentNode);
        } else {
            // 子ノード削除のみ
            Object children[] = new Object[] { childNode };
            int[] indices = new int[] { index };
            ((DefaultTreeModel)getModel()).nodesWereRemoved(parentNode, indices,
                    children);
        }
    }
    
    /**
     * 新規のタプル要素の順番は、子ノードの順番と異なるかを判定する
     */
    private boolean isChildOrderChanged(InstanceElement parentElement, Tuple addedTuple) {
        // Walks the model's tuple children with newIndex as a cursor over the parent's existing
        // child nodes. It returns true at the first tuple whose node at the cursor holds a
        // different object, or when the nodes run out. Extra nodes left after the loop do not
        // count as a change.
        DefaultMutableTreeNode parentNode = 
                getNodeByUserObject(parentElement);
        
        int newIndex = 0;
        
        InstanceElementList children = parentElement.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            InstanceElement child = children.get(i);
            if (addedTuple == child) {
                // 追加したタプル
                continue;
            }
            
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                if (newIndex >= parentNode.getChildCount()) {
                    // Tupleは削除されていた
                    return true;
                }
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(newIndex);
                Object userObj = childNode.getUserObject();
                if (child != userObj) {
                    // 順番は変えらされていた
                    return true;
                } else {
                    newIndex++;
                }
            }
        }
        
        return false;
    }
    
    /** The instance maps to the root node. */
    public DefaultMutableTreeNode getNodeByUserObject(Object userObject) {
        if (userObject instanceof Instance) {
            // The root node holds the Instance, so it is returned directly instead of being
            // searched for.
            return getRootNode();
        } else {
            return super.getNodeByUserObject(userObject);
        }
    }

    /**
     * Returns true if the node is draggable.
     */
    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Sets if the node is draggable.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
    
    /**
     * Works on the live rows of the enclosing tree and must run around a rebuild: record first,
     * restore after.
     */
    protected class TreeStateManager {
        private Set expandedKeys = new HashSet();
        /**
         * No code in this class reads or writes this map.
         */
        protected Map keyObjNodeMap = new HashMap();

        public void recordTreeStatus() {
            this.expandedKeys.clear();
            // Only visible rows are scanned, so an expanded node under a collapsed ancestor is not
            // recorded.
            int rowCount = TupleTree.this.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                if (TupleTree.this.isExpanded(i)) {
                    TreePath path = TupleTree.this.getPathForRow(i);
                    DefaultMutableTreeNode node = 
                            (DefaultMutableTreeNode) path.getLastPathComponent();
                    Object key = keyOf(node.getUserObject());
                    this.expandedKeys.add(key);
                }
            }
        }

        /**
         * Every node is visited in preorder, and each node whose key was recorded is expanded,
         * which also expands its ancestors.
         */
        public void restoreTreeStatus() {
            Enumeration enumr = 
                (((DefaultMutableTreeNode) TupleTree.this.getModel()
                        .getRoot()).preorderEnumeration());
            while (enumr.hasMoreElements()) {
                DefaultMutableTreeNode node = 
                        (DefaultMutableTreeNode) enumr.nextElement();
                if (this.expandedKeys.contains(keyOf(node.getUserObject()))) {
                    TreePath path = new TreePath(node.getPath());
                    TupleTree.this.expandPath(path);
                }                    
            }
        
            // Clearing the set makes each saved state usable for one restore only.
            this.expandedKeys.clear();
        }
        
        /**
         * The user object itself is the key, so a node is re-expanded only if the rebuilt tree
         * holds an object that the set finds equal by equals and hashCode.
         */
        private Object keyOf(Object object) {
            return object;
        }
    }
}
