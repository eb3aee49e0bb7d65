package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentListImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The VersioningComponentListWrapper implements VersioningComponentList interface and wraps VersioningComponentList 
 * to provide the specific type object iterator.
 */
public class VersioningComponentListWrapper<T extends VersioningComponent> 
  implements VersioningComponentList<T>, Serializable
{
  private static final long serialVersionUID = 2355578705461940236L;

  /**
   * A single empty iterator is shared and cast to every T.
   */
  private static final EmptyIterator<VersioningComponent> emptyIterator = new EmptyIterator<VersioningComponent>();

  private final VersioningComponentList<VersioningComponent> m_list;
  private final VersioningComponent.VersioningComponentType m_compType;
  private List<T> m_compList;
  private int m_modCount = 0;

  /**
   * Constructor for VersioningComponentListWrapper.
   * @param list  targeted VersioningComponentList.
   * @param type  component type.
   */
  public VersioningComponentListWrapper(VersioningComponentList<VersioningComponent> list,
                                        VersioningComponent.VersioningComponentType type)
  {
    if (list == null || type == null)
    {
      throw new NullPointerException();
    }
    this.m_list = list;
    this.m_compType = type;
  }

  // interface VersioningComponentList implementation
  public final synchronized T get(int index)
  {
    // Every public read refreshes the filtered cache under the object's lock.
    updateComponets();
    if (m_compList == null)
    {
      // A null cache means no components have been collected yet.
      throw new IndexOutOfBoundsException();
    }
    return m_compList.get(index);
  }
  
  public final synchronized int size()
  {
    updateComponets();
    if (m_compList == null)
    {
      return 0;
    }
    return m_compList.size();
  }
  
  public final synchronized boolean contains(T component)
  {
    updateComponets();
    if (m_compList == null)
    {
      return false;
    }
    return m_compList.contains(component);
  }

  public final synchronized Iterator<T> iterator()
  {
    updateComponets();
    if (m_compList == null)
    {
      @SuppressWarnings("unchecked")
      Iterator<T> it = (Iterator<T>)emptyIterator;
      return it;
    }
    return m_compList.iterator();
  }

  protected final void updateComponets()
  {
    // -1 marks a list with no modification count; such a list is refiltered on every call.
    int modCount = -1;
    if (m_list instanceof VersioningComponentListImpl)
    {
      modCount = ((VersioningComponentListImpl)m_list).getModCount();
    }
    // m_modCount starts at 0, so a VersioningComponentListImpl whose count is still 0 is read as
    // empty without scanning it.
    if (modCount == m_modCount)
    {
      return;
    }
    m_compList = new ArrayList<T>();
    final int size = m_list.size();
    for (int i = 0; i < size; i++)
    {
      VersioningComponent component = m_list.get(i);
      if (isSupported(component))
      {
        m_compList.add(toT(component));
      }
    }
    // Only real counts are stored, which keeps lists without a count rebuilding each time.
    if (modCount >= 0)
    {
      m_modCount = modCount;
    }
  }
  
  /**
   * Returns true if <code>component</code> is required to be included the output list.
   * Sub class can override this method and change the acceptable target.
   * Default behavior is returning true if component is an extended type of <code>m_compType</code>.
   * <br><br>
   * <code>component</code> and <code>m_compType</code> is guaranteed to be non null.
   * @param component component to check.
   * @return true if <code>component</code> is required to be included the output list.
   */
  protected boolean isSupported(VersioningComponent component)
  {
    return component.isExtendedTypeOf(m_compType);
  }

  /**
   * Cast VersioningComponent to T.
   * No exception is thrown on this casting.
   * (Later ClassCastExcepiton will be thrown using iterator or get(int) method)
   * @param component target VersioningComponent
   * @return component as T
   */
  @SuppressWarnings("unchecked")
  protected final T toT(VersioningComponent component)
  {
    return (T)component;
  }

}
