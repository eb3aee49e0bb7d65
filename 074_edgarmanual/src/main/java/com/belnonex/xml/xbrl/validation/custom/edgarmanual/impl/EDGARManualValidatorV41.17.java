package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks for EDGAR manual rules 6.10 to 6.12. Each check reports through reportError with a rule
 * number, rule text, message and related objects, and returns whether its rule passed.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

    /**
     * Label roles that imply numeric values. Rule 6.10.9 flags them when they are attached to
     * non-numeric elements.
     */
    private static final Set numericLabelRoleBag;

    /**
     * Label linkbases belonging to the extension. Rule 6.11.9 excludes these before consulting the
     * ERXL.
     */
    private List extensionLabelLinkbaseList = null;
    /**
     * Null when the ERXL is not available. In that case 6.11.9 falls back to
     * erxlLoadFailedMessage.
     */
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    private ResourceLinkFilter resResolvingFilter; 

    /**
     * Sub Routine for EM 6.10.9.
     * Check only one Linkbase.
     * @param linkbase 
     * @param instance
     * @return boolean  always true
     */
    private boolean checkEM_6_10_9_sub(Linkbase linkbase,Instance instance) {
        boolean retBool = true;
        XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
        for (int i=0, n=xLinkDeclList.size(); i<n; i++) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            for (int j=0, m=linkInformationList.size(); j<m; j++) {
                LinkInformation linkInformation = (LinkInformation)linkInformationList.get(j);
                Locator srcLocator = linkInformation.getSrcLocator();
                String destXLinkRole = linkInformation.getDestLocator().getRole();
                // The role checked is that of the destination, the label resource. The element
                // comes from the source locator, and only element declarations are considered.
                if (numericLabelRoleBag.contains(destXLinkRole)) {
                    Anchor anchor = srcLocator.getReferencedAnchor();
                    if (anchor instanceof ElementDecl) {
                        ElementDecl elementDecl = (ElementDecl)anchor;
                        if (!elementDecl.isNumericItemDecl()) {
                            String eleQName = getElementDeclQName(elementDecl);
                            reportError("6.10.9", "Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.", 
                                                    MessageCreator.createMessage("edgarManual.err6_10_9", new String[] {eleQName,destXLinkRole,URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), 
                                                    new Object[]{linkInformation.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }
        }
        return retBool;
    }

    private boolean checkEM_6_11_1(Instance instance) {
        //Check pending
        reportError("6.11.1", "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_2(Instance instance) {
        //Check pending
        reportError("6.11.2", "Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_3(Instance instance) {
        //Check pending
        reportError("6.11.3", "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_4(Instance instance) {
        // check pending
        reportError("6.11.4", "An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_5(ElementDecl elementDecl) {
        boolean retBool = false;
        // Only monetary items without xbrli:balance need a documentation label. Having at least
        // one is enough, and this method returns false on every path.
        if (elementDecl.isMonetaryItemDecl()) {
            String balance = elementDecl.getBalance();
            if (balance == null) {
                int documentationResourceLinkModelSize = elementDecl.getResourceLinkModels((short) 4, resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation", null).size();
                if (documentationResourceLinkModelSize == 0) {
                    retBool = false;
                    reportError("6.11.5", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.", 
                                            MessageCreator.createMessage("edgarManual.err6_11_5", new String[]{getElementDeclQName(elementDecl)} ), new ElementDecl[]{elementDecl}, 1);
                } 
            } 
        } 
        return retBool;
    }

    private boolean checkEM_6_11_6(Instance instance) {
        //Check pending
        reportError("6.11.6", "Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_7(Instance instance) {
        //Check pending
        reportError("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_8(Instance instance) {
        //Check pending
        reportError("6.11.8", "Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_11_9(Instance instance) {
        if (erxl != null) {
            //Detect label linkbases that are neither in the erxl list, nor extension or additional linkbases.
            // Get label linkbases
            XBRLDocumentList labelLinkbaseList = getAllLinkbases(instance.getTaxonomySet(), (short) 4);
            for (int i=0,n=labelLinkbaseList.size(); i<n; i++) {
                Linkbase linkbase = (Linkbase)labelLinkbaseList.get(i);
                // A label linkbase is warned about only when it is not an extension linkbase, not
                // an additional linkbase, and not listed in the ERXL.
                if (!extensionLabelLinkbaseList.contains(linkbase)) {
                    if (!isAdditionalLinkbase(instance,linkbase)) {
                        if (!erxl.containsSystemId(linkbase.getSystemId())) { 
                            reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                                                    MessageCreator.createMessage("edgarManual.warning6_11_1",new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                                    new Object[]{linkbase}, 1);
                        }
                    }
                }
            }
        }
        else {
            // Without a loaded ERXL the check cannot run. A load failure is reported at level 2
            // instead of per-linkbase warnings, and if no failure message was set nothing is
            // reported.
            if (erxlLoadFailedMessage != null) {
                reportError("6.11.9", "A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                                        erxlLoadFailedMessage,
                                        null, 2);

            }
        }
        return true;
    }

    private boolean checkEM_6_12_2(Instance instance) {
        boolean retBool = true;
        // EXCEPT ALL removes one copy of each distinct (role, parent, order) row, so only the
        // surplus copies come back. For example, three sibling arcs sharing order 2.0 under one
        // parent yield two rows, and a unique order yields none.
        XBRLResultSet differentResultSet = executeQuery(
                        "select xlinkrole, parentelement, linkorder" +
                        " from presentation" +
                        " except all" +
                        " select distinct xlinkrole, parentelement, linkorder" +
                        " from presentation" );
        if (differentResultSet != null) {
            Set linkModelBag = new HashSet();
            while (differentResultSet.next()) {
                // The result is false as soon as any surplus row exists, even when that row's
                // group was already reported.
                retBool = false;
                Arc arc = (Arc)differentResultSet.getObject("linkorder");
                RelationLinkModel relationLinkModel = (RelationLinkModel)getLinkModelFromArc(arc);
                String xlinkrole = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
                double order = arc.getOrder();
                XBRLResultSet returnResultSet = executeQueryWithWhere("select linkorder from presentation",differentResultSet);
                List linkModelList = new ArrayList();
                boolean isDuplicate = false;
                while (returnResultSet.next()) {
                    Arc sameArc = (Arc)returnResultSet.getObject("linkorder");
                    LinkModel sameLinkModel = getLinkModelFromArc(sameArc);
                    linkModelList.add(sameLinkModel);
                    // A later surplus row of the same group meets link models already collected by
                    // the first row, so the group is reported once. With three arcs at order 2.0,
                    // the first row reports all three and the second row is skipped.
                    if (linkModelBag.contains(sameLinkModel)) {
                        isDuplicate = true;
                        break;
                    } 
                    linkModelBag.add(sameLinkModel);
                } 
                if (!isDuplicate){
                    reportError("6.12.2","All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
                                            MessageCreator.createMessage("edgarManual.err6_12_2", new String[]{xlinkrole,getElementDeclQName(parentElement),String.valueOf(order)}),
                                            linkModelList.toArray(), 1);
                }
            }
        }
        return retBool;
    }

    private boolean checkEM_6_12_3(Instance instance) {
        boolean retBool = true;
        Set allElementDeclSet = new HashSet();
        // The set starts with every element found in the instance tree and in its dimensional
        // content. Elements that appear on either end of a presentation relationship are then
        // removed, and whatever remains was never presented.
        analyze_instance_tree(instance.getChildren(), allElementDeclSet);
        analyze_dimension(instance, allElementDeclSet);
        XBRLResultSet returnResultSet = executeQuery("select distinct parentelement, element from presentation" );
        if (returnResultSet != null) {
            while (returnResultSet.next()) {
                allElementDeclSet.remove((ElementDecl)returnResultSet.getObject("element"));
                allElementDeclSet.remove((ElementDecl)returnResultSet.getObject("parentelement"));
            }
            if (!allElementDeclSet.isEmpty()) {
                retBool = false;
                List unaspectedElementDeclList = new ArrayList(allElementDeclSet);
                // The leftovers are sorted by id so that reports come out in a stable order.
                // Declarations without an id sort first.
                Collections.sort(unaspectedElementDeclList, new Comparator() {
                    public int compare(Object obj1,Object obj2) {
                        ElementDecl elementDecl1 = (ElementDecl)obj1;
                        ElementDecl elementDecl2 = (ElementDecl)obj2;
                        String id1 = elementDecl1.getId();
                        String id2 = elementDecl2.getId();
                        if (id1 == null) {
                            return -1;
                        }
                        if (id2 == null) {
                            return 1;
                        }
                        return id1.compareTo(id2);
                    }
                }
                );
                for (int i=0,n=unaspectedElementDeclList.size(); i<n; i++) {
                    ElementDecl elementDecl = (ElementDecl)unaspectedElementDeclList.get(i);
                    reportError("6.12.3", "An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ", 
                                            MessageCreator.createMessage("edgarManual.err6_12_3", new String[]{ getElementDeclQName(elementDecl)} ),
                                            new Object[]{elementDecl}, 1);
                }
            }
        }
        return retBool;
    }

    /**
     * No report is produced for this rule.
     */
    private boolean checkEM_6_12_4(Instance instance) {
        //Check pending
        return true;
    }

    private boolean checkEM_6_12_5(Instance instance) {
        boolean retBool = true; 
        // Same EXCEPT ALL idea as 6.12.2, but the key is (role, parent, child, preferredLabel),
        // and only children that are used by a fact take part.
        XBRLResultSet differentResultSet = executeQuery(
                        "select xlinkrole, parentelement, element, preferredlabel" +
                        " from presentation" +
                        " where element in (select distinct element from fact)" +
                        " except all" +
                        " select distinct xlinkrole, parentelement, element, preferredlabel" +
                        " from presentation" );
        if (differentResultSet != null) {
            // There is no bag here, so each surplus row reports on its own. A tuple that occurs
            // three times produces two reports.
            while (differentResultSet.next()) {
                retBool = false;
                Arc arc = (Arc)differentResultSet.getObject("preferredlabel");
                RelationLinkModel relationLinkModel = (RelationLinkModel)getLinkModelFromArc(arc);
                String xlinkrole = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentElement = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
                ElementDecl childElement = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
                XBRLResultSet returnResultSet = executeQueryWithWhere("select preferredlabel from presentation",differentResultSet);
                List linkModelList = new ArrayList();
                while (returnResultSet.next()) {
                    Arc sameArc = (Arc)returnResultSet.getObject("preferredlabel");
                    RelationLinkModel sameLinkModel = (RelationLinkModel)getLinkModelFromArc(sameArc);
                    linkModelList.add(sameLinkModel);
                } 
                reportError("6.12.5","If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_12_5", new String[]{xlinkrole,getElementDeclQName(parentElement),getElementDeclQName(childElement)}),
                                        linkModelList.toArray(), 1);
            }
        }
        return retBool;
    }

    private boolean checkEM_6_12_6(Instance instance) {
        boolean retBool = true; 
        RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration rootRoleEnum = relationLinkMap.getRoles();
        while (rootRoleEnum.hasMoreElements()) {
            String xLinkRole = (String)rootRoleEnum.nextElement();
            LinkList rootPresentationList = relationLinkMap.getRootRelationLinks(xLinkRole);
            // A root is counted only if it is an item, is not a domainItemType, and has at least
            // one non-prohibited child arc. A root that turns out to have no usable arc is
            // uncounted again but stays in usedElementList.
            int cntForXLinkRole = 0;
            List usedElementList = new ArrayList();
            for (int i=0,n=rootPresentationList.size(); i<n; i++) {
                int usableArc = 0;
                PresentationLink rootPresentationLink = (PresentationLink) rootPresentationList.get(i);
                ElementDecl RootElementDecl = (ElementDecl)rootPresentationLink.getAnchor();
                if ("item".equals(RootElementDecl.getSubstitutionGroupLocalName())) {
                    if(!"domainItemType".equals(RootElementDecl.getTypeLocalName())) {
                        cntForXLinkRole++;
                        usedElementList.add(RootElementDecl);
                        LinkModelList childList = rootPresentationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xLinkRole, null);
                        for (int j=0,m=childList.size(); j<m; j++) { 
                            Arc arc = ((RelationLinkModel)childList.get(j)).getLinkInformation().getArc();
                            if (!"prohibited".equals(arc.getUse())) { 
                                usableArc++; 
                            } 
                        } 
                        if (usableArc == 0) {
                            cntForXLinkRole--;
                        } 
                    } 
                } 
            } 
            // One counted root per role is allowed. A second one triggers a single report for the
            // whole role.
            if (cntForXLinkRole > 1) {
                reportError("6.12.6", "Each presentation base set should have only one root element.",
                                        MessageCreator.createMessage("edgarManual.err6_12_6", new String[]{xLinkRole}),
                                        new Object[]{usedElementList}, 1);
            } 
        } 
        return retBool;
    }

    private boolean checkEM_6_12_7(Instance instance) {
        boolean retBool = true;
        XBRLResultSet returnResultSet = executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation" );
        if (returnResultSet != null) {
            while (returnResultSet.next()) {
                PresentationArc arc = (PresentationArc)returnResultSet.getObject("preferredlabel");
                String preferredLabel = arc.getPreferredLabel();
                if (preferredLabel != null) {
                    RelationLinkModel relationLinkModel = (RelationLinkModel)getLinkModelFromArc(arc);
                    ElementDecl parentElement = (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor();
                    ElementDecl childElement = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();
                    String periodType = childElement.getPeriodType();
                    List pLinkList = new ArrayList();
                    if (periodType == "duration") {
                        // The match is by substring on the lowercased role, so any role URI
                        // containing periodStartLabel or periodEndLabel counts.
                        String targetRoleStr = preferredLabel.toLowerCase();
                        if (targetRoleStr.contains("periodstartlabel") || targetRoleStr.contains("periodendlabel")) {
                            retBool = false;
                            String parentRole = arc.getOwnerXLinkDecl().getRole();
                            pLinkList.add(relationLinkModel);
                            reportError("6.12.7", "A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.",
                                                    MessageCreator.createMessage("edgarManual.err6_12_7", new String[]{parentRole,parentElement.getName(),childElement.getName(),targetRoleStr} ),
                                                    new Object[]{pLinkList}, 1);
                        }
                    }
                }
            }
        }
        return retBool;
    }

    private boolean checkEM_6_12_8(Instance instance){
        boolean retBool = true;
        RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
        Enumeration rootRoleEnum = relationLinkMap.getRoles();
        int totalCntForInstance = 0;
        while (rootRoleEnum.hasMoreElements()) {
            String xLinkRole = (String)rootRoleEnum.nextElement();
            LinkList rootPresentationList = relationLinkMap.getRootRelationLinks(xLinkRole);
            for (int i=0,n=rootPresentationList.size(); i<n; i++) {
                PresentationLink rootPresentationLink = (PresentationLink) rootPresentationList.get(i);
                LinkModelList childList = rootPresentationLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xLinkRole, null);
                // Counts root trees whose root axis has no domain child. The method returns false
                // if any root counts.
                if (!validatePresentationLinkDimensionItem(childList,rootPresentationLink,xLinkRole,null,new ArrayList<>())){
                    totalCntForInstance++;
                }
            }
        }
        if (totalCntForInstance > 0){
            return false;
        }
        return true;
    }

    /**
     * Returns false only when this node is an explicit axis with no domainItemType child. Results
     * from the recursive calls are not folded into it, and descendants report on their own.
     */
    private boolean validatePresentationLinkDimensionItem(LinkModelList childList,PresentationLink parentPresentationLink,String xlinkrole,PresentationLink grandParentLink,List<ElementDecl> ancesterElementDeclList) {
        List unusableChildLinkModelList =  new ArrayList();
        boolean retBool = true; 
        ElementDecl parentElementDecl = (ElementDecl)parentPresentationLink.getAnchor();   
        List usedAncesterElementDeclList = new ArrayList();
        // The path is copied so that this node's entry never leaks into the caller's list or into
        // sibling branches.
        usedAncesterElementDeclList = (ArrayList)((ArrayList)ancesterElementDeclList).clone(); 
        usedAncesterElementDeclList.add(parentElementDecl);
        // Only explicit axes are checked. An axis carrying xbrldt:typedDomainRef is treated as
        // typed and skipped.
        if ("dimensionItem".equals(parentElementDecl.getSubstitutionGroupLocalName())){
            UserAttrList userAttrs = parentElementDecl.getUserAttrs();
            boolean isExplicitDimension = true;
            if (userAttrs.getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0){
                isExplicitDimension = false;
            } 
            if (isExplicitDimension){
                int domainItemTypeCntInDimension = 0;
                String dimensionName = parentElementDecl.getName();
                for (int j=0,m=childList.size(); j<m; j++) {
                    LinkModel linkModel = childList.get(j);
                    PresentationLink child = (PresentationLink)((RelationLinkModel)linkModel).getChildRelationLink();
                    ElementDecl childElementDecl = (ElementDecl)child.getAnchor();
                    if ("domainItemType".equals(childElementDecl.getTypeLocalName())){
                        domainItemTypeCntInDimension++;
                    } 
                }
                if (domainItemTypeCntInDimension == 0){
                    retBool = false;
                    // For a nested axis the grandparent's arc to this axis is reported. For a root
                    // axis there is no arc, so the declaration itself is reported.
                    if (grandParentLink != null){
                        LinkModelList childLinkList = grandParentLink.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xlinkrole, null);
                        for (int j=0,m=childLinkList.size(); j<m; j++) {
                            RelationLinkModel consideredPresentationLinkModel = (RelationLinkModel)childLinkList.get(j);
                            PresentationLink consideredPresentationLink = (PresentationLink)consideredPresentationLinkModel.getChildRelationLink();
                            if (consideredPresentationLink == parentPresentationLink){
                                unusableChildLinkModelList.add(consideredPresentationLinkModel);
                            }
                        }
                    } else {
                        unusableChildLinkModelList.add((ElementDecl)parentPresentationLink.getAnchor());
                    } 
                    reportError("6.12.8","Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.",
                                            MessageCreator.createMessage("edgarManual.err6_12_8", new String[]{xlinkrole,dimensionName}),
                                            new Object[]{unusableChildLinkModelList}, 1);
                }
            }
        }
        for (int j = 0,m=childList.size(); j<m; j++) {
            LinkModel linkModel = childList.get(j);
            PresentationLink child = (PresentationLink)((RelationLinkModel)linkModel).getChildRelationLink();
            ElementDecl childElementDecl = (ElementDecl)child.getAnchor();
            //Skip elements already on the current path so that cycles in the presentation tree do not recurse forever.
            if (!usedAncesterElementDeclList.contains(childElementDecl)) {
                validatePresentationLinkDimensionItem(child.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xlinkrole, null),child,xlinkrole,parentPresentationLink,usedAncesterElementDeclList);
            }
        }
        return retBool;
    }

    private boolean checkEM_6_12_9(Instance instance){
        boolean retBool = true;
        UnitList unitList = instance.getUnits();
        // Without units, no presentation ordering of unit-named elements can be required.
        if (unitList.size() == 0) {
            //nothing to check without units
            return true;
        }
        List unitIdList = new ArrayList();
        for (int i=0,n=unitList.size(); i<n; i++) {
            unitIdList.add(unitList.get(i).getId());
        }
        if (unitIdList.size() > 0){
            RelationLinkMap relationLinkMap = instance.getTaxonomySet().getRelationLinkMap((short) 1);
            Enumeration rootRoleEnum = relationLinkMap.getRoles();
            ElementDecl elmentDecl = null;
            while (rootRoleEnum.hasMoreElements()) {
                String xLinkRole = (String)rootRoleEnum.nextElement();
                LinkList rootPresentationList = relationLinkMap.getRootRelationLinks(xLinkRole);
                // 0: all units found, 1: error reported, 2: continue
                int result = validateUnitId(rootPresentationList,xLinkRole,(ArrayList)unitIdList,elmentDecl,new ArrayList<>());
                // The first role that settles the question stops the scan over all remaining
                // roles, whether it found every unit or reported.
                if (result == 0){
                    break;
                } else if (result == 1){
                    retBool = false;
                    break;
                }
            }
        }
        return retBool;
    }

    /**
     * Returns 0 when every unit id was matched at one sibling level, 1 after reporting, and 2 to
     * keep searching. The list passed in is treated as siblings, and elementDecl is their parent,
     * which is null at the root level.
     */
    private int validateUnitId(LinkList currentPresentationLinkList,String xlinkrole, ArrayList unitIdList,ElementDecl elementDecl,List<ElementDecl> ancesterElementDeclList) {
        int retResult = 2;
        List unusableChildLinkModelList =  new ArrayList();
        // The copy is consumed by removals, so comparing its size with unitIdList shows how many
        // ids this level matched. The caller's list stays whole for the recursion.
        ArrayList currentUnitIdList = (ArrayList)unitIdList.clone();
        int countInfo = 0;
        for (int i=0,n=currentPresentationLinkList.size(); i<n; i++) {
            PresentationLink consideredLink = (PresentationLink)currentPresentationLinkList.get(i);
            ElementDecl consideredElementDecl = (ElementDecl)consideredLink.getAnchor();
            String consideredElementLocalName = consideredElementDecl.getName();
            // The comparison is between a unit id and the element's local name.
            if (currentUnitIdList.contains(consideredElementLocalName)){
                currentUnitIdList.remove(consideredElementLocalName);
                countInfo++;
            } 
        } 
        if (currentUnitIdList.size() < unitIdList.size()){   
            if (currentUnitIdList.size() == 0){
                return 0;
            } else {
                // The report fires only when every sibling at this level is named after a unit but
                // some unit ids are still missing. For example, with ids [U1, U2, U3] and siblings
                // U1, U2, countInfo is 2, which equals 2 siblings, so U3 is reported. With
                // siblings U1, U2, Other, the level returns 2 and does not descend.
                if (countInfo == currentPresentationLinkList.size()){   
                    String unitStr = "";
                    for (int i = 0,n=currentUnitIdList.size(); i<n; i++) {
                        // Each id gets a leading comma, which substring(1) drops below. For
                        // example, U3 and U4 give ",U3,U4", which becomes "U3,U4".
                        unitStr += ("," + currentUnitIdList.get(i));
                    }
                    // The first parent-child relationship of the parent element in this role is
                    // attached to the report.
                    LinkModel parentLinkModel = elementDecl.getParentRelationLinkModels((short) 1, null, xlinkrole, "http://www.xbrl.org/2003/arcrole/parent-child").get(0);
                    if (parentLinkModel != null){
                        unusableChildLinkModelList.add(parentLinkModel);
                    } 
                    reportError("6.12.9","A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.",
                                            MessageCreator.createMessage("edgarManual.err6_12_9", new String[]{xlinkrole,elementDecl.getName(),unitStr.substring(1)}),
                                            new Object[]{unusableChildLinkModelList}, 1);
                    return 1;
                } 
            }
        } else {
            List usedAncesterElementDeclList = new ArrayList();
            usedAncesterElementDeclList = (ArrayList)((ArrayList)ancesterElementDeclList).clone(); 
            for (int i=0,n=currentPresentationLinkList.size(); i<n; i++) {
                PresentationLink consideredPresentationLink = (PresentationLink)currentPresentationLinkList.get(i);
                ElementDecl currentElementDecl = (ElementDecl)consideredPresentationLink.getAnchor();
                if (!usedAncesterElementDeclList.contains(currentElementDecl)) {
                    // The path list is shared across the siblings in this loop. A later sibling
                    // with the same declaration as an earlier one is not descended into again, and
                    // cycles are cut.
                    usedAncesterElementDeclList.add(currentElementDecl);
                    LinkList childList = consideredPresentationLink.getChildren(PresentationLink.FILTER_RESOLVING_AND_ORDERING, xlinkrole, null);
                    if (childList.size() > 0){
                        retResult = validateUnitId(childList,xlinkrole,unitIdList,currentElementDecl,usedAncesterElementDeclList);
                        // The first decisive answer from any subtree ends the search at every
                        // level.
                        if (retResult == 0 || retResult == 1){
                            break;
                        } 
                    } 
                } 
            } 
        } 
        return retResult;
    } 

}
