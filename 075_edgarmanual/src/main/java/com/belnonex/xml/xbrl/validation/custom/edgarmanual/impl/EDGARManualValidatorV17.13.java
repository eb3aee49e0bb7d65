package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Each check reports through reportMessage with its rule number, rule text, message, related
 * objects and a level. The level is 1 for findings, 2 for the documentLanguage notice when next is
 * null, and 3 for rules that must be checked by hand. A check returns false after reporting a
 * finding, except where its comment says it always returns true.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
    private static final HashSet knownElementNames;

    private List schemas = null;
    private List calculationLinkbases = null;
    private List presentationLinkbases = null;
    private List labelLinkbases = null;
    private ValidationState currentState = null;
    private SQLXBRLQuery query = null;
    private LocationReferenceChecker validationState;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL next;
    private String documentLanguage;
    private Set elementSet;
    private RelationLinkFilter definitionFilter;
    private ResourceLinkFilter resolvingResourceFilter;


    /*
     * 6.11.4
     */
    private boolean checkTotalLabelManually(final Instance instance) {
        // This rule cannot be decided from the data. Only the not-testable notice is reported, at
        // level 3, and the check always passes. Rules 6.11.6, 6.11.7, 6.11.8, 6.13.2, 6.13.3 and
        // 6.13.4 work the same way.
        reportMessage("6.11.4", "An xsd:element should be assigned a total label if the element "
                + "will be presented with different labels depending on whether it is shown "
                + "as a line item or as a summation of other line items. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /*
     * 6.11.5
     */
    private boolean checkMonetaryItemSign(final ElementDecl decl) {
        boolean result = false;
        if (decl.isMonetaryItemDecl()) {
            // Only monetary items without a balance attribute are checked. Such an item is
            // reported when it has no label resource with the documentation role under the
            // concept-label arcrole.
            if (decl.getBalance() == null) {
                if (decl.getResourceLinkModels((short) 4, resolvingResourceFilter, null,
                        "http://www.xbrl.org/2003/arcrole/concept-label",
                        "http://www.xbrl.org/2003/role/documentation", null).size() == 0) {
                    result = false;
                    reportMessage("6.11.5", "An xsd:element with a type attribute equal to "
                            + "'xbrli:monetaryItemType' that does not have an "
                            + "xbrli:balance attribute must have a definition that "
                            + "disambiguates its sign.", MessageCreator.createMessage(
                            "edgarManual.err6_11_5", new String[] { getQualifiedName(decl) }),
                            new ElementDecl[] { decl }, 1);
                }
            }
        }
        return result;
    }

    /*
     * 6.11.6
     */
    private boolean checkNegatingLabelManually(final Instance instance) {
        reportMessage("6.11.6", "Assign a \"negating\" label to an xsd:element with an "
                + "xbrli:balanceType attribute that is inconsistent with the "
                + "presentation in the official HTML/ASCII document.", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /*
     * 6.11.7
     */
    private boolean checkPeriodStartEndManually(final Instance instance) {
        reportMessage("6.11.7", "If an xsd:element with an xbrli:periodType attribute equal to "
                + "'instant' could be presented as either a beginning or end of period "
                + "value in a roll forward, assign period start labels or period end labels.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /*
     * 6.11.8
     */
    private boolean checkTerseVerboseLabelManually(final Instance instance) {
        reportMessage("6.11.8", "Assign an xsd:element different terse or verbose labels if "
                + "the same element will appear with different labels depending on "
                + "the presentation relationships that have it as a target.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /*
     * 6.11.9
     */
    private boolean checkLabelLinkbaseInDts(final Instance instance) {
        XBRLDocumentList documents;
        Linkbase linkbase;
        int linkbaseCount;
        // With next null no linkbase is examined. Instead the documentLanguage text, if set, is
        // reported once as the message at level 2.
        if (next == null) {
            if (documentLanguage != null) {
                reportMessage("6.11.9", "A label linkbase of a standard taxonomy should not "
                        + "be included in the DTS of an instance.", documentLanguage, null,
                        2);
            }
        } else {
            documents = collectLinkbases(instance.getTaxonomySet(), (short) 4);
            linkbaseCount = documents.size();
            for (int i = 0; i < linkbaseCount; ++i) {
                linkbase = (Linkbase) documents.get(i);
                // A label linkbase is reported only when it is outside labelLinkbases, not
                // excluded for this instance, and its system id is unknown to next.
                if (!labelLinkbases.contains(linkbase) && !isExcludedLinkbase(instance, linkbase)
                        && !next.containsSystemId(linkbase.getSystemId())) {
                    reportMessage("6.11.9", "A label linkbase of a standard taxonomy should "
                            + "not be included in the DTS of an instance.", MessageCreator
                            .createMessage("edgarManual.warning6_11_1", new String[] { URIUtils
                                    .getUnescapedSystemId(linkbase.getSystemId()) }),
                            new Object[] { linkbase }, 1);
                }
            }
        }
        // Returns true even after reports, so findings of 6.11.9 never fail the check.
        return true;
    }

    /*
     * 6.12.2
     */
    private boolean checkPresentationOrderDistinct(final Instance instance) {
        boolean result = true;
        // Except all against the distinct rows leaves only the surplus copies. A role, parent and
        // order shared by three arcs yields two rows; a combination used once yields none.
        String sql = "select xlinkrole, parentelement, linkorder from presentation except all "
                + "select distinct xlinkrole, parentelement, linkorder from presentation";
        XBRLResultSet rs1 = executeQuery(sql);
        if (rs1 != null) {
            // This set is shared across all surplus rows, so a group with several surplus rows is
            // reported once. Its second row meets a link model already in the set and skips the
            // report.
            final Set arcs = new HashSet();
            while (rs1.next()) {
                // Any surplus row fails the rule, even when its report is skipped as a repeat of
                // an earlier group.
                result = false;
                final Arc arc = (Arc) rs1.getObject("linkorder");
                final RelationLinkModel data = (RelationLinkModel) getOwnerLinkModel2(arc);
                final String linkrole = arc.getOwnerXLinkDecl().getRole();
                final ElementDecl parentElement = (ElementDecl) data.getParentRelationLink()
                        .getAnchor();
                final double linkorder = arc.getOrder();
                // rs2 is built from the current row of rs1; its link models become the related
                // objects of the report.
                XBRLResultSet rs2 = buildFilteredQuery("select linkorder from presentation", rs1);
                List list = new ArrayList();
                boolean match = false;
                while (rs2.next()) {
                    final LinkModel data2 = getOwnerLinkModel2((Arc) rs2.getObject("linkorder"));
                    list.add(data2);
                    if (arcs.contains(data2)) {
                        match = true;
                        break;
                    }
                    arcs.add(data2);
                }
                if (!match) {
                    reportMessage("6.12.2", "All effective presentation relationships in "
                            + "the same base set with the same source element must "
                            + "have distinct values of the order attribute. ", MessageCreator
                            .createMessage("edgarManual.err6_12_2", new String[] { linkrole,
                                    getQualifiedName(parentElement), String.valueOf(linkorder) }),
                            list.toArray(), 1);
                }
            }
        }
        return result;
    }

    /*
     * 6.12.3
     */
    private boolean checkPresentedElementsUsed(final Instance instance) {
        boolean result = true;
        final Set elements = new HashSet();
        // The set starts from the instance children and the dimension declarations; whatever is
        // left after the presentation scan gets reported.
        initialize(instance.getChildren(), elements);
        collectDimensionDecls(instance, (Collection) elements);
        final String sql = "select distinct parentelement, element from presentation";
        final XBRLResultSet rs = executeQuery(sql);
        if (rs != null) {
            while (rs.next()) {
                final ElementDecl element = (ElementDecl) rs.getObject("element");
                // Every element that appears as parent or child in any presentation relationship
                // is removed; those left were never presented.
                elements.remove(element);
                final ElementDecl parentElement = (ElementDecl) rs.getObject("parentelement");
                elements.remove(parentElement);
            }
            if (!elements.isEmpty()) {
                result = false;
                final List list = new ArrayList(elements);
                // Sorted by id so the reports come out in a fixed order; an element without an id
                // is placed before one with an id.
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(final Object o1, final Object o2) {
                        final ElementDecl e1 = (ElementDecl) o1;
                        final ElementDecl e2 = (ElementDecl) o2;
                        final String id1 = e1.getId();
                        final String id2 = e2.getId();
                        if (id1 == null) {
                            return -1;
                        }
                        if (id2 == null) {
                            return 1;
                        }
                        return id1.compareTo(id2);
                    }
                });
                for (int i = 0, size = list.size(); i < size; ++i) {
                    final ElementDecl element = (ElementDecl) list.get(i);
                    reportMessage("6.12.3", "An element used in an instance must participate "
                            + "in at least one effective presentation relationship in the "
                            + "DTS of that instance. ", MessageCreator.createMessage(
                            "edgarManual.err6_12_3", new String[] { getQualifiedName(element) }),
                            new Object[] { element }, 1);
                }
            }
        }
        return result;
    }

    // Nothing to check; always passes.
    private boolean checkReservedRule(final Instance instance) {
        return true;
    }

    /*
     * 6.12.5
     */
    private boolean checkPreferredLabelDistinct(final Instance instance) {
        boolean result = true;
        // Only elements that occur in facts are checked. Except all leaves the surplus copies of
        // each role, parent, element and preferred label combination, so a combination used three
        // times leaves two rows.
        String sql = "select xlinkrole, parentelement, element, preferredlabel from "
                + "presentation where element in (select distinct element from fact) "
                + "except all select distinct xlinkrole, parentelement, element, "
                + "preferredlabel from presentation";
        XBRLResultSet rs = executeQuery(sql);
        if (rs != null) {
            // No set of already reported models is kept here, so a combination used three times
            // produces two reports.
            while (rs.next()) {
                result = false;
                final Arc arc = (Arc) rs.getObject("preferredlabel");
                final RelationLinkModel data = (RelationLinkModel) getOwnerLinkModel2(arc);
                final String xlinkrole = arc.getOwnerXLinkDecl().getRole();
                final ElementDecl parentElement = (ElementDecl) data.getParentRelationLink()
                        .getAnchor();
                final ElementDecl element = (ElementDecl) data.getChildRelationLink().getAnchor();
                XBRLResultSet rs2 = buildFilteredQuery("select preferredlabel from presentation",
                        rs);
                List list = new ArrayList();
                while (rs2.next()) {
                    list.add(getOwnerLinkModel2((Arc) rs2.getObject("preferredlabel")));
                }
                reportMessage("6.12.5", "If an element used in an instance is the target "
                        + "in the instance DTS of more than one effective presentation "
                        + "relationship in a base set with the same source element, "
                        + "then the presentation relationships must have distinct "
                        + "values of the preferredLabel attribute.", MessageCreator
                        .createMessage("edgarManual.err6_12_5", new String[] { xlinkrole,
                                getQualifiedName(parentElement), getQualifiedName(element) }), list
                        .toArray(), 1);
            }
        }
        return result;
    }

    /*
     * 6.13.1
     */
    private boolean checkPresentationLinkbaseInDts(final Instance instance) {
        // Same handling of a null next as in 6.11.9 with type 1, but returning false after any
        // report.
        boolean result = true;
        XBRLDocumentList documents;
        Linkbase linkbase;
        int linkbaseCount;
        if (next == null) {
            if (documentLanguage != null) {
                reportMessage("6.13.1", "A presentation linkbase of a standard taxonomy should "
                        + "not be included in the DTS of an instance.", documentLanguage, null,
                        2);
            }
        } else {
            documents = collectLinkbases(instance.getTaxonomySet(), (short) 1);
            linkbaseCount = documents.size();
            for (int i = 0; i < linkbaseCount; ++i) {
                linkbase = (Linkbase) documents.get(i);
                if (!presentationLinkbases.contains(linkbase)
                        && !isExcludedLinkbase(instance, linkbase)
                        && !next.containsSystemId(linkbase.getSystemId())) {
                    result = false;
                    reportMessage("6.13.1", "A presentation linkbase of a standard taxonomy "
                            + "should not be included in the DTS of an instance.", MessageCreator
                            .createMessage("edgarManual.err6_13_1", new String[] { URIUtils
                                    .getUnescapedSystemId(linkbase.getSystemId()) }),
                            new Linkbase[] { linkbase }, 1);
                }
            }
        }
        return result;
    }

    /*
     * 6.13.2
     */
    private boolean checkFactPresentationManually(final Instance instance) {
        reportMessage("6.13.2", "The element of every fact in an instance must participate in an "
                + "effective presentation relationship in a base set whose xlink:role "
                + "attribute corresponds to the locations where the fact appears in "
                + "the original HTML/ASCII document. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /*
     * 6.13.3
     */
    private boolean checkPresentationOrderingManually(final Instance instance) {
        reportMessage("6.13.3", "Organize the effective presentation relationships in a base set "
                + "using the ordering and indentation of the facts in the original "
                + "HTML/ASCII document. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /*
     * 6.13.4
     */
    private boolean checkParentheticalManually(final Instance instance) {
        reportMessage("6.13.4", "All elements of facts corresponding to parentheticals in the "
                + "original HTML/ASCII document must be the targets only of effective "
                + "presentation relationships in one base set and all having the same "
                + "source abstract element. ", MessageCreator
                .createMessage("edgarManual.msgNotTestableCheckManually"), null,
                3);
        return true;
    }

    /*
     * 6.14.3
     */
    private boolean checkCalculationPeriodTypes(final Instance instance) {
        boolean result = true;
        // Only linkbases held in calculationLinkbases are examined.
        for (int i = 0, size = calculationLinkbases.size(); i < size; ++i) {
            final Linkbase linkbase = (Linkbase) calculationLinkbases.get(i);
            final XLinkDeclList decls = linkbase.getXLinkDecls();
            for (int j = 0, declSize = decls.size(); j < declSize; ++j) {
                final XLinkDecl decl = decls.get(j);
                final LinkInformationList informations = decl.getLinkInformationList();
                for (int k = 0, infoListSize = informations.size(); k < infoListSize; ++k) {
                    final LinkInformation information = informations.get(k);
                    // Only effective, non-prohibited summation-item arcs are compared.
                    if ("http://www.xbrl.org/2003/arcrole/summation-item".equals(information.getArc().getArcrole())
                            && isEffectiveLinkInformation(information)
                            && !"prohibited".equals(information.getArc().getUse())) {
                        final RelationLinkModel data = (RelationLinkModel) information
                                .getOwnerLinkModel();
                        final ElementDecl sourceElement = (ElementDecl) data
                                .getParentRelationLink().getAnchor();
                        final ElementDecl targetElement = (ElementDecl) data.getChildRelationLink()
                                .getAnchor();
                        // A source without a period type is never reported; a target without one
                        // is reported when the source has one.
                        if (sourceElement.getPeriodType() != null
                                && !sourceElement.getPeriodType().equals(
                                        targetElement.getPeriodType())) {
                            result = false;
                            final String role = decl.getRole();
                            reportMessage("6.14.3", "The source and target of an effective "
                                    + "calculation relationship must have equal values "
                                    + "of the xbrli:periodType attribute.", MessageCreator
                                    .createMessage("edgarManual.err6_14_3", new String[] { role,
                                            getQualifiedName(sourceElement),
                                            getQualifiedName(targetElement) }),
                                    new Object[] { data }, 1);
                        }
                    }
                }
            }
        }
        return result;
    }

    /*
     * 6.14.4, 6.14.5
     */
    private boolean checkCalculationRules(final Instance instance, final boolean checkCycle,
            final boolean checkSummations) {
        boolean result = true;
        // Declarations of the elements that occur in the instance. Rule 6.14.5 only considers
        // relations whose ends are both in this set; the cycle walk uses it only to decide what
        // goes into visited.
        final Set elementDecls = collectUserElementDecls(instance);
        final Set visited = new HashSet();
        final String[] roles = XWandUtils.getXLinkRoles(instance.getTaxonomySet(),
                (short) 2);
        for (int i = 0, size = roles.length; i < size; ++i) {
            final String role = roles[i];
            // Cycles are searched for in every calculation role even when checkCycle is false; the
            // flag only decides whether a found cycle is reported.
            boolean hasCycle = detectCycles(instance.getTaxonomySet(),
                    (short) 2, role, "http://www.xbrl.org/2003/arcrole/summation-item", visited,
                    elementDecls);
            if (checkCycle && hasCycle) {
                result = false;
                reportMessage("6.14.4", "There must be no directed cycles in effective "
                        + "relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
                        MessageCreator.createMessage("edgarManual.err6_14_4", new String[] { role }),
                        new Object[] { role }, 1);
            }
            // visited is reset so entries from one role's walk do not carry into the next role.
            visited.clear();
        }
        if (checkSummations) {
            // rule 6.14.5
            final List data = collectRelationModels(instance.getTaxonomySet(),
                    (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
            final Set parentRoles = new HashSet();
            for (int i = 0, size = data.size(); i < size; ++i) {
                final RelationLinkModel relation = (RelationLinkModel) data.get(i);
                final ElementDecl sourceElement = (ElementDecl) relation.getParentRelationLink()
                        .getAnchor();
                final ElementDecl targetElement = (ElementDecl) relation.getChildRelationLink()
                        .getAnchor();
                if (elementDecls.contains(sourceElement) && elementDecls.contains(targetElement)) {
                    LinkModelList linkModels = targetElement.getParentRelationLinkModels(
                            (short) 1, definitionFilter, null,
                            "http://www.xbrl.org/2003/arcrole/parent-child");
                    // This set collects every role in which the target is a presentation parent or
                    // child. Example: the target is a child in R1 and a parent in R2, giving {R1,
                    // R2}. The rule then passes if the source is a parent or child in R1 or R2.
                    parentRoles.clear();
                    for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                        final String rrole = linkModels.get(j).getLinkInformation()
                                .getOwnerXLinkDecl().getRole();
                        // Links whose extended link has no role are ignored and can never make the
                        // rule pass.
                        if (rrole != null) {
                            parentRoles.add(rrole);
                        }
                    }
                    boolean found = false;
                    linkModels = targetElement.getChildRelationLinkModels(
                            (short) 1, definitionFilter, null,
                            "http://www.xbrl.org/2003/arcrole/parent-child");
                    for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                        final String rrole = linkModels.get(j).getLinkInformation()
                                .getOwnerXLinkDecl().getRole();
                        if (rrole != null) {
                            parentRoles.add(rrole);
                        }
                    }
                    linkModels = sourceElement.getParentRelationLinkModels(
                            (short) 1, definitionFilter, null,
                            "http://www.xbrl.org/2003/arcrole/parent-child");
                    for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                        final String rrole = linkModels.get(j).getLinkInformation()
                                .getOwnerXLinkDecl().getRole();
                        if (rrole != null && parentRoles.contains(rrole)) {
                            found = true;
                            break;
                        }
                    }
                    // The source's child links are only searched when its parent links gave no
                    // shared role.
                    if (!found) {
                        linkModels = sourceElement.getChildRelationLinkModels(
                                (short) 1, definitionFilter, null,
                                "http://www.xbrl.org/2003/arcrole/parent-child");
                        for (int j = 0, linkModelSize = linkModels.size(); j < linkModelSize; ++j) {
                            final String rrole = linkModels.get(j).getLinkInformation()
                                    .getOwnerXLinkDecl().getRole();
                            if (rrole != null && parentRoles.contains(rrole)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        result = false;
                        reportMessage("6.14.5", "If an instance contains non-empty facts "
                                + "for the source and target of an effective calculation "
                                + "relationship, then at least one effective presentation "
                                + "relationship that the source and target appear in "
                                + "(because of 6.12.3) must be either (a) a relationship with "
                                + "each other or (b) two relationships with any other elements "
                                + "that share a single extended link role.", MessageCreator
                                .createMessage("edgarManual.err6_14_5", new String[] {
                                        relation.getLinkInformation().getOwnerXLinkDecl().getRole(),
                                        getQualifiedName(sourceElement),
                                        getQualifiedName(targetElement) }),
                                new Object[] { relation }, 1);
                    }
                }
            }
        }
        return result;
    }

    private List collectRelationModels(final TaxonomySet tset, final short type,
            final String arcrole) {
        final ArrayList result = new ArrayList();
        final String[] roles = XWandUtils.getXLinkRoles(tset, type);
        // Shared by all roles and roots and keyed by link information, so a relationship reached
        // from several roots is added once.
        final HashSet visited = new HashSet();
        // Only link types 1, 2 and 3 are walked; any other type returns an empty list.
        if (type == 1 || type == 2 || type == 3) {
            for (int i = 0, n = roles.length; i < n; ++i) {
                final String role = roles[i];
                final LinkList roots = tset.getRootRelationLinks(type, definitionFilter, role,
                        arcrole);
                for (int j = 0, m = roots.size(); j < m; ++j) {
                    final RelationLink root = (RelationLink) roots.get(j);
                    final Stack nodes = new Stack();
                    collectChildModels(result, root, role, nodes, visited);
                }
            }
        }
        return result;
    }

    private void collectChildModels(final List result, final RelationLink parent,
            final String role, final Stack path, final Set visited) {
        // The path holds the anchors on the current chain from the root. Meeting one again means a
        // cycle, and returning here stops the recursion from looping.
        if (path.contains(parent.getAnchor())) {
            return;
        }
        path.push(parent.getAnchor());
        final LinkModelList models = parent.getChildModels(definitionFilter, role, null);
        for (int i = 0, n = models.size(); i < n; ++i) {
            final RelationLinkModel data = (RelationLinkModel) models.get(i);
            if (!visited.contains(data.getLinkInformation())) {
                visited.add(data.getLinkInformation());
                // A model is added before its descendants, so the list is in depth-first preorder.
                result.add(data);
                collectChildModels(result, data.getChildRelationLink(), role, path, visited);
            }
        }
        // Popping on the way out keeps only the current chain on the path, so an anchor met again
        // on another branch is still walked.
        path.pop();
    }

    private Set collectUserElementDecls(final Instance instance) {
        final HashSet elementDecls = new HashSet();
        // The filter accepts nothing and is only used to visit every element of the instance.
        // Declarations of UserElements are gathered as a side effect, and the set keeps each
        // declaration once.
        instance.getDescendantsAndSelf(new InstanceElementFilter() {
            @Override
            public boolean accept(final InstanceElement element) {
                if (element instanceof UserElement) {
                    elementDecls.add(((UserElement) element).getElementDecl());
                }
                return false;
            }
        });
        return elementDecls;
    }

    private boolean detectCycles(final TaxonomySet tset, final short type, final String role,
            final String arcrole, final Set visited, final Set elementDecls) {
        // Roots are taken without role or arcrole; these only restrict the child models followed
        // from each root.
        final LinkList roots = tset.getRootRelationLinks(type);
        final Stack cycleStack = new Stack();
        boolean hasCycle = false;
        for (int i = 0, m = roots.size(); i < m; ++i) {
            final RelationLink root = (RelationLink) roots.get(i);
            final LinkModelList models = root.getChildModels(definitionFilter, role, arcrole);
            for (int j = 0, n = models.size(); j < n; ++j) {
                final RelationLinkModel model = (RelationLinkModel) models.get(j);
                // Each top-level model starts with an empty path, so anchors never carry over from
                // one to the next.
                cycleStack.clear();
                // |= rather than || keeps walking the remaining models after a cycle is found, so
                // visited is still filled for all of them.
                hasCycle |= detectCycleFrom(model, role, arcrole, visited, elementDecls, cycleStack);
            }
        }
        return hasCycle;
    }

    private boolean detectCycleFrom(final RelationLinkModel model, final String role,
            final String arcrole, final Set visited, final Set elementDecls, final Stack stack) {
        // The stack holds the child anchors along the current path; reaching one of them again
        // closes a cycle. The root's own anchor is never pushed, so a cycle through it is found
        // one step later, when its child reappears.
        if (stack.contains(model.getChildRelationLink().getAnchor())) {
            return true;
        }
        stack.push(model.getChildRelationLink().getAnchor());
        final ElementDecl sourceElement = (ElementDecl) model.getChildRelationLink().getAnchor();
        final ElementDecl targetElement = (ElementDecl) model.getParentRelationLink().getAnchor();
        // With elementDecls null every pair is recorded; otherwise a pair is recorded only when
        // both declarations are in the set.
        if (elementDecls != null) {
            if (elementDecls.contains(targetElement) && elementDecls.contains(sourceElement)) {
                visited.add(targetElement);
                visited.add(sourceElement);
            }
        } else {
            visited.add(targetElement);
            visited.add(sourceElement);
        }
        final LinkModelList models = model.getChildRelationLink().getChildModels(definitionFilter, role,
                arcrole);
        boolean cycle = false;
        for (int i = 0, n = models.size(); i < n; ++i) {
            final RelationLinkModel childModel = (RelationLinkModel) models.get(i);
            cycle |= detectCycleFrom(childModel, role, arcrole, visited, elementDecls, stack);
        }
        // Popped after the children, so sibling branches do not see each other's anchors as part
        // of their path.
        stack.pop();
        return cycle;
    }

    /*
     * 6.15.1
     */
    private boolean checkCalculationLinkbaseInDts(final Instance instance) {
        // Same handling of a null next as in 6.11.9 with type 2, but returning false after any
        // report.
        boolean result = true;
        XBRLDocumentList documents;
        Linkbase linkbase;
        int linkbaseCount;
        if (next == null) {
            if (documentLanguage != null) {
                reportMessage("6.15.1", "A calculation linkbase of a standard taxonomy should "
                        + "not be included in the DTS of an instance.", documentLanguage, null,
                        2);
            }
        } else {
            documents = collectLinkbases(instance.getTaxonomySet(),
                    (short) 2);
            linkbaseCount = documents.size();
            for (int i = 0; i < linkbaseCount; ++i) {
                linkbase = (Linkbase) documents.get(i);
                if (!calculationLinkbases.contains(linkbase)
                        && !isExcludedLinkbase(instance, linkbase)
                        && !next.containsSystemId(linkbase.getSystemId())) {
                    result = false;
                    reportMessage("6.15.1", "A calculation linkbase of a standard taxonomy "
                            + "should not be included in the DTS of an instance.", MessageCreator
                            .createMessage("edgarManual.err6_15_1", new String[] { URIUtils
                                    .getUnescapedSystemId(linkbase.getSystemId()) }),
                            new Linkbase[] { linkbase }, 1);
                }
            }
        }
        return result;
    }

}
