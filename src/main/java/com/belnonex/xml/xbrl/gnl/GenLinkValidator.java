package com.belnonex.xml.xbrl.gnl;

import com.belnonex.xml.xbrl.gnl.mes.GenLinkResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcNetworkSet;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorBase;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * This validator checks for certain rules associated with the Generic Links
 * Linkbase Specification 1.0.
 */
public class GenLinkValidator extends ExternalXBRLValidatorBase
{
    // member variables
    private XBRLProcessor m_xbrlProc;

    /**
     * Constructs a GenLinkValidator object.
     * @param xbrlProc XBRL processor.
     */
    public GenLinkValidator(XBRLProcessor xbrlProc)
    {
        // Rejected here because the error handler is taken from this processor on every
        // validation.
        if (xbrlProc == null) 
        {
            throw new NullPointerException();
        }
        m_xbrlProc = xbrlProc;
    }

    /**
     * Returns the name of the validator.
     * @return Name of the validator.
     */
    public String getName()
    {
        return "XBRL Generic Links 1.0";
    }

    /**
     * Returns the description of the validator.
     * @return Description of the validator.
     */
    public String getDescription()
    {
        return "This specification aims to facilitate the creation of " +
               "new kinds of metadata by providing additional concrete " +
               "linking components, " +
               "as well as guidance for the definition of custom " +
               "linking components.";
    }

    /**
     * Validates a taxonomy document set.
     * @param taxonomySet  Taxonomy document set to be validated.
     * @throws IOException           Unable to read file
     * @throws SAXException          XML parsing failed.
     * @throws XBRLProcessorException Invalid element encountered during processing
     */
    public void validateTaxonomySet(TaxonomySet taxonomySet)
        throws IOException, SAXException, XBRLProcessorException
    {
        // validation of schema
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        // Schemas are validated before any linkbase.
        for (int i = 0, n = schemas.size(); i < n; i++)
        {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            validateXMLSchema(schema);
        }

        // validation of linkbases
        for (short linkbaseGroup = 0; linkbaseGroup <= 3; linkbaseGroup++)
        {
            // Linkbase groups 0 through 3 inclusive are fetched and validated in turn, after all
            // schemas.
            XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(
                                                          linkbaseGroup);
            for (int i = 0, n = linkbases.size(); i < n; i++)
            {
                Linkbase linkbase = (Linkbase) linkbases.get(i);
                validateLinkbase(linkbase);
            }
        }
    }

    /**
     * Validates an XML Schema document.
     * @param doc XML Schema document to be validated.
     * @throws IOException           Unable to read file
     * @throws SAXException          XML parsing failed.
     * @throws XBRLProcessorException Invalid element encountered during processing
     * @see #validateTaxonomySet
     */
    public void validateXMLSchema(XMLSchema doc)
        throws IOException, SAXException, XBRLProcessorException
    {
        // Schemas, linkbases and instances all go through the same per-document checks.
        validateXBRLDocument_int(doc);
    }

    /**
     * Validates a linkbase document.
     * @param doc Linkbase document to be validated.
     * @throws IOException           Unable to read file
     * @throws SAXException          XML parsing failed.
     * @throws XBRLProcessorException Invalid element encountered during processing
     * @see #validateTaxonomySet
     */
    public void validateLinkbase(Linkbase doc)
        throws IOException, SAXException, XBRLProcessorException
    {
        validateXBRLDocument_int(doc);
    }

    /**
     * Validates the instance document.
     * @param doc Instance document to be validated.
     * @throws IOException           Unable to read file.
     * @throws SAXException          XML parsing failed.
     * @throws XBRLProcessorException Invalid element encountered during processing
     */
    public void validateInstance(Instance doc)
        throws IOException, SAXException, XBRLProcessorException
    {
        validateXBRLDocument_int(doc);
    }

    /**
     * Validates the XBRL file.
     * @param xbrlDoc XBRL file.
     *
     * @throws IOException           When I/O error occurs.
     * @throws SAXException          When XML parsing error occurs.
     * @throws XBRLProcessorException       When XBRL processor error occurs.
     * @see #validateTaxonomySet
     */
    private void validateXBRLDocument_int(XBRLDocument xbrlDoc)
        throws IOException, SAXException, XBRLProcessorException
    {
        // return if the document does not contain any generic links.
        if (!GenLinkUtils.hasGenLink(xbrlDoc))
        {
            // A document without generic links gets no checks at all, not even the loop check.
            return;
        }

        // return if the document does not contain any XLinkDecl objects
        XLinkDeclList xlinkDecls = xbrlDoc.getXLinkDecls();
        int nXLinks = xlinkDecls.size();
        if (nXLinks == 0)
        {
            // With no XLink declarations there is nothing to check, so the state below is never
            // built.
            return;
        }

        // states for checking role or arcrole URIs
        Set existingRoleURIs = new HashSet();
        // These sets exist for this call only. URIs accepted in one document are checked again in
        // the next.
        Set existingArcroleURIs = new HashSet();
        Set existingResourceRoleURIs = new HashSet();
        // Holds both arcs and locators, so an arc or locator already handled earlier in this
        // document is never examined twice. It is rebuilt on every call, so nothing carries over
        // between documents.
        Set processedLocators = new HashSet();
        // Maps a namespace URI to a map from local name to expanded name. getQName then reuses one
        // string per QName for the whole document.
        Map usedOnQNames = new HashMap();

        // defines some variables
        XBRLErrorHandler xbrlErrorHandler = m_xbrlProc.getErrorHandler();
        // The related taxonomy set must be a TaxonomySetImpl. Any other implementation makes this
        // cast throw ClassCastException before any check runs.
        TaxonomySetImpl taxonomySet = 
            XBRLUtils.getRelatedTaxonomySet(xbrlDoc);
        // Shared by every checkArcLoop call in this document. Creating it inside the loop would
        // reset the loop-check state for each arc.
        HashSet arcsCheckedForLoop = new HashSet();

        // initializes the ArcNetworkSet
        ArcroleType[] arcroleTypes = getArcroleTypes(taxonomySet);
        // The network set is built only from arcrole types that are used on at least one element
        // outside the XBRL linkbase namespace (see getArcroleTypes). The loop check depends on it.
        ArcNetworkSet arcNetworkSet = new ArcNetworkSet(arcroleTypes);

        // checks each XLinkDecl object
        for (int xid = 0; xid < nXLinks; xid++)
        {
            XLinkDecl xlinkDecl = xlinkDecls.get(xid);
            short linkType = getLinkType(xlinkDecl);
            // Only declarations whose first link information has type 0, or which have none at all
            // (getLinkType returns -1 for no link information), are examined. Any positive type
            // skips the whole declaration, including its arcs, resources and loop check.
            if (linkType < 0 || linkType == 0)
            {
                // generic links only
                if (xlinkDecl instanceof UserXLinkDecl &&
                    ((UserXLinkDecl) xlinkDecl).isGeneric())
                {
                    // checks the role value of the generic link
                    String roleURI = xlinkDecl.getRole();
                    // A null role, or the standard link role, skips the link-role checks. The arcs
                    // and resources of the link are still checked below.
                    if (roleURI != null && 
                        !"http://www.xbrl.org/2003/role/link".equals(roleURI))
                    {
                        // checks that the role type declared for the role URI
                        // has a link:usedOn element with the QName of the
                        // generic link. (2.1.1)
                        if (!containsUsedOnInRoleType(taxonomySet,
                                 roleURI,
                                 ((UserXLinkDecl) xlinkDecl).getNamespaceURI(),
                                 ((UserXLinkDecl) xlinkDecl).getLocalName(),
                                 usedOnQNames))
                        {
                            // The usedOn check is outside the once-per-URI guard because it
                            // depends on the link's QName. Two generic links with different QNames
                            // may share a role URI and still need separate checks.
                            reportError_ERROR_GNL_MISSING_LINK_ROLE_USED_ON_VALUE(
                                xlinkDecl, roleURI, xbrlErrorHandler);
                        }

                        // checks each role value only once
                        boolean checked = false;
                        if (!existingRoleURIs.contains(roleURI))
                        {
                            // The URI goes into existingRoleURIs only if it passes every check
                            // below. A URI that fails is checked and reported again for each later
                            // generic link in this document that uses it. A URI that passes is
                            // never rechecked here.
                            checked = true;

                            // checks that any link:roleRef element with V
                            // as the value of the @roleURI attribute can be
                            // found in the ancestor link:linkbase of the
                            // generic link. (2.1.1)
                            if (getProcessType() == 1 &&
                                !isRoleRefDefined(xbrlDoc, roleURI))
                            {
                                // must be thrown
                                reportError_ERROR_GNL_MISSING_ROLE_REF_FOR_LINK_ROLE(
                                    xlinkDecl, roleURI, xbrlErrorHandler);
                                checked = false;
                            }

                            // checks that V shall be an absolute URI.
                            if (!XMLUtils.isAbsoluteURI(roleURI))
                            {
                                // must be thrown
                                reportError_ERROR_GNL_NON_ABSOLUTE_LINK_ROLE_URI(
                                    xlinkDecl, roleURI, xbrlErrorHandler);
                                checked = false;
                            }
                            if (checked)
                            {
                                existingRoleURIs.add(roleURI);
                            }
                        }
                    }

                    // checks arcs
                    LinkInformationList linkInfos =
                        xlinkDecl.getLinkInformationList();
                    for (int lid = 0, nLinks = linkInfos.size(); 
                                                 lid < nLinks; lid++)
                    {
                        LinkInformation linkInfo = linkInfos.get(lid);

                        // gets parent and child anchor objects
                        RelationLinkModel linkModel = 
                            (RelationLinkModel) linkInfo.getOwnerLinkModel();
                        // A link information without an owner link model is skipped entirely. Its
                        // arcrole, resource and loop checks are all left out.
                        if (linkModel == null)
                        {
                            continue;
                        }
                        Arc arc = linkInfo.getArc();
                        RelationLink parentRLink = linkModel.getParentRelationLink();
                        RelationLink childRLink = linkModel.getChildRelationLink();
                        // The parent and child relation links are used without null checks, so a
                        // link model is expected to have both.
                        Anchor parentAnchor = parentRLink.getAnchor();
                        Anchor childAnchor = childRLink.getAnchor();

                        // checks the arcrole values of the generic arcs
                        Locator destLocator = linkInfo.getDestLocator();
                        // A null arcrole skips the arcrole checks below, but the resource and loop
                        // checks still run for this link information.
                        String arcroleURI = arc.getArcrole();
                        if (arc instanceof UserArc &&
                            ((UserArc) arc).isGeneric() &&
                            arcroleURI != null &&  
                            !processedLocators.contains(arc))
                        {
                            // The arc is marked before its checks run. An arc that fails is still
                            // not checked again, unlike a failing URI, which is rechecked for
                            // later arcs.
                            processedLocators.add(arc);

                            // checks that the arcrole type declared for the
                            // arcrole URI has a link:usedOn element with the
                            // QName of the generic arc. (2.2.1)
                            if (!containsUsedOnInArcroleType(taxonomySet,
                                     arcroleURI,
                                     ((UserArc) arc).getNamespaceURI(),
                                     ((UserArc) arc).getLocalName(),
                                     usedOnQNames))
                            {
                                // This check runs for each new arc, not once per arcrole URI,
                                // because the arc's QName is part of the test. Only the arcroleRef
                                // and absolute-URI checks below are limited to once per URI.
                                reportError_ERROR_GNL_MISSING_ARC_ROLE_USED_ON_VALUE(
                                    linkInfo, arcroleURI, xbrlErrorHandler);
                            }

                            // checks each role value only once
                            boolean checked = false;
                            if (!existingArcroleURIs.contains(arcroleURI))
                            {
                                // checks that any link:arcroleRef element with V
                                // as the value of the @arcroleURI attribute can be
                                // found in the ancestor link:linkbase of the
                                // generic arc. (2.2.1)
                                checked = true;
                                // The arcroleRef lookup applies only when getProcessType() is 1.
                                // The absolute-URI check below always applies.
                                if (getProcessType() == 1 &&
                                    !isArcroleRefDefined(xbrlDoc, arcroleURI))
                                {
                                    // must be thrown
                                    reportError_ERROR_GNL_MISSING_ROLE_REF_FOR_ARC_ROLE(
                                        linkInfo, arcroleURI, xbrlErrorHandler);
                                    checked = false;
                                }

                                // checks that V MUST be an absolute URI.
                                if (!XMLUtils.isAbsoluteURI(arcroleURI))
                                {
                                    // must be thrown
                                    reportError_ERROR_GNL_NON_ABSOLUTE_ARC_ROLE_URI(
                                        linkInfo, arcroleURI, xbrlErrorHandler);
                                    checked = false;
                                }

                                if (checked)
                                {
                                    existingArcroleURIs.add(arcroleURI);
                                }
                            }
                        }

                        // checks the resources of the generic arcs
                        if (childAnchor instanceof ResourceAnchor && 
                            destLocator instanceof UserLocator)
                        {
                            // Only a resource reached through a UserLocator is checked. A null
                            // locator role skips the resource checks.
                            String resourceRoleURI = destLocator.getRole();
                            if (resourceRoleURI != null &&
                                !processedLocators.contains(destLocator))
                            {
                                // The locator is marked before the defining-locator test below. A
                                // locator that is not the resource's defining locator is therefore
                                // skipped for good, and its resource is checked only through its
                                // defining locator.
                                processedLocators.add(destLocator);

                                ResourceAnchor resourceAnchor = (ResourceAnchor) childAnchor;
                                UserResource resource =
                                    (resourceAnchor.getResource() instanceof UserResource) ?
                                    ((UserResource) resourceAnchor.getResource()) :
                                    null;
                                // Checks the resource only through the locator that defines it,
                                // and only when the resource is a UserResource. This stops a
                                // resource reached by several arcs from being judged more than
                                // once.
                                if (resourceAnchor.getDefinitionLocator() == destLocator &&
                                    resource != null)
                                {
                                    // checks that the role type declared for the
                                    // resource role URI has a link:usedOn element
                                    // with the QName of the resource. (2.1.2)
                                    if (!containsUsedOnInRoleType(taxonomySet,
                                             resourceRoleURI,
                                             resource.getNamespaceURI(),
                                             resource.getLocalName(),
                                             usedOnQNames))
                                    {
                                        reportError_ERROR_GNL_MISSING_RESOURCE_ROLE_USED_ON_VALUE(
                                            linkInfo, xlinkDecl, parentAnchor,
                                            childAnchor, resourceRoleURI, xbrlErrorHandler);
                                    }

                                    // checks each role value only once
                                    boolean checked = false;
                                    // Resource role URIs are tracked apart from link role URIs. A
                                    // URI used both as a link role and as a resource role is
                                    // checked under each use.
                                    if (!existingResourceRoleURIs.contains(resourceRoleURI))
                                    {
                                        checked = true;

                                        // checks that any link:roleRef element with V
                                        // as the value of the @roleURI attribute can be
                                        // found in the ancestor link:linkbase of the
                                        // resource. (2.1.2)
                                        if (getProcessType() == 1 &&
                                            !isRoleRefDefined(xbrlDoc, resourceRoleURI))
                                        {
                                            // must be thrown
                                            reportError_ERROR_GNL_MISSING_ROLE_REF_FOR_RESOURCE_ROLE(
                                                linkInfo, xlinkDecl, parentAnchor,
                                                childAnchor, resourceRoleURI, xbrlErrorHandler);
                                            checked = false;
                                        }

                                        // checks that V shall be an absolute URI.
                                        if (!XMLUtils.isAbsoluteURI(resourceRoleURI))
                                        {
                                            // must be thrown
                                            reportError_ERROR_GNL_NON_ABSOLUTE_RESOURCE_ROLE_URI(
                                                linkInfo, xlinkDecl, parentAnchor,
                                                childAnchor, resourceRoleURI, xbrlErrorHandler);
                                            checked = false;
                                        }
                                        if (checked)
                                        {
                                            existingResourceRoleURIs.add(resourceRoleURI);
                                        }
                                    }
                                }
                            }
                        }

                        // checks there is no loop for each arc
                        try
                        {
                            RelationLinkInt parentRLinkInt = (RelationLinkInt) parentRLink;
                            // Runs for every link information of a generic link, whether or not
                            // the arc itself is generic or has an arcrole. arcsCheckedForLoop is
                            // shared across the whole document, so each call sees the arcs earlier
                            // calls recorded.
                            parentRLinkInt.checkArcLoop(arcsCheckedForLoop, arcNetworkSet);
                        }
                        catch (XBRLDataException ex)
                        {
                            // loop detected
                            reportError_ERROR_GNL_VIOLATED_CYCLES_CONSTRAINT(
                                linkInfo, arcroleURI, xbrlErrorHandler);
                        }
                    }

                    // checks resources of isolated locators of the generic links
                    IsolatedLinkInformationList isolatedLinkInfos =
                        xlinkDecl.getIsolatedLinkInformationList();
                    // Resources that no arc reaches get the same role checks as arc-reached
                    // resources. They share processedLocators and existingResourceRoleURIs, so a
                    // URI accepted above is not rechecked here.
                    for (int rid = 0, nResources = isolatedLinkInfos.size(); 
                                                    rid < nResources; rid++)
                    {
                        IsolatedLinkInformation isolatedLinkInfo = isolatedLinkInfos.get(rid);
                        Anchor anchor = isolatedLinkInfo.getAnchor();
                        Locator locator = isolatedLinkInfo.getLocator();
                        if (anchor instanceof ResourceAnchor && 
                            locator instanceof UserLocator)
                        {
                            String resourceRoleURI = locator.getRole();
                            if (resourceRoleURI != null &&
                                !processedLocators.contains(locator))
                            {
                                processedLocators.add(locator);

                                ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
                                UserResource resource =
                                    (resourceAnchor.getResource() instanceof UserResource) ?
                                    ((UserResource) resourceAnchor.getResource()) :
                                    null;
                                if (resourceAnchor.getDefinitionLocator() == locator &&
                                    resource != null)
                                {
                                    // checks that the role type declared for the
                                    // resource role URI has a link:usedOn element
                                    // with the QName of the resource. (2.1.2)
                                    if (!containsUsedOnInRoleType(taxonomySet,
                                             resourceRoleURI,
                                             resource.getNamespaceURI(),
                                             resource.getLocalName(),
                                             usedOnQNames))
                                    {
                                        // Isolated resources have no arc. The anchor stands as the
                                        // parent and null as the child, so the child name in the
                                        // message is the empty string.
                                        reportError_ERROR_GNL_MISSING_RESOURCE_ROLE_USED_ON_VALUE(
                                            isolatedLinkInfo, xlinkDecl, anchor, null,
                                            resourceRoleURI, xbrlErrorHandler);
                                    }

                                    // checks each role value only once
                                    boolean checked = false;
                                    if (!existingResourceRoleURIs.contains(resourceRoleURI))
                                    {
                                        checked = true;
                                        // checks that any link:roleRef element with V
                                        // as the value of the @roleURI attribute can be
                                        // found in the ancestor link:linkbase of the
                                        // resource. (2.1.2)
                                        if (getProcessType() == 1 &&
                                            !isRoleRefDefined(xbrlDoc, resourceRoleURI))
                                        {
                                            // must be thrown
                                            reportError_ERROR_GNL_MISSING_ROLE_REF_FOR_RESOURCE_ROLE(
                                                isolatedLinkInfo, xlinkDecl, anchor, null,
                                                resourceRoleURI, xbrlErrorHandler);
                                            checked = false;
                                        }

                                        // checks that V shall be an absolute URI.
                                        if (!XMLUtils.isAbsoluteURI(resourceRoleURI))
                                        {
                                            // must be thrown
                                            reportError_ERROR_GNL_NON_ABSOLUTE_RESOURCE_ROLE_URI(
                                                isolatedLinkInfo, xlinkDecl, anchor, null,
                                                resourceRoleURI, xbrlErrorHandler);
                                            checked = false;
                                        }
                                        if (checked)
                                        {
                                            existingResourceRoleURIs.add(resourceRoleURI);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param taxonomySet taxonomy document set.
     * @param roleURI Role URI to be checked.
     * @param namespaceURI Namespace URI of the generic link or its resource.
     * @param localName Local name of the generic link or its resource.
     * @param existingQNames Map that contains known QNames.
     * @return True if the role type with roleURI contains a child 'usedOn'
     * element that has a QName value of which namespace URI is the same as
     * namespaceURI and of which local name is the same as localName,
     * false otherwise.
     */
    private boolean containsUsedOnInRoleType(TaxonomySet taxonomySet,
                                             String roleURI,
                                             String namespaceURI,
                                             String localName,
                                             Map existingQNames)
    {
        String targetQName = getQName(namespaceURI, localName, existingQNames);
        RoleTypeList roleTypes =
            taxonomySet.getRoleTypesByRoleURI(roleURI);
        // Every role type declared for roleURI in the taxonomy set is searched, and one match is
        // enough. No declared role type means false, so an undeclared role URI reports a missing
        // usedOn value.
        for (int i = 0, n = roleTypes.size(); i < n; i++)
        {
            if (roleTypes.get(i).getUsedOnByExpandedName(targetQName) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @param taxonomySet taxonomy document set.
     * @param roleURI Role URI to be checked.
     * @param namespaceURI Namespace URI of the generic arc.
     * @param localName Local name of the generic arc.
     * @param existingQNames Map that contains known QNames.
     * @return True if the arcrole type with roleURI contains a child 'usedOn'
     * element that has a QName value of which namespace URI is the same as
     * namespaceURI and of which local name is the same as localName,
     * false otherwise.
     */
    private boolean containsUsedOnInArcroleType(TaxonomySet taxonomySet,
                                                String roleURI,
                                                String namespaceURI,
                                                String localName,
                                                Map existingQNames)
    {
        String targetQName = getQName(namespaceURI, localName, existingQNames);
        ArcroleTypeList arcroleTypes =
            taxonomySet.getArcroleTypesByArcroleURI(roleURI);
        // As with role types, one matching arcrole type is enough, and none declared means false.
        for (int i = 0, n = arcroleTypes.size(); i < n; i++)
        {
            ArcroleType arcroleType = arcroleTypes.get(i);
            if (arcroleType.getUsedOnByExpandedName(targetQName) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an expanded name of a given namespace URI and a given local name.
     * @param namespaceURI Namespace URI.
     * @param localName Local name.
     * @param existingQNames Map contains known QNames.
     * @return An expanded name of namespaceURI and localName.
     * null if either namespaceURI or localName is null.
     */
    private String getQName(String namespaceURI,
                            String localName,
                            Map existingQNames)
    {
        // A null namespace or local name gives a null expanded name, which callers then pass
        // straight to getUsedOnByExpandedName.
        if (namespaceURI == null || localName == null)
        {
            return null;
        }

        // A null map skips caching and builds a new string on every call.
        if (existingQNames != null)
        {
            Map namespaces = (Map) existingQNames.get(namespaceURI);
            if (namespaces == null)
            {
                namespaces = new HashMap();
                existingQNames.put(namespaceURI, namespaces);
            }
            String qName = (String) namespaces.get(localName);
            if (qName == null)
            {
                qName = "{" + namespaceURI + "}" + localName;
                namespaces.put(localName, qName);
            }
            return qName;
        }
        return "{" + namespaceURI + "}" + localName;
    }

    /**
     * Returns true if a link:RoleRef element with roleURI can be found in the
     * ancestor link:linkbase of the generic link.
     * @param xbrlDoc XBRL document that contains the generic link.
     * @param roleURI Role URI to be checked.
     * @return True if a link:RoleRef element with roleURI can be found in the
     * ancestor link:linkbase of the generic link.
     */
    private boolean isRoleRefDefined(XBRLDocument xbrlDoc, String roleURI)
    {
        // Only the role types this document references are searched, not every role type in the
        // taxonomy set.
        RoleTypeList roleTypes = xbrlDoc.getReferencedRoleTypes();
        for (int i = 0, n = roleTypes.size(); i < n; i++)
        {
            if (Utils.equals(roleTypes.get(i).getRoleURI(), roleURI))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if a link:arcroleRef element with arcroleURI can be found in the
     * ancestor link:linkbase of the generic arc.
     * @param xbrlDoc XBRL document that contains the generic arc.
     * @param arcroleURI Arcrole URI to be checked.
     * @return True if a link:arcroleRef element with arcroleURI can be found in the
     * ancestor link:linkbase of the generic arc.
     */
    private boolean isArcroleRefDefined(XBRLDocument xbrlDoc, String arcroleURI)
    {
        // Only the arcrole types this document references count as arcroleRefs.
        ArcroleTypeList arcroleTypes = xbrlDoc.getReferencedArcroleTypes();
        for (int i = 0, n = arcroleTypes.size(); i < n; i++)
        {
            ArcroleType arcroleType = arcroleTypes.get(i);
            if (Utils.equals(arcroleType.getArcroleURI(), arcroleURI))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the link type of the first link information of the declaration.
     * @param xlinkDecl Target xlink declaration object.
     * @return Link type, or -1 if the declaration has no link information.
     */
    private short getLinkType(XLinkDecl xlinkDecl)
    {
        short type = -1;
        LinkInformationList linkInfos = xlinkDecl.getLinkInformationList();
        if (linkInfos.size() > 0) 
        {
            type = (linkInfos.get(0)).getLinkType();
        }
        // Falls back to the first isolated link information when the first link information is
        // absent or has a negative type. For example: first link type 0 gives 0; no links and
        // first isolated type 2 gives 2; both lists empty gives -1.
        if (type < 0) 
        {
            IsolatedLinkInformationList isolatedLinkInfos = 
                xlinkDecl.getIsolatedLinkInformationList();
            if (isolatedLinkInfos.size() > 0) 
            {
                type = (isolatedLinkInfos.get(0)).getLinkType();
            }
        }
        return type;
    }

    /**
     * @param taxonomySet TaxonomySet object which contains
     * all namespace schema documents
     * @return Array of arcrole types defined at taxonomySet that are used on
     * at least one element outside the XBRL linkbase namespace.
     */
    private ArcroleType[] getArcroleTypes(TaxonomySet taxonomySet)
    {
        List arcroles = new ArrayList();
        XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
        for (int i = 0, n = schemaList.size(); i < n; i++)
        {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
            for (int j = 0, m = arcroleTypes.size(); j < m; j++)
            {
                ArcroleType arcrole = arcroleTypes.get(j);
                UsedOnList usedOns = arcrole.getUsedOns();
                for (int k = 0, l = usedOns.size(); k < l; k++)
                {
                    // Any usedOn outside the XBRL linkbase namespace qualifies the arcrole type.
                    // Types used only on linkbase elements are left out.
                    if (!XBRLStringManager.isXbrlLinkbaseNsURI(
                            usedOns.get(k).getNamespaceURI()))
                    {
                        arcroles.add(arcrole);
                        // Stops at the first qualifying usedOn, so each arcrole type is added at
                        // most once even if several usedOns qualify.
                        break;
                    }
                }
            }
        }
        // With no qualifying arcrole types, an empty array is returned, never null.
        ArcroleType[] arcroleTypes = new ArcroleType[arcroles.size()];
        arcroles.toArray(arcroleTypes);
        return arcroleTypes;
    }

    /**
     * @param anchor Anchor object to be checked.
     * @return Display name of the anchor.
     * Empty string if the display name isn't defined.
     */
    private String getName(Anchor anchor)
    {
        String displayName = (anchor != null) ?
                XBRLUtils.getDisplayName(anchor) :
                null;
        // Never returns null, so message parameters built from anchor names are at worst the empty
        // string.
        return (displayName != null) ? displayName : "";
    }

    // utility methods for reporting errors

    /**
     * Reports ERROR_GNL_MISSING_ARC_ROLE_USED_ON_VALUE.
     * @param linkInfo Link information object where this error occurred.
     * @param arcroleURI Invalid arcrole URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_MISSING_ARC_ROLE_USED_ON_VALUE(
        LinkInformation linkInfo,
        String arcroleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // description
        RelationLinkModel linkModel = (RelationLinkModel) linkInfo.getOwnerLinkModel();

        String generic_link_uri =
            (linkInfo.getOwnerXLinkDecl()).getRole();
        // The arc's endpoints are read from its owner link model. The caller only reaches here
        // when that model is not null.
        String parentArc_lname =
            getName(linkModel.getParentRelationLink().getAnchor());
        String childArc_lname =
            getName(linkModel.getChildRelationLink().getAnchor());

        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_MISSING_ARC_ROLE_USED_ON_VALUE;

        // error message parameters
        String [] params =
            new String [] {generic_link_uri, parentArc_lname, childArc_lname, arcroleURI, "gen:arc"};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4097,
                            params);

        // error spec
        ExternalSpecDescription [] specRefs =
            new ExternalSpecDescription [] {
                new GenLinkSpecDescription(
                        "2.2.1",
                        "@xlink:arcrole attributes on generic arcs",
                        "Error code xbrlgene:missingArcRoleUsedOnValue   MUST be thrown if the <link:arcroleType> element pointed " + 
                        "to by the <link:arcroleRef> element with @arcroleURI attribute equal to V does not contain a <link:usedOn> " +
                        "child element with a QName value that has namespace equal to the namespace of the " + 
                        "generic arc and that has local name equal to the local name of the generic arc.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {linkInfo};

        // systemId and line number
        String systemId = (linkInfo.getOwnerDocument()).getSystemId();
        // No line or column is given. -1 is passed for both, and only the system id locates the
        // error.
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        // If the handler rethrows, the exception ends validation of the whole document at this
        // point. Otherwise checking goes on with the next item.
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_MISSING_LINK_ROLE_USED_ON_VALUE.
     * @param xlinkDecl XLink declaration object where this error occurred.
     * @param roleURI Invalid role URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_MISSING_LINK_ROLE_USED_ON_VALUE(
        XLinkDecl xlinkDecl, String roleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_MISSING_LINK_ROLE_USED_ON_VALUE;

        // error message parameters
        String [] params = new String [] {roleURI, "gen:link"};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4098,
                            params);

        // error spec
        ExternalSpecDescription [] specRefs =
            new ExternalSpecDescription [] {
                new GenLinkSpecDescription(
                        "2.1.1",
                        "@xlink:role attributes on generic links",
                        "Error code xbrlgene:missingLinkRoleUsedOnValue   MUST be thrown if the <link:roleType> element pointed " + 
                        "to by the <link:roleRef> element with @roleURI attribute equal to V does not contain a <link:usedOn> " +
                        "child element with a QName value that has namespace equal to the namespace of the " + 
                        "generic link and that has local name equal to the local name of the generic link.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {xlinkDecl};

        // systemId and line number
        String systemId = xlinkDecl.getOwnerDocument().getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_MISSING_RESOURCE_ROLE_USED_ON_VALUE.
     * @param source Object where this error occurred.
     * @param xlinkDecl XLink declaration object where this error occurred.
     * @param parentAnchor Parent anchor object.
     * @param childAnchor Child anchor object.
     * @param roleURI Invalid role URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_MISSING_RESOURCE_ROLE_USED_ON_VALUE(
        Object source, XLinkDecl xlinkDecl,
        Anchor parentAnchor, Anchor childAnchor, String roleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // description
        String generic_link_uri  = xlinkDecl.getRole();
        // For isolated resources childAnchor is null, and getName turns it into the empty string.
        String parentArc_lname   = getName(parentAnchor);
        String childArc_lname    = getName(childAnchor);

        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_MISSING_RESOURCE_ROLE_USED_ON_VALUE;

        // error message parameters
        String [] params =
            new String [] {generic_link_uri, parentArc_lname, childArc_lname, roleURI, childArc_lname};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4099,
                            params);

        // error spec
        ExternalSpecDescription [] specRefs =
            new ExternalSpecDescription [] {
                new GenLinkSpecDescription(
                        "2.1.2",
                        "@xlink:role attributes on resources in generic links",
                        "Error code xbrlgene:missingResourceRoleUsedOnValue   MUST be thrown if the <link:roleType> element " +
                        "pointed to by the <link:roleRef> element with @roleURI attribute " + 
                        "equal to V does not contain a <link:usedOn> child element with a QName value " +
                        "that has namespace equal to the namespace of the resource and that has local name " + 
                        "equal to the local name of the resource.",
                        (short) 1)
            };

        // target
        Object [] targets = new Object [] {source};

        // systemId and line number
        String systemId = xlinkDecl.getOwnerDocument().getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_MISSING_ROLE_REF_FOR_ARC_ROLE.
     * @param linkInfo Link information object where this error occurred.
     * @param arcroleURI Invalid arcrole URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_MISSING_ROLE_REF_FOR_ARC_ROLE(
        LinkInformation linkInfo,
        String arcroleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // description
        RelationLinkModel linkModel = (RelationLinkModel) linkInfo.getOwnerLinkModel();

        String generic_link_uri  = (linkInfo.getOwnerXLinkDecl()).getRole();
        String parentArc_lname   = getName(linkModel.getParentRelationLink().getAnchor());
        String childArc_lname    = getName(linkModel.getChildRelationLink().getAnchor());

        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_MISSING_ROLE_REF_FOR_ARC_ROLE;

        // error message parameters
        String [] params =
            new String [] {generic_link_uri, parentArc_lname, childArc_lname, arcroleURI};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4100,
                            params);

        // error spec
        ExternalSpecDescription[] specRefs =
            new ExternalSpecDescription[] {
                new GenLinkSpecDescription(
                        "2.2.1",
                        "xlink:arcrole attributes on generic arcs",
                        "Error code xbrlgene:missingRoleRefForArcRole   " +
                        "MUST be thrown if the ancestor <link:linkbase> element of " +
                        "the generic arc does not have a child <link:arcroleRef> " +
                        "element with V as the value of its @arcroleURI attribute.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {linkInfo};

        // systemId and line number
        String systemId = (linkInfo.getOwnerDocument()).getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_MISSING_ROLE_REF_FOR_LINK_ROLE.
     * @param xlinkDecl XLink declaration object where this error occurred.
     * @param roleURI Invalid role URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_MISSING_ROLE_REF_FOR_LINK_ROLE(
        XLinkDecl xlinkDecl, String roleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_MISSING_ROLE_REF_FOR_LINK_ROLE;

        // error message parameters
        String [] params = new String [] {roleURI};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4101,
                            params);

        // error spec
        ExternalSpecDescription [] specRefs =
            new ExternalSpecDescription[] {
                new GenLinkSpecDescription(
                        "2.1.1",
                        "@xlink:role attributes on generic links",
                        "Error code xbrlgene:missingRoleRefForLinkRole   " +
                        "MUST be thrown if the ancestor <link:linkbase> element of " +
                        "the generic link does not have a child <link:roleRef> " +
                        "element with V as the value of its @roleURI attribute.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {xlinkDecl};

        // systemId and line number
        String systemId = xlinkDecl.getOwnerDocument().getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_MISSING_ROLE_REF_FOR_RESOURCE_ROLE.
     * @param source Object where this error occurred.
     * @param xlinkDecl XLink declaration object where this error occurred.
     * @param parentAnchor Parent anchor object.
     * @param childAnchor Child anchor object.
     * @param roleURI Invalid role URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_MISSING_ROLE_REF_FOR_RESOURCE_ROLE(
        Object source, XLinkDecl xlinkDecl,
        Anchor parentAnchor, Anchor childAnchor, String roleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // description
        String generic_link_uri  = xlinkDecl.getRole();
        String parentArc_lname   = getName(parentAnchor);
        String childArc_lname    = getName(childAnchor);

        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_MISSING_ROLE_REF_FOR_RESOURCE_ROLE;

        // error message parameters
        String [] params =
            new String [] {generic_link_uri, parentArc_lname, childArc_lname, roleURI};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4102,
                            params);

        // error spec
        ExternalSpecDescription [] specRefs =
            new ExternalSpecDescription[] {
                new GenLinkSpecDescription(
                        "2.1.2",
                        "@xlink:role attributes on resources in generic links",
                        "Error code xbrlgene:missingRoleRefForResourceRole   " +
                        "MUST be thrown if the ancestor <link:linkbase> element of " +
                        "the resource does not have a child <link:roleRef> " +
                        "element with V as the value of its @roleURI attribute.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {source};

        // systemId and line number
        String systemId = xlinkDecl.getOwnerDocument().getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_NON_ABSOLUTE_ARC_ROLE_URI.
     * @param linkInfo Link information object where this error occurred.
     * @param arcroleURI Invalid arcrole URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_NON_ABSOLUTE_ARC_ROLE_URI(
        LinkInformation linkInfo,
        String arcroleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // description
        RelationLinkModel linkModel = (RelationLinkModel) linkInfo.getOwnerLinkModel();

        String generic_link_uri  = (linkInfo.getOwnerXLinkDecl()).getRole();
        String parentArc_lname   = getName(linkModel.getParentRelationLink().getAnchor());
        String childArc_lname    = getName(linkModel.getChildRelationLink().getAnchor());

        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_NON_ABSOLUTE_ARC_ROLE_URI;

        // error message parameters
        String [] params =
            new String [] {generic_link_uri, parentArc_lname, childArc_lname, arcroleURI};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4103,
                            params);

        // error spec
        ExternalSpecDescription[] specRefs =
            new ExternalSpecDescription[] {
                new GenLinkSpecDescription(
                        "2.2.1",
                        "xlink:arcrole attributes on generic arcs",
                        "Error code xbrlgene:nonAbsoluteArcRoleURI   " +
                        "MUST be thrown if V is not an absolute URI.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {linkInfo};

        // systemId and line number
        String systemId = (linkInfo.getOwnerDocument()).getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
                new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_NON_ABSOLUTE_LINK_ROLE_URI.
     * @param xlinkDecl XLink declaration object where this error occurred.
     * @param roleURI Invalid role URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_NON_ABSOLUTE_LINK_ROLE_URI(
        XLinkDecl xlinkDecl, String roleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_NON_ABSOLUTE_LINK_ROLE_URI;

        // error message parameters
        String [] params = new String [] {roleURI};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4104,
                            params);

        // error spec
        ExternalSpecDescription [] specRefs =
            new ExternalSpecDescription[] {
                new GenLinkSpecDescription(
                        "2.1.1",
                        "@xlink:role attributes on generic links",
                        "Error code xbrlgene:nonAbsoluteLinkRoleURI   " +
                        "MUST be thrown if V is not an absolute URI.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {xlinkDecl};

        // systemId and line number
        String systemId = xlinkDecl.getOwnerDocument().getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_NON_ABSOLUTE_RESOURCE_ROLE_URI.
     * @param source Object where this error occurred.
     * @param xlinkDecl XLink declaration object where this error occurred.
     * @param parentAnchor Parent anchor object.
     * @param childAnchor Child anchor object.
     * @param roleURI Invalid role URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_NON_ABSOLUTE_RESOURCE_ROLE_URI(
        Object source, XLinkDecl xlinkDecl,
        Anchor parentAnchor, Anchor childAnchor, String roleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // description
        String generic_link_uri  = xlinkDecl.getRole();
        String parentArc_lname   = getName(parentAnchor);
        String childArc_lname    = getName(childAnchor);

        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_NON_ABSOLUTE_RESOURCE_ROLE_URI;

        // error message parameters
        String [] params =
            new String [] {generic_link_uri, parentArc_lname, childArc_lname, roleURI};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4105,
                            params);

        // error spec
        ExternalSpecDescription [] specRefs =
            new ExternalSpecDescription[] {
                new GenLinkSpecDescription(
                        "2.1.2",
                        "@xlink:role attributes on resources in generic links",
                        "Error code xbrlgene:nonAbsoluteResourceRoleURI   " +
                        "MUST be thrown if V is not an absolute URI.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {source};

        // systemId and line number
        String systemId = xlinkDecl.getOwnerDocument().getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
            new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports ERROR_GNL_VIOLATED_CYCLES_CONSTRAINT.
     * @param linkInfo Link information object where this error occurred.
     * @param arcroleURI Invalid arcrole URI.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError_ERROR_GNL_VIOLATED_CYCLES_CONSTRAINT(
        LinkInformation linkInfo,
        String arcroleURI,
        XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // description
        RelationLinkModel linkModel = (RelationLinkModel) linkInfo.getOwnerLinkModel();

        String generic_link_uri  = (linkInfo.getOwnerXLinkDecl()).getRole();
        String parentArc_lname   = getName(linkModel.getParentRelationLink().getAnchor());
        String childArc_lname    = getName(linkModel.getChildRelationLink().getAnchor());

        // error code
        ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode =
            GenLinkValidatorException.ERROR_GNL_VIOLATED_CYCLES_CONSTRAINT;

        // error message parameters
        String [] params =
            new String [] {generic_link_uri, parentArc_lname, childArc_lname, arcroleURI};

        // error message
        String errMsg = GenLinkResourceKeys.MESSAGE_CREATOR.createMessage(
                            4106,
                            params);

        // error spec
        ExternalSpecDescription[] specRefs =
            new ExternalSpecDescription[] {
                new GenLinkSpecDescription(
                        "2.2.1",
                        "xlink:arcrole attributes on generic arcs",
                        "Error code xbrlgene:violatedCyclesConstraint   MUST be thrown if the constraints implied by the @cyclesAllowed attribute on the " +
                        "<link:arcroleType> element are not satisfied (according to the rules of [XBRL 5.1.4.3]) for all networks of relationships in the " +
                        "DTS that have arcrole V.",
                         (short) 1)
            };

        // target
        Object [] targets = new Object [] {linkInfo};

        // systemId and line number
        String systemId = (linkInfo.getOwnerDocument()).getSystemId();
        int lineNumber = -1;
        int columnNumber = -1;

        // report
        GenLinkValidatorException gnlex =
                new GenLinkValidatorException(
                errCode, errMsg, specRefs, targets, null, systemId, lineNumber, columnNumber);
        reportError(gnlex, errorHandler);
    }

    /**
     * Reports specified exception (using the specified error handler interface).
     * @param ex Exception to be reported.
     * @param errorHandler Error handler interface to be notified.
     */
    private void reportError(GenLinkValidatorException ex,
                             XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // The validator exception is wrapped in an XBRLProcessorException so the handler receives
        // the processor's own exception type.
        errorHandler.error(new XBRLProcessorException(ex));
    }
}
