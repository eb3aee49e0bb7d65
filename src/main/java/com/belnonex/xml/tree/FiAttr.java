package com.belnonex.xml.tree;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

/**
 * The value lives in one of two forms. It is either the string m_ustrAttrValue or child nodes made
 * of text and entity references. While the string is non-null there are no children. Any child
 * access turns the string into one text child and sets the string to null.
 */
class FiAttr extends NodeNS implements Attr{

  /** Name of attribute */
  protected String m_ustrNodeName;
  /** Flag of specification */
  protected boolean m_flagSpecified;

  protected String m_ustrAttrValue;

  protected FiAttr(String _strName, FiDocument pDocument){
    m_ustrNodeName = _strName;
    m_flagSpecified= true;
    m_pdocumentOwner = pDocument;
  }
  
  public String getName(){
    return m_ustrNodeName;
  }
  
  protected final void setNodeName(String _strName){
    m_ustrNodeName = _strName;
  }
  
  public boolean getSpecified(){
    return m_flagSpecified;
  }
  
  protected final void setSpecified(boolean _flag){
    m_flagSpecified = _flag;
  }
  
  /**
   * The string form wins. Otherwise the value is the children joined in order, and every non-text
   * child is read as an entity reference, which checkNewAttrChild guarantees.
   */
  public String getValue(){
    if (m_ustrAttrValue!=null) {
      return m_ustrAttrValue;
    }
    int last = m_nNextIndex;
    FiNode node;
    
    if(last <= 0){
      return "" ;
    }
    StringBuffer strbuff = new StringBuffer();
    
    for (int ii = 0; ii < last; ii++){
      node=m_pNodeList[ii] ;
      strbuff.append ( ((node.getNodeType()==Node.TEXT_NODE)?
                        m_pNodeList[ii].getNodeValue():
                        ((FiEntityReference)node).getNormalizeContent())
                      ) ;
    }//  EntityReference
    return strbuff.toString();
  }
  
  public void setValue(String _strValue){
    if (m_bReadOnly) {
      throwExceptionNoModificationAllowed();
    }
    if (m_nNextIndex > 0) {
      removeAllChildren();
    }
    // Null is stored as "", so after a set getValue never falls back to children.
    m_ustrAttrValue = (_strValue==null)?"":_strValue;
    m_flagSpecified = true;
  }
  
  /**
   * Same as setValue but without the read-only check, so internal code can fill read-only
   * attributes.
   */
  protected final void setValueNoCheck(String _strValue){
    if (m_nNextIndex > 0) {
      removeAllChildren();
    }
    m_ustrAttrValue = (_strValue==null)?"":_strValue;
    m_flagSpecified = true;
  }
  
  /**
   * The owner element is kept in m_pnodeParent, yet the DOM parent and siblings of an attribute
   * are always null.
   */
  public Element getOwnerElement(){
    if (m_pnodeParent == null)
      return null;
    return (Element)m_pnodeParent;
  }
  
  public Node getParentNode(){
    return null;
  }
  
  public Node getPreviousSibling(){
    return null;
  }
  
  public Node getNextSibling(){
    return null;
  }
  
  /**
   * A clone is always marked specified. A shallow clone has no value, so its getValue returns "".
   * A deep clone copies the string, or the children when there is no string.
   */
  public Node cloneNode(boolean deep) {
    //create clone Node
    FiAttr newClone = new FiAttr(m_ustrNodeName,  m_pdocumentOwner);
    newClone.m_dstrNamespaceURI = m_dstrNamespaceURI;
    newClone.m_flagSpecified = true;
    //deep - false : do only clone self.
    //deep - true  : do clone; self and, children.
    if (true == deep){
      if (m_ustrAttrValue!=null) {
        newClone.m_ustrAttrValue = m_ustrAttrValue;
      } else {
        m_pdocumentOwner.copyChildNodes(newClone,this,false,false); //copy children
      }
    }
    return newClone;
  }
  
  public Node insertBefore(Node newChild, Node refChild) throws DOMException{
    if (refChild == null){
      return appendChild((FiNode) newChild);
    }
    
    checkNewAttrChild((FiNode) newChild);
    if (this != (FiParentNode) refChild.getParentNode()) {
      throw new FiDOMException(org.w3c.dom.DOMException.NOT_FOUND_ERR);
    }
    // Inserting a node before itself returns it unchanged.
    if (newChild == refChild) {
      return refChild;
    }
    return insertBeforeNoCheck((FiNode) newChild, (FiNode) refChild);
    
  }
  
  public Node replaceChild(Node newChild, Node oldChild) throws DOMException{
    checkNewAttrChild((FiNode)  newChild);
    if ((oldChild == null) || (this != ((FiNode) oldChild).m_pnodeParent)) {
      throw new FiDOMException(org.w3c.dom.DOMException.NOT_FOUND_ERR);
    }
    if (newChild == oldChild) {
      return oldChild;
    }
    return replaceChildNoCheck((FiNode) newChild, (FiNode) oldChild);
  }
  
  public Node appendChild(Node newChild) throws DOMException{
    checkNewAttrChild((FiNode)  newChild);
    appendChildNoCheck((FiNode) newChild);
    return newChild ;
  }
  
  /**
   * Rejects changes on a read-only attribute, a null node, and a node from another document. Text
   * is allowed. Entity references and fragments are allowed only if all their descendants are text
   * or entity references.
   */
  private void checkNewAttrChild(FiNode _tmp) throws DOMException{
    if (m_bReadOnly) {
      throw new FiDOMException(org.w3c.dom.DOMException.NO_MODIFICATION_ALLOWED_ERR);
    }
    
    if(_tmp == null){
      throw new FiDOMException(org.w3c.dom.DOMException.HIERARCHY_REQUEST_ERR);
    }
    if (m_pdocumentOwner != _tmp.m_pdocumentOwner) {
      throw new FiDOMException(org.w3c.dom.DOMException.WRONG_DOCUMENT_ERR);
    }
    switch (_tmp.getNodeType()) {
      default:
        throw new FiDOMException(org.w3c.dom.DOMException.HIERARCHY_REQUEST_ERR);
        
      case  Node.TEXT_NODE:
        break;
        
      case  Node.ENTITY_REFERENCE_NODE:
      case  Node.DOCUMENT_FRAGMENT_NODE:
        checkNewAttrDescend((FiParentNode)_tmp); //only text and entity reference nodes can be included.
        break;
    }
  }
  
  /**
   * Recursion goes only through nested entity references. A fragment or any other type below the
   * top level is rejected.
   */
  private static void checkNewAttrDescend (FiParentNode _sd) throws DOMException{
    int length = _sd.m_nNextIndex;
    FiNode fn;
    
    for (int i = 0;i < length;i++){
      fn=_sd.m_pNodeList[i];
      switch(fn.getNodeType()){
        default:
          throw new FiDOMException ( org.w3c.dom.DOMException.HIERARCHY_REQUEST_ERR );
        case Node.TEXT_NODE:
          break ;
        case Node.ENTITY_REFERENCE_NODE:
          checkNewAttrDescend ((FiParentNode)fn);   //nest EntityReference
          break ;
      }
    }
  }
  
  public String getNodeName(){
    return getName();
  }
  
  public String getNodeValue(){
    return getValue();
  }
  
  public void setNodeValue(String _value){
    setValue(_value);
  }
  
  public short getNodeType(){
    return Node.ATTRIBUTE_NODE;
  }
  
  /**
   * Add node to this attribute with no checking.
   * @param _ndappend Node to add.
   */
  protected void appendChildNoCheck(FiNode _ndappend){
    // The string form is first turned into a leading text child so the old value stays ahead of
    // the new node. For example, value "a" with text "b" appended gives children "a" and "b" and
    // getValue "ab".
    if (m_ustrAttrValue!=null) {
      FiText nbt = new FiText (m_ustrAttrValue, m_pdocumentOwner);
      m_ustrAttrValue = null;
      AddNode(nbt);
    }
    super.appendChildNoCheck(_ndappend);
  }
  
  /**
   * Retrieves the first child of this node. If there is no such node, this
   * returns <code>null</code>.
   * @return The first child of this node or <code>null</code> if none.
   */
  public Node getFirstChild(){
    // Reading a child turns the string into a text child that copies the read-only flag, so a
    // read-only attribute cannot be edited through it.
    if (m_ustrAttrValue!=null) {
      FiText nbt = new FiText (m_ustrAttrValue, m_pdocumentOwner);
      nbt.m_bReadOnly = m_bReadOnly;
      m_ustrAttrValue = null;
      AddNode(nbt);
      return nbt;
    }
    if (m_nNextIndex <= 0) return null;
    return m_pNodeList[0];
  }
  
  /**
   * Retrieves the last child of this node. If there is no such node, this
   * returns <code>null</code>.
   * @return The last child of this node or <code>null</code> if none.
   */
  public Node getLastChild(){
    if (m_ustrAttrValue!=null) {
      FiText nbt = new FiText (m_ustrAttrValue, m_pdocumentOwner);
      nbt.m_bReadOnly = m_bReadOnly;
      m_ustrAttrValue = null;
      AddNode(nbt);
      return nbt;
    }
    if (m_nNextIndex <= 0) return null;
    return m_pNodeList[m_nNextIndex-1];
  }
  
  /**
   * This is a convenience method to allow easy determination of whether a
   * node has any children.
   * @return <code>true</code> if the node has any children,
   *   <code>false</code> if the node has no children.
   */
  public boolean hasChildNodes(){
    return (m_ustrAttrValue!=null || m_nNextIndex > 0);
  }
  
  /**
   * <code>item</code> is a convenience method that allows direct access to
   * the <code>index</code>th item in the collection, without having to
   * cast the result to a node. A DOM implementation may choose to not
   * support this method and this will return null in that case.
   * @param index Index into the collection.
   * @return The node at the <code>index</code>th node in the collection,
   *   <code>null</code> if that index is beyond the length of the collection
   *   or if this method is not supported.
   */
  public Node item(int index){
    // In string form only index 0 exists. Other indices return null without converting the string.
    if (m_ustrAttrValue!=null){
      if (index != 0) {
        return null;
      }
      FiText nbt = new FiText (m_ustrAttrValue, m_pdocumentOwner);
      nbt.m_bReadOnly = m_bReadOnly;
      m_ustrAttrValue = null;
      AddNode(nbt);
      return nbt;
    }
    if (index>=m_nNextIndex || index<0) {
      return null;
    }    
    return m_pNodeList[index];
  }
  
  /**
   * <code>length</code> returns the number of nodes in the list. The range
   * of valid node indices is <code>0</code> to  <code>length-1</code>
   * inclusive.
   * @return The number of nodes in the list.
   */
  public int getLength(){
    // The string form counts as one child without converting it.
    return (m_ustrAttrValue!=null)?1:m_nNextIndex;
  }
  
  public String getTextContent(){
    return getValue();
  }

  //
  //  DOM Level 3 methods
  //

  public TypeInfo getSchemaTypeInfo(){
    return null;
  }

  public boolean isId(){
    return false;
  }
}
