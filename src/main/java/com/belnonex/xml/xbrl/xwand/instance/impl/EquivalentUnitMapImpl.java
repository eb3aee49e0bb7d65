package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.EquivalentUnitMap;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

  /**
   * This class is an internal implementation class.
   * Provides mapping between a Unit and a list
   * of equivalent Units.
   *
   */

  public class EquivalentUnitMapImpl implements EquivalentUnitMap {

  private static final UnitList EMPTY_LIST = new EmptyUnitListImpl();

  /**
   * Key is the Unit object and value is the wrapper.
   */
  private Map m_unitToUnitwMap = new HashMap();

  /**
   * Key is wrapper for Units and value is the list.
   */
  private Map m_unitwToListMap = new LinkedHashMap();

  private ComparisonOption m_compOption;

  public EquivalentUnitMapImpl(Instance inst, ComparisonOption comp)
  {
    // The options are stored, but the wrapper below uses s-equality and s-hash, so they do not
    // change the grouping.
    m_compOption = new ComparisonOption(comp);

    UnitList ulist = inst.getUnits();
    Map tmp = new LinkedHashMap();
    for (int i = 0, siz = ulist.size(); i < siz; i++) {
      Unit unit = ulist.get(i);
      UnitWrapper uw = new UnitWrapper(unit);
      m_unitToUnitwMap.put(unit, uw);

      // The value is a single Unit until an equivalent one appears, then a UnitListImpl that
      // collects the rest.
      Object o = tmp.get(uw);
      if (o == null) {
        tmp.put(uw, uw.m_unit);
      }
      else if (o instanceof Unit) {
        UnitListImpl unitli = new UnitListImpl();
        unitli.add((Unit) o);
        unitli.add(uw.m_unit);
        tmp.put(uw, unitli);
      }
      else if (o instanceof UnitListImpl) {
        ((UnitListImpl) o).add(uw.m_unit);
      }
    }
    // Units with no s-equal partner are dropped here; getEquivalentUnits gives them the empty
    // list.
    for (Iterator it = tmp.entrySet().iterator(); it.hasNext();) {
      Map.Entry me = (Map.Entry) it.next();
      UnitWrapper uw = (UnitWrapper) me.getKey();
      Object o = me.getValue();

      if (o instanceof UnitList) {
        m_unitwToListMap.put(uw, o);
      }
    }
  }

  /**
   * Return all the equivalent unit lists of an Instance.
   * The array will contain only one element for every list of Units which
   * are equivalent.
   *
   * @return all equivalent Unit lists
   */

  public UnitList[] getAllEquivalentUnits() {
    // Lists come out in the order their first member appears in getUnits.
    UnitList[] unitLists = 
      (UnitList[])m_unitwToListMap.values().toArray(new UnitList[m_unitwToListMap.size()]);

   return unitLists;
  }

  /**
   * Return all equivalent Units for the given Unit. If there are no
   * equivalent Units, it returns an empty list.
   *
   * @param unit the Unit for which Equivalent Units should be returned
   * @return Equivalent Units
   * @exception NullPointerException if one of the arguments is null
   */
  public UnitList getEquivalentUnits(Unit unit) {
    if (unit == null) {
      throw new NullPointerException();
    }
    // A unit from outside this instance has no wrapper, so the lookup uses null and the empty list
    // is returned.
    UnitWrapper uw = (UnitWrapper) m_unitToUnitwMap.get(unit);
    UnitList unitli = (UnitList) m_unitwToListMap.get(uw);

    if (unitli == null) {
      return EMPTY_LIST;
    }

    UnitListImpl unitli0 = new UnitListImpl();
    for (int i = 0, siz = unitli.size(); i < siz; i++) {
      Unit unit1 = unitli.get(i);
      // An identity check excludes only the argument itself.
      if (unit1 != unit) {
        unitli0.add(unit1);
      }
    }

    return unitli0;
  }

  private class UnitWrapper {
    private Unit m_unit;
    //hash code
    private int m_hash;

    public UnitWrapper(Unit unit) {
      m_unit = unit;
      // This s-hash must agree with s_equals in equals below, or equal units would not group.
      m_hash = Utils.getSHashCode((UnitImpl) unit);
    }

    public int hashCode() {
      return m_hash;
    }

    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }

      UnitWrapper uw = (UnitWrapper) obj;
      return m_unit.s_equals(uw.m_unit);
    }
  }

  private static class EmptyUnitListImpl implements UnitList, Serializable {
	private static final long serialVersionUID = -5585834175026166445L;

	public Unit get(int index) {
      throw new IndexOutOfBoundsException();
    }

    public int size() {
      return 0;
    }

    public boolean contains(Unit entity) {
      return false;
    }
  }

}
