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

public class EDGARManualValidatorV43 implements EDGARManualValidator
{

    // URIs accepted as standard without looking them up in the taxonomy set
    private static final HashSet standardArcroleBag;

    /**
     * Reference resource roles accepted without a taxonomy lookup, consulted by the 6.9.5 check.
     */
    private static final HashSet standardReferenceRoleBag;

    /**
     * Label resource roles accepted without a taxonomy lookup, consulted by the 6.9.5 check.
     */
    private static final HashSet standardLabelRoleBag;


    /**
     * These lists stay null until they are populated. checkEM_6_9_7 and the role and arcrole
     * lookups call methods on them directly, so they must be set before any check runs.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;

    private EDGARManualDOMValidator domValidator;


    /**
     * Checks the links of a document against the enabled rules:
     * [6.9.4] the xlink:role attribute must be present and not empty,
     * [6.9.5] resource roles must be defined in XBRL 2.1 or a standard taxonomy,
     * [6.9.6] arcroles must be defined in a standard taxonomy,
     * [6.9.9] the priority attribute must be strictly less than 10,
     * [6.12.1], [6.14.1], [6.16.1] arcs require an order attribute,
     * [6.14.2] calculation arcs require a weight of 1 or -1.
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet ts, XBRLDocument targetXBRLDoc, boolean check644, boolean check645, boolean check646, boolean check649, boolean check6121, boolean check6141, boolean check6142, boolean check6161)
    {
        // Violations accumulate: every failing declaration, locator and arc is reported, and the
        // loops never stop at the first error.
        boolean result = true;
        XLinkDeclList xLinkDeclList = targetXBRLDoc.getXLinkDecls();

        int size = xLinkDeclList.size();
        for (int xi=0; xi<size; xi++)
        {
            XLinkDecl xLinkDecl = xLinkDeclList.get(xi);
            
            // The declaration's own role is checked once per declaration, before its linked and
            // isolated entries.
            if (check644)
            {
                if (!xLinkDecl.isRoleSpecified())
                {
                    result = false;
                    XLinkDecl[] xLinkDecls = {xLinkDecl};
                    // This error carries the declaration itself as its source, since no single
                    // link is involved.
                    reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), xLinkDecls, 1);
                }
            }

            LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();
            int linkInformationList_size = linkInformationList.size();
            // Each linked entry pairs a destination locator with its arc, so the role checks and
            // the arc checks below run once per relationship.
            for (int li=0; li<linkInformationList_size; li++)
            {
                LinkInformation linkInformation = linkInformationList.get(li);

                Locator destloc = linkInformation.getDestLocator();

                if (destloc instanceof LabelLocator)
                {
                    String roleURI = destloc.getRole();

                    // A missing role is reported only under 6.9.4, and the 6.9.5 lookup runs only
                    // for a role that is present. So one locator never yields both errors, and
                    // with check644 off a missing role goes unreported.
                    if (roleURI == null)
                    {
                        if (check644)
                        {
                            result = false;
                            // Linked entries are reported against the link model that owns the
                            // relationship, so the message points at the extended link rather than
                            // the file.
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), linkInformations, 1);
                        }
                    }
                    else if (!checkRoleDefinitionInStandardForLabelResource(ts, roleURI))
                    {
                        if (check645)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }
                    }//if
                }//if

                if (destloc instanceof ReferenceLocator)
                {
                    String roleURI = destloc.getRole();

                    if (roleURI == null)
                    {
                        if (check644)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), linkInformations, 1);
                        }
                    }
                    else if (!checkRoleDefinitionInStandardForReferenceResource(ts, roleURI))
                    {
                        if (check645)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }
                    }//if
                }//if

                //6.9.6
                Arc arc = linkInformation.getArc();
                if (check646)
                {
                    String arcrole = arc.getArcrole();

                    // 6.9.6 is applied to every arc, whatever its arc type, before any
                    // type-specific rule below.
                    if (!checkArcroleDefinitionInStandard(ts, arcrole))
                    {
                        result = false;
                        LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                        reportError("6.9.6", "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_9_6", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                    }//if
                }//if

                //6.9.9
                if (check649)
                {
                    int priority = arc.getPriority();
                    // The bound is exclusive: priority 9 passes and priority 10 is reported.
                    if (priority >= 10)
                    {
                        result = false;
                        LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                        reportError("6.9.9", "The value of the priority attribute must be strictly less than 10. ", MessageCreator.createMessage("edgarManual.err6_9_9", new String[]{String.valueOf(priority), URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                    }//if
                }//if

                //order attribute
                if (!arc.isOrderSpecified())
                {
                    result = false;
                    // Only arc types 1, 2 and 3 have an order rule here. Any other arc type
                    // without an order attribute produces no message.
                    switch(arc.getArcType())
                    {
                    case 1:
                        //6.12.1 presentation arc
                        if (check6121)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.12.1", "The link:presentationArc element requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_12_1", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }
                        break;

                    case 2:
                        //6.14.1 calculation arc
                        if (check6141)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.14.1", "Element link:calculationArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_14_1", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }//if
                        break;

                    case 3:
                        //6.16.1 definition arc
                        if (check6161)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.16.1", "Element link:definitionArc requires an order attribute.", MessageCreator.createMessage("edgarManual.err6_16_1", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }//if
                        break;
                    }//switch
                }//if

                //6.14.2
                if (check6142)
                {
                    // Weight is checked only on calculation arcs; presentation and definition arcs
                    // are skipped even when check6142 is set.
                    if (arc instanceof CalculationArc)
                    {
                        CalculationArc calculationArc = (CalculationArc)arc;
                        BigDecimal weight = calculationArc.getWeight();

                        // BigDecimal.compareTo ignores scale, so weights written as "1.0" or
                        // "-1.00" pass; equals would reject "1.0" against "1" because the scales
                        // differ.
                        if (weight.compareTo(new BigDecimal("-1")) != 0 && weight.compareTo(new BigDecimal("1")) != 0)
                        {
                            result = false;
                            LinkModel[] linkInformations = {linkInformation.getOwnerLinkModel()};
                            reportError("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.", MessageCreator.createMessage("edgarManual.err6_14_2", new String[]{weight.toString(), URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), linkInformations, 1);
                        }//if
                    }//if
                }//if
            }//for






            // Isolated entries are locators and resources that take part in no arc. Only the role
            // rules apply to them; priority, order and weight need an arc.
            IsolatedLinkInformationList isolatedLinkInformationList = xLinkDecl.getIsolatedLinkInformationList();
            int isolatedLinkInformationList_size = isolatedLinkInformationList.size();
            for (int ii=0; ii<isolatedLinkInformationList_size; ii++)
            {
                IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformationList.get(ii);
                
                // Isolated entries expose their locator directly instead of a destination locator.
                Locator destloc = isolatedLinkInformation.getLocator();

                if (destloc instanceof LabelLocator)
                {
                    // For isolated entries the role is checked only when the anchor is a
                    // ResourceAnchor; locators with any other anchor are skipped.
                    if (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)
                    {
                        String roleURI = destloc.getRole();

                        if (roleURI == null)
                        {
                            if (check644)
                            {
                                result = false;
                                // Isolated entries are reported against the whole document rather
                                // than a link model, unlike the linked entries above.
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), sourceXBRLDocs, 1);
                            }
                        }
                        else if (!checkRoleDefinitionInStandardForLabelResource(ts, roleURI))
                        {
                            if (check645)
                            {
                                result = false;
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), sourceXBRLDocs, 1);
                            }
                        }//if
                    }//if
                }//if

                if (destloc instanceof ReferenceLocator)
                {
                    if (isolatedLinkInformation.getAnchor() instanceof ResourceAnchor)
                    {
                        String roleURI = destloc.getRole();

                        if (roleURI == null)
                        {
                            if (check644)
                            {
                                result = false;
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.4", "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.", MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[]{URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId()), destloc.getLabel()}), sourceXBRLDocs, 1);
                            }
                        }
                        else if (!checkRoleDefinitionInStandardForReferenceResource(ts, roleURI))
                        {
                            if (check645)
                            {
                                result = false;
                                XBRLDocument[] sourceXBRLDocs = {targetXBRLDoc};
                                reportError("6.9.5", "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ", MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[]{roleURI, URIUtils.getUnescapedSystemId(targetXBRLDoc.getSystemId())}), sourceXBRLDocs, 1);
                            }
                        }//if
                    }//if
                }//if
            }//for

        }//for

        return result;
    }

    //6.9.6 check whether arcrole is standard or defined outside the extension schemas
    private boolean checkArcroleDefinitionInStandard(TaxonomySet ts, String arcroleURI)
    {
        // Arcroles in the fixed bag pass without consulting the taxonomy set.
        if (standardArcroleBag.contains(arcroleURI))
        {
            return true;
        }
        // Every schema in the taxonomy set that declares this arcrole is examined, not just the
        // first one.
        ArcroleTypeList arcroleTypeList = ts.getArcroleTypesByArcroleURI(arcroleURI);

        int size = arcroleTypeList.size();
        for (int i=0; i<size; i++)
        {
            XMLSchema schema = arcroleTypeList.get(i).getOwnerXMLSchema();
            // A URI counts as standard once any one of its definitions lives outside the extension
            // schemas, even if an extension schema also defines it. A URI with no definitions at
            // all returns false.
            if (!extensionSchemaList.contains(schema))
            {//not extension
                return true;
            }
        }
        return false;
    }

    //6.9.5 LabelResource find roleURI
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet ts, String roleURI)
    {
        // Fixed label roles are accepted before the taxonomy set is searched.
        if (standardLabelRoleBag.contains(roleURI))
        {
            return true;
        }
        RoleTypeList roleTypeList = ts.getRoleTypesByRoleURI(roleURI);
        int size = roleTypeList.size();
        for (int i=0; i<size; i++)
        {
            XMLSchema schema = roleTypeList.get(i).getOwnerXMLSchema();
            // Same rule as for arcroles: a role defined only in extension schemas fails 6.9.5, and
            // one with no definition in the taxonomy set fails too.
            if (!extensionSchemaList.contains(schema))
            {
                return true;
            }
        }
        return false;
    }
    
    //6.9.5 ReferenceResource find roleURI
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet ts, String roleURI)
    {
        // Fixed reference roles are accepted before the taxonomy set is searched.
        if (standardReferenceRoleBag.contains(roleURI))
        {
            return true;
        }
        RoleTypeList roleTypeList = ts.getRoleTypesByRoleURI(roleURI);
        int size = roleTypeList.size();
        for (int i=0; i<size; i++)
        {
            XMLSchema schema = roleTypeList.get(i).getOwnerXMLSchema();
            // Matches the label variant except for the fixed bag consulted first; both depend on
            // extensionSchemaList being filled before the check runs.
            if (!extensionSchemaList.contains(schema))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * [6.9.7]
     * 7. All extended link elements in a single linkbase have the same namespace + local name.
     */
    private boolean checkEM_6_9_7(Instance instance)
    {
        boolean result = true;

        // The extension linkbases of every kind are gathered into one list, so each linkbase file
        // is checked once. Messages come out in this order: presentation, calculation, definition,
        // label, reference, then unspecified.
        List extendedLinks = new ArrayList();
        extendedLinks.addAll(extensionPresentationLinkbaseList);
        extendedLinks.addAll(extensionCalculationLinkbaseList);
        extendedLinks.addAll(extensionDefinitionLinkbaseList);
        extendedLinks.addAll(extensionLabelLinkbaseList);
        extendedLinks.addAll(extensionReferenceLinkbaseList);
        extendedLinks.addAll(extensionUnspecifiedLinkbaseList);


        int size = extendedLinks.size();
        for (int i=0; i<size; i++)
        {
            Linkbase linkbase = (Linkbase)extendedLinks.get(i);
            // The namespace and local name comparison is done on the DOM, one linkbase at a time;
            // links in different linkbases are never compared with each other.
            if (!domValidator.checkOnlyOneTypeExtendedLink(linkbase))
            {
                reportError("6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ", MessageCreator.createMessage("edgarManual.err6_9_7", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Object[]{linkbase}, 1);
            }
        }

        return result;
    }





    /**
     * [6.9.8]
     * 8. Arcs that are defined as equivalent in XBRL 2.1, and having the same value for the use attribute are duplicate relationships.
     */
    private boolean checkEM_6_9_8(Instance instance)
    {
        reportError("6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", MessageCreator.createMessage("edgarManual.msg6_9_8"), null, 3);
        return true;
    }





}
