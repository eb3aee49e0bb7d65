/*
 * Provides the common behaviour of formula object trees: a hidden root, a shared renderer, drag
 * export and node selection, while subclasses build the nodes in updateTree and decide what may be
 * dragged. The model, editability and editor view live in the renderer, and changing the model or
 * finder triggers a rebuild. A drag collects the selected user objects plus an indented text form
 * into a copy-only transferable; drops are always refused. The inner state manager records
 * expansion and selection as key objects before a rebuild and restores them afterwards. For
 * restore to work, keyObjNodeMap must be refilled with the rebuilt nodes between the two calls.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.tree.DnDTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.search.FormulaFinder;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObjectTransferable;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class FormulaObjectTreeBase extends DnDTree{
  protected FormulaTreeNodeCreator nodeCreator;
  protected FormulaLinkModel formulaLinkModel;
  protected FormulaTreeNodeRenderer renderer;
  protected Object source;
  protected FormulaFinder finder;
  protected FormulaObjectTreeStateManager stateManager;

  public FormulaObjectTreeBase(FormulaTreeNodeCreator nodeCreator){
    // The placeholder root is hidden, so the visible top level is the root's children.
    super(new DefaultMutableTreeNode("Root"),false);
    stateManager=new FormulaObjectTreeStateManager();
    this.nodeCreator=nodeCreator;
    setRootVisible(false);
    renderer=new FormulaTreeNodeRenderer();
    setCellRenderer(renderer);
    // MOVE is allowed here, but the transfer handler reports only COPY as a source action.
    setAllowedAction(TransferHandler.COPY_OR_MOVE);
    setTransferHandler(new MyTransferHandler());
  }

  public FormulaLinkModel getFormulaLinkModel(){
    return formulaLinkModel;
  }

  public void setFormulaLinkModel(FormulaLinkModel model){
    // The renderer gets the model before the rebuild, so rebuilt rows are rendered against the new
    // model.
    formulaLinkModel=model;
    renderer.setFormulaLinkModel(model);
    updateTree();
  }

  public FormulaLinkbaseEditability getFormulaLinkbaseEditability(){
    return renderer.getFormulaLinkbaseEditability();
  }

  public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability){
    renderer.setFormulaLinkbaseEditability(editability);
  }

  public FormulaFinder getFinder(){
    return finder;
  }

  public void setFinder(FormulaFinder finder){
    // Assigning a finder rebuilds the tree at once, so subclasses can take it into account in
    // updateTree.
    this.finder=finder;
    updateTree();
  }

  public abstract void updateTree();

  /**
   * ルートの直下のパスを展開する.
   */
  public void expandRootChildPaths(){
    DefaultMutableTreeNode root=
      (DefaultMutableTreeNode)getModel().getRoot();

    // Only the root's direct children are expanded; deeper nodes keep their current state.
    int count=root.getChildCount();
    for(int i=0;i<count;++i){
      DefaultMutableTreeNode child=
        (DefaultMutableTreeNode)root.getChildAt(i);

      expandPath(new TreePath(child.getPath()));
    }
  }

  /**
   * 指定のオブジェクトがドラッグ&ドロップ可能か判定.
   * ユーザーオブジェクトの配列を引数とする.
   * @param objects オブジェクトの配列
   * @return ドラッグ & ドロップ可能な場合はtrue、そうでない場合はfalse.
   */
  protected abstract boolean isDraggableObjects(Object[] objects);

  /**
   * {@inheritDoc}.
   */
  protected boolean canDrag(DragGestureEvent e){
    Point location=e.getDragOrigin();
    TreePath path=getPathForLocation(location.x,location.y);
    if(path==null){
      return false;
    }

    // Pressing on an unselected row replaces the selection with that row alone. Pressing on a
    // selected row keeps a multi-row selection, so the whole selection is dragged.
    if(!isPathSelected(path)){
      setSelectionPath(path);
    }

    TreePath[] paths=getSelectionPaths();
    if(paths==null || paths.length==0){
      return false;
    }

    // The draggability decision is made on user objects, not nodes, by the subclass.
    Object[] userObjects=new Object[paths.length];
    for(int i=0,LEN=paths.length;i<LEN;++i){
      DefaultMutableTreeNode node=
        (DefaultMutableTreeNode)paths[i].getLastPathComponent();

      userObjects[i]=node.getUserObject();
    }

    if(!isDraggableObjects(userObjects)){
      return false;
    }

    return true;
  }

  /**
   * {@inheritDoc}.
   * 常にfalseを返す.
   */
  protected boolean canDrop(TreePath path,DropTargetDragEvent e){
    return false;
  }

  /**
   * 選択されたノードのユーザーオブジェクトを取得して、
   * {@link FormulaTransferObjectTransferable}を
   * 生成して返す.
   * @return 生成した{@link FormulaTransferObjectTransferable}
   *         オブジェクト
   */
  protected Transferable createTransferable(){
    TreePath[] paths=getSelectionPaths();
    // With no selection the transferable is still built, holding empty arrays and empty text.
    if(paths==null){
      paths=new TreePath[0];
    }
    Object[] userObjects=new Object[paths.length];
    StringBuffer strBuf=new StringBuffer();
    // Path counts include the root, so the top visible level gets zero indent. With a hidden root,
    // a node at path count 3 gets level 1 and two spaces.
    int rootLevel=isRootVisible()?1:2;
    for(int i=0,LEN=paths.length;i<LEN;++i){
      TreePath path=paths[i];
      DefaultMutableTreeNode node=
        (DefaultMutableTreeNode)path.getLastPathComponent();

      userObjects[i]=node.getUserObject();
      int level=path.getPathCount()-rootLevel;
      for(int j=0;j<level;++j){
        strBuf.append("  ");
      }

      FormulaObjectViewManager viewMgr=renderer.getViewManager();
      // A node without a view, or whose view yields null, still contributes its indentation and a
      // newline.
      FormulaObjectView view=viewMgr.getView(node.getUserObject());

      if(view!=null){
        ColoredString coloredString=
          view.getViewString(
            node.getUserObject(),
            viewMgr,
            formulaLinkModel,
            renderer.getFormulaLinkbaseEditability(),
            renderer.getFormulaEditorView()
          );
        if(coloredString!=null){
          strBuf.append(coloredString.toString());
        }
      }
      strBuf.append('\n');
    }

    // Requires formulaLinkModel to be set, since its formula link is read here.
    return new FormulaTransferObjectTransferable(
      new FormulaTransferObject(
        getSource(),
        formulaLinkModel.getFormulaLink(),
        userObjects,
        strBuf.toString()
      )
    );
  }

  /**
   * {@inheritDoc}.
   * なにもしない.
   */
  protected void dragDropCompleted(DragSourceDropEvent e){
  }

  /**
   * {@inheritDoc}.
   * 常にfalseを返す.
   */
  protected boolean drop(TreePath path, DropTargetDropEvent e){
    return false;
  }

  public Object getSource(){
    return source;
  }

  public void setSource(Object source){
    this.source=source;
  }

  public FormulaEditorView getFormulaEditorView(){
    return renderer.getFormulaEditorView();
  }

  public void setFormulaEditorView(FormulaEditorView view){
    renderer.setFormulaEditorView(view);
    JTreeUtils.repaint(this);
  }

  public void selectNodesByObjects(Object[] userObjects,boolean expandTest){
    // Selection is replaced, not extended. The input objects go into a set, so duplicates collapse
    // and lookups cost constant time.
    clearSelection();
    // 対象のノードを選択
    Set targetObjSet = new HashSet(userObjects.length);
    for(int i=0;i<userObjects.length;++i){
      targetObjSet.add(userObjects[i]);
    }

    // Preorder visit of every node, not only visible ones. A node matches if its user object is in
    // the set, if it is a link model whose relation link model or child relation anchor is in the
    // set, or if it is a resource whose anchor is in the set. Every match is selected, optionally
    // expanded, and scrolled to, so the last match in preorder ends up in view.
    for (Enumeration en = ((DefaultMutableTreeNode) getModel().getRoot()).preorderEnumeration(); en.hasMoreElements(); ) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)en.nextElement();
      Object nodeObj=node.getUserObject();

      if(!targetObjSet.contains(nodeObj)){
        if(nodeObj instanceof GNLLinkModel){
          // リレーションまたはその子のアンカーが対象に含まれる場合も選択する
          RelationLinkModel relationLinkModel=
            FormulaResourceUtils.getRelationLinkModel((GNLLinkModel)nodeObj);
          if(!targetObjSet.contains(relationLinkModel) &&
             !targetObjSet.contains(
               relationLinkModel.getChildRelationLink().getAnchor())){
            continue;
          }
        }else if(!(nodeObj instanceof GNLResource) ||
           !targetObjSet.contains(
             FormulaResourceUtils.getAnchor((GNLResource)nodeObj))){
          continue;
        }
      }
      TreePath treePath = new TreePath(node.getPath());
      addSelectionPath(treePath);
      if(expandTest){
        expandPath(treePath);
      }
      scrollPathToVisible(treePath);
    }
  }

  public String[] getAvailableXLinkRoles(){
    List roleList=new ArrayList();
    DefaultMutableTreeNode root=
      (DefaultMutableTreeNode) getModel().getRoot();
    // Only the root's direct children are checked, and roles are returned in child order.
    int children=root.getChildCount();
    for(int i=0;i<children;++i){
      DefaultMutableTreeNode node=
        (DefaultMutableTreeNode)root.getChildAt(i);
      Object userObject=node.getUserObject();
      if(userObject instanceof XLinkRole){
        roleList.add(((XLinkRole)userObject).getXLinkRole());
      }
    }
    return
      (String[])roleList.toArray(new String[roleList.size()]);
  }

  private class MyTransferHandler extends TransferHandler{

    /**
     * Delegates to the tree's own createTransferable, so keyboard and clipboard transfers carry
     * the same content as drags.
     */
    protected Transferable createTransferable(JComponent c){
       return FormulaObjectTreeBase.this.createTransferable();
    }

    /**
     * {@inheritDoc}
     * {@link FormulaTransferObject}のコピー転送のみ実装.
     */
    public int getSourceActions(JComponent c) {
      return COPY;
    }
  }

  protected class FormulaObjectTreeStateManager{
    /**
     * Expanded and selected states are held as key objects rather than nodes, because the nodes
     * are replaced when the tree is rebuilt.
     */
    private Set expandedKeyObjects = new HashSet();
    private Set selectedKeyObjectPaths = new HashSet();
    private Set selectedKeyObjectLastObjects = new HashSet();
    /**
     * Maps each key object to its node in the current tree. Only the root entry is added here; the
     * rest must be filled while the tree is rebuilt.
     */
    protected Map keyObjNodeMap = new HashMap();

    public FormulaObjectTreeStateManager(){
    }

    /**
     * ツリーノードの状態(展開/選択)を保存する.
     */
    public void recordTreeStatus(){
      // Iterates visible rows only, so an expanded node under a collapsed ancestor is not
      // recorded.
      clearKeyObjectNodeMap();
      expandedKeyObjects.clear();
      for(int i=0,LEN=getRowCount();i<LEN;++i){
        if(isExpanded(i)){
          TreePath path = getPathForRow(i);
          DefaultMutableTreeNode node
            = (DefaultMutableTreeNode)path.getLastPathComponent();
          Object keyObj = getKeyObject(node.getUserObject());
          expandedKeyObjects.add(keyObj);
        }
      }

      selectedKeyObjectPaths.clear();
      selectedKeyObjectLastObjects.clear();
      TreePath[] selectionPaths = getSelectionPaths();
      if(selectionPaths!=null){
        for(int i=0;i<selectionPaths.length;++i){
          TreePath path = selectionPaths[i];
          // Each selection path is stored as key objects from the root down, so it can be mapped
          // back to new nodes step by step.
          Object[] nodePath = new Object[path.getPathCount()];
          for(int j=0,LEN2=nodePath.length;j<LEN2;++j){
            nodePath[j]=getKeyObject(
              ((DefaultMutableTreeNode)path.getPathComponent(j)).getUserObject()
            );
          }
          TreePath keyObjPath = new TreePath(nodePath);
          selectedKeyObjectPaths.add(keyObjPath);
          selectedKeyObjectLastObjects.add(nodePath[nodePath.length-1]);
        }
      }

    }

    /**
     * {@link #recordTreeStatus()}で保存した情報をもとに
     * ツリーノードの状態(展開/選択)を復元する. <BR>
     * 注: パスをもとに復元するため、リレーションが作成／削除された場合、
     * アークロールの順序が変わった場合等に変化したパスによっては
     * 正しく復元されない可能性がある. <BR>
     */
    public void restoreTreeStatus(){
      // Key objects with no node in the map are skipped, so states of removed nodes are silently
      // dropped.
      clearSelection();
      // 選択状態の前に展開済み状態をリストア
      Iterator it = expandedKeyObjects.iterator();
      while(it.hasNext()){
        DefaultMutableTreeNode node =
          (DefaultMutableTreeNode)keyObjNodeMap.get(it.next());
        if(node == null){
          continue;
        }
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
      }

      // 選択状態をリストア
      it = selectedKeyObjectPaths.iterator();
      while(it.hasNext()){
        TreePath path = (TreePath)it.next();
        boolean targetPathExists = true;
        DefaultMutableTreeNode[] nodePath =
          new DefaultMutableTreeNode[path.getPathCount()];
        // Every component of a recorded path must resolve to a node, or that selection is not
        // restored; the path is rebuilt from the mapped nodes.
        for(int j=0,LEN2=nodePath.length;j<LEN2;++j){
          DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)keyObjNodeMap.get(path.getPathComponent(j));
          if(node==null){
            targetPathExists=false;
            break;
          }
          nodePath[j] = node;
        }
        if(targetPathExists){
          TreePath selectionPath = new TreePath(nodePath);
          addSelectionPath(selectionPath);
        }
      }

      // Everything recorded is cleared after a restore, so a second restore without a new record
      // only clears the selection.
      expandedKeyObjects.clear();
      selectedKeyObjectPaths.clear();
      selectedKeyObjectLastObjects.clear();
      clearKeyObjectNodeMap();
    }

    /**
     * Resources are keyed by their anchor, and link models by their relation link model's link
     * information; other objects key as themselves. This lets a rebuilt node with a new wrapper
     * instance match, as long as its key is equal under equals and hashCode.
     */
    private Object getKeyObject(Object nodeObj){
      Object keyObj = nodeObj;
      if(keyObj instanceof GNLResource){
        keyObj = FormulaResourceUtils.getAnchor((GNLResource)keyObj);
      }else if(keyObj instanceof GNLLinkModel){
        keyObj =
          FormulaResourceUtils
            .getRelationLinkModel((GNLLinkModel)keyObj)
              .getLinkInformation();
      }
      return keyObj;
    }

    /**
     * リレーションの格納に対して、リストア用のキーとなるオブジェクトをマップするマップを
     * リセットする.
     */
    protected void clearKeyObjectNodeMap(){
      keyObjNodeMap.clear();
      DefaultMutableTreeNode root =
        (DefaultMutableTreeNode)getModel().getRoot();
      // Seeds the root so recorded paths, which start at the root, can resolve their first step;
      // the root's key comes from FormulaTreeNodeCreator, not from getKeyObject above.
      keyObjNodeMap.put(FormulaTreeNodeCreator.getKeyObject(root.getUserObject()),root);
    }

    public Map getKeyObjectNodeMap(){
      // Returns the live map, so entries callers put during a rebuild are the ones
      // restoreTreeStatus looks up.
      return keyObjNodeMap;
    }
  }
}
