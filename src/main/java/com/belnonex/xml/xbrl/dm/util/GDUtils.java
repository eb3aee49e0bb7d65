package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupListImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.CustomizableGroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.DefaultGroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupListImpl;
import com.belnonex.xml.xbrl.dm.res.GDErrorResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * A collection of static methods providing the common functionalities for ins2csv.
 *
 */
public abstract class GDUtils {
  /**
   * Formats the texts of group definition format errors raised by
   * throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT.
   */
  private static final MessageCreator m_gdError = new MessageCreator(GDErrorResourceKeys.RESOURCE_NAME);
  
  
  /**
   * Converts a ContextList object into its corresponding Set object.
   * The order of elements in the returned Set is the same as the order it appears in the input list.
   * 
   * @param contexts An ContextList object.
   * @return A Set object.
   */
  public static final Set toSet(ContextList contexts) {
    // LinkedHashSet keeps first-occurrence order. A context listed twice appears once, so the set
    // can be smaller than the list.
    Set s = new LinkedHashSet(contexts.size());
    for(int i=0, len=contexts.size(); i<len; i++) {
      s.add(contexts.get(i));
    }
    return s;
  }
  
  
  /**
   * Converts a UnitList object into its corresponding Set object.
   * The order of elements in the returned Set is the same as the order it appears in the input list.
   * 
   * @param units A UnitList object.
   * @return A Set object.
   */
  public static final Set toSet(UnitList units) {
    Set s = new LinkedHashSet(units.size());
    for(int i=0, len=units.size(); i<len; i++) {
      s.add(units.get(i));
    }
    return s;
  }
  
  
  /**
   * Converts a Set object into its corresponding ContextList object.
   * The order of elements in the returned list is not necessarily the same as the order it appears in the input Set.
   * 
   * @param contexts A Set object containing Context objects.
   * @return A ContextList object.
   */
  public static final ContextList toContextList(Set contexts) {
    ContextListImpl s = new ContextListImpl();
    // The list order follows the set's iteration order, which is insertion order only for a
    // LinkedHashSet. A non-Context element fails the cast with ClassCastException.
    for(Iterator ite=contexts.iterator(); ite.hasNext();) {
      final Context ctx = (Context)ite.next();
      s.add(ctx);
    }
    return s;
  }
  
  
  /**
   * Converts a Set object into its corresponding UnitList object.
   * The order of elements in the returned list is not necessarily the same as the order it appears in the input set.
   * 
   * @param units A Set object containing Unit objects.
   * @return A UnitList  object.
   */
  public static final UnitList toUnitList(Set units) {
    UnitListImpl s = new UnitListImpl();
    // A non-Unit element fails the cast with ClassCastException.
    for(Iterator ite=units.iterator(); ite.hasNext();) {
      final Unit unit = (Unit)ite.next();
      s.add(unit);
    }
    return s;
  }
  
  
  /**
   * Converts a ContextGroupList object into its corresponding Set array.
   * The order of Set objects in the returned array is the same as the order it appears in the input list.
   * 
   * @param contextGroups A ContextGroupList object.
   * @return A Set array.
   */
  public static final Set[] toSets(ContextGroupList contextGroups) {
    // Array index i holds the contexts of group i.
    Set[] res = new Set[contextGroups.size()];
    for(int i=0, len=contextGroups.size(); i<len; i++) {
      final ContextGroup g = contextGroups.get(i);
      res[i] = toSet(g.getContexts());
    }
    return res;
  }
  
  
  /**
   * Converts a UnitGroupList object into its corresponding Set array.
   * The order of Set objects in the returned array is the same as the order it appears in the input list.
   * 
   * @param unitGroups A UnitGroupList object.
   * @return A Set array.
   */
  public static final Set[] toSets(UnitGroupList unitGroups) {
    Set[] res = new Set[unitGroups.size()];
    for(int i=0, len=unitGroups.size(); i<len; i++) {
      final UnitGroup g = unitGroups.get(i);
      res[i] = toSet(g.getUnits());
    }
    return res;
  }
  
  
  /**
   * Converts a Set array into its corresponding ContextGroupList object.
   * The order of ContextGroup objects in the returned ContextGroupList is the same as the order it appears in the input array.
   * The IDs of ContextGroup objects in the returned ContextGroupList are generated automatically.
   * 
   * @param cgSet A Set array.
   * @return A ContextGroupList object.
   */
  public static final ContextGroupList toContextGroupList(Set[] cgSet) {
    ContextGroupListImpl res = new ContextGroupListImpl();
    for(int i=0, len=cgSet.length; i<len; i++) {
      // IDs are 1-based positions in the array, so they change if the array is reordered: three
      // sets give "cg_1", "cg_2" and "cg_3". An empty set still yields an empty group.
      ContextGroupImpl cg = new ContextGroupImpl("cg_" + (i+1));
      final ContextList s = toContextList(cgSet[i]);
      for(int j=0, len2=s.size(); j<len2; j++) {
        cg.addContext(s.get(j));
      }
      res.add(cg);
    }
    return res;
  }
  
  
  /**
   * Converts a Set array into its corresponding UnitGroupList object.
   * The order of UnitGroup objects in the returned UnitGroupList is the same as the order it appears in the input array.
   * The IDs of UnitGroup objects in the returned UnitGroupList are generated automatically.
   * 
   * @param ugSet A Set array.
   * @return A UnitGroupList object.
   */
  public static final UnitGroupList toUnitGroupList(Set[] ugSet) {
    UnitGroupListImpl res = new UnitGroupListImpl();
    for(int i=0, len=ugSet.length; i<len; i++) {
      // IDs follow the same 1-based numbering: "ug_1", "ug_2" and so on.
      UnitGroupImpl ug = new UnitGroupImpl("ug_" + (i+1));
      final UnitList s = toUnitList(ugSet[i]);
      for(int j=0, len2=s.size(); j<len2; j++) {
        ug.addUnit(s.get(j));
      }
      res.add(ug);
    }
    return res;
  }
  
  
  /**
   * Returns the logical-product of two Sets.
   * The order of elements in the returned Set is the same as the order it appears in the input first input Set.
   * 
   * @param s1 A Set object.
   * @param s2 A Set object.
   * @return A Set object containing the logical-product result.
   */
  public static final Set and(Set s1, Set s2) {
    // Iterates s1 rather than res, so removing from res does not disturb the running iterator.
    // Elements kept are those in both sets, in s1's order.
    Set res = new LinkedHashSet(s1);
    for(Iterator ite=s1.iterator(); ite.hasNext();) {
      Object o = ite.next();
      if(!s2.contains(o)){
        res.remove(o);
      }
    }
    return res;
  }
  
  
  /**
   * Returns the logical-sum of two Sets.
   * The order of elements in the returned Set is the same as the order it appears in the input first input Set.
   * 
   * @param s1 A Set object.
   * @param s2 A Set object.
   * @return A Set object containing the logical-sum result.
   */
  public static final Set or(Set s1, Set s2) {
    Set res = new LinkedHashSet(s1);
    // Elements of s2 not already present are appended after all of s1's, in s2's iteration order.
    for(Iterator ite=s2.iterator(); ite.hasNext();) {
      Object o = ite.next();
      if(!res.contains(o)){
        res.add(o);
      }
    }
    return res;
  }
  
  
  /**
   * Returns the logical-product of two Set array.
   * The order of Set objects in the returned array is the same as the order it appears in the input array.
   * 
   * @param r1 A Set array.
   * @param r2 A Set array.
   * @return A Set array containing the logical-product result.
   */
  public static final Set[] and(Set[] r1, Set[] r2) {
    // Intersects every group of r1 with every group of r2 and keeps only non-empty intersections
    // not contained in another kept one. For r1 {a,b},{c} and r2 {a},{a,b,c}, the pairs give {a},
    // {a,b}, an empty set that is skipped, and {c}. {a,b} then replaces {a}, so the result is
    // {a,b},{c}.
    List result = new ArrayList();
    for(int i=0, len=r1.length; i<len; i++) {
      Set s1 = r1[i];
      for(int j=0, len2=r2.length; j<len2; j++) {
        Set s2 = r2[j];
        Set s = and(s1, s2);
        if(s.size() != 0) {
          // Scans from the end so that remove(ins) does not shift entries still to be visited.
          int ins = result.size()-1;
          for(; ins>=0; ins--) {
            Set tmp = (Set)result.get(ins);
            // An equal or larger existing set stops the scan with ins >= 0, so s is dropped.
            // Duplicates are therefore never added.
            if(tmp.containsAll(s)) {
              break;
            } else if(s.containsAll(tmp)) {
              // An existing set that s covers is discarded, because s will be added in its place.
              result.remove(ins);
            }
          }
          if(ins < 0) {
            result.add(s);
          }
        }
      }
    }
    Set[] res = new Set[result.size()];
    result.toArray(res);
    return res;
  }
  
  
  /**
   * Returns the identifier of the entity specified in the input Context object's "entity" element.
   * 
   * @param context A Context object.
   * @return An entity identifier string.
   */
  public static final String getIdentifierValue(Context context) {
    // Returns null when the context has no entity or the entity has no identifier.
    ContextEntity ctxEnt = context.getEntity();
    Identifier ident = (ctxEnt != null) ? ctxEnt.getIdentifier() : null;
    return (ident != null) ? ident.getValue() : null;
  }
  
  
  /**
   * Returns the scheme URI of the entity specified in the input Context object's "entity" element.
   * 
   * @param context A Context object.
   * @return An scheme URI string.
   */
  public static final String getSchemeValue(Context context) {
    ContextEntity ctxEnt = context.getEntity();
    Identifier ident = (ctxEnt != null) ? ctxEnt.getIdentifier() : null;
    return (ident != null) ? ident.getScheme() : null;
  }
  
  
  /**
   * Returns the measures of a Unit as a string.
   * 
   * @param unit A Unit object.
   * @return The measures of the input Unit as a string. Returns null if neither the <i>numerator</i> nor <i>denominator</i> have any child element or
   * data in the Unit.
   */
  public static final String getMeasureValue(Unit unit) {
    // Type 1 is handled as a Multiply and type 2 as a Divide. Any other type gives null.
    if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
      String res = toString(((Multiply)unit).getMeasures());
      // An empty measure string is reported as null, the same as a missing one.
      return (res != null && res.length() > 0) ? res : null;
    } else if(unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
      String numerator = toString(((Divide)unit).getNumeratorMeasures());
      String denominator = toString(((Divide)unit).getDenominatorMeasures());
      if(numerator != null &&numerator.length() > 0) {
        if(denominator != null && denominator.length() > 0) {
          // Numerator measures a and b over denominator c give "a*b/c".
          return numerator + "/" + denominator;
        }
        return numerator;
      } else if(denominator != null && denominator.length() > 0) {
        // With no numerator measures, a denominator c gives "1/c".
        return "1/" + denominator;
      }
    }
    return null;
  }



  private static String toString(MeasureList mlist) {
    List measureList = new ArrayList();
    for(int i=0, len=mlist.size(); i<len; i++) {
      Measure m = mlist.get(i);
      String ns = m.getNamespaceURI();
      String ln = m.getLocalName();
      // A measure without a local name is skipped entirely, so it never contributes an empty
      // factor.
      if(ln == null || ln.length()<1) {
        continue;
      }
      // A namespaced measure is written as "{namespace}localName". Two measures named a and b in
      // namespace n join as "{n}a*{n}b".
      String ms = ((ns != null && ns.length() > 0) ? "{" + ns + "}" + ln : ln);
      measureList.add(ms);
    }
    String[] ms = new String[measureList.size()];
    ms = (String[])measureList.toArray(ms);
    return DMUtils.join(ms, "*");
  }
  
  
  /**
   * Returns the start date in a context as a string in the format defined in [XBRL 2.1] or null.
   * @param context A Context object.
   * @return A string or null if the specified period is <i>instant</i>.
   */
  public final static String getStartDateValue(Context context) {
    final Period period = context.getPeriod();
    // Any period that is not a Duration gives null.
    if(period instanceof Duration) {
      return ((Duration)period).getStartDate();
    } else {
      return null;
    }
  }
  
  
  /**
   * Returns the end date in a context as a string in the format defined in [XBRL 2.1] or null.
   * @param context A Context object.
   * @return A string or null if the specified period is <i>instant</i>.
   */
  public final static String getEndDateValue(Context context) {
    final Period period = context.getPeriod();
    if(period instanceof Duration) {
      return ((Duration)period).getEndDate();
    } else {
      return null;
    }
  }
  
  
  /**
   * Returns the date of an instantaneous period in a context as a string in the format defined in [XBRL 2.1] or null.
   * @param context A Context object.
   * @return A string or null if the specified period is <i>duration</i>.
   */
  public final static String getInstantValue(Context context) {
    final Period period = context.getPeriod();
    // Any period that is not an Instant gives null.
    if(period instanceof Instant) {
      return ((Instant)period).getDate();
    } else {
      return null;
    }
  }
  
  
  /**
   * Returns the start date in a context as a java.util.Date or null.
   * @param context A Context object.
   * @return A java.util.Date or null if the specified period is <i>instant</i>.
   */
  public final static Date getStartDateDate(Context context) {
    final Period period = context.getPeriod();
    if(period instanceof Duration) {
      return ((Duration)period).getStartDateAsDateObject();
    } else {
      return null;
    }
  }
  
  
  /**
   * Returns the end date in a context as a java.util.Date or null.
   * @param context A Context object.
   * @return A java.util.Date or null if the specified period is <i>instant</i>.
   */
  public final static Date getEndDateDate(Context context) {
    final Period period = context.getPeriod();
    if(period instanceof Duration) {
      return ((Duration)period).getEndDateAsDateObject();
    } else {
      return null;
    }
  }
  
  
  /**
   * Returns the date of an instantaneous period in a context as a java.util.Date or null.
   * @param context A Context object.
   * @return A java.util.Date or null if the specified period is <i>duration</i>.
   */
  public final static Date getInstantDate(Context context) {
    final Period period = context.getPeriod();
    if(period instanceof Instant) {
      return ((Instant)period).getDateAsDateObject();
    } else {
      return null;
    }
  }
  
  
  /**
   * Returns the scenario element in a context as a DocumentFragment or null.
   * @param context A Context object.
   * @return A DocumentFragment or null if no scenario element exists in the input Context.
   */
  public final static DocumentFragment getScenarioDocumentFragment(Context context) {
    Scenario scn = context.getScenario();
    // Null when the context has no scenario or the scenario has no element fragment.
    return (scn != null) ? scn.getScenarioElements() : null;
  }
  
  
  /**
   * Returns the segment element in a context as a DocumentFragment or null.
   * @param context A Context object.
   * @return A DocumentFragment or null if no segment element exists in the input Context.
   */
  public final static DocumentFragment getSegmentDocumentFragment(Context context) {
    ContextEntity ctx = context.getEntity();
    // The segment sits under the entity, so a missing entity or a missing segment both give null.
    Segment seg = (ctx != null) ? ctx.getSegment() : null;
    return (seg != null) ? seg.getSegmentElements() : null;
  }
  
  
  /**
   * Returns true if and only if the scenario element in the specified context is equivalent to the content of the input DocumentFragment.
   * 
   * @param context A Context object.
   * @param e A DocumentFragment representing XML equivalent to the scenario element in the comparison target.
   * @return true if the XML of the element in the context scenario is equivalent to that in the input fragment.
   */
  public final static boolean scenarioEequals(Context context, DocumentFragment e) {
    Scenario scn1 = context.getScenario();
    // The fragment is wrapped in a temporary scenario from the context's owner instance so both
    // sides compare through s_equals. The context must have an owner instance.
    final Scenario scn2 = context.getOwnerInstance().createScenario();
    try {
      scn2.setScenarioElements(e);
      return scenarioEquals_int(scn1, scn2);
    } catch(XBRLDataException excp) {
      // A fragment rejected by setScenarioElements counts as unequal instead of propagating the
      // exception.
      return false;
    }
  }
  
  
  /**
   * Returns true if and only if both the segment elements are identical.
   * 
   * @param context A Context object.
   * @param e A DocumentFragment representing XML equivalent to the segment element in the comparison target.
   * @return true if two segment elements are identical, else false.
   */
  public final static boolean segmentEequals(Context context, DocumentFragment e) {
    ContextEntity ctx1 = context.getEntity();
    final Segment seg1 = ((ctx1 != null) ? ctx1.getSegment() : null);
    // The fragment is wrapped in a temporary segment so both sides compare through s_equals.
    final Segment seg2 = context.getOwnerInstance().createSegment();
    try {
      seg2.setSegmentElements(e);
      return (segmentEquals_int(seg1, seg2));
    } catch(XBRLDataException excp) {
      // A fragment rejected by setSegmentElements counts as unequal.
      return false;
    }
  }
  
  
  /**
   * Returns true if and only if both the input scenario elements are identical.
   * @param context1 A Context to which the scenario to be tested belongs.
   * @param context2 Another Context to which the scenario to be tested belongs.
   * @return true if two scenario elements are identical, else false.
   */
  public final static boolean scenarioEequals(Context context1, Context context2) {
    Scenario scn1 = context1.getScenario();
    final Scenario scn2 = context2.getScenario();
    return scenarioEquals_int(scn1, scn2);
  }
  
  
  /**
   * Returns true if and only if both the input segment elements are identical.
   * 
   * @param context1 A Context to which the segment to be tested belongs.
   * @param context2 Another Context to which the segment to be tested belongs.
   * @return true if two segment elements are identical, else false.
   */
  public final static boolean segmentEequals(Context context1, Context context2) {
    ContextEntity ctx1 = context1.getEntity();
    ContextEntity ctx2 = context2.getEntity();
    final Segment seg1 = (ctx1 != null) ? ctx1.getSegment() : null;
    final Segment seg2 = (ctx2 != null) ? ctx2.getSegment() : null;
    return (segmentEquals_int(seg1, seg2));
  }
  
  
  /**
   * Returns true if and only if both the input scenario elements are identical.
   * @return true if both the input Scenario objects contain no data or identical data,
   *   otherwise false.
   */
  private static boolean scenarioEquals_int(Scenario scn1, Scenario scn2) {
    // s_equals is used only when both sides have an element fragment. A missing scenario, a
    // missing fragment and a fragment without child nodes all count as empty.
    if(scn1!=null && scn1.getScenarioElements()!=null && scn2!=null && scn2.getScenarioElements()!=null) {
      return scn1.s_equals(scn2);
    } else {
      // With at least one side empty, the two are equal only if neither has child nodes. A null
      // scenario against an empty fragment is true; a null against a fragment with one child is
      // false.
      if((scn1!=null && scn1.getScenarioElements()!=null && scn1.getScenarioElements().hasChildNodes()) || (scn2!=null && scn2.getScenarioElements()!=null && scn2.getScenarioElements().hasChildNodes())) {
        return false;
      } else {
        return true;
      }
    }
  }

  
  /**
   * Returns true if and only if both the input segment elements are identical.
   * @return true if both the input Segment representing a segment element contain no data or identical data,
   *   otherwise false.
   */
  private static boolean segmentEquals_int(Segment seg1, Segment seg2) {
    // Uses the same emptiness rules as scenarioEquals_int: null segment, null fragment and
    // childless fragment are all treated as empty.
    if(seg1!=null && seg1.getSegmentElements()!=null && seg2!=null && seg2.getSegmentElements()!=null) {
      return seg1.s_equals(seg2);
    } else {
      if((seg1!=null && seg1.getSegmentElements()!=null && seg1.getSegmentElements().hasChildNodes()) || (seg2!=null && seg2.getSegmentElements()!=null && seg2.getSegmentElements().hasChildNodes())) {
        return false;
      } else {
        return true;
      }
    }
  }

  
  /**
   * Throws an invalid group definition format error with supplements.
   * 
   * @param errorId The key of a group definition format error.
   * @param supplements The supplemental information for the message.
   * @exception MappingProcessorException Always thrown.
   */
  public static final void throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(int errorId, String[] supplements) throws MappingProcessorException {
    // The formatted text is the only string supplement. No supplement objects or source location
    // are attached, so line and column are -1.
    String[] m = {m_gdError.createMessage(errorId, supplements)};
    Object[] o = {};
    throw new MappingProcessorException(13057, m, o, null, null, -1, -1);
  }
  
  
  /**
   * Outputs a message for each context group in the input ContextGroupList. Each message contains the group identifier and the list of the context identifiers in the group.
   * 
   * @param groupList A context group list to be reported.
   * @param msgHandler The object used for message output.
   */
  public static final void reportContextGroups(ContextGroupList groupList, MappingErrorHandler msgHandler) throws MappingProcessorException {
    // One message is sent per group, in list order. An exception from the handler stops the
    // remaining reports.
    for(int i=0, len=groupList.size(); i<len; i++) {
      ContextGroup cg = groupList.get(i);
      String groupId = cg.getId();
      String ctxIds = getContextIds(cg);
      String msgStr[] = {groupId, ctxIds};
      Object[] obs = {cg};
      // The group itself goes in as the supplement object, so the handler can reach it.
      MappingProcessorException excMP = new MappingProcessorException(4865, msgStr, obs, null, null, -1, -1);
      msgHandler.message(excMP);
    }
  }
  
  
  /**
   * Returns the list of the context identifiers in a context group. The identifiers are separated by one ',' and one space character.
   */
  private static final String getContextIds(ContextGroup contextGroup) {
    ContextList ctxList = contextGroup.getContexts();
    String ctxIds[] = new String[ctxList.size()];
    for(int i=0, len=ctxList.size(); i<len; i++) {
      ctxIds[i] = ctxList.get(i).getId();
    }
    // Context IDs a and b give "a, b".
    return DMUtils.join(ctxIds, ", ");
  }
  
  
  /**
   * Outputs a message for each unit group in the input UnitGroupList. Each message contains the group identifier and the list of the unit identifiers in the group.
   * 
   * @param groupList A unit group list to be reported.
   * @param msgHandler The object used for message output.
   */
  public static final void reportUnitGroups(UnitGroupList groupList, MappingErrorHandler msgHandler) throws MappingProcessorException {
    // One message is sent per group, in list order. An exception from the handler stops the
    // remaining reports.
    for(int i=0, len=groupList.size(); i<len; i++) {
      UnitGroup ug = groupList.get(i);
      String groupId = ug.getId();
      String unitIds = getUnitIds(ug);
      String msgStr[] = {groupId, unitIds};
      Object[] obs = {ug};
      MappingProcessorException excMP = new MappingProcessorException(4866, msgStr, obs, null, null, -1, -1);
      msgHandler.message(excMP);
    }
  }
  
  
  /**
   * Returns the list of the unit identifiers in a unit group. The unit identifiers are separated by one ',' and one space character.
   */
  private static final String getUnitIds(UnitGroup unitGroup) {
    UnitList uList = unitGroup.getUnits();
    String unitIds[] = new String[uList.size()];
    for(int i=0, len=uList.size(); i<len; i++) {
      unitIds[i] = uList.get(i).getId();
    }
    // Unit IDs u1 and u2 give "u1, u2".
    return DMUtils.join(unitIds, ", ");
  }
  
  
  /**
   * Returns true if the input resolver is a custom group list resolver.
   * A resolver implementing the CustomizableGroupListResolver interface specifies whether it is custom or not by
   * its isCustomGroupList() method.
   * A DefaultGroupListResolver is never custom; any other resolver is assumed custom.
   *
   * @param resolver GroupListResolver object.
   * @param instance An xbrl instance object.
   * @return true if the resolver is custom or false.
   */
  public static final boolean isCustomGroupList(GroupListResolver resolver, Instance instance) {
    // DefaultGroupListResolver is tested first, so it counts as not custom even if it also
    // implements CustomizableGroupListResolver.
    if(resolver instanceof DefaultGroupListResolver) {
      return false;
    } else if(resolver instanceof CustomizableGroupListResolver) {
      return ((CustomizableGroupListResolver)resolver).isCustomGroupList(instance);
    }
    // Any other resolver, including null, counts as custom.
    return true;
  }
  
}
