/*
 * An ordered, duplicate-allowing list of role types, backed by an ArrayList and mirrored by a
 * HashSet so contains is a hash lookup. Add raises the added role's reference count and a
 * successful remove lowers it, which drives RoleTypeImpl.isReferenced. The set is transient and is
 * rebuilt from the list on deserialization.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * <dd>RoleTypeListクラスの実装クラス
 * 
 * 
 */
public final class RoleTypeListImpl implements RoleTypeList, Serializable
{

  /** serialVersionUID */
  private static final long serialVersionUID = 6899745057465742449L;

  /** RoleTypeリスト */
  private ArrayList list;
  // containsの検索用。直列化されず、readObjectで再構築される
  private transient Set m_liSet;
  
  /**
   * RoleTypeListを構築します
   * 
   * @param initialCapacity
   *          内部配列サイズ
   */
  public RoleTypeListImpl(int initialCapacity)
  {
    list = new ArrayList(initialCapacity);
    // list and m_liSet must always hold the same distinct elements, and every mutator below
    // updates both.
    m_liSet = new HashSet(initialCapacity);
  }

  /**
   * RoleTypeListを構築します
   */
  public RoleTypeListImpl()
  {
    list = new ArrayList();
    m_liSet = new HashSet();
  }

  public RoleType get(int pos)
  {
    return (RoleType) list.get(pos);
  }

  public int size()
  {
    return list.size();
  }

  public boolean contains(RoleType rt)
  {
    // Uses the hash set, so it answers by the roles' equals and hashCode, whereas s_contains scans
    // the list.
    return m_liSet.contains(rt);
  }

  public boolean s_contains(RoleType rt)
  {
    return s_contains(rt, null);
  }

  /**
   * Linear scan that skips exclude by identity; a null exclude skips nothing.
   */
  public boolean s_contains(RoleType rt, RoleType exclude)
  {
    int size = list.size();
    for (int i = 0; i < size; i++)
    {
      RoleTypeInt l = (RoleTypeInt) list.get(i);
      if (l != exclude && l.s_equals(rt))
        return true;
    }
    return false;
  }

  public boolean add(RoleType rt)
  {
    // The stored element is rt itself because addReferenceCount returns this. Adding the same role
    // twice counts it twice but puts it in the set once.
    boolean ret = list.add(((RoleTypeInt) rt).addReferenceCount());
    m_liSet.add(rt);
    return ret;
  }

  public void add(int index, RoleType rt)
  {
    list.add(index, ((RoleTypeInt) rt).addReferenceCount());
    m_liSet.add(rt);
  }

  public boolean remove(RoleType rt)
  {
    // ArrayList.remove drops only the first occurrence. For a role added twice and removed once,
    // the count falls to 1 and contains stays true.
    boolean ret = list.remove(rt);
    if (ret)
    {
      ((RoleTypeInt) rt).reduceReferenceCount();
      // 同じ要素が残っているかを調べる
      if (!list.contains(rt))
      {
        m_liSet.remove(rt);
      }
    }
    return ret;
  }

  public int indexOf(RoleType rt)
  {
    return list.indexOf(rt);
  }

  public String toString()
  {
    return list.toString();
  }
  
  /**
   * After the default fields are read, the transient set is rebuilt from the list so contains
   * works again.
   */
  private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
  {
    s.defaultReadObject();
    if(list != null)
    {
      m_liSet = new HashSet(list.size());
      int size = list.size();
      for(int i = 0; i < size; i++)
      {
        m_liSet.add(list.get(i));
      }
    }
  }

}
