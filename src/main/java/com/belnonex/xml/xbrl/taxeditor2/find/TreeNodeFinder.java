/*
 * Searches a JTree for a node whose displayed label text matches a word, selecting each hit and
 * remembering it as a cursor so the next call continues past it. findNext walks the tree's
 * pre-order node list forward or backward from the cursor. For each node, acceptNode reads the
 * text from the tree's cell renderer, and matchText tests it with one reused RegexpMatcher in
 * regex or wildcard mode. move syncs the cursor to the tree's current selection, and reset clears
 * it so the next search starts from an end.
 */
package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.WordFinder;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * 単語検索を行うファインダのベースクラス（ツリーノードベース）
 */
public class TreeNodeFinder extends WordFinder
{
  private JTree tree;
  /**
   * Search cursor. When it is null, a forward search starts at the first node and a backward
   * search starts at the last.
   */
  private TreeNode currentTreeNode;
  /**
   * A single matcher is reused for every comparison, and matchText sets its word, case rule and
   * mode before each match.
   */
  private RegexpMatcher matcher = new RegexpMatcher();
  
  public TreeNodeFinder(JTree tree, WordFindOption opt)
  {
    super(opt);
    setTree(tree);
  }
  
  public JTree getTree()
  {
    return this.tree;
  }
  
  public void setTree(JTree tree)
  {
    this.tree = tree;
    // Setting a tree also reads its selection, so the next search starts after whatever node the
    // user has selected.
    move();
  }
  
  protected TreeNode getCurrentTreeNode()
  {
    return this.currentTreeNode;
  }
  
  protected void setCurrentTreeNode(TreeNode currentNode)
  {
    this.currentTreeNode = currentNode;
  }
  
  protected RegexpMatcher getMatcher()
  {
    return this.matcher;
  }
  
  /**
   * オブジェクトを検索する。
   * 
   * @param obj 単語文字列
   * @return 処理結果(0:OK, 1:NG)
   */
  public short findNext(Object obj)
  {
    if (obj instanceof String) {
      return findNext((String)obj);
    }
    
    // Objects that are not strings are never searched and return 1, the same result as a failed
    // search.
    return 1;
  }
  
  /**
   * 単語を検索する。
   * <p>
   * 単語検索が成功した場合、選択状態になる。
   * </p>
   * 
   * @param wordString 単語文字列
   * @return 処理結果(0:OK, 1:NG)
   */
  public short findNext(String wordString)
  {
    JTree tree = getTree();
    if (tree == null) {
      return 1;
    }
    WordFindOption opt = getWordFindOption();
    // The list is rebuilt on every call, so nodes added or removed since the last search are taken
    // into account.
    List treeNodeList = getTreeNodeList();
    TreeNode prevNode = getCurrentTreeNode();
    // Only direction 2 searches backward, and any other value searches forward.
    if (opt.getDirection() != 2) {
      // 順方向
      int beginIndex = 0;
      if (prevNode != null) {
        // If prevNode is no longer in the list, indexOf gives -1 and the search starts at index 0.
        beginIndex = treeNodeList.indexOf(prevNode) + 1;
      }
      for (int i = beginIndex; i < treeNodeList.size(); i++) {
        TreeNode node = (TreeNode)treeNodeList.get(i);
        if (acceptNode(node, wordString, opt)) {
          JTreeUtils.select(tree, node);
          setCurrentTreeNode(node);
          return 0;
        }
      }
      // 後方へは検索しない
    } else {
      // 逆方向
      int beginIndex = treeNodeList.size() - 1;
      if (prevNode != null) {
        beginIndex = treeNodeList.indexOf(prevNode) - 1;
      }
      // If prevNode is gone, indexOf gives -1 and beginIndex becomes -2, so the search restarts
      // from the last node. If prevNode is the first node, beginIndex is -1 and the loop does not
      // run.
      if (beginIndex < -1) {
        beginIndex = treeNodeList.size() - 1;
      }
      for (int i = beginIndex; i >= 0; i--) {
        TreeNode node = (TreeNode)treeNodeList.get(i);
        if (acceptNode(node, wordString, opt)) {
          JTreeUtils.select(tree, node);
          setCurrentTreeNode(node);
          return 0;
        }
      }
    }
    
    // The search never wraps around, so reaching either end returns 1 and leaves the cursor
    // unchanged.
    return 1;
  }
  
  /**
   * カーソルを移動する。
   */
  public void move()
  {
    JTree tree = getTree();
    setCurrentTreeNode((tree != null) ? JTreeUtils.getSelectedTreeNode(tree) : null);
  }
  
  /**
   * 検索のリセットを行う。
   */
  public void reset()
  {
    setCurrentTreeNode(null);
  }
  
  /**
   * 入力が検索の対象となるノードかどうかを判定する。
   * 
   * @param node ツリーノード
   * @param wordString 単語文字列
   * @param opt 検索オプション
   * @return 検索の対象になる場合は{@code true}、そうでない場合は{@code false}
   */
  private boolean acceptNode(TreeNode node, String wordString, WordFindOption opt)
  {
    if (wordString == null) {
      return false;
    }
    String s = getStringValue(getTree(), node);
    if (matchText(s, wordString, opt)) {
      return true;
    }
    
    return false;
  }
  
  /**
   * 与えられたツリーノードの表示文字列を返す。
   * 
   * @param tree JTree
   * @param node ツリーノード
   * @return 表示文字列(null値チェックは行わない）
   */
  protected String getStringValue(JTree tree, TreeNode node)
  {
    Object obj = node;
    TreeCellRenderer renderer = tree.getCellRenderer();
    if (renderer != null) {
      // The node is rendered as unselected, collapsed and unfocused at row -1, only to read its
      // label text.
      Component comp = renderer.getTreeCellRendererComponent(tree, node, false, false, node.isLeaf(), -1, false);
      if (comp instanceof JLabel) {
        String s = ((JLabel)comp).getText();
        if (s != null && s.length() > 0) {
          obj = s;
        } else {
          // An empty label counts as having no text, so toString returns null and the node can
          // never match.
          obj = null;
        }
      }
    }
    
    // If there is no renderer or it is not a JLabel, the node's own toString is used.
    return toString(obj);
  }
  
  /**
   * オブジェクトの値文字列を返す。
   * 
   * @param obj オブジェクト
   * @return 値文字列(null値チェックを行う）
   */
  protected String toString(Object obj)
  {
    if (obj != null) {
      return obj.toString();
    }
    
    return null;
  }
  
  /**
   * テキストを単語とマッチングする。
   * 
   * @param text マッチング対象のテキスト
   * @param word 単語
   * @param opt マッチングオプション
   * @return 単語とマッチングする場合は{@code true}、そうでない場合は{@code false}
   */
  private boolean matchText(String text, String word, WordFindOption opt)
  {
    if (text != null && word != null && opt != null) {
      RegexpMatcher matcher = getMatcher();
      matcher.setWord(word);
      // Matching ignores case unless the option asks for case sensitivity.
      matcher.setCaseInsensitive(!opt.isCaseSensitive());
      if (opt.isUseRegexp()) {
        // 正規表現による検索を行う場合
        matcher.setMode(RegexpMatcher.MODE_REGEXP);
      } else {
        // 単純文字列の検索
        matcher.setMode(RegexpMatcher.MODE_WILDCARD);
      }
      return matcher.matches(text);
    }
    
    return false;
  }
  
  /**
   * ツリーノードのリストを取得する。
   * 
   * @return ツリーノードのリスト
   */
  private List getTreeNodeList()
  {
    // Pre-order places each parent before its children, which sets the order the search visits
    // nodes in.
    return JTreeUtils.getAllTreeNodeListByPreOrder(getTree());
  }
}
