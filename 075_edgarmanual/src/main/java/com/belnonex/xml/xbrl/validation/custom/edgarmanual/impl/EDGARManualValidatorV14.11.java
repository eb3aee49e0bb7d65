package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Class to validate DTS and Instance for EDGAR filing.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
  /**
   * Severity passed to addMessage for every rule violation in this class.
   */
  private static final int ERROR   = 1;

  /* Standard label role */
  private static final String STANDARD_LABEL_ROLE =
    "http://www.xbrl.org/2003/role/label";

  /**
   * Arcroles accepted without further lookup.
   */
  private static final HashSet arcroleTypes;

  /**
   * Non-null HashSet of exempt xlink:role uris for reference element.
   */
  private static final HashSet exemptRoleUris;

  /**
   * Label roles accepted without further lookup.
   */
  private static final HashSet guidanceRoles;

  /** List of schemas checked against role and arcrole owners. */
  private List schemas = null;

  /**
   * This and the other linkbase lists are merged in checkExtendedLinkConsistency, so all six must
   * be non-null before it runs.
   */
  private List calculationLinkbases = null;

  private List labelLinkbases = null;

  private List definitionLinkbases = null;

  private List calculationLinkbases2 = null;

  private List referenceLinkbases = null;

  private List schemaLinkbases = null;

  private List balanceCheckElements = null;

  private ValidationState cachedState = null;

  /** Instance of SQLXBRLQuery. */
  private SQLXBRLQuery query = null;

  /** Checker for the extended links of a linkbase. */
  private FootnoteLinkChecker footnoteChecker;

  private Set elementSet;

  /**
   * Filter for getting resource link models.
   */
  private ResourceLinkFilter labelFilter;

  /**
   * Checks every extended or resource xlink in one document against the 6.9.x, 6.12.1, 6.14.x and
   * 6.16.1 rules. Each flag turns on one rule, and each violation adds its own ERROR message.
   * Returns false if any check failed, so one call can report many messages.
   */
  private boolean checkDocumentRoles(TaxonomySet tset, XBRLDocument document,
    boolean checkExtendedRoles,
    boolean checkLabelReferenceRole,
    boolean checkArcroleRef,
    boolean checkArcPriority,
    boolean checkPresentationOrder,
    boolean checkCalculationOrder,
    boolean checkCalculationWeight,
    boolean checkDefinitionOrder)
  {
    // The flags are copied into names that match the rule numbers, so each check below can be
    // traced to its rule.
    final boolean err6_9_4 = checkExtendedRoles;
    final boolean err6_9_5 = checkLabelReferenceRole;
    final boolean err6_9_6 = checkArcroleRef;
    final boolean err6_9_9 = checkArcPriority;
    final boolean err6_12_1 = checkPresentationOrder;
    final boolean err6_14_1 = checkCalculationOrder;
    final boolean err6_14_2 = checkCalculationWeight;
    final boolean err6_16_1 = checkDefinitionOrder;

    boolean success = true;

    XLinkDeclList xlinks = document.getXLinkDecls();
    int xlinkCount = xlinks.size();
    for (int i = 0; i < xlinkCount; i++) {
      XLinkDecl xlink = xlinks.get(i);

      /*
       * error 6.9.4 : xlink:role specified
       */
      if (err6_9_4) {
        if (!xlink.isRoleSpecified()) {
          success = false;
          String message = MessageCreator.createMessage(
                           "edgarManual.err6_9_4_xlinkrole",
                           new String[] {
                           URIUtils.getUnescapedSystemId(document.
                             getSystemId())});
          addMessage(
            "6.9.4",
            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
            message, new XLinkDecl[] {xlink}, ERROR);
        }
      }

      // Arc-connected links: each has an arc and a destination locator. Role checks look at the
      // destination only.
      LinkInformationList links = xlink.getLinkInformationList();
      int linkCount = links.size();
      for (int j = 0; j < linkCount; j++) {
        LinkInformation link = links.get(j);
        Locator locator = link.getDestLocator();

        if (locator instanceof LabelLocator) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_labelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          } else {
            // A non-null label role passes when it is a guidance role, or when it is declared by a
            // roleType owned by a schema outside the schemas list.
            if (!isStandardLabelRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_label",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});
              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          }
        }

        // The same role rules as for labels, but reference roles are matched against
        // exemptRoleUris instead of guidanceRoles.
        if (locator instanceof ReferenceLocator) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_referencelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          } else {
            if (!isStandardReferenceRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_ref",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});

              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
          }
        }

        Arc arc = link.getArc();
        // Every arc in the document is checked, whatever its link type. The message names only the
        // document, not the arcrole.
        if (err6_9_6 && !isStandardArcrole(tset, arc.getArcrole())) {
          String message =
            MessageCreator.createMessage(
              "edgarManual.err6_9_6",
              new String[] {
              URIUtils.getUnescapedSystemId(document.
              getSystemId())});
          addMessage(
            "6.9.6",
            "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
            message, new LinkModel[] {link.getOwnerLinkModel()}, ERROR);

          success = false;
        }

        if (err6_9_9) {
          int priority = arc.getPriority();
          // Priority 9 passes and priority 10 or more is reported. Negative priorities are never
          // reported.
          if (priority >= 10) {
            success = false;
            String message = MessageCreator.createMessage(
                             "edgarManual.err6_9_9",
                             new String[] {
                             String.valueOf(priority),
                             URIUtils.getUnescapedSystemId(document.
                               getSystemId())});
            addMessage(
              "6.9.9",
              "The value of the priority attribute must be strictly less than 10. ",
              message, new LinkModel[] {link.getOwnerLinkModel()},
              ERROR);
          }
        }

        if (arc.isOrderSpecified() == false) {
          success = false;

          int arcType = arc.getArcType();
          // Arc type codes follow the messages: 1 is presentation, 2 is calculation, 3 is
          // definition. Any other type gets no message.
          switch (arcType) {
          case 1:
            if (err6_12_1) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_12_1",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId())});
              addMessage(
                "6.12.1",
                "The link:presentationArc element requires an order attribute.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
            break;
          case 2:
            if (err6_14_1) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_14_1",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId())});
              addMessage(
                "6.14.1",
                "Element link:calculationArc requires an order attribute.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
            break;
          case 3:
            if (err6_16_1) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_16_1",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId())});
              addMessage(
                "6.16.1",
                "Element link:definitionArc requires an order attribute.",
                message, new LinkModel[] {link.getOwnerLinkModel()},
                ERROR);
            }
            break;

          default:
            break;
          }
        }

        // Only calculation arcs carry a weight, so the cast is guarded by instanceof.
        if (err6_14_2 && (arc instanceof CalculationArc)) {
          CalculationArc calcArc = (CalculationArc)arc;
          BigDecimal weight = calcArc.getWeight();
          // compareTo ignores scale, so "1.0" and "-1.00" pass, while 0.5 or 2 are reported. The
          // weight must be non-null here.
          if (weight.compareTo(new BigDecimal("-1")) != 0 &&
              weight.compareTo(new BigDecimal("1")) != 0) {
            success = false;
            String message = MessageCreator.createMessage(
                             "edgarManual.err6_14_2",
                             new String[] {
                             weight.toString(),
                             URIUtils.getUnescapedSystemId(document.
                               getSystemId())});
            addMessage(
              "6.14.2",
              "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
              message, new LinkModel[] {link.getOwnerLinkModel()},
              ERROR);
          }
        }
      }

      // Isolated links are locators with no connecting arc. Only those anchored on a resource are
      // role-checked. Their messages point at the whole document, since there is no owning link
      // model.
      IsolatedLinkInformationList linkList = xlink.
        getIsolatedLinkInformationList();
      int linkSize = linkList.size();
      for (int j = 0; j < linkSize; j++) {
        IsolatedLinkInformation link = linkList.get(j);
        Locator locator = link.getLocator();

        if (locator instanceof LabelLocator
            && link.getAnchor() instanceof ResourceAnchor) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_labelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new XBRLDocument[] {document}, ERROR);
            }
          } else {
            if (!isStandardLabelRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_label",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});
              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new XBRLDocument[] {document}, ERROR);
            }
          }
        }

        if (locator instanceof ReferenceLocator
            && link.getAnchor() instanceof ResourceAnchor) {
          String role = locator.getRole();
          if (role == null) {
            if (err6_9_4) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_9_4_referencelrole",
                               new String[] {
                               URIUtils.getUnescapedSystemId(document.
                                 getSystemId()), locator.getLabel()});
              addMessage(
                "6.9.4",
                "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                message, new XBRLDocument[] {document}, ERROR);
            }
          } else {
            if (!isStandardReferenceRole(tset, role) &&
                err6_9_5) {
              success = false;
              String message =
                MessageCreator.createMessage(
                  "edgarManual.err6_9_5_ref",
                  new String[] {
                  role, URIUtils.getUnescapedSystemId(document.
                    getSystemId())});

              addMessage(
                "6.9.5",
                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                message, new XBRLDocument[] {document}, ERROR);
            }
          }
        }
      }

    }
    return success;
  }

  /**
   * An arcrole counts as standard if it is listed in arcroleTypes, or if at least one arcroleType
   * declaring it is owned by a schema outside the schemas list. An arcrole with no declarations,
   * or declared only inside schemas, is not standard. For example, an arcrole declared once in a
   * listed schema and once in another schema passes.
   */
  private boolean isStandardArcrole(TaxonomySet tset, String arcrole) {
    if (arcroleTypes.contains(arcrole)) {
      return true;
    }

    ArcroleTypeList atlist = tset.getArcroleTypesByArcroleURI(arcrole);
    int size = atlist.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = atlist.get(i).getOwnerXMLSchema();

      if (!schemas.contains(schema)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Same rule as isStandardArcrole, but for roleType declarations with guidanceRoles as the exempt
   * set.
   */
  private boolean isStandardLabelRole(TaxonomySet tset, String role) {
    if (guidanceRoles.contains(role)) {
      return true;
    }

    RoleTypeList rlist = tset.getRoleTypesByRoleURI(role);
    int size = rlist.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = rlist.get(i).getOwnerXMLSchema();

      if (!schemas.contains(schema)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Same rule as isStandardLabelRole, but with exemptRoleUris as the exempt set.
   */
  private boolean isStandardReferenceRole(TaxonomySet tset, String role) {
    if (exemptRoleUris.contains(role)) {
      return true;
    }

    RoleTypeList rlist = tset.getRoleTypesByRoleURI(role);
    int size = rlist.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = rlist.get(i).getOwnerXMLSchema();

      if (!schemas.contains(schema)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Reports 6.9.7 once per linkbase that mixes extended link types. A linkbase held in two of the
   * lists is visited once for each list.
   */
  private boolean checkExtendedLinkConsistency(Instance instance) {
    boolean success = true;

    List linkbaseList = new ArrayList();
    linkbaseList.addAll(labelLinkbases);
    linkbaseList.addAll(calculationLinkbases);
    linkbaseList.addAll(definitionLinkbases);
    linkbaseList.addAll(calculationLinkbases2);
    linkbaseList.addAll(referenceLinkbases);
    linkbaseList.addAll(schemaLinkbases);

    int linkbaseCount = linkbaseList.size();
    for (int i = 0; i < linkbaseCount; i++) {
      Linkbase linkbase = (Linkbase)linkbaseList.get(i);
      if (footnoteChecker.hasSingleExtendedLinkType(linkbase) == false) {
        String message =
          MessageCreator.createMessage(
            "edgarManual.err6_9_7",
            new String[] {
            URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
        addMessage(
          "6.9.7",
          "All extended link elements in a single linkbase must have the same namespace and local name. ",
          message, new Object[] {linkbase}, ERROR);
      }
    }

    return success;
  }

  /**
   * Emits the 6.9.8 message with severity 3 and no target objects on every call. It never fails.
   */
  private boolean reportDuplicateArcs(Instance instance) {
    addMessage("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
               MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
    return true;
  }

  /**
   * Checks the labels for every <code>ElementDecl</code> in the DTS including
   * the labels for the <code>ElementDecl</code>s used in the Instance.
   *
   * @param instance <code>Instance</code> to be processed.
   * @param checkEnglishLabel <code>true</code> if and only if checking an
   *  element has an English standard label.
   * @param checkSingleLabel <code>true</code> if and only if checking an
   *  element has at most one label for any combination of the xlink:role
   *  attribute and the xml:lang attribute in the DTS.
   * @param checkLanguage <code>true</code> if and only if checking an element
   *  is assigned non-English labels and the same English labels.
   * @param checkDistinct <code>true</code> if and only if checking the DTS
   *  has no distinct elements having the same English standard label.
   * @return
   *  <code>true</code> if and only if the labels for <code>ElementDecl</code>
   *  used in an Instance are all correct.
   */
  private boolean checkLabels(Instance instance,
                              boolean checkEnglishLabel,
                              boolean checkSingleLabel,
                              boolean checkLanguage,
                              boolean checkDistinct) {
    // Return immediately if all the rules are suppressed.
    if (!(checkEnglishLabel || checkSingleLabel || checkLanguage ||
        checkDistinct)) {
      return true;
    }

    boolean success = true;

    /*
     * Enumerates all ElementDecls in the DTS.
     */
    Set elementSet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
    // Sorting by toString fixes the order of elements. That order decides which element's label is
    // stored first in distinctLabels, and so the listing order in 6.10.4 messages.
    final List elementList = new ArrayList(elementSet);
    Collections.sort(
      elementList,
      new Comparator() {
      public int compare(Object lhs, Object rhs) {
        ElementDecl lhsDecl = (ElementDecl)lhs;
        ElementDecl rhsDecl = (ElementDecl)rhs;
        return lhsDecl.toString().compareTo(rhsDecl.toString());
      }
    }
    );

    /* Set of ElemetDecls used in the Instance. */
    Set usedElements = new HashSet();

    /*
     * Collects ElementDecls used as facts or dimensions.
     */
    List languageList = new ArrayList();
    // Facts, then dimensions, fill usedElements. Only those elements get the 6.10.1 to 6.10.3
    // checks. languageList is filled from the same set.
    collectElementDecls(instance.getChildren(), usedElements);
    collectDimensionDecls(instance, (Collection) usedElements);
    collectLabelLanguages(instance, usedElements, languageList);

    // Null languages sort before all others, and the rest sort by plain string order.
    Collections.sort(
        languageList,
        new Comparator() {
      public int compare(Object lhs, Object rhs) {
        String lhsLang = (String) lhs;
        String rhsLang = (String) rhs;
        if (lhsLang == null) {
          return -1;
        } else if (rhsLang == null) {
          return 1;
        } else {
          return lhsLang.compareTo(rhsLang);
        }
      }
    }
    );

    /*
     * Collects languages except "en*".
     */
    List nonEnglishLanguages = new ArrayList();
    int langSize = languageList.size();
    for (int i = 0; i < langSize; i++) {
      String lang = (String) languageList.get(i);
      // Any language not starting with "en" is non-English. For example, "en-GB" counts as English
      // and "fr" does not. The contains check keeps each language once even if languageList
      // repeats it.
      if (lang.startsWith("en") == false &&
        nonEnglishLanguages.contains(lang) == false) {
        nonEnglishLanguages.add(lang);
      }
    }

    /*
     * Collects roles.
     */
    RoleExtractor extractor = new RoleExtractor();
    extractor.loadXLinkRoles(instance.getTaxonomySet());
    List normalizedXLinkRoles = extractor.getXLinkRoles((short) 4);
    List normalizedArcroles = extractor.getArcroles((short) 4);
    List normalizedResourceRoles = extractor.getResourceRoles((short) 4);

    /*
     * Collects the English standard labels to find duplicates.
     */
    Map duplicateLabels = new TreeMap();
    Map distinctLabels = new HashMap();

    /*
     * checks
     */
    Iterator itor = elementList.iterator();
    while (itor.hasNext()) {
      ElementDecl ed = (ElementDecl)itor.next();

      /*
       * English standard labels, used for error 6.10.4 and error 6.10.1.
       */
      LinkModelList rlmList =
        ed.getResourceLinkModels((short) 4, labelFilter,
          "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/concept-label", STANDARD_LABEL_ROLE, "en-US");
      if (rlmList.size() > 0) {
        ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(0);
        Label label = (Label)rlm.getResource();
        String labelStr = label.getLabelElementsAsString();
        // When a second element has the same text, a list is created seeded with the first holder,
        // then the new one is added. Three elements sharing a label give a list of 3.
        if (distinctLabels.containsKey(labelStr) == false) {
          distinctLabels.put(labelStr, rlm);

        } else {
          List list = (List)duplicateLabels.get(labelStr);
          if (list == null) {
            list = new ArrayList(5);
            duplicateLabels.put(labelStr, list);
            list.add(distinctLabels.get(labelStr));
          }
          list.add(rlm);
        }
      }

      // Label collection for 6.10.4 must stay above this skip, or unused elements would escape the
      // duplicate check.
      if (usedElements.contains(ed) == false) {
        continue;
      }

      /*
       * error 6.10.1 : check an element used in an instance must have a standard label.
       */
      if (checkEnglishLabel) {
        // This uses the same en-US standard-label lookup as above, so an element is reported when
        // that lookup finds nothing.
        if (rlmList.size() == 0) {
          success = false;
          String message = MessageCreator.createMessage(
                           "edgarManual.err6_10_1_setlabel",
                           new String[] {
                           getQualifiedName(ed)});
          addMessage(
            "6.10.1",
            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
            message, new ElementDecl[] {ed}, ERROR);
        }
      }

      /*
       * error 6.10.2 : check an element used in an instance has at most
       * one label for any combination of the xlink:role attribute and the
       * xml:lang attribute in the DTS.
       * This rule is checked only if checkSingleLabel is true.
       */
      /*
       * error 6.10.3 : check an element is assigned non-English labels and the same
       * English labels.
       * If an element used in an instance is assigned a label , whose xml:lang
       * in the DTS attribute does not begin with en-xxx, then the DTS must
       * also contain a label for the same element with all other attributes
       * having identical values and a lang attribute that begins en-xxx.
       * This rule is checked only if checkLanguage is true.
       */
      int roleSize = normalizedXLinkRoles.size();
      // Every combination of extended link role, arcrole and resource role is tried, then each
      // instance language within it. Lookups grow as roles x arcroles x resource roles x languages
      // for each used element.
      for (int j = 0; j < roleSize; j++) {
        String extendedRole = (String)normalizedXLinkRoles.get(j);
        int arcroleSize = normalizedArcroles.size();
        for (int k = 0; k < arcroleSize; k++) {
          String arcrole = (String)normalizedArcroles.get(k);
          int roleSize2 = normalizedResourceRoles.size();
          for (int l = 0; l < roleSize2; l++) {
            String role = (String)normalizedResourceRoles.get(l);
            // Null resource roles are skipped.
            if (role == null) {
              continue;
            }
            LinkModelList list2 =
              ed.getResourceLinkModels((short) 4,
                labelFilter, extendedRole, arcrole, role, null);
            // Combinations where the null-language lookup finds nothing are skipped, so 6.10.2 and
            // 6.10.3 are judged only where the element has labels.
            if (list2.size() == 0) {
              continue;
            }
            boolean hasEn = false;
            int langSize2 = languageList.size();
            for (int n = 0; n < langSize2; n++) {
              String lang = (String) languageList.get(n);
              LinkModelList list3 = ed.getResourceLinkModels(
                (short) 4, labelFilter,
                extendedRole, arcrole, role, lang);
              if (list3.size() > 0) {
                // hasEn becomes true once any language outside nonEnglishLanguages, that is one
                // starting with "en", has a label for this combination.
                if (hasEn == false && !nonEnglishLanguages.contains(lang)) {
                  hasEn = true;
                }
              }

              /* error 6.10.2 */
              if (list3.size() > 1) {
                if (checkSingleLabel) {
                  success = false;
                  String message = MessageCreator.createMessage(
                                   "edgarManual.err6_10_2_duplicatelabel",
                                   new String[] {
                                   getQualifiedName(ed),
                                   role, lang});
                  addMessage(
                    "6.10.2",
                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                    message, new ElementDecl[] {ed}, ERROR);
                }
              } else if (list3.size() == 0) {
                // A language with no label for this combination is also reported under 6.10.2, but
                // only for elements whose schema is in the schemas list.
                XMLSchema schema = ed.getOwnerXMLSchema();
                if (checkSingleLabel && schemas.contains(schema)) {
                  success = false;
                  String message = MessageCreator.createMessage(
                                   "edgarManual.err6_10_2",
                                   new String[] {
                                   getQualifiedName(ed),
                                   role, lang});
                  addMessage(
                    "6.10.2",
                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                    message, new ElementDecl[] {ed}, ERROR);
                }
              }
            }

            /* error 6.10.3 */
            if (checkLanguage && !hasEn) {
              success = false;
              String message = MessageCreator.createMessage(
                               "edgarManual.err6_10_3",
                               new String[] {
                               getQualifiedName(ed),
                               role});
              addMessage(
                "6.10.3",
                "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
                message, new ElementDecl[] {ed}, ERROR);
            }
          }
        }
      }
    }

    /* error 6.10.4 */
    if (checkDistinct && duplicateLabels.size() > 0) {
      success = false;
      itor = duplicateLabels.entrySet().iterator();
      while (itor.hasNext()) {
        Map.Entry entry = (Map.Entry)itor.next();
        String label = (String)entry.getKey();
        List list = (List)entry.getValue();
        // The element names in the message keep discovery order, set by the element sort. Only
        // elemArray is reordered below.
        StringBuffer elements = new StringBuffer();
        int elementSize2 = list.size();
        for (int i = 0; i < elementSize2; i++) {
          ResourceLinkModel rlm = (ResourceLinkModel)list.get(i);
          ElementDecl decl = (ElementDecl)rlm.getAnchor();
          if (i > 0) {
            elements.append(", ");
          }
          elements.append("'").append(getQualifiedName(decl)).append("'");
        }
        Object[] elemArray = list.toArray();
        // Arrays.sort on objects is stable. Elements whose owner schema is in
        // getSupportedSchemaList move to the front, and the others keep their relative order.
        Arrays.sort(elemArray, new Comparator() {
          public int compare(Object lhs, Object rhs) {
            ResourceLinkModel rlm1 = (ResourceLinkModel)lhs;
            ResourceLinkModel rlm2 = (ResourceLinkModel)rhs;
            ElementDecl decl1 = (ElementDecl) rlm1.getAnchor();
            ElementDecl decl2 = (ElementDecl) rlm2.getAnchor();
            if (getSupportedSchemaList(EDGARManualValidatorV14.this).contains(decl1.getOwnerXMLSchema())) {
              return -1;
            } else if (getSupportedSchemaList(EDGARManualValidatorV14.this).contains(decl2.getOwnerXMLSchema())) {
              return 1;
            } else {
              return 0;
            }
          }
        });

        String message = MessageCreator.createMessage(
                         "edgarManual.err6_10_4",
                         new String[] {label, elements.toString()});
        addMessage(
          "6.10.4",
          "The DTS of an instance must have no distinct elements having the same English standard label.",
          message, elemArray, ERROR);
      }
    }

    return success;
  }
}
