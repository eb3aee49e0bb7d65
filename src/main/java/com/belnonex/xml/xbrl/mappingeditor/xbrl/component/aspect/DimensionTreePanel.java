/*
 * Shows an XBRL dimensional taxonomy as a tree under a primary-item selector and reports
 * selections to listeners. A hidden root holds one node per XLink role, each with primary-item
 * subtrees built by DimensionTreeNodeCreator. updateTree rebuilds them when the taxonomy is set or
 * the selector changes, showing only the chosen item if there is one. valueChanged runs on
 * selection changes and double clicks; it maps nodes to ElementDecls through
 * getElementDeclFromTreeNodeObject and sends listeners the path to the first selected node and all
 * selected declarations. selectElementDecl goes the other way, selecting the node for a given
 * declaration.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.inscrt2.tree.ElementDeclSelectionListener;
import com.belnonex.xml.xbrl.swing.tree.DnDTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionListener;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionPanel;
import com.belnonex.xml.xbrl.tool.dimension.tree.DimensionTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.dimension.tree.ExtendedDimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.tool.dimension.tree.XLinkRole;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ディメンションパネル。
 */
@SuppressWarnings("serial")
public class DimensionTreePanel extends JPanel implements TreeSelectionListener,
        PrimaryItemSelectionListener {

    // ディメンションツリー
    private DnDTree tree;
    /**
     * Receives the taxonomy set and the editor view whenever they are set on this panel.
     */
    private ExtendedDimensionTreeCellRenderer cellRenderer;
    
    // プライマリーItem選択パネル
    private PrimaryItemSelectionPanel primaryItemPanel;

    /**
     * Builds the subtree under each primary item and is reused across every rebuild.
     */
    private DimensionTreeNodeCreator creator = new DimensionTreeNodeCreator();

    // ディメンショナルタクソノミ
    private DimensionalTaxonomy dimensionalTaxonomy;

    /**
     * Holds ElementDeclSelectionListener instances, notified in registration order by the fire
     * methods.
     */
    private List elemDeclListenerList;
    
    /**
     * Scratch list reused by valueChanged and cleared at the start of each collection pass.
     */
    private List tmpSelectedElems;

    /**
     * Last node of the first selected path, recorded when that path reaches below a role node;
     * while it is non-null, clearing the selection also fires a null path change.
     */
    private DefaultMutableTreeNode firstSelectedNode;
    
    /**
     * Hidden root whose children, the role nodes, are replaced wholesale by updateTree.
     */
    private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
    
    /**
     * Only stored and returned here; this panel never reads it.
     */
    private Object dragSource;
	/**
	 * Installed on the tree and given the editor view in setEditorView.
	 */
	private DimensionTreeTransferHandler transferHandler;

    /**
     * コンストラクタ
     */
    public DimensionTreePanel() {

        // The tree hides rootNode, so role nodes appear as the top-level rows.
        this.tree = new DimensionTree(rootNode);

        cellRenderer = new ExtendedDimensionTreeCellRenderer();
        tree.setCellRenderer(cellRenderer);

        tree.addTreeSelectionListener(this);
        // A double click re-runs valueChanged with a null event, re-sending both notifications for
        // the current selection even though it did not change.
        tree.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				valueChanged(null);
			}
		}});

        this.transferHandler = new DimensionTreeTransferHandler();
		tree.setTransferHandler(transferHandler);

        primaryItemPanel = new PrimaryItemSelectionPanel(false, true);
        primaryItemPanel.setPrimaryItemSelectionListener(this);

        setLayout(new BorderLayout());
        add(primaryItemPanel, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);

        // リスナリストを作成する。
        elemDeclListenerList = new ArrayList(1);
        tmpSelectedElems = new ArrayList(2);
    }

    /**
     * 内部のディメンションツリーを取得する。
     * @return ディメンションツリー
     */
    public JTree getDimensionTree() {
        return tree;
    }

    /**
     * すべてのroleを開く。
     */
    private void expandRootChildren() {
        // Expands each two-element path from the root to a role node, which shows the primary
        // items under every role.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
                .getModel().getRoot();
        int cnt = rootNode.getChildCount();

        for (int i = 0; i < cnt; i++) {
            TreeNode child = rootNode.getChildAt(i);
            Object[] paths = new Object[2];
            paths[0] = rootNode;
            paths[1] = child;

            TreePath path = new TreePath(paths);
            tree.expandPath(path);
        }
    }

    /**
     * @return ディメンショナルタクソノミを取得する。
     */
    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return dimensionalTaxonomy;
    }

    /**
     * @param dimensionTaxonomy 設定するディメンショナルタクソノミ。
     */
    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionTaxonomy) {
        // The selector gets the taxonomy before updateTree runs, because updateTree reads the
        // selected primary item back from that selector. The argument must not be null, since its
        // taxonomy set is read for the renderer, which the constructor always creates.
        this.dimensionalTaxonomy = dimensionTaxonomy;

        this.primaryItemPanel.setTemplateTaxonomy(dimensionTaxonomy);
        
        if(cellRenderer != null) {
        	cellRenderer.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
        }

        // The tree is rebuilt before expanding, so expansion applies to the freshly built role
        // nodes.
        updateTree();

        // ルート直下のノードをすべて開く。
        expandRootChildren();
    }

    /**
     * @return 選択されたPrimaryItemを取得する。
     */
    public PrimaryItem getPrimaryItem() {
        return primaryItemPanel.getSelectedPrimaryItem();
    }

    public void setPrimaryItem(PrimaryItem primaryItem) {
        primaryItemPanel.setSelectedPrimaryItem(primaryItem);
    }

    /**
     * エディタビューを設定する。
     * 
     * @param editorView
     *            エディタビュー。
     */
    public void setEditorView(EditorView editorView) {
    	if(cellRenderer != null) {
    		cellRenderer.setEditorView(editorView);
    	}
        primaryItemPanel.setEditorView(editorView);
        
        this.transferHandler.setEditorView(editorView);
        // Repaints so rows already on screen pick up the new editor view.
        JTreeUtils.repaint(tree);
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice; remove drops only
     * its first occurrence.
     */
    public void addElementDeclSelectionListener(
            ElementDeclSelectionListener listener) {
        elemDeclListenerList.add(listener);
    }

    public void removeElementDeclSelectionListener(
            ElementDeclSelectionListener listener) {
        elemDeclListenerList.remove(listener);
    }

    /**
     * A null array means nothing with a declaration is selected.
     */
    protected void fireElementDeclSelectionChanged(ElementDecl[] elemDecls) {
        int size = elemDeclListenerList.size();
        for (int i = 0; i < size; i++)
            ((ElementDeclSelectionListener) elemDeclListenerList.get(i))
                    .elementDeclSelectionChanged(this, elemDecls);
    }

    /**
     * All three arguments are null when a previously reported path is cleared.
     */
    protected void fireElementDeclPathChanged(String roleURI, String arcRole,
            ElementDecl[] decls) {
        int size = elemDeclListenerList.size();
        for (int i = 0; i < size; i++)
            ((ElementDeclSelectionListener) elemDeclListenerList.get(i))
                    .elementDeclPathChanged(this, roleURI, arcRole, decls);
    }

    /**
     * 選択が変更された際の動作を定義する。
     */
    public void valueChanged(TreeSelectionEvent e) {

        TreePath[] paths = tree.getSelectionPaths();
        
        // With no selection, listeners get a null selection every time, but the path-cleared event
        // only once, when a path had been reported before.
        if(paths == null || paths.length == 0){
            fireElementDeclSelectionChanged(null);
            if (firstSelectedNode != null) {
                this.firstSelectedNode = null;
                fireElementDeclPathChanged(null, null, null);
            }
            return;
        }
        
        TreePath path = paths[0];
        
        // 要素パスを通知する。
        if (path.getPathCount() > 2) {
            // Component 0 is the hidden root and component 1 the role node, so only paths of at
            // least three components carry declarations. Example: root, role, primary item,
            // hypercube gives a count of 4, so indices 2 and 3 are mapped, giving two
            // declarations.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                    .getPathComponent(1);
            XLinkRole xLinkRole = (XLinkRole) node.getUserObject();

            List pathList = new ArrayList(5);

            int size = path.getPathCount();
            for (int i = 2; i < size; i++) {
                node = (DefaultMutableTreeNode) path.getPathComponent(i);
                Object userObject = node.getUserObject();
                ElementDecl elemDecl = getElementDeclFromTreeNodeObject(userObject);
                // Nodes whose user object maps to no declaration are skipped, so the array can be
                // shorter than the path.
                if (elemDecl != null)
                    pathList.add(elemDecl);
            }

            ElementDecl[] decls = new ElementDecl[pathList.size()];
            decls = (ElementDecl[]) pathList.toArray(decls);

            this.firstSelectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
            // The arc role is passed as null here; only the role node's role URI is sent.
            fireElementDeclPathChanged(xLinkRole.getXlLnkRole(), null, decls);
        }

        // A selected role node, a path of two, updates no path above but still goes through this
        // pass, where it maps to no declaration.
        tmpSelectedElems.clear();
        
        // Only the last node of each selected path counts, giving at most one declaration per
        // path.
        for (TreePath p : paths) {
			Object pathComponent = p.getLastPathComponent();
			if (pathComponent instanceof DefaultMutableTreeNode) {
				ElementDecl elemDecl = getElementDeclFromTreeNodeObject(((DefaultMutableTreeNode)pathComponent).getUserObject());
				if(elemDecl != null){
					tmpSelectedElems.add(elemDecl);
				}
			}
		}

        // 要素宣言選択変更を通知する。
        if (tmpSelectedElems.isEmpty()) {
            fireElementDeclSelectionChanged(null);
        } else {
        	ElementDecl[] decls = new ElementDecl[tmpSelectedElems.size()];
			fireElementDeclSelectionChanged((ElementDecl[]) tmpSelectedElems.toArray(decls));
        }
    }

    /**
     * 指定された要素宣言に対応するノードを選択する。
     * 
     * @param elemDecl
     *            要素宣言。
     */
    public void selectElementDecl(ElementDecl elemDecl) {
        TreePath path = tree.getSelectionPath();
        Object compareObj = null;

        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                    .getLastPathComponent();
            compareObj = getElementDeclFromTreeNodeObject(node.getUserObject());
            // Identity comparison: if the selected node already stands for this declaration, the
            // selection is left as is and no events follow.
            if (elemDecl == compareObj)
                return;
        }
        // Clearing an existing selection fires valueChanged, so listeners see a null selection
        // before the new node is selected.
        tree.clearSelection();

        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
                .getModel().getRoot();

        if (rootNode != null)
            findAndSelectNode(rootNode, elemDecl);

    }

    /**
     * Depth-first search by identity. A match is selected and its children are not searched, but
     * sibling subtrees still are, so when several nodes match, the last one found in this order
     * ends up selected. A null declaration matches the root, whose String user object maps to
     * null.
     */
    private void findAndSelectNode(DefaultMutableTreeNode node, ElementDecl elem) {
        Object compObj = node.getUserObject();
        compObj = getElementDeclFromTreeNodeObject(compObj);

        if (elem == compObj) {
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            return;
        }

        int size = node.getChildCount();
        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
                    .getChildAt(i);
            findAndSelectNode(childNode, elem);
        }
    }

    /**
     * ツリーを更新する。
     */
    public void updateTree() {

        // Nothing is built until a taxonomy is set.
        if (dimensionalTaxonomy == null)
            return;

        // ルートノードをクリアする。
        rootNode.removeAllChildren();
        // With a primary item chosen in the selector, the tree shows only that item under a single
        // role node.
        PrimaryItem pi = getPrimaryItem();
        if(pi != null){
            DefaultMutableTreeNode firstRoleNode = new DefaultMutableTreeNode(
                    new XLinkRole(pi.getXLinkRole()));
            rootNode.add(firstRoleNode);
            firstRoleNode.add(creator.createPrimaryItemTreeNode(pi));
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(rootNode);
            tree.expandPath(new TreePath(firstRoleNode.getPath()));
        }
        else{
            PrimaryItemList primaryItems = dimensionalTaxonomy.getRootPrimaryItems();
            // プライマリアイテムをリスト化する。
            List piList = new ArrayList(primaryItems.size());
            for(int i = 0; i < primaryItems.size(); i++){
                piList.add(primaryItems.get(i));
            }
            // Items are ordered by role text as displayed: the editor view's role string when one
            // is set, otherwise the raw role URI.
            Collections.sort(piList, new Comparator(){
    
                public int compare(Object o1, Object o2) {
                    PrimaryItem p1 = (PrimaryItem)o1;
                    PrimaryItem p2 = (PrimaryItem)o2;
                    
                    EditorView editorView = primaryItemPanel.getEditorView();
                    
                    String role1 = (editorView != null ? editorView.getXLinkRoleString(
                            dimensionalTaxonomy.getTaxonomySet(), p1.getXLinkRole())
                            : p1.getXLinkRole());                            
                    String role2 = (editorView != null ? editorView.getXLinkRoleString(
                            dimensionalTaxonomy.getTaxonomySet(), p2.getXLinkRole())
                            : p2.getXLinkRole());
                    
                    return role1.compareTo(role2);
                }
                
            });        
        
            // ツリーを作成する。
            String role = null;
            DefaultMutableTreeNode roleNode = null;
            for(int i = 0; i < piList.size(); i++){
                PrimaryItem p = (PrimaryItem)piList.get(i);
                String pRole = p.getXLinkRole();
                // Consecutive items with the same raw role share one role node. Because role
                // starts null, the first item always opens a node. Example: roles sorted as A, A,
                // B give two role nodes holding two items and one item.
                if(!pRole.equals(role)){
                    roleNode = new DefaultMutableTreeNode(new XLinkRole(p
                            .getXLinkRole()));
                    rootNode.add(roleNode);
                    role = pRole;
                }
                roleNode.add(creator.createPrimaryItemTreeNode(p));
            }
    
    
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(rootNode);
            // すべてのroleに関するノードを開く。
            int cnt = rootNode.getChildCount();
            // nodeStructureChanged above is needed because children were added to the nodes
            // directly, bypassing the model's events; after it, each role path can be expanded.
            for(int i = 0; i < cnt; i++){
                tree.expandPath(new TreePath(((DefaultMutableTreeNode)rootNode.getChildAt(i)).getPath()));
            }
            
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionListener#selectionChanged(com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem)
     */
    public void selectionChanged(PrimaryItem item) {
        // Any change in the selector rebuilds the tree.
        updateTree();
    }

	/**
	 * @return Returns the dragSource.
	 */
	public Object getDragSource() {
		return dragSource;
	}
	/**
	 * @param dragSource The dragSource to set.
	 */
	public void setDragSource(Object dragSource) {
		this.dragSource = dragSource;
	}
	
	/**
	 * DimensionTreeノードのユーザーオブジェクトから要素宣言を取得する。
	 * @param obj オブジェクト。
	 * @return　要素宣言。
	 */
	public static ElementDecl getElementDeclFromTreeNodeObject(Object obj){
		// Relationships resolve to their target side, and a LinkModel yields a declaration only
		// when its link is a RelationLink, whose anchor is cast to ElementDecl. Role nodes, the
		// root's String and any other type give null.
		ElementDecl elemDecl = null;
        if (obj instanceof DomainMember) {
        	elemDecl = ((DomainMember) obj).getElementDecl();
        } else if (obj instanceof DimensionItem) {
        	elemDecl = ((DimensionItem) obj).getElementDecl();
        } else if (obj instanceof Hypercube) {
        	elemDecl = ((Hypercube) obj).getElementDecl();
        } else if (obj instanceof HasHypercubeRelationship) {
        	HasHypercubeRelationship hcRel = (HasHypercubeRelationship) obj;
        	elemDecl = (hcRel.getHypercube()).getElementDecl();
        } else if (obj instanceof DimensionDomainRelationship) { 
        	DimensionDomainRelationship ddRel = (DimensionDomainRelationship)obj;
        	elemDecl = (ddRel.getDomainMember()).getElementDecl();
        } else if ( obj instanceof LinkModel ) {
            Link link = ((LinkModel)obj).getLink();
            if ( link instanceof RelationLink )
                elemDecl = (ElementDecl)((RelationLink)link).getAnchor();
        } else if ( obj instanceof PrimaryItem ) {
            elemDecl = ((PrimaryItem) obj).getElementDecl();
        } 
        else if ( obj instanceof ElementDecl) {
            elemDecl = (ElementDecl)obj;
        }
		
		return elemDecl;

	}
	
	private class DimensionTree extends DnDTree{
        boolean draggable = true; 

        public DimensionTree(DefaultMutableTreeNode rootNode){
			super(rootNode);
			// Hides the empty-string root.
			setRootVisible(false);
		}
		
		protected Transferable createTransferable() {
		    
		    TreePath[] paths = getSelectionPaths();
		    if(paths == null || paths.length == 0){
		        return null;
		    }
	
		    Object[] userObjs = new Object[paths.length];
            Object[] nodes = new Object[paths.length];
            int size = paths.length;
            for(int i = 0; i < size; i++){
            	DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
            	nodes[i] = selectedNode;
            	userObjs[i] = selectedNode.getUserObject();
            }
		    return null;	
        }
		
		 protected boolean canDrag(DragGestureEvent evt) {
		        // draggable is set to true and never changed in this class, so drag gestures are
		        // allowed to start.
		        return draggable;
		    }

		    protected boolean canDrop(TreePath target,
	                DropTargetDragEvent evt) {

	            // Drops onto this tree are rejected whatever the target.
	            return false;

	        }

	       

	        /**
	         * Returning false reports that no drop was performed.
	         */
	        protected boolean drop(TreePath target, DropTargetDropEvent evt) {
	        	return false;
	        }

	        /**
	         * Nothing is done when a drag from this tree ends.
	         */
	        protected void dragDropCompleted(DragSourceDropEvent evt) {
	            return;
	        }

	}
	

}
