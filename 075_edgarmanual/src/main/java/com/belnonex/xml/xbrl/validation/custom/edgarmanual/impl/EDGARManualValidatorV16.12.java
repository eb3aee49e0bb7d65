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

public class EDGARManualValidatorV16 implements EDGARManualValidator {

  private static final HashSet excludedKeywords;

  private List schemas = null;

  private List calculationLinkbases2 = null;

  private ValidationState contextUnitChecker = null;

  private SQLXBRLQuery query = null;

  private DimensionalInstance dimensionalInstance = null;

  /** ERXL information for this instance. */
  private ERXL erxl;

  private String baseUri;

  private Set ignoredDocuments;

  private ResourceLinkFilter labelFilter;

  private ResourceLinkFilter linkFilter2;


  /**
   * Adds each element declaration once to elementDecls, in document order. Tuples add their own
   * declaration and then recurse into their children. Element types not listed only recurse; items
   * have no children to visit.
   */
  private void collectElementDecls(InstanceElementList ie, Collection elementDecls) {
    for (int i = 0, s = ie.size(); i < s; i++) {
      InstanceElement e = (InstanceElement) ie.get(i);
      switch (e.getElementType()) {
      case 2:
        ElementDecl ed = ((NumericItem) e).getElementDecl();
        // The contains test keeps a List free of duplicates; for a Set it changes nothing.
        if (!elementDecls.contains(ed)) {
          elementDecls.add(ed);
        }
        break;
      case 3:
        ed = ((NonNumericItem) e).getElementDecl();
        if (!elementDecls.contains(ed)) {
          elementDecls.add(ed);
        }
        break;
      case 4:
        ed = ((Tuple) e).getElementDecl();
        if (!elementDecls.contains(ed)) {
          elementDecls.add(ed);
        }
        collectElementDecls(e.getChildren(), elementDecls);
        break;
      default:
        collectElementDecls(e.getChildren(), elementDecls);
      }
    }
  }

  /**
   * Adds the dimension declarations used by the contexts. It adds nothing when there is no
   * dimensional instance.
   */
  private void collectDimensionDecls(Instance i, Collection dimensionDecls) {
    if (dimensionalInstance == null) {
      return;
    }
    // Check segment and scenario of each context

    DimensionalContextList dcl = dimensionalInstance.getDimensionalContexts();
    for (int j = 0, dclsize = dcl.size(); j < dclsize; j++) {
      DimensionalContext dc = (DimensionalContext) dcl.get(j);
      ExplicitMemberElement explicit = null;
      TypedMemberElement typed = null;
      ElementDecl ed = null;
      ContextSubElementList csel = dc.getSegmentElements();
      for (int k = 0, cselsize = csel.size(); k < cselsize; k++) {
        ContextSubElement cse = csel.get(k);
        ContextSubElementType cset = cse.getType();
        // An explicit member contributes both its dimension and its domain member. A typed member
        // below contributes only its dimension, because its value is not an element declaration.
        if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          explicit = (ExplicitMemberElement) cse;
          ed = explicit.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
          ed = explicit.getDomainMemberDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        } else if (cset.equals(ContextSubElementType.TYPED_MEMBER)) {
          typed = (TypedMemberElement) cse;
          ed = typed.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        }
      }

      // Scenario members are collected by the same rules as segment members.
      csel = dc.getScenarioElements();
      for (int k = 0, cselsize = csel.size(); k < cselsize; k++) {
        ContextSubElement cse = csel.get(k);
        ContextSubElementType cset = cse.getType();
        if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          explicit = (ExplicitMemberElement) cse;
          ed = explicit.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
          ed = explicit.getDomainMemberDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        } else if (cset.equals(ContextSubElementType.TYPED_MEMBER)) {
          typed = (TypedMemberElement) cse;
          ed = typed.getDimensionItemDecl();
          if (!dimensionDecls.contains(ed)) {
            dimensionDecls.add(ed);
          }
        }
      }
    }
  }

  /**
   * Collects languages used by all labels for given elements.
   */
  private void collectLabelLanguages(Instance i, Collection ed,
                                     List languages) {
    LabelLink labelLink = i.getTaxonomySet().getLabelLink();
    Iterator iter = ed.iterator();
    while (iter.hasNext()) {
      ElementDecl elementDecl = (ElementDecl) iter.next();
      LinkModelList label = labelLink.getResourceModels(elementDecl,
          linkFilter2,
          null,
          null,
          null,
          null);
      int labelSize = label.size();
      for (int u = 0; u < labelSize; u++) {
        ResourceLinkModel rlm = (ResourceLinkModel) label.get(u);
        Label l = (Label) rlm.getResource();
        String lang = l.getLanguage();
        if (!languages.contains(lang)) {
          languages.add(lang);
        }
      }
    }
  }

  /** Checks the documentation labels of each label linkbase. */
  private boolean checkLinkbases(Instance i) {

    boolean ok = true;
    List linkbase = getLinkbasesByType((short) 4, i);
    int linkbaseSize = linkbase.size();
    for (int j = 0; j < linkbaseSize; j++) {
      Linkbase l = (Linkbase) linkbase.get(j);
      ok &= checkDocumentationDefinitions(l, i);
    }

    return ok;
  }

  /** Checks that documentation labels do not refer to elements of a standard taxonomy. */
  private boolean checkDocumentationDefinitions(Linkbase l, Instance i) {

    boolean ok = true;
    XLinkDeclList xld = l.getXLinkDecls();
    int xldSize = xld.size();
    for (int j = 0; j < xldSize; j++) {
      LinkInformationList lil = xld.get(j).getLinkInformationList();
      int lilSize = lil.size();
      for (int k = 0; k < lilSize; k++) {
        LinkInformation ll = lil.get(k);
        // Only arcs whose destination locator has the documentation role are examined.
        if ("http://www.xbrl.org/2003/role/documentation".equals(ll.getDestLocator().getRole())) {
          Anchor r = ll.getSrcLocator().getReferencedAnchor();
          if (r instanceof ElementDecl) {
            ElementDecl ed = (ElementDecl) r;
            // An element whose owning schema is not accepted by isSupportedSchema is reported once
            // for each such arc.
            if (!isSupportedSchema(ed.getOwnerXMLSchema(), i)) {
              String edName = getQualifiedName(ed);
              reportMessage("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy." , MessageCreator.createMessage("edgarManual.err6_10_5", new String[]{edName, URIUtils.getUnescapedSystemId(l.getSystemId())}), new Linkbase[]{l}, 1);

            }
          }
        }
      }
    }

    return ok;
  }


  /**
   * Checks the text of each non-empty label held in calculationLinkbases2:
   * - unless its role is the documentation role, the length is less than
   *   511 characters, it contains only ASCII characters other than '<'
   *   and it has no consecutive XML white space characters, and
   * - it has no leading/trailing XML white space characters.
   */
 private boolean checkLabelText(Instance i,
                                 boolean checkFormat_firstLine,
                                 boolean checkFormat_secondLine,
                                 boolean checkSpaceNormalization) {

    // With all three checks switched off, nothing is looked up and the result is true.
    if (!checkFormat_firstLine &&
        !checkFormat_secondLine &&
        !checkSpaceNormalization) {
      return true;
    }

    boolean ok = true;

    LabelLink labelLink = i.getTaxonomySet().getLabelLink();
    AnchorList anchors = labelLink.getAnchors();
    for (int j = 0, size = anchors.size(); j < size; j++) {
      Anchor anchor = anchors.get(j);
      LinkModelList linkModelList = labelLink.getResourceModels(anchor, linkFilter2, null, null, null, null);
      for (int k = 0, listSize = linkModelList.size(); k < listSize; k++) {
        ResourceLinkModel rel = (ResourceLinkModel) linkModelList.get(k);
        LinkInformation linkInformation = rel.getLinkInformation();

        // Only labels whose owning document is in calculationLinkbases2 are checked; labels from
        // any other document are passed over.
        if (!calculationLinkbases2.contains(linkInformation.getOwnerDocument())) {
          continue;
        }

        Label label = (Label) rel.getResource();
        String labelEltString = label.getLabelElementsAsString();

        // Null and empty texts are skipped here, which is what keeps charAt(0) and charAt(length -
        // 1) below from throwing on an empty label.
        if (labelEltString == null || labelEltString.length() <= 0) {
          continue;
        }

        // Documentation-role labels skip the format checks but are still held to the
        // leading/trailing whitespace rule.
        boolean isDocumentationLabel =
          "http://www.xbrl.org/2003/role/documentation".equals(linkInformation.getDestLocator().getRole());
        if (!isDocumentationLabel && checkFormat_firstLine) {
          // checking maximum length
          if (labelEltString.length() < 511) {
            // checking invalid characters
            int len = labelEltString.length();
            int idx = 0;
            while (idx < len) {
              char c = labelEltString.charAt(idx);
              // Anything above 127 is outside 7-bit ASCII. The loop stops at the first offending
              // character, so each label gets at most one such message.
              if (c == '<' || (c > 127)) {
                ok = false;
                reportMessage("6.10.6",
                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_10_6_specialchar",
                        new String[] { labelEltString } ),
                    new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                    1);
                break;
              }
              idx++;
            }
            // checking consecutive spaces (tab, CR, LF is also checked)
            String normalizedForDisplay = labelEltString.replaceAll(
                "[\\r\\n\\t]", " ");
            // Tabs, CR and LF become spaces first, so any two adjacent whitespace characters show
            // up as two spaces; "a\t b" becomes "a  b" and matches. A match also ends the loop
            // before the leading/trailing check below runs for this label.
            if (normalizedForDisplay.matches(".*  .*")) {
              ok = false;
              reportMessage("6.10.6",
                  "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                  MessageCreator.createMessage(
                      "edgarManual.err6_10_6_consecutivespaces",
                      new String[] { labelEltString } ),
                  new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                  1);
              // skips the remaining labels of this anchor
              break;
            }
          } else {
            // too long
            ok = false;
            reportMessage("6.10.6",
                "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                MessageCreator.createMessage(
                    "edgarManual.err6_10_6_toolong",
                    new String[] { labelEltString } ),
                new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                1);
          }
        }

        if (checkSpaceNormalization) {
          char head = labelEltString.charAt(0);
          if (head == '\t' || head == '\n' || head == '\r' || head == ' ') {
            ok = false;
            reportMessage("6.10.8",
                "The text of link:label must not have leading or trailing XML whitespace.",
                MessageCreator.createMessage(
                    "edgarManual.err6_10_8_pred",
                    new String[] { labelEltString } ),
                new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                1);
          }
          // A one-character text such as " " fails both the head and the tail test and gets two
          // messages.
          char tail = labelEltString.charAt(labelEltString.length() - 1);
          if (tail == '\t' || tail == '\n' || tail == '\r' || tail == ' ') {
            ok = false;
            reportMessage("6.10.8",
                "The text of link:label must not have leading or trailing XML whitespace.",
                MessageCreator.createMessage(
                    "edgarManual.err6_10_8_follow",
                    new String[] { labelEltString } ),
                new LinkModel[] { rel.getLinkInformation().getOwnerLinkModel() },
                1);
          }
        }
      }
    }

    return ok;
  }



  /** Check rule 6.11.1. */
  private boolean checkLineItemLabels(Instance i) {
    // can not test
    reportMessage("6.11.1",
        "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }

  /** Check rule 6.11.2. */
  private boolean checkParentheticalLabels(Instance i) {
    // can not test
    reportMessage("6.11.2",
        "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }

  /** Check rule 6.11.3. */
  private boolean checkNumericLabelUnits(Instance i) {
    // can not test
    reportMessage("6.11.3",
        "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
        null, 3);
    return true;
  }

  /** Check rule 6.11.4. */
  private boolean checkTotalLabels(Instance i){
    // can not test
    reportMessage("6.11.4",
        "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }

  /** Check rule 6.11.5. */
  private boolean checkMonetaryBalance(ElementDecl ed){
    boolean ok = true;

    // Only monetary elements without a balance are checked. Any documentation-role label found
    // through labelFilter satisfies the rule.
    if (ed.isMonetaryItemDecl() && ed.getBalance() == null) {
      LinkModelList llm = ed.getResourceLinkModels(
          (short) 4,
          labelFilter,
          null,
          "http://www.xbrl.org/2003/arcrole/concept-label",
          "http://www.xbrl.org/2003/role/documentation",
          null);
      if (llm.size() == 0) {
        ok = false;
        reportMessage("6.11.5",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
            MessageCreator.createMessage(
                "edgarManual.err6_11_5",
                new String[] { getQualifiedName(ed) }),
            new ElementDecl[] { ed }, 1);
      }
    }

    return ok;
  }

  /** Check rule 6.11.6. */
  private boolean checkNegatingLabels(Instance i) {
    // can not test
    reportMessage("6.11.6",
        "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }

  /** Check rule 6.11.7. */
  private boolean checkPeriodLabels(Instance i){
    // can not test
    reportMessage("6.11.7",
        "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }

  /** Check rule 6.11.8. */
  private boolean checkTerseVerboseLabels(Instance i){
    // can not test
    reportMessage("6.11.8",
        "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
        null, 3);
    return true;
  }

  /** Check rule 6.11.9. */
  private boolean checkStandardLabelLinkbases(Instance i) {
    // With ERXL data, a linkbase is reported only when it is not in calculationLinkbases2, not
    // ignored, and not listed by system id in the ERXL.
    if (erxl != null) {
      XBRLDocumentList datas = getLinkbasesByArcType(i.getTaxonomySet(), (short) 4);
      for (int j = 0, s = datas.size(); j < s; j++) {
        Linkbase dataLink = (Linkbase) datas.get(j);
        String dataURI = dataLink.getSystemId();
        if (!calculationLinkbases2.contains(dataLink)
            && !isIgnoredLinkbase(i, dataLink)
            && !erxl.containsSystemId(dataURI)) {
          reportMessage("6.11.9",
              "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
              MessageCreator.createMessage(
                  "edgarManual.warning6_11_1",
                  new String[] { URIUtils.getUnescapedSystemId(dataURI) }),
              new Object[] { dataLink }, 1);
        }
      }
    } else if (baseUri != null) {
      reportMessage("6.11.9",
          "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
          baseUri, null, 2);
    }
    // This rule only warns, so it never fails the result.
    return true;
  }

  /** Check rule 6.12.2. */
  private boolean checkPresentationOrder(Instance i){
    boolean ok = true;

    // rows whose role, parent and order occur more than once
    XBRLResultSet rs1 = executeQuery(
        "select xlinkrole, parentelement, linkorder from presentation " +
          "except all " +
        "select distinct xlinkrole, parentelement, linkorder from presentation");

    // If the query yields no result set, nothing is checked and the rule passes.
    if (rs1 != null) {
      // Holds every link model already reported, so a group of duplicates is reported once rather
      // than once per extra row.
      Set orderSet = new HashSet();
      while (rs1.next()) {
        // a duplicated order value was found
        ok = false;
        Arc order = (Arc) rs1.getObject("linkorder");
        RelationLinkModel plm = (RelationLinkModel) findLinkModel(order);
        String roleURI = order.getOwnerXLinkDecl().getRole();
        ElementDecl parent = (ElementDecl) plm.getParentRelationLink().getAnchor();
        double ordnum = order.getOrder();

        // Fetches all arcs that share this row's role, parent and order, so the first report lists
        // the whole group.
        XBRLResultSet rs2 = queryByRow(
            "select linkorder from presentation", rs1);

        boolean newArc = true;
        List linkModels = new ArrayList();
        while (rs2.next()) {
          Arc order2 = (Arc) rs2.getObject("linkorder");
          LinkModel lm2 = findLinkModel(order2);
          linkModels.add(lm2);
          // Seeing a member of an earlier group means the group has been reported. The partly
          // filled linkModels list is then discarded.
          if (orderSet.contains(lm2)) {
            // already reported with an earlier row
            newArc = false;
            break;
          } else {
            orderSet.add(lm2);
          }
        }
        if (newArc) {
          reportMessage("6.12.2",
                 "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                 MessageCreator.createMessage(
                     "edgarManual.err6_12_2",
                     new String[] { roleURI,
                                    getQualifiedName(parent),
                                    String.valueOf(ordnum) }),
                 linkModels.toArray(), 1);
        }
      }
    }

    return ok;
  }
  /** Check rule 6.12.3. */
  private boolean checkElementsInPresentation(Instance i){
    boolean ok = true;
    // collect all element declarations in the instance
    Set eds = new HashSet();
    // Both item and dimension declarations must appear in the presentation relationships.
    collectElementDecls(i.getChildren(), eds);
    collectDimensionDecls(i, eds);

    XBRLResultSet rs = executeQuery(
        "select distinct parentelement, element from presentation");
    // If the query yields no result set, nothing is checked and the rule passes.
    if (rs != null) {
      HashSet targets = new HashSet();
      while (rs.next()) {
        targets.add((ElementDecl) rs.getObject("element"));
        targets.add((ElementDecl) rs.getObject("parentelement"));
      }
      // An element counts as present if it appears as either a parent or a child in any
      // presentation relationship.
      eds.removeAll(targets);
      if (!eds.isEmpty()) {
        ok = false;
        List revealedList = new ArrayList(eds);
        // Sorted by id so the messages come out in a fixed order; declarations without an id are
        // placed before the others.
        Collections.sort(revealedList, new Comparator() {
          public int compare(Object o1, Object o2) {
            ElementDecl ed1 = (ElementDecl) o1;
            ElementDecl ed2 = (ElementDecl) o2;

            String eid1 = ed1.getId();
            String eid2 = ed2.getId();

            if (eid1 == null) {
              return -1;
            } else if (eid2 == null) {
              return 1;
            }

            return eid1.compareTo(eid2);
          }
        });
        for (int j = 0, s = revealedList.size(); j < s; j++) {
          ElementDecl ed = (ElementDecl) revealedList.get(j);
          reportMessage("6.12.3",
              "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
              MessageCreator.createMessage(
                  "edgarManual.err6_12_3",
                  new String[] { getQualifiedName(ed) }),
              new Object[] { ed }, 1);
        }
      }
    }

    return ok;
  }

  /** Checks each root presentation link. */
  private boolean checkRootPresentationLinks(Instance i) {
    boolean ok = true;
    LinkList rootPresentationLinks = i.getTaxonomySet().getRootPresentationLinks();
    for (int j = 0, s = rootPresentationLinks.size(); j < s; j++) {
      PresentationLink pl = (PresentationLink) rootPresentationLinks.get(j);
      // Each root link starts with its own empty stack, and the loop keeps going after a failure
      // so every root link gets checked.
      if (!checkPreferredLabels(pl, new Stack())) {
        ok = false;
      }
    }

    return ok;
  }


}
