package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List whose backing ArrayList is created only on the first add, so an instance that was never
 * added to holds no list. Every read treats a null list as empty.
 */
public final class AttrGroupRefListImpl implements AttrGroupRefList, Serializable
{
  private static final long serialVersionUID = -723772897211373983L;
  private ArrayList list;
  /**
   * Initial capacity handed to the ArrayList on the first add; the default is 4. A negative value
   * is accepted here, but the first add then throws IllegalArgumentException.
   */
  int m_cap;

  public AttrGroupRefListImpl()
  {
    this(4);
  }

  public AttrGroupRefListImpl(int cap)
  {
    m_cap=cap;
  }

  /**
    * Returns the AttributeGroupRef at position <em>index</em> in the list.
    * @param index a zero origin index into the list
    * @return The AttributeGroupRef at the index
    * @exception IndexOutOfBoundsException if the <em>index</em> does not exist.
    */
  public AttrGroupRef get(int index)
  {
    // Before anything has been added, every index is out of range, so this throws the same
    // exception the ArrayList would.
    if(list == null) throw new IndexOutOfBoundsException();
    return (AttrGroupRef)list.get(index);
  }

  /**
    * Returns the number of AttributeGroupRef in the list.
    * @return The number of AttributeGroupRef in the list.
    */
  public int size()
  {
    if(list == null) return 0;
    return list.size();
  }

  /**
    * Returns true if the list contains the <em>attrGroupRef</em>.
    * @param attrGroupRef
    * @return true if the list contains the AttributeGroupRef.
    */
  public boolean contains(AttrGroupRef attrGroupRef)
  {
    if(list == null) return false;
    return list.contains(attrGroupRef);
  }

  /**
    * Appends the specified element to the end of this list.
    * @param attrGroupRef
    *      Element to be appended to this list.
    * @return true.
    */
  public boolean add(AttrGroupRef attrGroupRef)
  {
    if(list == null) list = new ArrayList(m_cap);
    return list.add(attrGroupRef);
  }

  /**
    * Insert the element at the specified position in this list.
    * Shifts the element currently at that position (if any) and
    * any subsequent elements to the right (adds one to their indices).
    * @param index
    *      Position to insert the specified element.
    * @param attrGroupRef
    *      An element to be inserted
    */
  public void add(int index, AttrGroupRef attrGroupRef)
  {
    if(list == null) list = new ArrayList(m_cap);
    list.add(index, attrGroupRef);
  }

  /**
    * Removes the specified element from this list.
    * @param attrGroupRef
    *      Element which should be removed from this list.
    */
  public boolean remove(AttrGroupRef attrGroupRef)
  {
    if(list == null) return false;
    return list.remove(attrGroupRef);
  }

  /**
    * Returns the index in this list of the specified element
    * @param attrGroupRef
    * @return The index in this list of the specified element.
    */
  public int indexOf(AttrGroupRef attrGroupRef)
  {
    if(list == null) return -1;
    return list.indexOf(attrGroupRef);
  }

  public String toString()
  {
    // A list that was never added to prints Object's identity string, while a list emptied by
    // remove prints "[]".
    if(list == null) return super.toString();
    return list.toString();
  }

}
