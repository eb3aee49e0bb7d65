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
 * This class validates a single instance based on "EDGAR Filer Manual (Volume
 * II) Version 34" standards.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator {

    /**
     * It is a list of extension schema documents.
     */
    private List extensionSchemaList = null;

    /**
     * It is a list of extension label linkbases.
     */
    private List extensionLabelLinkbaseList = null;

    /**
     * The dimensional instance under validation.
     */
    private DimensionalInstance dimInstance = null;

    /**
     * The filter for resource resolving.
     */
    private ResourceLinkFilter resResolvingOrderingFilter;

    /**
     * 6.10.1 An element used in a fact or xbrldi:explicitMember in an instance
     * must have an English standard label in the DTS of that instance. <br />
     * 6.10.2 An element used in a fact or xbrldi:explicitMember in an instance
     * must have at most one label for any combination of the xlink:role
     * attribute and the xml:lang attribute in the DTS of that instance. <br />
     * 6.10.3 If an element used in an instance is assigned a label in the DTS
     * whose xml:lang attribute is not \"en-US\", then the DTS must also contain
     * a link:label for the same element and all other attributes with an
     * xml:lang attribute equal to \"en-US\". <br />
     * 6.10.4 The DTS of an instance must have no distinct elements having the
     * same English standard label (xml:lang attribute equal to \"en-US\"). <br />
     * 
     * @param instance
     *            It is an instance for validation.
     * @param checkLabelExists
     *            It is true if 6.10.1 is checked , and false otherwise.
     * @param checkDuplicateLabel
     *            It is true if 6.10.2 is checked , and false otherwise.
     * @param checkOtherLanguageLabel
     *            It is true if 6.10.3 is checked , and false otherwise.
     * @param checkSameEnglishLabel
     *            It is true if 6.10.4 is checked, and false otherwise.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_1__4(Instance instance, boolean checkLabelExists, boolean checkDuplicateLabel,
            boolean checkOtherLanguageLabel, boolean checkSameEnglishLabel) {
        // The result stays true when all four flags are false, because nothing is checked in that
        // case.
        boolean result = true;

        // Check all, or any of the standards.
        if (checkLabelExists || checkDuplicateLabel || checkOtherLanguageLabel || checkSameEnglishLabel) {
            // Achieve all ElementDecl of a DTS.
            Set elemDeclSet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
            // The sort fixes the order of the ElementDecl list by its toString() text. The set
            // from the DTS has no defined order. Without the sort, the order of the reported
            // errors could change from run to run. So could the element that is stored first for a
            // shared English label, which decides who leads each 6.10.4 group.
            List elemDeclList = new ArrayList(elemDeclSet);
            Collections.sort(elemDeclList, new Comparator() {
                public int compare(Object a, Object b) {
                    ElementDecl elem1 = (ElementDecl)a;
                    ElementDecl elem2 = (ElementDecl)b;
                    return elem1.toString().compareTo(elem2.toString());
                }
            });

            // Check the usage of elements, and get language list from the
            // instance.
            Set instElementDeclSet = new HashSet();
            List ateInstanceList = new ArrayList();
            analyze_instance_tree(instance.getChildren(), instElementDeclSet);
            analyze_dimension(instance, instElementDeclSet);
            analyze_label(instance, instElementDeclSet, ateInstanceList);
            // Orders the languages so that, for each element, errors are reported in a fixed
            // language order. A null language sorts before any text.
            Collections.sort(ateInstanceList, new Comparator() {
                public int compare(Object a, Object b) {
                    String lang1 = (String)a;
                    String lang2 = (String)b;
                    if (lang1 == null)
                        return -1;
                    else if (lang2 == null)
                        return 1;
                    return lang1.compareTo(lang2);
                }
            });

            // Achieve the list of languages other than "en-US" used by the
            // labels of the instance's elements.
            List ateStandardTxList = new ArrayList();
            // Collects each language other than "en-US" once, keeping the sorted order of
            // ateInstanceList.
            for (int i = 0, cntI = ateInstanceList.size(); i < cntI; i++) {
                String lang = (String)ateInstanceList.get(i);
                if (!lang.equals("en-US") && !ateStandardTxList.contains(lang))
                    ateStandardTxList.add(lang);
            }

            // Achieve roles.
            final RoleExtractor roleExtractor = new RoleExtractor();
            roleExtractor.loadXLinkRoles(instance.getTaxonomySet());
            roleExtractor.getXLinkRoles((short)4);
            final List arcroleList = roleExtractor.getArcroles((short)4);
            final List resroleList = roleExtractor.getResourceRoles((short)4);

            // Collects the elements which share the same English standard
            // label.
            Map ateSameTextEnDocLabel = new TreeMap();
            // Maps each English standard label text to the link model of the first element that
            // used it. When a second element uses the same text, the text also gets an entry in
            // ateSameTextEnDocLabel. The TreeMap keeps those groups in alphabetical order of the
            // label text, so 6.10.4 errors come out in that order.
            Map ateAllEnDocLabels = new HashMap();

            // Search LinkModels of resources by each ElementDeclaration to see
            // whether there is a label for the labelrole and the language.
            Iterator iterator = elemDeclList.iterator();
            while (iterator.hasNext()) {
                final ElementDecl elemDecl = (ElementDecl)iterator.next();

                // Checks there exists the Standard English label of the
                // ElementDeclaration or not, and accumulate the LinkModels
                // having the same English standard label.
                LinkModelList enDocLinkList = elemDecl.getResourceLinkModels((short)4, resResolvingOrderingFilter,
                        null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label",
                        "en-US");
                // Only the first en-US standard label found is used for grouping. Any further
                // en-US standard labels of the same element are left to the 6.10.2 duplicate
                // check.
                if (enDocLinkList.size() > 0) {
                    ResourceLinkModel enDocLinkModel = (ResourceLinkModel)enDocLinkList.get(0);
                    String enDocLabel = ((Label)enDocLinkModel.getResource()).getLabelElementsAsString();

                    if (!ateAllEnDocLabels.containsKey(enDocLabel)) {
                        ateAllEnDocLabels.put(enDocLabel, enDocLinkModel);
                    }
                    else {
                        // The group list is created on the second occurrence of a text. It is
                        // seeded with the first element's model before the current one is added.
                        // For example, if elements A, B and C all have the text "Revenue", the
                        // group becomes [A, B, C] and ateAllEnDocLabels still holds only A.
                        List samaEnList = (List)ateSameTextEnDocLabel.get(enDocLabel);
                        if (samaEnList == null) {
                            samaEnList = new ArrayList(5);
                            ateSameTextEnDocLabel.put(enDocLabel, samaEnList);
                            samaEnList.add(ateAllEnDocLabels.get(enDocLabel));
                        }
                        samaEnList.add(enDocLinkModel);
                    }
                }

                // If the ElementDeclaration is not used in the instance then it
                // skips the following validations,
                // since only the elements used in the instance must be ones to
                // be validated.
                if (!instElementDeclSet.contains(elemDecl))
                    continue;
                // 6.10.1 reports each used element that has no en-US label with the standard label
                // role.
                if (checkLabelExists && enDocLinkList.size() == 0) {
                    result = false;
                    reportError(
                            "6.10.1",
                            "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                            MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                                    new String[] {getElementDeclQName(elemDecl)}), new ElementDecl[] {elemDecl},
                            1);
                }

                // Search LinkModel with all the combination of arcrole, label
                // role and language, and validate each of them.
                for (int aci = 0, accnt = arcroleList.size(); aci < accnt; aci++) {
                    String arcrole = (String)arcroleList.get(aci);
                    for (int rci = 0, rccnt = resroleList.size(); rci < rccnt; rci++) {
                        String resrole = (String)resroleList.get(rci);
                        // A lookup with no language filter is done first. It skips any arcrole and
                        // resource-role pair for which the element has no label at all. Null roles
                        // are also skipped. This way 6.10.2 and 6.10.3 are checked only for role
                        // combinations the element actually uses.
                        if (resrole != null
                                && elemDecl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, arcrole,
                                        resrole, null).size() != 0) {
                            boolean isDocLabelExists = false;
                            for (int i = 0, cntI = ateInstanceList.size(); i < cntI; i++) {
                                String lang = (String)ateInstanceList.get(i);
                                LinkModelList linkModels = elemDecl.getResourceLinkModels((short)4,
                                        resResolvingOrderingFilter, null, arcrole, resrole, lang);
                                int linkModelSize = linkModels.size();
                                // ateStandardTxList holds every instance language except "en-US".
                                // So this flag becomes true only when a label exists for this role
                                // in a language outside that list, which means an en-US label in
                                // practice. If the flag is still false after the loop, 6.10.3 is
                                // reported for this role.
                                if (linkModelSize > 0 && isDocLabelExists == false
                                        && !ateStandardTxList.contains(lang))
                                    isDocLabelExists = true;

                                if (linkModelSize > 1) {
                                    if (checkDuplicateLabel) {
                                        result = false;
                                        reportError(
                                                "6.10.2",
                                                "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                        new String[] {getElementDeclQName(elemDecl), resrole, lang}),
                                                new ElementDecl[] {elemDecl}, 1);
                                    }
                                }
                                else if (linkModelSize == 0 && checkDuplicateLabel
                                        && extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {
                                    result = false;
                                    reportError(
                                            "6.10.2",
                                            "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                            MessageCreator.createMessage("edgarManual.err6_10_2",
                                                    new String[] {getElementDeclQName(elemDecl), resrole, lang}),
                                            new ElementDecl[] {elemDecl}, 1);
                                }
                            }

                            if (checkOtherLanguageLabel && isDocLabelExists == false) {
                                result = false;
                                reportError(
                                        "6.10.3",
                                        "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                        MessageCreator.createMessage("edgarManual.err6_10_3",
                                                new String[] {getElementDeclQName(elemDecl), resrole}),
                                        new ElementDecl[] {elemDecl}, 1);
                            }
                        }
                    }
                }
            }

            // Sets result to false once for the whole rule. Then one 6.10.4 error is reported for
            // each label text shared by two or more elements.
            if (checkSameEnglishLabel && ateSameTextEnDocLabel.size() > 0) {
                result = false;
                for (Iterator samaIterator = ateSameTextEnDocLabel.entrySet().iterator(); samaIterator.hasNext();) {
                    Map.Entry samaEntry = (Map.Entry)samaIterator.next();
                    String samaText = (String)samaEntry.getKey();
                    List samaEntList = (List)samaEntry.getValue();
                    // Builds a comma-separated list of quoted QNames in group order, such as
                    // "'a:X', 'b:Y'". This list goes into the message text.
                    StringBuffer appentQName = new StringBuffer();
                    for (int i = 0, cnti = samaEntList.size(); i < cnti; i++) {
                        ResourceLinkModel resourceModel = (ResourceLinkModel)samaEntList.get(i);
                        ElementDecl elemDecl = (ElementDecl)resourceModel.getAnchor();
                        if (i > 0)
                            appentQName.append(", ");
                        appentQName.append("'");
                        appentQName.append(getElementDeclQName(elemDecl));
                        appentQName.append("'");
                    }

                    // The objects attached to the error are reordered so that elements owned by an
                    // extension schema come before the others. The QName text above keeps the
                    // group's own order.
                    Object[] samaObjs = samaEntList.toArray();
                    Arrays.sort(samaObjs, new Comparator() {
                        public int compare(Object a, Object b) {
                            ResourceLinkModel resourceModel1 = (ResourceLinkModel)a;
                            ResourceLinkModel resourceModel2 = (ResourceLinkModel)b;
                            ElementDecl elemDecl1 = (ElementDecl)resourceModel1.getAnchor();
                            ElementDecl elemDecl2 = (ElementDecl)resourceModel2.getAnchor();
                            if (extensionSchemaList.contains(elemDecl1.getOwnerXMLSchema())) {
                                return -1;
                            }
                            else if (extensionSchemaList.contains(elemDecl2.getOwnerXMLSchema())) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    reportError(
                            "6.10.4",
                            "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
                            MessageCreator.createMessage("edgarManual.err6_10_4",
                                    new String[] {samaText, appentQName.toString()}), samaObjs, 1);
                }
            }
        }
        return result;
    }

    /**
     * Walks the instance tree depth first and records the declaration of every numeric item,
     * non-numeric item and tuple. It descends into tuples and into any other element type, so
     * items nested at any depth are found.
     */
    private void analyze_instance_tree(final InstanceElementList instChildren, final Collection instElementDeclSet) {
        for (int ci = 0, cntCI = instChildren.size(); ci < cntCI; ci++) {
            InstanceElement instElem = instChildren.get(ci);
            switch (instElem.getElementType()) {
            case 2: { // numeric item
                NumericItem numItem = (NumericItem)instElem;
                ElementDecl decl = numItem.getElementDecl();
                if (!instElementDeclSet.contains(decl))
                    instElementDeclSet.add(decl);
            }
                break;

            case 3: { // non-numeric item
                NonNumericItem nonNumItem = (NonNumericItem)instElem;
                ElementDecl decl = nonNumItem.getElementDecl();
                if (!instElementDeclSet.contains(decl))
                    instElementDeclSet.add(decl);
            }
                break;

            case 4: { // tuple
                Tuple tuple = (Tuple)instElem;
                ElementDecl decl = tuple.getElementDecl();
                if (!instElementDeclSet.contains(decl))
                    instElementDeclSet.add(decl);
                analyze_instance_tree(instElem.getChildren(), instElementDeclSet);
            }
                break;

            default:
                analyze_instance_tree(instElem.getChildren(), instElementDeclSet);
                break;
            }
        }
    }

    /**
     * This does nothing when dimInstance is null. In that case, explicit and typed members add no
     * declarations, and only facts count as used elements.
     */
    private void analyze_dimension(final Instance instance, final Collection instElementDeclSet) {
        if (dimInstance == null)
            return;

        DimensionalContextList contexts = dimInstance.getDimensionalContexts();
        for (int ci = 0, cntCI = contexts.size(); ci < cntCI; ci++) {
            DimensionalContext context = contexts.get(ci);

            ContextSubElementList segElemList = context.getSegmentElements();
            for (int ei = 0, ecntI = segElemList.size(); ei < ecntI; ei++) {
                ExplicitMemberElement explicitMem = null;
                TypedMemberElement typedMem = null;
                ContextSubElement subElement = segElemList.get(ei);
                ContextSubElementType type = subElement.getType();
                // For an explicit member, both the dimension and the domain member count as used.
                // For a typed member, only the dimension declaration is recorded. Segment and
                // scenario are treated the same way.
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    explicitMem = (ExplicitMemberElement)subElement;
                    ElementDecl eleDecl = explicitMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                    eleDecl = explicitMem.getDomainMemberDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
                else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    typedMem = (TypedMemberElement)subElement;
                    ElementDecl eleDecl = typedMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
            }

            ContextSubElementList scenElemList = context.getScenarioElements();
            for (int ei = 0, ecntI = scenElemList.size(); ei < ecntI; ei++) {
                ExplicitMemberElement explicitMem = null;
                TypedMemberElement typedMem = null;
                ContextSubElement subElement = scenElemList.get(ei);
                ContextSubElementType type = subElement.getType();
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    explicitMem = (ExplicitMemberElement)subElement;
                    ElementDecl eleDecl = explicitMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                    eleDecl = explicitMem.getDomainMemberDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
                else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    typedMem = (TypedMemberElement)subElement;
                    ElementDecl eleDecl = typedMem.getDimensionItemDecl();
                    if (!instElementDeclSet.contains(eleDecl))
                        instElementDeclSet.add(eleDecl);
                }
            }
        }
    }

    /**
     * Collects, once each, the languages of every label of any role that is attached to a used
     * element. The order is the order of discovery, and the caller sorts the list afterward.
     */
    private void analyze_label(final Instance instance, final Collection instElementDeclSet, List ateInstanceList) {
        final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        Iterator it = instElementDeclSet.iterator();
        while (it.hasNext()) {
            ElementDecl elemDecl = (ElementDecl)it.next();
            LinkModelList labelLinks = labelLink.getResourceModels(elemDecl, resResolvingOrderingFilter, null, null,
                    null, null);

            // Collect the languages of the labels of the element.
            for (int i = 0, cntI = labelLinks.size(); i < cntI; i++) {
                ResourceLinkModel rLinkModel = (ResourceLinkModel)labelLinks.get(i);
                Label label = (Label)rLinkModel.getResource();
                String lang = label.getLanguage();
                if (!ateInstanceList.contains(lang))
                    ateInstanceList.add(lang);
            }
        }
    }

    /**
     * 6.10.5 A label linkbase must not have a definition for an element defined
     * in a standard taxonomy. <br />
     * 
     * @param instance
     *            It is an instance for validation.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_5(Instance instance) {
        boolean result = true;
        // Every linkbase returned here is checked even after one fails, so all offending linkbases
        // are reported in one run.
        List schemaList = getExtensionLinkbases((short)4, instance);
        for (int i = 0, cnti = schemaList.size(); i < cnti; i++) {
            Linkbase labelLB = (Linkbase)schemaList.get(i);
            if (checkEM_6_10_5_sub(labelLB, instance) == false)
                result = false;
        }

        return result;
    }

    /**
     * Checks 6.10.5 for a single extension label linkbase.
     * 
     * @param labelLB
     *            The label linkbase to check.
     * @param instance
     *            It is an instance for validation.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_5_sub(Linkbase labelLB, Instance instance) {
        boolean result = true;
        XLinkDeclList xlDeclList = labelLB.getXLinkDecls();
        for (int i = 0, cntI = xlDeclList.size(); i < cntI; i++) {
            LinkInformationList linkInfoList = xlDeclList.get(i).getLinkInformationList();
            for (int j = 0, cntJ = linkInfoList.size(); j < cntJ; j++) {
                LinkInformation linkInfo = linkInfoList.get(j);
                String toRole = linkInfo.getDestLocator().getRole();
                // Only documentation labels are checked.
                if ("http://www.xbrl.org/2003/role/documentation".equals(toRole)) {
                    Anchor fromAnchor = linkInfo.getSrcLocator().getReferencedAnchor();
                    // Locators that reference anything other than an element declaration are
                    // ignored.
                    if (fromAnchor instanceof ElementDecl) {
                        ElementDecl elemDecl = (ElementDecl)fromAnchor;
                        // Any element whose schema is not an extension schema is treated as
                        // standard-taxonomy content. One error is reported for each documentation
                        // arc that points to such an element.
                        if (!isExtensionSchema(elemDecl.getOwnerXMLSchema(), instance)) {
                            result = false;
                            String elemDeclQName = getElementDeclQName(elemDecl);
                            reportError(
                                    "6.10.5",
                                    "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                                    MessageCreator.createMessage("edgarManual.err6_10_5", new String[] {elemDeclQName,
                                            URIUtils.getUnescapedSystemId(labelLB.getSystemId())}),
                                    new Linkbase[] {labelLB}, 1);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * 6.10.6 The ASCII text of link:label must be a string of fewer than 511
     * characters with no consecutive XML whitespace characters and no
     * occurrences of \"<\". <br />
     * 6.10.8 The text of link:label must not have leading or trailing XML
     * whitespace. <br />
     * 
     * @param instance
     *            It is an instance for validation.
     * @param checkLabelText
     *            It is true if 6.10.6 is checked, and false otherwise.
     * @param checkAdditional
     *            Only takes part in deciding whether any check is run.
     * @param checkWhitespace
     *            It is true if 6.10.8 is checked, and false otherwise.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_6__8(Instance instance, boolean checkLabelText, boolean checkAdditional,
            boolean checkWhitespace) {
        boolean result = true;

        // Check all, or any of the standards.
        if (checkLabelText || checkAdditional || checkWhitespace) {

            // Every label resource of every anchor is visited, but only resources whose link lives
            // in an extension label linkbase are checked.
            final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
            // Procure all the Anchors in all the Label Linkbase which are to be
            // validated.
            AnchorList anchorList = labelLink.getAnchors();
            for (int i = 0, cntI = anchorList.size(); i < cntI; i++) {
                Anchor anchor = anchorList.get(i);
                LinkModelList linkModels = labelLink.getResourceModels(anchor, resResolvingOrderingFilter, null, null,
                        null, null);
                for (int j = 0, cntJ = linkModels.size(); j < cntJ; j++) {
                    ResourceLinkModel linkModel = (ResourceLinkModel)linkModels.get(j);
                    LinkInformation linkInfo = linkModel.getLinkInformation();
                    // Only label linkbases of extension taxonomies are to be
                    // validated.
                    if (extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                        Label label = (Label)linkModel.getResource();
                        String textValue = label.getLabelElementsAsString();
                        // 6.10.6 link:label must be a string of fewer than
                        // 511 characters with no occurrences of "<" ; and the
                        // case of link:documentation is ignored.
                        if (textValue != null && textValue.length() > 0) {
                            // Documentation-role labels are exempt from 6.10.6, but they still get
                            // the 6.10.8 whitespace check below.
                            if (!"http://www.xbrl.org/2003/role/documentation".equals(linkInfo.getDestLocator().getRole())) {
                                if (checkLabelText) {
                                    // The length limit is strict: 510 characters pass and 511
                                    // fail. A label that is too long is reported once, and the '<'
                                    // and whitespace scans are skipped for it.
                                    if (textValue.length() < 511) {
                                        for (int k = 0, cntK = textValue.length(); k < cntK; k++) {
                                            if (textValue.charAt(k) == '<') {
                                                result = false;
                                                reportError(
                                                        "6.10.6",
                                                        "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                        MessageCreator.createMessage(
                                                                "edgarManual.err6_10_6_specialchar",
                                                                new String[] {textValue}), new LinkModel[] {linkInfo
                                                                .getOwnerLinkModel()}, 1);
                                                // Leaves only the character scan, so '<' is reported
                                                // at most once per label. The consecutive-whitespace
                                                // test still runs after it.
                                                break;
                                            }
                                        }

                                        // 6.10.6 Check for consecutive whitespace characters.
                                        if (textValue.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                            result = false;
                                            reportError(
                                                    "6.10.6",
                                                    "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
                                                            new String[] {textValue}), new LinkModel[] {linkInfo
                                                            .getOwnerLinkModel()}, 1);
                                            break;
                                        }
                                    }
                                    else {
                                        result = false;
                                        reportError(
                                                "6.10.6",
                                                "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
                                                        new String[] {textValue}), new LinkModel[] {linkInfo
                                                        .getOwnerLinkModel()}, 1);
                                    }
                                }
                            }

                            // 6.10.8 link:label must not have a leading
                            // or trailing XML whitespace character.
                            if (checkWhitespace) {
                                char c = textValue.charAt(0);
                                // These four characters are the XML whitespace set: tab, LF, CR
                                // and space. The leading and trailing checks are separate, so a
                                // label made of one space gets two errors.
                                if (c == 0x0009 || c == 0x000A || c == 0x000D || c == 0x0020) {
                                    result = false;
                                    reportError(
                                            "6.10.8",
                                            "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_pred",
                                                    new String[] {textValue}),
                                            new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
                                }
                                c = textValue.charAt(textValue.length() - 1);
                                if (c == 0x0009 || c == 0x000A || c == 0x000D || c == 0x0020) {
                                    result = false;
                                    reportError(
                                            "6.10.8",
                                            "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_follow",
                                                    new String[] {textValue}),
                                            new LinkModel[] {linkInfo.getOwnerLinkModel()}, 1);
                                }
                            }
                        }
                    }
                }
            }

        }

        return result;
    }

    /**
     * Runs the 6.10.9 check on each extension label linkbase.
     * 
     * @param instance
     *            It is an instance for validation.
     * @return A value whether Validate succeeded or not.
     */
    private boolean checkEM_6_10_9(Instance instance) {
        boolean result = true;
        // Each extension linkbase is checked even after an earlier one fails, so the result
        // reflects all of them.
        List refLinkbaseList = getExtensionLinkbases((short)4, instance);
        for (int i = 0, cnti = refLinkbaseList.size(); i < cnti; i++) {
            Linkbase refLB = (Linkbase)refLinkbaseList.get(i);
            if (checkEM_6_10_9_sub(refLB, instance) == false)
                result = false;
        }
        return result;
    }

}
