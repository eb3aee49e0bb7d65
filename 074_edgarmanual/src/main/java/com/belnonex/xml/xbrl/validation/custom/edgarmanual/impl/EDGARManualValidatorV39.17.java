package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validator for EDGAR Manual checks. Findings go through reportError with a rule number, rule
 * text, localized message, the offending objects and a level. Rules that cannot be tested
 * automatically only emit a level-3 notice.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {

    private ResourceLinkFilter resResolvingFilter;
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    /**
     * This must hold a list before checkEM_6_11_9 runs with a loaded ERXL, because that check
     * calls contains on it.
     */
    private List extensionLabelLinkbaseList = null;
    /**
     * Label roles whose use on a label marks it as applying to numeric values. Check 6.10.9 flags
     * such labels on non-numeric elements.
     */
    private static final Set numericLabelRoleBag;

    /**
     * Check 6.10.9 : User Defined labels should match the data types of the associated element.
     *
     * @param labelLinkbase
     *            An instance of a <code>Linkbase</code> representing the
     *            extension label linkbase that needs to be validated.
     * @param instance
     *            The Instance being validated
     * @return always <code>true</code>
     */

    private boolean checkEM_6_10_9_sub(Linkbase labelLinkbase, Instance instance) {
        boolean result = true;
        XLinkDeclList xLinks = labelLinkbase.getXLinkDecls();
        int xLinkCount = xLinks.size();

        for (int i = 0; i < xLinkCount; i++) {
            LinkInformationList linkInformations = xLinks.get(i).getLinkInformationList();
            int linkInformationCount = linkInformations.size();
            for (int j = 0; j < linkInformationCount; j++) {
                LinkInformation linkInformation = linkInformations.get(j);
                Locator srcLocator = linkInformation.getSrcLocator();
                Locator destLocator = linkInformation.getDestLocator();
                // This is the role of the label resource at the arc's destination, not the arc
                // role.
                String resarcrole = destLocator.getRole();

                if (numericLabelRoleBag.contains(resarcrole)) {
                    Anchor anchor = srcLocator.getReferencedAnchor();
                    // Anchors that are not element declarations are skipped.
                    if (anchor instanceof ElementDecl) {
                        ElementDecl elementDecl = (ElementDecl) anchor;
                        if (elementDecl.isNumericItemDecl() == false) {
                            String elementName = getElementDeclQName(elementDecl);
                            String msg = MessageCreator.createMessage("edgarManual.err6_10_9", new String[] { elementName,
                                                                                                              resarcrole,
                                                                                                              URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())
                            });
                            reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.", msg, new Object[] { linkInformation.getOwnerLinkModel() }, 1);
                        }
                    }
                }
            }
        }

        // Nothing clears this flag, so findings never change the return value.
        return result;
    }

    /**
     * Check 6.11.1 : Element label must match that of document.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_1(Instance instance) {
        // Rule 6.11.1 is not machine-testable. Only a level-3 notice with no objects is reported,
        // and the method returns true regardless.
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", msg, null, 3);
        return true;
    }

    /**
     * Check 6.11.2 : Element label text must same as in document exhibit.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_2(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", msg, null, 3);
        return true;
    }

    /**
     * Check 6.11.3 : If a numeric item has units specified, units in the label must match with those in
     * instance.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_3(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", msg, null, 3);
        return true;
    }

    /**
     * Check 6.11.4 : Label must match that of document exhibit.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_4(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", msg, null, 3);
        return true;
    }

    /**
     * Check 6.11.5 : An xsd:element with type monetaryItemType that does not have a balance attribute
     * must have a definition that disambiguates it's sign.
     *
     * @param elementDecl
     *            The element declaration that needs to be validated
     *
     * @return always <code>false</code>
     */

    private boolean checkEM_6_11_5(ElementDecl elementDecl) {
        boolean result = false;
        // Elements that are not monetary, or that carry a balance, are not checked.
        if (elementDecl.isMonetaryItemDecl() == true) {
            String balDesc = elementDecl.getBalance();
            if (balDesc == null) {
                // The link kind 4 is the same one checkEM_6_11_9 uses to fetch label linkbases.
                // Only concept-label arcs to documentation-role labels count, and any one of them
                // satisfies the rule.
                if (elementDecl.getResourceLinkModels((short) 4, this.resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {
                    result = false;
                    String elementName = getElementDeclQName(elementDecl);
                    String msg = MessageCreator.createMessage("edgarManual.err6_11_5", new String[] { elementName });
                    reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", msg, new ElementDecl[] { elementDecl }, 1);
                }
            }
        }
        return result;
    }

    /**
     * Check 6.11.6 : Element label balance should be positive.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_6(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", msg, null, 3);
        return true;
    }

    /**
     * Check 6.11.7 : Element label should not disambiguate period start or end.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_7(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", msg, null, 3);
        return true;
    }

    /**
     * Check 6.11.8 : xsd:element should have different labels.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_8(Instance instance) {
        String msg = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", msg, null, 3);
        return true;
    }

    /**
     * Check 6.11.9 : Label linkbase should not be present in DTS.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_11_9(Instance instance) {
        if (this.erxl != null) {
            XBRLDocumentList labelLinkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
            int size = labelLinkbases.size();
            for (int i = 0; i < size; i++) {
                Linkbase labelLinkbase = (Linkbase) labelLinkbases.get(i);

                // A label linkbase is flagged only if it is outside the extension list, is not an
                // additional linkbase of the instance, and is absent from the ERXL.
                if (!this.extensionLabelLinkbaseList.contains(labelLinkbase) && !isAdditionalLinkbase(instance, labelLinkbase) && this.erxl.containsSystemId(labelLinkbase.getSystemId()) == false) {
                    String msg = MessageCreator.createMessage("edgarManual.warning6_11_1", new String[] { URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId()) });
                    reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", msg, new Object[] { labelLinkbase }, 1);
                }
            }
        } else if (this.erxlLoadFailedMessage != null) {
            reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.", this.erxlLoadFailedMessage, null, 2);
        }
        return true;
    }

    /**
     * Check 6.12.2 : Ordering values must be unique.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_2(Instance instance) {
        boolean result = true;
        // Subtracting the distinct rows with EXCEPT ALL leaves only the surplus copies. A (role,
        // parent, order) triple shared by three arcs yields two rows, and a unique triple yields
        // none, so every row here means a duplicate order value.
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");
        if (rs != null) {
            Set arcs = new HashSet();
            while (rs.next()) {
                // The result turns false for every surplus row, including rows whose report is
                // skipped as already given.
                result = false;
                Arc arc = (Arc) rs.getObject("linkorder");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                double order = arc.getOrder();

                // Gather the details of all the arcs having same role, parent and order
                // but make sure there are some new arcs each time
                XBRLResultSet rs1 = executeQueryWithWhere("select linkorder from presentation", rs);
                List lms = new ArrayList();
                // Becomes true when a link model was already recorded by an earlier row of the
                // same group. That group has then been reported once, so the later surplus rows
                // for it are skipped.
                boolean added = false;
                while (rs1.next()) {
                    Arc arcX = (Arc) rs1.getObject("linkorder");
                    LinkModel lm = getLinkModelFromArc(arcX);
                    lms.add(lm);
                    if (arcs.contains(lm)) {
                        added = true;
                        break;
                    } else {
                        arcs.add(lm);
                    }
                }

                if (!added) {
                    String msg = MessageCreator.createMessage("edgarManual.err6_12_2", new String[] { role, getElementDeclQName(parentElement), String.valueOf(order) });
                    reportError("6.12.2", "All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ", msg, lms.toArray(), 1);
                }
            }
        }

        return result;
    }

    /**
     * Check 6.12.3 : All elements in instance should be in presentation linkbase.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_3(Instance instance) {
        boolean result = true;
        Set elementsUsed = new HashSet();
        // Elements used in the instance tree and in dimensions are collected into one set.
        analyze_instance_tree(instance.getChildren(), elementsUsed);
        analyze_dimension(instance, elementsUsed);
        XBRLResultSet rs = executeQuery("select distinct parentelement, element from presentation");
        if (rs != null) {
            while (rs.next()) {
                // An element counts as presented whether it is the source or the target of a
                // relationship.
                elementsUsed.remove((ElementDecl) rs.getObject("element"));
                elementsUsed.remove((ElementDecl) rs.getObject("parentelement"));
            }
            if (elementsUsed.isEmpty() == false) {
                result = false;
                // clone set into list so that it can be sorted
                Comparator comp = new Comparator() {
                    public int compare(Object o1, Object o2) {
                        ElementDecl e1 = (ElementDecl) o1;
                        ElementDecl e2 = (ElementDecl) o2;
                        String i1 = e1.getId();
                        String i2 = e2.getId();
                        // elements without an id sort first
                        if (i1 == null) {
                            return -1;
                        } else if (i2 == null) {
                            return 1;
                        } else {
                            return i1.compareTo(i2);
                        }
                    }
                };
                // The list is sorted by id so the report order does not depend on HashSet
                // iteration.
                List elementsUsedList = new ArrayList(elementsUsed);
                Collections.sort(elementsUsedList, comp);
                int size = elementsUsedList.size();
                for (int i = 0; i < size; i++) {
                    ElementDecl extraElement = (ElementDecl) elementsUsedList.get(i);
                    String msg = MessageCreator.createMessage("edgarManual.err6_12_3", new String[] { getElementDeclQName(extraElement) });
                    reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", msg, new Object[] { extraElement }, 1);
                }
            }
        }

        return result;
    }

    /**
     * Check 6.12.4 : performs no check.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_12_4(Instance instance) {
        return true;
    }

    /**
     * Check 6.12.5 : If an element is the target in more than one relationship, preferred labels must be
     * distinct.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_5(Instance instance) {
        boolean result = true;
        // As in 6.12.2, EXCEPT ALL keeps only surplus copies. The check is limited to elements
        // that have facts.
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
        if (rs != null) {
            while (rs.next()) {
                result = false;
                Arc arc = (Arc) rs.getObject("preferredlabel");
                RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl) rlm.getChildRelationLink().getAnchor();

                // Gather the details of all the arcs having same role, parent and labelrole
                XBRLResultSet rs1 = executeQueryWithWhere("select preferredlabel from presentation", rs);
                List lms = new ArrayList();
                while (rs1.next()) {
                    Arc arcX = (Arc) rs1.getObject("preferredlabel");
                    LinkModel lm = getLinkModelFromArc(arcX);
                    lms.add(lm);
                }
                String msg = MessageCreator.createMessage("edgarManual.err6_12_5", new String[] { role, getElementDeclQName(parentElement), getElementDeclQName(childElement) });
                reportError("6.12.5", "If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.", msg, lms.toArray(), 1);
            }
        }

        return result;
    }

    /**
     * Check 6.12.6 : There must be only one root (source!) of the presentation tree.
     *
     * @param instance
     *            The Instance being validated.
     * @return always <code>true</code>
     */

    private boolean checkEM_6_12_6(Instance instance) {
        boolean result = true;

        // Relation map kind 1. Its links are handled as PresentationLink throughout these checks.
        RelationLinkMap relLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration roles = relLinkMap.getRoles();

        while (roles.hasMoreElements()) {
            String role = (String) roles.nextElement();
            LinkList roots = relLinkMap.getRootRelationLinks(role);
            int rootCount = 0;
            ArrayList rootRelationLinkArray = new ArrayList();
            for (int j = 0, size = roots.size(); j < size; j++) {
                int childCount = 0;
                PresentationLink root = (PresentationLink) roots.get(j);
                ElementDecl elementDecl = (ElementDecl) root.getAnchor();
                // Only roots in the item substitution group that are not typed domainItemType are
                // counted as candidates.
                if (("item".equals(elementDecl.getSubstitutionGroupLocalName()) && !"domainItemType".equals(elementDecl.getTypeLocalName()))) {
                    rootCount++;
                    rootRelationLinkArray.add(elementDecl);

                    LinkModelList children = root.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                    int kLen = children.size();
                    for (int k = 0; k < kLen; k++) {
                        RelationLinkModel rlm = (RelationLinkModel) children.get(k);
                        // Prohibited arcs do not count as children, so a root whose children are
                        // all prohibited is discounted.
                        if (!"prohibited".equals(rlm.getLinkInformation().getArc().getUse())) {
                            childCount++;
                        }
                    }
                    if (childCount == 0) {
                        rootCount--;
                    }
                }
            }
            if (rootCount > 1) {
                String msg = MessageCreator.createMessage("edgarManual.err6_12_6", new String[] { role });
                // The reported list holds every counted candidate, including those discounted for
                // having no children. The return value stays true.
                reportError("6.12.6", "Each presentation base set should have only one root element.", msg, new Object[] { rootRelationLinkArray }, 1);
            }
        }

        return result;
    }

    /**
     * Check 6.12.7 : Period start/end labels should be used correctly.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_7(Instance instance) {
        boolean result = true;
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation");
        if (rs != null) {
            while (rs.next()) {
                PresentationArc arc = (PresentationArc) rs.getObject("preferredlabel");
                String preferredLabel = arc.getPreferredLabel();
                // Arcs without a preferred label cannot break this rule.
                if (preferredLabel != null) {
                    RelationLinkModel rlm = (RelationLinkModel) getLinkModelFromArc(arc);
                    ElementDecl parentElement = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                    ElementDecl childElement = (ElementDecl) rlm.getChildRelationLink().getAnchor();

                    String periodType = childElement.getPeriodType();
                    List lms = new ArrayList();

                    if (periodType == "duration") {
                        String labelLower = preferredLabel.toLowerCase();
                        // The match is case-insensitive and by substring, so any role containing
                        // periodStartLabel or periodEndLabel is caught.
                        if ((labelLower.contains("periodstartlabel") || labelLower.contains("periodendlabel")) == false) {
                            continue;
                        }
                        // Only duration elements carrying such a label reach this point, and each
                        // one is reported separately.
                        result = false;
                        String role = arc.getOwnerXLinkDecl().getRole();
                        lms.add(rlm);
                        String msg = MessageCreator.createMessage("edgarManual.err6_12_7", new String[] { role, parentElement.getName(), childElement.getName(), labelLower });
                        reportError("6.12.7", "A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.", msg, new Object[] { lms }, 1);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Check 6.12.8 : All axes should have a member in the same linkbase.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_8(Instance instance) {
        boolean result = true;
        int count = 0;

        RelationLinkMap rlm = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration roles = rlm.getRoles();

        while (roles.hasMoreElements()) {
            String role = (String) roles.nextElement();
            LinkList roots = rlm.getRootRelationLinks(role);
            for (int i = 0, rootSize = roots.size(); i < rootSize; i++) {
                PresentationLink root = (PresentationLink) roots.get(i);
                LinkModelList children = root.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                List traversedList = new ArrayList();
                // The parent is null for a root, and the path starts empty for each root.
                boolean value = validatePresentationLinkDimensionItem(children, root, role, null, traversedList);
                if (!value) {
                    count++;
                }
            }
        }
        // The result is false only when a root itself is an axis without members. Nested axes are
        // reported but leave the result unchanged.
        if (count > 0) {
            result = false;
        }

        return result;
    }

    /**
     * Reports every axis in the presentation tree below <code>root</code> that has no
     * domainItemType child, skipping elements already on the current path.
     *
     * @return <code>false</code> if <code>root</code> itself is such an axis,
     *         <code>true</code> otherwise.
     */
    private boolean validatePresentationLinkDimensionItem(LinkModelList children, PresentationLink root, String role, PresentationLink parent, List<ElementDecl> traversedList) {

        ArrayList extractedDimensions = new ArrayList();

        boolean isValid = true;
        ElementDecl ancElementDecl = (ElementDecl) root.getAnchor();
        ArrayList lms = new ArrayList();

        // A copy of the path is taken so that one branch's ancestors never leak into its siblings.
        // The cycle guard covers only the ancestors of the current node, so an element reachable
        // by several paths is visited once per path.
        List traversedListClone = (ArrayList) ((ArrayList) traversedList).clone();

        traversedListClone.add(ancElementDecl);

        // Only direct children typed domainItemType count as members of this axis.
        if ("dimensionItem".equals(ancElementDecl.getSubstitutionGroupLocalName())) {
            int members = 0;
            String dimension = ancElementDecl.getName();
            for (int j = 0, size = children.size(); j < size; j++) {
                RelationLinkModel rlm = (RelationLinkModel) children.get(j);
                ElementDecl e = (ElementDecl) rlm.getChildRelationLink().getAnchor();
                if ("domainItemType".equals(e.getTypeLocalName())) {
                    members++;
                }
            }
            if (members == 0) {
                isValid = false;
                // Below a root, the report points at the relationships from the parent to this
                // link. At the top level there is no relationship, so the element itself is
                // reported.
                if (parent != null) {
                    LinkModelList grandParents = parent.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                    int gLen = grandParents.size();
                    for (int k = 0; k < gLen; k++) {
                        RelationLinkModel rlm = (RelationLinkModel) grandParents.get(k);
                        if (rlm.getChildRelationLink() == root) {
                            extractedDimensions.add(rlm);
                        }
                    }
                } else {
                    extractedDimensions.add((ElementDecl) root.getAnchor());
                }
                String msg = MessageCreator.createMessage("edgarManual.err6_12_8", new String[] { role, dimension });
                reportError("6.12.8", "Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.", msg, new Object[] { extractedDimensions }, 1);
            }
        }
        for (int j = 0, size = children.size(); j < size; j++) {
            RelationLinkModel rlm = (RelationLinkModel) children.get(j);
            PresentationLink pl = (PresentationLink) rlm.getChildRelationLink();
            if (!traversedListClone.contains((ElementDecl) pl.getAnchor())) {
                LinkModelList grandChildren = pl.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                // Failures found below are reported there, but their return value is ignored. Only
                // the root's own result reaches the caller.
                validatePresentationLinkDimensionItem(grandChildren, pl, role, root, traversedListClone);
            }
        }
        return isValid;
    }

    /**
     * Check 6.12.9 : A presentation linkbase should provide ordering for xbrli:measure element.
     *
     * @param instance
     *            The Instance being validated.
     * @return <code>true</code> if no violations are found, <code>false</code>
     *         otherwise.
     */

    private boolean checkEM_6_12_9(Instance instance) {
        boolean result = true;

        UnitList units = instance.getUnits();

        // With no units there is nothing to order, so the check passes.
        if (units.size() == 0) {
            return result;
        }

        ArrayList unitIdList = new ArrayList();

        for (int i = 0, size = units.size(); i < size; i++) {
            unitIdList.add(units.get(i).getId());
        }

        if (unitIdList.size() > 0) {
            RelationLinkMap relLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
            Enumeration roles = relLinkMap.getRoles();
            ElementDecl parentElementDecl = null;

            while (roles.hasMoreElements()) {
                String role = (String) roles.nextElement();
                LinkList rootRels = relLinkMap.getRootRelationLinks(role);
                List traversedList = new ArrayList();
                // The parent element is null for every top-level call.
                int value = validateUnitId(rootRels, role, unitIdList, parentElementDecl, traversedList);
                // The first role that gives 0 or 1 decides the result. Roles giving 2 neither pass
                // nor fail, so when no role contains a unit name the result stays true.
                if (value == 0) {
                    result = true;
                    break;
                } else if (value == 1) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Looks for the unit ids among the anchor names of the given links, descending the
     * presentation tree while none of them is found at the current level.
     *
     * @return 0 if all unit ids are found at one level, 1 if a violation has been
     *         reported, 2 otherwise.
     */
    private int validateUnitId(LinkList rootRelations, String role, ArrayList unitIdList, ElementDecl parentElementDecl, List<ElementDecl> traversedList) {
        int value = 2;

        List lms = new ArrayList();

        // Works on a copy so that removals never change the caller's list, which every level
        // reuses.
        ArrayList notFoundNames = (ArrayList) unitIdList.clone();
        int len = rootRelations.size();

        int counter = 0;
        for (int j = 0; j < len; j++) {
            PresentationLink pl = (PresentationLink) rootRelations.get(j);
            ElementDecl childElementDecl = (ElementDecl) pl.getAnchor();
            String name = childElementDecl.getName();
            if (notFoundNames.contains(name)) {
                notFoundNames.remove(name);
                counter++;
            }
        }

        // At least one unit id matched an anchor name at this level. The search only descends when
        // none did.
        if (notFoundNames.size() < unitIdList.size()) {
            if (notFoundNames.size() == 0) {
                value = 0;
                return value;
            } else if (counter == len) {
                value = 1;
                // Builds ",u2,u3" for missing ids u2 and u3. The substring below turns it into
                // "u2,u3".
                String missingUnits = new String();
                int notFoundLen = notFoundNames.size();
                for (int n = 0; n < notFoundLen; n++) {
                    missingUnits += "," + notFoundNames.get(n);
                }

                // Points the report at a relationship in this role whose target is the parent
                // element. Only the first one returned is used.
                LinkModelList rootRelationList = parentElementDecl.getParentRelationLinkModels((short) 1, null, role, "http://www.xbrl.org/2003/arcrole/parent-child");
                LinkModel rootRelationLm = rootRelationList.get(0);
                if (rootRelationLm != null) {
                    lms.add(rootRelationLm);
                }
                // drop the leading comma
                String msg = MessageCreator.createMessage("edgarManual.err6_12_9", new String[] { role, parentElementDecl.getName(), missingUnits.substring(1) });
                reportError("6.12.9", "A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.", msg, new Object[] { lms }, 1);
                return value;
            }
        } else {
            // Reached only when no unit id matched here. The path copy is taken once per level, so
            // an element visited earlier at this level is also skipped by its later siblings.
            List traversedListClone = new ArrayList();
            traversedListClone = (ArrayList) ((ArrayList) traversedList).clone();
            for (int j = 0; j < len; j++) {
                PresentationLink rootRel = (PresentationLink) rootRelations.get(j);
                ElementDecl rootElementDecl = (ElementDecl) rootRel.getAnchor();
                if (!traversedListClone.contains(rootElementDecl)) {
                    traversedListClone.add(rootElementDecl);
                    LinkList childLinks = rootRel.getChildren(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
                    if (childLinks.size() > 0) {
                        value = validateUnitId(childLinks, role, unitIdList, rootElementDecl, traversedListClone);
                        // The first descendant level giving 0 or 1 ends the search. A result of 2
                        // lets the next sibling be tried.
                        if (value == 0) {
                            break;
                        } else if (value == 1) {
                            break;
                        }
                    }
                }
            }
        }

        return value;
    }
}
