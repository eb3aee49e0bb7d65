package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The backing list is created in the constructor and is never null. It accepts null and duplicate
 * entries, and contains, indexOf and remove match by equals.
 */
public final class ContentTypeListImpl implements ContentTypeList, Serializable
{
  private static final long serialVersionUID = 5126591056976790191L;
  private ArrayList list;

  public ContentTypeListImpl()
  {
    list = new ArrayList();
  }

  /**
    * Returns the ContentType at position <em>index</em> in the list.
    * @param index a zero origin index into the list
    * @return The ContentType at the index
    * @exception IndexOutOfBoundsException if the <em>index</em> does not exist.
    */
  public ContentType get(int index)
  {
    return (ContentType)list.get(index);
  }

  /**
    * Returns the number of ContentType in the list.
    * @return The number of ContentType in the list.
    */
  public int size()
  {
    return list.size();
  }

  /**
    * Returns true if the list contains the <em>contentType</em>.
    * @param contentType
    * @return true if the list contains the ContentType.
    */
  public boolean contains(ContentType contentType)
  {
    return list.contains(contentType);
  }

  /**
    * Appends the specified element to the end of this list.
    * @param contentType
    *      Element to be appended to this list.
    * @return true.
    */
  public boolean add(ContentType contentType)
  {
    return list.add(contentType);
  }

  /**
    * Insert the element at the specified position in this list.
    * Shifts the element currently at that position (if any) and
    * any subsequent elements to the right (adds one to their indices).
    * @param index
    *      Position to insert the specified element.
    * @param contentType
    *      An element to be inserted
    */
  public void add(int index, ContentType contentType)
  {
    list.add(index, contentType);
  }

  /**
    * Removes the specified element from this list.
    * @param contentType
    *      Element which should be removed from this list.
    */
  public boolean remove(ContentType contentType)
  {
    // Removes only the first matching entry and returns false if there is none.
    return list.remove(contentType);
  }

  /**
    * Returns the index in this list of the specified element
    * @param contentType
    * @return The index in this list of the specified element.
    */
  public int indexOf(ContentType contentType)
  {
    // Returns -1 when the content type is absent.
    return list.indexOf(contentType);
  }

  public String toString()
  {
    return list.toString();
  }
}
