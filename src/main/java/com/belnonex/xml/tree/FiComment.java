package com.belnonex.xml.tree;

import org.w3c.dom.Comment;
import org.w3c.dom.Node;

/**
 * DOM comment node. It has no child node.
 */
class FiComment extends FiCharacterData implements Comment {

  protected FiComment(String ustrData, FiDocument pDocument) {
    m_ustrNodeValue = ustrData;
    m_pdocumentOwner = pDocument;
  }

  public String getNodeName() {
    return "#comment";
  }

  public short getNodeType() {
    return Node.COMMENT_NODE;
  }

  /**
   * The deep flag is ignored because a comment has no children.
   */
  public Node cloneNode(boolean deep) {
    return new FiComment(m_ustrNodeValue, m_pdocumentOwner);
  }
}
