package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class EDGARManualValidatorV14 implements EDGARManualValidator {

    /**
     * Both lists must be assigned before the checks run, because the checks call contains on them
     * directly.
     */
    private List extensionPresentationLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;

    private ERXL erxl;
    private String erxlLoadFailedMessage;

    private RelationLinkFilter relDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;



    /**
     *  EDGAR 6.10
     */
    private boolean checkEM_6_10_6__8(Instance ins, boolean doChk6_10_6, boolean doChk6_10_7, boolean doChk6_10_8) {
        // Nothing is read from the taxonomy when none of the three checks is enabled.
        if (!doChk6_10_6 && !doChk6_10_7 && !doChk6_10_8)
            return true;

        boolean result = true;
        LabelLink ll = ins.getTaxonomySet().getLabelLink();
        AnchorList anchorList = ll.getAnchors();
        int size1 = anchorList.size();
        for (int i = 0; i < size1; i++) {
            LinkModelList llmList = ll.getResourceModels(anchorList.get(i), resResolvingOrderingFilter, null, null, null, null);
            int size2 = llmList.size();
            for (int j = 0; j < size2; j++) {
                ResourceLinkModel rlm = (ResourceLinkModel) llmList.get(j);

                LinkInformation linkInfo = rlm.getLinkInformation();
                // Only labels from extension label linkbases are checked.
                // extensionLabelLinkbaseList must be set before this runs.
                if (!extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                    continue;
                }

                Label rl = (Label) rlm.getResource();
                String labelText = rl.getLabelElementsAsString();
                // Null or empty label texts are skipped, which also keeps the charAt calls for
                // 6.10.8 in range.
                if (labelText == null || labelText.length() <= 0) {
                    continue;
                }

                // Labels with the documentation role skip 6.10.6 but still go through 6.10.8.
                if (!"http://www.xbrl.org/2003/role/documentation".equals(linkInfo.getDestLocator().getRole())) {
                    if (doChk6_10_6) {
                        // Up to 510 characters is accepted. A longer label gets only the too-long
                        // error, with no character or whitespace checks.
                        if (labelText.length() < 511) {
                            int length = labelText.length();
                            for (int k = 0; k < length; k++) {
                                char c = labelText.charAt(k);
                                // Any character above 127, that is, outside ASCII, is rejected
                                // along with '<'. The break stops at the first offending
                                // character, so one label gives at most one such error.
                                if (c == '<' || c > 127) {
                                    result = false;
                                    String message = MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[]{labelText});
                                    reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters " +
                                            "with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role " +
                                            "attribute is 'http://www.xbrl.org/2003/label/documentation'.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                                    break;
                                }
                            }
                            String labelText2 = labelText.replaceAll("[\\r\\n\\t]", " ");
                            // Tabs, CR and LF were turned into spaces first, so this matches any
                            // two adjacent XML whitespace characters. For example, "a\t b" becomes
                            // "a  b" and is reported.
                            if (labelText2.matches(".*  .*")) {
                                result = false;
                                String message = MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[]{labelText});
                                reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters " +
                                        "with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role " +
                                        "attribute is 'http://www.xbrl.org/2003/label/documentation'.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                                break;
                            }
                        }
                        else {
                            result = false;
                            String message = MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[]{labelText});
                            reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters " +
                                    "with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role " +
                                    "attribute is 'http://www.xbrl.org/2003/label/documentation'.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }

                // EM_6_10_8
                if (doChk6_10_8) {
                    // labelText is non-empty here because empty labels were skipped above, so
                    // charAt(0) and charAt(length - 1) are in range. Only tab, LF, CR and space
                    // count as whitespace.
                    char sittu = labelText.charAt(0);
                    if (sittu == '\t' || sittu == '\n' || sittu == '\r' || sittu == ' ') {
                        result = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[]{labelText});
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }

                    sittu = labelText.charAt(labelText.length() - 1);
                    if (sittu == '\t' || sittu == '\n' || sittu == '\r' || sittu == ' ') {
                        result = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[]{labelText});
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", message, new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }
        }
        return result;
    }



    /**
     * EDGAR 6.11
     */
    private boolean checkEM_6_11_1(Instance ins) {
        // This rule cannot be tested automatically, so a notice asking for a manual check is
        // reported and the check always passes.
        reportError("6.11.1",
                "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return true;
    }

    private boolean checkEM_6_11_2(Instance ins) {
        reportError("6.11.2",
                "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);

        return true;
    }

    private boolean checkEM_6_11_3(Instance ins) {
        reportError("6.11.3",
                "If an numeric element is in presentation relationships in a relationship group with other numeric elements, " +
                "and its units differ from the other elements and in the minority, " +
                "then the suffix of its label must specify those units. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null,
                3);
        return true;
    }

    private boolean checkEM_6_11_4(Instance ins) {
        reportError("6.11.4",
                "An xsd:element should be assigned a total label if the element will be presented with different labels " +
                "depending on whether it is shown as a line item or as a summation of other line items. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    private boolean checkEM_6_11_5(ElementDecl ed) {
        boolean result = true;
        // Only monetary items without a balance attribute need a documentation label, and at least
        // one is enough.
        if (ed.isMonetaryItemDecl() && ed.getBalance() == null) {
            LinkModelList documentationResMs = ed.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null);
            if (documentationResMs.size() == 0) {
                result = false;
                String message = MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{getElementDeclQName(ed)});
                reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", message, new ElementDecl[]{ed}, 1);
            }
        }
        return result;
    }

    private boolean checkEM_6_11_6(Instance ins) {
        reportError("6.11.6",
                "Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is " +
                "inconsistent with the presentation in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    private boolean checkEM_6_11_7(Instance ins) {
        reportError("6.11.7",
                "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either " +
                "a beginning or end of period value in a roll forward, " +
                "assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    private boolean checkEM_6_11_8(Instance ins) {
        reportError("6.11.8",
                "Assign an xsd:element different terse or verbose labels if the same element will appear with " +
                "different labels depending on the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


    /**
     * EDGAR section 6.11.9
     *
     * @return  boolean
     */
    private boolean checkEM_6_11_9(Instance ins) {
        // When the ERXL list is unavailable, nothing is compared. Only the load failure message is
        // reported, if there is one.
        if (erxl != null) {
            XBRLDocumentList labelBases = getAllLinkbases(ins.getTaxonomySet(), (short) 4);

            int size = labelBases.size();
            for (int i = 0; i < size; i++) {
                Linkbase laLink = (Linkbase) labelBases.get(i);

                // If the label linkbase is an extension taxonomy, skip it.
                if (extensionLabelLinkbaseList.contains(laLink))
                    continue;

                // Additional linkbases are not checked.
                if (isAdditionalLinkbase(ins, laLink))
                    continue;

                // Label linkbase URL of a standard taxonomy included in the DTS of an instance.
                if (!erxl.containsSystemId(laLink.getSystemId())) {
                    // Reported for any label linkbase that is neither an extension nor additional
                    // and whose system id is not in the ERXL list.
                    String message = MessageCreator.createMessage("edgarManual.warning6_11_1", new String[]{URIUtils.getUnescapedSystemId(laLink.getSystemId())});
                    reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", message, new Object[]{laLink}, 1);
                }
            }
        }
        // Report an error when a load failure occurs.
        else {
            if (erxlLoadFailedMessage != null)
                reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
        }

        // Always returns true. Findings for 6.11.9 are reported but do not fail the check, unlike
        // 6.13.1.
        return true;
    }


    /**
     * EDGAR 6.12.2
     */
    private boolean checkEM_6_12_2(Instance ins) {
        boolean result = true;

        // EXCEPT ALL against the DISTINCT rows leaves one row for each extra duplicate, so only
        // (role, parent, order) tuples shared by two or more arcs survive. Three arcs with the
        // same role, parent and order 1.0 leave two rows here, and a unique order leaves none.
        XBRLResultSet resultSet = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
        if (resultSet != null) {
            // Holds every link already attached to an error, so a group that leaves several
            // duplicate rows is reported once rather than once per row.
            Set reportedLinks = new HashSet();

            while (resultSet.next()) {
                result = false;
                Arc arc = (Arc) resultSet.getObject("linkorder");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String roleUri1 = arc.getOwnerXLinkDecl().getRole();
                // Anchor - Base element
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                // order
                double order = arc.getOrder();

                XBRLResultSet rs2 = executeQueryWithWhere("select linkorder from presentation", resultSet);
                List effectiveLinkOrders = new ArrayList();
                boolean reported_flg = false;

                while (rs2.next()) {
                    LinkModel eomList = getLinkModelFromArc((Arc) rs2.getObject("linkorder"));
                    effectiveLinkOrders.add(eomList);

                    // A link that was already reported means this row belongs to a group handled
                    // earlier, so the row is skipped. result has already been set to false for it.
                    if (reportedLinks.contains(eomList)) {
                        reported_flg = true;
                        break;
                    }

                    reportedLinks.add(eomList);
                }

                if (!reported_flg) {
                    // Create message
                    String message = MessageCreator.createMessage("edgarManual.err6_12_2",
                            new String[]{roleUri1, getElementDeclQName(parentElement), String.valueOf(order)});

                    reportError("6.12.2", "All effective presentation relationships in the same base set with the same " +
                                    "source element must have distinct values of the order attribute. ",
                            message, effectiveLinkOrders.toArray(),
                            1);
                }
            }
        }
        return result;
    }


    /**
     * EDGAR 6.12.3
     */
    private boolean checkEM_6_12_3(Instance ins) {

        boolean result = true;

        // Collects the element declarations used by the instance, from its fact tree and its
        // dimensions. A set is used so each element is reported at most once.
        Set decList = new HashSet();
        // get element declaration
        analyze_instance_tree(ins.getChildren(), decList);
        // get element declaration info to query
        analyze_dimension(ins, decList);
        XBRLResultSet resultSet = executeQuery("select distinct parentelement, element from presentation");

        if (resultSet != null) {
            while (resultSet.next()) {
                // Every element that appears as either child or parent in a presentation arc is
                // removed. Whatever remains in decList is used in the instance but appears in no
                // presentation relationship.
                decList.remove((ElementDecl) resultSet.getObject("element"));
                // Elements that take part as parent are used in a presentation relationship too.
                decList.remove((ElementDecl) resultSet.getObject("parentelement"));
            }

            if (!decList.isEmpty()) {
                result = false;

                List elList = new ArrayList(decList);
                // Sorting by id gives a stable report order. Declarations without an id go first.
                Collections.sort(elList, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        ElementDecl ed1 = (ElementDecl) arg0;
                        ElementDecl ed2 = (ElementDecl) arg1;

                        String id1 = ed1.getId();
                        String id2 = ed2.getId();
                        if (id1 == null) {
                            return -1;
                        }
                        if (id2 == null) {
                            return 1;
                        }

                        return id1.compareTo(id2);
                    }
                });

                int size = elList.size();
                for (int i = 0; i < size; i++) {
                    ElementDecl ed = (ElementDecl) elList.get(i);
                    String elementLabel = getElementDeclQName(ed);
                    String message = MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{elementLabel});
                    reportError("6.12.3", "An element used in an instance must participate in at least one " +
                            "effective presentation relationship in the DTS of that instance. ", message, new Object[]{ed}, 1);
                }
            }

        }

        return result;
    }


    /**
     * EDGAR 6.12.4
     */
    private boolean checkEM_6_12_4(Instance ins) {
        boolean ok = true;

        LinkList roots = ins.getTaxonomySet().getRootPresentationLinks();

        int size = roots.size();
        for (int i = 0; i < size; i++) {
            if (!checkEM_6_12_4_sub((PresentationLink) roots.get(i), new Stack()))
                ok = false;
        }

        return ok;
    }

    /**
     *
     * Recursive process
     */
    private boolean checkEM_6_12_4_sub(PresentationLink pl, Stack elementStack) {
        // The stack holds only the anchors on the current path from the root. Stopping when an
        // anchor repeats ends recursion on cyclic presentation networks. An element reached again
        // through a different branch is still checked.
        if (elementStack.contains(pl.getAnchor()))
            return true;
        elementStack.push(pl.getAnchor());

        boolean result = true;

        LinkModelList childLink = pl.getChildModels(relDoNothingFilter, null, null);
        int size = childLink.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel rlm = (RelationLinkModel) childLink.get(i);
            PresentationArc pa = (PresentationArc) rlm.getLinkInformation().getArc();
            RelationLink rl = rlm.getChildRelationLink();

            String preferredLabel = pa.getPreferredLabel();
            // Arcs without a preferredLabel need no English label check, but their children are
            // still walked below.
            if (preferredLabel != null) {
                ElementDecl ed = (ElementDecl) rl.getAnchor();

                boolean englishFound = false;
                LinkModelList labelList = ed.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", preferredLabel, null);
                int size2 = labelList.size();
                for (int j = 0; j < size2; j++) {
                    String lang = ((ResourceLinkModel) labelList.get(j)).getResource().getLanguage();
                    // Any language starting with "en", such as "en-US", counts as English. A label
                    // with no language does not.
                    if (lang != null && lang.startsWith("en")) {
                        englishFound = true;
                        break;
                    }
                }

                if (!englishFound) {
                    result = false;

                    String elementName = getElementDeclQName((ElementDecl) rl.getAnchor());
                    String message = MessageCreator.createMessage("edgarManual.err6_12_4", new String[]{preferredLabel, elementName});
                    reportError("6.12.4", "If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.", message, new Object[]{rl.getAnchor(), preferredLabel}, 1);
                }
            }

            // Recursion goes into every child, whether or not it had a preferredLabel, and shares
            // the same stack.
            if (!checkEM_6_12_4_sub((PresentationLink) rl, elementStack)) {
                result = false;
            }
        }

        // Popping on the way out keeps the stack a path rather than a visited set. Without it,
        // sibling branches would be cut off.
        elementStack.pop();

        return result;
    }

    /**
     * EDGAR 6.12.5
     */
    private boolean checkEM_6_12_5(Instance ins) {

        boolean result = true;

        StringBuffer sb = new StringBuffer();
        sb.append("select xlinkrole, parentelement, element, preferredlabel ");
        sb.append("from presentation where element in (select distinct element from fact) except all ");
        // Same EXCEPT ALL pattern as 6.12.2, limited to elements that have facts. n arcs sharing
        // role, parent, child and preferred label leave n - 1 rows. Each row is reported with no
        // grouping, so such a group yields n - 1 errors.
        sb.append("select distinct xlinkrole, parentelement, element, preferredlabel from presentation");

        XBRLResultSet resultSet = executeQuery(sb.toString());

        if (resultSet != null) {

            while (resultSet.next()) {
                result = false;
                Arc arc = (Arc) resultSet.getObject("preferredlabel");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String roleUri1 = arc.getOwnerXLinkDecl().getRole();

                // Parent element
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                // Child element
                ElementDecl childElement = (ElementDecl) rlm.getChildRelationLink().getAnchor();

                XBRLResultSet rs2 = executeQueryWithWhere("select preferredlabel from presentation", resultSet);
                List elms = new ArrayList();

                while (rs2.next()) {
                    LinkModel eomList = getLinkModelFromArc((Arc) rs2.getObject("preferredlabel"));
                    elms.add(eomList);
                }
                // Create message
                String test = MessageCreator.createMessage("edgarManual.err6_12_5",
                        new String[]{roleUri1, getElementDeclQName(parentElement), getElementDeclQName(childElement)});

                reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of " +
                                "more than one effective presentation relationship in a base set with the " +
                                "same source element, then the presentation relationships must have " +
                                "distinct values of the preferredLabel attribute.",
                        test, elms.toArray(), 1);

            }
        }
        return result;
    }

    /**
     * EDGAR 6.13.1
     */
    private boolean checkEM_6_13_1(Instance ins) {

        boolean result = true;
        if (erxl == null) {
            // Report an error when a load failure occurs.
            if (erxlLoadFailedMessage != null)
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);

            // A missing ERXL list does not fail the check. The load failure is reported instead
            // when a message exists.
            return true;
        }

        XBRLDocumentList laLinks = getAllLinkbases(ins.getTaxonomySet(), (short) 1);
        int size = laLinks.size();
        for (int i = 0; i < size; i++) {
            Linkbase laLink = (Linkbase) laLinks.get(i);
            // If the presentation linkbase is an extension taxonomy, skip it.
            if (extensionPresentationLinkbaseList.contains(laLink))
                continue;

            // Additional linkbases are not checked.
            if (isAdditionalLinkbase(ins, laLink))
                continue;

            // Presentation linkbase URL of a standard taxonomy included in the DTS of an instance.
            if (!erxl.containsSystemId(laLink.getSystemId())) {
                // Unlike 6.11.9, a finding here makes the check fail.
                result = false;

                String message = MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(laLink.getSystemId())});
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", message, new Linkbase[]{laLink}, 1);
            }
        }


        return result;
    }


    /**
     * EDGAR 6.13.2
     */
    private boolean checkEM_6_13_2(Instance ins) {
        reportError("6.13.2",
                "The element of every fact in an instance must participate in an effective presentation relationship in " +
                "a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original " +
                "HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /**
     * EDGAR 6.13.3
     */
    private boolean checkEM_6_13_3(Instance ins) {
        reportError("6.13.3",
                "Organize the effective presentation relationships in a base set using the ordering and indentation of the " +
                "facts in the original HTML/ASCII document. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /**
     * EDGAR 6.13.4
     */
    private boolean checkEM_6_13_4(Instance ins) {
        reportError("6.13.4",
                "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only " +
                "of effective presentation relationships in one base set and all having the same source abstract element. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }


}
