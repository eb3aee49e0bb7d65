package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class of filters that find contexts whose aspects match a given context.
 */
public abstract class AspectMatchedContextFilter {
  /**
   * target instance of the input instance.
   */
  protected final Instance instance;

  protected final InputInstance inputInstance;

  /**
   * Set by each subclass constructor. It selects which aspect-matched list of a ContextInfo is
   * read and written, so XDT and non-XDT groups never mix.
   */
  protected boolean checkXDT = false;

  // contexts already compared
  private Set<Context> checkedContextsSet = new LinkedHashSet<Context>();

  /**
   * Constructor.
   *
   * @param inputInstance input instance.
   */
  public AspectMatchedContextFilter(InputInstance inputInstance) {
    this.inputInstance = inputInstance;
    instance = inputInstance.getTargetInstance();
  }

  /**
   *
   * whether this filter can be used in the given evaluation context.
   *
   * @return true if usable
   */
  public boolean isUsable(FormulaEvalContext feContext) {
    return true;
  }

  /**
   * Registers, for each not yet checked context, the group of contexts whose aspects match it.
   *
   * @param sourceElements elements whose contexts are checked
   * @param context        base context
   * @param feContext      evaluation context
   */
  protected synchronized void setAspectMatchedContexts(UserElement[] sourceElements, Context context, FormulaEvalContext feContext)
      throws FormulaLinkEvaluateException {
    // A null result means every context is already grouped, so repeated calls on the same contexts
    // do no comparisons. The method is synchronized because it mutates checkedContextsSet and the
    // shared group lists.
    Set<Context> checkingSet = getNotCheckedContextsSet(sourceElements, context);
    if (checkingSet == null) return;

    for (Context newContext : checkingSet) {
      final ContextInfo newContextInfo = feContext.getContextInfo(newContext);
      // The new context is cleared before comparing; if no checked context matches, it stays in
      // this cleared state.
      newContextInfo.setAspectMatchedContexts(null, checkXDT);
      for (Context checkedContext : checkedContextsSet) {
        ContextInfo checkedContextInfo = feContext.getContextInfo(checkedContext);
        List<Context> aspectMatchContexts = checkedContextInfo.getAspectMatchedContexts(checkXDT);
        // only the first context of an existing group is compared
        if ((aspectMatchContexts == ContextInfo.NO_ASPECTMATCED_CONTEXTS ||
            checkedContext == aspectMatchContexts.get(0)) &&
            EVFLMatchFilter.aspectTestContext(null, null, checkedContext, newContextInfo,
                true, true, !checkXDT, !checkXDT, checkXDT, checkXDT, checkXDT, null, null, true, feContext)) {
          // An ungrouped checked context becomes the head of a new group. One list object is
          // shared by all members, so appending updates every member. Example: B matches A gives
          // [A,B] on both; a later C matching A makes [A,B,C], seen by all three.
          if (aspectMatchContexts == ContextInfo.NO_ASPECTMATCED_CONTEXTS) {
            aspectMatchContexts = new ArrayList<Context>(2);
            aspectMatchContexts.add(checkedContext);
            checkedContextInfo.setAspectMatchedContexts(aspectMatchContexts, checkXDT);
          }
          aspectMatchContexts.add(newContext);
          newContextInfo.setAspectMatchedContexts(aspectMatchContexts, checkXDT);
          // A new context joins at most one group, the first match in insertion order.
          break;
        }
      }
      // Added even when unmatched, so it can head a group for later contexts.
      checkedContextsSet.add(newContext);
    }
    return;
  }

  protected Set<Context> getNotCheckedContextsSet(UserElement[] sourceElements, Context context) {
    Set<Context> checkingSet = new LinkedHashSet<Context>();
    // The base context is grouped even when no source element uses it.
    if (!checkedContextsSet.contains(context)) checkingSet.add(context);
    // contexts of the source items not checked yet
    for (UserElement sourceElement : sourceElements) {
      // Tuples carry no context; every other element is cast to Item.
      if (sourceElement instanceof Tuple) continue;
      final Context eContext = ((Item) sourceElement).getContext();
      if (!checkedContextsSet.contains(eContext) && !checkingSet.contains(eContext)) {
        checkingSet.add(eContext);
      }
    }
    // Null rather than an empty set tells the caller there is nothing to do.
    if (checkingSet.size() == 0) return null;
    return checkingSet;
  }


  /**
   * Filters the elements that match the source fact and whose context is the given context
   * or aspect-matches it.
   *
   * @param sourceElements elements to filter
   * @param sourceFact     fact compared with
   * @param context        base context
   * @param concept/location/unit    whether to match concept, location and unit
   */
  public List<UserElement> filtering(UserElement[] sourceElements, Item sourceFact, Context context,
      boolean concept, boolean location, boolean unit, boolean dimsMatch, FormulaEvalContext feContext)
      throws FormulaLinkEvaluateException {
    if (context == null) return FormulaUtils.EMPTY_USERELEMENT_LIST;
    UserElement[] elements;
    if (concept || location || unit) {
      boolean sameInstance = false;
      // sameInstance is taken from the first element only and applied to all elements.
      if (sourceElements.length > 0) {
        sameInstance = (sourceElements[0].getOwnerInstance() == sourceFact.getOwnerInstance());
      }
      List<UserElement> al = new ArrayList<UserElement>();
      for (UserElement eFact : sourceElements) {
        // concept
        if (!concept || EVFLMatchFilter.acceptConcept(eFact, sourceFact, sameInstance)) {
          // dimension(location)
          if (!location || EVFLMatchFilter.acceptLocation(eFact, sourceFact, sameInstance, dimsMatch)) {
            // unit
            if (!unit || ((!(eFact instanceof Tuple)) && EVFLMatchFilter.acceptUnit(((Item) eFact), sourceFact, sameInstance, feContext))) {
              // Tuples pass only when unit matching is off.
              al.add(eFact);
            }
          }
        }
      }
      // Returns the shared empty list constant rather than a new list.
      if (al.size() == 0) return FormulaUtils.EMPTY_USERELEMENT_LIST;
      elements = al.toArray(new UserElement[0]);
    } else {
      elements = sourceElements;
    }

    // Groups must be registered before the base context's group is read below.
    setAspectMatchedContexts(elements, context, feContext);
    // When the base context matched nothing, this is NO_ASPECTMATCED_CONTEXTS and only facts with
    // the very same context are kept.
    List<Context> aspectMatchContexts = feContext.getContextInfo(context).getAspectMatchedContexts(checkXDT);

    // keep items whose context is the same or aspect-matched
    List<UserElement> dst = new ArrayList<UserElement>();
    for (UserElement eFact : elements) {
      if (eFact instanceof Tuple) {
        // tuples have no context
      } else {
        Context eContext = ((Item) eFact).getContext();
        if (eContext != null) {
          // Contexts are compared by identity, as are the members of the group list.
          if (context == eContext) {
            // same context
            dst.add(eFact);
          } else {
            // aspect matched context
            if (aspectMatchContexts != null && aspectMatchContexts != ContextInfo.NO_ASPECTMATCED_CONTEXTS
                && aspectMatchContexts.contains(eContext)) {
              dst.add(eFact);
            }
          }
        }
      }
    }
    return dst;
  }

}
