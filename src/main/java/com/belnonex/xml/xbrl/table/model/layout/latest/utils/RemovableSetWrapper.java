/*
 * Presents a base set as a view from which elements can be removed without touching the base.
 * Removals are recorded in a separate removed set, and size, contains, toArray and iteration
 * subtract that set from the base. The add operations, the other bulk operations and typed toArray
 * throw UnsupportedOperationException. The removed set is created lazily by the first remove or
 * clear. size, clear, contains, remove and the snapshot helper synchronize on the wrapper, while
 * an iterator works on a copy taken when it is created.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * {@link Set}の要素を削除しても元の（ラップした）Setから要素を削除しないようにするためのSetラッパーです。
 * 
 */
public final class RemovableSetWrapper<T> implements Set<T> , Serializable {
  private static final long serialVersionUID = 5016476392621777509L;

  private final Set<T> m_baseSet;

  /**
   * Holds the elements hidden from the view; it stays null until the first remove or clear, and
   * every reader checks for that.
   */
  private Set<T> m_removedSet = null;

  /**
   * @param base ラップするSet
   * @throws NullPointerException 引数に<code>null</code>が渡された場合
   */
  public RemovableSetWrapper(Set<T> base) {
    if (base == null)
      throw new NullPointerException();
    m_baseSet = base;
  }

  /**
   * {@inheritDoc}
   */
  public synchronized int size() {
    // Subtracts the hidden elements from the base size; for example, a base of {a,b,c} with b
    // removed gives 3 - 1 = 2.
    return m_baseSet.size() - (m_removedSet == null ? 0 : m_removedSet.size());
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void clear() {
    // Clear hides every element currently in the base. Elements added to the base later are still
    // visible, because contains checks only the removed set.
    if (m_removedSet == null)
      m_removedSet = new HashSet<T>(m_baseSet.size());
    m_removedSet.addAll(m_baseSet);
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * {@inheritDoc}
   *
   * <p>該当要素を削除して減った分の配列が返されます。</p>
   */
  public Object[] toArray() {
    return asList().toArray();
  }

  /**
   * {@inheritDoc}
   *
   * <p>このメソッドは未サポートです。</p>
   *
   * @throws UnsupportedOperationException 常にスローされます
   */
  public boolean add(T e) {
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   */
  public synchronized boolean contains(Object o) {
    return m_baseSet.contains(o)
        && (m_removedSet == null || !m_removedSet.contains(o));
  }

  /**
   * {@inheritDoc}
   */
  public synchronized boolean remove(Object o) {
    if (m_removedSet == null)
      m_removedSet = new HashSet<T>();

    try {
      // An element counts as removed only once, so a second remove returns false and size is not
      // reduced twice.
      boolean present = m_baseSet.contains(o) && !m_removedSet.contains(o);

      if (present) {
        @SuppressWarnings("unchecked")
        T t = (T) o;
        m_removedSet.add(t);
      }
      return present;
    }
    catch (Exception e) {
      // Any exception from the contains checks makes remove return false.
      return false;
    }
  }

  /**
   * {@inheritDoc}
   *
   * <p>このメソッドは未サポートです。</p>
   *
   * @throws UnsupportedOperationException 常にスローされます
   */
  public boolean addAll(Collection<? extends T> c) {
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   *
   * <p>このメソッドは未サポートです。</p>
   *
   * @throws UnsupportedOperationException 常にスローされます
   */
  public boolean containsAll(Collection<?> c) {
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   *
   * <p>このメソッドは未サポートです。</p>
   *
   * @throws UnsupportedOperationException 常にスローされます
   */
  public boolean removeAll(Collection<?> c) {
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   *
   * <p>このメソッドは未サポートです。</p>
   *
   * @throws UnsupportedOperationException 常にスローされます
   */
  public boolean retainAll(Collection<?> c) {
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<T> iterator() {
    // Iterates over a snapshot copy. Removing through this iterator removes the element from the
    // wrapper, but not from the base set.
    final Iterator<T> it = asList().iterator();
    return new Iterator<T>() {
      private T m_last;

      public boolean hasNext() {
        return it.hasNext();
      }

      public T next() {
        m_last = it.next();
        return m_last;
      }

      public void remove() {
        // The snapshot iterator enforces the usual once-per-next rule before the element is hidden
        // in the wrapper.
        it.remove();
        RemovableSetWrapper.this.remove(m_last);
      }
    };
  }

  /**
   * {@inheritDoc}
   *
   * <p>このメソッドは未サポートです。</p>
   *
   * @throws UnsupportedOperationException 常にスローされます
   */
  public <T> T[] toArray(T[] a) {
    throw new UnsupportedOperationException();
  }

  private synchronized List<T> asList() {
    // Builds a fresh list of visible elements in the base set's iteration order; toArray and
    // iterator both use it, so hidden elements are left out of both.
    List<T> list = new ArrayList<T>(m_baseSet.size());

    for (T t : m_baseSet) {
      if (m_removedSet == null || !m_removedSet.contains(t))
        list.add(t);
    }
    return list;
  }

}
