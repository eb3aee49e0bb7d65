package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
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

public class EDGARManualValidatorV14 
	implements EDGARManualValidator {

    private List extensionSchemaList = null;

    private List extensionDefinitionLinkbaseList = null;

    private List extensionReferenceLinkbaseList = null;

	private DimensionalInstance dimInstance = null;

    private ERXL erxl;

    /**
     * Set when erxl could not be loaded; the standard-taxonomy checks then report it instead of
     * running.
     */
    private String erxlLoadFailedMessage;
    
    private RelationLinkFilter relResolvingFilter;
    
    private RelationLinkFilter relResolvingOrderingFilter;
    
    private ResourceLinkFilter resDoNothingFilter;

    /**
     * Filled elsewhere with XBRLDimensionException entries whose source objects are read by the
     * targetRole check.
     */
    private List dimWarningList = new ArrayList();

    /**
     * Passes without checking when no dimensional instance is available.
     */
    private boolean checkEM_6_16_4(Instance instance) {
        
        if (dimInstance == null) {
            return true;
        }
        
        boolean result = true;
        
        DimensionItemList explicitDimItems = dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
        
        // One set reused for every domain member to avoid an allocation per relationship.
        Set visitedSet = new HashSet();
        
        for (int i = 0; i < explicitDimItems.size(); ++i) {
            
            ExplicitDimensionItem dim = (ExplicitDimensionItem) explicitDimItems.get(i);
            
            DimensionDomainRelationshipList ddrs = dim.getDimensionDomainRelationships();
            
            for (int j = 0; j < ddrs.size(); ++j) {
                DomainMember domainMember = ddrs.get(j).getDomainMember();
                
                boolean b = checkEM_6_16_4_sub(domainMember, visitedSet);
                if (!b) {
                    reportError("6.16.4", 
                            "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in " 
                            + "XBRL Dimensions 1.0.", 
                            MessageCreator.createMessage("edgarManual.err6_16_4", new String[] {domainMember.getXLinkRole()}),
                            new Object[] {domainMember.getXLinkRole()}, 
                            1
                            );
                }
                result &= b;
                // The visited set is shared across calls only so it can be reused; it is cleared
                // per domain member so each dimension-domain relationship is walked from an empty
                // set.
                visitedSet.clear();
            }
        }
        
        return result;
    }
    
    /**
     * Depth-first walk that returns false as soon as an element declaration is reached a second
     * time from the same start, whether through a cycle or through two paths to one member.
     */
    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set visitedSet) {
        
        if (visitedSet.contains(domainMember.getElementDecl())) {
            return false;
        }
        
        visitedSet.add(domainMember.getElementDecl());
        DomainMemberList children = domainMember.getChildren();
        boolean b = true;
        for (int i = 0; i < children.size(); ++i) {
            b &= checkEM_6_16_4_sub(children.get(i), visitedSet);
        }
        return b;
    }
    
    
    
    /**
     * The instance argument is not used; the check relies only on the query over the definition
     * model.
     */
    private boolean checkEM_6_16_5(Instance instance) {
        
        boolean result = true;
        
        
        // search definition model for 
        // [Rule]
        // 1. element has more than one effective relationship with arcrole http://xbrl.org/int/dim/arcrole/all
        // in each base set
        
        String query = "select xlinkrole, parentelement from definition where arcrole = '" + "http://xbrl.org/int/dim/arcrole/all"
                + "'except all "
                + "select distinct xlinkrole, parentelement from definition where arcrole = '" + "http://xbrl.org/int/dim/arcrole/all"
                + "'order by xlinkrole, parentelement";

        // The query subtracts the distinct (xlinkrole, parentelement) pairs from all pairs with
        // EXCEPT ALL, so only surplus duplicates remain: a source with three "all" arcs in one
        // role leaves two rows, and a source with one arc leaves none.
        XBRLResultSet resultSet = executeQuery(query);

        if (resultSet != null) {
            Set visitedSet = new HashSet();
            while (resultSet.next()) {
                
                result = false;

                String xlinkrole = resultSet.getString("xlinkrole");
                ElementDecl anchor = (ElementDecl) resultSet.getObject("parentelement");
                
                // Several surplus rows can name the same pair, so the role plus the anchor's
                // identity hash keys a single report per pair; three arcs for one source give two
                // rows but one error.
                String hashcode =  xlinkrole + " " + System.identityHashCode(anchor);
                
                if (!visitedSet.contains(hashcode)) {
                    visitedSet.add(hashcode);
                    reportError("6.16.5", 
                        "The DTS of an instance must contain in each base set, for each "
                        + "source element, at most one effective relationship with an "
                        + "xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", 
                        MessageCreator.createMessage("edgarManual.err6_16_5", new String[] {xlinkrole, getElementDeclQName(anchor)}),
                        new Object[] {xlinkrole, anchor}, 1);
                }
            }
        }
        
        return result;
    }

    private boolean checkEM_6_16_6(Instance instance) {
        
        boolean result = true;
        
        // search link:definitionArc model for
        // [Rule]
        // 1. arcrole http://xbrl.org/int/dim/arcrole/notAll whose closed attribute is not "false"
        
        String query = "select arcrole from definition"
            + " where arcrole = '" + "http://xbrl.org/int/dim/arcrole/notAll" + "'"; 
        
        XBRLResultSet resultSet = executeQuery(query);
        
        if (resultSet != null) {
            
            while (resultSet.next()) {
                Arc arc = (Arc) resultSet.getObject("arcrole");
                RelationLinkModel relationModel = (RelationLinkModel) getLinkModelFromArc(arc);
                // The xbrldt:closed attribute is read from the arc's user attributes by namespace
                // and local name.
                String s = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
                // Only the exact string "false" passes; a missing closed attribute gives null and
                // is reported, as is any other spelling such as "0".
                if (!"false".equals(s)) {
                    result = false;
                    String role = arc.getOwnerXLinkDecl().getRole();
                    ElementDecl from = (ElementDecl) relationModel.getParentRelationLink().getAnchor();
                    ElementDecl to = (ElementDecl) relationModel.getChildRelationLink().getAnchor();
                    reportError("6.16.6", 
                        "An effective relationship with an xlink:arcrole"
                        + " attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll'"
                        + " must have an xbrldt:closed attribute equal to 'false'.", 
                        MessageCreator.createMessage("edgarManual.err6_16_6", new String[] {role, getElementDeclQName(from), getElementDeclQName(to)}),
                        new Object[] {relationModel}, 1
                        );
                }
            }
        }
        
        return result;
    }

    /**
     * Passes without checking when no dimensional instance is available.
     */
    private boolean checkEM_6_16_7(Instance instance) {
        
        if (dimInstance == null) {
            return true;
        }
        
        List negativeAxisList = new ArrayList();
        List positiveAxisList = new ArrayList();
        
        boolean result = true;
        
        // Negative tables must not have axes which are not included in any positive tables.
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            
            PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
            for (int i = 0; i < primaryItems.size(); ++i) {
                // Both lists are reset per root primary item, so an axis counts as positive only
                // if some "all" table reached from the same root, including its descendants, uses
                // it.
                negativeAxisList.clear();
                positiveAxisList.clear();
                // get all axes in this primary item
                getAxisList(primaryItems.get(i), positiveAxisList, negativeAxisList);
                // remove axes that also appear in positive tables
                negativeAxisList.removeAll(positiveAxisList);
                // One error is reported per remaining negative-only axis, but result is set once
                // per primary item.
                if (!negativeAxisList.isEmpty()) {
                    for (int k = 0; k < negativeAxisList.size(); ++k) {
                        ElementDecl axis = (ElementDecl) negativeAxisList.get(k);
                        reportError("6.16.7", 
                            "An axis of a negative table must appear in a positive table in " 
                            + "a definitionLink having an equal value of xlink:role.", 
                            MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {role, getElementDeclQName(axis)}), 
                            new Object[] {role, axis}, 1);
                    }
                    result = false;
                }
            }
        }

        return result;
    }

    
    /**
     * Collects hypercube axes for this primary item and all its descendants; an axis goes to the
     * positive list for "all" relationships and to the negative list otherwise, with no duplicates
     * within either list.
     */
    private void getAxisList(PrimaryItem primaryItem, List positiveAxisList, List negativeAxisList) {
        HasHypercubeRelationshipList hhrs = primaryItem.getHasHypercubeRelationships();
        if (hhrs.size() > 0) {
            for (int i = 0; i < hhrs.size(); ++i) {
                HasHypercubeRelationship hhr = hhrs.get(i);
                List axisList = (hhr.getType() == HasHypercubeRelationshipType.ALL)
                            ? positiveAxisList
                            : negativeAxisList;
                
                HypercubeDimensionRelationshipList hdrs = hhr.getHypercube().getHypercubeDimensionRelationships();
                for (int j = 0; j < hdrs.size(); ++j) {
                    ElementDecl axis = hdrs.get(j).getDimensionItem().getElementDecl();
                    if (!axisList.contains(axis)) {
                        axisList.add(axis);
                    }
                }
            }
        }
        // Recursion covers every child primary item so nested items add their axes to the same
        // lists.
        PrimaryItemList primaryItems = primaryItem.getChildPrimaryItems();
        int count = primaryItems.size();
        for (int i = 0; i < count; ++i) {
            getAxisList(primaryItems.get(i), positiveAxisList, negativeAxisList);
        }
    }
    
    private boolean checkEM_6_16_8(Instance instance) {
        
        boolean result = true;
        

        // the target of a notAll relationship must not also be the target of an all relationship in the same role
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            
            LinkList notAllLinks = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");
            
            // for each notAll link
            for (int i = 0; i < notAllLinks.size(); i++) {
                RelationLink notAllLink = (RelationLink) notAllLinks.get(i);
                LinkModelList notAllLinkModels = notAllLink.getChildModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");
                for (int i2 = 0; i2 < notAllLinkModels.size(); i2++) {
                    
                    RelationLinkModel notAllLinkModel = (RelationLinkModel) notAllLinkModels.get(i2);
                    RelationLink childNotAllLink = notAllLinkModel.getChildRelationLink();
                    
                    // Any "all" parent of the notAll target in the same role is a violation; the
                    // error is reported once per notAll relationship that hits one.
                    LinkModelList allLinkModels = childNotAllLink.getParentModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/all");
                    
                    // Non-empty means at least one "all" relationship shares this notAll target.
                    if (allLinkModels.size() > 0) {
                        result = false;
                        ElementDecl axis = (ElementDecl) childNotAllLink.getAnchor();
                        reportError("6.16.8", 
                            "The target of an effective relationship with an xlink:arcrole" 
                            + " attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll'" 
                            + " must not be the target of an effective arc with an xlink:arcrole" 
                            + " attribute equal to 'http://xbrl.org/int/dim/arcrole/all'" 
                            + " in link:definitionLink elements having equal values of " 
                            + "xlink:role.", 
                            MessageCreator.createMessage("edgarManual.err6_16_8", new String[] {role, getElementDeclQName(axis)}),
                            new Object[] {role, axis}, 1
                            );
                    }
                }
            }
        }
        
        return result;
    }

    private boolean checkEM_6_16_9(Instance instance) {
        
        // No warnings, or a null list, means the check passes.
        if (dimWarningList == null || dimWarningList.size() == 0) {
            return true;
        }

        // Any recorded dimension warning fails this check; result stays false whenever the list is
        // non-empty.
        boolean result = false;

        for (int i = 0; i < dimWarningList.size(); i++) {
            XBRLDimensionException ex = (XBRLDimensionException) dimWarningList.get(i);

            // Source objects are read by position: target role, role, source element, then target
            // element.
            String targetRole = (String) ex.getSourceObjects()[0];
            String role = (String) ex.getSourceObjects()[1];
            ElementDecl from = (ElementDecl) ex.getSourceObjects()[2];
            ElementDecl to = (ElementDecl) ex.getSourceObjects()[3];

            Object[] relations = null;

            // Looks for the arc from "from" in this role whose xbrldt:targetRole matches the
            // warning; if several match the last one wins, and if none match the error is reported
            // with null relations.
            LinkModelList arcModels = from.getChildRelationLinkModels((short) 3, relResolvingFilter, role, null);
            for (int j = 0; j < arcModels.size(); j++) {
                LinkModel arcModel = arcModels.get(j);
                UserAttrList userAttrs = arcModel.getLinkInformation().getArc().getUserAttrs();
                if (userAttrs != null && targetRole.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                    relations = new Object[] { arcModel };
                }
            }

            reportError(
                "6.16.9",
                "If the value of attribute xbrldt:targetRole on an effective definition " +
                "relationship is not empty, then that relationship must have at least " +
                "one effective consecutive relationship (as defined by the XBRL Dimensions " +
                "specification).", 
                MessageCreator.createMessage("edgarManual.err6_16_9", new String[] {targetRole, role, getElementDeclQName(from), getElementDeclQName(to)}),
                relations, 
                1
            );
        }

        return result;
    }

    private boolean checkEM_6_17_1(Instance instance) {

        boolean result = true;

        // A null erxl means the check cannot run; it passes, and a load failure message, if any,
        // is reported at level 2 instead of 1.
        if (erxl == null) {
            
            if (erxlLoadFailedMessage != null) {
                reportError("6.17.1", 
                    "A definition linkbase of a standard taxonomy " 
                    + "should not be included in the DTS of an instance.", 
                    erxlLoadFailedMessage, null, 2);
            }
            return true;
        }
        
        XBRLDocumentList list = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
        
        // for each definition linkbase
        for (int i = 0; i < list.size(); ++i) {
            Linkbase linkbase = (Linkbase) list.get(i);
            
            // Linkbases of the extension, additional linkbases, and those listed in erxl are
            // allowed; every other definition linkbase is reported.
            if (extensionDefinitionLinkbaseList.contains(linkbase)) {
                continue;
            }
            
            if (isAdditionalLinkbase(instance, linkbase)) {
                // ignore if linkbase is an additional linkbase
                continue;
            }
            
            // Matched on the raw system id, while the message shows the unescaped form.
            if (erxl.containsSystemId(linkbase.getSystemId())) {
                continue;
            }
            
            result = false;

            String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            reportError("6.17.1", 
                "A definition linkbase of a standard taxonomy " 
                + "should not be included in the DTS of an instance.", 
                MessageCreator.createMessage("edgarManual.err6_17_1", new String[] {systemId}),
                new Linkbase[] {linkbase}, 1);
        }
        
        return result;
    }

    private boolean checkEM_6_18_1(Instance instance) {
        
        boolean result = true;
      
        for (int i = 0; i < extensionSchemaList.size(); ++i) {

            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            
            for (int j = 0; j < elementDecls.size(); ++j) {
             
                ElementDecl elementDecl = elementDecls.get(j);
                // Any reference resource attached to an element declared in an extension schema is
                // an error, one report per element.
                if (elementDecl.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {
                    result = false;
                    reportError("6.18.1", 
                        "An element that has a company specific namespace " 
                        + "must not have a reference.", 
                        MessageCreator.createMessage("edgarManual.err6_18_1", new String[] {getElementDeclQName(elementDecl)}),
                        new Object[] {elementDecl}, 1);
                }
            }
        }
        
        return result;
    }

    private boolean checkEM_6_18_2(Instance instance) {
        
        boolean result = true;

        // Holds elements already reported so that an element referenced from several arcs or
        // linkbases is reported once.
        Set visitedSet = new HashSet();
        
        for (int i = 0; i < extensionReferenceLinkbaseList.size(); ++i) {
            
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            
            XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
            for (int j = 0; j < xLinkDecls.size(); ++j) {
                LinkInformationList linkInfos = xLinkDecls.get(j).getLinkInformationList();
                for (int k = 0; k < linkInfos.size(); ++k) {
                    ResourceLinkModel resourceModel = (ResourceLinkModel) linkInfos.get(k).getOwnerLinkModel();
                    
                    Anchor anchor = resourceModel.getAnchor();
                    // anchor type 1: element declaration
                    if (anchor.getAnchorType() == 1) {
                        // Anchor type 1 guarantees the cast to ElementDecl holds.
                        ElementDecl elementDecl = (ElementDecl) anchor;
                        
                        XMLSchema schema = elementDecl.getOwnerXMLSchema();
                        // Only element declarations owned by a schema outside the extension schema
                        // list are reported.
                        if (!extensionSchemaList.contains(schema) && !visitedSet.contains(elementDecl)) {
                            visitedSet.add(elementDecl);
                            result = false;
                            reportError("6.18.2", 
                                    "A company extension reference linkbase must not " 
                                    + "add, remove, or change references for any element " 
                                    + "declared in a standard taxonomy schema.", 
                                    MessageCreator.createMessage("edgarManual.err6_18_2", new String[] {getElementDeclQName(elementDecl)}),
                                    new Object[] {elementDecl}, 1
                                    );
                            
                        }
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Same rule as the definition linkbase check but over reference linkbases, with the same
     * handling when erxl is missing.
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean result = true;

        if (erxl == null) {

        	if (erxlLoadFailedMessage != null) {
                reportError("6.19.1", 
                    "A reference linkbase of a standard taxonomy "
                    + "should not be included in the DTS of an instance.", 
                    erxlLoadFailedMessage, null, 2);
            }
        	return true;
        }
        
        XBRLDocumentList list = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
        
        // for each reference linkbase
        for (int i = 0; i < list.size(); ++i) {
            Linkbase linkbase = (Linkbase) list.get(i);
            
            if (extensionReferenceLinkbaseList.contains(linkbase)) {
                continue;
            }
            
            if (isAdditionalLinkbase(instance, linkbase)) {
                // ignore if linkbase is an additional linkbase
                continue;
            }
            if (erxl.containsSystemId(linkbase.getSystemId())) {
                continue;
            }
            
            result = false;

            String systemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
            reportError("6.19.1", 
                "A reference linkbase of a standard taxonomy "
                + "should not be included in the DTS of an instance.", 
                MessageCreator.createMessage("edgarManual.err6_19_1", new String[] {systemId}),
                new Linkbase[] {linkbase}, 1
                );
        }
        
        return result;
    }

    /**
     * Returns the linkbases of the given type plus those of unknown type whose first typed arc
     * matches it.
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet taxonomySet, short linkType) {
        
        XBRLDocumentList xbrlDocList1 = taxonomySet.getAllLinkbases(linkType);
        // link type 0: linkbases of unknown type
        XBRLDocumentList unknownList = taxonomySet.getAllLinkbases((short) 0);
        
        // With no unknown-type linkbases the library's list is returned as is, without copying.
        if (unknownList.size() == 0) {
            return xbrlDocList1;
        }

        // Capacity is an upper bound: both lists in full, though unknown-type linkbases of another
        // type are skipped.
        XBRLDocumentListImpl xbrlDocList2 = new XBRLDocumentListImpl(xbrlDocList1.size() + unknownList.size());
        for (int i = 0; i < xbrlDocList1.size(); i++) {
            xbrlDocList2.add(xbrlDocList1.get(i));
        }
        
        for (int i = 0; i < unknownList.size(); i++) {
            XBRLDocument xbrlDoc = unknownList.get(i);
            if (getLinkType(xbrlDoc) == linkType) {
                xbrlDocList2.add(xbrlDoc);
            }
        }

        return xbrlDocList2;
    }
    
    /**
     * The first arc with a nonzero type decides; a document with no such arc stays at type 0 and
     * is never added by getAllLinkbases for a nonzero type.
     */
    private short getLinkType(XBRLDocument xbrlDoc) {

        XLinkDeclList xLinkDecls = xbrlDoc.getXLinkDecls();

        for (int i = 0; i < xLinkDecls.size(); i++) {
            LinkInformationList links = xLinkDecls.get(i).getLinkInformationList();

            for (int j = 0; j < links.size(); j++) {
                Arc arc = links.get(j).getArc();
                if (arc != null && arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }

        return 0;
    }
}
