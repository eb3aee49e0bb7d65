package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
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
 * Checks the EDGAR Manual label rules 6.10.x against an instance and its DTS, reporting each
 * violation through reportError. extensionSchemaList and extensionLabelLinkbaseList must be set
 * before the label checks run, because contains is called on them. dimInstance may be null, in
 * which case dimensional contexts are not examined.
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {

    private List extensionSchemaList = null;
    private List extensionLabelLinkbaseList = null;
    private DimensionalInstance dimInstance = null;
    private ResourceLinkFilter resResolvingOrderingFilter;

// ラベルのチェック
// for rules 6.10.1 to 6.10.4
// 6.10.1 An element used in a fact or xbrldi:explicitMember in an instance
// must have an English standard label in the DTS of that instance.
// 6.10.2 An element used in a fact or xbrldi:explicitMember in an instance must
// have at most one label for any combination of the xlink:role attribute and
// the xml:lang attribute in the DTS of that instance.
// 6.10.3  In an instance, if an element used in a fact or xbrldi:explicitMember is 
// assigned to a label that is not en-US, there must be an en-US label for the element.
// 6.10.4 The DTS of an instance must have no distinct elements having the same English
// standard label (xml:lang equal to "en-US").
    private boolean checkEM_6_10_1__4(Instance i,
            boolean chk6_10_1, boolean chk6_10_2, boolean chk6_10_3,
            boolean chk6_10_4) {

        // With every flag off, this returns true without touching the taxonomy set.
        if (!chk6_10_1 && !chk6_10_2 && !chk6_10_3 && !chk6_10_4) {
            return true;
        } else {
            boolean ret = true;

            // element decl set
            Set decls = XWandUtils.getAllElementDeclSet(i.getTaxonomySet());
            List declList = new ArrayList(decls);
            // Sorting by toString fixes the visiting order. This decides which declaration becomes
            // the stored candidate for a label text and in which order duplicates are listed, so
            // repeated runs report the same way.
            Collections.sort(declList, new Comparator() {

                public int compare(Object o1, Object o2) {
                    ElementDecl d1 = (ElementDecl) o1;
                    ElementDecl d2 = (ElementDecl) o2;
                    return d1.toString().compareTo(d2.toString());
                }
            });

            // used elements set
            Set usedDecls = new HashSet();

            // language list
            ArrayList langList = new ArrayList();

            //
            // check instance tree
            //
            analyze_instance_tree(i.getChildren(), usedDecls);

            //
            // check dimensions
            //
            analyze_dimension(i, usedDecls);

            //
            // check label
            //
            analyze_label(i, usedDecls, langList);

            // Null entries sort before all other languages. The sort fixes the order in which
            // languages are tried, and so the order of the 6.10.2 reports.
            Collections.sort(langList, new Comparator() {

                public int compare(Object o1, Object o2) {

                    String l1 = (String) o1;
                    String l2 = (String) o2;
                    if (l1 == null) {
                        return -1;
                    }
                    if (l2 == null) {
                        return 1;
                    }
                    return l1.compareTo(l2);
                }
            });

            // non-English languages
            ArrayList nonEnList = new ArrayList();
            // nonEnList keeps each distinct language other than "en-US" once. For example, a
            // langList of [de, en-US, ja] gives [de, ja].
            int lsize = langList.size();
            for (int idx = 0; idx <
                    lsize; idx++) {
                // creating 'non-English language' list
                String lang = (String) langList.get(idx);
                if (!lang.equals("en-US") && !nonEnList.contains(lang)) {
                    nonEnList.add(lang);
                }
            }
            // loadXLinkRoles must run before the arcroles and resource roles are read from this
            // extractor.
            RoleExtractor re = new RoleExtractor();
            re.loadXLinkRoles(i.getTaxonomySet());
            re.getXLinkRoles((short) 4);
            List arcroles =
                    re.getArcroles((short) 4);
            List resRoles =
                    re.getResourceRoles((short) 4);

            // check label
            Map dups = new TreeMap();
            Map candidates = new HashMap();
            for (Iterator it = declList.iterator(); it.hasNext();) {
                ElementDecl decl = (ElementDecl) it.next();

                // This lookup runs for every element declaration in the DTS, before the usedDecls
                // filter below, because 6.10.4 covers the whole DTS and not only the elements used
                // in the instance. Only the first en-US standard label of each declaration takes
                // part in the duplicate search.
                LinkModelList allEngLabels = decl.getResourceLinkModels(
                        (short) 4,
                        resResolvingOrderingFilter, 
                        null, 
                        "http://www.xbrl.org/2003/arcrole/concept-label",
                        "http://www.xbrl.org/2003/role/label",
                        "en-US");
                if (allEngLabels.size() > 0) {
                    ResourceLinkModel m =
                            (ResourceLinkModel) allEngLabels.get(0);
                    String l = ((Label) m.getResource()).getLabelElementsAsString();
                    if (!candidates.containsKey(l)) {
                        candidates.put(l, m);
                    } else {
                        // On the second sighting of a label text, a new list is seeded with the
                        // stored first candidate and then the current model is added. For example,
                        // three declarations sharing one label text give a list of three models,
                        // the first being the earliest in toString order.
                        List dupl = (List) dups.get(l);
                        if (dupl == null) {
                            dupl = new ArrayList(5);
                            dups.put(l, dupl);
                            dupl.add(candidates.get(l));
                        }
                        dupl.add(m);
                    }
                }
                // continue with other conditions


                if (!usedDecls.contains(decl)) {
                    // not used
                    continue;
                }

                if (chk6_10_1 && allEngLabels.size() == 0) {

                    ret = ret & false;

                    reportError(
                            "6.10.1",
                            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                            MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                            new String[]{
                                getElementDeclQName(decl)
                            }),
                            new ElementDecl[]{decl},
                            1);
                }

                // For every arcrole and resource-role pair that has at least one label for this
                // element, each language seen among the used elements' labels is examined.
                for (int l_idx = 0; l_idx < arcroles.size(); l_idx++) {
                    String arcrole = (String) arcroles.get(l_idx);

                    for (int l_idx2 = 0; l_idx2 < resRoles.size(); l_idx2++) {
                        String resRole = (String) resRoles.get(l_idx2);

                        // Null resource roles are skipped.
                        if (resRole != null) {
                            LinkModelList lmlist =
                                    decl.getResourceLinkModels(
                                    (short) 4,
                                    resResolvingOrderingFilter, 
                                    null,
                                    arcrole,
                                    resRole,
                                    null);

                            if (lmlist.size() == 0) {

                                // no label for the ARCROLE and ROLE 
                                continue;
                            }

                            // nonEnList holds every collected language except "en-US", so this
                            // flag ends true only if an en-US label exists for the current arcrole
                            // and resource role.
                            boolean englishLabelFlg = false;
                            for (int idx = 0; idx < langList.size(); idx++) {
                                String lang = (String) langList.get(idx);

                                LinkModelList labels = decl.getResourceLinkModels(
                                        (short) 4,
                                        resResolvingOrderingFilter, 
                                        null,
                                        arcrole,
                                        resRole,
                                        lang);
                                // a label in a language outside the non-English list
                                // counts as an en-US label
                                if (labels.size() > 0) {
                                    if (!englishLabelFlg) {
                                        if (!nonEnList.contains(lang)) {
                                            englishLabelFlg = true;
                                        }
                                    }
                                }

                                // More than one label for the same arcrole, resource role and
                                // language is a 6.10.2 duplicate. One report is made per offending
                                // language.
                                if (labels.size() > 1) {
                                    if (chk6_10_2) {
                                        ret = false;
                                        reportError(
                                                "6.10.2",
                                                "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                new String[]{
                                                    getElementDeclQName(decl),
                                                    resRole,
                                                    lang
                                                }),
                                                new ElementDecl[]{decl},
                                                1);
                                    }
                                } else if (labels.size() == 0) {
                                    // A missing label in one of the collected languages is
                                    // reported under 6.10.2 only when the element is owned by an
                                    // extension schema. For example, suppose an extension element
                                    // has en-US and ja labels for a role, and some other used
                                    // element has a de label. The extension element is then
                                    // reported for lacking de, while standard-taxonomy elements
                                    // are never reported this way.
                                    if (chk6_10_2) {
                                        if (this.extensionSchemaList.contains(decl.getOwnerXMLSchema())) {
                                            ret = false;
                                            reportError(
                                                    "6.10.2",
                                                    "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_2",
                                                    new String[]{
                                                        getElementDeclQName(decl),
                                                        resRole,
                                                        lang
                                                    }),
                                                    new ElementDecl[]{decl},
                                                    1);
                                        }
                                    }
                                }
                            }

                            // This is reported once per arcrole and resource-role pair that has
                            // labels but no en-US label. The pair may hold only non-English
                            // labels.
                            if (chk6_10_3) {
                                if (!englishLabelFlg) {
                                    // means that there is no en-US labels
                                    ret = false;
                                    reportError(
                                            "6.10.3",
                                            "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                            MessageCreator.createMessage("edgarManual.err6_10_3",
                                            new String[]{
                                                getElementDeclQName(decl),
                                                resRole
                                            }),
                                            new ElementDecl[]{decl},
                                            1);
                                }
                            }
                        }
                    }
                }
            }
            if (chk6_10_4) {

                // checking en-US same labels
                if (dups.size() > 0) {

                    ret = false;
                    for (Iterator it = dups.entrySet().iterator(); it.hasNext();) {

                        Map.Entry entry = (Map.Entry) it.next();
                        String label = (String) entry.getKey();
                        List list = (List) entry.getValue();
                        StringBuffer sb = new StringBuffer();


                        // sb joins the quoted QNames with ", ", for example 'a:X', 'b:Y', in the
                        // order they were added to the duplicate list.
                        for (int idx = 0; idx <
                                list.size(); idx++) {
                            ResourceLinkModel m = (ResourceLinkModel) list.get(idx);
                            ElementDecl d = (ElementDecl) m.getAnchor();
                            if (idx > 0) {
                                sb.append(", ");
                            }
                            sb.append('\'').append(getElementDeclQName(d)).append('\'');
                        }

                        // elements of extension schemas come first
                        Object[] refs = list.toArray();
                        // Declarations owned by an extension schema are moved to the front of
                        // refs, so the reported objects start with extension elements. sb was
                        // built earlier and keeps the declList order.
                        Arrays.sort(refs, new Comparator() {

                            public int compare(Object arg0, Object arg1) {

                                ResourceLinkModel tmp0 = (ResourceLinkModel) arg0;
                                ResourceLinkModel tmp1 = (ResourceLinkModel) arg1;

                                ElementDecl d0 = (ElementDecl) tmp0.getAnchor();
                                ElementDecl d1 = (ElementDecl) tmp1.getAnchor();

                                if (extensionSchemaList.contains(d0.getOwnerXMLSchema())) {
                                    return -1;
                                }
                                if (extensionSchemaList.contains(d1.getOwnerXMLSchema())) {
                                    return 1;
                                }

                                return 0;
                            }
                        });

                        reportError(
                                "6.10.4",
                                "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
                                MessageCreator.createMessage("edgarManual.err6_10_4",
                                new String[]{
                                    label,
                                    sb.toString()
                                }),
                                refs,
                                1);
                    } // for each dups

                } // dups
            } // 6.10.4

            return ret;
        }

    }

    // elements in the instance
    private void analyze_instance_tree(InstanceElementList list,
            Collection usedDecls) {

        // Items cast to NumericItem and NonNumericItem add their declaration. Tuples add their own
        // declaration and then recurse into their children. Any other element type adds nothing
        // itself but is still searched for nested items.
        int size = list.size();

        for (int idx = 0; idx < size; idx++) {
            InstanceElement e = list.get(idx);

            switch (e.getElementType()) {

                case 2: {
                    ElementDecl decl = ((NumericItem) e).getElementDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    break;
                }
                case 3: {
                    ElementDecl decl = ((NonNumericItem) e).getElementDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    break;
                }
                case 4: {
                    ElementDecl decl = ((Tuple) e).getElementDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    analyze_instance_tree(e.getChildren(), usedDecls);
                    break;
                }
                default: {
                    analyze_instance_tree(e.getChildren(), usedDecls);
                }
            }
        }
    }

    /**
     * Collects the dimension and domain-member declarations of explicit members, and the dimension
     * declarations of typed members, from both segment and scenario. Nothing is added when
     * dimInstance is null.
     */
    private void analyze_dimension(Instance i, Collection usedDecls) {
        if (dimInstance == null) {
            return;
        }
        DimensionalContextList ctxs = dimInstance.getDimensionalContexts();
        int ctxSize = ctxs.size();

        for (int i_ctx = 0; i_ctx < ctxSize; i_ctx++) {
            DimensionalContext ctx = ctxs.get(i_ctx);

            ContextSubElement s = null;
            ContextSubElementList elements = ctx.getSegmentElements();
            int elementSize = elements.size();

            for (int i_elem = 0; i_elem < elementSize; i_elem++) {

                ExplicitMemberElement _explicitMember = null;
                TypedMemberElement _typedMember = null;
                ContextSubElement _other = null;

                s = elements.get(i_elem);

                ContextSubElementType t = s.getType();
                if (t.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    _explicitMember = (ExplicitMemberElement) s;

                    ElementDecl decl = _explicitMember.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    decl = _explicitMember.getDomainMemberDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }

                } else if (t.equals(ContextSubElementType.TYPED_MEMBER)) {
                    _typedMember = (TypedMemberElement) s;

                    ElementDecl decl = _typedMember.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }

                } else {
                    _other = s;
                }
            }

            // scenario
            s = null;

            // The scenario is handled exactly like the segment above.
            elements = ctx.getScenarioElements();
            elementSize = elements.size();

            for (int i_elem = 0; i_elem < elementSize; i_elem++) {

                ExplicitMemberElement _explicitMember2 = null;
                TypedMemberElement _typedMember2 = null;
                ContextSubElement _other2 = null;

                s = elements.get(i_elem);

                ContextSubElementType t = s.getType();
                if (t.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    _explicitMember2 = (ExplicitMemberElement) s;

                    ElementDecl decl = _explicitMember2.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                    decl = _explicitMember2.getDomainMemberDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }

                } else if (t.equals(ContextSubElementType.TYPED_MEMBER)) {
                    _typedMember2 = (TypedMemberElement) s;

                    ElementDecl decl = _typedMember2.getDimensionItemDecl();
                    if (!usedDecls.contains(decl)) {
                        usedDecls.add(decl);
                    }
                } else {
                    _other2 = s;
                }
            }
        }
    }
    // collects the languages of all labels of the used elements

    private void analyze_label(Instance i, Collection usedDecls,
            List langList) {
        // Languages are taken from every label of every used element, whatever its arcrole or
        // resource role. A null language is added as it is.
        LabelLink labelLink = i.getTaxonomySet().getLabelLink();

        for (Iterator it = usedDecls.iterator(); it.hasNext();) {
            ElementDecl decl = (ElementDecl) it.next();

            LinkModelList resources = labelLink.getResourceModels(decl,
                    resResolvingOrderingFilter, 
                    null,
                    null, // any arcrole
                    null, // any resource role
                    null); // any language
            for (int l = 0, len = resources.size(); l < len; l++) {
                ResourceLinkModel m = (ResourceLinkModel) resources.get(l);
                Label r = (Label) m.getResource();
                String lang = r.getLanguage();
                if (!langList.contains(lang)) {
                    langList.add(lang);
                }
            }
        }
    }

    
    
    //
    // for rule 6.10.5
    
    private boolean checkEM_6_10_5(Instance instance) {
        // Every extension linkbase is checked even after one fails, so all violations are reported
        // in one run.
        boolean ret = true;

        List linkbases = getExtensionLinkbases(
                (short) 4, instance);

        int size = linkbases.size();
        for (int idx = 0; idx < size; idx++) {
            Linkbase linkbase = (Linkbase) linkbases.get(idx);
            if (!checkEM_6_10_5_sub(linkbase, instance)) {
                ret = false;
            }
        }

        return ret;
    }

    private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance instance) {
        boolean ret = true;

        XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
        for (int l_idx_xl_decl = 0, l_len_xl_decl = xLinkDecls.size(); l_idx_xl_decl
                < l_len_xl_decl; l_idx_xl_decl++) {

            LinkInformationList links = xLinkDecls.get(l_idx_xl_decl).getLinkInformationList();
            for (int l_idx_link = 0, l_len_link = links.size(); l_idx_link
                    < l_len_link; l_idx_link++) {

                LinkInformation link = links.get(l_idx_link);

                // Only documentation-role labels are considered. A report is made when the source
                // anchor is an element declaration from a schema that is not an extension schema;
                // anchors that are not element declarations are ignored.
                if ("http://www.xbrl.org/2003/role/documentation".equals(link.getDestLocator().getRole())) {
                    Anchor a = link.getSrcLocator().getReferencedAnchor();

                    if (a instanceof ElementDecl) {
                        ElementDecl decl = (ElementDecl) a;
                        if (!isExtensionSchema(decl.getOwnerXMLSchema(), instance)) {
                            String n = getElementDeclQName(decl);

                            reportError(
                                    "6.10.5",
                                    "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                                    MessageCreator.createMessage("edgarManual.err6_10_5",
                                    new String[]{
                                        n,
                                        URIUtils.getUnescapedSystemId(
                                        linkbase.getSystemId())
                                    }),
                                    new Linkbase[]{
                                        linkbase
                                    },
                                    1);
                        }
                    }
                }

            }
        }
        return ret;
    }

    // rules 6.10.6 to 6.10.8
    private boolean checkEM_6_10_6__8(Instance instance,
            final boolean chk6_10_6, final boolean chk6_10_7,
            final boolean chk6_10_8) {
        // With every flag off, this returns true without reading the label link.
        if (!chk6_10_6 && !chk6_10_7 && !chk6_10_8) {
            return true;
        }
        boolean ret = true;
        LabelLink labelLink =
                instance.getTaxonomySet().getLabelLink();
        AnchorList anchors = labelLink.getAnchors();

        for (int idx_anchor = 0, len_anchor = anchors.size(); idx_anchor
                < len_anchor; idx_anchor++) {

            Anchor anchor = anchors.get(idx_anchor);
            LinkModelList resourceList =
                    labelLink.getResourceModels(
                    anchor,
                    resResolvingOrderingFilter, 
                    null,
                    null,
                    null,
                    null);

            for (int l_idx = 0, l_len = resourceList.size(); l_idx < l_len; l_idx++) {

                ResourceLinkModel model = (ResourceLinkModel) resourceList.get(l_idx);
                LinkInformation link = model.getLinkInformation();

                // Only labels whose link belongs to one of the extension label linkbases are
                // checked; labels from any other linkbase are skipped.
                if (!extensionLabelLinkbaseList.contains(
                        link.getOwnerDocument())) {
                    // avoid non-extension linkbase
                    continue;
                }
                Label label = (Label) model.getResource();
                String text = label.getLabelElementsAsString();
                // Null and empty texts are skipped here. That guarantees at least one character,
                // so the charAt(0) and charAt(text.length() - 1) calls of rule 6.10.8 below cannot
                // go out of range.
                if (text == null || text.length() <= 0) {
                    continue;
                }

                // rule 6.10.6
                String role = link.getDestLocator().getRole();
                // Documentation-role labels are exempt from 6.10.6 only; they still go through the
                // 6.10.8 check below.
                if (!"http://www.xbrl.org/2003/role/documentation".equals(role)) {
                    if (chk6_10_6) {
                        // Text shorter than 511 characters passes the length rule. Text of 511 or
                        // more characters gets only the too-long report and is not checked for '<'
                        // or consecutive whitespace.
                        final int MAX_LENGTH = 511;

                        if (text.length() < MAX_LENGTH) {
                            for (int idx = 0, len = text.length(); idx < len; idx++) {
                                // The break after the first '<' limits this to one report per
                                // label, however many '<' characters the text holds.
                                if (text.charAt(idx) == '<') {
                                    ret = false;
                                    reportError(
                                            "6.10.6",
                                            "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                            MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
                                            new String[]{
                                                text
                                            }),
                                            new LinkModel[]{
                                                link.getOwnerLinkModel()
                                            },
                                            1);
                                    break;
                                }
                            }

                            // check consecutive whitespaces
                            if (text.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                ret = false;
                                reportError(
                                        "6.10.6",
                                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                        MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
                                        new String[]{
                                            text
                                        }),
                                        new LinkModel[]{
                                            link.getOwnerLinkModel()
                                        },
                                        1);
                                // leaves the remaining labels of this anchor
                                break;
                            }
                        } else {
                            ret = false;
                            reportError(
                                    "6.10.6",
                                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                    MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
                                    new String[]{
                                        text
                                    }),
                                    new LinkModel[]{
                                        link.getOwnerLinkModel()
                                    },
                                    1);
                        }

                    }
                }

                // rules 6.10.8
                if (chk6_10_8) {
                    // The leading and trailing characters are tested independently, so a text like
                    // " x " produces two 6.10.8 reports.
                    char c = text.charAt(0);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        ret = false;

                        reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_pred",
                                new String[]{
                                    text
                                }),
                                new LinkModel[]{
                                    link.getOwnerLinkModel()
                                },
                                1);
                    }

                    c = text.charAt(text.length() - 1);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        ret = false;
                        reportError(
                                "6.10.8",
                                "The text of link:label must not have leading or trailing XML whitespace.",
                                MessageCreator.createMessage("edgarManual.err6_10_8_follow",
                                new String[]{
                                    text
                                }),
                                new LinkModel[]{
                                    link.getOwnerLinkModel()
                                },
                                1);
                    }

                }
            }

        }

        return ret;
    }

    // rule 6.10.9
    private boolean checkEM_6_10_9(Instance instance) {
        // Same pattern as 6.10.5: every extension linkbase is checked, and one failure makes the
        // result false without stopping the loop.
        boolean ret = true;

        List linkbases = getExtensionLinkbases(
                (short) 4, instance);

        int size = linkbases.size();
        for (int idx = 0; idx < size; idx++) {
            Linkbase linkbase = (Linkbase) linkbases.get(idx);
            if (!checkEM_6_10_9_sub(linkbase, instance)) {
                ret = false;
            }
        }

        return ret;
    }
}
