package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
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

public class EDGARManualValidatorV14 implements EDGARManualValidator {

    private static final HashSet SHARED_SET;
    private List schemas = null;
    private List definitionLinkbases = null;
    private List referenceLinkbases = null;
    private String usTypesNamespace = "http://xbrl.us/us-types/";
    private SQLXBRLQuery query = null;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private String warningMessage;
    private Set itemSet;
    private RelationLinkFilter relationLinkFilter;
    private RelationLinkFilter parentChildFilter;
    private RelationLinkFilter notAllFilter;
    private ResourceLinkFilter referenceFilter;

    /**
     * Holds XBRLDimensionException instances whose source objects are laid out in the order
     * checkTargetRoleConsecutive reads them.
     */
    private List dimensionErrors = new ArrayList();

    //==============================================================================
    //
    //  Definition checks
    //
    //==============================================================================

    /**
     * Checks that the targets of dimension-domain and dimension-default
     * relationships are of type us-types:domainItemType (6.16.3).
     *
     * @return true if check is successful; false otherwise
     */
    private boolean checkDomainTargets(Instance instance) {
        boolean result = true;
        // 6.16.3
        StringBuffer sql = new StringBuffer();
        sql.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition");
        sql.append(" where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or ");
        sql.append("arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') ");
        sql.append(" and (elementtypeuri != \\" + usTypesNamespace + "\\");
        sql.append(" or elementtypename != 'domainItemType')");
        XBRLResultSet resultSet = executeQuery(sql.toString());
        if (resultSet != null) {
            XBRLDocument systemId = null;
            ElementDecl el = null;
            String elementId = null;
            String resourceType = null;
            String arcRole = null;
            LinkModel relation = null;

            while (resultSet.next()) {
                result = false;
                systemId = (XBRLDocument) resultSet.getObject("linkbasesystemid");
                if (!definitionLinkbases.contains(systemId)) continue;
                el = (ElementDecl) resultSet.getObject("element");
                resourceType = resultSet.getString("xlinkrole");
                arcRole = resultSet.getString("arcrole");
                // The arcrole column yields the role string through getString and the Arc through
                // getObject. The Arc is used to locate the relationship for the report.
                relation = getLinkModelForArc((Arc) resultSet.getObject("arcrole"));
                elementId = getQualifiedName(el);
                reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ", MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{resourceType, arcRole, elementId}), new Object[]{relation}, 1);
            }
        }
        return result;
    }

    /**
     * Checks 6.16.4 on each explicit dimension. Every domain reached through its dimension-domain
     * relationships must be free of repeated members. One error is reported per failing domain,
     * and the check is skipped when no dimensional instance is present.
     */
    private boolean checkDomainMemberCycles(Instance instance) {
        // 6.16.4
        if (dimensionalInstance == null) return true;
        boolean result = true;

        DimensionItemList allSets = dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();

        Set set = new HashSet();
        for (int i = 0, size = allSets.size(); i < size; i++) {
            ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem) allSets.get(i);
            DimensionDomainRelationshipList domainRelationships = explicitDimensionItem.getDimensionDomainRelationships();
            for (int j = 0, size2 = domainRelationships.size(); j < size2; j++) {
                // check for cycles at the DomainMember-level
                DomainMember domainMember = domainRelationships.get(j).getDomainMember();
                boolean noCycle = hasNoCycle(domainMember, set);
                if (!noCycle) {
                    reportError("6.16.4", "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.", MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domainMember.getXLinkRole()}), new Object[]{domainMember.getXLinkRole()}, 1);
                }
                // The visited set is cleared after each domain root, so a member shared by two
                // different domains is not taken for a cycle.
                set.clear();
                // The non-short-circuit & here means every domain is checked and reported, even
                // after one fails.
                result = result & noCycle;
            }
        }
        return result;
    }

    private boolean hasNoCycle(DomainMember domainMember, Set set) {
        // An element met twice while walking one domain counts as a cycle, so undirected cycles
        // are caught too. With A→B, A→C, B→D and C→D, D is reached a second time through C and the
        // walk returns false. Returning before descending also ends the walk on a directed cycle.
        if (set.contains(domainMember.getElementDecl())) return false;
        set.add(domainMember.getElementDecl());

        DomainMemberList children = domainMember.getChildren();
        boolean result = true;
        for (int i = 0, size = children.size(); i < size; i++) {
            DomainMember childMember = children.get(i);
            // The non-short-circuit & keeps visiting the remaining children after a cycle is
            // found.
            result = result & hasNoCycle(childMember, set);
        }
        return result;
    }

    /**
     * Checks 6.16.5: each (xlink:role, source element) pair may have at most one all relationship.
     */
    private boolean checkSingleAllArcPerSource(Instance instance) {
        boolean result = true;

        StringBuffer sql = new StringBuffer();
        sql.append("select xlinkrole, parentelement from definition ");
        sql.append("where arcrole = 'http://xbrl.org/int/dim/arcrole/all'");
        // EXCEPT ALL removes one copy of each distinct (role, parent) pair, so only the surplus
        // rows remain. A parent with three all arcs in one role leaves two rows, and a parent with
        // one leaves none.
        sql.append("except all ");
        sql.append("select distinct xlinkrole, parentelement from definition ");
        sql.append("where arcrole = 'http://xbrl.org/int/dim/arcrole/all'");
        sql.append("order by xlinkrole, parentelement");

        XBRLResultSet resultSet = executeQuery(sql.toString());

        if (resultSet != null) {
            Set set = new HashSet();

            while (resultSet.next()) {
                result = false;
                String xLinkRole = resultSet.getString("xlinkrole");
                ElementDecl parent = (ElementDecl) resultSet.getObject("parentelement");
                // The key joins the role with the parent's identity hash, so a pair left with
                // several surplus rows is reported only once. Any row at all still makes the
                // result false.
                String key = (new StringBuffer()).append(xLinkRole).append(" ").append(System.identityHashCode(parent)).toString();
                if (!set.contains(key)) {
                    set.add(key);
                    reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", MessageCreator.createMessage("edgarManual.err6_16_5", new String[]{xLinkRole, getQualifiedName(parent)}), new Object[]{xLinkRole, parent}, 1);
                }
            }
        }
        return result;
    }

    /**
     * Checks 6.16.6: every notAll arc must carry xbrldt:closed="false".
     */
    private boolean checkNotAllClosed(Instance instance) {
        boolean result = true;

        StringBuffer sql = new StringBuffer();
        sql.append("select arcrole from definition ");
        sql.append("where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");

        XBRLResultSet resultSet = executeQuery(sql.toString());

        if (resultSet != null) {
            Arc arc;
            RelationLinkModel linkModel;
            while (resultSet.next()) {

                arc = (Arc) resultSet.getObject("arcrole");
                linkModel = (RelationLinkModel) getLinkModelForArc(arc);
                String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
                // Only an explicit "false" passes. A missing xbrldt:closed attribute gives null
                // and is reported the same as "true".
                if (!"false".equals(closed)) {
                    result = false;
                    String xLinkRole = arc.getOwnerXLinkDecl().getRole();
                    ElementDecl source = (ElementDecl) linkModel.getParentRelationLink().getAnchor();
                    ElementDecl target = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
                    reportError("6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.", MessageCreator.createMessage("edgarManual.err6_16_6", new String[]{xLinkRole, getQualifiedName(source), getQualifiedName(target)}), new Object[]{linkModel}, 1);
                }
            }
        }
        return result;
    }

    /**
     * Checks 6.16.7 for each root primary item in each role. Returns true without checking when no
     * dimensional instance is present.
     */
    private boolean checkNegativeAxes(Instance instance) {
        // 6.16.7
        if (dimensionalInstance == null) return true;

        List negativeAxes = new ArrayList();
        List positiveAxes = new ArrayList();

        boolean result = true;

        for (String xLinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            PrimaryItemList primaryItems = dimensionalInstance.getDimensionalTaxonomy().getRootPrimaryItems(xLinkRole);
            for (int j = 0, size2 = primaryItems.size(); j < size2; j++) {
                PrimaryItem primaryItem = primaryItems.get(j);
                // The lists are cleared for each root primary item, so axes of one root's tables
                // never satisfy another root's negative tables.
                negativeAxes.clear();
                positiveAxes.clear();

                collectHypercubeAxes(primaryItem, positiveAxes, negativeAxes);
                // axes of negative tables that no positive table has
                negativeAxes.removeAll(positiveAxes);
                if (!negativeAxes.isEmpty()) {
                    for (int k = 0, size3 = negativeAxes.size(); k < size3; k++) {
                        ElementDecl extendedLinkEl = (ElementDecl) negativeAxes.get(k);
                        String axisName = getQualifiedName(extendedLinkEl);
                        reportError("6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.", MessageCreator.createMessage("edgarManual.err6_16_7", new String[]{xLinkRole, axisName}), new Object[]{xLinkRole, extendedLinkEl}, 1);
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Adds the axes of every hypercube on this primary item and its descendants, without
     * duplicates. Axes of all relationships go to the positive list, and all others go to the
     * negative list.
     */
    private void collectHypercubeAxes(PrimaryItem primaryItem, List positiveAxes, List negativeAxes) {
        HasHypercubeRelationshipList hypercubeRelationships = primaryItem.getHasHypercubeRelationships();
        if (hypercubeRelationships.size() > 0) {
            for (int i = 0, size = hypercubeRelationships.size(); i < size; i++) {
                HasHypercubeRelationship hypercubeRelationship = hypercubeRelationships.get(i);
                List axes = null;
                // Every relationship type other than ALL is treated as a negative table.
                if (hypercubeRelationship.getType() == HasHypercubeRelationshipType.ALL) {
                    axes = positiveAxes;
                } else {
                    axes = negativeAxes;
                }
                HypercubeDimensionRelationshipList hypercubeDimensionRelationships = hypercubeRelationship.getHypercube().getHypercubeDimensionRelationships();
                for (int j = 0, size2 = hypercubeDimensionRelationships.size(); j < size2; j++) {
                    ElementDecl dimensionItem = hypercubeDimensionRelationships.get(j).getDimensionItem().getElementDecl();
                    if (!axes.contains(dimensionItem)) {
                        axes.add(dimensionItem);
                    }
                }
            }
        }
        PrimaryItemList childPrimaryItems = primaryItem.getChildPrimaryItems();
        for (int i = 0, size = childPrimaryItems.size(); i < size; i++) {
            PrimaryItem childPrimaryItem = childPrimaryItems.get(i);
            collectHypercubeAxes(childPrimaryItem, positiveAxes, negativeAxes);
        }
    }

    /**
     * Checks 6.16.8. For each root notAll relationship in a role, its target must not also be the
     * target of an all relationship in the same role. A target reached by several notAll arcs is
     * reported each time.
     */
    private boolean checkNotAllTargets(Instance instance) {
        // 6.16.8
        boolean result = true;
        for (String xLinkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            LinkList notAllRelationships = instance.getTaxonomySet().getRootRelationLinks(
                    (short) 3,
                    xLinkRole,
                    "http://xbrl.org/int/dim/arcrole/notAll");

            for (int j = 0, size2 = notAllRelationships.size(); j < size2; j++) {
                RelationLink notAllLink = (RelationLink) notAllRelationships.get(j);
                LinkModelList allRelationships = notAllLink.getChildModels(notAllFilter, xLinkRole, "http://xbrl.org/int/dim/arcrole/notAll");
                for (int k = 0, size3 = allRelationships.size(); k < size3; k++) {
                    RelationLinkModel allLink = (RelationLinkModel) allRelationships.get(k);
                    RelationLink target = allLink.getChildRelationLink();
                    if (target.getParentModels(notAllFilter, xLinkRole, "http://xbrl.org/int/dim/arcrole/all").size() > 0) {
                        ElementDecl targetEl = (ElementDecl) target.getAnchor();
                        result = false;
                        reportError("6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", MessageCreator.createMessage("edgarManual.err6_16_8", new String[]{xLinkRole, getQualifiedName(targetEl)}), new Object[]{xLinkRole, targetEl}, 1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reports one 6.16.9 error for each dimension exception collected earlier. Each exception's
     * source objects must be ordered as target role, xlink:role, source element, target element.
     * An empty or null list means the check passes.
     */
    private boolean checkTargetRoleConsecutive(Instance instance) {
        boolean result = true;

        // shortcut, if all definition links/arcs were syntactically valid, than all consecutive relations must be connected
        if (dimensionErrors == null || dimensionErrors.size() == 0) return true;

        result = false;
        for (int i = 0, noOfErrors = dimensionErrors.size(); i < noOfErrors; i++) {
            XBRLDimensionException e = (XBRLDimensionException) (dimensionErrors.get(i));
            String targetRole = (String) e.getSourceObjects()[0];
            String xlinkRole = (String) e.getSourceObjects()[1];
            ElementDecl source = (ElementDecl) e.getSourceObjects()[2];
            ElementDecl target = (ElementDecl) e.getSourceObjects()[3];

            // find the relationship of the source whose xbrldt:targetRole equals the reported target role
            LinkModelList directChildren = source.getChildRelationLinkModels((short) 3, parentChildFilter, xlinkRole, null);
            LinkModel definition = null;
            // There is no break, so the last arc whose xbrldt:targetRole matches is the one
            // located.
            for (int j = 0, longHand = directChildren.size(); j < longHand; j++) {
                LinkModel rLModel = directChildren.get(j);
                Arc arc = rLModel.getLinkInformation().getArc();
                UserAttrList userAttrs = arc.getUserAttrs();
                if (userAttrs != null) {
                	if(targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                		definition = rLModel; 
                	}
                }
            }
            // When no matching arc is found, the error is still reported, with null source
            // objects.
            Object[] sourceObjects = null;
            if (definition != null) {
                sourceObjects = new Object[]{definition};
            }
            reportError("6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", MessageCreator.createMessage("edgarManual.err6_16_9", new String[]{targetRole, xlinkRole, getQualifiedName(source), getQualifiedName(target)}), sourceObjects, 1);
        }
        return result;
    }

    //==============================================================================
    //
    //  Standard taxonomy checks
    //
    //==============================================================================

    private boolean checkStandardDefinitionLinkbases(Instance instance) {
        boolean result = true;

        // Without an ERXL list, no linkbase can be classified. The check passes, and only the
        // stored warning, if any, is reported at level 2 instead of 1.
        if (erxl == null) {
            if (warningMessage != null) {
                reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", warningMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList availableLinkbases = getLinkbasesOfType(instance.getTaxonomySet(), (short) 3);
        for (int i = 0, size = availableLinkbases.size(); i < size; i++) {
            Linkbase linkbase = (Linkbase) availableLinkbases.get(i);
            // A linkbase is reported only if it is not a company definition linkbase,
            // isSupportedLinkbase rejects it, and its system id is absent from the ERXL list.
            if (!definitionLinkbases.contains(linkbase)) {
                if (!isSupportedLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        result = false;
                        String unescapedSystemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        reportError("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_17_1", new String[]{unescapedSystemId}), new Linkbase[]{linkbase}, 1);
                    }
                }
            }
        }

        return result;
    }

    private boolean checkCompanyElementReferences(Instance instance) {
        boolean result = true;

        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            for (int j = 0, size2 = elementDecls.size(); j < size2; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                // One reference link found through referenceFilter is enough to fail the element,
                // and each element is reported once.
                if (elementDecl.getResourceLinkModels((short) 5, referenceFilter, null, null).size() > 0) {
                    result = false;
                    reportError("6.18.1", "An element that has a company specific namespace must not have a reference.", MessageCreator.createMessage("edgarManual.err6_18_1", new String[]{getQualifiedName(elementDecl)}), new Object[]{elementDecl}, 1);
                }
            }
        }
        return result;
    }

    private boolean checkExtensionReferenceLinkbases(Instance instance) {
        boolean result = true;
        Set visitedElements = new HashSet();
        for (int k = 0, size3 = referenceLinkbases.size(); k < size3; k++) {
            Linkbase referenceLinkbase = (Linkbase) referenceLinkbases.get(k);
            XLinkDeclList xLinkDeclList = referenceLinkbase.getXLinkDecls();
            for (int i = 0, size = xLinkDeclList.size(); i < size; i++) {
                LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
                for (int j = 0, size2 = linkInformationList.size(); j < size2; j++) {
                    ResourceLinkModel resourceLinkModel = (ResourceLinkModel) linkInformationList.get(j).getOwnerLinkModel();
                    Anchor anchor = resourceLinkModel.getAnchor();
                    // Only anchors of type 1 are cast to ElementDecl; other anchors are passed
                    // over.
                    if (anchor.getAnchorType() == 1) {
                        ElementDecl elementDecl = (ElementDecl) anchor;

                        // -- check if the target element is not declared in a company schema
                        if (!schemas.contains(elementDecl.getOwnerXMLSchema())) {
                            // visitedElements limits an element referenced from several arcs or
                            // linkbases to a single error.
                            if (!visitedElements.contains(elementDecl)) {
                                visitedElements.add(elementDecl);
                                result = false;
                                reportError("6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.", MessageCreator.createMessage("edgarManual.err6_18_2", new String[]{getQualifiedName(elementDecl)}), new Object[]{elementDecl}, 1);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean checkStandardReferenceLinkbases(Instance instance) {
        boolean result = true;

        // This follows the same rule as the definition check. Without an ERXL list the check
        // passes, with at most a level 2 warning.
        if (erxl == null) {
            if (warningMessage != null) {
                reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", warningMessage, null, 2);
            }
            return true;
        }

        XBRLDocumentList availableLinkbases = getLinkbasesOfType(instance.getTaxonomySet(), (short) 5);
        for (int i = 0, size = availableLinkbases.size(); i < size; i++) {
            Linkbase linkbase = (Linkbase) availableLinkbases.get(i);
            // A linkbase is reported only when it is not a company reference linkbase, is rejected
            // by isSupportedLinkbase, and is not listed in the ERXL.
            if (!referenceLinkbases.contains(linkbase)) {
                if (!isSupportedLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        result = false;
                        String unescapedSystemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        reportError("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", MessageCreator.createMessage("edgarManual.err6_19_1", new String[]{unescapedSystemId}), new Linkbase[]{linkbase}, 1);
                    }
                }
            }
        }

        return result;
    }

    //==============================================================================
    //
    //  Helper methods
    //
    //==============================================================================

    private XBRLDocumentList getLinkbasesOfType(TaxonomySet taxonomySet, short linkbaseType) {
        // Returns the linkbases of the given type plus those simple links that getArcType classes
        // as the same type. When there are no simple links, the list from the taxonomy set is
        // returned as is.
        XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(linkbaseType);
        XBRLDocumentList simpleLinks = taxonomySet.getAllLinkbases((short) 0);

        // check if there are additional linkbases of given linkbaseType in a list of simple links
        if (simpleLinks.size() == 0) return linkbases;

        // The capacity covers both lists, which is the most that can be added.
        XBRLDocumentListImpl result = new XBRLDocumentListImpl(linkbases.size() + simpleLinks.size());

        for (int i = 0, size = linkbases.size(); i < size; i++) {
            XBRLDocument linkbase = linkbases.get(i);
            result.add(linkbase);
        }
        for (int i = 0, size = simpleLinks.size(); i < size; i++) {
            XBRLDocument simpleLink = simpleLinks.get(i);
            short simpleLinkType = getArcType(simpleLink);
            if (simpleLinkType == linkbaseType) {
                result.add(simpleLink);
            }
        }
        return result;
    }

    /**
     * The first arc with a non-zero type decides the result, so arcs of types 0, 5, 3 give 5. Null
     * arcs are skipped, and 0 is returned when no arc has a type.
     */
    private short getArcType(XBRLDocument simpleLink) {
        XLinkDeclList xLinkDeclList = simpleLink.getXLinkDecls();
        for (int i = 0, size = xLinkDeclList.size(); i < size; i++) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            for (int j = 0, size2 = linkInformationList.size(); j < size2; j++) {
                Arc arc = linkInformationList.get(j).getArc();
                if (arc == null) {
                    continue;
                }
                if (arc.getArcType() != 0) return arc.getArcType();
            }
        }
        return 0;
    }
}
