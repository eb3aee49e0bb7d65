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
 * Applies EDGAR manual rules to the filer's extension documents only. The extension lists must be
 * filled before any check runs, because every check reads them without a null test.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator {

    /**
     * The schema list is compared by contains against the owner schema of each role or arcrole
     * declaration. The linkbase lists are cast to Linkbase as they are read, so they must hold
     * only linkbases.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;

    /**
     * Returns true before touching any list when every flag is off. Unspecified linkbases are not
     * visited here; only 6.9.7 covers them.
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(Instance instance, boolean check_6_9_4, boolean check_6_9_5, boolean check_6_9_6, boolean check_6_9_9, boolean check_6_12_1, boolean check_6_14_1, boolean check_6_14_2, boolean check_6_16_1) {
        if (!check_6_9_4 && !check_6_9_5 && !check_6_9_6 && !check_6_9_9 && !check_6_12_1 && !check_6_14_1 && !check_6_14_2 && !check_6_16_1) {
            return true;
        }
        TaxonomySet ts = instance.getTaxonomySet();
        boolean valid = true;

        {
            // The size is read once, so the list must not change while the loop runs.
            int len = extensionCalculationLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionCalculationLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionPresentationLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionPresentationLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionDefinitionLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionDefinitionLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionLabelLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionLabelLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }

        {
            int len = extensionReferenceLinkbaseList.size();
            for (int i = 0; i < len; i++) {
                if (!checkRoleAttributeNonEmpty(ts, (Linkbase) extensionReferenceLinkbaseList.get(i), check_6_9_4, check_6_9_5, check_6_9_6, check_6_9_9, check_6_12_1, check_6_14_1, check_6_14_2, check_6_16_1)) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Walks every extended link in one linkbase and reports every failure it finds rather than
     * stopping at the first. The flags choose which rules report.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument linkbase, boolean check_6_9_4, boolean check_6_9_5, boolean check_6_9_6, boolean check_6_9_9, boolean check_6_12_1, boolean check_6_14_1, boolean check_6_14_2, boolean check_6_16_1) {
        boolean valid = true;
        XLinkDeclList xlinkElemList = linkbase.getXLinkDecls();
        int numXLinkDecls = xlinkElemList.size();
        for (int i = 0; i < numXLinkDecls; ++i) {
            XLinkDecl xlinkElem = xlinkElemList.get(i);

            //6.9.4
            if (check_6_9_4 && !xlinkElem.isRoleSpecified()) {
                valid = false;
                reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new XLinkDecl[]{xlinkElem}, 1);
            }

            LinkInformationList linkInfoList = xlinkElem.getLinkInformationList();
            int linkInfoListSize = linkInfoList.size();
            for (int j = 0; j < linkInfoListSize; ++j) {
                LinkInformation linfo = linkInfoList.get(j);
                Locator locator = linfo.getDestLocator();
                // A label or reference destination with no role fails 6.9.4. A destination with a
                // role is checked against the standard roles instead, so one locator is reported
                // under at most one of the two rules.
                if (locator instanceof LabelLocator) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForLabelResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
                if (locator instanceof ReferenceLocator) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForReferenceResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
                // 6.9.6
                Arc arc = linfo.getArc();
                // The arcrole is looked up in the standard set first and then among the taxonomy
                // set's declarations (see checkArcroleDefinitionInStandard).
                if (check_6_9_6) {
                    if (!checkArcroleDefinitionInStandard(ts, arc.getArcrole())) {
                        valid = false;
                        reportError("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                    }
                }

                //6.9.9
                if (check_6_9_9) {
                    int priority = arc.getPriority();
                    // The limit is exclusive, so priority 9 passes and 10 fails.
                    if (priority >= 10) {
                        valid = false;
                        reportError("6.9.9", "The value of the priority attribute must be strictly less than 10. ", MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(priority), URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                    }
                }

                //6.12.1, 6.14.1, 6.16.1 (arc types: 1 presentation, 2 calculation, 3 definition)
                if (!arc.isOrderSpecified()) {
                    valid = false;
                    // An arc type other than 1, 2 or 3 matches no case and produces no report.
                    switch (arc.getArcType()) {
                        case 1:
                            if (check_6_12_1) {
                                valid = false;
                                reportError("6.12.1", "The link:presentationArc element requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 2:
                            if (check_6_14_1) {
                                valid = false;
                                reportError("6.14.1", "Element link:calculationArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                        case 3:
                            if (check_6_16_1) {
                                valid = false;
                                reportError("6.16.1", "Element link:definitionArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                            }
                            break;
                    }
                }

                //6.14.2
                if (check_6_14_2) {
                    // Only calculation arcs carry a weight, so other arc types skip 6.14.2 even
                    // when the flag is set.
                    if (arc instanceof CalculationArc) {
                        Object obj = arc;
                        CalculationArc ca = (CalculationArc) obj;
                        BigDecimal weight = ca.getWeight();
                        // compareTo is used rather than equals because BigDecimal.equals also
                        // compares scale. With compareTo, a weight of 1.00 or -1.0 passes, while
                        // 0.5 or 2 is reported.
                        BigDecimal minus = new BigDecimal("-1");
                        BigDecimal one = new BigDecimal("1");
                        if (weight.compareTo(minus) != 0 && weight.compareTo(one) != 0) {
                            valid = false;
                            reportError("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.", MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new LinkModel[]{linfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }

            // Isolated links have no arc, so only the role rules 6.9.4 and 6.9.5 apply to them.
            // Errors point at the whole linkbase because there is no owning link model to report.
            IsolatedLinkInformationList isoLinkInfoList = xlinkElem.getIsolatedLinkInformationList();
            int isoLinkInfoListSize = isoLinkInfoList.size();
            for (int j = 0; j < isoLinkInfoListSize; ++j) {
                IsolatedLinkInformation ilinfo = isoLinkInfoList.get(j);
                Locator locator = ilinfo.getLocator();
                // A locator is only checked when its anchor is a resource; a locator anchored any
                // other way is skipped.
                if (locator instanceof LabelLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new XBRLDocument[]{linkbase}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForLabelResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new XBRLDocument[]{linkbase}, 1);
                        }
                    }
                }
                if (locator instanceof ReferenceLocator && ilinfo.getAnchor() instanceof ResourceAnchor) {
                    String role = locator.getRole();
                    if (role == null) {
                        //6.9.4
                        if (check_6_9_4) {
                            valid = false;
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId()), locator.getLabel()}), new XBRLDocument[]{linkbase}, 1);
                        }
                    } else {
                        //6.9.5
                        if (!checkRoleDefinitionInStandardForReferenceResource(ts, role) && check_6_9_5) {
                            valid = false;
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{role, URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new XBRLDocument[]{linkbase}, 1);
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Returns true for any arcrole in the standard set without consulting the taxonomy set.
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcrole) {
        if (standardArcroleBag.contains(arcrole)) {
            return true;
        }

        ArcroleTypeList arcroleList = ts.getArcroleTypesByArcroleURI(arcrole);
        int arcroleListLen = arcroleList.size();
        for (int k = 0; k < arcroleListLen; ++k) {
            XMLSchema arcroleSchema = arcroleList.get(k).getOwnerXMLSchema();
            // An arcrole counts as standard if at least one declaring schema lies outside the
            // extension schemas, even if an extension declares it too. An arcrole declared nowhere
            // returns false.
            if (!extensionSchemaList.contains(arcroleSchema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Label roles and reference roles are checked against separate standard sets. A role that is
     * standard for references does not pass here by that alone.
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String role) {
        if (standardLabelRoleBag.contains(role)) {
            return true;
        }
        RoleTypeList roleList = ts.getRoleTypesByRoleURI(role);
        int roleListLen = roleList.size();
        for (int k = 0; k < roleListLen; ++k) {
            XMLSchema roleSchema = roleList.get(k).getOwnerXMLSchema();
            // Same rule as for arcroles: one declaring schema outside the extensions is enough. A
            // role with no declaration at all fails.
            if (!extensionSchemaList.contains(roleSchema)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String role) {
        if (standardReferenceRoleBag.contains(role)) {
            return true;
        }
        RoleTypeList roleList = ts.getRoleTypesByRoleURI(role);
        int roleListLen = roleList.size();
        for (int k = 0; k < roleListLen; ++k) {
            XMLSchema roleSchema = roleList.get(k).getOwnerXMLSchema();
            // Same rule as for label roles, but checked against the reference role set.
            if (!extensionSchemaList.contains(roleSchema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers all six linkbase kinds, including unspecified ones that the role checks skip. The
     * concatenation order sets the order of the reports.
     */
    private boolean checkEM_6_9_7(Instance instance) {
        boolean valid = true;
        List linkbases = new ArrayList();
        linkbases.addAll(extensionPresentationLinkbaseList);
        linkbases.addAll(extensionCalculationLinkbaseList);
        linkbases.addAll(extensionDefinitionLinkbaseList);
        linkbases.addAll(extensionLabelLinkbaseList);
        linkbases.addAll(extensionReferenceLinkbaseList);
        linkbases.addAll(extensionUnspecifiedLinkbaseList);

        int len = linkbases.size();
        for (int i = 0; i < len; ++i) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            // The test of the extended link elements themselves is delegated to domValidator, so
            // it must be set before this runs.
            if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase)) {
                reportError("6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ", MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Object[]{linkbase}, 1);
            }
        }
        return valid;
    }

    /**
     * Always returns true and passes level 3 instead of the level 1 used by the failing checks.
     * The null location means the notice names no document.
     */
    private boolean checkEM_6_9_8(Instance instance) {
        // this rule is not checked; only a notice is reported
        reportError("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
        return true;
    }


    /**
     * The standard roles and arcroles are matched by exact string equality. They are consulted
     * before the taxonomy set, so a match here never depends on which schemas are extensions.
     */
    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;

    private EDGARManualDOMValidator domValidator;

}
