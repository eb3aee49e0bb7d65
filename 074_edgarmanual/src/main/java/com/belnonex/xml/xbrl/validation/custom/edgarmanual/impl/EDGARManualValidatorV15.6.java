package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * Runs the EDGAR manual checkpoints 6.5.21 to 6.5.32 on one instance. Each check reports every
 * problem it finds through reportError and returns false on failure, and several checks depend on
 * the required context and dimensional instance fields being set beforehand.
 */
public class EDGARManualValidatorV15
    implements EDGARManualValidator {

  private String usTypeURI = "";
  private String usDeiURI = "";
  private EDGARManualValidationOption option;
  /**
   * When null, 6.5.21 skips its checks and 6.5.23 compares every EntityCentralIndexKey fact.
   */
  private Context requiredContext = null;
  private EDGARManualDOMValidator domValidator;
  /**
   * When null, 6.5.26 passes without checking.
   */
  private DimensionalInstance dimInstance = null;

  private ResourceLinkFilter resDoNothingFilter;

  /**
   * Checks the Checkpoint Validation 6.5.21 and returns the Result of it.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.21 is succeeded.
   */
  private boolean checkEM_6_5_21(Instance instance) {

    // Without a required context, no required-element check runs and 6.5.21 passes.
    if (requiredContext == null) {
      return true;
    }

    String deiURI = usDeiURI;
    boolean result = true;
    String documentType = getDocumentType(instance, requiredContext);
    // A filing whose document type cannot be found passes 6.5.21 without any check.
    if (documentType == null) {
      return true;
    }

    //Entity Registrant Name
    //Entity Central Index Key
    if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
      // String.matches must match the whole value, so the alternative "10" accepts only a type of
      // exactly 10, not 10-K. The single & does not short-circuit, so every required element is
      // still checked and reported after an earlier failure.
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityRegistrantName");
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityCentralIndexKey");
    }

    //Current Reporting Status
    if (documentType.matches("10-K|20-F|40-F")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityCurrentReportingStatus");
    }

    // Since the whole string must match, this is true only for exactly 10-K.
    if (documentType.matches("10-K")) {
    //Voluntary Filers
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityVoluntaryFilers");
    }

    //Document Period Fiscal Focus data
    if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "CurrentFiscalYearEndDate");

      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "DocumentFiscalYearFocus");

      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "DocumentFiscalPeriodFocus");
    }

    if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityFilerCategory");
    }

    if (documentType.matches("10-K|20-F")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityWellKnownSeasonedIssuer");
    }

    if (documentType.matches("10-K")) {
      result = result &
               checkEM_6_5_21_sub(instance, deiURI, "EntityPublicFloat");
    }

    return result;
  }

  /**
   * Execute the Sub-routine of the Checkpoint Validation 6.5.21.
   * @param instance Instance
   * @param deiURI dei uri
   * @param elementName Element Name
   * @return true if the Checkpoint Validation 6.5.21 is succeeded.
   */
  private boolean checkEM_6_5_21_sub(Instance instance, String deiURI,
                                     String elementName) {
    List
        userElements = getUserElementOfRequiredContext(instance, deiURI,
        elementName);

    ElementDecl
        elementDecl = instance.getTaxonomySet().getElementDecl(deiURI,
        elementName);

    // When the taxonomy set has no declaration for the element, the error is reported with no
    // target object.
    Object[] objs = null;
    if (elementDecl != null) {
      objs = new Object[] {elementDecl};
    }

    // Zero matching facts and more than one matching fact are separate failures with different
    // message keys. Only exactly one non-nil fact passes.
    if (userElements.size() == 0) {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_21_factmissing", new String[] {elementName}), objs,
                  1);
      return false;
    }

    if (userElements.size() > 1) {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_21_multifacts", new String[] {elementName}), objs,
                  1);
      return false;
    }

    Item item = (Item) userElements.get(0);
    // A nil fact gets the same missing-fact message as an absent one. Boolean.TRUE.equals treats a
    // null isNil result as not nil.
    if (Boolean.TRUE.equals(item.isNil())) {
      reportError("6.5.21",
                  "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_21_factmissing", new String[] {elementName}), objs,
                  1);
      return false;
    }
    return true;
  }

  /**
   * Checks the Checkpoint Validation 6.5.22.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.22 is succeeded.
   */
  private boolean checkEM_6_5_22(Instance instance) {
    // This check always reports its message and always passes.
    reportError("6.5.22", "All other elements in the dei namespace are optional.",
                MessageCreator.createMessage(
        "edgarManual.err6_5_22"), null, 3);
    return true;
  }

  /**
   * Checks the Checkpoint Validation 6.5.23.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.23 is succeeded.
   */
  private boolean checkEM_6_5_23(Instance instance) {

    String deiURI = usDeiURI;
    String elementName = "EntityCentralIndexKey";

    boolean result = true;
    InstanceElementList elementList = instance.getUserElementsByElementDecl(
        deiURI,
        elementName);

    for (int i = 0, l = elementList.size(); i < l; i++) {
      Item item = (Item) elementList.get(i);
      Context context = item.getContext();
      // Contexts are compared by identity. With no required context set, every
      // EntityCentralIndexKey fact is compared with its own context's identifier instead.
      if (context == requiredContext || requiredContext == null) {
        String someCIK = item.getSpecifiedValue();
        String otherCIK = context.getEntity().getIdentifier().getValue();
        // The comparison is exact and case-sensitive, so 0000123 and 123 differ. A nil fact has a
        // null value, never equals the identifier, and is shown as "(nil)".
        if (!otherCIK.equals(someCIK)) {
          if (someCIK == null) {
            someCIK = "(nil)";
          }
          reportError("6.5.23",
                      "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.",
                      MessageCreator.createMessage(
              "edgarManual.err6_5_23",
              new String[] {someCIK, otherCIK}), new Item[] {item}, 1);
          result = false;
        }
      }
    }

    return result;
  }

  /**
   * Checks the Checkpoint Validation 6.5.24.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.24 is succeeded.
   */
  private boolean checkEM_6_5_24(Instance instance) {

    String registrantName = option.getOfficialRegistrantName();

    // Without a configured official name, the check reports a skip message and passes.
    if (registrantName == null) {
      reportError("6.5.24",
                  "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
                  MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
      return true;
    }

    String deiURI = usDeiURI;
    String elementName = "EntityRegistrantName";

    boolean result = true;
    InstanceElementList elementList = instance.getUserElementsByElementDecl(
        deiURI, elementName);

    for (int i = 0, l = elementList.size(); i < l; i++) {
      Item item = (Item) elementList.get(i);
      Context context = item.getContext();

      // Only facts in the required context are checked, and there is no fallback to all contexts
      // as in 6.5.23. Nil names are skipped here because 6.5.21 covers them.
      if (context == requiredContext) {
        String name = item.getSpecifiedValue();
        if (name != null) {
          // Both names are upper-cased with the default locale before the prefix test. An official
          // name "Example Inc" accepts "EXAMPLE INC. and subsidiaries".
          if (!name.toUpperCase().startsWith(registrantName.toUpperCase())) {
            reportError("6.5.24",
                        "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
                        MessageCreator.createMessage(
                "edgarManual.err6_5_24",
                new String[] {name, registrantName}), new Item[] {item}, 1);
            result = false;
          }
        }
      }
    }

    return result;
  }

  /**
   * Checks the Checkpoint Validation 6.5.25.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.25 is succeeded.
   */
  private boolean checkEM_6_5_25(final Instance instance) {
    InstanceElementList itemList = instance.getDescendantsAndSelf(
        new InstanceElementFilter() {
      public boolean accept(InstanceElement instanceElement) {
        // Only element types 2 and 3 reach the cast to Item. Every other type is rejected first,
        // so the cast cannot see other element kinds.
        switch (instanceElement.getElementType()) {
          case 3:
          case 2: {
            break;
          }
          default:
            return false;
        }
        Item item = (Item) instanceElement;
        ElementDecl elementDecl = item.getElementDecl();
        return isRestrictedItemType(elementDecl, usTypeURI, "domainItemType");
      }
    });

    // The check fails exactly when at least one such fact exists, and every one is reported.
    boolean result = itemList.size() == 0;
    for (int i = 0, l = itemList.size(); i < l; i++) {
      Item item = (Item) itemList.get(i);

      reportError("6.5.25",
                  "Elements with a type attribute equal to or a restriction of 'us-types:domainItemType' must not appear as facts in an instance. ",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_25",
          new String[] {
          getElementDeclQName(item.getElementDecl()),
          item.getContext().getId()
      }), new Item[] {item}, 1);
    }
    return result;
  }

  /**
   * Checks the Checkpoint Validation 6.5.26.
   * @param instance Instance
   * @return true if the Checkpoint Validation 6.5.26 is succeeded.
   */
  private boolean checkEM_6_5_26(Instance instance) {

    String deiURI = usDeiURI;
    boolean result = true;
    String documentType = getDocumentType(instance, requiredContext);
    if (documentType == null) {
      return true;
    }

    // Without a dimensional view of the instance, segments cannot be read, so 6.5.26 passes
    // unchecked.
    if (dimInstance == null) {
      return true;
    }

    if (documentType.matches("10-K|10-Q|20-F|40-F")) {
      result = result &
               checkEM_6_5_26_sub(instance, deiURI, "EntityCommonStockSharesOutstanding");
    }

    return result;
  }

  private boolean checkEM_6_5_26_sub(Instance instance,
                                     String deiURI,
                                     String elementName) {
    InstanceElementList
        elementList = instance.getUserElementsByElementDecl(deiURI, elementName);

    ElementDecl
        elementDecl = instance.getTaxonomySet().getElementDecl(deiURI, elementName);

    Object[] objs = null;
    if (elementDecl != null) {
      objs = new Object[] {elementDecl};
    }

    if (elementList.size() == 0) {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_26_factmissing", null), objs, 1);
      // With no facts for the element at all, the check fails before any counting.
      return false;
    }

    int totalClassOfStockCount = 0;
    int nonClassOfStockSegmentCount = 0;
    //Check for duplicate segment facts
    Set membersSet = new HashSet(5);
    // Nil facts and facts without a context are skipped entirely. If every fact is nil, the result
    // is the same as having no facts.
    for (int i = 0, l = elementList.size(); i < l; i++) {
      Item item = (Item) elementList.get(i);
      if (item.isNil()) {
        continue;
      }

      Context context = item.getContext();
      if (context == null) {
        continue;
      }

      ContextSubElementList segElements = dimInstance.getDimensionalContext(
          context).getSegmentElements();
      int segElementsSize = segElements.size();
      // A fact with no segment counts toward both totals. A second such fact is reported at once
      // and stops the scan with false, so later facts are not examined.
      if (segElementsSize == 0) {
        //No segment value fact
        if (nonClassOfStockSegmentCount != 0) {
          reportError("6.5.26",
                      "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                      MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                      objs, 1);
          return false;
        }
        else {
          nonClassOfStockSegmentCount++;
          totalClassOfStockCount++;
        }

      }
      else if (segElementsSize == 1) {
        ContextSubElement ctxSubElem = segElements.get(0);
        if (ctxSubElem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
          ExplicitMemberElement memberElem = (ExplicitMemberElement) ctxSubElem;
          //Segment type check
          if ("StatementClassOfStockAxis".equals(memberElem.
              getDimensionItemDecl().getName())) {
            membersSet.add(memberElem.getDomainMemberDecl());
            totalClassOfStockCount++;
          }
        }
      }

    }

    // Nothing counted means every fact was nil, had no context, or had a segment that is not a
    // class-of-stock member.
    if (totalClassOfStockCount == 0) {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_26_factmissing", null), objs, 1);
      return false;
    }
    else if (totalClassOfStockCount == 1 && nonClassOfStockSegmentCount == 0) {
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage(
          "edgarManual.err6_5_26_onefactwithsegment", null), objs, 1);
    }
    else if (totalClassOfStockCount > 1 &&
             membersSet.size() != totalClassOfStockCount) {
      //Multiple facts but some of them do not have segment or its duplicates are detected.
      reportError("6.5.26",
                  "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                  MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                  objs, 1);
    }

    return true;
  }

  /**
   * Checks the Checkpoint Validation 6.5.28-6.5.31.
   * @param instance Instance
   * @param flag1 True if checking the checkpoint 6.5.28 is required.
   * @param flag2 True if checking the checkpoint 6.5.29 is required.
   * @param flag3 True if checking the checkpoint 6.5.30 is required.
   * @param flag4 True if checking the checkpoint 6.5.31 is required.
   * @return true if the checks are succeeded.
   */
  private boolean checkEM_6_5_28__31(Instance instance,
                                     boolean flag1, boolean flag2,
                                     boolean flag3, boolean flag4) {

    // When no checkpoint is requested, the footnote link is never read.
    if (flag1 == false &&
        flag2 == false &&
        flag3 == false &&
        flag4 == false) {
      return true;
    }

    boolean result = true;

    //Get the footnote link
    FootnoteLink link = instance.getFootnoteLink();

    // Resources are gathered per anchor through resDoNothingFilter, so each arc reachable from an
    // anchor is visited once per anchor.
    AnchorList anchors = link.getAnchors();
    Set arcPairsRptd = new HashSet();
    Set targetsRptd = new HashSet();
    for (int i = 0, l = anchors.size(); i < l; i++) {
      LinkModelList resources = link.getResourceModels(anchors.get(i), resDoNothingFilter,
          null, null, null, null);

      for (int j = 0, k = resources.size(); j < k; j++) {
        LinkModel model = resources.get(j);
        LinkInformation linkInfo = model.getLinkInformation();
        linkInfo.getOwnerXLinkDecl();
        //Get the arc
        Arc arc = linkInfo.getArc();
        Locator src = linkInfo.getSrcLocator();
        Locator target = linkInfo.getDestLocator();
        // This from/to label pair is the key that limits 6.5.30 to one report per pair. For source
        // "f1" and target "fn1" the key is "f1 fn1". Checks 6.5.28 and 6.5.29 have no such limit
        // and report once per resource model.
        String targetLabel = src.getLabel() + " " + target.getLabel();

        //Check role attribute of the destination locator
        if (flag1) {
          String role = target.getRole();
          // A missing role is reported as well as a role other than the footnote role. The message
          // shows the source locator's label.
          if (role == null ||
              (role != null &&
               !"http://www.xbrl.org/2003/role/footnote".equals(target.getRole()))) {
            result = false;
            String str;
            if (role == null) {
              str = "(not specified)";
            }
            else {
              str = "'" + role + "'";
            }
            str = "role : " + str + ", xlink:label : '" + src.getLabel() + "'";

            reportError("6.5.28",
                "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                MessageCreator.createMessage(
                      "edgarManual.err6_5_28", new String[] {
                                                 "http://www.xbrl.org/2003/role/footnote", str
              }), new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
          }
        }

        //Check role attribute of the source locator
        if (flag2) {
          // Any role on the source locator is reported, whatever its value. Only an absent role
          // passes.
          if (src.getRole() != null) {
            result = false;
            String str = "role : '" + src.getRole() + "' xlink:label : '" +
                         src.getLabel() + "'";
            reportError("6.5.29",
                "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                MessageCreator.createMessage(
                      "edgarManual.err6_5_29", new String[] {
                                                 str
              }), new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
          }
        }

        if (flag3) {
          //Check the arcrole attribute of the arc
          String arcrole = arc.getArcrole();
          // A null arcrole is not reported. Only a present arcrole other than fact-footnote is
          // reported, once per from/to pair.
          if (!arcPairsRptd.contains(targetLabel) && arcrole != null &&
              !arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote")) {
            arcPairsRptd.add(targetLabel);
            result = false;
            String str =
                "arcrole : '" + arcrole + " xlink:from :'" + src.getLabel() +
                "' xlink:to : '" + target.getLabel() + "'";
            reportError("6.5.30",
                "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_30", new String[] {
                                                 "http://www.xbrl.org/2003/arcrole/fact-footnote",
                                                 str
              }), new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
          }
        }
      }
    }
    return result;
  }

  private boolean checkEM_6_5_27(Instance instance) {
    try {
      EDGARManualDOMValidator.InvalidFootnoteLinkChildElement
          [] result = domValidator.getInvalidFootnoteLinkChildElement();
      for (int i = 0; i < result.length; i++) {
        reportError("6.5.27",
            "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
            MessageCreator.createMessage(
            "edgarManual.err6_5_27", new String[] {
            result[i].getXLinkRole(), result[i].getElementName()
        }), new Object[] {instance}, 1);
      }
      // Every invalid child is reported before the result is returned. The check passes only when
      // none were found.
      return result.length == 0;
    }
    catch (IOException ex) {
      reportError("6.5.27",
          "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
          ex.getMessage(), null, 1);
    }
    catch (SAXException ex) {
      reportError("6.5.27",
          "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
          ex.getMessage(), null, 1);
    }

    return false;
  }

  private boolean checkEM_6_5_32(Instance instance) {
    try {
      EDGARManualDOMValidator.InvalidFootnoteLocHref[] result =
          domValidator.getInvalidFootnoteLocHrefs();
      for (int i = 0; i < result.length; i++) {
        reportError("6.5.32",
            "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_32", new String[] {
            result[i].getXLinkRole(), result[i].getHref()
        }), new Object[] {instance}, 1);
      }
      // Every href without a leading '#' is reported. The check passes only when the list is
      // empty.
      return result.length == 0;
    }
    catch (IOException ex) {
      reportError("6.5.32",
          "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.",
          ex.getMessage(), null, 1);
    }
    catch (SAXException ex) {
      reportError("6.5.32",
          "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.",
          ex.getMessage(), null, 1);
    }

    return false;
  }
}
