/*
 * Stores nodes in a growable array where m_nNextIndex is both the count and the next free slot.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Liner(配列)で管理
class FiNodeList
    implements NodeList {

  FiNode[] m_pNodeList;
  int                     m_nNextIndex;

  FiNodeList(){
      m_pNodeList = new FiNode[4];
      m_nNextIndex = 0;
  }

  FiNodeList(int capa){
      m_pNodeList = new FiNode[capa];
      m_nNextIndex = 0;
  }

  //--- NodeList ---

  // 連番indexで返す。
  public final Node item(int i){
      // Indexes outside 0 to length minus one give null instead of an exception.
      if((i < m_nNextIndex) && (i >= 0)){
          return m_pNodeList[i];
      }
      return null;
  }

  public final int getLength(){
      return m_nNextIndex;
  }

  final void addNode(FiNode pNode){
      if(m_nNextIndex >= m_pNodeList.length){
          // Doubles the next size, so a full list of 4 grows to 10.
          ensureCapacity((m_nNextIndex+1) << 1);
      }
      m_pNodeList[m_nNextIndex++] = pNode;
  }

  final void ensureCapacity(int size){
      FiNode[] t = new FiNode[size];
      // Copies only the used slots, so size must be at least m_nNextIndex.
      System.arraycopy(m_pNodeList, 0, t, 0, m_nNextIndex);
      m_pNodeList = t;
  }
} // FiNodeList
