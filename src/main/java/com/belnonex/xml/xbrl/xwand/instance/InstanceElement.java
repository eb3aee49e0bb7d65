package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * This interface represents an element component in an instance document.
 * <p>
 * 
 *
 */
public interface InstanceElement {
  /**
   * Values returned by getElementType and accepted by getDescendantsAndSelf(short). Numbering
   * starts at 1, so 0 matches none of these constants.
   */
  short ELEMENT_TYPE_ROOT = 1;
  /**
   * Numeric and non-numeric items have separate codes, so a search for one kind of item does not
   * return the other.
   */
  short ELEMENT_TYPE_NUMERIC_ITEM = 2;
  short ELEMENT_TYPE_NON_NUMERIC_ITEM = 3;
  /**
   * Tuples have their own code, distinct from both item kinds, even though Tuple and Item both
   * extend UserElement.
   */
  short ELEMENT_TYPE_TUPLE = 4;
  
  /**
   * This method returns a parent element component.
   * 
   * @return a parent element component
   */
  InstanceElement getParent();

  /**
   * This method returns a child component list.
   * 
   * @return  a child component list
   * @see #addChild
   * @see #removeChild
   */
  InstanceElementList getChildren();
  
  /** 
   * This method adds a child component as the last node in the child 
   * component list.
   * 
   * @param child a child component
   * @see #insertChild
   * @see #removeChild
   */
  void addChild(InstanceElement child);
  
  /**
   * This method adds a child component as the predecessor position of 
   * <code>next</code> element.
   * 
   * @param child a child component
   * @param next an existing component in this child list
   * @see #removeChild
   * @see #addChild
   */
  void insertChild(InstanceElement child, InstanceElement next);
  
  /** 
   * This method removes the specified child component from this child list.
   * 
   * @param child a child component
   * @return false if the specified component is not contained in this child list
   * @see #addChild
   * @see #insertChild
   */
  boolean removeChild(InstanceElement child);
  
  /**
   * This method returns all the descendant components and this component, 
   * which satisfy the specified filter, in the document order.
   * 
   * @param filter an instance element filter
   * @return an instance element array
   */
  InstanceElementList getDescendantsAndSelf(InstanceElementFilter filter);
  
  /**
   * This method returns all the descendant user elements and this element,
   * which reference the specified ElementDecl object.
   * 
   * @param decl an ElementDecl object for user element.
   * @return a user element list.
   */
  InstanceElementList getDescendantsAndSelf(ElementDecl decl);
  
  /**
   * This method returns all the descendant user elements and this element,
   * which have specified namespace and local name.
   * 
   * @param namespaceURI a namespace
   * @param localName a local name
   * @return a user element list.
   */
  InstanceElementList getDescendantsAndSelf(String namespaceURI, String localName);
  
  /**
   * This method returns all the descendant components and this component,
   * which have the element type provided as an argument.
   *
   * @param type is one of constants defined in InstanceElement interface
   * @return an instance element list
   */
  InstanceElementList getDescendantsAndSelf(short type);
  
  /** 
   * This method returns an instance document in which this element is defined.
   * 
   * @return an instance which owns this element
   */
  Instance getOwnerInstance();
  
  /**
   * This method returns a type of element.  This method returns one of
   * defined ELEMENT_TYPE_xxx in this interface.
   *
   * @return is one of ELEMENT_TYPE_xxx constants.
   */
  short getElementType();
}
