/*
 * Static helpers for Swing trees built from TreeNodes. They build paths by walking parent links,
 * list subtrees in fixed orders, expand or collapse nodes by cascade or by depth, and save and
 * restore expansion state across model reloads. They also convert selections between paths, nodes
 * and rows, and find nodes by user object. Expansion state is kept either as TreePaths of the
 * current node objects or as child-index sequences that getTreeNodes replays against a new model.
 * Many methods read the tree's model root and cast it to TreeNode, and reload also needs a
 * DefaultTreeModel.
 */
package com.belnonex.xml.xbrl.swing.util;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class JTreeUtils {
	
	/**
	 * Shared empty collection passed as the exclusion set when getNextOrPreviousTreeNode is called
	 * without one; nothing here adds to it.
	 */
	private static final Collection emptyList = new ArrayList(0);
	
	/**
	 * Read once when the class loads: if the system property is set it must parse as an int,
	 * otherwise Integer.parseInt throws during class initialization; unset gives 3, which
	 * expandTreeNode(tree, depth) turns into expanding the root, its children and its
	 * grandchildren.
	 */
	public static final int DEFAULT_EXPAND_TREE_DEPTH=  System.getProperty("DEFAULT_EXPAND_TREE_DEPTH") != null ? Integer.parseInt(System.getProperty("DEFAULT_EXPAND_TREE_DEPTH")) : 3;
	/**
	 * Same property rule as above; expandAllTreeNode switches to depth-limited expansion when the
	 * model holds more nodes than this, 1000 when unset.
	 */
	public static final int MAX_EXPAND_TREE_NODE_COUNT = System.getProperty("MAX_EXPAND_TREE_NODE_COUNT") != null ? Integer.parseInt(System.getProperty("MAX_EXPAND_TREE_NODE_COUNT")) : 1000;



    /**
     * Returns the path from the topmost ancestor of node down to node, so a node detached from its
     * model yields a path rooted at its own detached root; the result is null only when node is
     * null.
     */
    public static TreePath getTreePath( TreeNode node ) {
        return buildTreePath( node, new ArrayList() );
    }

    /**
     * Recurses up through getParent, inserting each node at the front so the list ends root-first;
     * the null parent ends the recursion, and an empty list at that point means the starting node
     * itself was null.
     */
    private static TreePath buildTreePath( TreeNode node, ArrayList list ) {
        if (node == null) {
            if (list.size() <= 0)
                return null;
            else
                return new TreePath( list.toArray() );
        }
        list.add( 0, node );
        return buildTreePath( node.getParent(), list );
    }

    /**
     * 以下のメソッドの使い方 <br>
     *   1. getExpandedTreePaths()をコールする。展開されたrowのTreePathが取得される。<br>
     *   2. 必要ならば1の結果を変更する。<br>
     *   3. tree.setModel()で新しいモデルをセットする (または、モデルを変更する) <br>
     *   4. 2で変更された1の結果の各 TreePath に対し、expandPath()をコール<br>
     *
     * @param tree
     */

    public static TreePath[] getExpandedTreePaths( JTree tree ) {
    	Object root = tree.getModel().getRoot();
    	
    	// A model root that is not a TreeNode gives an empty array instead of a cast failure.
    	if ( root instanceof TreeNode ) {
	    	return getExpandedTreePaths( tree, (TreeNode)root );
    	}
    	else
    		return new TreePath[0];
    }

    /**
     * Visits node and its descendants in breadthFirstList order and keeps each path the tree
     * reports as expanded; the paths hold the node objects themselves, so they can be expanded
     * again after a reload while those nodes remain in the model.
     */
    public static TreePath[] getExpandedTreePaths( JTree tree, TreeNode node ) {
        ArrayList list = new ArrayList();

        Enumeration e = breadthFirstEnumeration( node );
        while (e.hasMoreElements()) {
            // Each path is rebuilt from parent links, so it is rooted at the model root even when
            // node is only a subtree.
            TreePath treePath = getTreePath( (TreeNode) e.nextElement() );
            if (tree.isExpanded( treePath ))
                   list.add( treePath );
         }

        TreePath[] paths = new TreePath[list.size()];
        list.toArray( paths );
        return paths;
    }

    /**
     * Expands the given paths; with cascade, every descendant of each path is expanded too.
     * Paths whose last component is not a TreeNode are expanded alone.
     */
    public final static void expandPaths( JTree tree, TreePath[] paths, boolean cascade ) {
        for (int i = 0; i < paths.length; i++) {
            Object last = paths[i].getLastPathComponent();
            // Cascading goes through expandTreeNode, which expands this node and then every
            // descendant in turn; without cascade an already expanded path is left untouched.
            if (cascade && last instanceof TreeNode)
                expandTreeNode( tree, (TreeNode) last, true );
            else if (!tree.isExpanded( paths[i] ))
                tree.expandPath( paths[i] );
        }
    }

    /**
     * Returns the paths of the shown (viewable) non-leaf rows that are collapsed.
     */
    public static TreePath[] getCollapsedTreePaths( JTree tree ) {
        List list = new ArrayList();
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow( row );
            // Leaves are skipped because they cannot be opened, and rows hidden under a collapsed
            // ancestor are not rows at all, so only visible openable rows are reported.
            if (path != null && !tree.getModel().isLeaf( path.getLastPathComponent() )
                    && !tree.isExpanded( row ))
                list.add( path );
        }
        return (TreePath[]) list.toArray( new TreePath[list.size()] );
    }

    /**
     * Collapses the given paths, the deepest first: collapsing a path expands its ancestors, so
     * an ancestor collapsed earlier would otherwise be opened again.
     */
    public final static void collapsePaths( JTree tree, TreePath[] paths ) {
        // Sorting a copy leaves the caller's array in its original order.
        TreePath[] sorted = paths.clone();
        Arrays.sort( sorted, new java.util.Comparator() {
            public int compare( Object o1, Object o2 ) {
                // Longer paths sort first; e.g. paths with 4, 2 and 3 components are collapsed in
                // the order 4, 3, 2.
                return ((TreePath) o2).getPathCount() - ((TreePath) o1).getPathCount();
            }
        });
        for (int i = 0; i < sorted.length; i++) {
            if (sorted[i] != null)
                tree.collapsePath( sorted[i] );
        }
    }

    /**
     * Returns, for each path, the child indexes leading from the root to its last node. The root
     * gives an empty array. A path whose nodes are not TreeNodes gives null.
     */
    public static int[][] getChildSequences( TreePath[] paths ) {
        // The result stays index-aligned with paths, holding null where the last component is not
        // a TreeNode.
        int[][] ret = new int[paths.length][];
        for (int i = 0; i < paths.length; i++) {
            Object last = paths[i].getLastPathComponent();
            ret[i] = (last instanceof TreeNode) ? getChildSequence( (TreeNode) last ) : null;
        }
        return ret;
    }

    /**
     * Returns, for each node, the child indexes leading from its root to the node.
     */
    public static int[][] getChildSequences( TreeNode[] nodes ) {
        int[][] ret = new int[nodes.length][];
        for (int i = 0; i < nodes.length; i++) {
            ret[i] = getChildSequence( nodes[i] );
        }
        return ret;
    }

    /**
     * Indexes come from getIndex, so they describe positions at call time and stay valid only
     * while no earlier sibling is inserted or removed.
     */
    private static int[] getChildSequence( TreeNode node ) {
        List indexes = new ArrayList();
        // The loop stops at the node without a parent, so the root adds no index; e.g. child 0 of
        // the root's child 2 gives [2, 0].
        for (TreeNode n = node; n.getParent() != null; n = n.getParent()) {
            indexes.add( 0, new Integer( n.getParent().getIndex( n ) ) );
        }
        int[] ret = new int[indexes.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ((Integer) indexes.get( i )).intValue();
        }
        return ret;
    }

    /**
     * Returns the nodes of the tree's current model reached by the child sequences. Sequences
     * that lead to no node (the tree has changed) are left out.
     */
    public static TreeNode[] getTreeNodes( JTree tree, int[][] sequences ) {
        // Unlike getChildSequences, the result is not aligned with the input: null sequences, a
        // non-TreeNode root and sequences that run off the tree are all dropped, so the array can
        // be shorter.
        List list = new ArrayList();
        Object root = tree.getModel().getRoot();
        for (int i = 0; i < sequences.length; i++) {
            if (!(root instanceof TreeNode) || sequences[i] == null)
                continue;
            TreeNode node = (TreeNode) root;
            for (int j = 0; node != null && j < sequences[i].length; j++) {
                int index = sequences[i][j];
                // An index outside 0 to childCount-1 ends the walk with null; e.g. [2, 0] against
                // a root with only two children stops at the first step.
                node = (index >= 0 && index < node.getChildCount()) ? node.getChildAt( index ) : null;
            }
            if (node != null)
                list.add( node );
        }
        return (TreeNode[]) list.toArray( new TreeNode[list.size()] );
    }

    /**
     * Returns the paths of the nodes reached by the child sequences; see
     * {@link #getTreeNodes(JTree, int[][])}.
     */
    public static TreePath[] getTreePaths( JTree tree, int[][] sequences ) {
        // Paths are built only from the nodes found, so unreachable sequences are dropped here
        // too.
        TreeNode[] nodes = getTreeNodes( tree, sequences );
        TreePath[] paths = new TreePath[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            paths[i] = getTreePath( nodes[i] );
        }
        return paths;
    }

    /**
     * Returns true if the released key moves the selection of a tree: the arrow, Home, End, Page
     * Up and Page Down keys.
     */
    public static boolean isOperationNeeded( KeyEvent e ) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_KP_UP:
        case KeyEvent.VK_KP_DOWN:
        case KeyEvent.VK_KP_LEFT:
        case KeyEvent.VK_KP_RIGHT:
        case KeyEvent.VK_HOME:
        case KeyEvent.VK_END:
        case KeyEvent.VK_PAGE_UP:
        case KeyEvent.VK_PAGE_DOWN:
            return true;
        default:
            return false;
        }
    }

    /**
     * Variant without cascade; JTree also opens each collapsed ancestor of a path it expands, so
     * the listed paths and their ancestors end up open.
     */
    public final static void expandPaths( JTree tree, TreePath[] paths ) {
        for (int i = 0; i < paths.length; i++) {
            TreePath path = paths[i];
            if (!tree.isExpanded( path ))
            	tree.expandPath( path );
        }
    }
    
	public final static Enumeration breadthFirstEnumeration( TreeNode node ) {
		return breadthFirstList( node ).elements();
	}

	/**
	 * Starts with node itself and then appends through addChildrenBreadthFirst; the Vector lets
	 * breadthFirstEnumeration return its elements() directly.
	 */
	public final static Vector breadthFirstList( TreeNode node )  {
		Vector list = new Vector();
		list.add( node );
		addChildrenBreadthFirst( node, list );
		return list;
	}
	
	/**
	 * Appends all children of parent and then recurses into each child, so siblings stay together
	 * but deeper levels are grouped per subtree: with root R, children A and B, A's children A1
	 * and A2, A1's child X and B's child B1, the list is R, A, B, A1, A2, X, B1.
	 */
	private static final void addChildrenBreadthFirst( TreeNode parent, List list ) {
		int childCount = parent.getChildCount();
		
		for (int i = 0; i < childCount; i++)
			list.add( parent.getChildAt( i ) );
		
		childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TreeNode child = parent.getChildAt( i );
			addChildrenBreadthFirst( child, list );
		}
	}
	

	public final static Enumeration depthFirstEnumeration( TreeNode node ) {
		return depthFirstList( node ).elements();
	}

	public final static Vector depthFirstList( TreeNode node )  {
		Vector list = new Vector();
		addDepthFirst( node, list );
		return list;
	}
	
	/**
	 * Pre-order: each node comes before its children and each subtree is finished before the next
	 * sibling; the same tree gives R, A, A1, X, A2, B, B1.
	 */
	private static final void addDepthFirst( TreeNode node, List list ) {
		list.add( node );
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++)
			addDepthFirst( node.getChildAt( i ), list );
	}

	public static void expandAllTreeNode( JTree tree ) {
		expandAllTreeNode( tree, DEFAULT_EXPAND_TREE_DEPTH );
	}

	public static void expandTreeNode( JTree tree, TreeNode node ) {
		expandTreeNode( tree, node, false );
	}
	
	/**
	 * Expands the node before its children; the recursion reaches every descendant, leaves
	 * included, and expanding a leaf path has no effect in JTree.
	 */
	public static void expandTreeNode( JTree tree, TreeNode node, boolean cascade ) {
		tree.expandPath( getTreePath( node ) );
		if ( cascade ) {
	  		Enumeration e = node.children();
			while ( e.hasMoreElements() )
				expandTreeNode(tree, (TreeNode) e.nextElement(), cascade );
		}
	}

	public static void expandAllTreeNode( JTree tree, int depth ) {
		expandAllTreeNode( tree, depth, MAX_EXPAND_TREE_NODE_COUNT );
	}

	/*
	 * 全ノードを展開する処理は重いので、最大ノード数を設定
	 * MAX_EXPAND_TREE_NODE_COUNT、デフォルト値を1000に設定。
	 * 最大ノード数を超える場合、depth までの展開に変更。
	 */
	public static void expandAllTreeNode( JTree tree, int depth, int maxNodeCount ){
		// Counts the model by building the full node list first, so the whole model is walked even
		// when only a few levels are then opened; e.g. 1500 nodes against a limit of 1000 expands
		// only depth levels.
		if ( breadthFirstList( (TreeNode) tree.getModel().getRoot() ).size() > maxNodeCount  )
		{
			expandTreeNode( tree, depth );
		}
		else {
			expandTreeNode( tree, (TreeNode) tree.getModel().getRoot(),  true );
		}
	}

	public static void expandTreeNode( JTree tree, int depth ) {
		expandTreeNode( tree, (TreeNode) tree.getModel().getRoot(), depth );
	}

	/**
	 * Each level passes depth minus one and expansion stops at 0, so depth 1 expands only node
	 * itself and depth 0 or less does nothing.
	 */
	public static void expandTreeNode( JTree tree, TreeNode node, int depth ) {
		if ( depth > 0 ) {
			tree.expandPath( getTreePath( node ) );
	  		Enumeration e = node.children();
			while ( e.hasMoreElements() )
				expandTreeNode( tree, (TreeNode)e.nextElement(), depth -1 );
		}
	}

	/**
	 * Cascades from the model root, so every node in the model is collapsed, the root last.
	 */
	public static void collapseAllTreeNode( JTree tree ) {
		collapseTreeNode( tree, (TreeNode)tree.getModel().getRoot(), true );
	}

	public static void collapseTreeNode( JTree tree, TreeNode node ) {
		collapseTreeNode( tree, node, false );
	}
	
	/**
	 * Descendants are collapsed before node because collapsing a path makes its ancestors expanded
	 * in JTree, which would reopen node if it were collapsed first.
	 */
	public static void collapseTreeNode( JTree tree, TreeNode node, boolean cascade ) {
		if ( cascade ) {
	  		Enumeration e = node.children();
			while ( e.hasMoreElements() )
				collapseTreeNode( tree, (TreeNode) e.nextElement(), cascade );
		}
		tree.collapsePath( getTreePath( node ) );
	}

	public static void select( JTree tree, TreePath path ) {
		select( tree, new TreePath[] { path } );
	}
	
	/**
	 * Replaces the whole selection and scrolls only the first path into view; an empty array
	 * clears the selection and scrolls nothing.
	 */
	public static void select( JTree tree, TreePath[] paths ) {
		tree.setSelectionPaths( paths );
		if ( paths.length > 0 )
			tree.scrollPathToVisible( paths[0] );
	}

	public static void select( JTree tree, TreeNode node ) {
		select( tree, new TreeNode[] { node } );
	}
	
	/**
	 * getTreePath returns null only for a null node, so null entries are left out of the
	 * selection.
	 */
	public static void select( JTree tree, TreeNode[] nodes ) {
		List pathList = new ArrayList();
		for ( int i = 0; i < nodes.length; i++ ) {
			TreePath path = JTreeUtils.getTreePath( nodes[i] );
			
			if ( path != null )
				pathList.add( path );
		}
		
		TreePath[] paths = new TreePath[ pathList.size() ];
		pathList.toArray( paths );
		
		select( tree, paths );
	}

	/**
	 * Each selected path's last component is stored in a TreeNode array, so the model must hold
	 * TreeNodes or the copy fails with ArrayStoreException; no selection gives an empty array.
	 */
	public final static TreeNode[] getSelectedTreeNodes( JTree tree ) {
		List selectedList = new ArrayList();

		TreePath[] selectedPaths = tree.getSelectionPaths();
		if ( selectedPaths != null ) {
			for ( int i = 0; i < selectedPaths.length; i++ )
				selectedList.add( selectedPaths[i].getLastPathComponent() );
		}
		
		TreeNode[] selected = new TreeNode[ selectedList.size() ];
		selectedList.toArray( selected );
		
		return selected;
	}
	
	public final static int[] getSelectedTreeRows( JTree tree ) {
		int[] rows = tree.getSelectionRows();
		return rows != null ? rows : new int[0];
	}

	public final static TreeNode getSelectedTreeNode( JTree tree ) {
		TreePath selectedPath = tree.getSelectionPath();
		
		if ( selectedPath != null )
			return (TreeNode)(selectedPath.getLastPathComponent());
		else
			return null;
	}

	/**
	 * Takes the last entry in the order getSelectionPaths returns them.
	 */
	public final static TreeNode getLastSelectedTreeNode( JTree tree ) {
		TreePath[] selectedPaths = tree.getSelectionPaths();
		
		if ( selectedPaths != null && selectedPaths.length > 0 )
			return (TreeNode)selectedPaths[selectedPaths.length -1].getLastPathComponent();
		else
			return null;
	}
	
	public final static int[] getRowsForPaths( JTree tree, TreePath[] paths ) {
		List rows = new ArrayList();
		for ( int i = 0; i < paths.length; i++ ) {
			// getRowForPath gives -1 for a path that is not shown, e.g. under a collapsed
			// ancestor; such paths are dropped, so the result can be shorter than paths and is not
			// index-aligned.
			int row = tree.getRowForPath( paths[i] );
			if ( row >= 0 && row < tree.getRowCount() )
				rows.add( new Integer(row) );
		}
		
		int[] ret = new int[ rows.size() ];
		for ( int i = 0, n = rows.size(); i < n; i++ )
			ret[i] = ((Integer)rows.get(i)).intValue();
		
		return ret;
	}
	
	public final static DefaultMutableTreeNode getObjectHolderTreeNode( JTree tree, Object object ) {
		DefaultMutableTreeNode[] restoreTo = getObjectHolderTreeNodes( tree, object );
        if ( restoreTo.length > 0 )
        	return restoreTo[0];
        
        return null;
	}
	
	public final static DefaultMutableTreeNode[] getObjectHolderTreeNodes( JTree tree, Object object ) {
		List restoreTo = new ArrayList();
        // The model root must be a DefaultMutableTreeNode; a null root gives an empty array.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
        
        if ( root != null ) {
			for ( Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				// Matches by equals on the user object in DefaultMutableTreeNode's level-by-level
				// order, so getObjectHolderTreeNode returns the shallowest match.
				if ( node.getUserObject() != null && node.getUserObject().equals( object ) )
					restoreTo.add( node );
			}
        }
        
        DefaultMutableTreeNode[] ret = new DefaultMutableTreeNode[restoreTo.size()];
        restoreTo.toArray( ret );
        return ret;
	}
	
	/**
	 * Matches are concatenated per object in input order, without removing duplicates.
	 */
	public final static DefaultMutableTreeNode[] getObjectHolderTreeNodes( JTree tree, Object[] objects ) {
		List nodes = new ArrayList();
		
		for ( int i = 0; i < objects.length; i++ ) {
			DefaultMutableTreeNode[] tmp = getObjectHolderTreeNodes( tree, objects[i] );
			for ( int j = 0; j < tmp.length; j++ )
				nodes.add( tmp[j] );
		}
		
		DefaultMutableTreeNode[] ret = new DefaultMutableTreeNode[ nodes.size() ];
		nodes.toArray( ret );
		return ret;
	}

	public final static DefaultMutableTreeNode getNextOrPreviousTreeNode(
		DefaultMutableTreeNode node, Collection exceptions
	) {
        DefaultMutableTreeNode next = null;
        // Tries the next sibling, then the previous sibling, then the node before this one in
        // pre-order, which is the parent when there is no previous sibling; the first candidate
        // not in exceptions wins, and null means all three were missing or excluded.
        if ( (next = node.getNextSibling()) != null && exceptions.contains( next ) == false )
            return next;
        else if (
        	(next = node.getPreviousSibling() ) != null && exceptions.contains( next ) == false
        )
            return next;
        else if ( (next = node.getPreviousNode()) != null && exceptions.contains( next ) == false )
            return next;
        
        return null;
	}
	
	public final static DefaultMutableTreeNode getNextOrPreviousTreeNode( DefaultMutableTreeNode node ) {
        return getNextOrPreviousTreeNode( node, emptyList );
	}

	public final static TreeNode getTreeNodeAt( JTree tree, Point point ) {
		// Null when the point lies on no row.
		TreePath path = tree.getPathForLocation( point.x, point.y );
		return path == null ? null : (TreeNode)path.getLastPathComponent();
	}
	
	public final static TreeNode[] getAllTreeNodesByPreOrder( JTree tree ) {
		ArrayList list = new ArrayList();
		addPreOrder( (TreeNode)tree.getModel().getRoot(), list );
		TreeNode[] ret = new TreeNode[ list.size() ];
		list.toArray( ret );
		return ret;
	}
	
	public final static List getAllTreeNodeListByPreOrder( JTree tree ) {
		ArrayList list = new ArrayList();
		addPreOrder( (TreeNode)tree.getModel().getRoot(), list );
		return list;
	}	
	
	private final static void addPreOrder( TreeNode node, ArrayList list ) {
		list.add( node );
		for ( int i = 0; i < node.getChildCount(); i++ )
			addPreOrder( node.getChildAt( i ), list );
		
	}

	/**
	 * Casts the model root to TreeNode and searches depth-first, stopping at the first hit.
	 */
	public final static boolean containsTreeNode( TreeModel model, TreeNode node, boolean compareUserObject ) {
		return containsNodeRecursive( (TreeNode)model.getRoot(), node, compareUserObject );
	}
	
	public final static boolean containsTreeNode( TreeModel model, TreeNode node ) {
		return containsTreeNode( model, node, false );
	}

	private final static boolean containsNodeRecursive(
		TreeNode node, TreeNode target, boolean compareUserObject
    ) {
        // Identity is checked first; with compareUserObject the user objects are also compared by
        // identity, not equals.
        if ( node == target )
            return true;
        else if (
        	compareUserObject == true &&
        	node instanceof DefaultMutableTreeNode &&
        	target instanceof DefaultMutableTreeNode &&
            ((DefaultMutableTreeNode)node).getUserObject() ==
            ((DefaultMutableTreeNode)target).getUserObject()
        )
            return true;
        else {
            int count = node.getChildCount();
            for ( int i = 0; i < count; i++ ) {
                if ( containsNodeRecursive( node.getChildAt( i ), target, compareUserObject ) )
                    return true;
            }
        }

        return false;
	}

	/**
	 * 
	 * ノードの展開状態を保ったまま、ツリー全体を再読み込みする
	 * 
	 * @param tree tree target
	 */
	public final static void reload( JTree tree ) {
		Object root = tree.getModel().getRoot();
		
		if ( root instanceof TreeNode ) {
			reload( tree, (TreeNode)root );
		}
	}
	
	/**
	 * 
	 * ノードの展開状態を保ったまま、ツリーを指定ツリーノードから再読み込みする
	 * 
	 * @param tree tree target
	 * @param root root
	 */
	public final static void reload( JTree tree, TreeNode root ) {
		/*
		 * need to preserve the tree's expansion state
		 */
		TreePath[] expanded = getExpandedTreePaths( tree, root );
		DefaultTreeModel dm = (DefaultTreeModel)tree.getModel();
		// The expanded paths are captured before this call because reloading collapses the nodes
		// under root; they are reopened afterwards from the saved paths, whose nodes are the same
		// objects. The model must be a DefaultTreeModel or the cast fails.
		dm.reload( root );
		expandPaths( tree, expanded );
	}

	/** 
	 * recursively notifies the model that nodes have changed
	 * 
	 * @param model
	 * @param node
	 */
	public final static void nodeAndDescendantChanged( DefaultTreeModel model, TreeNode node ) {
		// Notifies node before its descendants, one nodeChanged event per node, so a large subtree
		// sends as many events as it has nodes.
		model.nodeChanged( node );
		
		int count = node.getChildCount();
		for ( int i = 0; i < count; i++ ) {
			nodeAndDescendantChanged( model, node.getChildAt(i) );
		}
	}
	
	/**
	 * repaints the whole tree
	 * @param tree
	 */
	public final static void allNodesChanged( JTree tree ) {
		repaint( tree );
	}

	/**
	 * 与えられたツリーをきれいに再描画する
	 * @param tree
	 */
	public final static void repaint( final JTree tree ) {  
        			  
        // Setting the renderer to null and then back means each call is a real change, so the
        // tree's UI handles a renderer change even though the renderer ends up the same;
        // revalidate and repaint follow.
        Runnable painting = new Runnable() {  
            public void run() {  
                TreeCellRenderer renderer = tree.getCellRenderer();  
                tree.setCellRenderer( null );
                tree.setCellRenderer( renderer );  
                tree.revalidate();
                tree.repaint();
            }  
        };  
        			  
        // On the event dispatch thread the work runs at once; from any other thread it is queued
        // with invokeLater, so the call returns before the repaint happens.
        if ( SwingUtilities.isEventDispatchThread() ) {
            painting.run();
        } else {
            SwingUtilities.invokeLater( painting );
        }  
        			  
    }  
	
	
	/**
	 * after にあって before にない要素 (差集合) を求める
	 * @param before
	 * @param after
	 * @return
	 */
	public static final List getAppendedElements( List before, List after ) {
		List appended = new ArrayList();
			
		// Keeps the order and any repeats of after; membership uses before.contains, i.e. equals,
		// with a linear scan per element. E.g. before [A, B] and after [A, C, B] give [C].
		for ( int i = 0, n = after.size(); i < n; i++ ) {
			Object element = after.get( i );
			
			if ( before.contains( element ) == false )
				appended.add( element );
		}
		
		return appended;
	}
	
	public static final List getChildList( TreeNode node ) {
		List list = new ArrayList( node.getChildCount() );
		int count = node.getChildCount();
		for ( int i = 0; i < count; i++ ) {
			list.add( node.getChildAt(i) );
		}
		
		return list;
	}
	
	/**
	 * Selects nodes present in after but not in before, e.g. child lists from getChildList taken
	 * before and after an insert; all elements must be TreeNodes for the array copy.
	 */
	public static final void selectAppendedTreeNodes( JTree tree, List before, List after ) {
		List appended = getAppendedElements( before, after );
		
		TreeNode[] nodes = new TreeNode[ appended.size() ];
		appended.toArray( nodes );
		select( tree, nodes );
	}
	
	
	/**
	 * DefaultMutableTreeNodeの並び順をチェックする
	 * 両方とも同じ親を持っていなければ0を返す。
	 * n1の方が前にあればマイナス値を返し、n2の方が前ならプラス値を返す
	 * @param n1
	 * @param n2
	 * @return int
	 */
    public static final int compare( TreeNode n1, TreeNode n2 ) {
        DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode)n1.getParent();
        TreeNode parent2 = n2.getParent();
        
        // Nodes under different parents give 0, the same as equal positions, so 0 alone does not
        // prove the nodes are siblings; children at indexes 1 and 3 of one parent give -1.
        if ( parent1 != parent2 ) {
            return 0;
        }
        
        int ind1 = parent1.getIndex( n1 );
        int ind2 = parent2.getIndex( n2 );
        
        if ( ind1 < ind2 ) {
            return -1;
        }
        else if ( ind1 > ind2 ) {
            return 1;
        }
        else {
            return 0;
        }
    }
	
}
