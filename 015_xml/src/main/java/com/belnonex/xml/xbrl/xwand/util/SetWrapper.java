/*
 * Presents a base set plus its own extension set as one Set. Reads cover both sets, while add and
 * addAll go only to the extension, so the base is not changed through these. clear, remove and the
 * bulk compare and remove methods throw UnsupportedOperationException. Iteration and toArray yield
 * base elements first, then extension elements.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class SetWrapper implements Set, Serializable {
  private static final long serialVersionUID = 1468123806862884377L;

  private final Set m_baseSet;
  private final Set m_extSet = new HashSet();

  public SetWrapper(Set baseSet){
    // The base set is required and is held by reference, so later changes to it show through.
    if (baseSet == null) throw new NullPointerException();
    m_baseSet = baseSet;
  }
  public int size() {
    return m_baseSet.size() + m_extSet.size();
  }

  public void clear() {
    throw new java.lang.UnsupportedOperationException();
  }

  public boolean isEmpty() {
    return m_baseSet.isEmpty() && m_extSet.isEmpty();
  }

  public Object[] toArray() {
    Object[] base = m_baseSet.toArray();
    Object[] ext = m_extSet.toArray();
    Object[] result = new Object[base.length + ext.length];
    System.arraycopy(base, 0, result, 0, base.length);
    System.arraycopy(ext, 0, result, base.length, ext.length);
    return result;
  }

  public boolean add(Object o) {
    // Only the extension set changes, and its result is returned, whether or not the base set
    // already holds o.
    return m_extSet.add(o);
  }

  public boolean contains(Object o) {
    return m_baseSet.contains(o) || m_extSet.contains(o);
  }

  public boolean remove(Object o) {
    throw new java.lang.UnsupportedOperationException();
  }

  public boolean addAll(Collection c) {
    return m_extSet.addAll(c);
  }

  public boolean containsAll(Collection c) {
    throw new java.lang.UnsupportedOperationException();
  }

  public boolean removeAll(Collection c) {
    throw new java.lang.UnsupportedOperationException();
  }

  public boolean retainAll(Collection c) {
    throw new java.lang.UnsupportedOperationException();
  }

  public Iterator iterator() {
    return new BindedIterator(m_baseSet.iterator(), m_extSet.iterator());
  }

  /**
   * Copies as many elements as fit into a and always returns a itself, leaving any later slots as
   * they were.
   */
  public Object[] toArray(Object[] a) {
    Object[] result = toArray();
    int len = Math.min(a.length, result.length);
    for (int i = 0; i < len; i++) {
      a[i] = result[i];
    }
    return a;
  }

  /**
   * Chains two iterators: next draws from the first until it is exhausted, then from the second.
   */
  private static class BindedIterator implements Iterator {
    private final Iterator first;
    private final Iterator second;

    public BindedIterator(Iterator first, Iterator second) {
      this.first = first;
      this.second = second;
    }

    public void remove() {
      if (first.hasNext()) {
        first.remove();
      }
      else {
        second.remove();
      }
    }

    public boolean hasNext() {
      return first.hasNext() || second.hasNext();
    }

    public Object next() {
      if (first.hasNext()) {
        return first.next();
      }
      else {
        return second.next();
      }
    }
  }
}
