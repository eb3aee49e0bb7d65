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
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validator for the EM 6.16 to 6.19 rules. Each check returns false when it finds a violation and
 * reports every violation it chooses to show.
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {

    // Extension schemas and extension linkbases
    private List extensionSchemaList = null;
    /**
     * This list starts as null. The checks call contains on it without a null test, so it must be
     * set before they run.
     */
    private List extensionDefinitionLinkbaseList = null;
    /**
     * This list starts as null. checkEM_6_18_2 iterates it without a null test, so it must be set
     * first.
     */
    private List extensionReferenceLinkbaseList = null;

    // Type URI accepted for domain members in the 6.16.3 query
    private String usTypeURI = "";

    // Dimension instance object of this instance document
    private DimensionalInstance dimInstance = null;

    // ERXL information
    private ERXL erxl;
    /**
     * Used only when erxl is null. If this is null too, 6.17.1 and 6.19.1 pass without any report.
     */
    private String erxlLoadFailedMessage;

    // RelationLinkFilter used in this class
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relResolvingOrderingFilter;

    // ResourceLinkFilter used in this class
    private ResourceLinkFilter resDoNothingFilter;

    // Dimension warnings reported by check 6.16.9
    private List dimWarningList = new ArrayList();

    /**
     * <P>
     * Check if a dimension-domain or dimension-default relationship of the specified
     * element's declaration is defined in an extension definition linkbase.
     * </P>
     *
     * @param decl the specified element's declaration
     * @return true if such a relationship is defined in an extension definition linkbase.
     */
    private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl decl) {
        boolean isExtended = false;
        // dimension-domain arcs are checked first. dimension-default arcs are read only when no
        // extension dimension-domain arc was found.
        LinkModelList models = decl.getChildRelationLinkModels((short) 3, relResolvingFilter,
                null, "http://xbrl.org/int/dim/arcrole/dimension-domain");
        int size = models.size();
        for (int i = 0; i < size; i++) {
            LinkModel model = models.get(i);
            XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
            // Only the owning document decides. A relationship defined in any other linkbase does
            // not count as extended.
            if (extensionDefinitionLinkbaseList.contains(linkbase)) {
                isExtended = true;
                break;
            }
        }

        // Second, check the existence of "http://xbrl.org/int/dim/arcrole/dimension-default"
        if (!isExtended) {
            models = decl.getChildRelationLinkModels((short) 3, relResolvingFilter,
                    null, "http://xbrl.org/int/dim/arcrole/dimension-default");
            size = models.size();
            for (int i = 0; i < size; i++) {
                LinkModel model = models.get(i);
                XBRLDocument linkbase = model.getLinkInformation().getOwnerDocument();
                if (extensionDefinitionLinkbaseList.contains(linkbase)) {
                    isExtended = true;
                    break;
                }
            }
        }

        return isExtended;
    }

    /**
     * [EM 6.16.3]<br>
     * The target of an effective relationship with an xlink:arcrole attribute equal to
     * "http://xbrl.org/int/dim/arcrole/dimension-domain" or "http://xbrl.org/int/dim/arcrole/dimension-default"
     * must be a domain member.<br>
     */
    private boolean checkEM_6_16_3(Instance instance) {
        boolean valid = true;

        StringBuilder builder = new StringBuilder();
        // A row matches when the target's type URI is neither usTypeURI nor the non-numeric DTR
        // URI, or when its type name is not domainItemType. Each Java "\\" puts a single backslash
        // into the query text around those URIs.
        builder.append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition ")
                .append("where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' ")
                .append("or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') ")
                .append(" and ((elementtypeuri != \\")
                .append(usTypeURI)
                .append("\\ and elementtypeuri !=\\")
                .append("http://www.xbrl.org/dtr/type/non-numeric")
                .append("\\)")
                .append(" or elementtypename != 'domainItemType')");
        // A null result set is treated as no matches, so the check passes.
        XBRLResultSet set = executeQuery(builder.toString());
        if (set != null) {
            while (set.next()) {
                // The check fails for any matching row. Only rows whose linkbase is an extension
                // definition linkbase get reported, so a failure can come back with no message.
                valid = false;

                XBRLDocument linkbase = (XBRLDocument) set.getObject("linkbasesystemid");
                // Only extension definition linkbases are reported
                if (!extensionDefinitionLinkbaseList.contains(linkbase)) continue;

                ElementDecl axis = (ElementDecl) set.getObject("element");
                String role = set.getString("xlinkrole");
                String arcRole = set.getString("arcrole");
                // The same column yields the role string through getString and the Arc object
                // through getObject.
                LinkModel model = getLinkModelFromArc((Arc) set.getObject("arcrole"));
                Object[] obj = {model};
                String message = MessageCreator.createMessage("edgarManual.err6_16_3",
                        new String[]{role, arcRole, getElementDeclQName(axis)});
                reportError("6.16.3",
                        "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/dim/arcrole/dimension-default' must be a domain member.",
                        message, obj, 1);
            }
        }

        return valid;
    }

    /**
     * [EM 6.16.4]<br>
     * The xlink:arcrole attributes "http://xbrl.org/int/dim/arcrole/domain-member" and
     * "http://xbrl.org/int/dim/arcrole/dimension-domain" must have no undirected cycles
     * in any directed relationship set as defined in [XBRL Dimensions 1.0].<br>
     */
    private boolean checkEM_6_16_4(Instance instance) {
        // With no dimensional instance there is no network to walk, so the check passes.
        if (dimInstance == null) return true;

        boolean valid = true;

        DimensionalTaxonomy dTaxonomy = dimInstance.getDimensionalTaxonomy();

        // First, check the network from Primary Item to Dimension Member
        Set elementSet = new HashSet();
        PrimaryItemList pItems = dTaxonomy.getRootPrimaryItems();
        int size = pItems.size();

        for (int i = 0; i < size; i++) {
            PrimaryItem pItem = pItems.get(i);
            // PrimaryItem is passed where a DomainMember is expected, so the same cycle walk
            // serves both networks.
            boolean ret = checkEM_6_16_4_sub(pItem, elementSet);

            if (!ret) {
                String message = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{pItem.getXLinkRole()});
                reportError("6.16.4",
                        "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                        message, new Object[]{pItem.getXLinkRole()}, 1);
            }
            // The set is cleared after each root primary item, so each primary-item network is
            // checked on its own. Reusing an element across two roots is not a cycle.
            elementSet.clear();
            valid &= ret;
        }

        // Then, check the network from Dimension to Domain
        DimensionItemList dItems = dTaxonomy.getDimensionItemSet().getExplicitDimensionItems();
        size = dItems.size();
        for (int i = 0; i < size; i++) {
            DimensionDomainRelationshipList rels = ((ExplicitDimensionItem) dItems.get(i)).getDimensionDomainRelationships();
            int relSize = rels.size();
            for (int j = 0; j < relSize; j++) {
                DomainMember domainMember = rels.get(j).getDomainMember();
                boolean ret = checkEM_6_16_4_sub(domainMember, elementSet);

                if (!ret) {
                    String message = MessageCreator.createMessage("edgarManual.err6_16_4", new String[]{domainMember.getXLinkRole()});
                    reportError("6.16.4",
                            "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
                            message, new Object[]{domainMember.getXLinkRole()}, 1);
                }

                valid &= ret;
            }
            // Here the set is cleared only once per dimension, not per relationship. An element
            // reached from two domains of the same dimension therefore counts as a repeat.
            elementSet.clear();
        }

        return valid;
    }

    /**
     * Fails when an element is reached twice, not only on a directed loop. Elements are added and
     * never removed, so a diamond also fails: A->B, A->C, B->D, C->D reaches D twice. Because a
     * repeat returns before descending, a directed cycle cannot recurse forever. The loop still
     * walks all children after a failure, so the whole tree is visited.
     */
    private boolean checkEM_6_16_4_sub(DomainMember domainMember, Set elementSet) {
        if (elementSet.contains(domainMember.getElementDecl()))
            return false;
        elementSet.add(domainMember.getElementDecl());

        DomainMemberList list = domainMember.getChildren();
        boolean valid = true;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            valid &= checkEM_6_16_4_sub(list.get(i), elementSet);
        }

        return valid;
    }

    /**
     * [EM 6.16.5]<br>
     * The DTS of an instance must contain in each base set, for each
     * source element, at most one effective relationship with an xlink:arcrole attribute
     * equal to "http://xbrl.org/int/dim/arcrole/all".<br>
     */
    private boolean checkEM_6_16_5(Instance instance) {
        boolean valid = true;

        StringBuilder builder = new StringBuilder();
        // EXCEPT ALL removes one copy of each distinct (role, source) pair, so only surplus "all"
        // arcs remain. For example, three "all" arcs from one source in one role give two rows,
        // and a single arc gives none.
        builder.append("select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'")
                .append("except all ")
                .append("select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'")
                .append("order by xlinkrole, parentelement");

        XBRLResultSet set = executeQuery(builder.toString());

        if (set != null) {
            Set errorElementSet = new HashSet();
            while (set.next()) {
                valid = false;

                String role = set.getString("xlinkrole");
                ElementDecl source = (ElementDecl) set.getObject("parentelement");
                // The key joins the role with the source's identity hash. Rows for the same pair
                // then collapse into one report: the two rows from three arcs produce one error.
                String key = role + " " + System.identityHashCode(source);

                if (!errorElementSet.contains(key)) {
                    errorElementSet.add(key);
                    String message = MessageCreator.createMessage("edgarManual.err6_16_5",
                            new String[]{role, getElementDeclQName(source)});
                    reportError("6.16.5",
                            "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
                            message, new Object[]{role, source}, 1);
                }
            }
        }

        return valid;
    }

    /**
     * [EM 6.16.6]<br>
     * An effective relationship with an xlink:arcrole attribute equal to
     * "http://xbrl.org/int/dim/arcrole/notAll" must have an xbrldt:closed
     * attribute equal to "false".<br>
     */
    private boolean checkEM_6_16_6(Instance instance) {
        boolean valid = true;

        StringBuilder builder = new StringBuilder();
        builder.append("select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
        XBRLResultSet set = executeQuery(builder.toString());

        if (set != null) {
            while (set.next()) {
                Arc arc = (Arc) set.getObject("arcrole");
                RelationLinkModel model = (RelationLinkModel) getLinkModelFromArc(arc);

                UserAttrList attrList = arc.getUserAttrs();
                // A missing xbrldt:closed attribute gives null here. That is not "false", so it is
                // reported like an explicit "true".
                String closeAttr = attrList.getValue("http://xbrl.org/2005/xbrldt", "closed");

                if (!"false".equals(closeAttr)) {
                    valid = false;

                    String role = arc.getOwnerXLinkDecl().getRole();
                    ElementDecl source = (ElementDecl) model.getParentRelationLink().getAnchor();
                    ElementDecl target = (ElementDecl) model.getChildRelationLink().getAnchor();
                    String message = MessageCreator.createMessage("edgarManual.err6_16_6",
                            new String[]{role, getElementDeclQName(source), getElementDeclQName(target)});
                    reportError("6.16.6",
                            "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
                            message, new Object[]{model}, 1);
                }
            }
        }

        return valid;
    }

    /**
     * [EM 6.16.7]<br>
     * An axis of a negative table must appear in a positive table in a
     * definitionLink having an equal value of xlink:role.<br>
     */
    private boolean checkEM_6_16_7(Instance instance) {
        // With no dimensional instance there are no tables to compare, so the check passes.
        if (dimInstance == null) return true;

        List negList = new ArrayList();
        List posList = new ArrayList();

        boolean valid = true;
        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            PrimaryItemList pItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
            int pSize = pItems.size();
            for (int j = 0; j < pSize; j++) {
                // Both lists are reset per root primary item. getAxisList walks the root's whole
                // subtree, so an axis is compared against every positive table reachable from that
                // root within the role.
                negList.clear();
                posList.clear();
                PrimaryItem pItem = pItems.get(j);
                getAxisList(pItem, posList, negList);

                // Axes of negative tables that no positive table contains
                negList.removeAll(posList);
                if (!negList.isEmpty()) {
                    int negSize = negList.size();
                    for (int k = 0; k < negSize; k++) {
                        ElementDecl neg = (ElementDecl) negList.get(k);
                        String message = MessageCreator.createMessage("edgarManual.err6_16_7",
                                new String[]{role, getElementDeclQName(neg)});
                        reportError("6.16.7",
                                "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
                                message, new Object[]{role, neg}, 1);
                    }
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Hypercubes linked with type ALL add their axes to posList, and every other type adds to
     * negList. An axis is added at most once per list. The walk then recurses into child primary
     * items, so the lists cover the whole subtree.
     */
    private void getAxisList(PrimaryItem pItem, List posList, List negList) {
        HasHypercubeRelationshipList hList = pItem.getHasHypercubeRelationships();
        int hSize = hList.size();
        if (hSize > 0) {
            for (int i = 0; i < hSize; i++) {
                HasHypercubeRelationship rel = hList.get(i);
                List list;
                if (rel.getType() == HasHypercubeRelationshipType.ALL)
                    list = posList;
                else
                    list = negList;

                HypercubeDimensionRelationshipList hdList = rel.getHypercube().getHypercubeDimensionRelationships();
                int hdSize = hdList.size();
                for (int j = 0; j < hdSize; j++) {
                    ElementDecl axis = hdList.get(j).getDimensionItem().getElementDecl();
                    if (!list.contains(axis))
                        list.add(axis);
                }
            }
        }

        PrimaryItemList cList = pItem.getChildPrimaryItems();
        int cSize = cList.size();
        for (int i = 0; i < cSize; i++) {
            getAxisList(cList.get(i), posList, negList);
        }
    }

    /**
     * [EM 6.16.8]<br>
     * The target of an effective relationship with an xlink:arcrole
     * attribute equal to "http://xbrl.org/int/dim/arcrole/notAll" must not be the target of an
     * effective arc with an xlink:arcrole attribute equal to
     * "http://xbrl.org/int/dim/arcrole/all" in link:definitionLink elements having
     * equal values of xlink:role.<br>
     */
    private boolean checkEM_6_16_8(Instance instance) {
        boolean valid = true;

        for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
            // Retrieve all relationships of "notAll"
            LinkList rels = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");
            int rSize = rels.size();
            for (int j = 0; j < rSize; j++) {
                RelationLink rel = (RelationLink) rels.get(j);
                LinkModelList targets = rel.getChildModels(relResolvingOrderingFilter, role, "http://xbrl.org/int/dim/arcrole/notAll");
                int tSize = targets.size();
                for (int k = 0; k < tSize; k++) {
                    RelationLinkModel model = (RelationLinkModel) targets.get(k);
                    RelationLink target = model.getChildRelationLink();

                    // A target that is also the target of an "all" relationship is prohibited.
                    if (target.getParentModels(relResolvingOrderingFilter, role,
                            "http://xbrl.org/int/dim/arcrole/all").size() > 0) {
                        ElementDecl targetElem = (ElementDecl) target.getAnchor();
                        String message = MessageCreator.createMessage("edgarManual.err6_16_8",
                                new String[]{role, getElementDeclQName(targetElem)});
                        reportError("6.16.8",
                                "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
                                message, new Object[]{role, targetElem}, 1);
                        valid = false;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * [EM 6.16.9]<br>
     * If the value of attribute xbrldt:targetRole on an effective definition
     * relationship is not empty, then that relationship must have at least one
     * effective consecutive relationship (as defined by the XBRL Dimensions
     * specification).<br>
     */
    private boolean checkEM_6_16_9(Instance instance) {
        // Each collected dimension warning is reported as an error of this check.
        if (dimWarningList == null || dimWarningList.size() == 0) return true;

        // Reaching here means at least one warning exists, so the check has already failed.
        boolean valid = false;
        int len = dimWarningList.size();
        for (int i = 0; i < len; i++) {
            XBRLDimensionException ex = (XBRLDimensionException) dimWarningList.get(i);
            // Each warning must carry four source objects in this order: targetRole, role, base
            // element and target element. Casts fail on any other layout.
            String targetRole = (String) ex.getSourceObjects()[0];
            String role = (String) ex.getSourceObjects()[1];
            ElementDecl base = (ElementDecl) ex.getSourceObjects()[2];
            ElementDecl target = (ElementDecl) ex.getSourceObjects()[3];

            // Find the relationship carrying this xbrldt:targetRole to give as source object
            LinkModelList list = base.getChildRelationLinkModels((short) 3, relResolvingFilter,
                    role, null);
            Object[] obj = null;
            int listSize = list.size();
            // When several arcs match the targetRole, the last one wins. When none match, obj
            // stays null and the error is reported without a source object.
            for (int j = 0; j < listSize; j++) {
                LinkModel model = list.get(j);
                UserAttrList attrList = model.getLinkInformation().getArc().getUserAttrs();
                // Arcs without user attributes are skipped, so they can never match.
                if (attrList != null) {
                    String attrValue = attrList.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
                    if (targetRole.equals(attrValue)) {
                        obj = new Object[]{model};
                    }
                }
            }

            String message = MessageCreator.createMessage("edgarManual.err6_16_9",
                    new String[]{targetRole, role, getElementDeclQName(base), getElementDeclQName(target)});
            reportError("6.16.9",
                    "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
                    message, obj, 1);
        }

        return valid;
    }

    /**
     * [EM 6.17.1]<br>
     * A definition linkbase of a standard taxonomy should not be included in the
     * DTS of an instance.<br>
     */
    private boolean checkEM_6_17_1(Instance instance) {
        boolean valid = true;

        // Without ERXL data the check cannot tell standard linkbases apart. It reports the load
        // failure, with 2 instead of 1, when a message exists, and then passes.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null)
                reportError("6.17.1",
                        "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        erxlLoadFailedMessage, null, 2);
            return true;
        }

        XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 3);
        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            // A linkbase is reported only when it is not an extension linkbase, not an additional
            // linkbase, and its system id is not in ERXL.
            if (extensionDefinitionLinkbaseList.contains(linkbase)) continue;
            if (isAdditionalLinkbase(instance, linkbase)) continue;
            if (erxl.containsSystemId(linkbase.getSystemId())) continue;

            valid = false;

            String systemid = linkbase.getSystemId();
            String message = MessageCreator.createMessage("edgarManual.err6_17_1",
                    new String[]{URIUtils.getUnescapedSystemId(systemid)});
            reportError("6.17.1",
                    "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    message, new Linkbase[]{linkbase}, 1);
        }

        return valid;
    }

    /**
     * [EM 6.18.1]<br>
     * An element that has a company specific namespace must not have a reference.<br>
     */
    private boolean checkEM_6_18_1(Instance instance) {
        boolean valid = true;

        int schemaSize = extensionSchemaList.size();
        for (int i = 0; i < schemaSize; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList declList = schema.getElementDecls();
            int declSize = declList.size();
            for (int j = 0; j < declSize; j++) {
                ElementDecl decl = declList.get(j);
                // Any reference resource on an extension-schema element fails the check, with one
                // report per element.
                if (decl.getResourceLinkModels((short) 5, resDoNothingFilter, null, null).size() > 0) {
                    valid = false;
                    String message = MessageCreator.createMessage("edgarManual.err6_18_1",
                            new String[]{getElementDeclQName(decl)});
                    reportError("6.18.1", "An element that has a company specific namespace must not have a reference.",
                            message, new Object[]{decl}, 1);
                }
            }
        }

        return valid;
    }

    /**
     * [EM 6.18.2]<br>
     * A company extension reference linkbase must not add, remove, or change references
     * for any element declared in a standard taxonomy schema.<br>
     */
    private boolean checkEM_6_18_2(Instance instance) {
        boolean valid = true;
        Set errElementSet = new HashSet();

        int size = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            XLinkDeclList linkList = linkbase.getXLinkDecls();
            int linkSize = linkList.size();
            for (int j = 0; j < linkSize; j++) {
                LinkInformationList infoList = linkList.get(j).getLinkInformationList();
                int infoSize = infoList.size();
                for (int k = 0; k < infoSize; k++) {
                    ResourceLinkModel model = (ResourceLinkModel) infoList.get(k).getOwnerLinkModel();
                    // Link information with no owning model is skipped.
                    if (model != null) {
                        Anchor anchor = model.getAnchor();
                        // Only anchors of type 1 are cast to ElementDecl and checked.
                        if (anchor.getAnchorType() == 1) {
                            ElementDecl decl = (ElementDecl) anchor;
                            // Elements whose schema is not an extension schema are
                            // treated as standard taxonomy elements.
                            if (!extensionSchemaList.contains(decl.getOwnerXMLSchema())) {
                                // An element referenced by several arcs or linkbases is reported
                                // only once across the whole check.
                                if (errElementSet.contains(decl)) continue;
                                errElementSet.add(decl);

                                valid = false;
                                String message = MessageCreator.createMessage("edgarManual.err6_18_2",
                                        new String[]{getElementDeclQName(decl)});
                                reportError("6.18.2",
                                        "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
                                        message, new Object[]{decl}, 1);
                            }
                        }
                    }
                }
            }
        }

        return valid;
    }

    /**
     * [EM 6.19.1]<br>
     * A reference linkbase of a standard taxonomy should not be included in
     * the DTS of an instance.<br>
     */
    private boolean checkEM_6_19_1(Instance instance) {
        boolean valid = true;

        // The same rule as in 6.17.1 applies: a missing ERXL passes the check after reporting any
        // load failure.
        if (erxl == null) {
            if (erxlLoadFailedMessage != null)
                reportError("6.19.1",
                        "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                        erxlLoadFailedMessage, null, 2);
            return true;
        }

        XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short) 5);
        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            // Extension, additional and ERXL-listed reference linkbases are skipped, and every
            // other reference linkbase is reported.
            if (extensionReferenceLinkbaseList.contains(linkbase)) continue;
            if (isAdditionalLinkbase(instance, linkbase)) continue;
            if (erxl.containsSystemId(linkbase.getSystemId())) continue;

            valid = false;

            String systemid = linkbase.getSystemId();
            String message = MessageCreator.createMessage("edgarManual.err6_19_1",
                    new String[]{URIUtils.getUnescapedSystemId(systemid)});
            reportError("6.19.1",
                    "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                    message, new Linkbase[]{linkbase}, 1);
        }

        return valid;
    }
}
