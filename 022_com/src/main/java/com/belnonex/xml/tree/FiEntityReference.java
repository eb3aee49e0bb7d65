/*
 * Represents an entity reference node whose children hold its replacement content.
 * getNormalizeContent flattens that content into one string, expanding nested references. Cloning
 * builds a read-only copy whose children, for a deep clone, are copied by the owner document.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;

final class FiEntityReference
    extends FiParentNode
    implements EntityReference {
  private  String m_ustrNodeName;
  private  int m_nChildIndexNo;

  FiEntityReference(FiDocument ownerDoc, String ustrNodeName){
      setOwnerDocument_int(ownerDoc);
      m_ustrNodeName = ustrNodeName;
      m_pNodeList = new FiNode[4];
  }

  /**
   * Uses the given array itself as child storage instead of allocating one; the child count comes
   * from m_nNextIndex as set elsewhere.
   */
  FiEntityReference(FiDocument ownerDoc, String ustrNodeName,
                    FiNode[] pNodeList){
      setOwnerDocument_int(ownerDoc);
      m_ustrNodeName = ustrNodeName;
      m_pNodeList = pNodeList;
  }

  protected final int getChildIndex_int(){
      return m_nChildIndexNo;
  }

  protected final void setChildIndex_int(int i){
      m_nChildIndexNo = i;
  }

  public String getNodeName() {
      return m_ustrNodeName;
  }

  // 子のテキストを連結して返す(入れ子のEntityReferenceは展開する)
  final String getNormalizeContent() {
    // 子供
      if(m_nNextIndex <= 0){
          return "";
      }

      String dstrRet;
      // Text children give their value and every other child is cast to FiEntityReference and
      // expanded recursively, so children Text "a", a reference holding Text "b", and Text "c"
      // yield "abc"; with no children the result is "".
      FiNode  p = m_pNodeList[0];
      if(p.getNodeType() == TEXT_NODE){
          dstrRet = p.getNodeValue();
      }else{
          dstrRet = ((FiEntityReference)p).getNormalizeContent();
      }
      if(m_nNextIndex == 1){
          return dstrRet;
      }
      for(int i=1; i < m_nNextIndex; i++){
          p =  m_pNodeList[i];
          String str;
          if(p.getNodeType() == TEXT_NODE){
              str = p.getNodeValue();
          }else{
              str = ((FiEntityReference)p).getNormalizeContent();
          }
          dstrRet += str;
      }
      return dstrRet;
  }

  // FiNode method
  public Node cloneNode(boolean deep) {
      FiDocument doc = getOwnerDocument_int();
      FiEntityReference ret
        = new FiEntityReference(doc, m_ustrNodeName);
      // The clone is marked read-only here, because this constructor leaves it writable.
      ret.m_bReadOnly = true;
      if(deep == true){
          doc.copyChildNodes(ret, this, false, true);
      }
      return ret;
  }

  public short getNodeType(){
      return ENTITY_REFERENCE_NODE;
  }
}
