/*
 * Groups the contexts of an XBRL instance by an equivalence chosen through the name attribute,
 * which selects a comparator class loaded by reflection and given the optional range attribute.
 * Each context is compared with the first member of every existing group; it joins each group it
 * matches, or starts a new group if it matches none. Non-instant contexts are placed before
 * instant ones, so those contexts seed the groups.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class ElementContextId extends ChildElementCC {
  
  private String m_name;
  private String m_range;
  /**
   * Comparator cache keyed by name only; m_range is fixed for this element, so a cached comparator
   * was built with this element's range.
   */
  private Map /*<String, ContextComparator>*/ m_nameToComparatorMap = new HashMap ();
  
  public static boolean accept (final Element self) {
    return "contextId".equals (self.getNodeName ());
  }
  
  public ElementContextId (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  public String getName () {
    return m_name;
  }
  
  protected void processAttributes (final Element self) throws MappingProcessorException {
    checkAttributes (self, new String[]{"name", "range"});
    final String name = self.getAttribute ("name");
    final String range = self.getAttribute ("range");
    if ((name == null) || (name.length () == 0))
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8195, new String[]{self.getNodeName (), "name"});
    // The name must be one of the allowed context names, because it also forms the comparator
    // class name.
    if (!CONTEXT_ID_NAME_SET.contains (name))
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8198, new String[]{self.getNodeName (), "name", name});
    m_name = name;
    m_range = range;
  }
  
  protected void processChild (final Element self) throws MappingProcessorException {
    GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
  }
  
  public ContextGroupList getContextGroups (final Instance instance) throws MappingProcessorException {
    final ContextComparator cmp = getComparator (m_name, m_range);
    if (cmp != null) {
      final List groups = new ArrayList ();
      final ContextList contexts = instance.getContexts ();
      // initialize and dispose bracket the scan, and the finally block makes dispose run even when
      // embedContext throws.
      cmp.initialize (instance);
      try {
        // Two passes: if a duration context d and an instant context i match, d opens the group
        // and i joins it, whatever their order in the instance.
        for (int i = 0, l = contexts.size (); i < l; i++) {
          final Context context = contexts.get (i);
          if (!(context.getPeriod () instanceof Instant))
            embedContext (context, groups, cmp);
        }
        for (int i = 0, l = contexts.size (); i < l; i++) {
          final Context context = contexts.get (i);
          if (context.getPeriod () instanceof Instant)
            embedContext (context, groups, cmp);
        }
      }
      finally {
        cmp.dispose ();
      }
      final Set[] ret = new Set[groups.size ()];
      groups.toArray (ret);
      return GDUtils.toContextGroupList (ret);
    }
    // Reached when no comparator class could be loaded or built for the name.
    return EMPTY_CONTEXT_GROUP_LIST;
  }
  
  private void embedContext (final Context context, final List groups, final ContextComparator cmp) throws MappingProcessorException {
    boolean found = false;
    // There is no break, so a context joins every group whose first member matches and may land in
    // several groups.
    for (int i = 0, l = groups.size (); i < l; i++) {
      final Set group = (Set) groups.get (i);
      boolean result;
      final Iterator itr = group.iterator ();
      result = cmp.equals (context, (Context) itr.next ());
      // With a range set, every member must give the same answer as the first. For example, in
      // group {c1, c2}, a context c3 that matches c1 but not c2 raises the error naming the range
      // and the id of c2.
      if ((m_range != null) && (m_range.length () > 0)) {
        while (itr.hasNext ()) {
          final Context g2 = (Context) itr.next ();
          if (result != cmp.equals (context, g2))
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (12289, new String[]{"contextId", m_range, g2.getId ()});
        }
      }
      if (result) {
        group.add (context);
        found = true;
      }
    }
    if (!found) {
      // LinkedHashSet keeps insertion order, so the context added here stays the group's first
      // member and its representative.
      final Set group = new LinkedHashSet ();
      group.add (context);
      groups.add (group);
    }
    
  }
  
  private ContextComparator getComparator (final String name, final String range) {
    ContextComparator cmp = (ContextComparator) m_nameToComparatorMap.get (name);
    if (cmp == null) {
      cmp = getComparator_int (name, range);
      m_nameToComparatorMap.put (name, cmp);
    }
    return cmp;
  }
  
  private ContextComparator getComparator_int (final String name, final String range) {
    try {
      // Loads the class Comparator plus the name from the comparator subpackage and needs a public
      // constructor taking the range string; any exception yields null.
      final Class clazz = Class.forName (getClass ().getPackage ().getName () + ".comparator.Comparator" + name);
      final Constructor constructor = clazz.getConstructor (new Class[]{String.class});
      return (ContextComparator) constructor.newInstance (new Object[]{range});
    }
    catch (final Exception e) {}
    return null;
  }
  
}
