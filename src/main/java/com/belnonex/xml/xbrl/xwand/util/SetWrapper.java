/*
 * Presents a base set plus a private HashSet of additions as one Set. Reads such as size,
 * contains, toArray and iteration combine the two, base elements first. add and addAll put
 * elements only into the additions, while clear, remove, removeAll, retainAll and containsAll
 * throw UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class SetWrapper
 implements Set, Serializable{
  private static final long serialVersionUID = 1468123806862884377L;

  /**
   * Required non-null; the constructor throws NullPointerException otherwise, and add never writes
   * here.
   */
  private final Set m_baseSet;
  /**
   * Receives every element passed to add or addAll.
   */
  private final Set m_extSet = new HashSet();

  public SetWrapper(final Set baseSet){
    if(baseSet == null){
      throw new NullPointerException();
    }

    this.m_baseSet = baseSet;
  }

  public int size(){
    return m_baseSet.size() + m_extSet.size();
  }

  public void clear(){
    throw new UnsupportedOperationException();
  }

  public boolean isEmpty(){
    return m_baseSet.isEmpty() && m_extSet.isEmpty();
  }

  public Object[] toArray(){
    Object[] res1 = m_baseSet.toArray();
    Object[] res2 = m_extSet.toArray();
    // Base elements come first, then additions; a base of 2 and 1 addition gives a length-3 array
    // with the addition at index 2.
    Object[] res = new Object[res1.length + res2.length];

    System.arraycopy(res1, 0, res, 0, res1.length);
    System.arraycopy(res2, 0, res, res1.length, res2.length);

    return res;
  }

  public boolean add(final Object o){
    return m_extSet.add(o);
  }

  public boolean contains(final Object o){
    return m_baseSet.contains(o) || m_extSet.contains(o);
  }

  public boolean remove(final Object o){
    throw new UnsupportedOperationException();
  }

  public boolean addAll(final Collection ctn){
    return m_extSet.addAll(ctn);
  }

  public boolean containsAll(final Collection ctn){
    throw new UnsupportedOperationException();
  }

  public boolean removeAll(final Collection ctn){
    throw new UnsupportedOperationException();
  }

  public boolean retainAll(final Collection ctn){
    throw new UnsupportedOperationException();
  }

  public Iterator iterator(){
    return new BindedIterator(m_baseSet.iterator(), m_extSet.iterator());
  }

  public Object[] toArray(final Object[] array){
    Object[] all = toArray();
    // Reuses the caller's array when it is long enough, otherwise allocates one of the same
    // component type and exact length; a String[0] with 3 elements gives a new String[3].
    Object[] res = array.length < all.length
      ? (Object[]) Array.newInstance(array.getClass().getComponentType(), all.length) : array;
    System.arraycopy(all, 0, res, 0, all.length);

    return res;
  }

  /**
   * Walks the first iterator to its end before touching the second, so iteration order matches
   * toArray.
   */
  private static class BindedIterator
   implements Iterator{
    private final Iterator m_iterator1;
    private final Iterator m_iterator2;

    public BindedIterator(final Iterator iterator1, final Iterator iterator2){
      m_iterator1 = iterator1;
      m_iterator2 = iterator2;
    }

    public void remove(){
      if(m_iterator1.hasNext()){
        m_iterator1.remove();
      }
      else{
        m_iterator2.remove();
      }
    }

    public boolean hasNext(){
      return m_iterator1.hasNext() || m_iterator2.hasNext();
    }

    public Object next(){
      if(m_iterator1.hasNext()){
        return m_iterator1.next();
      }
      else{
        return m_iterator2.next();
      }
    }
  }
}
