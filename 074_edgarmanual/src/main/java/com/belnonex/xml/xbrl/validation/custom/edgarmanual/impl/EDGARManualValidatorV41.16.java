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
 * Runs EDGAR manual checks on an instance. extensionSchemaList and extensionLabelLinkbaseList are
 * read without null tests in the label checks. dimInstance may be null, and then dimension members
 * add no elements. resResolvingOrderingFilter is passed to every label lookup.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {
    private List extensionSchemaList = null;
    private List extensionLabelLinkbaseList = null;
    private DimensionalInstance dimInstance = null;
    private ResourceLinkFilter resResolvingOrderingFilter;

    // block 6.10 : label link
    /**
     * <strong>6.10.1 - For every element used in a fact or xbrldi:explicitMember in the instance,
     * there must be a label assigned to the element in the DTS of that instance whose value of
     * the xml:lang attribute is “en-US”.</strong><br>
     * <strong>6.10.2 - For every element used in a fact or xbrldi:explicitMember in the instance,
     * there must be at most one label assigned to the element in the DTS
     * for any combination of the xlink:role and xml:lang attributes.</strong><br>
     * <strong>6.10.3 - If an element used in the instance is assigned a label in the DTS whose
     * xml:lang attribute value is not “en-US” for a particular role value,
     * then the DTS must also contain a label for the same role value,
     * and an xml:lang attribute value of “en-US”.</strong><br>
     * <br>
     * @param instance the instance to be validated.
     * @param checkLabelExists if true, the check for 6.10.1 is actually executed.
     * @param checkDuplicateLabel if true, the check for 6.10.2 is actually executed.
     * @param checkNonEnglishLabel if true, the check for 6.10.3 is actually executed.
     * @param checkDistinctLabels if true, the check for 6.10.4 is actually executed.
     * @return true if no error found, otherwise false.
     */
    private boolean checkEM_6_10_1__4(Instance instance,
            boolean checkLabelExists,
            boolean checkDuplicateLabel,
            boolean checkNonEnglishLabel,
            boolean checkDistinctLabels) {

        // With every check switched off, the instance is not examined at all.
        if (!checkLabelExists
        &&  !checkDuplicateLabel
        &&  !checkNonEnglishLabel
        &&  !checkDistinctLabels) {
            return true;
        }
        boolean isValid = true;

        Set allElemDeclSet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
        List allElemDeclList = new ArrayList(allElemDeclSet);
        // Sorting by toString fixes the iteration order. Which element lands in firstResMap as the
        // first holder of a label text, and the order of all reports, then stay the same from run
        // to run instead of following HashSet order.
        Collections.sort(allElemDeclList, new Comparator(){
            public int compare(Object o1, Object o2) {
                ElementDecl elemDecl1 = (ElementDecl) o1;
                ElementDecl elemDecl2 = (ElementDecl) o2;
                return elemDecl1.toString().compareTo(elemDecl2.toString());
            }
        });

        Set targetElemDeclSet = new HashSet();
        ArrayList langList = new ArrayList();

        // collect elements, which require valid labels, from instance tree and dimension
        analyze_instance_tree(instance.getChildren(), targetElemDeclSet);
        analyze_dimension(instance, targetElemDeclSet);
        // collect languages of the labels of those elements
        analyze_label(instance, targetElemDeclSet, langList);

        // sort
        Collections.sort(langList, new Comparator(){
            public int compare(Object o1, Object o2) {
                String lang1 = (String) o1;
                String lang2 = (String) o2;
                if (lang1 == null) {
                    return -1;
                } else if (lang2 == null) {
                    return 1;
                } else {
                    return lang1.compareTo(lang2);
                }
            }});
        // langList is already free of repeats because analyze_label adds each language once.
        ArrayList otherLangList = new ArrayList(); // languages other than "en-US"
        for (int i = 0, n = langList.size(); i < n; i ++) {
            String lang = (String) langList.get(i);
            if (!lang.equals("en-US") && !otherLangList.contains(lang)) {
                otherLangList.add(lang);
            }
        }
        RoleExtractor roleExtractor = new RoleExtractor();
        roleExtractor.loadXLinkRoles(instance.getTaxonomySet());
        roleExtractor.getXLinkRoles((short) 4);
        List arcRoleList = roleExtractor.getArcroles((short) 4);
        List resRoleList = roleExtractor.getResourceRoles((short) 4);

        // keys: label text, values: resource link models sharing that label, the first one included
        Map duplicatedLabelMap = new TreeMap();
        // Maps label text to the first element's label model seen with that text. On the second
        // hit, the new duplicate list is seeded with that first model, so the list holds every
        // sharer. Example: A, B and C all labelled "Revenue" give the list [A, B, C] and one
        // 6.10.4 report.
        Map firstResMap = new HashMap();
        for (Iterator it = allElemDeclList.iterator(); it.hasNext();) {
            ElementDecl elemDecl = (ElementDecl) it.next();
            LinkModelList langLinkModelList = elemDecl.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");
            // The duplicate-label bookkeeping runs for every element in the DTS, before the
            // used-in-instance filter below, so 6.10.4 compares standard "en-US" labels across the
            // whole DTS. Moving the continue above this block would limit 6.10.4 to elements used
            // in the instance.
            if (langLinkModelList.size() > 0) {
                // Only the first standard-role "en-US" label model of an element takes part in the
                // 6.10.4 comparison.
                ResourceLinkModel resLinkModel = (ResourceLinkModel) langLinkModelList.get(0);
                // Keys compare by exact String equality, so labels that differ only in case or
                // spacing are not treated as duplicates.
                String newKey = ((Label) resLinkModel.getResource()).getLabelElementsAsString();
                if (!firstResMap.containsKey(newKey)) {
                    firstResMap.put(newKey, resLinkModel);
                } else {
                    List duplicatedList = (List) duplicatedLabelMap.get(newKey);
                    if (duplicatedList == null) {
                        duplicatedList = new ArrayList(5);
                        duplicatedLabelMap.put(newKey, duplicatedList);
                        duplicatedList.add(firstResMap.get(newKey));
                    }
                    duplicatedList.add(resLinkModel);
                }
            }
            // From here on, only elements used in facts or dimension members are checked for
            // 6.10.1 to 6.10.3.
            if (!targetElemDeclSet.contains(elemDecl)) {
                continue; // check only elements used in the instance
            }
            // Reuses the standard-role "en-US" lookup made above, so 6.10.1 needs a label with
            // exactly that role and language.
            if (checkLabelExists && langLinkModelList.size() == 0) {
                isValid = false;
                String[] params = new String[] {
                    getElementDeclQName(elemDecl)
                };
                reportError("6.10.1", "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.", MessageCreator.createMessage("edgarManual.err6_10_1_setlabel", params), new ElementDecl[]{elemDecl}, 1);
            }
            for (int i = 0, ni = arcRoleList.size(); i < ni; i ++) {
                String arcRole = (String) arcRoleList.get(i);
                for (int j = 0, nj = resRoleList.size(); j < nj; j ++) {
                    String resRole = (String) resRoleList.get(j);
                    if (resRole == null) {
                        continue;
                    }
                    // Any-language lookup for this role pair. An empty result means the element
                    // has no label in this combination, so neither 6.10.2 nor 6.10.3 applies to
                    // it.
                    LinkModelList unspecifiedLangLinkModelList = elemDecl.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, arcRole, resRole, null);
                    if (unspecifiedLangLinkModelList.size() == 0) {
                        continue; // desc : no label and no error.
                    }

                    // 6.10.3 : cleared once an "en-US" label is found for this role
                    boolean isEnUsUnspecified = true;

                    for (int k = 0, nk = langList.size(); k < nk; k ++) {
                        String lang = (String) langList.get(k);
                        LinkModelList langLinkModelList2 = elemDecl.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, arcRole, resRole, lang);
                        if (langLinkModelList2.size() > 0) {
                            // otherLangList holds every collected language except "en-US", so this
                            // flag clears only when a label in "en-US" exists for this arc role
                            // and resource role.
                            if (isEnUsUnspecified == true && !otherLangList.contains(lang)) {
                                isEnUsUnspecified = false;
                            }
                            // More than one label for the same arc role, resource role and
                            // language is the 6.10.2 duplicate case; it is reported once per
                            // language.
                            if (langLinkModelList2.size() > 1) {
                                // 6.10.2
                                if (checkDuplicateLabel) {
                                    isValid = false;
                                    String[] params2 = new String[] {
                                        getElementDeclQName(elemDecl), resRole, lang
                                    };
                                    reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.", MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel", params2), new ElementDecl[]{elemDecl}, 1);
                                }
                            }
                        } else {
                            // 6.10.2 : missing label, reported for extension elements only
                            if (checkDuplicateLabel && extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {
                                isValid = false;
                                String[] params3 = new String[] {
                                    getElementDeclQName(elemDecl), resRole, lang
                                };
                                reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.", MessageCreator.createMessage("edgarManual.err6_10_2", params3), new ElementDecl[]{elemDecl}, 1);
                            }
                        }
                    }

                    // 6.10.3 : "en-US" test
                    if (checkNonEnglishLabel && isEnUsUnspecified) {
                        isValid = false;
                        String[] params4 = new String[] {
                            getElementDeclQName(elemDecl), resRole
                        };
                        reportError("6.10.3", "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".", MessageCreator.createMessage("edgarManual.err6_10_3", params4), new ElementDecl[]{elemDecl}, 1);
                    }
                }
            }
        }

        if (checkDistinctLabels) {
            // 6.10.4
            Set keySet = duplicatedLabelMap.keySet();
            // Any label text shared by two or more elements makes the result invalid, with one
            // report per shared text.
            if (! keySet.isEmpty()) {
                isValid = false;
                for (Iterator it = keySet.iterator(); it.hasNext();) {
                    String labelStr = (String) it.next();
                    List resList = (List) duplicatedLabelMap.get(labelStr);


                    // create the param1 for message : list of element qualified names
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0, n = resList.size(); i < n; i ++) {
                        ResourceLinkModel resLinkModel = (ResourceLinkModel) resList.get(i);
                        ElementDecl elemDecl  = (ElementDecl) resLinkModel.getAnchor();
                        if (i > 0) {
                            sb.append(", ");
                        }
                        sb.append("'").append(getElementDeclQName(elemDecl)).append("'");
                    }


                    // String, varargs-target
                    String[] params = new String[] {
                        labelStr, sb.toString()
                    };
                    // varargs-target
                    Object[] paramTargetElements = resList.toArray();
                    // sort the varargs: put extension first
                    Arrays.sort(paramTargetElements, new Comparator(){
                        public int compare(Object o1, Object o2) {
                            ResourceLinkModel link1 = (ResourceLinkModel) o1;
                            ResourceLinkModel link2 = (ResourceLinkModel) o2;
                            ElementDecl elem1 = (ElementDecl) link1.getAnchor();
                            ElementDecl elem2 = (ElementDecl) link2.getAnchor();
                            if (extensionSchemaList.contains(elem1.getOwnerXMLSchema())) {
                                return -1;
                            }
                            if (extensionSchemaList.contains(elem2.getOwnerXMLSchema())) {
                                return 1;
                            }
                            return 0;
                        }});

                    // report
                    reportError("6.10.4", "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").", MessageCreator.createMessage("edgarManual.err6_10_4", params), paramTargetElements, 1);
                }
            }
        }
        return isValid;
    }

    /**
     * collect elements, which require valid labels, from the element-tree-part of the instance.
     * @param elemList list of InstanceElement.
     * @param elemDeclSet collection to collect the elements.
     */
    private void analyze_instance_tree(InstanceElementList elemList, Collection elemDeclSet) {
        for (int i = 0, n = elemList.size(); i < n; i ++) {
            InstanceElement instElem = (InstanceElement) elemList.get(i);
            switch (instElem.getElementType()) {
                case 2: { // numeric item
                    ElementDecl elemDecl = ((NumericItem) instElem).getElementDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } break;
                case 3: { // non-numeric item
                    ElementDecl elemDecl = ((NonNumericItem) instElem).getElementDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } break;
                case 4: { // tuple
                    ElementDecl elemDecl = ((Tuple) instElem).getElementDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                    // Tuples count as used themselves, and their children are searched as well.
                    analyze_instance_tree(instElem.getChildren(), elemDeclSet);
                } break;
                // Other element kinds add nothing themselves, but their children are still
                // searched.
                default: {
                    analyze_instance_tree(instElem.getChildren(), elemDeclSet);
                } break;
            }
        }
    }

    /**
     * collect elements, which require valid labels, from the dimension-part of the instance.
     * @param instance the instance.
     * @param elemDeclSet collection to collect the elements.
     */
    private void analyze_dimension(Instance instance, Collection elemDeclSet) {
        // Without dimensional information, no dimension or member elements are added.
        if (dimInstance == null) {
            return;
        }

        DimensionalContextList dimContList = dimInstance.getDimensionalContexts();
        for (int i = 0, n = dimContList.size(); i < n; i ++) {
            DimensionalContext dimCont = (DimensionalContext) dimContList.get(i);
            // segment analysis
            ElementDecl dimElemDecl = null;
            ContextSubElementList segElemList = dimCont.getSegmentElements();
            for (int j = 0, jn = segElemList.size(); j < jn; j ++) {
                ElementDecl elemDecl = null;
                ContextSubElement subElem = (ContextSubElement) segElemList.get(j);
                ContextSubElementType subElemType = subElem.getType();
                // An explicit member adds both its dimension and its domain member. A typed member
                // below adds only its dimension.
                if (subElemType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement memberElem = (ExplicitMemberElement) subElem;
                    dimElemDecl = memberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = memberElem.getDomainMemberDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } else if (subElemType.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) subElem;
                    dimElemDecl = typedMemberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = null; // typed members have no domain member
                } else {
                    dimElemDecl = null;
                    elemDecl = null;
                }
            }
            // scenario analysis
            ContextSubElementList scenElemList = dimCont.getScenarioElements();
            for (int j = 0, jn = scenElemList.size(); j < jn; j ++) {
                ContextSubElement subElem = (ContextSubElement) scenElemList.get(j);
                ElementDecl elemDecl = null;
                ContextSubElementType subElemType = subElem.getType();
                if (subElemType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement memberElem = (ExplicitMemberElement) subElem;
                    dimElemDecl = memberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = memberElem.getDomainMemberDecl();
                    if (! elemDeclSet.contains(elemDecl)) {
                        elemDeclSet.add(elemDecl);
                    }
                } else if (subElemType.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) subElem;
                    dimElemDecl = typedMemberElem.getDimensionItemDecl();
                    if (! elemDeclSet.contains(dimElemDecl)) {
                        elemDeclSet.add(dimElemDecl);
                    }
                    elemDecl = null; // typed members have no domain member
                } else {
                    dimElemDecl = null;
                    elemDecl = null;
                }
            }
        }
    }

    /**
     * collect the languages of all labels of the given elements.
     * @param instance the instance.
     * @param targetElemSet elements whose labels are examined.
     * @param langList list to collect the languages.
     */
    private void analyze_label(Instance instance, Collection targetElemSet, List langList) {
        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        for (Iterator it = targetElemSet.iterator(); it.hasNext();) {
            ElementDecl elemDecl = (ElementDecl) it.next();
            // All labels of the element are examined, whatever their role or language.
            LinkModelList resLinkModelList = labelLink.getResourceModels(elemDecl, resResolvingOrderingFilter, null, null, null, null);
            for (int i = 0, n = resLinkModelList.size(); i < n; i ++) {
                ResourceLinkModel resLinkModel = (ResourceLinkModel) resLinkModelList.get(i);
                Label label = (Label) resLinkModel.getResource();
                String lang = label.getLanguage();
                if (! langList.contains(lang)) {
                    langList.add(lang);
                }
            }
        }
    }

    // 6.10.5 A label linkbase must not have a definition for an element defined in a standard taxonomy.
    private boolean checkEM_6_10_5(Instance instance) {
        boolean isValid = true;
        // Only extension label linkbases are searched.
        List linkbaseList = getExtensionLinkbases((short) 4, instance);
        for (int i = 0, n = linkbaseList.size(); i < n; i ++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // Each linkbase is checked even after a failure, so every offending linkbase is
            // reported.
            if (! checkEM_6_10_5_sub(linkbase, instance)) {
                isValid = false;
            }
        }
        return isValid;
    }

    private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance instance) {
        boolean isValid = true;
        XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
        for (int i = 0, n = xlinkDeclList.size(); i < n; i ++) {
            LinkInformationList linkInfoList = xlinkDeclList.get(i).getLinkInformationList();
            for (int j = 0, m = linkInfoList.size(); j < m; j ++) {
                LinkInformation linkInfo = (LinkInformation) linkInfoList.get(j);
                String role = linkInfo.getDestLocator().getRole();
                // Only links whose destination carries the documentation role are considered.
                if (! "http://www.xbrl.org/2003/role/documentation".equals(role)) {
                    continue; // desc : test about "documentation" only
                }
                Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
                if (! (anchor instanceof ElementDecl)) {
                    continue; // desc : test about element only
                }
                ElementDecl elemDecl = (ElementDecl) anchor;
                // Any element not owned by an extension schema is reported, once per offending
                // link.
                if (! isExtensionSchema(elemDecl.getOwnerXMLSchema(), instance)) {
                    // report
                    String elemQName = getElementDeclQName(elemDecl);
                    String linkbaseURI = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                    String[] params = new String[] {
                        elemQName, linkbaseURI
                    };
                    reportError("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_10_5", params), new Linkbase[]{linkbase}, 1);
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    // block 6.10.6-8 : around "ASCII text" of the label link
    /**
     * <strong>6.10.6 - The ASCII text of a link:label in the DTS of the instance must be a string of
     * fewer than 511 characters with no consecutive XML whitespace characters and no occurrences
     * of the less-than sign (<) unless the xlink:role attribute value equals “http://www.xbrl.org/2003/role/documentation”.</strong><br>
     * <strong>6.10.8 - An extension ASCII label must not contain leading or trailing XML whitespace characters.</strong>
     * <br>
     * @param instance the instance to be validated.
     * @param checkLabelText if true, the check for 6.10.6 is actually executed.
     * @param checkLabelSpecial flag for 6.10.7; no check is made for it here.
     * @param checkWhitespace if true, the check for 6.10.8 is actually executed.
     * @return true if no error found, otherwise false.
     */
    private boolean checkEM_6_10_6__8(Instance instance,
            boolean checkLabelText,
            boolean checkLabelSpecial,
            boolean checkWhitespace) {

        if (! checkLabelText
        &&  ! checkLabelSpecial
        &&  ! checkWhitespace) {
            return true;
        }
        boolean isValid = true;

        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
        // Anchors come from the whole label link; the filter below narrows the labels to those in
        // extension label linkbases.
        AnchorList anchorList = labelLink.getAnchors(); // about ALL anchors in the instance
        for (int i = 0, n = anchorList.size(); i < n; i ++) {
            Anchor anchor = (Anchor) anchorList.get(i);
            LinkModelList resLinkModelList = labelLink.getResourceModels(anchor, resResolvingOrderingFilter, null, null, null, null);
            // every link:label associated with anchor
            for (int j = 0, m = resLinkModelList.size(); j < m; j ++) {
                ResourceLinkModel resLinkModel = (ResourceLinkModel) resLinkModelList.get(j);
                LinkInformation linkInfo = (LinkInformation) resLinkModel.getLinkInformation();
                // extensionLabelLinkbaseList must be set before this check runs, since it is used
                // here without a null test.
                if (! extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                    continue; // desc : test about label in extension DTS only
                }
                Label label = (Label) resLinkModel.getResource();
                String labelStr = label.getLabelElementsAsString();

                // Skipping empty or null text also guarantees that charAt(0) and charAt(length -
                // 1) in the 6.10.8 check have a character to read.
                if (labelStr == null || labelStr.length() == 0) {
                    continue; // no text to test
                }

                // checkEM_6_10_6
                String role = linkInfo.getDestLocator().getRole();
                // Labels with the documentation role are exempt from the 6.10.6 tests, but not
                // from the 6.10.8 test below.
                if (! "http://www.xbrl.org/2003/role/documentation".equals(role) && checkLabelText) {
                    // Length is counted in Java chars: 510 passes and 511 is too long. A too-long
                    // label gets only the length error; the '<' and whitespace tests are not run
                    // on it.
                    if (labelStr.length() < 511) {
                        // check for "no occurrences of the less-than sign (<)".
                        for (int k = 0, o = labelStr.length(); k < o; k ++) { // desc : we can utilize indexOf function instead.
                            char ch = labelStr.charAt(k);
                            if (ch == '<') {
                                isValid = false;
                                String[] params = new String[] {
                                    labelStr
                                };
                                reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", params), new LinkModel[]{ linkInfo.getOwnerLinkModel() }, 1);
                                break;
                            }
                        }
                        // check for "no consecutive XML whitespace characters"
                        // regard other whitespaces as one blank
                        if (labelStr.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                            isValid = false;
                            String[] params = new String[] {
                                labelStr
                            };
                            reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", params), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                            break;
                        }
                    } else {
                        isValid = false;
                        String[] params2 = new String[] {
                            labelStr
                        };
                        reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.", MessageCreator.createMessage("edgarManual.err6_10_6_toolong", params2), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }

                if (checkWhitespace) {
                    char ch1 = labelStr.charAt(0);
                    // Only tab, LF, CR and space count as XML whitespace here. A one-character
                    // label " " gets both the leading and the trailing report.
                    if (ch1 == '\t' || ch1 == '\n' || ch1 == '\r' || ch1 == ' ') {
                        isValid = false;
                        String[] params3 = new String[] { labelStr };
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_pred", params3), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                    char ch2 = labelStr.charAt(labelStr.length() - 1);
                    if (ch2 == '\t' || ch2 == '\n' || ch2 == '\r' || ch2 == ' ') {
                        isValid = false;
                        String[] params4 = new String[] { labelStr };
                        reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", MessageCreator.createMessage("edgarManual.err6_10_8_follow", params4), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * <strong>6.10.9</strong> - runs the check on every extension label linkbase.<br>
     * <br>
     * @param instance the instance to be validated.
     * @return true if no error found, otherwise false.
     */
    private boolean checkEM_6_10_9(Instance instance) {
        boolean isValid = true;
        List linkbaseList = getExtensionLinkbases((short) 4, instance);
        for (int i = 0, n = linkbaseList.size(); i < n; i ++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            // Keeps going after a failed linkbase, so every extension label linkbase gets its own
            // reports.
            if (! checkEM_6_10_9_sub(linkbase, instance)) {
                isValid = false;
            }
        }
        return isValid;
    }
}
