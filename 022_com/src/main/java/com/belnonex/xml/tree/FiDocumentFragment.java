/*
 * A DOM document fragment: a parent node tied to an owner document and used to carry a group of
 * nodes. Cloning makes a new fragment with the same owner and, when deep is set, deep copies of
 * each child in order.
 */
package com.belnonex.xml.tree;

final class FiDocumentFragment extends FiParentNode implements org.w3c.dom.DocumentFragment {

  /**
   * Slot for FiParentNode's child bookkeeping.
   */
  private int m_nChildIndexNo;

  FiDocumentFragment (FiDocument fiDocument) {

    setOwnerDocument_int (fiDocument);

    m_pNodeList = new FiNode [4];
  }

  //
  protected final int getChildIndex_int () {
    return (m_nChildIndexNo);
  }
  //
  protected final void setChildIndex_int (int nChildIndex) {
    m_nChildIndexNo = nChildIndex;
  }

  /**
  * @see org.w3c.dom.Node#getNodeName
  */

  public String getNodeName () {
    return ("#document-fragment");
  }

  public String getNodeValue () {
    return (null);
  }

  /**
  * @see org.w3c.dom.Node#cloneNode
  */

  public org.w3c.dom.Node cloneNode (boolean deep) {
    FiDocumentFragment  cclone;

    // A shallow clone shares the owner document and has no children.
    cclone = new FiDocumentFragment(getOwnerDocument_int());

    if (deep) {
      FiNode fnodeTmp;
      int nIndex, nMax = m_nNextIndex;

      for (nIndex = 0; nIndex < nMax; nIndex++) {
        fnodeTmp = (FiNode)(m_pNodeList [nIndex].cloneNode (true));
        cclone.addNode (fnodeTmp);
      }
    }

    return (cclone);
  }

  public short getNodeType () {
    return (org.w3c.dom.Node.DOCUMENT_FRAGMENT_NODE);
  }
}
