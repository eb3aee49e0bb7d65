package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * This class validates an instance document of EDGAR XBRL filings against Version 2.7 of the EDGAR Filer Manual ("the Manual").
 */
public class EDGARManualValidatorV27
    implements EDGARManualValidator
{
    /** Extension Calculation Linkbases. **/
    private List extensionCalculationLinkbaseList = null;
    
    /** Extension Definition Linkbase. **/
    private List extensionDefinitionLinkbaseList = null;

    /** US Type URI **/
    private String usTypeURI = "";
    
    /** for Dimension **/
    private DimensionalInstance dimInstance = null;

    /** ERXL **/
    private ERXL erxl;

    /** Message when loading ERXL fails **/
    private String erxlLoadFailedMessage;

    /** RelationLinkFilter for relation resolving **/
    private RelationLinkFilter relResolvingFilter;

    /** RelationLinkFilter for relation resolving ordering. **/
    private RelationLinkFilter relResolvingOrderingFilter;

    /**
     * return the relation link models reachable from the root relation links of each xlink role for the given link type and arc role.
     * @param ts TaxonomySet
     * @param linkType short, link type constant
     * @param arcRole String, arc role
     * @return List
     */
    private List getRelationLinkModelList(TaxonomySet ts, short linkType, String arcRole){
        ArrayList relationModel = new ArrayList();
        String[] xlinkRoleList = XWandUtils.getXLinkRoles(ts,linkType);
        // One cache is shared across every role and every root, so a link model whose link
        // information was already collected is neither added again nor descended into a second
        // time.
        Set cache = new HashSet();
        // Only link type codes 1, 2 and 3 are walked; any other code returns an empty list, even
        // though the roles were already looked up.
        if (linkType != 1
                && linkType != 2
                && linkType != 3) {
            return relationModel;
        }
        for(int j=0; j<xlinkRoleList.length; j++){
            String xlinkRole = xlinkRoleList[j];

            //get root relation link list for each xlink role.
            LinkList relationLinkList = ts.getRootRelationLinks(linkType, relResolvingFilter, xlinkRole, arcRole);

            // Each root starts with an empty path stack; only the cache carries over between
            // roots.
            for (int i =0,size = relationLinkList.size(); i < size; i++ ){
                getChildModelsRecursive(relationModel, (RelationLink)(relationLinkList.get(i)),xlinkRole,
                                        new Stack(), cache);
            }
        }

        return relationModel;
    }



    /**
     * return child relation link model for the given RelationLink.
     * used with getRelationLinkModelList() method.
     */
    private void getChildModelsRecursive(List relationModel, RelationLink relationLink, String linkRole, Stack cycleCheckStack, Set cache){

        // The stack holds only the anchors on the current path, so an anchor already on it closes
        // a cycle and the branch is dropped without adding anything.
        if (cycleCheckStack.contains(relationLink.getAnchor())) {
            return;
        }
        cycleCheckStack.push(relationLink.getAnchor());

        LinkModelList childRelationLinkModelList = relationLink.getChildModels(relResolvingFilter, linkRole, null);

        for (int i =0, size = childRelationLinkModelList.size(); i< size; i++) {
            RelationLinkModel swapLinkModel = (RelationLinkModel) childRelationLinkModelList.get(i);
            
            // Duplicates are judged by link information, not by the model object, so two models
            // for the same arc count once.
            if (!cache.contains(swapLinkModel.getLinkInformation())) {
            	cache.add(swapLinkModel.getLinkInformation());
            	 relationModel.add(swapLinkModel);
            	 getChildModelsRecursive(relationModel, swapLinkModel.getChildRelationLink(), linkRole, cycleCheckStack, cache);
            }
           

        }
        // Popping on the way out lets a sibling branch reach the same anchor again; the cache
        // still stops it being added twice.
        cycleCheckStack.pop();
    }
    
    private Set<ElementDecl> getElementDeclsUsedInInstance(Instance instance) {

        final Set<ElementDecl> result = new HashSet<ElementDecl>();

        // The filter is used only to visit every element; declarations are gathered into the set
        // as a side effect and the query's own result is not kept.
        instance.getDescendantsAndSelf(new InstanceElementFilter(){

            public boolean accept(InstanceElement instanceElement) {

                if (instanceElement instanceof UserElement){

                    result.add(((UserElement) instanceElement).getElementDecl());
                }

                return false;
            }
        });
        return result;
    }
    private boolean getElementDeclsInRelationLink(TaxonomySet ts, short linkType, String arcRole, String linkRole, Set target, Set instanceElementDecls) {
        boolean containsCycle = false;

        LinkList relationLinkList = ts.getRootRelationLinks(linkType);

        Stack cycleCheck = new Stack();
        for (int i = 0,size = relationLinkList.size(); i < size; i++) {
            RelationLink relationLink = (RelationLink) relationLinkList.get(i);
            LinkModelList linkModels = relationLink.getChildModels(relResolvingFilter, arcRole, linkRole);

            for (int j = 0, childSize = linkModels.size(); j < childSize; j++) {
                // The path stack is reset for each top-level child so that each subtree is checked
                // for cycles on its own.
                cycleCheck.clear();
                containsCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel) linkModels.get(j), arcRole, linkRole, target, instanceElementDecls, cycleCheck);
            }
        }

        return containsCycle;
    }

    private boolean getElementDeclsInRelationLinkSub(RelationLinkModel linkModel, String arcRole, String linkRole, Set target, Set instanceElementDecls, Stack cycleCheck) {
        boolean containsCycle = false;

        // A cycle makes the whole call report true, but the declaration that closes it is not
        // added to the target set.
        if (cycleCheck.contains(linkModel.getChildRelationLink().getAnchor())) {
            return true;
        }
        cycleCheck.push(linkModel.getChildRelationLink().getAnchor());


        ElementDecl decl = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
        ElementDecl parentDecl = (ElementDecl) linkModel.getParentRelationLink().getAnchor();

        // With an instance set, a pair is kept only when both parent and child appear in the
        // instance; with null, every pair reached is kept.
        if (instanceElementDecls != null) {
            if (instanceElementDecls.contains(parentDecl) && instanceElementDecls.contains(decl)) {
                target.add(parentDecl);
                target.add(decl);
            }
        } else {
            target.add(parentDecl);
            target.add(decl);
        }

        LinkModelList linkModels = linkModel.getChildRelationLink().getChildModels(relResolvingFilter, arcRole, linkRole);
        for (int i = 0, size = linkModels.size(); i < size; i++) {
            containsCycle |= getElementDeclsInRelationLinkSub((RelationLinkModel) linkModels.get(i), arcRole, linkRole, target, instanceElementDecls, cycleCheck);
        }

        cycleCheck.pop();
        return containsCycle;
    }

    /**
     * 6.15.1<br>
     * Validates EM 6.15.1.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_1(Instance instance) {

        boolean result = true;

        // Without a loaded ERXL nothing can be compared; the load failure is reported once if a
        // message exists, and the check still passes.
        if(erxl == null){
            if(erxlLoadFailedMessage != null){
                reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        TaxonomySet ts = instance.getTaxonomySet();
        XBRLDocumentList extensions = getAllLinkbases(ts, (short) 2);
        for (int i = 0, size = extensions.size(); i < size; i++) {
            Linkbase linkbase = (Linkbase) extensions.get(i);
            // Extension and additional calculation linkbases are skipped; only the remaining ones
            // are matched against the ERXL system ids.
            if (this.extensionCalculationLinkbaseList.contains(linkbase)) {
                continue;
            }
            if (isAdditionalLinkbase(instance, linkbase)) {
                continue;
            }
            if(!erxl.containsSystemId(linkbase.getSystemId())){
                result = false;
                reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                        new Linkbase[]{linkbase}, 1);
            }
        }
        return result;
    }

    /**
     * 6.15.2<br>
     * Validates EM 6.15.2.<br>
     * Not testable; only reports that a manual check is needed.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_2(Instance instance){
        // This rule cannot be tested automatically, so it only adds a notice and never fails.
        reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. "
                    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

        return true;
    }

    /**
     * 6.15.3<br>
     * Validates EM 6.15.3.<br>
     * Not testable; only reports that a manual check is needed.
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_3(Instance instance){
        // This rule cannot be tested automatically, so it only adds a notice and never fails.
        reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets."
                    , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);

        return true;
    }

    /**
     * 6.15.4<br>
     * Validates EM 6.15.4.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_15_4(Instance instance) {
        TaxonomySet ts = instance.getTaxonomySet();

        LinkList calculationRelationLinkList = ts.getRootCalculationLinks();

        // role -> set of child element decls
        TreeMap rolesToElementDecl = new TreeMap();

        // One visited set serves every root, so a declaration reached from several roots, or
        // through a calculation cycle, is checked only once.
        HashSet cycleCheck = new HashSet();
        boolean result = true;
        for(int i =0, size = calculationRelationLinkList.size(); i< size; i++){
            RelationLink relationLink = (RelationLink)calculationRelationLinkList.get(i);
            result &= checkEM_6_15_4_sub(relationLink, rolesToElementDecl, cycleCheck);
        }

        return result;
    }

    private boolean checkEM_6_15_4_sub(RelationLink relationLink, Map rolesToElementDecl, Set cycleCheck) {
        ElementDecl parentDecl = (ElementDecl)relationLink.getAnchor();

        if (cycleCheck.contains(parentDecl)) {
            return true;
        }
        cycleCheck.add(parentDecl);

        boolean result = true;
        boolean isChildUnderDifferentRoles = false;
        String prevChildRole = null;

        // check if equal children elementDecl appear under different roles.
        LinkModelList lineItems = relationLink.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");

        for (int i = 0 ,size = lineItems.size(); i< size; i++) {
            RelationLinkModel lineItem = (RelationLinkModel)lineItems.get(i);

            // check the child's calculation subtree.
            result &= checkEM_6_15_4_sub(lineItem.getChildRelationLink(), rolesToElementDecl, cycleCheck);
            String roleOfLineItem = lineItem.getLinkInformation().getOwnerXLinkDecl().getRole();

            // when the extended link has no role, the standard link role is used
            if (roleOfLineItem == null) {
                roleOfLineItem = "http://www.xbrl.org/2003/role/link";
            }

            // Only whether at least two distinct roles occur is tracked; if all children share one
            // role there is nothing to compare.
            if (prevChildRole == null) {
                prevChildRole = roleOfLineItem;
            } else {
                if (!prevChildRole.equals(roleOfLineItem)) {
                    isChildUnderDifferentRoles = true;
                }
            }
        }
        if (isChildUnderDifferentRoles) {
            // The map is scratch space for the current parent only; anything left by a child's
            // check is discarded here.
            rolesToElementDecl.clear();
            for (int i = 0 ,size = lineItems.size(); i< size; i++) {
                RelationLinkModel lineItem = (RelationLinkModel)lineItems.get(i);
                String roleOfLineItem = lineItem.getLinkInformation().getOwnerXLinkDecl().getRole();
                // when the extended link has no role, the standard link role is used
                if (roleOfLineItem == null) {
                    roleOfLineItem = "http://www.xbrl.org/2003/role/link";
                }

                Set childDecls = (Set)rolesToElementDecl.get(roleOfLineItem);
                if (childDecls == null) {
                    childDecls = new HashSet();
                    rolesToElementDecl.put(roleOfLineItem, childDecls);
                }
                childDecls.add(lineItem.getChildRelationLink().getAnchor());
            }

            // Roles are grouped when their child sets are exactly equal, not merely overlapping.
            // Example: A {x, y}, B {x, y}, C {x} reports A and B together, and C not at all. The
            // TreeMap keeps roles sorted, so groups and messages come out in a stable order.
            Set checked = new HashSet(rolesToElementDecl.size());
            List roles = new ArrayList(5);
            for(Iterator it = rolesToElementDecl.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                String role = (String)entry.getKey();
                if (checked.contains(role)) {
                    continue;
                }
                checked.add(role);
                Set elementDecls = (Set)entry.getValue();
                roles.clear();

                for(Iterator it2 = rolesToElementDecl.entrySet().iterator(); it2.hasNext();) {
                    Map.Entry entry2 = (Map.Entry)it2.next();
                    String role2 = (String)entry2.getKey();
                    // A role already placed in a group is skipped, so each role appears in at most
                    // one report.
                    if (checked.contains(role2)) {
                        continue;
                    }
                    Set elementDecls2 = (Set)entry2.getValue();
                    if (elementDecls.equals(elementDecls2)) {
                        checked.add(role2);
                        // The first role is added only once a match is found, so a role with no
                        // equal partner produces no report.
                        if (roles.isEmpty()) {
                            roles.add(role);
                        }
                        roles.add(role2);
                    }
                }

                if (!roles.isEmpty()) {
                    reportError_6_15_4(roles, (ElementDecl)relationLink.getAnchor(), (Set)rolesToElementDecl.get(role));
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * For each role in the group, the first summation-item relationship in ordering-filter order
     * whose target is in the shared child set is attached as the error location, one per role. The
     * roles are quoted and joined, for example "'A', 'B'".
     */
    private void reportError_6_15_4(List roles, ElementDecl elementDecl, Set includedChildElementDecls) {
        List relationLinkModels = new ArrayList();

        StringBuffer buf = new StringBuffer();
        for (int i = 0, size = roles.size(); i < size; i++) {
            String role = (String)roles.get(i);
            if (i > 0) {
                buf.append(", ");
            }
            buf.append("'");
            buf.append(role);
            buf.append("'");

            LinkModelList relationLinkModelList = elementDecl.getChildRelationLinkModels(
                    (short) 2,
                    relResolvingOrderingFilter,
                    role,
                    "http://www.xbrl.org/2003/arcrole/summation-item");
            for (int j = 0,size2 = relationLinkModelList.size(); j < size2; j++) {
                RelationLinkModel relationLinkModel = (RelationLinkModel)relationLinkModelList.get(j);
                if (includedChildElementDecls.contains(relationLinkModel.getChildRelationLink().getAnchor())) {
                    relationLinkModels.add(relationLinkModel);
                    break;
                }
            }
        }

        reportError("6.15.4","A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
                MessageCreator.createMessage("edgarManual.err6_15_4", new String[]{buf.toString(), getElementDeclQName(elementDecl)}),
                relationLinkModels.toArray(), 1);
    }

    /**
     * 6.16.2<br>
     * Validates EM 6.16.2.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_2(Instance instance){
        boolean result = true;

        // This query selects axes with a dimension-domain relationship but no dimension-default;
        // only axes defined by an extension are reported.
        XBRLResultSet rs = executeQuery(
                "select distinct parentelement from definition where parentelement in " +
                " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " +
                "and not (parentelement in " +
                " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");
        if (rs != null) {
            while (rs.next()) {
                ElementDecl parentDecl = (ElementDecl)rs.getObject("parentelement");
                if (isAxisDefinedInExtendedTaxonomy(parentDecl)) {
                    result = false;
                    reportError("6.16.2", "Reserved."
                            , MessageCreator.createMessage("edgarManual.err6_16_2", new String[]{getElementDeclQName(parentDecl)})
                            , new Object[]{parentDecl}, 1);
                }
            }
        }

        // Every dimension-default source is returned here, one row per relationship, so an axis
        // with two defaults appears twice.
        rs = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
        if (rs != null) {
            Set errorElements = new HashSet();
            Set defaults = new HashSet();
            while (rs.next()) {
                ElementDecl parentDecl = (ElementDecl)rs.getObject("parentelement");
                // An axis is reported once however many extra defaults it has: the first default
                // is remembered and the second marks the axis as reported.
                if (errorElements.contains(parentDecl)) {
                    continue;
                }
                if (isAxisDefinedInExtendedTaxonomy(parentDecl)) {
                    if (defaults.contains(parentDecl)) {
                        errorElements.add(parentDecl);
                        result = false;
                        reportError("6.16.2", "Reserved."
                                , MessageCreator.createMessage("edgarManual.err6_16_2_multidefault", new String[]{getElementDeclQName(parentDecl)})
                                , new Object[]{parentDecl}, 1);
                    }
                    defaults.add(parentDecl);
                }
            }
        }
        return result;
    }

    /**
     * An axis counts as extension-defined when any of its dimension-domain relationships, or
     * failing that any of its dimension-default relationships, is owned by an extension definition
     * linkbase.
     */
    private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl parentDecl) {
        boolean result = false;

        LinkModelList relationLinkModelList = parentDecl.getChildRelationLinkModels(
                (short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
        for (int j = 0, size = relationLinkModelList.size(); j < size; j++) {
            LinkModel relationLinkModel = relationLinkModelList.get(j);

            XBRLDocument doc = relationLinkModel.getLinkInformation().getOwnerDocument();
            if (this.extensionDefinitionLinkbaseList.contains(doc)) {
                result = true;
                break;
            }
        }
        if (!result) {
            relationLinkModelList = parentDecl.getChildRelationLinkModels(
                    (short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default");
            for (int j = 0, size = relationLinkModelList.size(); j < size; j++) {
                LinkModel relationLinkModel = relationLinkModelList.get(j);

                XBRLDocument doc = relationLinkModel.getLinkInformation().getOwnerDocument();
                if (this.extensionDefinitionLinkbaseList.contains(doc)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 6.16.3<br>
     * Validates EM 6.16.3.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_3(Instance instance){
        boolean result = true;

        // This query selects dimension-domain and dimension-default relationships whose target is
        // not of type domainItemType in the US type namespace or the non-numeric type namespace.
        XBRLResultSet rs = executeQuery(
                "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition " +
                "where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " +
                " and " +
                "((elementtypeuri != \\"+ usTypeURI + "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)" +
                " or elementtypename != 'domainItemType')");
        if (rs != null) {
            while (rs.next()) {
                result = false;
                XBRLDocument targetLinkbase = (XBRLDocument)rs.getObject("linkbasesystemid");
                // Only relationships from extension definition linkbases are reported.
                if (!this.extensionDefinitionLinkbaseList.contains(targetLinkbase)) {
                    continue;
                }
                ElementDecl elementDecl = (ElementDecl)rs.getObject("element");
                String linkrole = rs.getString("xlinkrole");
                String arcrole = rs.getString("arcrole");
                // The arcrole column is read twice: getString gives the role text for the message,
                // getObject gives the Arc for the error location.
                LinkModel linkModel = getLinkModelFromArc((Arc)rs.getObject("arcrole"));
                reportError("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
                        MessageCreator.createMessage("edgarManual.err6_16_3", new String[]{linkrole, arcrole, getElementDeclQName(elementDecl)})
                        , new Object[]{linkModel}, 1);

            }
        }
        return result;
    }

    /**
     * 6.16.4<br>
     * Validates EM 6.16.4.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_4(Instance instance){
        // Without a dimensional instance there are no dimensional relationships to check.
        if (dimInstance == null) {
            // when no dimension elements (no need to check)
            return true;
        }
        boolean result = true;

        DimensionalTaxonomy dt = dimInstance.getDimensionalTaxonomy();

        Set traversedElementDecls = new HashSet();

        PrimaryItemList primaryItems = dt.getRootPrimaryItems();
        for (int i = 0, size = primaryItems.size(); i < size; i++) {
            PrimaryItem primaryItem = primaryItems.get(i);
            // The visited set is never unwound during a walk, so reaching the same declaration
            // twice by different branches fails. This catches undirected cycles such as a diamond,
            // not only directed loops.
            boolean subResult = checkEM_6_16_4_sub(primaryItem, traversedElementDecls);
            if (subResult == false) {
                reportError("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0." +
                        "", MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{primaryItem.getXLinkRole()}), new Object[]{primaryItem.getXLinkRole()}, 1);
            }
            // Each root primary item is checked with a fresh set, so sharing a member across roots
            // is not a cycle.
            traversedElementDecls.clear();
            result &= subResult;
        }


        DimensionItemList dimensionItemList = dt.getDimensionItemSet().getExplicitDimensionItems();
        for (int i = 0, size = dimensionItemList.size(); i < size; i++) {
            DimensionDomainRelationshipList domainRelationShipList = ((ExplicitDimensionItem)dimensionItemList.get(i)).getDimensionDomainRelationships();
            for (int j =0, sizeOfDomainRel = domainRelationShipList.size(); j < sizeOfDomainRel; j++) {
                DomainMember domainMember = domainRelationShipList.get(j).getDomainMember();
                // All domain members of one explicit dimension share a visited set, so two of its
                // dimension-domain relationships reaching the same member are reported.
                boolean subResult = checkEM_6_16_4_sub(domainMember, traversedElementDecls);
                if (subResult == false) {
                    reportError("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0." +
                        "", MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domainMember.getXLinkRole()}), new Object[]{domainMember.getXLinkRole()}, 1);
                }
                result &=subResult;
            }
            // The set is cleared per dimension, not per relationship, for that reason.
            traversedElementDecls.clear();

        }
        return result;
    }

    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set cycleChecker) {
        // A repeated declaration stops the descent, which also ends recursion on a directed cycle.
        if (cycleChecker.contains(domainMember.getElementDecl())) {
            return false;
        }
        cycleChecker.add(domainMember.getElementDecl());

        DomainMemberList children = domainMember.getChildren();
        boolean result = true;
        for (int i = 0, size = children.size(); i < size; i++) {
            result &=checkEM_6_16_4_sub(children.get(i), cycleChecker);
        }
        return result;
    }

    /**
     * 6.16.5<br>
     * Validates EM 6.16.5.<br>
     * @param instance Instance
     * @return boolean
     */
    private boolean checkEM_6_16_5(Instance instance){
        boolean result = true;

        // EXCEPT ALL removes one copy of each distinct role and source pair, so only surplus rows
        // remain. Any row means that pair has more than one 'all' relationship. Example: three
        // from X in role R leave two rows.
        XBRLResultSet rs = executeQuery("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "except all " +
                "select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "order by xlinkrole, parentelement");
        if (rs != null) {
            Set checkedRole = new HashSet();
            while (rs.next()) {
                result = false;
                String linkrole = rs.getString("xlinkrole");
                ElementDecl parentDecl = (ElementDecl)rs.getObject("parentelement");
                // The key combines the role with the declaration's identity, so each surplus pair
                // is reported once however many rows remain.
                String uniqueKey = linkrole + " " + System.identityHashCode(parentDecl);
                if (!checkedRole.contains(uniqueKey)) {
                    checkedRole.add(uniqueKey);
                    reportError("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'."
                            , MessageCreator.createMessage("edgarManual.err6_16_5", new String[]{linkrole, getElementDeclQName(parentDecl)})
                            , new Object[]{linkrole, parentDecl}, 1);
                }
            }
        }
        return result;
    }
}
