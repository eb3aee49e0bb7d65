package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the EDGAR Manual rule checks for this rule set. Each checkEM method reports through
 * reportError with a rule number, a rule text, a message, the offending objects and a level. Rules
 * that cannot be tested automatically only post a level 3 prompt.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator {
  private static final Set numericLabelRoleBag;
  /**
   * The three extension lists are dereferenced without a null check in 6.11.9, 6.13.1 and 6.14.3,
   * so they must be set before those checks run.
   */
  private List extensionCalculationLinkbaseList = null;
  private List extensionPresentationLinkbaseList = null;
  private List extensionLabelLinkbaseList = null;
  /**
   * When erxl is null, 6.11.9 and 6.13.1 post erxlLoadFailedMessage at level 2 if it is set. If
   * both are null, those checks post nothing.
   */
  private ERXL erxl;
  private String erxlLoadFailedMessage;

  /**
   * Passed to every relationship and resource lookup below, so it decides which relationships and
   * labels count.
   */
  private RelationLinkFilter relResolvingFilter;
  private ResourceLinkFilter resResolvingFilter;

  /**
   * checks 6.10.9_sub
   * @return boolean
   */
  private boolean checkEM_6_10_9_sub(Linkbase linkbase, Instance instance) {
    // Walks every arc of every extended link in one linkbase. It flags a label whose role is in
    // numericLabelRoleBag when that label is attached to a non-numeric element. Anchors that are
    // not element declarations are skipped.
    boolean result = true;

      XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
      int declCount = xlinkDecls.size();
      for (int i = 0; i < declCount; ++i) {
        XLinkDecl xlinkDecl = xlinkDecls.get(i);
        LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
        for (int j = 0, size = linkInformationList.size(); j < size; ++j) {
          LinkInformation linkInformation = linkInformationList.get(j);
          Locator srcLocator = linkInformation.getSrcLocator();
          Locator destLocator = linkInformation.getDestLocator();
          // The role is read from the destination locator, meaning the label resource's role, not
          // the arc's role.
          String role = destLocator.getRole();
          if (numericLabelRoleBag.contains(role)) {
            Anchor anchor = srcLocator.getReferencedAnchor();
            if (anchor instanceof ElementDecl) {
              ElementDecl elementDecl = (ElementDecl)anchor;
              if (!elementDecl.isNumericItemDecl()) {
                String elementQName = getElementDeclQName(elementDecl);
                reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.",
                            MessageCreator.createMessage("edgarManual.err6_10_9",
                                                          new String[]{elementQName, role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            new Object[]{linkInformation.getOwnerLinkModel()}, 1);
              }
            }
          }
        }
      }
    return result;
  }

  /**
   * checks 6.11.1
   * @return boolean
   */
  private boolean checkEM_6_11_1(Instance instance) {
    // Level 3 is used for every rule here that can only be checked by hand. Such rules always
    // return true.
    reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * checks 6.11.2
   * @return boolean
   */
  private boolean checkEM_6_11_2(Instance instance) {
    reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * checks 6.11.3
   * @return boolean
   */
  private boolean checkEM_6_11_3(Instance instance) {

    reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units " +
                "differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);

    return true;
  }

  /**
   * checks 6.11.4
   * @return boolean
   */
  private boolean checkEM_6_11_4(Instance instance) {

    reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * checks 6.11.5
   * @return boolean
   */
  private boolean checkEM_6_11_5(ElementDecl anElementDecl) {
    boolean result = false;

    // Only monetary items with no balance attribute need a definition, because nothing else fixes
    // their sign.
    if (anElementDecl.isMonetaryItemDecl() && anElementDecl.getBalance() == null) {
      // Link kind 4 is the same kind 6.11.9 uses to collect label linkbases. An empty result means
      // the element has no documentation-role label reached by a concept-label arc.
      if (anElementDecl.getResourceLinkModels((short) 4,
                                              resResolvingFilter,
                                              null,
                                              "http://www.xbrl.org/2003/arcrole/concept-label",
                                              "http://www.xbrl.org/2003/role/documentation",
                                              null).size() == 0) {
        result = false;
        String elementQName = getElementDeclQName(anElementDecl);
        reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
                    MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{elementQName}), new ElementDecl[]{anElementDecl}, 1);
      }
    }
    return result;
  }

  /**
   * checks 6.11.6
   * @return boolean
   */
  private boolean checkEM_6_11_6(Instance instance) {

    reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  /**
   * checks 6.11.7
   * @return boolean
   */
  private boolean checkEM_6_11_7(Instance instance) {

    reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  /**
   * checks 6.11.8
   * @return boolean
   */
  private boolean checkEM_6_11_8(Instance instance) {

    reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

    return true;
  }

  /**
   * checks 6.11.9
   * @return boolean
   */
  private boolean checkEM_6_11_9(Instance instance) {

    // A label linkbase is reported only if it is not an extension, not an additional linkbase, and
    // not listed in erxl by system id.
    if (erxl != null) {
      XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
      int listSize = linkbaseList.size();
      for (int i = 0; i < listSize; ++i) {
        Linkbase linkbase = (Linkbase)linkbaseList.get(i);
        if (!extensionLabelLinkbaseList.contains(linkbase) &&
            !isAdditionalLinkbase(instance, linkbase) &&
            !erxl.containsSystemId(linkbase.getSystemId())){

          String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());

          reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                      MessageCreator.createMessage("edgarManual.warning6_11_1", new String[]{linkbaseURI}),
                      new Object[]{linkbase},
                      1);
        }
      }
    }
    else if (erxlLoadFailedMessage != null) {
      reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                  erxlLoadFailedMessage,
                  null,
                  2);
    }

    return true;
  }

  /**
   * checks 6.12.2
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_2(Instance instance) {
    boolean result = true;

    // all effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute

    String sql =
      "select xlinkrole, " +
      "parentelement, " +
      "linkorder " +
      "from presentation " +
      "except all " +
      "select distinct xlinkrole, " +
      "parentelement, " +
      "linkorder " +
      "from presentation";

    // EXCEPT ALL removes one copy of each distinct (role, parent, order) from the full list. That
    // leaves n-1 rows for each group of n relationships sharing an order. For example, three arcs
    // at order 2.0 under the same parent and role give two rows, while unique orders give none.
    XBRLResultSet orderDupResult = executeQuery(sql);
    if (orderDupResult != null) {
      //set of all relationships with their (duplicate) order values
      Set allRelationships = new HashSet();

      //iterate over duplicate order relationships
      while (orderDupResult.next()) {
        // Any surviving row proves at least one duplicate order.
        result = false;

        //one of the two (or more) relationships
        Arc orderArc = (Arc)orderDupResult.getObject("linkorder");
        RelationLinkModel orderLinkModel = (RelationLinkModel)getLinkModelFromArc(orderArc);
        String role = orderArc.getOwnerXLinkDecl().getRole();

        // The source element is taken from the parent side of the relationship. The cast assumes
        // presentation parents are element declarations.
        ElementDecl decl = (ElementDecl)orderLinkModel.getParentRelationLink().getAnchor();
        double order = orderArc.getOrder();

        //query
        String sql2 = "select linkorder from presentation";
        // Re-queries presentation with the current row as the filter, collecting every
        // relationship in this duplicate group.
        XBRLResultSet orderDupsForCurrentOrder = executeQueryWithWhere(sql2, orderDupResult);

        List currentOrderDuplicates = new ArrayList();

        boolean arcFound = false;
        while (orderDupsForCurrentOrder.next()) {

          Arc dupArc = (Arc)orderDupsForCurrentOrder.getObject("linkorder");
          LinkModel dupLinkModel = getLinkModelFromArc(dupArc);
          currentOrderDuplicates.add(dupLinkModel);

          // A group of n duplicates produces n-1 rows. If any member was already collected for an
          // earlier row, the whole group has been reported, so it is skipped and reported only
          // once. The partial list is discarded by the continue.
          if (allRelationships.contains(dupLinkModel)) {
            arcFound = true;
            break;
          }

          allRelationships.add(dupLinkModel);
        }

        if (arcFound) {
          continue;
        }

        String message = MessageCreator
          .createMessage("edgarManual.err6_12_2", new String[]{role, getElementDeclQName(decl), String.valueOf(order)});
        reportError("6.12.2",
            "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
            message,
            currentOrderDuplicates.toArray(),
            1);
      }
    }

    return result;
  }

  /**
   * checks 6.12.3
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_3(Instance instance) {
    boolean result = true;
    Set usedDecls = new HashSet();

    // Collects the declarations used by facts and by dimensions. Any declaration that appears
    // below as a presentation source or target is then removed.
    analyze_instance_tree(instance.getChildren(), usedDecls);
    analyze_dimension(instance, usedDecls);

    XBRLResultSet presentationResult = executeQuery("select distinct parentelement, element from presentation");

    if (presentationResult != null) {
      while (presentationResult.next()) {
        usedDecls.remove((ElementDecl)presentationResult.getObject("element"));
        usedDecls.remove((ElementDecl)presentationResult.getObject("parentelement"));
      }

      // What remains are used elements with no presentation relationship. Each one is reported
      // separately.
      if (!usedDecls.isEmpty()) {
        result = false;
        List usedDeclsList = new ArrayList(usedDecls);

        // sort usedDeclsList by id
        Collections.sort(usedDeclsList, new Comparator() {
          public int compare(Object a, Object b) {

            ElementDecl a1 = (ElementDecl)a;
            ElementDecl a2 = (ElementDecl)b;

            String id1 = a1.getId();
            String id2 = a2.getId();

            if (id1 == null) {
              return -1;
            }
            if (id2 == null) {
              return 1;
            }

            return id1.compareTo(id2);
          }
        });

        for (int i = 0, listSize = usedDeclsList.size(); i < listSize; ++i) {
          ElementDecl elementDecl = (ElementDecl)usedDeclsList.get(i);
          String elementQName = getElementDeclQName(elementDecl);
          reportError("6.12.3",
              "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
              MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{elementQName}),
              new Object[]{elementDecl},
              1);
        }
      }
    }

    return result;
  }

  /**
   * checks 6.12.4
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_4(Instance instance) {
    return true;
  }

  /**
   * checks 6.12.5
   * 
   * @return boolean
   */
  private boolean checkEM_6_12_5(Instance instance) {
    boolean result = true;

    // if an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element,
    // then the presentation relationships must have distinct values of the preferredLabel attribute.

    String sql =
      "select xlinkrole, " +
      "parentelement, " +
      "element, " +
      "preferredlabel " +
      "from presentation " +
      "where element in (select distinct element from fact) " +
      "except all " +
      "select distinct xlinkrole, " +
      "parentelement, " +
      "element, " +
      "preferredlabel " +
      "from presentation";

    // The same EXCEPT ALL pattern as 6.12.2, limited to target elements that have facts. Each
    // surviving row marks a repeated (role, parent, element, preferredLabel) combination.
    XBRLResultSet prefLabelDupResult = executeQuery(sql);
    if (prefLabelDupResult != null) {
      //iterate over results
      while (prefLabelDupResult.next()) {
        result = false;

        //get one of the two (or more) relationships
        Arc prefLabelDupArc = (Arc)prefLabelDupResult.getObject("preferredlabel");
        RelationLinkModel prefLabelDupLinkModel = (RelationLinkModel)getLinkModelFromArc(prefLabelDupArc);
        String role = prefLabelDupArc.getOwnerXLinkDecl().getRole();

        ElementDecl parent = (ElementDecl)prefLabelDupLinkModel.getParentRelationLink().getAnchor();
        ElementDecl child = (ElementDecl)prefLabelDupLinkModel.getChildRelationLink().getAnchor();

        //query
        String sql2 = "select preferredlabel from presentation";
        // Re-queries with the current row as the filter, gathering all relationships that share
        // its preferred label.
        XBRLResultSet presResultCurrent = executeQueryWithWhere(sql2, prefLabelDupResult);

        List allPrefLabelDups = new ArrayList();
        while (presResultCurrent.next()) {
          LinkModel dupPresLinkModel = getLinkModelFromArc((Arc)presResultCurrent.getObject("preferredlabel"));
          allPrefLabelDups.add(dupPresLinkModel);
        }

        String message = MessageCreator
          .createMessage("edgarManual.err6_12_5", new String[]{role, getElementDeclQName(parent), getElementDeclQName(child)});
        reportError("6.12.5",
            "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
            message,
            allPrefLabelDups.toArray(),
            1);
      }
    }

    return result;
  }

  /**
   * checks 6.13.1
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_1(Instance instance) {
    boolean result = true;

    // Without a loaded erxl the rule cannot tell standard from allowed linkbases. It reports the
    // load failure, if one was recorded, and passes.
    if (erxl == null) {
      if (erxlLoadFailedMessage != null) {
        reportError("6.13.1",
                    "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    erxlLoadFailedMessage,
                    null,
                    2);
      }
      return true;
    }

    // Link kind 1 is presentation, matching the rule text. The exclusions below mirror 6.11.9.
    XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 1);
    int listSize = linkbaseList.size();

    for (int i = 0; i < listSize; ++i) {
      Linkbase linkbase = (Linkbase)linkbaseList.get(i);
      if (!extensionPresentationLinkbaseList.contains(linkbase) &&
          !isAdditionalLinkbase(instance, linkbase) &&
          !erxl.containsSystemId(linkbase.getSystemId())){

          String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
          result = false;
          reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                      MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{linkbaseURI}),
                      new Linkbase[]{linkbase},
                      1);
        }
      }
    return result;
  }

  /**
   * checks 6.13.2
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_2(Instance instance) {
    reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  /**
   * checks 6.13.3
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_3(Instance instance) {
    reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  /**
   * checks 6.13.4
   * 
   * @return boolean
   */
  private boolean checkEM_6_13_4(Instance instance) {
    reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  /**
   * checks 6.14.3
   * 
   * @return boolean
   */
  private boolean checkEM_6_14_3(Instance instance) {
    boolean result = true;

    //extended link 
    XLinkDecl xlinkDecl;

    //extended link role
    String role;

    // extension calculation linkbases
    for (int i = 0, listSize = extensionCalculationLinkbaseList.size(); i < listSize; ++i) {

      // Only extension calculation linkbases are checked, so relationships defined solely in
      // standard taxonomies are never reported here.
      XLinkDeclList xlinkDecls = ((Linkbase)extensionCalculationLinkbaseList.get(i)).getXLinkDecls();

      for (int j = 0, size = xlinkDecls.size(); j < size; ++j) {

        xlinkDecl = xlinkDecls.get(j);

        //get all arcs in this extended link
        LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();

        for (int k = 0, siz = linkInformationList.size(); k < siz; ++k) {
          LinkInformation linkInformation = linkInformationList.get(k);

          String arcRole = linkInformation.getArc().getArcrole();

          // Only summation-item arcs are relevant. Those that are not effective, and prohibiting
          // arcs, do not count as relationships.
          if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(arcRole)) {
            continue;
          }

          if (!isEffectualLinkInformation(linkInformation)) {
            continue;
          }

          if ("prohibited".equals(linkInformation.getArc().getUse())) {
            continue;
          }

          RelationLinkModel linkModel = (RelationLinkModel)linkInformation.getOwnerLinkModel();

          ElementDecl parent = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
          ElementDecl child = (ElementDecl)linkModel.getChildRelationLink().getAnchor();

          // No check is made when the source has no periodType. A source with a periodType and a
          // target without one is reported.
          if ((parent.getPeriodType() != null) && !parent.getPeriodType().equals(child.getPeriodType())) {
            result = false;

            role = xlinkDecl.getRole();

            String message = MessageCreator.createMessage("edgarManual.err6_14_3",
                                                          new String[]{role, getElementDeclQName(parent), getElementDeclQName(child)});

            reportError("6.14.3",
                        "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
                        message,
                        new Object[]{linkModel},
                        1);
          }
        }
      }
    }
    return result;
  }

  /**
   * checks 6.14.4 (cycles in summation-item relationships) and/or 6.14.5 (calculation source and target
   * sharing a presentation extended link role), as selected by the two flags.
   * 
   * @return boolean
   */
  private boolean checkEM_6_14_4__5(Instance instance, boolean doCycleTest, boolean doCalBaseSetTest) {
    // there must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.
    boolean result = true;

    // Both tests consider only elements that have facts in the instance.
    Set elementDeclsUsedInInstance = getElementDeclsUsedInInstance(instance);
    Set components = new HashSet();

    for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 2)) {

      // Fills components with the elements of this role's summation-item network and returns
      // whether a cycle was found. This runs even when only the base-set test was requested.
      boolean cycleFound = getElementDeclsInRelationLink(instance.getTaxonomySet(),
                                                         (short) 2,
                                                         role,
                                                         "http://www.xbrl.org/2003/arcrole/summation-item",
                                                         components,
                                                         elementDeclsUsedInInstance);

      if (doCycleTest && cycleFound) {
        result = false;

        String message = MessageCreator.createMessage("edgarManual.err6_14_4", new String[]{role});
        reportError("6.14.4",
                    "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
                    message,
                    new Object[]{role},
                    1);
      }

      // Components is cleared before the next role, so cycles are detected per extended link role
      // and never across roles.
      components.clear();
    }

    if (doCalBaseSetTest) {

      // Every summation-item relationship is tested on its own. A pair passes if a presentation
      // role collected from the target also appears on the source.
      List calRelationList = getRelationLinkModelList(instance.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");

      Set set = new HashSet();

      for (int i = 0, listSize = calRelationList.size(); i < listSize; ++i) {

        RelationLinkModel calRelationModel = (RelationLinkModel)calRelationList.get(i);
        ElementDecl parentDecl = (ElementDecl)calRelationModel.getParentRelationLink().getAnchor();
        ElementDecl childDecl = (ElementDecl)calRelationModel.getChildRelationLink().getAnchor();

        // A pair is tested only when both ends are used in the instance.
        if (!elementDeclsUsedInInstance.contains(parentDecl) || !elementDeclsUsedInInstance.contains(childDecl)) {
          // both parent and child decl must be present in instance
          continue;
        }

        // Gathers the roles of presentation relationships where the target element is the child,
        // then where it is the parent. Relationships with a null role add nothing.
        LinkModelList childRelationLinkModelList = childDecl.getParentRelationLinkModels((short) 1,
                                                                                         relResolvingFilter,
                                                                                         null,
                                                                                         "http://www.xbrl.org/2003/arcrole/parent-child");

        // roles of childs parent-child relationship
        set.clear();

        for (int k = 0, l = childRelationLinkModelList.size(); k < l; ++k) {
          LinkInformation linkInformation = (LinkInformation)childRelationLinkModelList.get(k).getLinkInformation();
          String role = linkInformation.getOwnerXLinkDecl().getRole();
          if (role != null) {
            set.add(role);
          }
        }

        // roles of childs children
        childRelationLinkModelList = childDecl.getChildRelationLinkModels((short) 1,
                                                                          relResolvingFilter,
                                                                          null,
                                                                          "http://www.xbrl.org/2003/arcrole/parent-child");

        for (int k = 0, l = childRelationLinkModelList.size(); k < l; ++k) {
          LinkInformation linkInformation = (LinkInformation)childRelationLinkModelList.get(k).getLinkInformation();
          String role = linkInformation.getOwnerXLinkDecl().getRole();
          if (role != null) {
            set.add(role);
          }
        }

        boolean hasCommonRole = false;

        // roles of parents parent-child relationship
        LinkModelList parentRelationLinkModelList = parentDecl.getParentRelationLinkModels((short) 1,
                                                                                           relResolvingFilter,
                                                                                           null,
                                                                                           "http://www.xbrl.org/2003/arcrole/parent-child");

        // The source element's roles are checked first where it is the child and then, only if no
        // match was found, where it is the parent. One shared role is enough to pass.
        for (int k = 0, l = parentRelationLinkModelList.size(); k < l; ++k) {

          LinkInformation linkInformation = (LinkInformation)parentRelationLinkModelList.get(k).getLinkInformation();
          String role = linkInformation.getOwnerXLinkDecl().getRole();
          if ((role != null) && set.contains(role)) {
            hasCommonRole = true;
            break;
          }
        }

        if (!hasCommonRole) {

          childRelationLinkModelList = parentDecl.getChildRelationLinkModels((short) 1,
                                                                             relResolvingFilter,
                                                                             null,
                                                                             "http://www.xbrl.org/2003/arcrole/parent-child");

          for (int k = 0, l = childRelationLinkModelList.size(); k < l; ++k) {
            LinkInformation linkInformation = (LinkInformation)childRelationLinkModelList.get(k).getLinkInformation();
            String role = linkInformation.getOwnerXLinkDecl().getRole();
            if ((role != null) && set.contains(role)) {
              hasCommonRole = true;
              break;
            }
          }
        }

        if (!hasCommonRole) {
          result = false;
          // The reported role is the calculation relationship's own extended link role, not a
          // presentation role.
          String message = MessageCreator.createMessage("edgarManual.err6_14_5", new String[]{calRelationModel.getLinkInformation()
            .getOwnerXLinkDecl().getRole(), getElementDeclQName(parentDecl), getElementDeclQName(childDecl)});
          reportError("6.14.5",
                      "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
                      message,
                      new Object[]{calRelationModel},
                      1);
        }
      }
    }
    return result;
  }
}
