/*
 * Static helpers for XBRL instances: rounding BigDecimal values to a precision or a number of
 * decimals, finding an element's root, checking for duplicate siblings, and checking an instance
 * against its calculation linkbases. The calculation check can first snapshot and clear every
 * numeric item's calculated value. It then walks each calculation role's summation-item link tree
 * from its roots, and for each link whose anchor declaration has numeric items in the instance it
 * asks each of those items to calculate itself. Two maps are built once per check and shared by
 * all roles: element declaration to the instance's numeric items, and anchor declaration to
 * calculation link. Each item the calculation returns is reported to the error handler as an
 * error, or as a warning in warn mode, and any snapshot is written back at the end.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementTypeFilter;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericItemImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericValueImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * utilities for instance documents.
 */
public abstract class InstanceUtils implements XBRLNamespaceURIs, XBRLWords {

  /**
   * Constants for convertPrecision_sub: ZERO is both the zero test and the template for a zero
   * result, and ONE is the bound that detects rounding carrying into an extra leading digit.
   */
  private static final BigDecimal ZERO = new BigDecimal("0");
  private static final BigDecimal ONE = new BigDecimal("1");


  /**
   * returns root instance element of the specified instance element.
   *
   * @param child elem
   * @return root
   */
  public static final InstanceElement getRootElement(InstanceElement child) {
    // Recurses up the parent chain, one call per nesting level, and stops at the first element
    // without a parent, so an element with no parent is its own root.
    final InstanceElement parent = child.getParent();
    if (parent == null) {
      return child;
    }

    return getRootElement(parent);
  }

  /**
   * convert precision.
   *
   * @param val value
   * @param str precision
   * @param roundingMode roundingMode
   * @return the result
   */
  public static final BigDecimal convertPrecision(BigDecimal val, String str, int roundingMode) {
    // A missing precision, INF or a precision of 0 leaves the value unchanged; any other string
    // must parse as an int, or Integer.parseInt throws NumberFormatException.
    if (str == null || str.equals("INF") || Integer.parseInt(str) == 0) {
      return val;
    }

    return convertPrecision_sub(val, Integer.parseInt(str), roundingMode);
  }

  /**
   * Rounds val to i significant digits: the digits are shifted to just right of the decimal point,
   * rounded to i places and shifted back. For 123.456 and i = 2, the unscaled 123456 has p = 6
   * digits and q = 3 - 6 = -3, 0.123456 rounds to 0.12, and moving the point left by -3 gives 120.
   */
  private static final BigDecimal convertPrecision_sub(BigDecimal val, int i, int roundingMode) {
    final int scale = val.scale();
    // Drops the fraction so that the digit count below covers every digit of the value.
    final BigDecimal rescaledVal = val.movePointRight(scale);
    // A zero value has no leading digit to count, so the result is zero with i - 1 fraction
    // digits, e.g. 0.00 for i = 3.
    if (rescaledVal.compareTo(ZERO) == 0) {
      return ZERO.setScale(i - 1, roundingMode);
    }

    // p: the number of digits of the unscaled value.
    final int p = rescaledVal.signum() >= 0
                                ? Utils.toString(rescaledVal).length()
                                : Utils.toString(rescaledVal).length() - 1;

    // q: how far the decimal point is moved back at the end.
    final int q = scale - p;

    // The shifted value is below 1 in magnitude, so setScale(i) keeps exactly i significant digits
    // unless rounding carries into the units place.
    BigDecimal ret = rescaledVal.movePointLeft(p).setScale(i, roundingMode);
    // A carry leaves one digit too many: 9.96 with i = 2 gives 0.996, which rounds half-up to
    // 1.00, so the scale drops to 1, and 1.0 moved left by q = -1 becomes 10.
    if (ret.abs().compareTo(ONE) >= 0) {
      ret = ret.setScale(i - 1, roundingMode);
    }

    // A negative q moves the point right, which restores the original magnitude.
    return ret.movePointLeft(q);
  }

  /**
   * convert decimals.
   *
   * @param val decimal to be converted
   * @param str number of digits
   * @param roundingMode roundingMode
   * @return converted value
   */
  public static final BigDecimal convertDecimal(BigDecimal val, String str,
                                                int roundingMode) {
    // A missing or INF decimals string returns the value unchanged; any other string must parse as
    // an int.
    if (str == null || str.equals("INF")) {
      return val;
    }

    return convertDecimal_sub(val, Integer.parseInt(str), roundingMode);
  }

  /**
   * Rounds to i places after the point by moving them into the integer part, rounding off the
   * fraction and moving them back. With half-up rounding, 123.456 and i = 2 go to 12345.6, then
   * 12346, then 123.46; a negative i rounds left of the point, so i = -2 turns 123.456 into
   * 1.23456, then 1, then 100.
   */
  private static final BigDecimal convertDecimal_sub(BigDecimal val, int i, int roundingMode) {
    return val.movePointRight(i).setScale(0, roundingMode).movePointLeft(i);
  }

  /**
   * filter for numeric item.
   */
  private static final InstanceElementFilter NUMERIC_ITEM_FILTER =
                                                       new ElementTypeFilter((short) 2);


  /**
   * checks calculation linkbase.
   *
   * @param instance instance document node
   * @param option calculation option
   * @param errHandler error handler
   * @throws XBRLProcessorException error
   */
  public static final void checkCalLink(Instance instance,
                                        CalculationOption option,
                                        XBRLErrorHandler errHandler) throws XBRLProcessorException {
    // Reports inconsistencies as errors, and saves and restores the calculated values around the
    // check.
    checkCalLink(instance, option, errHandler, false, false);
  }

  /**
   * checks calculation linkbase.
   *
   * @param instance instance document node
   * @param option calculation options
   * @param errHandler error handler
   * @param isWarnMode reports inconsistencies as warnings instead of errors
   * @param isKeepCalVals keeps the calculated values instead of saving and restoring them
   * @throws XBRLProcessorException error
   */
  public static final void checkCalLink(Instance instance,
                                        CalculationOption option,
                                        XBRLErrorHandler errHandler,
                                        boolean isWarnMode,
                                        boolean isKeepCalVals
                                        ) throws XBRLProcessorException {
    // save the calculated values and clear them before the check.
    InstanceElementList all = null;
    NumericValue[] buf = null;
    // When values are kept, all stays null, and that is what skips the restore loop after the
    // check.
    if (!isKeepCalVals) {
      // The same list and index order are used for the restore, so buf[i] matches all.get(i) as
      // long as the check leaves the list unchanged.
      all = instance.getDescendantsAndSelf(NUMERIC_ITEM_FILTER);

      final int numItem = all.size();
      buf = new NumericValue[numItem];
      for (int i = 0; i < numItem; i++) {
        final NumericValue item = ((NumericItem) all.get(i)).getCalculatedValue();

        // The snapshot goes into a separate NumericValueImpl, so clearing the item's value below
        // leaves the saved copy intact.
        final NumericValue bk = new NumericValueImpl();
        copy(item, bk);
        buf[i] = bk;

        // Only decimals, precision and value are reset here; the infinity and NaN flags keep their
        // state until the restore copies the snapshot back.
        item.setDecimals(null);
        item.setPrecision(null);
        item.setValue(null);
      }
    }

    checkCalLink_sub(instance, option, errHandler, isWarnMode);

    if (all != null) {
      for (int i = 0; i < all.size(); i++) {
        // Writes every saved field, including the infinity and NaN flags, back onto each item's
        // calculated value.
        copy(buf[i], ((NumericItem) all.get(i)).getCalculatedValue());
      }
    }
  }

  /**
   * Copies all six fields, so saving a value and copying it back reproduces its full state.
   */
  private static final void copy(NumericValue src, NumericValue dest) {
    dest.setDecimals(src.getDecimals());
    dest.setPrecision(src.getPrecision());
    dest.setValue(src.getValue());
    dest.setInfinity(src.isInfinity());
    dest.setNegativeInfinity(src.isNegativeInfinity());
    dest.setNaN(src.isNaN());
  }

  private static final void checkCalLink_sub(Instance instance,
                                             CalculationOption option,
                                             XBRLErrorHandler errHandler,
                                             boolean isWarnMode) throws XBRLProcessorException {
    // Built once and shared by every role: each element declaration maps to its numeric items in
    // document order.
    final Map e2m = createElementDeclToNumericItemListMap(instance);

    // create XLinkRole List.
    final List l = getCalculationXLinkRoleList(instance);

    RelationLinkMap rlm = null;
    // The relation link map is built only when there is more than one role; with a single role rlm
    // stays null, and the roots and children come from the taxonomy and the links themselves.
    if (l.size() > 1) {
      final TaxonomySet ts = instance.getTaxonomySet();

      rlm = ts.getRelationLinkMap(
        (short) 2,
        null,
        "http://www.xbrl.org/2003/arcrole/summation-item"
      );
    }

    // bwm is shared by the checks of every role, while each role gets a fresh priority map.
    final Map bwm = new HashMap();
    // Maps anchors to links over all root calculation links, whatever their role, and is shared by
    // every role.
    final Map e2l = createElementDeclToCalculationLinkMap(instance.getTaxonomySet());

    for (int i = 0, imax = l.size(); i < imax; i++) {
      checkCalLink_sub(instance, (String) l.get(i), option, e2m, e2l, new HashMap(),
                          rlm, bwm, errHandler, isWarnMode);
    }
  }

  /**
   * Collects calculation-type roles from every schema, then from the linkbases returned for type
   * codes 2 and 0. Each document adds its roles in declaration order, and duplicates are removed
   * only within one document, by getXLinkRoleList.
   */
  public static List getCalculationXLinkRoleList(final Instance instance) {
    final List result = new ArrayList();
    final TaxonomySet ts = instance.getTaxonomySet();
    final XBRLDocumentList xs = ts.getAllSchemas();
    for (int i = 0, max = xs.size(); i < max; i++) {
      XBRLUtils.addAll(result, getXLinkRoleList((XMLSchema) xs.get(i), (short) 2));
    }

    XBRLDocumentList ls = ts.getAllLinkbases((short) 2);
    for (int i = 0, max = ls.size(); i < max; i++) {
      XBRLUtils.addAll(result, getXLinkRoleList((Linkbase) ls.get(i), (short) 2));
    }

    ls = ts.getAllLinkbases((short) 0);
    for (int i = 0, max = ls.size(); i < max; i++) {
      XBRLUtils.addAll(result, getXLinkRoleList((Linkbase) ls.get(i), (short) 2));
    }

    return result;
  }

  private static final void checkCalLink_sub(Instance instance, String role,
                                             CalculationOption option,
                                             Map e2m, Map e2l, Map priority, RelationLinkMap rlm,
                                             Map bwm, XBRLErrorHandler errHandler, boolean isWarnMode)
    throws XBRLProcessorException {

    final TaxonomySet ts = instance.getTaxonomySet();

    LinkList roots = null;
    // Roots come from the relation link map when it exists; a null answer falls back to the
    // taxonomy's root calculation links for this role and the summation-item arcrole.
    if (rlm != null) {
      roots = rlm.getRootRelationLinks(role);
    }
    if (roots == null) {
      roots = ts.getRootCalculationLinks(role, "http://www.xbrl.org/2003/arcrole/summation-item");
    }

    // One visited set per role is shared by the walks from all roots, so a link reachable from two
    // roots, or through a cycle, is processed only once for this role.
    final Set conf = new HashSet();
    for (int i = 0, imax = roots.size(); i < imax; i++) {
      checkCalLink_sub(((CalculationLink) roots.get(i)), role, option, e2m, e2l, priority, rlm,
                          bwm, errHandler, isWarnMode, conf);
    }
  }

  private static final void checkCalLink_sub(CalculationLink rl, String role, CalculationOption option,
                                             Map e2m, Map e2l, Map priority, RelationLinkMap rlm,
                                             Map bwm, XBRLErrorHandler errHandler, boolean isWarnMode, Set conf
                                             ) throws XBRLProcessorException {
    // The visited test comes first, so a cycle among the links stops here instead of recursing
    // without end.
    if (conf.contains(rl)) {
      return;
    }
    conf.add(rl);

    // The anchor's items are checked before the children, giving a pre-order walk; a null anchor,
    // or a declaration with no numeric items in the instance, adds nothing.
    final ElementDecl ed = (ElementDecl) rl.getAnchor();
    if (ed != null) {
      final InstanceElementList nis = (InstanceElementList) e2m.get(ed);
      if (nis != null) {
        for (int i = 0, imax = nis.size(); i < imax; i++) {
           checkCalLink_sub((NumericItem) nis.get(i), role, option, e2m, e2l,
                               priority, rlm, bwm, errHandler, isWarnMode);
        }
      }
    }

    // Children come from the same source as the roots: the relation link map when there is one,
    // otherwise the link's own summation-item children with no filter.
    LinkModelList lms = null;
    if (rlm != null) {
      lms = rlm.getChildModels(role, rl);
    }
    else {
      lms = rl.getChildModels(RelationLink.FILTER_DO_NOTHING, role,
                              "http://www.xbrl.org/2003/arcrole/summation-item");
    }

    for (int i = 0, imax = lms.size(); i < imax; i++) {
      checkCalLink_sub(
        ((CalculationLink) lms.get(i).getLink()), role,
                          option, e2m, e2l, priority, rlm, bwm, errHandler, isWarnMode, conf);
    }
  }

  /**
   * Checks one numeric item for one role. If its calculated value is not yet specified, the item
   * computes it and returns the items whose values disagree. Each is reported with the role, the
   * summing element's namespace and name, its calculated value and its reported value.
   */
  static final void checkCalLink_sub(NumericItem ni,
                                     String role,
                                     CalculationOption option,
                                     Map e2m, Map e2l, Map priority,
                                     RelationLinkMap rlm,
                                     Map bwm,
                                     XBRLErrorHandler errHandler, boolean isWarnMode)
    throws XBRLProcessorException {

    final NumericValue nc = ni.getCalculatedValue();
    if (!nc.isValueSpecified()) {

      try {

        // process the calculation.
        final InstanceElementList result = ((NumericItemImpl) ni).calculate(role, option, e2m, e2l, priority, rlm, bwm);

        // report each item returned by the calculation.
        for (int i = 0, imax = result.size(); i < imax; i++) {
          final NumericItem sum = (NumericItem) result.get(i);
          final ElementDecl sumED = sum.getElementDecl();
          final String sumNs = sumED.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
          final String sumName = sumED.getName();
          final String sm = sum.getOwnerInstance().getSystemId();
          // For a calculated 100 and a reported 90, the parameters hold 100 and then 90 after the
          // role, namespace and name; a fraction item's reported value appears as
          // numerator/denominator.
          final String calValS = toString(sum.getCalculatedValue());
          final String sumValS = toString(sum);

          final String[] param = new String[] {role, sumNs, sumName, calValS, sumValS};
          final Object[] objs = new Object[] {sum, role};
          // isWarnMode only chooses the error code and the handler method; the parameters and
          // objects are the same in both branches.
          if (!isWarnMode) {
            errHandler.error(
              new XBRLProcessorException (
                                XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM,
                                param,
                                objs,
                                null,
                                sm,
                                -1,
                                -1));
          } else {
            errHandler.warning(
              new XBRLProcessorException (
                                XBRLProcessorException.WARNING_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM,
                                param,
                                objs,
                                null,
                                sm,
                                -1,
                                -1));
          }
        }
      }
      catch (XBRLDataException e) {
        // A data model failure is reported against the checked item's document, with the exception
        // and a null second object.
        final String sm = ni.getOwnerInstance().getSystemId();
        final Object dmy = null;
        errHandler.error(
          new XBRLProcessorException (
                            XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR,
                            new String[] {e.getMessage()},
                            new Object[] {e, dmy},
                            null,
                            sm,
                            -1, -1));
      }
      catch (ArithmeticException ex) {
        // An arithmetic failure is reported with its message only, through the shorter exception
        // constructor.
        final String sm = ni.getOwnerInstance().getSystemId();
        errHandler.error(
          new XBRLProcessorException (
                            ex.getMessage(),
                            null,
                            sm,
                            -1, -1));
      }
    }

    // Runs on every path that ends normally, whether or not a calculation ran and whether it
    // failed, so each checked item leaves with these three fields cleared; checkCalLink brings the
    // values back only when it took a snapshot.
    nc.setDecimals(null);
    nc.setPrecision(null);
    nc.setValue(null);
  }

  /**
   * A finite value takes precedence over the flags, which are tested in the order INF, -INF, NaN;
   * if none is set the result is an empty string.
   */
  private static final String toString(NumericValue ic) {
    String ret = "";
    final BigDecimal cal = ic.getValue();
    if (cal != null) {
      ret = Utils.toString(cal);
    }
    else if (ic.isInfinity()) {
      ret = "INF";
    }
    else if (ic.isNegativeInfinity()) {
      ret = "-INF";
    }
    else if (ic.isNaN()) {
      ret = "NaN";
    }

    return ret;
  }

  /**
   * A fraction item renders as numerator/denominator, e.g. 1/3, with an absent part rendered
   * empty; any other item uses its NumericValue form.
   */
  private static final String toString(NumericItem fi) {
    String result = null;

    final ElementDecl ed = fi.getElementDecl();
    if (ed.isFractionItemDecl()) {
      result = toString(fi.getNumerator())
             + "/" + toString(fi.getDenominator());
    }
    else {
      result = toString((NumericValue) fi);
    }

    return result;
  }

  /**
   * Null becomes an empty string, so a fraction with a missing part still concatenates.
   */
  private static final String toString(BigDecimal val) {
    String result = "";

    if (val != null) {
      result = Utils.toString(val);
    }

    return result;
  }


  /**
   * Keeps the roles of declarations with the given link type and a non-null role, each role once,
   * in first-seen order; because the contains test is linear, the cost grows with the square of
   * the number of distinct roles.
   */
  private static final List getXLinkRoleList(XBRLDocument doc, short type) {
    final XLinkDeclList decls = doc.getXLinkDecls();
    final List result = new ArrayList(decls.size());

    for (int i = 0, max = decls.size(); i < max; i++) {
      final XLinkDeclInt decl = (XLinkDeclInt) decls.get(i);
      final String role = decl.getRole();
      if (decl.getLinkType() == type && role != null &&  !result.contains(role)) {
        result.add(role);
      }
    }

    return result;
  }

  /**
   * creates a map from element declarations to their numeric items.
   *
   * @param instance : instance document node
   */
  private static final Map createElementDeclToNumericItemListMap(Instance instance) {
    final Map result = new HashMap();

    InstanceUtils.embedElementDeclToNumericItemListMap(result, instance);

    return result;
  }

  /**
   * adds the numeric items under the specified element to the map.
   */
  private static final void embedElementDeclToNumericItemListMap(Map dest, InstanceElement elem) {
    // A numeric item is filed under its declaration and is not descended into.
    if (elem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
      final NumericItem ni = (NumericItem) elem;
      final ElementDecl ed = ni.getElementDecl();

      // A declaration's list is created the first time it is seen, so items keep their traversal
      // order within it.
      InstanceElementListImpl list = (InstanceElementListImpl) dest.get(ed);
      if (list == null) {
        list = new InstanceElementListImpl();
        dest.put(ed, list);
      }
      list.add(ni);
    }
    else if (elem instanceof InstanceElementImpl == false
                                               || ((InstanceElementImpl) elem).hasChildren()) {
      // Implementation-class elements with no children are skipped without calling getChildren;
      // any other element is always asked for its children.
      final InstanceElementList children = elem.getChildren();
      for (int i = 0, imax = children.size(); i < imax; i++) {
        InstanceUtils.embedElementDeclToNumericItemListMap(dest, children.get(i));
      }
    }
  }

  private static final Map createElementDeclToCalculationLinkMap(TaxonomySet ts) {
    final Map result = new HashMap();
    final Set conf = new HashSet();
    // Covers every root calculation link, with no filtering by role or arcrole.
    final LinkList roots = ts.getRootCalculationLinks();
    for (int i = 0, imax = roots.size(); i < imax; i++) {
      embedElementDeclToCalculationLinkMap((CalculationLink) roots.get(i), result, conf);
    }

    return result;
  }

  /**
   * Maps each reachable link's anchor to that link. When several links share an anchor, the link
   * visited last wins, and the visited set stops repeat visits and cycles.
   */
  private static final void embedElementDeclToCalculationLinkMap(RelationLink rl, Map dest, Set conf) {
    if (conf.contains(rl)) {
      return;
    }

    dest.put(rl.getAnchor(), rl);
    conf.add(rl);

    final LinkList children = rl.getChildren();
    for (int i = 0, imax = children.size(); i < imax; i++) {
      embedElementDeclToCalculationLinkMap((CalculationLink) children.get(i), dest, conf);
    }
  }

  /**
   * checks whether the specified user element is duplicated within its sibling elements.
   *
   * @param ue user element
   * @return a result of validation
   */
  public static final boolean hasDuplicateSiblings(UserElement ue) {
    // No dictionary is passed on to isDuplicate.
    return hasDuplicateSiblings(ue, null);
  }

  /**
   * checks whether the specified user element is duplicated within its sibling elements.
   *
   * @param ue user element
   * @param dic map
   * @return a result of validation
   */
  public static final boolean hasDuplicateSiblings(UserElement ue, Map dic) {
    // An element with no parent is never reported as a duplicate.
    final InstanceElement parent = ue.getParent();
    if (parent != null) {
      final ElementDecl ed = ue.getElementDecl();
      // The candidates are all descendants of the parent with the same declaration, not only its
      // direct children, and the loop returns at the first one that isDuplicate accepts.
      final InstanceElementList siblings =
                                                      parent.getDescendantsAndSelf(ed);

      for (int i = 0, imax = siblings.size(); i < imax; i++) {
        if (((UserElement) siblings.get(i)).isDuplicate(ue, dic)) {
          return true;
        }
      }
    }

    return false;
  }

  public static final InstanceElementList getDescendantAndSelf(InstanceElement target,
                                                               ElementDecl[] elemDecls) {
    // Appends each declaration's matches in the order of elemDecls, so the result is grouped by
    // declaration.
    final InstanceElementListImpl result = new InstanceElementListImpl();

    for (int i = 0; i < elemDecls.length; i++) {
      result.addAll(target.getDescendantsAndSelf(elemDecls[i]));
    }

    return result;
  }

  /**
   * Returns null instead of an answer when there is no dictionary; otherwise it delegates to
   * Utils.equals with dic.
   */
  public static final Boolean equals(Unit a, Unit b, Map dic) {
    if (dic == null) {
      return null;
    }
    else {
      return Utils.equals(a, b, dic);
    }
  }

  /**
   * Same null-dictionary rule as the Unit overload.
   */
  public static final Boolean equals(Context a, Context b, Map dic) {
    if (dic == null) {
      return null;
    }
    else {
      return Utils.equals(a, b, dic);
    }
  }

  /**
   * Does nothing without a dictionary; otherwise it passes the pair and the result to
   * Utils.registEquals with dic.
   */
  public static final void registEquals(Unit a, Unit b, boolean result, Map dic) {
    if (dic == null) {
      return;
    }
    else {
      Utils.registEquals(a, b, result, dic);
    }
  }

  /**
   * Same null-dictionary rule as the Unit overload.
   */
  public static final void registEquals(Context a, Context b, boolean result, Map dic) {
    if (dic == null) {
      return;
    }
    else {
      Utils.registEquals(a, b, result, dic);
    }
  }

}
