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
 * This is EDGARManual V 4.1 validator.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator  {
    /**
     * These three sets hold the arcroles and the reference and label roles defined by XBRL 2.1
     * itself. They are static and shared by all instances, and lookups in them are exact string
     * matches.
     */
    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;
    // Extension schema definition
    // extension schema list
    private List extensionSchemaList = null;

    // extension calculation linkbase list
    private List extensionCalculationLinkbaseList = null;
    // extension presentation linkbase list
    private List extensionPresentationLinkbaseList = null;
    // extension definition linkbase list
    private List extensionDefinitionLinkbaseList = null;
    // extension label linkbase list
    private List extensionLabelLinkbaseList = null;
    // extension reference linkbase list
    private List extensionReferenceLinkbaseList = null;
    // extension unspecified purpose linkbase list
    private List extensionUnspecifiedLinkbaseList = null;
    // DOM validator
    private EDGARManualDOMValidator domValidator;

    /**
     * Checks the role, arcrole, priority, order and weight attributes of the xlink declarations of a document.
     * @param taxonomySet the taxonomy set holding the role and arcrole definitions.
     * @param linkbase a document to be checked.
     * @return false if any enabled rule was violated.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet taxonomySet, XBRLDocument linkbase,
            boolean flagLink3,
            boolean flagLink9,
            boolean flagLink6,
            boolean flagLink10_2_5_5,
            boolean flagFRSPresentation,
            boolean flagFRSCalculation,
            boolean flagFRSCalculationWeight,
            boolean flagFRSDefinitionOrder) {
        // Each flag gates one rule as follows. flagLink3 gates 6.9.4, flagLink9 gates 6.9.5,
        // flagLink6 gates 6.9.6 and flagLink10_2_5_5 gates 6.9.9. flagFRSPresentation,
        // flagFRSCalculation and flagFRSDefinitionOrder gate 6.12.1, 6.14.1 and 6.16.1, and
        // flagFRSCalculationWeight gates 6.14.2. The method never returns early, so one pass
        // reports every violation in the linkbase, and the result only says whether at least one
        // enabled rule failed.
        boolean isSuccess = true;
        // All xlink decls in a linkbase.
        XLinkDeclList linkDeclList = linkbase.getXLinkDecls();
        // A linkbase with no xlink declarations skips all loops and returns true.
        int sizeLinkDeclList = linkDeclList.size();
        // Process all decls.
        for (int i = 0; i < sizeLinkDeclList; i++) {
            XLinkDecl linkDecl = (XLinkDecl)linkDeclList.get(i);

            // Some rules in EDGAR Manual 6.9 are applied for only extended link elements and resource link elements.
            if (flagLink3) {
                // This check runs against every declaration returned by getXLinkDecls, so that
                // list decides which elements are held to 6.9.4.
                if (!linkDecl.isRoleSpecified()) {
                    isSuccess = false;
                    // A required role attribute is missing.
                    reportError(
                            // Rule name
                            "6.9.4",
                            // Rule text
                            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                            // Message
                            MessageCreator.createMessage(
                                "edgarManual.err6_9_4_xlinkrole", new String [] {
                                    // URI of the non standard linkbase
                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            // Reported object
                            new XLinkDecl[] {linkDecl},
                            // Validation level (Error)
                            1);
                }
            }

            // A list of linkInformation in an xlink decl.
            // Under xlink:type='extended'
            //      <link:arc .../>
            //      ......
            // </xlink:type>
            LinkInformationList linkInformationList = linkDecl.getLinkInformationList();
            int sizeLinkInformationList = linkInformationList.size();
            // Process all link informations
            for (int j = 0; j < sizeLinkInformationList; j++) {
                // Each entry pairs one arc with its destination. Only the destination resource has
                // its role checked here, while the arc itself is checked further down for arcrole,
                // priority, order and weight.
                LinkInformation linkInformation = (LinkInformation)linkInformationList.get(j);
                // destination locator (resource)
                // <link:labelArc from="..." to="yyy"> ...
                // ......
                // <link:label xlink:label="yyy" .../>
                //            ====
                Locator dstLocator = linkInformation.getDestLocator();
                // The target is a label resource.
                // Checking the label role attribute being
                // non empty and definition in standard taxonomy schema
                if (dstLocator instanceof LabelLocator) {
                    // The label role attribute
                    String labelRole = dstLocator.getRole();
                    // Only null counts as a missing role here. Any other value, including an empty
                    // string, goes on to the definition check instead.
                    if (labelRole == null) {
                        // A missing label role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No label role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                dstLocator.getLabel()}),
                                    // Reported object
                                    new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute	     
                        if (!checkRoleDefinitionInStandardForLabelResource(taxonomySet, labelRole)) {
                            // The definition lookup runs even when flagLink9 is off, but its
                            // result is only reported when the flag is on.
                            if (flagLink9) {
                                isSuccess = false;
                                // The label role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                new String []{
                                                    // The label role URI
                                                    labelRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
                // The target resource is a reference resource.
                // Checking the reference role attribute.
                if (dstLocator instanceof ReferenceLocator) {
                    // The reference role attribute
                    String referenceRole = dstLocator.getRole();
                    // The reference branch mirrors the label branch but uses the reference role
                    // bag and message keys. A change to one branch usually needs the same change
                    // in the other, and in the isolated resource loop below.
                    if (referenceRole == null) {
                        // A missing reference role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No reference role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                dstLocator.getLabel()}),
                                    // Reported object
                                    new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute
                        if (!checkRoleDefinitionInStandardForReferenceResource(taxonomySet, referenceRole)) {
                            if (flagLink9) {
                                isSuccess = false;
                                // The reference role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                new String [] {
                                                    // The reference role URI
                                                    referenceRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
                // Infomation of the arc
                Arc arc = linkInformation.getArc();

                // The arc role attribute must be defined in a standard taxonomy
                if (flagLink6) {
                    // The arcrole passes if it is in the built-in XBRL 2.1 set or is declared by
                    // an arcroleType in any schema outside the extension schema list.
                    if (!checkArcroleDefinitionInStandard(taxonomySet, arc.getArcrole())) {
                        isSuccess = false;
                        // No arcrole defined in standard taxonomy schemas.
                        reportError(
                                // Rule name
                                "6.9.6",
                                // Rule text
                                "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                                // Message
                                MessageCreator.createMessage("edgarManual.err6_9_6",
                                        new String [] {
                                            // URI of the non standard linkbase
                                            URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                // Reported object
                                new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                // Validation level (Error)
                                1);
                    }
                }

                // The priority attribute must has only a value less than 10.
                if (flagLink10_2_5_5) {
                    int priority = arc.getPriority();
                    // The bound is exclusive, so 9 passes and 10 fails. Negative priorities are
                    // not rejected by this check.
                    if (priority >= 10) {
                        isSuccess = false;
                        // The priority attribute when set must have a value less than 10
                        reportError(
                                // Rule name
                                "6.9.9",
                                // Rule text
                                "The value of the priority attribute must be strictly less than 10. ",
                                // Message
                                MessageCreator.createMessage("edgarManual.err6_9_9",
                                        new String [] {
                                            // The priority attribute value
                                            String.valueOf(priority),
                                            // URI of the non standard linkbase
                                            URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                // Reported object
                                new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                // Validation level (Error)
                                1);
                    }
                }

                // Omitting an "order" attribute is denied.
                if (!arc.isOrderSpecified()) {
                    isSuccess = false;
                    // The arc type codes map to presentation (1), calculation (2) and definition
                    // (3), matching the rule numbers reported. Any other arc type raises no order
                    // message.
                    switch (arc.getArcType()) {
                        case 1:
                            if (flagFRSPresentation) {
                                // Presentation arc must have an order attribute.
                                isSuccess = false;

                                reportError(
                                        // Rule name
                                        "6.12.1",
                                        // Rule text
                                        "The link:presentationArc element requires an order attribute.",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_12_1",
                                                new String [] {
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                            // Without this break, a presentation arc would fall through and also
                            // be reported under the calculation rule 6.14.1.
                            break;
                        case 2:
                            // Calculation arc must have an order attribute.
                            if (flagFRSCalculation) {
                                isSuccess = false;

                                reportError(
                                        // Rule name
                                        "6.14.1",
                                        // Rule text
                                        "Element link:calculationArc requires an order attribute.",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_14_1",
                                                new String [] {
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                            // Without this break, a calculation arc would fall through into the
                            // definition rule 6.16.1.
                            break;
                        case 3:
                            // Definition arc must have an order attribute.
                            if (flagFRSDefinitionOrder) {
                                isSuccess = false;

                                reportError(
                                        // Rule name
                                        "6.16.1",
                                        // Rule text
                                        "Element link:definitionArc requires an order attribute.",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_16_1",
                                                new String [] {
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                        // Validation level (Error)
                                        1);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // A weight attribute of a calculation arc must be
                // only 1 or -1. Other values are denied.
                if (flagFRSCalculationWeight) {
                    // Only a calculation arc is checked
                    if (arc instanceof CalculationArc) {
                        // Only arcs that are CalculationArc instances reach this check.
                        // Presentation and definition arcs have no weight to test.
                        BigDecimal weight = ((CalculationArc)arc).getWeight();
                        // compareTo ignores scale, so weights written as "1", "1.0" or "-1.00" all
                        // pass, while BigDecimal.equals would reject "1.0" against "1". Values
                        // such as 0.5, 2 or 0 fail.
                        if (!((weight.compareTo(new BigDecimal("-1")) == 0)
                                ||
                                (weight.compareTo(new BigDecimal("1")) == 0))) {
                            isSuccess = false;

                            reportError(
                                    // Rule name
                                    "6.14.2",
                                    // Rule text
                                    "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_14_2",
                                            new String [] {
                                                weight.toString(),
                                                // URI of the non standard linkbase
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                    // Reported object
                                    new LinkModel[] {linkInformation.getOwnerLinkModel()},
                                    // Validation level (Error)
                                    1);
                        }
                    }
                }
            }
            // A list of isolated link informations in a xlink decl.
            IsolatedLinkInformationList isolatedLinkInformationList = linkDecl.getIsolatedLinkInformationList();
            int sizeIsolatedLinkInformationList = isolatedLinkInformationList.size();
            // Process all isolated link informations
            for (int k = 0; k < sizeIsolatedLinkInformationList; k++) {
                // Isolated entries are resources that no arc points to. Only those whose anchor is
                // a ResourceAnchor are checked. Because there is no arc, errors here report the
                // whole linkbase as the object instead of the owner link model.
                IsolatedLinkInformation isolatedLinkInformation = (IsolatedLinkInformation)isolatedLinkInformationList.get(k);
                // target is a resource.
                // <link:label xlink:label="yyy" .../>
                //            ====
                Locator locator = isolatedLinkInformation.getLocator();
                // The target resource is a label resource.
                // Checking the label role attribute being
                // non empty and definition in standard taxonomy schema
                if ((locator instanceof LabelLocator) &&
                        (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)) {
                    // The label role attribute
                    String labelRole = locator.getRole();
                    // As in the arc loop, only a null role counts as missing. A present but
                    // undefined role falls to rule 6.9.5.
                    if (labelRole == null) {
                        // A missing label role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No label role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                locator.getLabel()}),
                                    // Reported object
                                    new XBRLDocument[] {linkbase},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute	     
                        if (!checkRoleDefinitionInStandardForLabelResource(taxonomySet, labelRole)) {
                            if (flagLink9) {
                                isSuccess = false;
                                // The label role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                                new String []{
                                                    // The label role URI
                                                    labelRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new XBRLDocument[] {linkbase},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
                // The target resource is a reference resource.
                // Checking the reference role attribute.
                if ((locator instanceof ReferenceLocator) &&
                        (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)) {
                    // The reference role attribute
                    String referenceRole = locator.getRole();
                    // This is the isolated counterpart of the reference role check above and uses
                    // the same message keys, so both paths produce the same text.
                    if (referenceRole == null) {
                        // A missing reference role is reported under 6.9.4 only.
                        if (flagLink3) {
                            isSuccess = false;
                            // No reference role attribute.
                            reportError(
                                    // Rule name
                                    "6.9.4",
                                    // Rule text
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    // Message
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String [] {
                                                URIUtils.getUnescapedSystemId(linkbase.getSystemId()),
                                                locator.getLabel()}),
                                    // Reported object
                                    new XBRLDocument[] {linkbase},
                                    // Validation level (Error)
                                    1);
                        }
                    } else {
                        // Role Attribute
                        if (!checkRoleDefinitionInStandardForReferenceResource(taxonomySet, referenceRole)) {
                            if (flagLink9) {
                                isSuccess = false;
                                // The reference role is not defined in XBRL 2.1 or a standard taxonomy.
                                reportError(
                                        // Rule name
                                        "6.9.5",
                                        // Rule text
                                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                        // Message
                                        MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                                new String []{
                                                    // The reference role URI
                                                    referenceRole,
                                                    // URI of the non standard linkbase
                                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                        // Reported object
                                        new XBRLDocument[] {linkbase},
                                        // Validation level (Error)
                                        1);
                            }
                        }
                    }
                }
            }            
        }
        // The result is true only when no enabled rule failed for any declaration, arc or isolated
        // resource in this linkbase.
        return isSuccess;
    }

    /**
     * @param arcroleName  arcrole to be checked.
     * @return true if the arcrole is defined in a standard taxonomy.
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet taxonomySet, String arcroleName) {
        // The lookup in the set is an exact, case-sensitive string match against the XBRL 2.1
        // arcroles, and a hit skips the taxonomy lookup entirely.
        if (standardArcroleBag.contains(arcroleName)) {
            // If the arcrole is defined in an XBRL 2.1 specification.
            return true;
        } 
        // The arcrole type element list for arcroleName.
        ArcroleTypeList list = taxonomySet.getArcroleTypesByArcroleURI(arcroleName);
        // One defining schema outside the extension list is enough, even if other definitions of
        // the same arcrole sit in extension schemas. If the taxonomy defines the arcrole nowhere,
        // the loop does not run and the result is false.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks schema where the arcrole type element defined.
            XMLSchema schema = list.get(i).getOwnerXMLSchema();
            // The arcrole is defined in an standard taxonomy schema
            if (!extensionSchemaList.contains(schema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param roleName  label role to be checked.
     * @return true if the role is defined in a standard taxonomy.
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet taxonomySet, String roleName) {
        // If the roleName is defined in an XBRL 2.1 specification.
        if (standardLabelRoleBag.contains(roleName)) {
            // Label roles are tested against their own built-in set. A reference role URI listed
            // only in the reference set does not pass here unless some non-extension schema
            // defines it.
            return true;
        } 
        // The role type element list for roleName.
        RoleTypeList list = taxonomySet.getRoleTypesByRoleURI(roleName);
        // Any schema not in the extension schema list counts as standard here. Which schemas land
        // in that list therefore decides what passes rule 6.9.5.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks schema where the role type element defined.
            XMLSchema schema = list.get(i).getOwnerXMLSchema();
            // The role is defined in an standard taxonomy schema
            if (!extensionSchemaList.contains(schema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param roleName  reference role to be checked.
     * @return true if the role is defined in a standard taxonomy.
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet taxonomySet, String roleName) {
        // If the roleName is defined in an XBRL 2.1 specification.
        if (standardReferenceRoleBag.contains(roleName)) {
            // This set holds the XBRL 2.1 reference roles, kept apart from the label roles so that
            // a label role used on a reference resource is not accepted by this set alone.
            return true;
        } 
        // The role type element list for roleName.
        RoleTypeList list = taxonomySet.getRoleTypesByRoleURI(roleName);
        // As with labels, a reference role passes when at least one roleType for it sits in a
        // schema outside the extension list. No definition at all gives false.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks schema where the role type element defined.
            XMLSchema schema = list.get(i).getOwnerXMLSchema();
            // The role is defined in an standard taxonomy schema
            if (!extensionSchemaList.contains(schema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks Rule EM 6.9.7.<br>
     * All extended link elements in a single linkbase must have the same namespace and local name
     * @param instance the instance to be checked.
     */
    private boolean checkEM_6_9_7(Instance instance) {
        // Unlike the arc checks, this rule has no enabling flag here and runs over every extension
        // linkbase.
        boolean isSuccess = true;

        // The linkbases are gathered into one list so that reports come out grouped in this order:
        // presentation, calculation, definition, label, reference, then unspecified. All six lists
        // must be non-null at this point, because ArrayList.addAll throws a NullPointerException
        // on a null argument.
        List list = new ArrayList();
        list.addAll(extensionPresentationLinkbaseList);
        list.addAll(extensionCalculationLinkbaseList);
        list.addAll(extensionDefinitionLinkbaseList);
        list.addAll(extensionLabelLinkbaseList);
        list.addAll(extensionReferenceLinkbaseList);
        list.addAll(extensionUnspecifiedLinkbaseList);
        // Every element of these lists is cast to Linkbase, so nothing else may be stored in the
        // extension linkbase lists.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Checks a linkbase.
            Linkbase linkbase = (Linkbase)list.get(i);

            // Checks that all extended link elements in
            // the linkbase have the same Qualified Name.
            if (domValidator.checkOnlyOneTypeExtendedLink(linkbase) == false) {
                // One error is reported per linkbase that mixes extended link names, not one per
                // offending element.
                reportError(
                        // Rule name
                        "6.9.7",
                        // Rule text
                        "All extended link elements in a single linkbase must have the same namespace and local name. ",
                       // Message
                        MessageCreator.createMessage("edgarManual.err6_9_7",
                                new String [] {
                                    // URI of the erroneous linkbase
                                    URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                        // Reported object
                        new Object[] {linkbase},
                        // Validation level (Error)
                        1);
            }
        }
        return isSuccess;
    }

    /**
     * Checks Rule EM 6.9.8.<br>
     * Duplicate relationships are not checked; only a message is reported.
     * @param instance the instance to be checked.
     */
    private boolean checkEM_6_9_8(Instance instance) {
        // Just show a message
        reportError(
                // Rule name
                "6.9.8",
                // Rule text
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                // Message
                MessageCreator.createMessage("edgarManual.msg6_9_8"),
                // Reported object
                null,
                // Validation level (Message)
                3);
        // Level 3 is a message, not an error, and the reported object is null because the notice
        // is not tied to any element. This rule therefore never fails validation.
        return true;
    }
}
