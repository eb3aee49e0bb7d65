package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EDGAR Filer Manual(Volume II) Version 17 Validator implementation class.
 * 
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
    /** The Extension Schema list */
    private List extensionSchemaList = null;
    
    /** The Extension Definition Linkbase List */
    private List extensionDefinitionLinkbaseList = null;
    
    /** The Extension Reference Linkbase List */
    private List extensionReferenceLinkbaseList = null;
 
    /** Dimensional Instance */
    private DimensionalInstance dimInstance = null;
    
    /** Error and Warning List */
    private List dimWarningList = new ArrayList();
    
    /** The ERXL */
    private ERXL erxl;
    
    /** The ERXL load failed message */
    private String erxlLoadFailedMessage;
    
    /** The relation-link filter for resolving targetRole*/
    private RelationLinkFilter relResolvingFilter;
  
    /** The relation-link filter for resolving targetRole and ordering */
    private RelationLinkFilter relResolvingOrderingFilter;
    
    /** The resource link filter that does nothing */    
    private ResourceLinkFilter resDoNothingFilter;
    
    /**
     *  EDGAR Manual Error 6.16.4.
     *  
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_4(Instance instance) {
        // no dimension data
        if (dimInstance == null) {
            // Without dimensional data there is nothing to traverse, so the rule passes trivially.
            return true;
        }
        boolean result = true;  
        DimensionalTaxonomy dimTax = dimInstance.getDimensionalTaxonomy();
        // The set of element declaration objects
        // when traversing hierarch of root and explicit dimensions.
        Set pathSet = new HashSet();
        
        // for all primary items in all roots
        PrimaryItemList rootList = dimTax.getRootPrimaryItems();
        int len = rootList.size();
        // Each root primary item gets a fresh visited set and its own error report, so a failure
        // under one root does not hide failures under another.
        for (int i = 0; i < len; i++) {
            PrimaryItem primaryItem = (PrimaryItem) rootList.get(i);
            // The same element reached twice under one root fails the check, because the set is
            // never pruned on the way back up. That covers a diamond (two paths to one member) as
            // well as a directed loop.
            boolean sub_result = checkEM_6_16_4_sub(primaryItem, pathSet);
            if (!sub_result) {
                reportError(
                    "6.16.4",
                    "The xlink:arcrole attributes \'http://xbrl.org/int/dim/arcrole/domain-member\' and \'http://xbrl.org/int/dim/arcrole/dimension-domain\' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                    MessageCreator.createMessage("edgarManual.err6_16_4",
                        new String[] {primaryItem.getXLinkRole()}),
                    new Object[] {
                        primaryItem.getXLinkRole()}, 1);
            }
            // Cleared after each root so that elements shared between separate root trees are not
            // counted as revisits.
            pathSet.clear();
            // Non-short-circuit '&' keeps the result false once any root fails, without skipping
            // the remaining roots.
            result = result & sub_result;
        }
        
        // for all domain member in all explicit dimension
        DimensionItemList dimItemList = dimTax.getDimensionItemSet().getExplicitDimensionItems();
        // `len` is reused here for the explicit dimension items; the root loop above is finished
        // with it.
        len = dimItemList.size();
        for (int i = 0; i < len; i++) {
            ExplicitDimensionItem dimItem = (ExplicitDimensionItem)dimItemList.get(i);
            DimensionDomainRelationshipList domRelList = dimItem.getDimensionDomainRelationships();
            int domRelListsize = domRelList.size();
            for (int j = 0; j < domRelListsize; j++) {
                DomainMember dom = domRelList.get(j).getDomainMember();
                // All domain members of one dimension share one visited set, which is cleared only
                // after the whole dimension (see below). A member reachable from two domains of
                // the same dimension therefore also fails.
                boolean sub_result = checkEM_6_16_4_sub(dom, pathSet);
                if (!sub_result) {
                    reportError(
                        "6.16.4",
                        "The xlink:arcrole attributes \'http://xbrl.org/int/dim/arcrole/domain-member\' and \'http://xbrl.org/int/dim/arcrole/dimension-domain\' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                        MessageCreator.createMessage("edgarManual.err6_16_4",
                            new String[] {dom.getXLinkRole()}),
                        new Object[] {
                            dom.getXLinkRole()}, 1);
                }
                // The error is reported per domain, but the overall result only records whether
                // any domain failed.
                result = result & sub_result;
            }
            // Clearing per dimension, not per domain, is what lets overlap between domains of the
            // same dimension be detected.
            pathSet.clear();
        }
        
        return result;
    }
    
    /**
     * Sub method of EDGAR Manual 6.16.4
     * 
     * @param parent The tree node to check.
     * @param pathSet The set of explorered path... to detect cycle.
     * @return true if no cycle was found, false otherwise.
     */
    private boolean checkEM_6_16_4_sub(DomainMember parent, Set pathSet) {
        // if already found in current path, should be cycle.
        if (pathSet.contains(parent.getElementDecl())) {
            // Returning at the first revisit also stops the recursion, so a directed cycle cannot
            // cause infinite descent.
            return false;
        }
        // The element declaration, not the DomainMember node, is the identity key. The same
        // concept appearing at two tree positions counts as a repeat.
        pathSet.add(parent.getElementDecl());
        boolean result = true;
        DomainMemberList chilList = parent.getChildren();
        int chilListSize = chilList.size();
        for (int i = 0; i < chilListSize; i++) {
            DomainMember child = (DomainMember)chilList.get(i);
            // '&' with `result` on the left still evaluates the recursive call. Every child is
            // visited even after a failure, so later siblings are still added to the visited set.
            result = result & checkEM_6_16_4_sub(child, pathSet);
        }
        
        return result;
    }
  
    /**
     * EDGAR Manual Error 6.16.5.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_5(Instance instance) {
        boolean result = true;
        
        // The first SQL retrieves all combinations of role and parent element
        // of "all" relationships; the second one retrieves each distinct combination once.
        // Using "except all", only the combinations that occur more than once remain.
        XBRLResultSet rs = executeQuery(
                  "select xlinkrole, parentelement from definition "
                + "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
                + "except all "
                + "select distinct xlinkrole, parentelement from definition "
                + "where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
                + "order by xlinkrole, parentelement");
        // A null result set is treated as "no duplicates", so the rule passes.
        if (rs != null) {
            Set reportedSet = new HashSet();
            while (rs.next()) {
                // With "except all" as a multiset difference, any row left over is an extra
                // occurrence of a role/parent pair. For example, a pair appearing 3 times leaves 2
                // rows.
                result = false;
                String xlinkrole = rs.getString("xlinkrole");
                ElementDecl parentElem = (ElementDecl) rs.getObject("parentelement");
                // uniquify
                String uniqueID = xlinkrole + " " + System.identityHashCode(parentElem);
                // Rows for the same role and the same element object collapse to one report, so
                // the 2 leftover rows in that example produce a single error.
                if (!reportedSet.contains(uniqueID)) {
                    reportedSet.add(uniqueID);
                    reportError(
                        "6.16.5",
                        "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/all\'.",
                        MessageCreator.createMessage("edgarManual.err6_16_5",
                            new String[] {
                                xlinkrole, getElementDeclQName(parentElem)}),
                        new Object[] {xlinkrole, parentElem}, 1);
                }
            }
        }
        return result;
    }
  
    /**
     * EDGAR Manual Error 6.16.6.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_6(Instance instance) {
        boolean result = true;
        
        // Check definitions 
        XBRLResultSet rs = executeQuery(
                  "select arcrole "
                + "from definition "
                + "where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
        if (rs != null) {
            while (rs.next()) {
                // The "arcrole" column yields the Arc object itself, not the string, so its owner
                // link and attributes can be reached.
                Arc arc = (Arc) rs.getObject("arcrole");
                RelationLinkModel relModel = (RelationLinkModel) getLinkModelFromArc(arc);
                
                // if xbrldt:closed is false, its all fine.
                String xbrldtClosedValue = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
                // Only an explicit "false" passes. An absent xbrldt:closed attribute (null) or
                // "true" falls through and is reported; "false".equals also tolerates the null.
                if ("false".equals(xbrldtClosedValue)) {
                    continue;
                }
                
                // Every notAll arc that is not explicitly open is reported individually, so one
                // check can produce several errors.
                result = false;
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElem = (ElementDecl) relModel.getParentRelationLink().getAnchor();
                ElementDecl childElem = (ElementDecl) relModel.getChildRelationLink().getAnchor();
                
                reportError(
                    "6.16.6",
                    "An effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/notAll\' must have an xbrldt:closed attribute equal to \'false\'.",
                    MessageCreator.createMessage("edgarManual.err6_16_6",
                        new String[] {
                            role, getElementDeclQName(parentElem),
                            getElementDeclQName(childElem)}),
                    new Object[] {relModel}, 1);
            }
        }
        return result;
    }
    
    /**
     * EDGAR Manual Error 6.16.7.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_7(Instance instance) {
        // Without dimensional data no tables exist, so the rule passes.
        if (dimInstance == null) {
            return true;
        }
        List positiveAxisList = new ArrayList();
        List negativeAxisList = new ArrayList();
        boolean result = true;
        // for all xlink:role of definition links in dts
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            // Axes are compared only among root primary items of the same xlink:role, matching the
            // "equal value of xlink:role" condition.
            PrimaryItemList rootList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
            int len = rootList.size();
            for (int j = 0; j < len; j++) {
                PrimaryItem primaryItem = (PrimaryItem) rootList.get(j);
                
                // The lists are reused across roots and cleared here. Each root tree is therefore
                // compared only against its own positive axes, not against other roots in the
                // role.
                positiveAxisList.clear();
                negativeAxisList.clear();
                getAxisList(primaryItem, positiveAxisList, negativeAxisList);
                
                // This leaves negative-only axes. For example, positive {A, B} and negative {B, C}
                // leave {C}, and C is reported.
                negativeAxisList.removeAll(positiveAxisList);
                // All offending axes are reported before the result is set to false.
                if (!negativeAxisList.isEmpty()) {
                    int axisLen = negativeAxisList.size();
                    for (int k = 0; k < axisLen; k++) {
                        ElementDecl axisElemDecl = (ElementDecl) negativeAxisList.get(k);
                        reportError(
                            "6.16.7",
                            "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
                            MessageCreator.createMessage("edgarManual.err6_16_7",
                                new String[] {
                                    role, getElementDeclQName(axisElemDecl)}),
                            new Object[] {
                                role, axisElemDecl}, 1);
                    }
                    result = false;
                }
            }
        }
        return result;
    }
    
    /**
     * Put all positive/negative axis of a primary item and its descendants into two lists.
     * 
     * @param domMem The primary item whose axis to be resolved.
     * @param positiveAxisList Positive Axis list to store resolved positive axis.
     * @param negativeAxisList Negative Axis list to store resolved negative axis.
     */
    private void getAxisList(PrimaryItem domMem, List positiveAxisList, List negativeAxisList) {
        // Axes from every hypercube on this item are collected. The lists accumulate across the
        // recursion and are never cleared here; the caller owns and clears them.
        HasHypercubeRelationshipList hypercubeRelList = domMem.getHasHypercubeRelationships();
        if (hypercubeRelList.size() > 0) {
            int hypercubeListSize = hypercubeRelList.size();
            for (int i = 0; i < hypercubeListSize; i++) {
                HasHypercubeRelationship hypercubeRel = (HasHypercubeRelationship) hypercubeRelList.get(i);
                // Only "all" relationships feed the positive list. Every other hypercube
                // relationship type goes to the negative list.
                List axisList = (hypercubeRel.getType() == HasHypercubeRelationshipType.ALL) ?
                    positiveAxisList : negativeAxisList;
                HypercubeDimensionRelationshipList hypercubeDimList = hypercubeRel.getHypercube()
                    .getHypercubeDimensionRelationships();
                int dimensionListSize = hypercubeDimList.size();
                for (int j = 0; j < dimensionListSize; j++) {
                    ElementDecl axis = (ElementDecl) hypercubeDimList.get(j).getDimensionItem().getElementDecl();
                    // The contains check keeps each axis at most once per list, so the caller's
                    // removeAll and report loop see no duplicates.
                    if (!axisList.contains(axis)) {
                        axisList.add(axis);
                    }
                }
            }
        }
        // check for descendants
        PrimaryItemList chilList = domMem.getChildPrimaryItems();
        // Descendant primary items inherit into the same lists, so a hypercube anywhere in the
        // subtree counts for the root.
        int chilListSize = chilList.size();
        for (int i = 0; i < chilListSize; i++) {
            PrimaryItem chilDom = (PrimaryItem) chilList.get(i);
            getAxisList(chilDom, positiveAxisList, negativeAxisList);
        }
    }
    
    /**
     * EDGAR Manual Error 6.16.8.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_8(Instance instance) {
        boolean result = true;
        // Check definitions
        // Get all xlinkRole of definition links in instance.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            // Starts from the roots of notAll relationships in this role, so only notAll targets
            // within the same role are examined.
            LinkList parentList = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, 
                "http://xbrl.org/int/dim/arcrole/notAll");
            int parentListSize = parentList.size();
            for (int j = 0; j < parentListSize; j++) {
                RelationLink parentLink = (RelationLink)parentList.get(j);
                // Children are resolved with the targetRole-resolving filter, so notAll arcs that
                // continue through xbrldt:targetRole are included.
                LinkModelList chilModelList = parentLink.getChildModels(relResolvingOrderingFilter, role, 
                    "http://xbrl.org/int/dim/arcrole/notAll");
                int chilModelListSize = chilModelList.size();
                for (int k = 0; k < chilModelListSize; k++) {
                    RelationLinkModel chilModel = (RelationLinkModel)chilModelList.get(k);
                    RelationLink chilLink = chilModel.getChildRelationLink();
                    // The "all" lookup is restricted to the same role. The same target under an
                    // "all" arc in a different role does not count.
                    LinkModelList alsoAllModelList = chilLink.getParentModels(relResolvingOrderingFilter, role, 
                        "http://xbrl.org/int/dim/arcrole/all");
                    // A target reached by several notAll arcs is reported once per arc, so
                    // duplicate errors for one element are possible.
                    if (alsoAllModelList.size() > 0) {
                        ElementDecl chilElem = (ElementDecl) chilLink.getAnchor();
                        result = false;
                        reportError(
                           "6.16.8",
                           "The target of an effective relationship with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/notAll\' must not be the target of an effective arc with an xlink:arcrole attribute equal to \'http://xbrl.org/int/dim/arcrole/all\' in link:definitionLink elements having equal values of xlink:role.",
                           MessageCreator.createMessage("edgarManual.err6_16_8",
                               new String[] {
                                   role, getElementDeclQName(chilElem)}),
                           new Object[] {
                               role, chilElem}, 1);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * EDGAR Manual Error 6.16.9.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_16_9(Instance instance) {
        // When no warning occurs, nothing to be done.
        if ((dimWarningList == null) || (dimWarningList.size() == 0)) {
            return true;
        }
        // Reaching here means at least one dimensional warning exists, so the check fails
        // regardless of what the loop finds.
        boolean result = false;
      
        // Report each warning.
        int warnCount = dimWarningList.size();
        for (int i = 0; i < warnCount; i++) {
            XBRLDimensionException warning = (XBRLDimensionException) dimWarningList.get(i);
            // Each warning's source objects must be, in this order, target role, role, parent
            // element and child element. Element 0 must be non-null for the equals call below.
            String targetRole = (String) warning.getSourceObjects()[0];
            String role = (String) warning.getSourceObjects()[1];
            ElementDecl parentElem = (ElementDecl) warning.getSourceObjects()[2];
            ElementDecl childElem = (ElementDecl) warning.getSourceObjects()[3];
            // Resolve linkrole to find relationship.
            LinkModelList relList = parentElem.getChildRelationLinkModels(
                    (short) 3, relResolvingFilter, role, null);
            // Stays null when no relationship carries a matching xbrldt:targetRole. The error is
            // then still reported, only without a source object.
            LinkModel linkModel = null;
            int relListSize = relList.size();
            for (int j = 0; j < relListSize; j++) {
                LinkModel tmpLinkModel = relList.get(j);
                Arc arc = (Arc) tmpLinkModel.getLinkInformation().getArc();
                UserAttrList attrList = arc.getUserAttrs();
                if (attrList != null) {
                    String linktargetRole = attrList.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
                    // There is no break, so when several arcs match, the last one in list order is
                    // reported.
                    if (targetRole.equals(linktargetRole)) {
                        linkModel = tmpLinkModel;
                    }
                }
            }
            Object[] srcObjAry;
            if (linkModel != null) {
                srcObjAry = new Object[] {linkModel};
            } else {
                srcObjAry = null;
            }
            reportError(
                "6.16.9",
                "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
                MessageCreator.createMessage("edgarManual.err6_16_9",
                    new String[] {
                        targetRole, role, getElementDeclQName(parentElem),
                        getElementDeclQName(childElem)}), srcObjAry,
                1);
        }
        return result;
    }

    /**
     * EDGAR Manual Error 6.17.1.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_17_1(Instance instance) {
        boolean result = true;
        
        // When the ERXL is unavailable the load failure is reported once, but the check itself
        // does not fail.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError(
                    "6.17.1",
                    "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    erxlLoadFailedMessage, null, 2);
            }
            return true;
        }
        XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
        int linkbaseListSize = linkbaseList.size();
        for (int i = 0; i < linkbaseListSize; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // Company extension linkbases are skipped; only linkbases outside the extension list
            // are checked.
            if (!extensionDefinitionLinkbaseList.contains(linkbase)) {
                String systemId = linkbase.getSystemId();
        
                // Additional linkbases are exempt before the ERXL lookup is consulted.
                if (!isAdditionalLinkbase(instance, linkbase)) {
                    // A remaining linkbase is reported when the ERXL does not list its system ID.
                    if (!erxl.containsSystemId(systemId)) {
                        result = false;
                        reportError(
                            "6.17.1",
                            "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_17_1",
                                new String[] {
                                    URIUtils.getUnescapedSystemId(systemId)}),
                            new Linkbase[] {linkbase}, 1);
                    }         
                }
            }
        }
        return result;
    }
   
    /**
     * EDGAR Manual Error 6.18.1.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_18_1(Instance instance) {
        boolean result = true;
       
        // Requires extensionSchemaList to be set before this check runs; a null list would throw
        // here.
        int xmlSchemaNum = extensionSchemaList.size();
        for (int i = 0; i < xmlSchemaNum; i++) {
            XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elemDeclList = xmlSchema.getElementDecls();
            int elemDeclListSize = elemDeclList.size();
            for (int j = 0; j < elemDeclListSize; j++) {
                ElementDecl elemDecl = elemDeclList.get(j);
                // Any resource link at all on an extension element fails it; a single link is
                // enough. The element is reported once however many links it has.
                LinkModelList resLinkModelList = 
                    elemDecl.getResourceLinkModels((short) 5, resDoNothingFilter , null, null);
                if (resLinkModelList.size() > 0) {
                    result = false;
                    reportError(
                        "6.18.1",
                        "An element that has a company specific namespace must not have a reference.",
                        MessageCreator.createMessage("edgarManual.err6_18_1",
                            new String[] {getElementDeclQName(elemDecl)}),
                        new Object[] {elemDecl}, 1);
                }
            }
        }
        return result;
    }
    
    /**
     * EDGAR Manual Error 6.18.2.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_18_2(Instance instance) {
        boolean result = true;

        // Check if there are some resourceLinks attached on standard elements.

        // use set to avoid reporting same element too many times
        Set reportedElemSet = new HashSet();
        // Requires extensionReferenceLinkbaseList to be set before this check runs.
        int extensionReferenceLinkbaseListSize = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < extensionReferenceLinkbaseListSize; i++) {
            Linkbase refLinkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            XLinkDeclList refLinkList = refLinkbase.getXLinkDecls();
            int refLinkListSize = refLinkList.size();
            for (int j = 0; j < refLinkListSize; j++) {
                LinkInformationList refLinkInformationList = refLinkList.get(j).getLinkInformationList();
                int refLinkInformationListSize = refLinkInformationList.size();
                for (int k = 0; k < refLinkInformationListSize; k++) {
                    LinkModel linkModel = refLinkInformationList.get(k).getOwnerLinkModel();
                    Anchor anchor = ((ResourceLinkModel)linkModel).getAnchor();
                    // Only anchors of type 1 are treated as element declarations and cast; other
                    // anchor types are ignored.
                    if (anchor.getAnchorType() == 1) {
                        ElementDecl elem = (ElementDecl) anchor;
                        XMLSchema xs = elem.getOwnerXMLSchema();
                        // An element whose schema is not an extension schema counts as standard.
                        // The set ensures it is reported only once even if many references point
                        // to it.
                        if (!(extensionSchemaList.contains(xs)) && !reportedElemSet.contains(elem)) {
                            // standard element
                            reportedElemSet.add(elem);
                            result = false;
                            reportError(
                                "6.18.2",
                                "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
                                MessageCreator.createMessage("edgarManual.err6_18_2",
                                    new String[] {getElementDeclQName(elem)}),
                                new Object[] {elem}, 1);
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * EDGAR Manual Error 6.19.1.
     * 
     * @param instance The instance to be validated
     * @return true if valid, false otherwise.
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean result = true;    
        
        // Mirrors 6.17.1: a missing ERXL is reported but does not fail the check.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null) {
                reportError(
                    "6.19.1",
                    "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
        int linkbaseListSize = linkbaseList.size();
        for (int i = 0; i < linkbaseListSize; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // As in 6.17.1, only non-extension linkbases are checked, here against the reference
            // linkbase list.
            if (!extensionReferenceLinkbaseList.contains(linkbase)) {
                String systemId = linkbase.getSystemId();
            
                if (!isAdditionalLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(systemId)) {
                        result = false;
                        reportError(
                            "6.19.1",
                            "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                            MessageCreator.createMessage("edgarManual.err6_19_1",
                                new String[] {
                                    URIUtils.getUnescapedSystemId(systemId)}),
                            new Linkbase[] {linkbase}, 1);
                    }         
                }
            }
        }
        return result;
    }
    
    /**
     * Get all linkbases of specified linkType including no linkbase ref link base.
     * 
     * @param taxonomySet TaxonomySet to find linkbases
     * @param linkType The link type of the linkbases to return
     * @return List of all linkbases of the specified link type.
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkType) {
        XBRLDocumentList lbA = taxonomySet.getAllLinkbases(linkType);
        XBRLDocumentList lbB = taxonomySet.getAllLinkbases((short) 0); // for no linkbaseRef
        // With no linkbases in the second group, the first list is returned as is, without
        // building a new list.
        if (lbB.size() == 0) {
            return lbA;
        }
        // Sized for both lists so that every matching document fits. Documents from the first list
        // come first, then the matching ones from the second.
        XBRLDocumentListImpl filteredLb = new XBRLDocumentListImpl(lbA.size() + lbB.size());
        int len = lbA.size();
        for (int i = 0; i < len; i++) {
            filteredLb.add(lbA.get(i));
        }
        len = lbB.size();
        for (int j = 0; j < len; j++) {
            XBRLDocument linkbase = lbB.get(j); 
            // Documents from the second group are kept only when their own detected link type
            // equals the requested one.
            if (getLinkType(linkbase) == linkType) {
                filteredLb.add(linkbase);
            }
        }
        return filteredLb;
    }
}
