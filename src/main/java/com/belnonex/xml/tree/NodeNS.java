/*
 * Adds namespace support to tree nodes: the node is namespace-unaware while its URI field is the
 * shared sentinel, and otherwise its prefix and local name are split from, or rebuilt into, its
 * node name.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;

abstract class NodeNS extends FiParentNode {

  String   m_dstrNamespaceURI = m_DOM1nsURI;

  abstract protected void setNodeName(String ustrNodeName);

  /**
   * new String gives an instance distinct from every other empty string, so the == tests below
   * match only this sentinel and never a real empty URI.
   */
  static final String   m_DOM1nsURI = new String("");
  final void setNamespaceURI(String dstrNamespaceURI)
  {
    m_dstrNamespaceURI = dstrNamespaceURI;
  }
  public String getNamespaceURI()
  {
    return (m_dstrNamespaceURI == m_DOM1nsURI) ? null : m_dstrNamespaceURI;
  }
  public String getPrefix()
  {
    if (m_dstrNamespaceURI == m_DOM1nsURI)
      return null;

    String strName = getNodeName();
    int nFind = strName.indexOf( ':' );

    return ( nFind < 0 ) ? null : strName.substring(0, nFind);
  }
  public void setPrefix(String prefix)
    throws DOMException
  {
    if ( m_bReadOnly ) {
      throwExceptionNoModificationAllowed();
    }
    boolean bAttr =
      getNodeType() == FiNode.ATTRIBUTE_NODE;

    FiNameSpaceEdit.isLegalNames(
      m_dstrNamespaceURI, prefix, true, bAttr);

    String strLocal = getLocalName();
    // An attribute named exactly xmlns is rejected even though it has a local name.
    if ( strLocal == null || (bAttr && "xmlns".equals(getNodeName())))
      throw new FiDOMException(DOMException.NAMESPACE_ERR);

    // With local name b and prefix x the new node name is x:b, interned.
    setNodeName((prefix + ":" + strLocal).intern());
  }

  public String getLocalName()
  {
    if (m_dstrNamespaceURI == m_DOM1nsURI)
      return null;
    return FiNameSpaceEdit.splitNameLocal(getNodeName());
  }

}//end class NodeNS
