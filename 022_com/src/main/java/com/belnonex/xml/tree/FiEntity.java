/*
 * Represents a DTD entity as a read-only parent node that carries a name plus public, system and
 * notation identifiers. Package-level setters let tree-building code fill in the identifiers. The
 * three child-insertion methods overridden here refuse every call with
 * NO_MODIFICATION_ALLOWED_ERR. A clone is built through the same constructor, so it is read-only
 * too, and for a deep clone the owner document copies the children.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Entity;
import org.w3c.dom.Node;

final class FiEntity 
    extends FiParentNode
    implements Entity {
  // (readonly) Entity名
  private  String m_ustrNodeName;
  private  String m_dstrPublicId;
  private  String m_dstrSystemId;
  private  String m_dstrNotationName;   // unparsed(NDATA)

  /**
   * Position of this node in its parent's child list, read by the sibling lookups in FiNode.
   */
  private  int m_nChildIndexNo;

  FiEntity(String ustrEntityName, FiDocument ownerDoc){
      m_ustrNodeName = ustrEntityName;
      setOwnerDocument_int(ownerDoc);
      // Starts with room for four children; m_bReadOnly is set here, so every entity built this
      // way, clones included, rejects changes.
      m_pNodeList = new FiNode[4];
      m_bReadOnly = true;
  }

  protected final int getChildIndex_int(){
      return m_nChildIndexNo;
  }

  protected final void setChildIndex_int(int i){
      m_nChildIndexNo = i;
  }

  //--- FiNode method ---
  public String getNodeName() {
      return m_ustrNodeName;
  }

  //--- Entity method ---
  public String getPublicId(){
      return m_dstrPublicId;
  }

  public String getSystemId(){
      return m_dstrSystemId;
  }

  public String getNotationName(){
      return m_dstrNotationName;
  }

  final void setPublicId(String pubid){
      m_dstrPublicId = pubid;
  }

  final void setSystemId(String sysid){
      m_dstrSystemId = sysid;
  }

  final void setNotationName(String notatname){
      m_dstrNotationName = notatname;
  }

  //--- FiNode method ---
  public Node insertBefore(Node newChild, Node refChild)
      throws DOMException {
      throw newExceptionNoModificationAllowed();
  }

  public Node replaceChild(Node newChild, Node oldChild)
      throws DOMException {
      throw newExceptionNoModificationAllowed();
  }

  public Node appendChild(Node newChild)
      throws DOMException {
      throw newExceptionNoModificationAllowed();
  }

  public Node cloneNode(boolean deep) {
      FiEntity ret = new FiEntity(m_ustrNodeName, getOwnerDocument_int());

      ret.m_dstrPublicId = m_dstrPublicId;
      ret.m_dstrSystemId = m_dstrSystemId;
      ret.m_dstrNotationName = m_dstrNotationName;
      // Only a deep clone gets copies of the children; a shallow clone has the identifiers but no
      // children.
      if(deep == true){
          getOwnerDocument_int().copyChildNodes(ret, this, false, true);
      }
      return ret;
  }

  public short getNodeType(){
      return ENTITY_NODE;
  }
}
