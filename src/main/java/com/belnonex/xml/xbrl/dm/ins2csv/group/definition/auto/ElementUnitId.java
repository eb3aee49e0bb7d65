/*
 * Groups the units of an XBRL instance by an equivalence chosen through the name attribute, which
 * selects a comparator class loaded by reflection with a no-argument constructor. Units are
 * scanned once in instance order. Each unit joins the first group whose first member it matches,
 * or starts a new group, so every unit ends up in exactly one group.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class ElementUnitId extends ChildElementUC {
  
  private String m_name;
  /**
   * Keyed by name, but getComparator is only ever called with m_name, so the map holds at most one
   * entry.
   */
  private Map /*<String, UnitComparator>*/ m_nameToComparatorMap;
  
  public static boolean accept (final Element self) {
    return "unitId".equals (self.getNodeName ());
  }
  
  public ElementUnitId (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  protected void initialize (final Element self) throws MappingProcessorException {
    super.initialize (self);
    m_nameToComparatorMap = new HashMap ();
  }
  
  protected void processAttributes (final Element self) throws MappingProcessorException {
    checkAttributes (self, new String[]{"name"});
    final String name = self.getAttribute ("name");
    if ((name == null) || (name.length () == 0))
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8195, new String[]{self.getNodeName (), "name"});
    // The name must be one of the allowed unit names, because it also forms the comparator class
    // name.
    if (!UNIT_ID_NAME_SET.contains (name))
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8198, new String[]{self.getNodeName (), "name", name});
    m_name = name;
  }
  
  protected void processChild (final Element self) throws MappingProcessorException {
    GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
  }
  
  public UnitGroupList getUnitGroups (final Instance instance) throws MappingProcessorException {
    final UnitComparator cmp = getComparator (m_name);
    if (cmp != null) {
      final List groups = new ArrayList ();
      final UnitList units = instance.getUnits ();
      // initialize and dispose bracket the scan, and the finally block makes dispose run even if
      // embedUnit throws.
      cmp.initialize (instance);
      try {
        for (int i = 0, l = units.size (); i < l; i++) {
          final Unit unit = units.get (i);
          embedUnit (unit, groups, cmp);
        }
      }
      finally {
        cmp.dispose ();
      }
      final Set[] ret = new Set[groups.size ()];
      groups.toArray (ret);
      return GDUtils.toUnitGroupList (ret);
    }
    // Reached when no comparator class could be loaded or built for the name.
    return EMPTY_UNIT_GROUP_LIST;
  }
  
  private void embedUnit (final Unit unit, final List groups, final UnitComparator cmp) throws MappingProcessorException {
    boolean found = false;
    // The loop stops at the first match. For example, with units u1, u2 and u3 where only u1 and
    // u3 match, the groups are {u1, u3} and {u2}.
    for (int i = 0, l = groups.size (); i < l; i++) {
      final Set group = (Set) groups.get (i);
      if (cmp.equals (unit, (Unit) group.iterator ().next ())) {
        group.add (unit);
        found = true;
        break;
      }
    }
    if (!found) {
      final Set group = new LinkedHashSet ();
      group.add (unit);
      groups.add (group);
    }
  }
  
  private UnitComparator getComparator (final String name) {
    // A failed lookup stores null, which reads back as a miss, so the reflective lookup is
    // attempted again on the next call.
    UnitComparator cmp = (UnitComparator) m_nameToComparatorMap.get (name);
    if (cmp == null) {
      cmp = getComparator_int (name);
      m_nameToComparatorMap.put (name, cmp);
    }
    return cmp;
  }
  
  private UnitComparator getComparator_int (final String name) {
    try {
      // Loads the class Comparator plus the name from the comparator subpackage and needs a public
      // no-argument constructor; any exception yields null.
      final Class clazz = Class.forName (getClass ().getPackage ().getName () + ".comparator.Comparator" + name);
      final Constructor constructor = clazz.getConstructor (new Class[0]);
      return (UnitComparator) constructor.newInstance (new Object[0]);
    }
    catch (final Exception e) {}
    return null;
  }
  
}
