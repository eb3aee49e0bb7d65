/*
 * Shows a dimensional taxonomy as a tree: hidden root, then role nodes, then primary-item subtrees
 * built by DimensionTreeNodeCreator, with a primary-item chooser above it. setDimensionalTaxonomy,
 * and every chooser change through selectionChanged, rebuild the tree in updateTree. It shows
 * either the chosen primary item under its role, or all root primary items grouped by role. Tree
 * selections and double clicks go to valueChanged, which turns the selected nodes into ElementDecl
 * arrays and sends path and selection events to the registered listeners. Dragging packs the
 * selected nodes into a FormulaTransferObject, and drops onto this tree are always refused.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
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
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObjectTransferable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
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
 * ディメンション構造を持つタクソノミの概要を表示する {@link javax.swing.JTree} を含むパネル。
 * 
 *
 */
public class DimensionTreePanel extends JPanel implements TreeSelectionListener,
PrimaryItemSelectionListener{

	// ツリーノードの生成を行う
	private DimensionTreeNodeCreator creator = new DimensionTreeNodeCreator();

	// 要素とそのラベルを含むツリー
	private DnDTree tree;

	// ノードの描画を行う
	private ExtendedDimensionTreeCellRenderer cellRenderer;

	// primary itemの選択パネル
	private PrimaryItemSelectionPanel primaryItemPanel;

	// このパネルの表示に使われているtaxonomy
	private DimensionalTaxonomy dimensionalTaxonomy;

	// 要素選択のリスナ
	private List elemDeclListenerList;

	/**
	 * Reused buffer, cleared on every valueChanged call, that collects the ElementDecls of all
	 * selected nodes before they are sent as an array.
	 */
	private List tmpSelectedElems;

	// elementDeclPathChangedイベント送信済みフラグ用変数
	// 渡す情報が何もない状態なら送信しない
	private DefaultMutableTreeNode firstSelectedNode;

	// ツリーのrootNode
	private DefaultMutableTreeNode rootNode
	= new DefaultMutableTreeNode("");

	// ドラッグ&ドロップ用 ドラッグ操作の発生源
	private Object dragSource;

	// ドラッグ&ドロップ用 TransferHandler
	private DimensionTreeTransferHandler transferHandler;


	/**
	 * Constructor
	 */
	public DimensionTreePanel(){
		// DnDTree にドラッグ操作に関する処理を記述するためサブクラス作成
		tree = new DimensionTree(rootNode);

		// The renderer is created here and never replaced, so the null checks on cellRenderer
		// below always pass.
		cellRenderer = new ExtendedDimensionTreeCellRenderer();
		tree.setCellRenderer(cellRenderer);
		tree.addTreeSelectionListener(this);

		// double clickを処理する
		tree.addMouseListener(
				new MouseAdapter(){
					public void mouseClicked(MouseEvent e){
						if(e.getClickCount() == 2){
							// The event argument is not read by valueChanged, so passing null
							// re-sends the current selection to listeners even when it has not
							// changed.
							DimensionTreePanel.this.valueChanged(null);
						}
					}
				}
		);

		// JTreeの各ノードからデータを取り出す方式
		transferHandler = new DimensionTreeTransferHandler();
		// Besides being installed on the tree, this handler supplies the selected-paths text that
		// createTransferable puts into each drag.
		tree.setTransferHandler(transferHandler);

		primaryItemPanel = new PrimaryItemSelectionPanel(false, true);
		primaryItemPanel.setPrimaryItemSelectionListener(this);

		this.setLayout(new BorderLayout());
		this.add(primaryItemPanel, BorderLayout.NORTH);

		this.add(new JScrollPane(tree), BorderLayout.CENTER);

		elemDeclListenerList = new ArrayList(1);
		tmpSelectedElems = new ArrayList(2);
	}

	/**
	 * ディメンション構造を持つタクソノミの概要を表すツリーコンポーネントを
	 * 返します。
	 * @return Dimension構造を示す {@link javax.swing.JTree} オブジェクト。
	 */
	public JTree getDimensionTree(){
		return tree;
	}

	/**
	 * LinkNode、ネットワークノードのノードを展開します。
	 */
	private void expandRoot(){
		// Expands only the first level below the root: each path is [root, role node], so each
		// role's direct children become visible.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
		int count = rootNode.getChildCount();
		for(int i = 0; i < count; i++){
			TreeNode linkNode = rootNode.getChildAt(i);

			Object[] path = new Object[2];

			path[0] = rootNode;
			path[1] = linkNode;
			TreePath treePath = new TreePath(path);
			tree.expandPath(treePath);
		}
	}

	/**
	 * 現在対象としている {@link DimensionalTaxonomy} を返します。
	 * @return DimensionalTaxonomy
	 */
	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return dimensionalTaxonomy;
	}

	/**
	 * 対象とする {@link DimensionalTaxonomy} を設定します。
	 * @param dimensionalTaxonomy 対象とする {@link DimensionalTaxonomy}
	 */
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
		// The constructor always sets cellRenderer, so dimensionalTaxonomy.getTaxonomySet() is
		// always called. A null taxonomy therefore throws here, after the field and the chooser
		// have already been updated.
		this.dimensionalTaxonomy = dimensionalTaxonomy;
		primaryItemPanel.setTemplateTaxonomy(dimensionalTaxonomy);
		if(cellRenderer!=null){
			cellRenderer.setTaxonomySet(dimensionalTaxonomy.getTaxonomySet());
		}
		updateTree();
		expandRoot();
	}


	/**
	 * {@link PrimaryItem}を返します。
	 * @return PrimaryItem
	 */
	public PrimaryItem getPrimaryItem(){
		return primaryItemPanel.getSelectedPrimaryItem();
	}

	/**
	 * 現在選択している {@link PrimaryItem} を設定します。
	 * @param primaryItem 選択された {@link PrimaryItem}
	 */
	public void setPrimaryItem(PrimaryItem primaryItem){
		primaryItemPanel.setSelectedPrimaryItem(primaryItem);
	}

	/**
	 * {@link EditorView} を設定します。
	 * 
	 * @param view 使用する {@link EditorView} オブジェクト
	 */
	public void setEditorView(EditorView view){
		if(cellRenderer!=null){
			cellRenderer.setEditorView(view);
		}
		primaryItemPanel.setEditorView(view);
		transferHandler.setEditorView(view);
		// Repaints so existing rows are redrawn with the new view.
		JTreeUtils.repaint(tree);
	}

	/**
	 * {@link ElementDeclSelectionListener} を追加します。
	 * リスナは選択されたノード（要素名）が変化した場合に通知されます。
	 *
	 * @param listener 追加する {@link ElementDeclSelectionListener}
	 */
	public void addElementDeclSelectionListener(ElementDeclSelectionListener listener){
		elemDeclListenerList.add(listener);
	}

	/**
	 * {@link ElementDeclSelectionListener} を削除します。
	 *
	 * @param listener 削除する {@link ElementDeclSelectionListener}
	 */
	public void removeElementDeclSelectionListener(ElementDeclSelectionListener listener){
		elemDeclListenerList.remove(listener);
	}

	/**
	 * 選択中の要素が変化した事を通知します。
	 * @param newElems 選択中の要素
	 */
	protected void fireElementDeclSelectionChanged(ElementDecl[] newElems){
		// Listeners are called in the order they were added, on the caller's thread.
		int len = elemDeclListenerList.size();
		for(int i = 0; i < len; i++){
			ElementDeclSelectionListener listener
			= (ElementDeclSelectionListener)elemDeclListenerList.get(i);
			listener.elementDeclSelectionChanged(this, newElems);
		}
	}

	/**
	 * 選択されている要素のパスが変わったことを通知します。
	 *
	 * @param role 選択されているロール
	 * @param target 対象のPrimary Item
	 * @param newElems パスを復元可能な状態に設定している 要素名
	 */
	protected void fireElementDeclPathChanged(String role, String target,
			ElementDecl[] newElems){
		int len = elemDeclListenerList.size();
		for(int i = 0; i < len; i++){
			ElementDeclSelectionListener listener
			= (ElementDeclSelectionListener)elemDeclListenerList.get(i);
			listener.elementDeclPathChanged(this, role, target, newElems);
		}
	}


	/**
	 * 選択された要素が変化した場合に呼び出されます。
	 *
	 * @param e TreeSelectionEvent
	 */
	public void valueChanged(TreeSelectionEvent e){

		TreePath[] paths = tree.getSelectionPaths();
		if(paths!=null&&paths.length != 0){

			TreePath firstSelectedPath = paths[0];

			// Index 0 is the hidden root and index 1 a role node, so a count above 2 means an
			// element node was selected. For example, root/role/A/B has count 4 and yields [A, B]
			// from indices 2 and 3. Any node whose user object gives no ElementDecl is skipped.
			if(firstSelectedPath.getPathCount() > 2){
				// パス名の再構成

				// ロールURIの取得
				DefaultMutableTreeNode roleNode
				= (DefaultMutableTreeNode)firstSelectedPath.getPathComponent(1);
				XLinkRole xLinkRole = (XLinkRole)roleNode.getUserObject();

				// ロールの下位ノードを要素名として要素名のパスを構成
				List elemNames = new ArrayList(5);
				int len = firstSelectedPath.getPathCount();
				for(int i = 2; i < len; i++){
					Object nodeObj = ((DefaultMutableTreeNode)firstSelectedPath.getPathComponent(i)).getUserObject();
					ElementDecl elemDecl = FormulaEditorUtils.getElementDeclFromTreeNodeObject(nodeObj);
					if(elemDecl!=null){
						elemNames.add(elemDecl);
					}
				}
				ElementDecl[] paramElemNames = (ElementDecl[])elemNames.toArray(new ElementDecl[elemNames.size()]);

				firstSelectedNode = (DefaultMutableTreeNode)firstSelectedPath.getLastPathComponent();
				// Only the first selected path produces a path event, and its target is always
				// null. firstSelectedNode records that such an event has been sent.
				fireElementDeclPathChanged(xLinkRole.getXlLnkRole(), null, paramElemNames);
			}

			// Unlike the path event, the selection event covers every selected path, but only the
			// last node of each.
			tmpSelectedElems.clear();
			// 選択されている要素の選択、通知
			for(TreePath path : paths){
				Object lastPathComp = path.getLastPathComponent();
				if(lastPathComp instanceof DefaultMutableTreeNode){
					Object nodeObj = ((DefaultMutableTreeNode)lastPathComp).getUserObject();
					ElementDecl elemDecl = FormulaEditorUtils.getElementDeclFromTreeNodeObject(nodeObj);
					if(elemDecl!=null){
						tmpSelectedElems.add(elemDecl);
					}
				}
			}
			if(tmpSelectedElems.isEmpty()) {
				// Sends null rather than an empty array when no selected node resolves to an
				// ElementDecl, for example when only role nodes are selected.
				fireElementDeclSelectionChanged(null);
			}else{
				ElementDecl[] elems = new ElementDecl[tmpSelectedElems.size()];
				fireElementDeclSelectionChanged((ElementDecl[])tmpSelectedElems.toArray(elems));
			}
		}else{
			fireElementDeclSelectionChanged(null);

			// The null path event goes out once after a real one; later empty selections do not
			// repeat it, because firstSelectedNode is already null.
			if(firstSelectedNode != null){
				firstSelectedNode = null;
				fireElementDeclPathChanged(null, null, null);
			}
		}

	}

	/**
	 * 指定された要素名を持つ要素が存在すれば、その要素を選択状態にします。
	 * 既に選択されている場合は何も行いません。
	 *
	 * @param elemDecl 要素名
	 */
	public void selectElementDecl(ElementDecl elemDecl){
		// 既に選択されている場合は処理しない
		TreePath selPath = tree.getSelectionPath();
		if(selPath != null){
			ElementDecl comp
			= FormulaEditorUtils.getElementDeclFromTreeNodeObject(
					((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject());
			// Compares by identity, so a different ElementDecl instance that describes the same
			// element does not count as already selected.
			if(elemDecl == comp){
				return;
			}
		}

		// The selection is cleared before searching, so if no node matches, the tree ends with
		// nothing selected.
		tree.clearSelection();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
		if(rootNode != null){
			selectElementDeclSub(rootNode, elemDecl);
		}
	}

	/**
	 * 要素を再帰的に検索します。
	 *
	 * @param rootNode 探索を開始するROOTノード
	 * @param elemDecl 選択する要素
	 */
	private void selectElementDeclSub(DefaultMutableTreeNode rootNode, ElementDecl elemDecl){

		Object userObj = rootNode.getUserObject();

		ElementDecl comparator
		= FormulaEditorUtils.getElementDeclFromTreeNodeObject(userObj);
		// A match stops descent into that node's own subtree only; sibling branches are still
		// searched. setSelectionPath replaces the selection, so the last match in depth-first
		// order is the one left selected.
		if(elemDecl == comparator){
			TreePath path = new TreePath(rootNode.getPath());
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
			return;
		}
		int len = rootNode.getChildCount();
		for(int i = 0; i < len; i++){
			DefaultMutableTreeNode compareNode
			= (DefaultMutableTreeNode)rootNode.getChildAt(i);
			selectElementDeclSub(compareNode, elemDecl);
		}
	}

	/**
	 * ツリーを更新します。
	 * primary itemが選択されていない場合は、ルートのprimary itemを
	 * ロールごとにまとめてツリーを作成します。
	 */
	public void updateTree(){
		// Without a taxonomy the tree is left exactly as it was.
		if(dimensionalTaxonomy == null){
			return;
		}

		// The old nodes are removed first, and nodeStructureChanged below tells the model to
		// reload the whole tree from the root.
		rootNode.removeAllChildren();
		PrimaryItem primaryItem = getPrimaryItem();
		if(primaryItem!=null){
			// role下位のツリーを作成する
			DefaultMutableTreeNode linkNode = new DefaultMutableTreeNode(new XLinkRole(primaryItem.getXLinkRole()));
			rootNode.add(linkNode);

			linkNode.add(creator.createPrimaryItemTreeNode(primaryItem));

			DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
			model.nodeStructureChanged(rootNode);
			// Expands the single role node so the primary item's subtree is visible at once.
			tree.expandPath(new TreePath(linkNode.getPath()));
		}else{
			// primary itemが選択されていない場合
			PrimaryItemList rootPrimaryItems = dimensionalTaxonomy.getRootPrimaryItems();

			// role uriで昇順ソートしてロール下位の構造を作成する
			List primaryItemList = new ArrayList(rootPrimaryItems.size());

			int len = rootPrimaryItems.size();
			for(int i = 0; i < len; i++) {
				primaryItemList.add(rootPrimaryItems.get(i));
			}
			// Sorts by the role string from the editor view when one is set, otherwise by the raw
			// role URI. Collections.sort is stable, so items with equal keys keep their
			// getRootPrimaryItems order. The grouping loop below depends on items with the same
			// URI ending up next to each other.
			Collections.sort(primaryItemList,
					new Comparator(){
				public int compare(Object o1, Object o2) {
					PrimaryItem pi1 = (PrimaryItem)o1;
					PrimaryItem pi2 = (PrimaryItem)o2;
					EditorView view= primaryItemPanel.getEditorView();
					String xLinkRole1 = view!=null
					?view.getXLinkRoleString(
							dimensionalTaxonomy.getTaxonomySet(),pi1.getXLinkRole())
							:pi1.getXLinkRole();
					String xLinkRole2 = view!=null
					?view.getXLinkRoleString(
							dimensionalTaxonomy.getTaxonomySet(),pi2.getXLinkRole())
					:pi2.getXLinkRole();
					return xLinkRole1.compareTo(xLinkRole2);

				}
			});

			String currentLinkRoleUri = null;
			DefaultMutableTreeNode currentLinkNode = null;

			len = primaryItemList.size();
			for(int i = 0; i < len; i++){
				PrimaryItem primaryItem1 = (PrimaryItem) primaryItemList.get(i);

				String linkRoleUri = primaryItem1.getXLinkRole();

				// A new role node starts whenever the URI differs from the previous item's. The
				// first item always starts one, because comparing to the initial null is false.
				// For example, sorted URIs a, a, b give two role nodes, the first with two
				// children.
				if(!linkRoleUri.equals(currentLinkRoleUri)){
					currentLinkNode = new DefaultMutableTreeNode(new XLinkRole(primaryItem1.getXLinkRole()));
					rootNode.add(currentLinkNode);
					currentLinkRoleUri = linkRoleUri;
				}
				// ノードを作成する
				currentLinkNode.add(creator.createPrimaryItemTreeNode(primaryItem1));

			}
			DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
			model.nodeStructureChanged(rootNode);
			// Every role node is expanded so all root primary items show without clicking.
			int count = rootNode.getChildCount();
			for(int i = 0; i < count; i++){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
				tree.expandPath(new TreePath(node.getPath()));
			}

		}
	}


	/**
	 * {@link PrimaryItemSelectionPanel}の選択が変化した場合に呼び出されます。
	 *
	 * @see com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionListener
	 */
	public void selectionChanged(PrimaryItem primaryItem) {
		// The argument is ignored; updateTree reads the current choice back from the panel through
		// getPrimaryItem.
		updateTree();
	}

	/**
	 * ドラッグ&ドロップの発生元を返します。
	 * @return ドラッグ&ドロップ操作の発生元
	 */
	public Object getDragSource() {
		return dragSource;
	}

	/**
	 * ドラッグ&ドロップの発生元を設定します。
	 * @param dragSource ドラッグ&ドロップ操作の発生元
	 */
	public void setDragSource(Object dragSource) {
		this.dragSource = dragSource;
	}

	// ドラッグ&ドロップ用
	private class DimensionTree extends DnDTree{
		/**
		 * canDrag returns this flag, which starts as true.
		 */
		boolean draggable = true;

		public DimensionTree(DefaultMutableTreeNode node){
			super(node);
			// Hiding the root makes role nodes appear top-level, which is why valueChanged reads
			// the role at path index 1.
			setRootVisible(false);
		}

		protected boolean canDrag(DragGestureEvent evt){
			return draggable;
		}

		/**
		 * Refuses every drop target inside this tree; only dragging out is supported.
		 */
		protected boolean canDrop(TreePath path, DropTargetDragEvent evt){
			// ドロップ不可。
			return false;
		}

		protected Transferable createTransferable(){

			// With nothing selected, no transferable is produced and so no drag carries data.
			TreePath[] paths = getSelectionPaths();
			if(paths == null||paths.length == 0){
				return null;
			}

			Object[] userObjects = new Object[paths.length];
			Object[] nodes = new Object[paths.length];
			int len = paths.length;
			for(int i = 0; i < len; i++){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
				nodes[i] = node;
				userObjects[i] = node.getUserObject();
			}
			// userObjects and nodes are filled in the same index order as the selection paths.
			// dragSource is whatever the owner last passed to setDragSource.
			FormulaTransferObject transferObj
			= new FormulaTransferObject(dragSource, null,
					userObjects,nodes, transferHandler.getSelectedPathsText(this));
			return new FormulaTransferObjectTransferable(transferObj);
		}

		protected void dragDropCompleted(DragSourceDropEvent dsde){
		}

		/**
		 * Always reports failure, matching canDrop, which never accepts.
		 */
		protected boolean drop(TreePath path, DropTargetDropEvent evt){

			return false;
		}
	}
}
