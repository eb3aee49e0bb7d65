package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * This validator checks the label and presentation rules of the EDGAR manual. Each check reports
 * its findings through reportError, and most return false when a rule is broken.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

  private static final HashSet FIXED_ENTRIES;
  private List schemas = null;
  private List calculationLinkbases2 = null;
  private ValidatorSupport validatorSupport = null;
  private SQLXBRLQuery query = null;
  private DimensionalInstance dimensionalInstance = null;
  private ERXL erxlUtil;
  private String baseUri;
  private Set trackedItems;

  private ResourceLinkFilter documentationLabelFilter;
  private ResourceLinkFilter footnoteResourceFilter;

  // Collect the element declarations used in an instance.
  private void collectElementDecls(InstanceElementList list, Collection elementDecls) {
    InstanceElement elem;
    ElementDecl decl;
    // The contains test keeps elementDecls free of duplicates even when the caller passes a List.
    final int _count = list.size();
    for (int i = 0; i < _count; ++i) {
      elem = list.get(i);
      switch (elem.getElementType()) {
      case 2:
        decl = ((NumericItem)elem).getElementDecl();
        if (!elementDecls.contains(decl)) {
          elementDecls.add(decl);
        }
        break;
      case 3:
        decl = ((NonNumericItem)elem).getElementDecl();
        if (!elementDecls.contains(decl)) {
          elementDecls.add(decl);
        }
        break;
      case 4:
        decl = ((Tuple)elem).getElementDecl();
        if (!elementDecls.contains(decl)) {
          elementDecls.add(decl);
        }
        // A tuple adds its own declaration and then those of its nested items.
        collectElementDecls(elem.getChildren(), elementDecls);
        break;
      default:
        // Other element types add nothing themselves, but their children are still searched.
        collectElementDecls(elem.getChildren(), elementDecls);
        break;
      }
    }
  }

  private void collectDimensionDecls(Instance instance, Collection elementDecls) {
    // Without a dimensional instance no dimension declarations are added, so only elements used by
    // facts are checked.
    if (dimensionalInstance == null) {
      return;
    }

    DimensionalContextList dc_list = dimensionalInstance.getDimensionalContexts();
    final int _count = dc_list.size();
    for (int i = 0; i < _count; ++i) {
      DimensionalContext dc = dc_list.get(i);
      ElementDecl decl;

      // xbrli:segment
      ContextSubElementList dim_list = dc.getSegmentElements();
      int dim_count = dim_list.size();
      for (int j = 0; j < dim_count; ++j) {
        ContextSubElement csub_elem = dim_list.get(j);
        ContextSubElementType type = csub_elem.getType();
        // An explicit member contributes both its dimension and its domain member declaration. A
        // typed member contributes only its dimension declaration, and other sub-element types
        // contribute nothing.
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement elem = (ExplicitMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
          decl = elem.getDomainMemberDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement elem = (TypedMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        }
      }

      // xbrli:scenario
      dim_list = dc.getScenarioElements();
      dim_count = dim_list.size();
      for (int j = 0; j < dim_count; ++j) {
        ContextSubElement csub_elem = dim_list.get(j);
        ContextSubElementType type = csub_elem.getType();
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement elem = (ExplicitMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
          decl = elem.getDomainMemberDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement elem = (TypedMemberElement)csub_elem;
          decl = elem.getDimensionItemDecl();
          if (!elementDecls.contains(decl)) {
            elementDecls.add(decl);
          }
        }
      }
    }
  }

  // Collect the languages available for labels related to the elements in
  // ’elementDecls’.
  private void collectLabelLanguages(Instance instance, Collection elementDecls, List languages) {
    LabelLink label_link = instance.getTaxonomySet().getLabelLink();
    // Languages are kept in first-seen order, with no duplicates.
    Iterator it = elementDecls.iterator();

    while (it.hasNext()) {
      ElementDecl elem = (ElementDecl)it.next();
      LinkModelList label_list = label_link.getResourceModels(elem, footnoteResourceFilter, null, null, null, null);
      final int _count = label_list.size();
      for (int i = 0; i < _count; ++i) {
        ResourceLinkModel model = (ResourceLinkModel)label_list.get(i);
        Label label = (Label)model.getResource();
        String language = label.getLanguage();
        if (!languages.contains(language)) {
          languages.add(language);
        }
      }
    }
  }

  private boolean validateLabelLinkbases(Instance instance) {
    boolean result = true;

    List linkbases = getLinkbases((short) 4, instance);
    final int _count = linkbases.size();
    // Every linkbase is checked even after one fails, so all violations are reported in one pass.
    for (int i = 0; i < _count; ++i) {
      Linkbase linkbase = (Linkbase)linkbases.get(i);
      if (!checkLinkbaseDefinitions(linkbase, instance)) {
        result = false;
      }
    }

    return result;
  }

  // 6.10.5.
  private boolean checkLinkbaseDefinitions(Linkbase linkbase, Instance instance) {
    boolean result = true;

    XLinkDeclList xlink_list = linkbase.getXLinkDecls();
    final int _count = xlink_list.size();
    for (int i = 0; i < _count; ++i) {
      LinkInformationList link_info_list = xlink_list.get(i).getLinkInformationList();
      final int _count2 = link_info_list.size();
      for (int j = 0; j < _count2; ++j) {
        LinkInformation link_info = link_info_list.get(j);
        // Only relationships whose destination carries the documentation role are examined.
        if ("http://www.xbrl.org/2003/role/documentation".equals(link_info.getDestLocator().getRole())) {
          Anchor anchor = link_info.getSrcLocator().getReferencedAnchor();
          if (anchor instanceof ElementDecl) {
            ElementDecl elem = (ElementDecl)anchor;
            // Definitions for elements under standard taxonomies are not allowed.
            if (!isSupportedSchema(elem.getOwnerXMLSchema(), instance)) {
              String elem_uri = getQualifiedName(elem);
              reportError("6.10.5",
                          "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                          MessageCreator.createMessage("edgarManual.err6_10_5",
                                                       new String[] { elem_uri,
                                                                      URIUtils.getUnescapedSystemId(linkbase.getSystemId())
                                                                    }),
                          new Linkbase[] { linkbase },
                          1);
            }
          }
        }
      }
    }

    return result;
  }

  // 6.10.6, 6.10.8.
  private boolean checkLabelText(Instance instance, boolean checkSyntax, boolean checkSpaces, boolean checkTrimmed) {
    // With every check disabled, the label link is not read at all and the result is true.
    if (!checkSyntax && !checkSpaces && !checkTrimmed) {
      return true;
    }

    boolean result = true;

    LabelLink label_link = instance.getTaxonomySet().getLabelLink();
    AnchorList anchors = label_link.getAnchors();
    final int _count = anchors.size();
    for (int i = 0; i < _count; ++i) {
      Anchor anchor = anchors.get(i);
      LinkModelList res_list = label_link.getResourceModels(anchor, footnoteResourceFilter, null, null, null, null);
      final int _count2 = res_list.size();
      for (int j = 0; j < _count2; ++j) {
        ResourceLinkModel res_model = (ResourceLinkModel)res_list.get(j);
        LinkInformation link_info = res_model.getLinkInformation();
        // Only labels whose link sits in a document held in calculationLinkbases2 are checked.
        // Labels from every other linkbase are skipped.
        if (!calculationLinkbases2.contains(link_info.getOwnerDocument())) {
          continue;
        }
        Label label = (Label)res_model.getResource();
        String text = label.getLabelElementsAsString();
        if (text == null || text.length() <= 0) {
          // Omit if empty.
          continue;
        }
        // 6.10.6.
        if (!"http://www.xbrl.org/2003/role/documentation".equals(link_info.getDestLocator().getRole())
            && checkSyntax) {
          // A label of 510 characters passes the length test, while one of 511 or more is reported
          // as too long and skips the character and spacing tests.
          if (text.length() < 511) {
            final int _length = text.length();
            for (int k = 0; k < _length; ++k) {
              char ch = text.charAt(k);
              // A '<' or any character above 0x7f fails. The loop stops at the first such
              // character, so a label gets at most one report of this kind.
              if (ch == '<' || ch > 0x7f) {
                result = false;
                reportError("6.10.6",
                            "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                            MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { text }),
                            new LinkModel[] { link_info.getOwnerLinkModel() },
                            1);
                break;
              }
            }
            // Tabs, carriage returns and line feeds become spaces first, so "a\t b" counts as two
            // consecutive spaces. It also means no line break is left for '.' to fail on, so the
            // pattern sees the whole label.
            if (text.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
              result = false;
              reportError("6.10.6",
                          "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                          MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { text }),
                          new LinkModel[] { link_info.getOwnerLinkModel() },
                          1);
              break;
            }
          } else {
            result = false;
            reportError("6.10.6",
                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                        MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] { text }),
                        new LinkModel[] { link_info.getOwnerLinkModel() },
                        1);
          }
        }
        // 6.10.8.
        if (checkTrimmed) {
          // The text cannot be empty here, because empty labels were skipped above, so charAt(0)
          // and charAt(length - 1) cannot go out of range.
          char tmp1 = text.charAt(0);
          if ((tmp1 == '\t') || (tmp1 == '\n') || (tmp1 == '\r') || (tmp1 == ' ')) {
            result = false;
            reportError("6.10.8",
                        "The text of link:label must not have leading or trailing XML whitespace.",
                        MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[] { text }),
                        new LinkModel[] { link_info.getOwnerLinkModel() },
                        1);
          }
          // The leading and trailing checks are independent, so a label padded at both ends
          // produces two errors.
          tmp1 = text.charAt(text.length() - 1);
          if ((tmp1 == '\t') || (tmp1 == '\n') || (tmp1 == '\r') || (tmp1 == ' ')) {
            result = false;
            reportError("6.10.8",
                        "The text of link:label must not have leading or trailing XML whitespace.",
                        MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[] { text }),
                        new LinkModel[] { link_info.getOwnerLinkModel() },
                        1);
          }
        }
      }
    }

    return result;
  }

  // (Not testable. Comparison of labeled values with values in end- user
  // viewable documents required.)
  // 6.11.1.
  private boolean checkLineItemLabels(Instance instance) {
    // Rules that cannot be decided from the DTS report a reminder with level 3 and no target
    // objects. The other checks pass 1 for detected violations, and these methods always return
    // true.
    reportError("6.11.1",
                "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  // (Not testable. Comparison of labeled and displayed values with values in
  // end-user viewable documents required.)
  // 6.11.2.
  private boolean checkParentheticalLabels(Instance instance) {
    reportError("6.11.2",
                "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  // 6.11.3.
  private boolean checkNumericLabelSuffix(Instance instance) {
    // This rule is also only reported, with a message pointing to queries instead of a manual
    // check.
    reportError("6.11.3",
                "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }

  // (Not testable. Require comparison with HTML document.)
  // 6.11.4.
  private boolean checkTotalLabels(Instance instance) {
    reportError("6.11.4",
                "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  // 6.11.5.
  private boolean checkMonetaryBalanceDefinition(ElementDecl elem) {
    boolean result = false;
    // Only monetary declarations without a balance attribute are examined; every other declaration
    // passes without a lookup.
    if (elem.isMonetaryItemDecl()
        && (elem.getBalance() == null)) {
      LinkModelList model_list = elem.getResourceLinkModels((short) 4,
                                                            documentationLabelFilter, // filter
                                                            null,
                                                            "http://www.xbrl.org/2003/arcrole/concept-label",
                                                            "http://www.xbrl.org/2003/role/documentation",
                                                            null);
      // An error is raised when there is no label with the documentation role reached through a
      // concept-label arc.
      if (model_list.size() == 0) {
        result = false;
        reportError("6.11.5",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
                    MessageCreator.createMessage("edgarManual.err6_11_5",
                                                 new String[] { getQualifiedName(elem) }),
                    new ElementDecl[] { elem },
                    1);
      }
    }

    return result;
  }

  // (Not testable. Require comparison with HTML document.)
  // 6.11.6.
  private boolean checkNegatingLabels(Instance instance) {
    reportError("6.11.6",
                "Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  // (Not testable. Check manually.)
  // 6.11.7.
  private boolean checkPeriodTypeLabels(Instance instance) {
    reportError("6.11.7",
                "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
    return true;
  }

  // (Not testable. Check manually.)
  // 6.11.8.
  private boolean checkTerseVerboseLabels(Instance instance) {
    reportError("6.11.8",
                "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  // 6.11.9.
  private boolean checkStandardLabelLinkbases(Instance instance) {
    // A label linkbase is skipped when it is in calculationLinkbases2 or allowed for the instance.
    // One whose system id is known to erxlUtil is accepted silently, and any other is reported.
    if (erxlUtil != null) {
      XBRLDocumentList all_indtd_linkbases = getLinkbasesByType(instance.getTaxonomySet(), (short) 4);
      final int _count = all_indtd_linkbases.size();
      for (int i = 0; i < _count; ++i) {
        Linkbase linkbase = (Linkbase)all_indtd_linkbases.get(i);
        if (calculationLinkbases2.contains(linkbase)
            || isAllowedLinkbase(instance, linkbase)) {
          continue;
        }
        if (erxlUtil.containsSystemId(linkbase.getSystemId())) {
          ;
        } else {
          reportError("6.11.9",
                      "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                      MessageCreator.createMessage("edgarManual.warning6_11_1",
                                                    new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                      new Object[] { linkbase },
                      1);
        }
      }
    } else {
      // Without erxlUtil each linkbase cannot be checked, so one report carrying baseUri is made
      // instead, and only when baseUri is set.
      if (baseUri != null) {
        reportError("6.11.9",
                    "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    baseUri,
                    null,
                    2);
      }
    }
    // This rule never fails the validation; it only reports.
    return true;
  }

  // 6.12.2.
  private boolean checkPresentationOrderDistinct(Instance instance) {
    boolean result = true;

    // EXCEPT ALL removes one copy of each distinct (role, parent, order) triple, so only surplus
    // rows remain. A triple that occurs three times yields two rows here. A triple that occurs
    // once yields none.
    XBRLResultSet result_set = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
    if (result_set != null) {
      // This set is shared by every row. The second surplus row of a group finds that group's
      // models already recorded, sets e_found and skips the report, so each duplicate group is
      // reported once.
      Set checked_set = new HashSet();
      while (result_set.next()) {
        // Any surplus row means the rule is broken, even when the report for it is skipped as a
        // repeat.
        result = false;
        Arc arc = (Arc)result_set.getObject("linkorder");
        RelationLinkModel rel_model = (RelationLinkModel)findLinkModel(arc);
        String role = arc.getOwnerXLinkDecl().getRole();
        ElementDecl elem = (ElementDecl)rel_model.getParentRelationLink().getAnchor();
        double order = arc.getOrder();
        XBRLResultSet result_set2 = buildWhereQuery("select linkorder from presentation", result_set);
        List linkmodel_list = new ArrayList();
        boolean e_found = false;
        while (result_set2.next()) {
          LinkModel model = findLinkModel((Arc)result_set2.getObject("linkorder"));
          linkmodel_list.add(model);
          if (checked_set.contains(model)) {
            e_found = true;
            break;
          }
          checked_set.add(model);
        }
        if (!e_found) {
          reportError("6.12.2",
                      "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                      MessageCreator.createMessage("edgarManual.err6_12_2",
                                                   new String[] { role, getQualifiedName(elem), String.valueOf(order) }),
                      linkmodel_list.toArray(),
                      1);
        }
      }
    }

    return result;
  }

  // 6.12.3.
  private boolean checkElementsInPresentation(Instance instance) {
    boolean result = true;

    // A set, so an element used by many facts or contexts is checked and reported once.
    Set elem_set = new HashSet();
    collectElementDecls(instance.getChildren(), elem_set);

    // And dimensions used in xbrli:segment and xbrli:scenario.
    collectDimensionDecls(instance, elem_set);

    // An element counts as present whether it appears as parent or as child of any presentation
    // relationship.
    XBRLResultSet result_set = executeQuery("select distinct parentelement, element from presentation");
    // If the query yields no result set, nothing is reported and the check passes.
    if (result_set != null) {
      while (result_set.next()) {
        ElementDecl elem = (ElementDecl)result_set.getObject("element");
        elem_set.remove(elem);
        elem = (ElementDecl)result_set.getObject("parentelement");
        elem_set.remove(elem);
      }

      if (!elem_set.isEmpty()) {
        result = false;
        List elem_list = new ArrayList(elem_set);
        // The sort gives a stable report order by id. Elements without an id are placed before
        // those that have one.
        Collections.sort(elem_list, new Comparator() {
          public int compare(Object o1, Object o2) {
            ElementDecl elem1 = (ElementDecl)o1;
            ElementDecl elem2 = (ElementDecl)o2;
            String id1 = elem1.getId();
            String id2 = elem2.getId();
            if (id1 == null) {
              return -1;
            }
            if (id2 == null) {
              return 1;
            }
            return id1.compareTo(id2);
          }
        });
        final int _count = elem_list.size();
        for (int i = 0; i < _count; ++i) {
          ElementDecl elem = (ElementDecl)elem_list.get(i);
          reportError("6.12.3",
                      "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
                      MessageCreator.createMessage("edgarManual.err6_12_3",
                                                   new String[] { getQualifiedName(elem) }),
                      new Object[] { elem },
                      1);
        }
      }
    }

    return result;
  }

  private boolean checkRootPresentationLinks(Instance instance) {
    boolean result = true;

    LinkList plink_list = instance.getTaxonomySet().getRootPresentationLinks();
    final int _count = plink_list.size();
    for (int i = 0; i < _count; ++i) {
      // Each root link gets a fresh, empty route, so paths from one link do not carry over into
      // the next.
      Stack route = new Stack();
      PresentationLink plink = (PresentationLink)plink_list.get(i);
      // Every root link is checked even after one fails.
      if (!validatePresentationLabels(plink, route)) {
        result = false;
      }
    }

    return result;
  }

}
