/*
 * Walks a subtree in document order for the DOM NodeIterator interface, keeping a reference node
 * and a flag that tells whether the iterator sits before or after it. nextNode and previousNode
 * step with getNextNode and getPreviousNode and pass over nodes that fail acceptNode. onRemoveNode
 * adjusts that position when a node is removed. detach unregisters the iterator from the owner
 * document, after which stepping throws INVALID_STATE_ERR.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

final class FiNodeIterator implements NodeIterator {

  private final FiNode m_rootNode;
  private final int m_nWhatToShow;
  private final NodeFilter m_Filter;
  private final boolean m_bExpandEntityReferences;

  // detach() によってチェインから外されたかどうかを示す
  private boolean m_bDetachflag;
  private Node        m_referenceNode;
  /**
   * True means the iterator is before the reference node, so the next nextNode returns that node
   * itself; previousNode sets it back to true.
   */
  private boolean m_bIteratorIsBeforeRefNode;

  /**
   * Link to another iterator; nothing in this class reads it.
   */
  FiNodeIterator m_IteratorList;


  FiNodeIterator(Node referenceNode,
                 int nWhatToShow,
                 NodeFilter filter,
                 boolean bExpandEntityReferences){
      m_bDetachflag = true;
      m_referenceNode = referenceNode;
      m_rootNode = (FiNode)referenceNode;
      m_nWhatToShow = nWhatToShow;
      m_Filter = filter;
      m_bExpandEntityReferences = bExpandEntityReferences;
      m_bIteratorIsBeforeRefNode = true;
      m_bDetachflag = false;
  }

  //--- IF Method ---
  public Node getRoot() {
      return m_rootNode;
  }

  public int getWhatToShow() {
      return m_nWhatToShow;
  }

  public NodeFilter getFilter() {
      return m_Filter;
  }

  public boolean getExpandEntityReferences() {
      return m_bExpandEntityReferences;
  }

  public Node nextNode()
      throws DOMException {
      if(m_bDetachflag){
          throw new FiDOMException(DOMException.INVALID_STATE_ERR);
      }
      Node n;
      // Before the reference node, the first candidate is the node itself; after it, the search
      // starts from the following node.
      if(m_bIteratorIsBeforeRefNode){
          n = m_referenceNode;
      }else {
          n = getNextNode(m_referenceNode);
      }
      while(n != null){
          if(acceptNode(n)){
              m_referenceNode = n;
              m_bIteratorIsBeforeRefNode = false;
              break;
          }
          n = getNextNode(n);
      }
      return n;
  }

  public Node previousNode()
      throws DOMException {
      if(m_bDetachflag){
          throw new FiDOMException(DOMException.INVALID_STATE_ERR);
      }
      Node n;

      // Mirror of nextNode: after the reference node the node itself is the first candidate.
      if(!m_bIteratorIsBeforeRefNode){
          n = m_referenceNode;
      }else {
          n = getPreviousNode(m_referenceNode);
      }
      while(n != null){
          if(acceptNode(n)){
              m_referenceNode = n;
              m_bIteratorIsBeforeRefNode = true;
              break;
          }
          n = getPreviousNode(n);
      }
      return n;
  }

  public void detach() {
      // The iterator is unregistered from its owner document before the flag is set; from then on
      // nextNode and previousNode throw INVALID_STATE_ERR.
      m_referenceNode = null;

      // detached Iteratorのチェインから
      // 既存のイテレータが除去されるようにする
      sendRemoveNodeIteratorEvent();

      m_bDetachflag = true;
  }

  //--- ユーティリティ method(getNextNode, getPreviousNode) ---

  // リーフの次と次のノードを得る
  private Node getNextNode(Node n){
      // Preorder walk: descend to the first child unless n is an entity reference and references
      // are not expanded.
      if(m_bExpandEntityReferences || n.getNodeType() != Node.ENTITY_REFERENCE_NODE){
          Node firstChild = n.getFirstChild();
          if(firstChild != null){
              // FiTextNodeとか子供をもたないノードに対して呼ばれることが
              // あるが、そんなノードは getFirstChild()メソッドから
              // nullを返すようになっているので問題なし。
              return firstChild;
          }
      }
      if(n == m_rootNode){
          // イテレータのトップノードには次のノードは存在しない
          return null;
      }
      // Otherwise climb from n and take the first next sibling found, stopping once a node whose
      // parent is the root has none.
      for(Node par = n; ; par = par.getParentNode()){
          Node nextSibling = par.getNextSibling();
          if(nextSibling != null){
              return nextSibling;
          }
          if(par.getParentNode() == m_rootNode){
              return null;
          }
      }
  }

  // リーフの一つ前と前のノードを得る
  private Node getPreviousNode(Node n){
      if(n == m_rootNode){
          return null;
      }
      // Without a previous sibling the parent comes before n; with one, the deepest last
      // descendant of that sibling comes first, stopping at an unexpanded entity reference.
      Node prev = n.getPreviousSibling();
      if(prev == null){
          return n.getParentNode();
      }

      Node tmp = prev;
      for(;;){
          if(!m_bExpandEntityReferences &&
             tmp.getNodeType() == Node.ENTITY_REFERENCE_NODE){
              // ENTITY_REFERENCE_NODEまでしか見ないので、
              // entity reference nodeの子は無視されることになる。
              return tmp;
          }

          Node last = tmp.getLastChild();
          if(last == null){
              return tmp;
          }
          tmp = last;
      }
  }

  // そのノードがfilterに引っかかるかどうか調べる
  private boolean acceptNode(Node n){
      // check whatToShow
      if((m_nWhatToShow & (1 << (n.getNodeType()-1))) == 0){
          // Node type t maps to bit 1 << (t-1): an element (1) needs 0x1 and a text node (3) needs
          // 0x4 in whatToShow.
          return false;
      }

      // check NodeFilter
      if(m_Filter != null){
          // Only FILTER_ACCEPT keeps a node; a skipped or rejected node is passed over, but its
          // children are still visited since getNextNode descends anyway.
          if(m_Filter.acceptNode(n) != NodeFilter.FILTER_ACCEPT){
              return false;
          }
      }
      return true;
  }

  //--- NodeIterator用 method ---

  void onRemoveNode(Node runtNode){
      // rootNodeが削除されるときは何もしない。
      if(runtNode == m_rootNode){
          return;
      }
      // detect whether should update reference node,
      // runtNode may be top of subtree
      Node p = m_referenceNode;
      // Climbing from the reference node tells whether it lies inside the removed subtree;
      // reaching the root means it does not. runtNode must still be in the tree, since its
      // descendants and siblings are walked.
      while(p != m_rootNode){
          if(p == runtNode){
              break;
          }else{
              p = p.getParentNode();
          }
      }
      // 参照ノードはiterator内の要素でないのでそのまま
      if(p == m_rootNode){
          return;
      }
      if(m_bIteratorIsBeforeRefNode){
          // referenceNodeがruntNodeのサブツリーに含まれるので
          // referenceNodeの次の要素を探す。
          Node beyondNode = runtNode;
          Node tmp;
          // Descend to the removed subtree's deepest last node so getNextNode yields the first
          // node after the whole subtree.
          while((tmp = beyondNode.getLastChild()) != null){
              beyondNode = tmp;
          }
          Node nextNode = getNextNode(beyondNode);
          // nextNode == nullの場合はpreviousNodeとする
          if(nextNode != null){
              // 削除後も有効な次の要素が存在する場合
              // referenceNodeのupdateはこれで終り。
              m_referenceNode = nextNode;
              return;
          }
          // 最後の要素であればpreviousにする
          m_referenceNode = getPreviousNode(runtNode);

          m_bIteratorIsBeforeRefNode = false;
      }else{
          // 処理後referenceNodeをとっておく
          m_referenceNode = getPreviousNode(runtNode);

          // When the iterator was after the reference, the reference has just become the node
          // before the removed subtree.
          p = m_referenceNode;
          // With references not expanded, climb from that node up to the root's parent and keep
          // the outermost entity reference ancestor, so the reference never sits inside an
          // unexpanded reference.
          if(!m_bExpandEntityReferences){
              // ここでEntityReferenceNodeからの
              // イテレータ動作を補正している
              Node parentNodeOfPreviousNode
                  = p.getParentNode();
              Node parent
                  = m_rootNode.getParentNode();

              while(parentNodeOfPreviousNode != parent){
                  if(parentNodeOfPreviousNode.getNodeType() == Node.ENTITY_REFERENCE_NODE){
                      p = parentNodeOfPreviousNode;
                  }
                  parentNodeOfPreviousNode = parentNodeOfPreviousNode.getParentNode();
              }
              m_referenceNode = p;
          }
      }
  }

  private void sendRemoveNodeIteratorEvent(){
      // The owner document is looked up through the root node.
      FiNode argRootNode = (FiNode)m_rootNode;
      FiDocument doc = argRootNode.getOwnerDocument_int();
      doc.onRemoveNodeIterator(this);

  }
}
