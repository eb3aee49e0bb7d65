package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.EmptyInstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.EquivalentUserElementMap;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

  /**
   * This class is an internal implementation class.
   * Provides mapping between a UserElement and a list
   * of equivalent UserElements.
   *
   */

  public class EquivalentUserElementMapImpl implements EquivalentUserElementMap {

  private static final InstanceElementList EMPTY_LIST =
    new EmptyInstanceElementListImpl();

  /**
   * Key is the UserElement object and value is the wrapper.
   */
  private Map m_ueToUewMap = new HashMap();

  /**
   * Key is wrapper for UserElements and value is the list.
   */
  private Map m_uewToListMap = new LinkedHashMap();

  private ComparisonOption m_compOption;

  public EquivalentUserElementMapImpl(Instance inst, ComparisonOption comp)
  {
    m_compOption = new ComparisonOption(comp);

    // A null filter returns every descendant, and only UserElements are grouped.
    InstanceElementList ulist = inst.getDescendantsAndSelf((InstanceElementFilter) null);

    Map tmp = new LinkedHashMap();
    for (int i = 0, siz = ulist.size(); i < siz; i++) {
      InstanceElement ue = ulist.get(i);
      if (ue instanceof UserElement) {
        UserElementWrapper uew = new UserElementWrapper((UserElement) ue);
        m_ueToUewMap.put(ue, uew);

        // The value is a single UserElement until an equivalent one appears, then a list.
        Object o = tmp.get(uew);
        if (o == null) {
          tmp.put(uew, uew.m_elem);
        }
        else if (o instanceof UserElement) {
          InstanceElementListImpl ueli = new InstanceElementListImpl();
          ueli.add((UserElement) o);
          ueli.add(uew.m_elem);
          tmp.put(uew, ueli);
        }
        else if (o instanceof InstanceElementListImpl) {
          ((InstanceElementListImpl) o).add(uew.m_elem);
        }
      }
    }
    // Groups of one are discarded, so such elements get the empty list.
    for (Iterator it = tmp.entrySet().iterator(); it.hasNext();) {
      Map.Entry me = (Map.Entry) it.next();
      UserElementWrapper uew = (UserElementWrapper) me.getKey();
      Object o = me.getValue();

      if (o instanceof InstanceElementList) {
        m_uewToListMap.put(uew, o);
      }
    }
  }

  /**
   * Return all the equivalent user element lists of an Instance.
   * The array will contain only one element for every list of UserElements
   * which are equivalent.
   *
   * @return all equivalent UserElement lists
   */

  public InstanceElementList[] getAllEquivalentUserElements() {
    // Lists come out in the order their first member appears in the traversal.
    InstanceElementList[] userElementLists = (InstanceElementList[]) m_uewToListMap.
      values().toArray(new InstanceElementList[m_uewToListMap.size()]);

    return userElementLists;
  }

  /**
   * Return all equivalent UserElements for the given UserElement.
   * If there are no equivalent UserElements, it returns an empty list.
   *
   * @param ue the UserElement for which Equivalent UserElements
   * should be returned
   * @return Equivalent UserElements
   * @exception NullPointerException if one of the arguments is null
   */
  public InstanceElementList getEquivalentUserElements(UserElement ue) {
    if (ue == null) {
      throw new NullPointerException();
    }
    // An element outside this instance has no wrapper, so the lookup uses null and the empty list
    // is returned.
    UserElementWrapper uw = (UserElementWrapper) m_ueToUewMap.get(ue);
    InstanceElementList unitli = (InstanceElementList) m_uewToListMap.get(uw);

    if (unitli == null) {
      return EMPTY_LIST;
    }

    // The capacity is one less because the argument itself is left out. Groups here always hold
    // two or more, so it is at least 1.
    InstanceElementListImpl unitli0 = new InstanceElementListImpl(unitli.size() -
      1);
    for (int i = 0, siz = unitli.size(); i < siz; i++) {
      // The cast holds because only UserElements are ever added to these lists.
      UserElement ue1 = (UserElement) unitli.get(i);
      if (ue1 != ue) {
        unitli0.add(ue1);
      }
    }

    return unitli0;
  }

  private class UserElementWrapper {
    private UserElement m_elem;
    //hash code
    private int m_hash;

    public UserElementWrapper(UserElement unit) {
      m_elem = unit;
      // The e-hash and isEquivalent both use m_compOption, so equivalent elements share a bucket.
      m_hash = m_elem.getEHashCode(m_compOption);
    }

    public int hashCode() {
      return m_hash;
    }

    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }

      UserElementWrapper uw = (UserElementWrapper) obj;
      return m_elem.isEquivalent(uw.m_elem, m_compOption);
    }
  }

}
