package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Applies the EDGAR manual rules to a taxonomy set and instance, reporting each breach through
 * reportIssue under its rule number (such as "6.9.4"). Each check method keeps running after a
 * breach, so one call reports every offending item rather than only the first.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

    private static final HashSet arcroleUris;

    private static final HashSet exemptRoleURIs;

    private static final HashSet allowedNames;

    private static final HashSet currencyCodes;

    private List schemas = null;
    private List definitionArcs = null;
    private List labelLinkbases = null;
    private List referenceLinkbases = null;
    private List allowedLabelDocuments = null;
    private List definitionLinkbases = null;
    private List items = null;
    private List arcroles = null;

    private ValidationState validationContext = null;

    private SQLXBRLQuery query = null;

    private LocationReferenceChecker footnoteValidator;
    private ResourceLinkFilter labelFilter;

    private SchemaLocationChecker documentNamespaceFilter = baseNamespaceFilter;

    /**
     * Walks every XLink declaration in one document and applies the rule checks selected by the
     * flags. Returns false if any check failed; each failure is reported individually.
     */
    private boolean validateLinkRoles(TaxonomySet doc, XBRLDocument xbrl, boolean checkRoleSpecified, boolean checkRoleDefined,
            boolean checkArcroleRef,
            boolean checkPriority, boolean checkPresentationOrder, boolean checkCalculationOrder, boolean checkCalculationWeight,
            boolean checkDefinitionOrder) {
        boolean result = true;
        XLinkDeclList decls = xbrl.getXLinkDecls();
        int count = decls.size();

        for (int i = 0; i < count; i++) {
            XLinkDecl decl = (XLinkDecl) decls.get(i);

            if (checkRoleSpecified && !decl.isRoleSpecified()) {
                result = false;
                this.reportIssue("6.9.4",
                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                        MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole",
                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                        new XLinkDecl[]{decl},
                        1);
            }

            LinkInformationList linkinfs = decl.getLinkInformationList();
            int nlinks = linkinfs.size();

            for (int j = 0; j < nlinks; j++) {
                LinkInformation linkinf = (LinkInformation) linkinfs.get(j);
                Locator dloc = linkinf.getDestLocator();

                // For label locators, a missing role is reported under 6.9.4. A role that is
                // present is reported under 6.9.5 only if it is neither built in nor declared
                // outside the schemas list.
                if (dloc instanceof LabelLocator) {
                    String role = dloc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                            new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), dloc.getLabel()}),
                                    new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                        }
                    } else if (!isStandardLabelRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }

                // Reference locators follow the same pattern, checked against the reference-role
                // set instead.
                if (dloc instanceof ReferenceLocator) {
                    String role = dloc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), dloc.getLabel()}),
                                    new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                        }
                    } else if (!isStandardReferenceRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }

                Arc arc = linkinf.getArc();

                if (checkArcroleRef && !isStandardArcrole(doc, arc.getArcrole())) {
                    result = false;
                    this.reportIssue("6.9.6",
                            "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
                            MessageCreator.createMessage("edgarManual.err6_9_6",
                            new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                            new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                }

                if (checkPriority) {
                    int priority = arc.getPriority();

                    // Rule 6.9.9: a priority of 9 passes and 10 fails.
                    if (priority >= 10) {
                        result = false;
                        this.reportIssue("6.9.9", "The value of the priority attribute must be strictly less than 10. ",
                                MessageCreator.createMessage("edgarManual.err6_9_9",
                                new String[]{
                            String.valueOf(priority), URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }

                if (!arc.isOrderSpecified()) {
                    result = false;

                    // Arc type 1 is reported under the presentation-arc rule, 2 under the
                    // calculation rule and 3 under the definition rule. Other arc types produce no
                    // report here.
                    switch (arc.getArcType()) {
                        case 1:
                            if (checkPresentationOrder) {
                                result = false;
                                this.reportIssue("6.12.1", "The link:presentationArc element requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_12_1",
                                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                        new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                            }
                            break;

                        case 2:
                            if (checkCalculationOrder) {
                                result = false;
                                this.reportIssue("6.14.1", "Element link:calculationArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_14_1",
                                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                        new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                            }
                            break;

                        case 3:
                            if (checkDefinitionOrder) {
                                result = false;
                                this.reportIssue("6.16.1", "Element link:definitionArc requires an order attribute.",
                                        MessageCreator.createMessage("edgarManual.err6_16_1",
                                                new String[]{URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                        new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                            }
                            break;
                    }
                }

                if (checkCalculationWeight && arc instanceof CalculationArc) {
                    CalculationArc calarc = (CalculationArc) arc;
                    BigDecimal weight = calarc.getWeight();

                    // compareTo ignores scale, so "1", "1.0" and "-1.00" all pass while "0.5" or
                    // "2" fail; BigDecimal.equals would reject "1.0" against "1" because their
                    // scales differ.
                    if (weight.compareTo(new BigDecimal("-1")) != 0
                            && weight.compareTo(new BigDecimal("1")) != 0) {
                        result = false;
                        this.reportIssue("6.14.2", "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
                                MessageCreator.createMessage("edgarManual.err6_14_2",
                                        new String[]{
                                    weight.toString(), URIUtils.getUnescapedSystemId(xbrl.getSystemId())}),
                                new LinkModel[]{linkinf.getOwnerLinkModel()}, 1);
                    }
                }
            }

            // Isolated locators are not joined to an arc, so there is no owner link model to point
            // at. Their issues are reported against the whole document instead.
            IsolatedLinkInformationList ilinfs = decl.getIsolatedLinkInformationList();
            int ncount = ilinfs.size();

            for (int j = 0; j < ncount; j++) {
                IsolatedLinkInformation ilinf = (IsolatedLinkInformation) ilinfs.get(j);
                Locator loc = ilinf.getLocator();

                // Only isolated locators anchored on a resource have their role checked.
                if (loc instanceof LabelLocator && ilinf.getAnchor() instanceof ResourceAnchor) {
                    String role = loc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_labelrole",
                                    new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), loc.getLabel()}), new XBRLDocument[]{xbrl},
                                    1);
                        }
                    } else if (!isStandardLabelRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_label",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}), new XBRLDocument[]{xbrl},
                                1);
                    }
                }

                if (loc instanceof ReferenceLocator && ilinf.getAnchor() instanceof ResourceAnchor) {
                    String role = loc.getRole();

                    if (role == null) {
                        if (checkRoleSpecified) {
                            result = false;
                            this.reportIssue("6.9.4",
                                    "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
                                    MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole",
                                            new String[]{
                                        URIUtils.getUnescapedSystemId(xbrl.getSystemId()), loc.getLabel()}), new XBRLDocument[]{xbrl},
                                    1);
                        }
                    } else if (!isStandardReferenceRole(doc, role) && checkRoleDefined) {
                        result = false;
                        this.reportIssue("6.9.5",
                                "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
                                MessageCreator.createMessage("edgarManual.err6_9_5_ref",
                                new String[]{
                            role, URIUtils.getUnescapedSystemId(xbrl.getSystemId())}), new XBRLDocument[]{xbrl},
                                1);
                    }
                }
            }
        }

        return result;
    }

    /**
     * An arcrole counts as standard if it is in the built-in set, or if any arcroleType declaring
     * it belongs to a schema outside the schemas list. A URI that nothing declares returns false.
     */
    private boolean isStandardArcrole(TaxonomySet doc, String uri) {
        if (arcroleUris.contains(uri)) {
            return true;
        } else {
            ArcroleTypeList types = doc.getArcroleTypesByArcroleURI(uri);
            int count = types.size();

            for (int i = 0; i < count; i++) {
                XMLSchema schema = types.get(i).getOwnerXMLSchema();

                if (!this.schemas.contains(schema)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Works like isStandardArcrole, but checks role types against allowedNames.
     */
    private boolean isStandardLabelRole(TaxonomySet doc, String uri) {
        if (allowedNames.contains(uri)) {
            return true;
        } else {
            RoleTypeList types = doc.getRoleTypesByRoleURI(uri);
            int count = types.size();

            for (int i = 0; i < count; i++) {
                XMLSchema schema = types.get(i).getOwnerXMLSchema();

                if (!this.schemas.contains(schema)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Works like isStandardLabelRole, but uses exemptRoleURIs as the built-in set.
     */
    private boolean isStandardReferenceRole(TaxonomySet doc, String uri) {
        if (exemptRoleURIs.contains(uri)) {
            return true;
        } else {
            RoleTypeList types = doc.getRoleTypesByRoleURI(uri);
            int count = types.size();

            for (int i = 0; i < count; i++) {
                XMLSchema schema = types.get(i).getOwnerXMLSchema();

                if (!this.schemas.contains(schema)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Checks rule 6.9.7 on every linkbase held in the six lists. All six lists must be non-null
     * and hold only Linkbase objects, or the addAll calls or the cast below will throw.
     */
    private boolean checkLinkbaseConsistency(Instance instance) {
        boolean result = true;
        List linkbases = new ArrayList();
        linkbases.addAll(this.labelLinkbases);
        linkbases.addAll(this.definitionArcs);
        linkbases.addAll(this.referenceLinkbases);
        linkbases.addAll(this.allowedLabelDocuments);
        linkbases.addAll(this.definitionLinkbases);
        linkbases.addAll(this.items);
        int count = linkbases.size();

        for (int i = 0; i < count; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);

            // Each linkbase that mixes extended link types is reported once, naming that
            // linkbase's system id.
            if (!footnoteValidator.hasSingleExtendedLinkType(linkbase)) {
                this.reportIssue("6.9.7",
                        "All extended link elements in a single linkbase must have the same namespace and local name. ",
                        MessageCreator.createMessage("edgarManual.err6_9_7",
                                new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                        new Object[]{linkbase}, 1);
            }
        }

        return result;
    }

    // Reports a fixed notice for rule 6.9.8; no arcs are examined here.
    private boolean reportDuplicateRelationships(Instance instance) {
        this.reportIssue("6.9.8",
                "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                MessageCreator.createMessage("edgarManual.msg6_9_8"),
                null, 3);
        return true;
    }

    /**
     * Checks the labels of element declarations against rules 6.10.1 to 6.10.4, each rule enabled
     * by its own flag. Returns false if any enabled rule found a breach.
     */
    private boolean checkElementLabels(Instance inst, boolean checkAllEnglishLabels,
            boolean checkAllLabelTuples, boolean checkNonEnglishLabels, boolean checkUniquenessLabels) {
        // When every flag is false, the label collection and role extraction below are skipped
        // entirely.
        if (!checkAllEnglishLabels && !checkAllLabelTuples && !checkNonEnglishLabels && !checkUniquenessLabels) {
            return true;
        }

        boolean result = true;
        Set elements = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());

        // Sort the element declarations by their string form.
        List letters = new ArrayList(elements);
        Collections.sort(letters, new Comparator() {
            public int compare(Object o, Object o1) {
                ElementDecl d = (ElementDecl) o;
                ElementDecl d1 = (ElementDecl) o1;

                return d.toString().compareTo(d1.toString());
            }
        });
        // used collects the element declarations referenced by the instance's children and
        // dimension members; langs collects the label languages found for them.
        Set used = new HashSet();
        ArrayList langs = new ArrayList();
        collectElementDecls(inst.getChildren(), used);
        collectDimensionDecls(inst, (Collection) used);
        collectLabelLanguages(inst, used, langs);
        // Null languages sort before all others.
        Collections.sort(langs, new Comparator() {
            public int compare(Object o, Object o1) {
                String n = (String) o;
                String n1 = (String) o1;

                if (n == null) {
                    return -1;
                } else if (n1 == null) {
                    return 1;
                }

                return n.compareTo(n1);
            }
        });
        // Holds the distinct languages other than "en-US", kept in sorted order.
        ArrayList otherLangs = new ArrayList();
        int count = langs.size();

        for (int i = 0; i < count; i++) {
            String lang = (String) langs.get(i);

            if (!lang.equals("en-US") && !otherLangs.contains(lang)) {
                otherLangs.add(lang);
            }
        }

        RoleExtractor extractor = new RoleExtractor();
        extractor.loadXLinkRoles(inst.getTaxonomySet());
        extractor.getXLinkRoles((short) 4);

        List arcroles = extractor.getArcroles((short) 4);
        List roles = extractor.getResourceRoles((short) 4);
        // A TreeMap is used so that 6.10.4 reports come out ordered by label text.
        Map conflicts = new TreeMap();
        Map tempConflicts = new HashMap();
        Iterator eIter = letters.iterator();

        while (eIter.hasNext()) {
            ElementDecl edecl = (ElementDecl) eIter.next();
            // Looks up the standard label in "en-US" through the concept-label arcrole. Only the
            // first match is used as the element's default text.
            LinkModelList models = edecl.getResourceLinkModels((short) 4, this.labelFilter, null,
                    "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");

            // Duplicate standard labels are tracked for every declared element, not only used
            // ones, because this runs before the used-element filter below. The first element seen
            // with a given text is parked in tempConflicts; a conflict list is created only on the
            // second sighting.
            if (models.size() > 0) {
                ResourceLinkModel defaultModel = (ResourceLinkModel) models.get(0);
                String defaultText = ((Label) defaultModel.getResource()).getLabelElementsAsString();

                if (!tempConflicts.containsKey(defaultText)) {
                    tempConflicts.put(defaultText, defaultModel);
                } else {
                    List clist = (List) conflicts.get(defaultText);

                    // A new list is seeded with the parked first model, so every conflict list
                    // holds at least two models. For example, three elements labelled "Revenue"
                    // give one entry with three models.
                    if (clist == null) {
                        clist = new ArrayList(5);
                        conflicts.put(defaultText, clist);
                        clist.add(tempConflicts.get(defaultText));
                    }

                    clist.add(defaultModel);
                }
            }

            // Only elements referenced by facts or dimension members go on to the per-element
            // label checks below.
            if (!used.contains(edecl)) {
                continue;
            }

            if (checkAllEnglishLabels) {
                if (models.size() == 0) {
                    result = false;
                    this.reportIssue("6.10.1",
                            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                            MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                                    new String[]{
                                getQualifiedName(edecl)}),
                            new ElementDecl[]{edecl}, 1);
                }
            }

            int acount = arcroles.size();

            for (int i = 0; i < acount; i++) {
                String aro = (String) arcroles.get(i);
                int rcount = roles.size();

                for (int j = 0; j < rcount; j++) {
                    String ro = (String) roles.get(j);

                    // Null resource roles are skipped so they are never passed to the lookup.
                    if (ro == null) {
                        continue;
                    }

                    // This first lookup passes no language; if the element has no label at all for
                    // this arcrole and role, the language checks are skipped.
                    models = edecl.getResourceLinkModels((short) 4, this.labelFilter, null, aro, ro, null);

                    if (models.size() == 0) {
                        continue;
                    }

                    boolean defaultFound = false;
                    int lcount = langs.size();

                    // Each language is queried separately so that duplicates are counted per role
                    // and language pair, as rule 6.10.2 requires.
                    for (int k = 0; k < lcount; k++) {
                        String lang = (String) langs.get(k);
                        models = edecl.getResourceLinkModels((short) 4, this.labelFilter, null, aro, ro,
                                lang);

                        if (models.size() > 0) {
                            // otherLangs holds every collected language except "en-US", so this
                            // only turns true when a label exists in "en-US". A label in "fr"
                            // alone leaves it false.
                            if (!defaultFound && !otherLangs.contains(lang)) {
                                defaultFound = true;
                            }
                        }

                        if (models.size() > 1) {
                            if (checkAllLabelTuples) {
                                result = false;
                                this.reportIssue("6.10.2",
                                        "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                        MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                new String[]{
                                            getQualifiedName(edecl), ro, lang}),
                                        new ElementDecl[]{edecl}, 1);
                            }
                        } else if (models.size() == 0 && checkAllLabelTuples
                                && this.schemas.contains(edecl.getOwnerXMLSchema())) {
                            result = false;
                            this.reportIssue("6.10.2",
                                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                    MessageCreator.createMessage("edgarManual.err6_10_2",
                                            new String[]{
                                        getQualifiedName(edecl), ro, lang}),
                                    new ElementDecl[]{edecl}, 1);
                        }
                    }

                    // No label in an en-US language was found for this arcrole and role.
                    if (checkNonEnglishLabels && !defaultFound) {
                        result = false;
                        this.reportIssue("6.10.3",
                                "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                MessageCreator.createMessage("edgarManual.err6_10_3",
                                        new String[]{getQualifiedName(edecl), ro}),
                                new ElementDecl[]{edecl}, 1);
                    }
                }
            }
        }

        if (checkUniquenessLabels && conflicts.size() > 0) {
            result = false;

            Iterator entries = conflicts.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String value = (String) entry.getKey();
                List clist = (List) entry.getValue();
                StringBuffer elementNames = new StringBuffer();
                count = clist.size();

                for (int i = 0; i < count; i++) {
                    ResourceLinkModel model = (ResourceLinkModel) clist.get(i);
                    ElementDecl decl = (ElementDecl) model.getAnchor();

                    if (i > 0) {
                        elementNames.append(", ");
                    }

                    elementNames.append("'");
                    elementNames.append(getQualifiedName(decl));
                    elementNames.append("'");
                }

                // The element names in the message were built in the sorted element order above.
                // The targets are reordered separately, so elements whose schema is in
                // getSupportedSchemaList come first in the target array.
                Object[] targets = clist.toArray();
                Arrays.sort(targets, new Comparator() {
                    public int compare(Object o, Object o1) {
                        ResourceLinkModel m = (ResourceLinkModel) o;
                        ResourceLinkModel m1 = (ResourceLinkModel) o1;
                        ElementDecl decl = (ElementDecl) m.getAnchor();
                        ElementDecl decl1 = (ElementDecl) m1.getAnchor();

                        if (getSupportedSchemaList(EDGARManualValidatorV18.this).contains(
                                decl.getOwnerXMLSchema())) {
                            return -1;
                        } else if (getSupportedSchemaList(EDGARManualValidatorV18.this).contains(
                                decl1.getOwnerXMLSchema())) {
                            return 1;
                        }

                        return 0;
                    }
                });

                this.reportIssue("6.10.4",
                        "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
                        MessageCreator.createMessage("edgarManual.err6_10_4",
                                new String[]{value, elementNames.toString()}),
                        targets, 1);
            }
        }

        return result;
    }
}
