/*
 * Keeps attribute nodes in the unordered array inherited from FiNodeList and implements DOM
 * lookups by qualified name or by namespace URI plus local name. A single field holds either the
 * owner document or the owning parent, and attributes added or swapped in get that parent set on
 * them. Changes are refused while m_bReadOnly is set. Removal moves the last entry into the gap
 * and asks the owner document to check default attribute values.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class FiNamedNodeMap extends FiNodeList implements NamedNodeMap {

  /**
   * Holds the parent node when m_hasParent is true and the owner document otherwise, so one
   * reference covers both.
   */
  private Object m_ownerOrParent;
  private boolean m_hasParent;

  boolean m_bReadOnly;

  //--- ユーティリティ method ---

  FiNamedNodeMap(){
  }

  FiNamedNodeMap(int capa){
      super(capa);
  }

  protected final FiDocument getOwnerDocument_int(){
    // With a parent, the owner is the parent itself when it is a document, otherwise whatever that
    // parent reports.
    if(m_hasParent == true){
      FiParentNode n = getParentNode_int();
      if(n instanceof FiDocument){
        return (FiDocument)n;
      }else{
        return n.getOwnerDocument_int();
      }
    }else{
      return (FiDocument)m_ownerOrParent;
    }
  }

  protected final void setOwnerDocument_int(FiDocument v){
    FiDocument ownerDoc = (FiDocument)getOwnerDocument_int();
    // Setting an owner takes effect only when it differs from the current one, and then drops any
    // parent link.
    if(v != ownerDoc){
      m_ownerOrParent = v;
      m_hasParent = false;
    }
  }

  protected final FiParentNode getParentNode_int(){
    return m_hasParent ? (FiParentNode)m_ownerOrParent : null;
  }

  protected final void setParentNode_int(FiParentNode v){
    if(v != null){
      m_ownerOrParent = v;
      m_hasParent = true;
    }else{
      // getOwnerDocument_int runs while m_hasParent is still true, so it reads the owner through
      // the old parent and the document is kept after detaching.
      m_ownerOrParent = getOwnerDocument_int();
      m_hasParent = false;
    }
  }

  void addNode(FiNode node, FiParentNode parentNode){
      if(m_nNextIndex >= m_pNodeList.length){
          // Grows to twice the next size: a full array of 4 becomes 10 slots.
          ensureCapacity((m_nNextIndex+1) << 1);
      }
      m_pNodeList[m_nNextIndex++] = node;
      node.setParentNode_int(parentNode);
  }

  // 同一 Name検索
  // return : 存在index
  int indexOfNamedItem(String ustrName){
      for(int i=0; i < m_nNextIndex; i++){
          if(ustrName.equals(m_pNodeList[i].getNodeName())){
              return i;
          }
      }
      return -1;
  }

  // 同一 Name検索
  // return : 存在index
  int indexOfNamedItemNS(String ustrNamespaceURI, String ustrLocalName){
      if(ustrLocalName == null){
          return -1;
      }
      // A null URI matches only attributes with no namespace, by local name.
      if(ustrNamespaceURI == null){
          // non-Namespace検索
          for(int i=0; i < m_nNextIndex; i++){
              FiAttr p = (FiAttr)m_pNodeList[i];
              if(p.m_dstrNamespaceURI == null &&
                  // ustrLocalName に対する prefixは許可しない(DOM2)
                  ustrLocalName.equals(p.getLocalName())){
                  return i;
              }
          }
          return -1;
      }else{
          // 普通のNamespace検索
          for(int i=0; i < m_nNextIndex; i++){
              FiAttr p = (FiAttr)m_pNodeList[i];
              // Entries whose URI is the very NodeNS.m_DOM1nsURI reference are skipped; this
              // comparison is by reference, not by content.
              if(p.m_dstrNamespaceURI != NodeNS.m_DOM1nsURI){
                  if(ustrLocalName.equals(p.getLocalName())){
                    if(ustrNamespaceURI.equals(p.m_dstrNamespaceURI)){
                      return i;
                    }
                  }
              }
          }
          return -1;
      }
  }

  //--- NamedNodeMap IF method ---
  public Node getNamedItem(String ustrName){
      if(ustrName != null){
          int i = indexOfNamedItem(ustrName);
          if(i >= 0){
          return  m_pNodeList[i];
      }
      }
      return null;
  }

  public Node setNamedItem(Node arg)
      throws DOMException{
      return setNamedItemCom(arg, false);
  }

  private Node setNamedItemCom(Node arg, boolean bNS)
      throws DOMException{
      if(arg == null){
          return null;
      }
      if(m_bReadOnly){
          throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
      }

      // The argument must belong to the same document and be an attribute; other node types get
      // HIERARCHY_REQUEST_ERR.
      if(getOwnerDocument_int() != arg.getOwnerDocument()){
          throw new FiDOMException(DOMException.WRONG_DOCUMENT_ERR);
      }
      if(arg.getNodeType() != Node.ATTRIBUTE_NODE){
          throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
      }
      FiAttr attrToAdd = (FiAttr)arg;
      // An attribute already attached to this map's parent is left as it is and null is returned;
      // one attached to another parent is refused.
      if(attrToAdd.getParentNode_int() != null){
          // 既に使用 (同じ親に対して使用是)
          if(attrToAdd.getParentNode_int() != getParentNode_int()){
              throw new FiDOMException(DOMException.INUSE_ATTRIBUTE_ERR);
          }else{
              return null;
          }
      }

      int i=-1;
      if(bNS == true){
          i = this.indexOfNamedItemNS(attrToAdd.m_dstrNamespaceURI,
                                      attrToAdd.getLocalName());
      }else{
          i = this.indexOfNamedItem(attrToAdd.getNodeName());
      }
      if(i >= 0){
          // replace
          FiAttr removeAttr = (FiAttr)m_pNodeList[i];
          removeAttr.setParentNode_int(null);
          removeAttr.setSpecified(true);
          attrToAdd.setParentNode_int(getParentNode_int());
          m_pNodeList[i] = attrToAdd;
          return removeAttr;
      }else{
          // 追加
          addNode(attrToAdd, getParentNode_int());
          return null;
      }
  }

  public Node removeNamedItem(String ustrName)
      throws DOMException{
      if(m_bReadOnly){
          throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
      }

      if(ustrName != null){
          int i = this.indexOfNamedItem(ustrName);
          if(i >= 0){
              return removeNamedItemNoCheck(i);
          }
      }
      // A null name and a name with no match both end in NOT_FOUND_ERR.
      throw new FiDOMException(DOMException.NOT_FOUND_ERR);
  }

  // return 削除されたnodeattr
  // (FiParentNode用)
  // readonly, 存在チェック済み
  final FiAttr
  removeNamedItemNoCheck(int index){
      // Callers must already have checked m_bReadOnly and that index is in range.
      FiAttr nodes = (FiAttr)m_pNodeList[index];
      m_nNextIndex--;             // 常に>=0 !!!
      if(m_nNextIndex != index){
          // The last entry fills the gap, so order is not kept: removing index 0 from [a, b, c]
          // leaves [c, b].
          m_pNodeList[index] = m_pNodeList[m_nNextIndex];          // 最後を移動
      }
      FiDocument doc = getOwnerDocument_int();
      // Runs before the attribute is detached, because it needs the attribute's parent element.
      doc.chkDefaultAttrValue((FiElement)nodes.getParentNode_int(),
                              nodes.getNodeName(),
                              nodes.m_dstrNamespaceURI);
      nodes.setParentNode_int(null);
      nodes.setSpecified(true);          // default値の置き換えの意味で
      return nodes;
  }

  public Node getNamedItemNS(String ustrNamespaceURI, String ustrLocalName){
      int i = indexOfNamedItemNS(ustrNamespaceURI, ustrLocalName);
      if(i < 0){
          return null;
      }else{
          return m_pNodeList[i];
      }
  }

  public Node setNamedItemNS(Node arg) throws DOMException {
       return setNamedItemCom(arg, true);
   }

  public Node removeNamedItemNS(String ustrNamespaceURI,
                                String ustrLocalName)
      throws DOMException {
      if(m_bReadOnly){
          throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
      }
      int i = this.indexOfNamedItemNS(ustrNamespaceURI, ustrLocalName);
      if(i >= 0){
          return removeNamedItemNoCheck(i);          // Attrノード
      }
      throw new FiDOMException(DOMException.NOT_FOUND_ERR);
  }
}
