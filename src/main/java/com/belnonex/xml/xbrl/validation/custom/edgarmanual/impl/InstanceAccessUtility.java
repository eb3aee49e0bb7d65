/*
 * Builds three lookups from an instance once, in the constructor: the set of contexts that numeric
 * and non-numeric items reference anywhere in the fact tree, the groups of s-equal contexts, and
 * the groups of s-equal units. Callers then ask whether a context is unused or whether a context
 * or unit has s-equal partners. Nothing is recomputed afterwards, so later changes to the instance
 * are not reflected.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * The contexts and units of an instance grouped by s-equality, and the contexts its facts use.
 */
class InstanceAccessUtility {

  private Instance instance = null;
  private HashSet usedContexts = new HashSet();
  /**
   * Each key maps to a list shared by every member of its group, so all members of one group get
   * the same list object.
   */
  private Hashtable sequalContexts = new Hashtable();
  private Hashtable sequalUnits = new Hashtable();

  /**
   * instance must be non-null.
   */
  public InstanceAccessUtility(Instance instance) {
    this.instance = instance;
    analyze_instance_tree(instance.getChildren());
    analyze_contexts(instance.getContexts());
    analyze_units(instance.getUnits());
  }

  /**
   * Each context maps to the list of the contexts s-equal to it, itself included.
   */
  private void analyze_contexts(ContextList contexts) {
    int size = contexts.size();
    HashSet contextBag = new HashSet(size);
    for (int i = 0; i < size; i++) {
      Context context = contexts.get(i);
      // Contexts without an entity are never grouped or put in the map, so getSEqualContexts
      // returns null for them and isOtherSEqualContexts returns false. The bag uses the Context's
      // equals and hashCode, and it skips contexts already placed in an earlier group.
      if (context.getEntity() == null || contextBag.contains(context)) {
        continue;
      }
      contextBag.add(context);
      ArrayList cl = new ArrayList();
      cl.add(context);
      sequalContexts.put(context, cl);
      // Only later contexts are compared, so each pair is tested at most once, which is quadratic
      // in the number of contexts. Example: for A, B, C with A s-equal to C, A and C both map to
      // [A, C] and B maps to [B].
      for (int j = i + 1; j < size; j++) {
        Context context1 = contexts.get(j);
        if (contextBag.contains(context1)) {
          continue;
        }
        if (context.s_equals(context1)) {
          cl.add(context1);
          sequalContexts.put(context1, cl);
          contextBag.add(context1);
        }
      }
    }
  }

  private void analyze_units(UnitList units) {
    int size = units.size();
    HashSet unitBag = new HashSet(size);
    for (int i = 0; i < size; i++) {
      Unit unit = units.get(i);
      if (unitBag.contains(unit)) {
        continue;
      }
      unitBag.add(unit);
      ArrayList ug = new ArrayList();
      ug.add(unit);
      sequalUnits.put(unit, ug);
      for (int j = i + 1; j < size; j++) {
        Unit unit1 = units.get(j);
        if (unitBag.contains(unit1)) {
          continue;
        }
        if (unit.s_equals(unit1)) {
          ug.add(unit1);
          sequalUnits.put(unit1, ug);
          unitBag.add(unit1);
        }
      }
    }
  }

  /**
   * Records the contexts of the items (type 2 numeric, 3 non-numeric); tuples and other elements
   * are descended into.
   */
  private void analyze_instance_tree(InstanceElementList elmList) {
    int size = elmList.size();
    for (int i = 0; i < size; i++) {
      InstanceElement elm = elmList.get(i);
      Context context = null;
      switch (elm.getElementType()) {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
          context = ((NumericItem) elm).getContext();
          break;
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          context = ((NonNumericItem) elm).getContext();
          break;
        // Anything other than an item, such as a tuple, has its children searched recursively, so
        // items nested at any depth are recorded.
        default:
          analyze_instance_tree(elm.getChildren());
          break;
      }
      if (context != null) {
        usedContexts.add(context);
      }
    }
  }

  public boolean isUnsedContext(Context context) {
    return !usedContexts.contains(context);
  }

  public List getSEqualContexts(Context context) {
    return (List) sequalContexts.get(context);
  }

  public boolean isOtherSEqualContexts(Context context) {
    ArrayList list = (ArrayList) sequalContexts.get(context);
    // True when the group holds more than the context itself; in the example above, A gives true
    // (size 2) and B gives false (size 1, containing B).
    return list != null && (list.size() != 1 || !list.contains(context));
  }

  public List getSequalUnits(Unit unit) {
    return (List) sequalUnits.get(unit);
  }

  public boolean isOtherSEqualUnits(Unit unit) {
    ArrayList list = (ArrayList) sequalUnits.get(unit);
    return list != null && (list.size() != 1 || !list.contains(unit));
  }
}
