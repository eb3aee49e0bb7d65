/*
 * Serves as the base of the tree's node classes, giving the defaults of a node without children:
 * no value, no child nodes, no attributes and no namespace parts. Parent and owner document share
 * one field, and a node's owner is found by asking its parent. Sibling lookups combine the
 * parent's child list with the index each subclass keeps through getChildIndex_int. Subclasses
 * that hold children or values override the matching methods.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract class FiNode
    implements Node {

  /**
   * Holds the parent when m_hasParent is true and the owner document otherwise.
   */
  private Object m_ownerOrParent;
  private boolean m_hasParent;

  boolean        m_bReadOnly;

  FiNode(){
      // setChildIndex_int is abstract, so the subclass's version runs here before the subclass
      // constructor body.
      setOwnerDocument_int(null);
      setChildIndex_int(0);
      m_bReadOnly = false;
  }


  protected final FiDocument getOwnerDocument_int(){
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
    FiDocument ownerDoc = getOwnerDocument_int();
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
      // The owner is read through the old parent before the link is cleared, so a detached node
      // keeps its document.
      m_ownerOrParent = getOwnerDocument_int();
      m_hasParent = false;
    }
  }

  protected abstract int getChildIndex_int();
  protected abstract void setChildIndex_int(int i);

  //--- Node IF method ---
  public abstract String getNodeName();

  public String getNodeValue() throws DOMException{
    return null;
  }

  /**
   * Ignores the value by default; nodes with values override it.
   */
  public void setNodeValue(String data) throws DOMException{
  }

  // 定義はSubClassで行う
  public abstract short getNodeType();

  public Node getParentNode(){
    return getParentNode_int();
  }

  public NodeList getChildNodes(){
    // All childless nodes return this one shared empty list, so nothing may ever be added to it.
    return gl_nodelistNoChild;
  }

  public Node getFirstChild(){
    return null;
  }

  public Node getLastChild(){
    return null;
  }

  public Node getPreviousSibling(){
      if(getParentNode() == null){
          return null;
      }else if(getChildIndex_int() == 0){
          return null;
    }else{
          // The previous sibling is the parent's child at this index minus one; index 0 means the
          // node is the first child.
          return getParentNode_int().getChildNodes().item(getChildIndex_int()-1);
    }
  }

  public Node getNextSibling(){
      if(getParentNode() == null){
          return null;
      }
      int n = getParentNode_int().getChildNodes().getLength();
      // The last index is length minus one, so with three children a node at index 2 has no next
      // sibling.
      if(getChildIndex_int() >= n-1){
          return null;
      }else{
          return getParentNode_int().getChildNodes().item(getChildIndex_int()+1);
      }
  }

  public NamedNodeMap getAttributes(){
      return null;
  }

  public Document getOwnerDocument(){
    return getOwnerDocument_int();
  }

  public Node insertBefore(Node newChild, Node refChild)
      throws DOMException{
    // The read-only check comes first, so a read-only node reports NO_MODIFICATION_ALLOWED_ERR
    // rather than the hierarchy error a childless node otherwise gives.
    if(m_bReadOnly){
      throw newExceptionNoModificationAllowed();
    }
    throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
  }

  public Node replaceChild(Node newChild, Node oldChild)
      throws DOMException{
    if(m_bReadOnly){
      throw newExceptionNoModificationAllowed();
    }
    throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
  }

  public Node removeChild(Node oldChild)
      throws DOMException{
    if(m_bReadOnly){
      throw newExceptionNoModificationAllowed();
    }
    // With no children, any child to remove is reported as not found.
    throw new FiDOMException(DOMException.NOT_FOUND_ERR);
  }

  public Node appendChild(Node newChild)
      throws DOMException{
    if(m_bReadOnly){
      throw newExceptionNoModificationAllowed();
    }
    throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
  }

  public boolean hasChildNodes(){
    return false;
  }

  public abstract Node cloneNode(boolean deep);

  public void normalize(){
  }

  // Possible values: ("XML" or "Core") and the versions "1.0", "2.0",
  // "Traversal" and the version "2.0"
  public boolean isSupported(String feature, String version){
    // Features are compared ignoring case; XML and Core accept a null or empty version, "1.0" or
    // "2.0", and Traversal accepts only null, empty or "2.0".
    if(("XML".equalsIgnoreCase(feature) ||
        "Core".equalsIgnoreCase(feature)) &&
       (version == null ||
        version.length() == 0 ||
        version.equals("1.0") ||
        version.equals("2.0"))){
      return true;
    }
    else if("Traversal".equalsIgnoreCase(feature) &&
            (version == null ||
             version.length() == 0 ||
             version.equals("2.0"))){
      return true;
    }
    return false;
  }

  public String getNamespaceURI(){
    return null;
  }

  public String getPrefix(){
      return null;
  }

  public void setPrefix(String prefix){
      // The default node takes no prefix, so any call fails with NAMESPACE_ERR.
      throw new FiDOMException(DOMException.NAMESPACE_ERR);
  }

  public String getLocalName(){
      return null;
  }

  public boolean hasAttributes(){
      return false;
  }

  static final DOMException newExceptionNoModificationAllowed(){
    return new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
  }


  // read onlyにする
  void setReadOnly(){
    m_bReadOnly = true;
  }

  void setOwnerDocumentUnderSubTree(FiDocument v){
    // On this base class it only sets the node's own owner; subclasses with a subtree may override
    // it.
    setOwnerDocument_int(v);
  }

  //--- 子を持たないノード用の空NodeList ---
  static final FiNodeList gl_nodelistNoChild = new FiNodeList();
} // FiNode
