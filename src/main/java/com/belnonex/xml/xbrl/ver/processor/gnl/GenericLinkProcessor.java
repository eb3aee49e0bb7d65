/*
 * Copies the generic links of a user-data linkbase into a versioning GenericLinkbase.
 * embedLinkbase is the entry point and calls processLinkbase. For each generic user XLink
 * declaration, processLinkbase creates a matching generic declaration. For each generic arc in
 * that declaration it reuses or creates the locators and the arc, resolves the source anchor
 * through findAnchor (which uses findReport and findComponent against the ComponentMap in the
 * ProcessInformation), and builds the target through createResource. When both ends resolve, it
 * joins them in a GenericResourceLinkModel registered on both the declaration and the anchor. Data
 * errors caught at the entry point are routed by reportDataError to the error handler held by the
 * ProcessInformation.
 */
package com.belnonex.xml.xbrl.ver.processor.gnl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericAnchorInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericXLinkDeclInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ComponentMap;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.util.DOMResource;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *  This class add version:genericLinkbase to System.
 */
public class GenericLinkProcessor {

    /**
     * Add information of Linkbase to Symbolic Internal Expression.
     *
     * @param baseLink  Link base.
     * @param userLink  Link base of userdata.
     * @param sysProp   Process information.
     * @throws VersioningProcessorException Thrown by the error handler.
     */
    public void embedLinkbase(GenericLinkbase baseLink, Linkbase userLink, ProcessInformation sysProp) throws VersioningProcessorException {
        // The try wraps the whole walk, so a VersioningDataException stops processing of every
        // remaining declaration and arc, and the error is reported against baseLink rather than
        // the component that raised it.
        try {
            // create generic arc/relationship/anchor.
            processLinkbase(baseLink, userLink, sysProp);
        } catch (VersioningDataException e) {
            // Whether processing continues past this point depends on the error handler, since
            // reportDataError rethrows whatever VersioningProcessorException the handler throws.
            reportDataError(baseLink, e, sysProp);
        }
    }

    /**
     * Add information of Linkbase to Symbolic Internal Expression.
     *
     * @param baseLink  Link base.
     * @param userLink  Link base of userdata.
     * @param sysProp   Process information.
     * @throws VersioningDataException Data Errors.
     * @throws VersioningProcessorException Thrown by the error handler.
     */
    private void processLinkbase(GenericLinkbase baseLink, Linkbase userLink,
            ProcessInformation sysProp) throws VersioningProcessorException {
        // The owner report is cast to ReportInt because every generic component below
        // (declarations, locators, arcs, resources, link models) is created through its factory
        // methods.
        ReportInt baseLinkbaseReport = (ReportInt) baseLink.getOwnerReport();
        XLinkDeclList xds = userLink.getXLinkDecls();
        final int size1 = xds.size();
        for (int i = 0; i < size1; i++) {
            // Entries that are not UserXLinkDecl, and user declarations that are not generic, are
            // skipped without creating anything.
            if (xds.get(i) instanceof UserXLinkDecl) {
                UserXLinkDecl xd = (UserXLinkDecl) xds.get(i);
                if (xd.isGeneric()) {
                    // The new declaration is added to baseLink before its link models are filled
                    // in, so it is present in the linkbase even if none of its arcs produce a link
                    // model.
                    GenericXLinkDecl baseLinkXLinkDecl = baseLinkbaseReport.createXLinkDecl(baseLink, xd);
                    baseLink.addXLinkDecl(baseLinkXLinkDecl);
                    LinkInformationList linkInfoList = xd.getLinkInformationList();
                    // provider information assosiated with userlink;
                    // create depended instance.
                    final int size2 = linkInfoList.size();
                    for (int ii = 0; ii < size2; ii++) {
                        LinkInformation linkInfo1 = linkInfoList.get(ii);
                        // Only link information whose arc reports itself generic contributes, and
                        // the other entries of the same declaration are skipped.
                        if (((UserArc) linkInfo1.getArc()).isGeneric()) {
                            // Locators and the arc are read from the owner link model's own link
                            // information, not from linkInfo1 directly.
                            RelationLinkModel linkModel = (RelationLinkModel) linkInfo1.getOwnerLinkModel();

                            // An existing generic locator or arc in the new declaration is reused
                            // when getLocator or getArc finds one for the user object, and is
                            // created below only when the lookup returns null.
                            GenericLocator fromLocator = ((GenericXLinkDeclInt) baseLinkXLinkDecl).getLocator
                                    ((UserLocator) linkModel.getLinkInformation().getSrcLocator());
                            GenericLocator toLocator = ((GenericXLinkDeclInt) baseLinkXLinkDecl).getLocator
                                    ((UserLocator) linkModel.getLinkInformation().getDestLocator());
                            GenericArc arc = ((GenericXLinkDeclInt) baseLinkXLinkDecl).getArc
                                    ((UserArc) linkModel.getLinkInformation().getArc());

                            if (fromLocator == null) {
                                fromLocator = baseLinkbaseReport.createLocator(baseLinkXLinkDecl, (UserLocator) linkModel.getLinkInformation().getSrcLocator());
                            }

                            if (toLocator == null) {
                                toLocator = baseLinkbaseReport.createLocator(baseLinkXLinkDecl, (UserLocator) linkModel.getLinkInformation().getDestLocator());
                            }

                            if (arc == null) {
                                arc = baseLinkbaseReport.createArc(baseLinkXLinkDecl, (UserArc) linkModel.getLinkInformation().getArc());
                            }
                            
                            // The source end comes from the parent relation link's anchor and is
                            // null unless that anchor is an UnresolvedAnchor resolving to a
                            // GenericAnchor.
                            GenericAnchor anchor = this.findAnchor(fromLocator, linkModel.getParentRelationLink().getAnchor(), sysProp);
                            // The target end comes from the child relation link's anchor and is
                            // null unless that anchor wraps a UserResource that is a generic label
                            // or reference.
                            GenericResource resource = this.createResource(toLocator, linkModel.getChildRelationLink().getAnchor(), sysProp);
                            // privide information assoiated with userlinkbase;
                            // create GenericResourceLinkModel.
                            if (anchor != null && resource != null) {
                                // The link model is registered in two places: on the declaration,
                                // and on the anchor keyed by the resource type (4 for label, 5 for
                                // reference), so it can be reached from either side.
                                GenericResourceLinkModel resourceLink
                                        = baseLinkbaseReport.createResourceLinkModel(anchor, resource, fromLocator, toLocator, arc, linkModel);
                                ((GenericXLinkDeclInt) baseLinkXLinkDecl).addLinkModel(resourceLink);
                                ((GenericAnchorInt) anchor).addResourceLinkModel(resource.getResourceType(), resourceLink);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a locator's anchor to a GenericAnchor and returns null for any other outcome. The
     * anchor's monitor is held while its system id and fragment are read and the component is
     * looked up, which excludes other code synchronizing on the same anchor object.
     */
    private GenericAnchor findAnchor(GenericLocator locator, Anchor locatorAnchor, ProcessInformation sysProp) 
            throws VersioningProcessorException {
        GenericAnchor genericAnchor = null;
        if (locatorAnchor instanceof UnresolvedAnchor) {
            final UnresolvedAnchor unresolvedAnchor = (UnresolvedAnchor)locatorAnchor;
            synchronized (unresolvedAnchor) {
                final String anchorSysId = unresolvedAnchor.getSystemId();
                final String anchorId = unresolvedAnchor.getFragmentIdentifier();
                // The report is chosen only by matching the anchor's system id against the reports
                // in the component map, and a null result leaves the anchor unresolved.
                final Report locatorAnchorReport = findReport(locator.getOwnerLinkbase().getOwnerReport(), anchorSysId, sysProp);
                if (locatorAnchorReport != null) {
                    VersioningComponent versioningComponent = null;
                    // With a null fragment the direct id lookup is skipped, and findComponent then
                    // also returns null because it rejects a null id, so the result is null.
                    if (anchorId != null) {
                        versioningComponent = locatorAnchorReport.getComponentById(anchorId);
                    }
                    if (versioningComponent == null) {
                        versioningComponent = findComponent(locatorAnchorReport, anchorId, sysProp);
                    }
                    // A component that is found but is not a GenericAnchor is treated the same as
                    // not found, which drops the link in processLinkbase.
                    if (versioningComponent instanceof GenericAnchor) {
                        genericAnchor = (GenericAnchor)versioningComponent;
                    }
                }
            }
        }
        return genericAnchor;
    }

    /**
     * Falls back in two stages: first retrieveFirstComponent on the report, then the DOM document
     * registered in the ComponentMap under the report's system id, where the support function
     * finds the first node for the id and the map converts that node back to a component. Returns
     * null for a null report, a null or empty id, an unregistered document, or no matching node.
     */
    private VersioningComponent findComponent(Report locatorAnchorReport, String id, ProcessInformation sysProp) {
        VersioningComponent vo = null;
        if (locatorAnchorReport != null && !StringUtils.isNullOrEmpty(id)) {
            vo = VersioningUtils.retrieveFirstComponent(locatorAnchorReport, id);
            if (vo == null) {
                ComponentMap componentMap = sysProp.getComponentMap();
                DOMResource dom = componentMap.getDocument(locatorAnchorReport.getSystemId());
                if (dom != null) {
                    Document doc = dom.getDocument();
                    Node node = sysProp.getSupportFunction().retrieveFirstNode(id, doc, null, null);
                    if (node != null) {
                        vo = componentMap.getComponent(node);
                    }
                }
            }
        }
        return vo;
    }

    /**
     * Scans every report in the component map linearly and returns the first whose system id
     * matches by isSameURI, or null when none matches; the currentReport argument takes no part in
     * the match.
     */
    private Report findReport(Report currentReport, String anchorSysId,
            ProcessInformation sysProp) {
        final VersioningComponentList reports = sysProp.getComponentMap().getReports();
        for (int i = 0, size = reports.size(); i < size; i++) {
            final Report report = (Report)reports.get(i);
            if (StringUtils.isSameURI(report.getSystemId(), anchorSysId)) {
                return report;
            }
        }
        return null;
    }

    /**
     * Builds the target resource in the report that owns toLocator's declaration, and only for a
     * ResourceAnchor wrapping a UserResource; every other anchor yields null.
     */
    private GenericResource createResource(GenericLocator toLocator, Anchor toAnchor, 
            ProcessInformation sysProp) 
            throws VersioningProcessorException {
        GenericResource resource = null;
        if (toAnchor instanceof ResourceAnchor) {
            final ResourceAnchor resourceAnchor = (ResourceAnchor)toAnchor;
            final Resource userResource = resourceAnchor.getResource();
            if (userResource instanceof UserResource) {
                final ReportInt report = (ReportInt)toLocator.getOwnerXLinkDecl().getOwnerLinkbase().getOwnerReport();
                final short resultType = this.resolveResourceType((UserResource)userResource);
                // 0 means the resource type is undefined.
                if (resultType != 0) {
                    resource = report.createResource(resultType, toLocator, resourceAnchor);
                }
            }
        }
        return resource;
    }

    /**
     * Resolve the resource type: 4 for a generic label, 5 for a generic reference, 0 otherwise.
     */
    private short resolveResourceType(UserResource userResource) {
        // Both the local name and the namespace must match, so a "label" element in any namespace
        // other than the 2008 generic-label one resolves to 0 and no resource is created.
        if (userResource == null) {
            return 0;
        } else if ("label".equals(userResource.getLocalName()) &&
                StringUtils.isXbrlGnlLabel2008NsURI(userResource.getNamespaceURI())) {
            return 4;
        } else if ("reference".equals(userResource.getLocalName()) &&
                StringUtils.isXbrlGnlReference2008NsURI(userResource.getNamespaceURI())) {
            return 5;
        } else {
            return 0;
        }
    }
    
    /**
     * Every processor error goes through the handler in the ProcessInformation, which decides
     * whether to record the error or throw it.
     */
    private void reportProcessorError(VersioningProcessorException e,
            ProcessInformation sysProp) throws VersioningProcessorException {
        VersioningErrorHandler err = sysProp.getErrorHandler();
        err.error(e);
    }

    /**
     * Report the exception which is detected.
     *
     * @param gc Component the error belongs to.
     * @param vde Exception informaion.
     * @param sysProp Process information.
     */
    private void reportDataError(GenericComponent gc,
            VersioningDataException vde, ProcessInformation sysProp) throws VersioningProcessorException {
        // Only the invalid-child and invalid-fragment codes are rewrapped as
        // ERROR_INVALID_ELEMENT_CONTENT, carrying the component's QName and the original message.
        // Every other code keeps the data exception's own description and is attached to the owner
        // linkbase's system id.
        if (vde.getCode() == VersioningDataException.ERROR_INVALID_CHILD || 
                vde.getCode() == VersioningDataException.ERROR_INVALID_FRAGMENT) {
            reportException(gc, vde, sysProp);
        } else {
            reportProcessorError(new VersioningProcessorException(vde.getDescription(),
                    vde, new Object[]{gc}, null, gc.getOwnerLinkbase().getSystemId(), -1, -1), sysProp);
        }
    }

    /**
     * Report the exception which is detected.
     *
     * @param gc Component the error belongs to.
     * @param e Exception informaion.
     * @param sysProp Process information.
     */
    private void reportException(GenericComponent gc, Exception e, 
            ProcessInformation sysProp) throws VersioningProcessorException {
        reportProcessorError(new VersioningProcessorException(VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT,
                new String[]{VersioningUtils.getQName(gc), e.getMessage()}, new Object[]{gc},
                null, gc.getOwnerLinkbase().getSystemId(), -1, -1), sysProp);
    }
}
