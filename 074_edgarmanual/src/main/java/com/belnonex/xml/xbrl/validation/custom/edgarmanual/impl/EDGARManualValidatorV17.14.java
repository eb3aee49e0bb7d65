package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the EDGAR Filer Manual checks on an instance's DTS. Each checkEM method reports its
 * findings through reportError and returns a boolean. The rules that cannot be decided
 * automatically only emit a level-3 notice.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;


    //// Test cases: EDGAR Filer Manual ////

    
    // 6.10.6: ASCII content
    // 6.10.8: leading and trailing whitespace
    private boolean checkEM_6_10_6__8(Instance instance,
            boolean checkContent, boolean checkOther, boolean checkWhitespace) {

        // With all three checks off there is nothing to scan, so the label linkbase is never
        // walked.
        if(!checkContent && !checkOther && !checkWhitespace)
            return true;

        boolean valid = true;
        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        AnchorList anchors = labelLink.getAnchors();
        int anchorSize = anchors.size();
        for(int i = 0; i < anchorSize; i++) {
            LinkModelList labels = labelLink.getResourceModels(anchors.get(i),
                    resResolvingOrderingFilter, null, null, null, null);
            int labelSize = labels.size();
            for(int li = 0; li < labelSize; li++) {
                ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(li);
                LinkInformation li2 = labelModel.getLinkInformation();
                // only labels in extension label linkbases are checked
                if(!extensionLabelLinkbaseList.contains(li2.getOwnerDocument())) {
                    continue;
                }
                String label = ((Label) labelModel.getResource()).getLabelElementsAsString();
                // Null or empty labels skip every check, which is what keeps charAt(0) and
                // charAt(length - 1) below in range.
                if(label != null && label.length() > 0) {
                    // check ASCII contents
                    if(!"http://www.xbrl.org/2003/role/documentation".equals(
                            li2.getDestLocator().getRole())) {  // if not a documentation/remark
                        if(checkContent) {
                            // "Fewer than 511" means 510 characters pass and 511 go to the
                            // too-long branch. length() counts UTF-16 chars, so a character
                            // outside the BMP counts as two.
                            if(label.length() < 511) {  // check length first
                                final int byteLength = label.length();
                                for(int bi = 0; bi < byteLength; bi++) {
                                    char b = label.charAt(bi);
                                    // Any char above 127 counts as non-ASCII. The break stops at
                                    // the first offending char, so a label gives at most one
                                    // special-character report.
                                    if(b == '<' || b > '\u007f') {  // '<' or not ASCII
                                        valid = false;
                                        reportError(
                                            "6.10.6",
                                            "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                            MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[] { label }),
                                                new LinkModel[] { li2.getOwnerLinkModel() },
                                            1);
                                        // report one error only
                                        break;
                                    }
                                }
                                // check consecutive whitespace
                                if(label.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                    valid = false;
                                    reportError(
                                        "6.10.6",
                                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                        MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[] { label }),
                                            new LinkModel[] { li2.getOwnerLinkModel() },
                                        1);
                                    // report one error only
                                    break;
                                }
                            } else {
                                // Labels of 511 or more characters get only this report; the '<',
                                // non-ASCII and consecutive-whitespace scans are skipped for them.
                                valid = false;
                                reportError(
                                    "6.10.6",
                                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                    MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[] { label }),
                                        new LinkModel[] { li2.getOwnerLinkModel() },
                                    1);
                            }
                        }
                    }
                    // check leading and trailing whitespace
                    if(checkWhitespace) {
                        // This runs for documentation labels too, unlike the 6.10.6 checks above.
                        // A one-character label " " fails both the leading and the trailing test
                        // and gets two reports.
                        char c0 = label.charAt(0);
                        if(c0 == '\t' || c0 == '\n' || c0 == '\r' || c0 == ' ') {
                            valid = false;
                            reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[] { label }),
                                    new LinkModel[] { li2.getOwnerLinkModel() },
                                1);
                        }
                        char cn = label.charAt(label.length() - 1);
                        if(cn == '\t' || cn == '\n' || cn == '\r' || cn == ' ') {
                            valid = false;
                            reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[] { label }),
                                    new LinkModel[] { li2.getOwnerLinkModel() },
                                1);
                        }
                    }
                }
            }
        }

        // False once any label drew an error report.
        return valid;
    }

    // 6.11.1: Label an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document.  
    private boolean checkEM_6_11_1(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.1",
            "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        // Always true: this rule cannot be judged from the DTS, so the level-3 manual-check notice
        // above is its only outcome. The other not-testable rules below follow the same pattern.
        return true;
    }

    // 6.11.2: Label a parenthetical element the same text as the corresponding text in the original HTML/ASCII document.  
    private boolean checkEM_6_11_2(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.2",
            "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }

    // 6.11.3: An numeric element in presentation relationships in a relationship group with other numeric elements, its units differ from the other elements and in the minority: label suffix must specify those units.  
    private boolean checkEM_6_11_3(Instance instance) {
        // Not testable automatically; a query can help.
        reportError(
            "6.11.3",
            "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            (Object[])null,
            3);

        // Also always true. The notice points to a query as an aid rather than to a purely manual
        // check.
        return true;
    }

    // 6.11.4: If an xsd:element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items, then it should be assigned a total label. 
    private boolean checkEM_6_11_4(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.4",
            "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }

    // 6.11.5: An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' and not having an xbrli:balance attribute must have a definition that disambiguates its sign. 
    private boolean checkEM_6_11_5(ElementDecl element) {
        boolean valid = true;

        // Reported only when all three hold: monetary type, no balance, and no label reached
        // through a concept-label arc with the documentation role. Any balance value exempts the
        // element, whatever its labels.
        if(element.isMonetaryItemDecl()
                && element.getBalance() == null
                && element.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {
            valid = false;
            reportError(
                "6.11.5",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
                MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { getElementDeclQName(element) }),
                new ElementDecl[] { element },
                1);
        }

        return valid;
    }

    // 6.11.6: Assign a "negating" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.
    private boolean checkEM_6_11_6(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.6",
            "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }

    // 6.11.7: If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, then you must assign period start labels or period end labels. 
    private boolean checkEM_6_11_7(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.7",
            "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }

    // 6.11.8: Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.
    private boolean checkEM_6_11_8(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.11.8",
            "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);

        return true;
    }

    // 6.11.9: A label linkbase of a standard taxonomy should not be included in an instance DTS.
    private boolean checkEM_6_11_9(Instance instance) {
        // Without erxl nothing is scanned. A recorded load failure is reported once at level 2,
        // and with neither set the check is silent.
        if(erxl != null) {
            // scan all linkbases
            XBRLDocumentList lblLinkbases = getAllLinkbases(
                instance.getTaxonomySet(), (short) 4);
            int size = lblLinkbases.size();
            for(int i = 0; i < size; i++) {
                Linkbase linkbase = (Linkbase)lblLinkbases.get(i);
                // Reported only when the linkbase is none of these: an extension label linkbase,
                // an additional linkbase, or one whose system id erxl lists.
                if(!extensionLabelLinkbaseList.contains(linkbase)     // NOT an extension taxonomy
                        && !isAdditionalLinkbase(instance, linkbase) // NOT an "additional link base"
                        && !erxl.containsSystemId(linkbase.getSystemId())) { // NOT a member of the standard taxonomy
                    reportError(
                        "6.11.9",
                        "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        MessageCreator.createMessage("edgarManual.warning6_11_1",
                                new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
                        new Object[] { linkbase },
                        1);
                }
            }
        } else if(erxlLoadFailedMessage != null) {
            reportError(
                "6.11.9",
                "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                erxlLoadFailedMessage,
                (Object[])null,
                2);
        }
        // Always true, so linkbases reported above never fail this check; 6.13.1 below returns
        // false for the same kind of finding.
        return true;
    }

    // 6.12.2: All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. 

    private boolean checkEM_6_12_2(Instance instance) {
        boolean ret = true;

        // select duplicated orders
        XBRLResultSet distinctRS = executeQuery(
            "select xlinkrole, parentelement, linkorder from presentation"
            + " except all"
            + " select distinct xlinkrole, parentelement, linkorder from presentation");
        // With no result set nothing is reported and the check passes.
        if(distinctRS != null) {
            // Holds link models collected for earlier rows, so a group whose arcs are seen again
            // is not reported a second time.
            Set checked = new HashSet();
            while(distinctRS.next()) {
                // Any surviving row proves a duplicate order, so the result is false even for a
                // row whose group was already reported.
                ret = false;
                Arc arc = (Arc)distinctRS.getObject("linkorder");
                RelationLinkModel rl = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)rl.getParentRelationLink().getAnchor();
                double order = arc.getOrder();

                XBRLResultSet rs = executeQueryWithWhere("select linkorder from presentation", distinctRS);
                List orderArcs = new ArrayList();
                // Turns true at the first arc already in checked. The loop then stops and leaves
                // orderArcs partial, but that list is then not used.
                boolean isChecked = false;  // whether this group has already been reported
                while(rs.next()) {
                    LinkModel lm = getLinkModelFromArc((Arc)rs.getObject("linkorder"));
                    orderArcs.add(lm);
                    if(checked.contains(lm)) {
                        isChecked = true;
                        break;
                    } else {
                        checked.add(lm);
                    }
                }
                if(!isChecked) {
                    reportError(
                        "6.12.2",
                        "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                        MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getElementDeclQName(parentElement), String.valueOf(order) }),
                        orderArcs.toArray(),
                        1);
                }
            }
        }

        return ret;
    }

    // 6.12.3: An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance.
    private boolean checkEM_6_12_3(Instance instance) {
        boolean ret = true;
        Set elements = new HashSet();  // Set<ElementDecl>
        // Get all the elements used in the instance.
        analyze_instance_tree(instance.getChildren(), elements);
        analyze_dimension(instance, elements);

        // filter elements used in the presentation relationship.
        XBRLResultSet rs = executeQuery(
            "select distinct parentelement, element from presentation");
        // With no result set the remaining elements are not reported and the check passes.
        if(rs != null) {
            while(rs.next()) {
                // Appearing as either source or target of any presentation relationship, in any
                // role, counts as participating.
                elements.remove((ElementDecl)rs.getObject("element"));
                elements.remove((ElementDecl)rs.getObject("parentelement"));
            }
            // report elements not used in any presentation relationship
            if(!elements.isEmpty()) {
                ret = false;
                List el = new ArrayList(elements);
                // Sorting by id gives a stable report order; elements with a null id sort ahead of
                // those with one.
                Collections.sort(el, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        ElementDecl el1 = (ElementDecl)obj1;
                        ElementDecl el2 = (ElementDecl)obj2;
                        String id1 = el1.getId();
                        String id2 = el2.getId();
                        if(id1 == null) {
                            return -1;
                        } else if(id2 == null) {
                            return 1;
                        }
                        return id1.compareTo(id2);
                    }
                });
                int size = el.size();
                for(int i = 0; i < size; i++) {
                    ElementDecl decl = (ElementDecl)el.get(i);
                    reportError(
                        "6.12.3",
                        "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
                        MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getElementDeclQName(decl) }),
                        new Object[] { decl },
                        1);
                }
            }
        }

        return ret;
    }
    
    // 6.12.4: not checked.
    private boolean checkEM_6_12_4(Instance instance) {
        // 6.12.4 is not checked and always passes.
        boolean ret = true;
        return ret;
    }

    // 6.12.5: preferredLabel
    private boolean checkEM_6_12_5(Instance instance) {
        boolean ret = true;
        // select duplicated preferredLabel attributes
        XBRLResultSet distinctRS = executeQuery(
                "select xlinkrole, parentelement, element, preferredlabel from presentation"
                + " where element in (select distinct element from fact)"
                + " except all"
                + " select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
        if(distinctRS != null) {
            while(distinctRS.next()) {
                ret = false;
                Arc arc = (Arc)distinctRS.getObject("preferredlabel");
                RelationLinkModel rl = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)rl.getParentRelationLink().getAnchor();
                ElementDecl element = (ElementDecl)rl.getChildRelationLink().getAnchor();
                XBRLResultSet rs = executeQueryWithWhere("select preferredlabel from presentation", distinctRS);
                List orderArcs = new ArrayList();
                while(rs.next()) {
                    orderArcs.add(getLinkModelFromArc((Arc)rs.getObject("preferredlabel")));
                }
                reportError(
                    "6.12.5",
                    "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
                    MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(element) }),
                    orderArcs.toArray(),
                    1);
            }
        }
        return ret;
    }
    
    // 6.13.1: Check if a presentation linkbase of a standard taxonomy is included in the DTS of an instance.
    private boolean checkEM_6_13_1(Instance instance) {
        boolean bret = true;
        // As in 6.11.9, a missing erxl returns true before any scan, after reporting a recorded
        // load failure at level 2.
        if (this.erxl == null) {
            if (this.erxlLoadFailedMessage != null) {
                reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
            }
            return bret;
        }
        XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short)1);
        int size = linkbaseList.size();
        for (int i = 0; i < size; i++) {
            Object tmp = linkbaseList.get(i);
            // Same exclusions as 6.11.9, but each report here also makes the result false.
            if (!this.extensionPresentationLinkbaseList.contains(tmp)) {
                Linkbase linkbase = (Linkbase)tmp;
                if (!isAdditionalLinkbase(instance, linkbase)) {
                    if (!this.erxl.containsSystemId(linkbase.getSystemId())) {
                        bret = false;
                        reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_13_1", new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }), new Linkbase[] { linkbase }, 1);
                    }
                }
            }
        }
        return bret;
    }

    // 6.13.2: Find every fact with an element for which there is no effective presentation relationship in a base set whose xlink:role attribute corresponds to any of the locations where the fact appears in the original HTML/ASCII document.
    private boolean checkEM_6_13_2(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.13.2",
            "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);
        return true;
    }

    // 6.13.3: Check the element relationships in a presentation linkbase.
    private boolean checkEM_6_13_3(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.13.3",
            "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);
        return true;
    }

    // 6.13.4: Check element relationships in each presentation linkbase for parentheticals.
    private boolean checkEM_6_13_4(Instance instance) {
        // Cannot be determined.
        reportError(
            "6.13.4",
            "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            (Object[])null,
            3);
        return true;
    }

    // 6.14.3: The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute. 
    private boolean checkEM_6_14_3(Instance instance) {
        boolean ret = true;
        // Only extension calculation linkbases are scanned; relationships that exist only in other
        // linkbases are never compared.
        int presentationSize = this.extensionCalculationLinkbaseList.size();
        for (int i = 0; i < presentationSize; i++) {
            Linkbase lb = (Linkbase)this.extensionCalculationLinkbaseList.get(i);
            XLinkDeclList XLinkDeclList1 = lb.getXLinkDecls();
            int size1 = XLinkDeclList1.size();
            for (int k = 0; k < size1; k++) {
                XLinkDecl current1 = XLinkDeclList1.get(k);

                LinkInformationList linkInformationList1 = current1.getLinkInformationList();
                int size2 = linkInformationList1.size();
                for (int l = 0; l < size2; ++l) {
                    LinkInformation li = linkInformationList1.get(l);
                    // Only effective arcs will be checked.
                    if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()) && isEffectualLinkInformation(li) && !"prohibited".equals(li.getArc().getUse())) {
                        RelationLinkModel rl = (RelationLinkModel)li.getOwnerLinkModel();
                        ElementDecl parentElement = (ElementDecl)rl.getParentRelationLink().getAnchor();
                        ElementDecl element = (ElementDecl)rl.getChildRelationLink().getAnchor();
                        // A parent without a period type is skipped. A parent with one and a child
                        // without one counts as a mismatch, and each offending arc gets its own
                        // report.
                        if (parentElement.getPeriodType() != null && !parentElement.getPeriodType().equals(element.getPeriodType())) {
                            ret = false;
                            String role = current1.getRole();
                            reportError(
                                "6.14.3",
                                "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
                                MessageCreator.createMessage("edgarManual.err6_14_3", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(element) }),
                                new Object[] { li.getOwnerLinkModel() },
                                1);
                        }
                    }
                }
            }
        }
        return ret;
    }
}
