package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Applies EDGAR manual rules to the extension documents of a filing. The extension lists and
 * domValidator are per-instance state that the checks read. The standard role and arcrole bags are
 * shared by all instances.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {
    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    /**
     * Used by checkEM_6_9_7, and it must be set before that check runs.
     */
    private EDGARManualDOMValidator domValidator;

    /**
     * Checks the role and arcrole attributes, arc priorities, arc orders and
     * calculation weights of the links in a document. Each flag enables one rule.
     *
     * @return false if any enabled rule failed or an arc has no order attribute
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet iterator, XBRLDocument xbrlDoc, boolean roleAttribute, boolean roleUri, boolean arcroleAttribute, boolean priority, boolean presentationOrder, boolean calculationOrder, boolean calculationWeight, boolean definitionOrder) {
        boolean result = true;

        // extended link role
        XLinkDeclList roleElementDecls = xbrlDoc.getXLinkDecls();
        // One document can declare several extended links. Each is checked for its own role and
        // then for the relationships and isolated resources it contains.
        for (int i = 0, i_size = roleElementDecls.size(); i < i_size; i++) {
            XLinkDecl roleElementDecl = roleElementDecls.get(i);
            if (roleAttribute && roleElementDecl.isRoleSpecified() == false) {
                result = false;
                // Errors are collected rather than returned early, so one pass reports every
                // violation in the document. Each failure only clears result.
                reportError("6.9.4",
                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                        MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                        new XLinkDecl[]{roleElementDecl}, 1);
            }

            // label & reference resource
            LinkInformationList linkInfoList = roleElementDecl.getLinkInformationList();
            for (int j = 0, j_size = linkInfoList.size(); j < j_size; j++) {
                LinkInformation linkInfo = linkInfoList.get(j);
                Locator destinationLocator = linkInfo.getDestLocator();

                // label resource role
                if (destinationLocator instanceof LabelLocator) {
                    String role = destinationLocator.getRole();
                    // Only a missing role is handled as 6.9.4. Any non-null value goes on to the
                    // 6.9.5 standard-definition check.
                    if (role == null) {
                        // The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.
                        if (roleAttribute) {
                            result = false;
                            reportError("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), destinationLocator.getLabel()}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        // The standard-definition lookup runs before the roleUri flag is tested.
                        // Disabling the rule hides the error but does not skip the lookup.
                        if (checkRoleDefinitionInStandardForLabelResource(iterator, role) == false && roleUri) {
                            result = false;
                            reportError("6.9.5",
                                    "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                    MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }

                // reference resource role
                if (destinationLocator instanceof ReferenceLocator) {
                    String role = destinationLocator.getRole();
                    // Same rule as the label branch above, using the reference role bag and a
                    // separate message key.
                    if (role == null) {
                        if (roleAttribute) {
                            result = false;
                            reportError("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), destinationLocator.getLabel()}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        if (checkRoleDefinitionInStandardForReferenceResource(iterator, role) == false && roleUri) {
                            result = false;
                            reportError("6.9.5",
                                    "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                    MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                    new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }

                // The arc checks below run for every relationship, whatever its destination
                // locator type. A label arc with priority 10 is therefore reported just as a
                // calculation arc would be.
                Arc arc = linkInfo.getArc();
                if (arcroleAttribute) {
                    // The arcrole passes if it is in the standard arcrole bag, or if an
                    // arcroleType outside the extension schemas declares it.
                    if (checkArcroleDefinitionInStandard(iterator, arc.getArcrole()) == false) {
                        result = false;
                        reportError("6.9.6",
                                "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }

                //priority value is less than 10
                if (priority) {
                    int priorityVal = arc.getPriority();
                    // Priority 9 passes and priority 10 is reported. The bound is strict, as the
                    // message text states.
                    if (priorityVal >= 10) {
                        result = false;
                        reportError("6.9.9",
                                "The value of the priority attribute must be strictly less than 10. ",
                                MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(priorityVal), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
                //Arcs must have an order attribute. And weight values must be 1 or -1.

                if (arc.isOrderSpecified() == false) {
                    result = false;
                    // arc types: 1 presentation, 2 calculation, 3 definition
                    switch (arc.getArcType()) {
                        case 1:
                            if (presentationOrder) {
                                result = false;
                                reportError("6.12.1",
                                        "The link:presentationArc element requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 2:
                            if (calculationOrder) {
                                result = false;
                                reportError("6.14.1",
                                        "Element link:calculationArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 3:
                            if (definitionOrder) {
                                result = false;
                                reportError("6.16.1",
                                        "Element link:definitionArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                    }
                }
                // This check is independent of the order check above. One calculation arc with no
                // order and weight 2 yields two messages, 6.14.1 and 6.14.2.
                if (calculationWeight && arc instanceof CalculationArc) {
                    BigDecimal bd = ((CalculationArc) arc).getWeight();

                    // Compared with compareTo, not equals, because BigDecimal.equals also compares
                    // scale. A weight written as "1.00" has compareTo 0 against 1 and passes,
                    // while equals would reject it. A weight of 0.5 or 2 is reported.
                    if (bd.compareTo(new BigDecimal("-1")) != 0 && bd.compareTo(new BigDecimal("1")) != 0) {
                        result = false;
                        reportError("6.14.2",
                                "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{bd.toString(), URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }

            // label & reference anchor
            IsolatedLinkInformationList isolatedLinkInfoList = roleElementDecl.getIsolatedLinkInformationList();
            // Isolated entries are locators or resources with no arc. A role is checked only when
            // the anchor is a resource. Errors point at the whole document because there is no
            // owning link model to attach them to.
            for (int j = 0, j_size = isolatedLinkInfoList.size(); j < j_size; j++) {
                IsolatedLinkInformation isolatedLinkInfo = isolatedLinkInfoList.get(j);
                Locator locator = isolatedLinkInfo.getLocator();

                // label resource role
                if (locator instanceof LabelLocator) {
                    // Locator anchors are skipped, so only label and reference resources that are
                    // actually present in this document are checked.
                    if (isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {
                        String role = locator.getRole();
                        if (role == null) {
                            // The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.
                            if (roleAttribute) {
                                result = false;
                                reportError("6.9.4",
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), locator.getLabel()}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        } else {
                            if (checkRoleDefinitionInStandardForLabelResource(iterator, role) == false && roleUri) {
                                result = false;
                                reportError("6.9.5",
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        }
                    }
                }

                // reference resource role
                if (locator instanceof ReferenceLocator) {
                    if (isolatedLinkInfo.getAnchor() instanceof ResourceAnchor) {
                        String role = locator.getRole();
                        if (role == null) {
                            if (roleAttribute) {
                                result = false;
                                reportError("6.9.4",
                                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId()), locator.getLabel()}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        } else {
                            if (checkRoleDefinitionInStandardForReferenceResource(iterator, role) == false && roleUri) {
                                result = false;
                                reportError("6.9.5",
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(xbrlDoc.getSystemId())}),
                                        new XBRLDocument[]{xbrlDoc}, 1);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true if a specified arcrole is defined in a standard taxonomy,
     * otherwise returns false.
     *
     * @param iterator
     * @param arcroleURI
     * @return
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet iterator, String arcroleURI) {
        if (standardArcroleBag.contains(arcroleURI)) {
            return true;
        } else {
            // getArcroleTypesByArcroleURI is searched across the whole taxonomy set, so a standard
            // taxonomy imported by the filing can supply the definition.
            ArcroleTypeList arcroleTypes = iterator.getArcroleTypesByArcroleURI(arcroleURI);
            for (int i = 0, i_size = arcroleTypes.size(); i < i_size; i++) {
                XMLSchema referencingSchema = arcroleTypes.get(i).getOwnerXMLSchema();
                // A role or arcrole counts as standard when any schema that declares it is outside
                // extensionSchemaList. A declaration made only in the filer's own extension
                // schemas never qualifies. An empty lookup result returns false.
                // extensionSchemaList starts as null, so it must be assigned before any of these
                // checks run, or contains throws.
                if (extensionSchemaList.contains(referencingSchema) == false) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns true if a specified label roleURI is defined in a standard taxonomy,
     * otherwise returns false.
     *
     * @param iterator
     * @param roleURI
     * @return
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet iterator, String roleURI) {
        if (standardLabelRoleBag.contains(roleURI)) {
            return true;
        } else {
            // Label and reference roles share this role-type lookup. They differ only in which
            // standard bag is consulted first.
            RoleTypeList roleTypes = iterator.getRoleTypesByRoleURI(roleURI);
            for (int i = 0, i_size = roleTypes.size(); i < i_size; i++) {
                XMLSchema referencingSchema = roleTypes.get(i).getOwnerXMLSchema();
                // The first declaring schema that is not an extension ends the search with true.
                // The order of roleTypes does not change the answer, only how many are inspected.
                if (extensionSchemaList.contains(referencingSchema) == false) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns true if a specified roleURI is defined in a standard taxonomy,
     * otherwise returns false.
     *
     * @param iterator
     * @param roleURI
     * @return
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet iterator, String roleURI) {
        if (standardReferenceRoleBag.contains(roleURI)) {
            return true;
        } else {
            // A reference role that is declared only in an extension schema returns false and is
            // reported as 6.9.5.
            RoleTypeList roleTypes = iterator.getRoleTypesByRoleURI(roleURI);
            for (int i = 0, i_size = roleTypes.size(); i < i_size; i++) {
                XMLSchema referencingSchema = roleTypes.get(i).getOwnerXMLSchema();
                if (extensionSchemaList.contains(referencingSchema) == false) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Checks whether extended links with same namespace and local name come in
     * one linkbase or not.
     *
     * @param xbrlInstance
     * @return
     */
    private boolean checkEM_6_9_7(Instance xbrlInstance) {
        boolean result = true;
        // collect all extension linkbases
        List linkbaseSet = new ArrayList();
        // ArrayList.addAll throws on a null argument, so all six extension lists must be assigned,
        // even if empty. The order of these calls fixes the order of the 6.9.7 messages:
        // presentation first, unspecified last. A linkbase placed in two lists is checked and
        // reported twice.
        linkbaseSet.addAll(extensionPresentationLinkbaseList);
        linkbaseSet.addAll(extensionCalculationLinkbaseList);
        linkbaseSet.addAll(extensionDefinitionLinkbaseList);
        linkbaseSet.addAll(extensionLabelLinkbaseList);
        linkbaseSet.addAll(extensionReferenceLinkbaseList);
        linkbaseSet.addAll(extensionUnspecifiedLinkbaseList);

        for (int i = 0, i_size = linkbaseSet.size(); i < i_size; i++) {
            Linkbase lb = (Linkbase) linkbaseSet.get(i);
            // Each linkbase is judged on its own. Mixing extended link types across different
            // linkbases is not a 6.9.7 error.
            if (domValidator.checkOnlyOneTypeExtendedLink(lb) == false) {
                reportError("6.9.7",
                        "All extended link elements in a single linkbase must have the same namespace and local name. ",
                        MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
                        new Object[]{lb}, 1);
            }
        }
        return (result);
    }

    /**
     * Reports the duplicate relationship rule as a message and always returns true.
     *
     * @return
     */
    private boolean checkEM_6_9_8(Instance xbrlInstance) {
        // This passes no source objects, so the message is tied to no document. It is emitted once
        // per call and does not depend on the instance.
        reportError("6.9.8",
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
        return true;
    }
}
