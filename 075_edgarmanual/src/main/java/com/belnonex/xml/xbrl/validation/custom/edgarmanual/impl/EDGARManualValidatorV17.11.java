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
import java.util.Set;

/**
 * Validates a taxonomy against EDGAR Filer Manual rules (6.9.x, 6.12.1, 6.14.x, 6.16.1). The list
 * fields start null, and the checks below call them without null checks, so they must be assigned
 * before any check runs.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

    private static final HashSet arcroles;

    private static final HashSet excludedRoleURIs;

    private static final HashSet knownElementNames;

    private List schemas = null;

    private List calculationLinkbases = null;

    private List presentationLinkbases = null;

    private List calculationLinkbases2 = null;

    private List labelLinkbases = null;

    private List referenceLinkbases = null;

    private List formulaLinkbases = null;

    private List allLinkbases = null;

    private LocationReferenceChecker validationState;

    private Set elementSet;

    /**
     * Confirms that all link roles comply with the EDGAR Filer Manual.
     */
    private boolean validateLinkRoles(TaxonomySet taxonomyModel, XBRLDocument document, boolean chk6_9_4, boolean chk6_9_5,
        boolean chk6_9_6, boolean chk6_9_9, boolean chk6_12_1, boolean chk6_14_1,
        boolean chk6_14_2, boolean chk6_16_1) {
        // Starts true and only ever becomes false. Loops never stop early, so one call reports
        // every violation in the document, not just the first.
        boolean result = true;

        XLinkDeclList extendedLinks = document.getXLinkDecls();
        int extendedLinkCount = extendedLinks.size();
        for (int i = 0; i < extendedLinkCount; i++) {
            XLinkDecl extendedLink = extendedLinks.get(i);

            // 6.9.4
            if (chk6_9_4 && !extendedLink.isRoleSpecified()) {
                result = false;

                String message = MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                    new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                // Extended-link level failures are reported against the XLinkDecl itself. Per-arc
                // failures below are reported against the owning LinkModel.
                reportMessage("6.9.4",
                              "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                              message, new XLinkDecl[] { extendedLink }, 1);
            }

            LinkInformationList linkInformations = extendedLink.getLinkInformationList();
            int linkInformationCount = linkInformations.size();
            for (int k = 0; k < linkInformationCount; k++) {
                LinkInformation linkInformation = linkInformations.get(k);
                // The destination locator's class picks which role rule applies. A locator that is
                // neither a LabelLocator nor a ReferenceLocator gets no role check at all.
                Locator destination = linkInformation.getDestLocator();

                if (destination instanceof LabelLocator) {
                    String roleURI = destination.getRole();

                    // A missing role is a 6.9.4 failure and skips 6.9.5. So the allowed-role
                    // helpers only ever receive a non-null URI.
                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {
                                URIUtils.getUnescapedSystemId(document.getSystemId()), destination.getLabel() });
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                    } else {
                        // 6.9.5 rejects a role only when it is in no static set and every schema
                        // declaring it is in the schemas list. A role declared nowhere is also
                        // rejected.
                        if (!isAllowedLabelRole(taxonomyModel, roleURI)) {
                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                              1);
                            }
                        }
                    }
                }

                if (destination instanceof ReferenceLocator) {
                    String roleURI = destination.getRole();

                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), destination.getLabel() });
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                    } else {
                        // Same rule as for labels, but checked against excludedRoleURIs rather
                        // than knownElementNames.
                        if (!isAllowedReferenceRole(taxonomyModel, roleURI)) {
                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                              1);
                            }
                        }
                    }
                }

                Arc arc = linkInformation.getArc();

                // 6.9.6
                if (chk6_9_6 && !isAllowedArcrole(taxonomyModel, arc.getArcrole())) {
                    result = false;

                    String message = MessageCreator.createMessage("edgarManual.err6_9_6",
                        new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                    reportMessage("6.9.6",
                                  "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                  message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                  1);
                }

                // 6.9.9
                if (chk6_9_9) {
                    int priority = arc.getPriority();

                    // The bound is exclusive: priority 9 passes and 10 fails. Zero and negative
                    // priorities are not flagged.
                    if (priority >= 10) {
                        result = false;

                        String message = MessageCreator.createMessage("edgarManual.err6_9_9",
                            new String[] { String.valueOf(priority), URIUtils.getUnescapedSystemId(document.getSystemId()) });
                        reportMessage("6.9.9",
                                      "The value of the priority attribute must be strictly less than 10. ", message,
                                      new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                      1);
                    }
                }

                if (!arc.isOrderSpecified()) {
                    result = false;

                    // Arc types other than 1 to 3 raise no message here.
                    int type = arc.getArcType();

                    // 1: presentation, 2: calculation, 3: definition
                    switch (type) {
                    case 1:
                        // 6.12.1
                        if (chk6_12_1) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_12_1",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                            reportMessage("6.12.1",
                                          "The link:presentationArc element requires an order attribute.", message,
                                          new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                        break;
                    case 2:
                        // 6.14.1
                        if (chk6_14_1) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_14_1",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                            reportMessage("6.14.1",
                                          "Element link:calculationArc requires an order attribute.", message,
                                          new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                        break;
                    case 3:
                        // 6.16.1
                        if (chk6_16_1) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_16_1",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                            reportMessage("6.16.1",
                                          "Element link:definitionArc requires an order attribute.", message,
                                          new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                          1);
                        }
                        break;
                    default:
                        break;
                    }
                }

                // 6.14.2
                if (chk6_14_2 && arc instanceof CalculationArc) {
                    BigDecimal weight = ((CalculationArc) arc).getWeight();

                    // compareTo is used instead of equals because BigDecimal.equals also compares
                    // scale. With compareTo, "1.0" and "1.00" match 1, and "-1.0" matches -1. Only
                    // exact plus or minus one is accepted, so 0.5 or 2 fails.
                    if (weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0) {
                        result = false;
                        String message = MessageCreator.createMessage("edgarManual.err6_14_2",
                            new String[] { weight.toString(), URIUtils.getUnescapedSystemId(document.getSystemId()) });
                        reportMessage("6.14.2",
                                      "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                      message, new LinkModel[] { linkInformation.getOwnerLinkModel() },
                                      1);
                    }
                }
            }

            // Isolated entries are resources or locators that no arc connects. They get the same
            // 6.9.4 and 6.9.5 role rules, but not the arc rules above.
            IsolatedLinkInformationList isolatedLinkInformations = extendedLink.getIsolatedLinkInformationList();
            int isolatedLinkInformationCount = isolatedLinkInformations.size();
            for (int k = 0; k < isolatedLinkInformationCount; k++) {
                IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformations.get(k);
                Locator locator = isolatedLinkInformation.getLocator();

                // Only isolated locators anchored on a ResourceAnchor are role-checked. Other
                // anchors are skipped.
                if ((locator instanceof LabelLocator) && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor) {
                    // 6.9.4
                    String roleURI = locator.getRole();

                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {
                                URIUtils.getUnescapedSystemId(document.getSystemId()), locator.getLabel() });
                            // Isolated entries have no owning LinkModel in this path, so the whole
                            // document is the reported target.
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new XBRLDocument[] { document }, 1);
                        }
                    } else {
                        if (!isAllowedLabelRole(taxonomyModel, roleURI)) {
                            // 6.9.5

                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new XBRLDocument[] { document }, 1);
                            }
                        }
                    }
                }

                // This is a separate if, not an else, matching the connected-locator branch above.
                // Each locator class is tested independently.
                if ((locator instanceof ReferenceLocator) && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor) {
                    // 6.9.4
                    String roleURI = locator.getRole();

                    if (roleURI == null) {
                        if (chk6_9_4) {
                            result = false;

                            String message = MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()), locator.getLabel() });
                            reportMessage("6.9.4",
                                          "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                          message, new XBRLDocument[] { document }, 1);
                        }
                    } else {
                        if (!isAllowedReferenceRole(taxonomyModel, roleURI)) {
                            // 6.9.5

                            if (chk6_9_5) {
                                result = false;

                                String message = MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                    new String[] { roleURI, URIUtils.getUnescapedSystemId(document.getSystemId()) });
                                reportMessage("6.9.5",
                                              "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                              message, new XBRLDocument[] { document }, 1);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Determines whether an arcrole URI is acceptable: it is in the excluded set
     * or is declared by a schema outside the schema list.
     */
    private boolean isAllowedArcrole(TaxonomySet taxonomyModel, String arcroleURI) {
        // The static arcroles set is consulted first, so listed arcroles need no declaration
        // lookup.
        if (arcroles.contains(arcroleURI)) {
            return true;
        }

        ArcroleTypeList arcroleTypes = taxonomyModel.getArcroleTypesByArcroleURI(arcroleURI);
        int arcroleTypeCount = arcroleTypes.size();
        for (int i = 0; i < arcroleTypeCount; i++) {
            // One declaring schema outside the schemas list is enough to accept the URI, even if
            // the same URI is also declared inside the list.
            XMLSchema schema = arcroleTypes.get(i).getOwnerXMLSchema();

            if (!schemas.contains(schema)) {
                return true;
            }
        }

        // Reached when the URI is in no declaring schema outside the list, including when no
        // schema declares it.
        return false;
    }

    /**
     * Determines whether a label resource role URI is acceptable (6.9.5).
     */
    private boolean isAllowedLabelRole(TaxonomySet taxonomyModel, String roleURI) {
        // Membership in knownElementNames alone accepts a label role, with no schema lookup.
        if (knownElementNames.contains(roleURI)) {
            return true;
        }

        RoleTypeList roleTypes = taxonomyModel.getRoleTypesByRoleURI(roleURI);
        int roleTypeCount = roleTypes.size();
        for (int i = 0; i < roleTypeCount; i++) {
            XMLSchema schema = roleTypes.get(i).getOwnerXMLSchema();

            if (!schemas.contains(schema)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines whether a reference resource role URI is acceptable (6.9.5).
     */
    private boolean isAllowedReferenceRole(TaxonomySet taxonomyModel, String roleURI) {
        // Membership in excludedRoleURIs alone accepts a reference role, with no schema lookup.
        if (excludedRoleURIs.contains(roleURI)) {
            return true;
        }
        RoleTypeList roleTypes = taxonomyModel.getRoleTypesByRoleURI(roleURI);

        int roleTypeCount = roleTypes.size();
        for (int i = 0; i < roleTypeCount; i++) {
            XMLSchema schema = roleTypes.get(i).getOwnerXMLSchema();
            if (!schemas.contains(schema)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks extended link consistency as per 6.9.7.
     */
    private boolean checkExtendedLinkConsistency(Instance instance) {
        boolean result = true;

        // The linkbases are gathered in a fixed order, and 6.9.7 messages are reported in that
        // order: presentation, both calculation lists, label, reference, then formula. Every
        // element of these lists must be a Linkbase, or the cast below throws ClassCastException.
        List links = new ArrayList();
        links.addAll(presentationLinkbases);
        links.addAll(calculationLinkbases);
        links.addAll(calculationLinkbases2);
        links.addAll(labelLinkbases);
        links.addAll(referenceLinkbases);
        links.addAll(formulaLinkbases);

        int count = links.size();
        for (int i = 0; i < count; i++) {
            Linkbase link = (Linkbase) links.get(i);

            // Per linkbase, validationState decides whether all extended links share one namespace
            // and local name. A failing linkbase is reported once, with the linkbase itself as the
            // target.
            if (!validationState.hasUniformExtendedLinks(link)) {
                String message = MessageCreator.createMessage("edgarManual.err6_9_7",
                    new String[] { URIUtils.getUnescapedSystemId(link.getSystemId()) });
                reportMessage("6.9.7",
                              "All extended link elements in a single linkbase must have the same namespace and local name. ",
                              message, new Object[] { link }, 1);
            }
        }

        return result;
    }

    /**
     * Checks duplicate relationships. 6.9.8
     *
     * @return always true
     */
    private boolean checkDuplicateRelationships(Instance instance) {
        // The 6.9.8 message is always reported.
        String message = MessageCreator.createMessage("edgarManual.msg6_9_8");
        // The message takes no arguments and is reported with a null target array, so it is not
        // attached to any document or link.
        reportMessage("6.9.8",
                      "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                      message, null, 3);
        return true;
    }

}
