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

// Checks EDGAR Manual rules for labels and linkbases in an XBRL instance:
// the label checks (6.10.1 to 6.10.6 and 6.10.8), the helpers that gather
// elements and languages used by the instance, and the 6.10.5 and 6.10.9
// linkbase checks.
public class EDGARManualValidatorV27 implements EDGARManualValidator {

    
    /**
     * These are dereferenced without a null check by the label checks, so they must be filled in
     * before those checks run.
     */
    private List extensionSchemaList = null;
    private List extensionLabelLinkbaseList = null;
    /**
     * When this is null, no dimension members are counted as used elements.
     */
    private DimensionalInstance dimInstance = null;
    
    
    private ResourceLinkFilter
            resResolvingOrderingFilter;  
        
    /**
     * Check EM6.10.1, EM6.10.2, EM6.10.3, EM6.10.4
     */
    private boolean checkEM_6_10_1__4(Instance inst,
            boolean checkEM_6_10_1, boolean checkEM_6_10_2, boolean checkEM_6_10_3, boolean checkEM_6_10_4) {

        if (!checkEM_6_10_1 && !checkEM_6_10_2 && !checkEM_6_10_3 && !checkEM_6_10_4) {
            return true;
        }
        
        boolean result = true;
        
        Set dtsElementDecls
                                     = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());
        
        List dtsElementDeclList = new ArrayList(dtsElementDecls);
        // Sorting by toString makes the walk over the DTS independent of set iteration order. This
        // also fixes which element's label becomes the first entry of each 6.10.4 group.
        Collections.sort(dtsElementDeclList, new Comparator() {
            public int compare(Object o1,
                                                      Object o2) {
                ElementDecl ed1 = (ElementDecl) o1;
                ElementDecl ed2 = (ElementDecl) o2;

                return ed1.toString().compareTo(ed2.toString());
            }
        });

        
        Set elemsInInstance = new HashSet();
        List propLang = new ArrayList();
        
        // The order matters here. analyze_label only looks at elements already collected, so facts
        // and dimension members must be gathered before it runs.
        analyze_instance_tree(inst.getChildren(), elemsInInstance);
        analyze_dimension(inst, elemsInInstance);
        analyze_label(inst, elemsInInstance, propLang);
        Collections.sort(propLang, new Comparator() {
            public int compare(Object o1,
                                                Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                
                if (s1 == null) {
                    return -1;
                }
                if (s2 == null) {
                    return 1;
                }

                return s1.compareTo(s2);
            }
        });
        
        // This holds each distinct language other than en-US. A language in propLang that is
        // missing from this list can only be en-US, which is what lets the loop below detect an
        // English label.
        List highestLevelsPropLang = new ArrayList();
        int size = propLang.size();
        for (int i=0; i<size; i++) {
            String propLangStr = (String) propLang.get(i);
            if (!propLangStr.equals("en-US")) {
                if (!highestLevelsPropLang.contains(propLangStr)) {
                    highestLevelsPropLang.add(propLangStr);
                }
            }
        }
    
        RoleExtractor extractor = new RoleExtractor();
        extractor.loadXLinkRoles(inst.getTaxonomySet());
        
        extractor.getXLinkRoles((short) 4);
        
        List arcroleURIList = extractor.getArcroles((short) 4);
        List roleURIList = extractor.getResourceRoles((short) 4);

        // TreeMap keeps the duplicate-label groups sorted by label text, so 6.10.4 reports come
        // out in a stable alphabetical order.
        Map linkedTable = new TreeMap();
        // This holds the first standard English label seen for each text. A group in linkedTable
        // is only created when the same text is seen a second time, and the first model is copied
        // in at that point. For example, three elements labelled "Revenue" give one group of three
        // and one 6.10.4 report.
        Map linked = new HashMap();
        
//  6.10.1,2,3
        
        for (Iterator it = dtsElementDeclList.iterator(); it.hasNext();) {
            ElementDecl ed = (ElementDecl) it.next();
            LinkModelList linkModelPropRoleEnUS = ed.getResourceLinkModels((short) 4,
                                                                           resResolvingOrderingFilter,
                                                                           null,
                                                                           "http://www.xbrl.org/2003/arcrole/concept-label",
                                                                           "http://www.xbrl.org/2003/role/label",
                                                                           "en-US");
            // Only the first matching model is used as the grouping key. This grouping runs over
            // every element in the DTS, not only those used in the instance.
            if (linkModelPropRoleEnUS.size() > 0) {
                ResourceLinkModel rlm = (ResourceLinkModel) linkModelPropRoleEnUS.get(0);
                String labels = ((Label)rlm.getResource()).getLabelElementsAsString();
                if (!linked.containsKey(labels)) {
                    linked.put(labels, rlm);
                } else {
                    List matchList = (List) linkedTable.get(labels);
                    if (matchList == null) {
                        matchList = new ArrayList(5);
                        linkedTable.put(labels, matchList);
                        matchList.add(linked.get(labels));
                    }
                    matchList.add(rlm);
                }
            }
           // Rules 6.10.1 to 6.10.3 apply only to elements used by a fact or a dimension member.
           // 6.10.4 grouping above applies to all DTS elements.
           if (elemsInInstance.contains(ed)) {
                if (checkEM_6_10_1) {
                    if (linkModelPropRoleEnUS.size() == 0) {
                        result = false;
                        reportError("6.10.1", "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
                                        MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
                                                               new String[] {getElementDeclQName(ed)}), new ElementDecl[]{ed}, 1);
                    } 
                }
                
                int roleURIListSize = roleURIList.size();
                int arcroleURIListSize = arcroleURIList.size();
                // Every arcrole is paired with every resource role. A combination that has no
                // label in any language is skipped.
                for (int k2=0; k2<arcroleURIListSize; k2++) {
                    String arcroleURI = (String) arcroleURIList.get(k2);
                    for (int k=0; k<roleURIListSize; k++) {
                        String roleURI = (String) roleURIList.get(k);
                        if (roleURI != null) { 
                            LinkModelList linkModelList
                                                  = ed.getResourceLinkModels((short) 4,
                                                                             resResolvingOrderingFilter,
                                                                             null,
                                                                             arcroleURI,
                                                                             roleURI,
                                                      null);
                        if (linkModelList.size() == 0) {
                            continue;
                        }
                        // set when a label exists in a language that is en-US
                        boolean found = false;
                        for (int j=0, langListSize=propLang.size(); j<langListSize; j++) {
                            String lang = (String) propLang.get(j);
                            LinkModelList linkModelPropRoleLangList
                                                                    = ed.getResourceLinkModels((short) 4,
                                                                                               resResolvingOrderingFilter,
                                                                                               null,
                                                                                               arcroleURI,
                                                                                               roleURI,
                                                                                               lang);
                            if (linkModelPropRoleLangList.size() > 0) {
                                if (!found) {
                                    if (!highestLevelsPropLang.contains(lang)) {
                                        found = true;
                                    }
                                }
                            }
                            // More than one label for the same role and language breaks 6.10.2.
                            // One report is made per language.
                            if (linkModelPropRoleLangList.size() > 1) {
                                if (checkEM_6_10_2) {
                                    result = false;
                                        reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
                                                                                 new String[]{getElementDeclQName(ed), roleURI, lang}), new ElementDecl[] {ed}, 1);
                                }
                                } else if (linkModelPropRoleLangList.size() == 0) {
                                if (checkEM_6_10_2) {
                                        // extensionSchemaList is dereferenced without a null
                                        // check, so it must be set before this method runs.
                                        if (extensionSchemaList.contains(ed.getOwnerXMLSchema())) {
                                            result = false;
                                            reportError("6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
                                                            MessageCreator.createMessage("edgarManual.err6_10_2",
                                                                                           new String[] {getElementDeclQName(ed), roleURI, lang}), new ElementDecl[]{ed}, 1);
                                        }
                                    }
                                }
                            }
                        if (checkEM_6_10_3) {
                            if (!found) {
                                result = false;
                                reportError("6.10.3", "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
                                                MessageCreator.createMessage("edgarManual.err6_10_3",
                                                                               new String[] {getElementDeclQName(ed), roleURI}), new ElementDecl[]{ed}, 1);
                            }
                        
                        }
                        }
                    }
                }
            }
        }

//  6.10.4
        if (checkEM_6_10_4) {
        // Any duplicate group at all fails the check. Each group gives one report that lists every
        // element name sharing the label text.
        if (linkedTable.size() > 0) {
            result = false;
         for (Iterator it = linkedTable.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            List value = (List) entry.getValue();
            
            StringBuffer msg2 = new StringBuffer();
         for (int i=0, sz=value.size(); i<sz; i++) {
            ResourceLinkModel linkModel = (ResourceLinkModel) value.get(i);
            ElementDecl anchor = (ElementDecl) linkModel.getAnchor();
            if (i>0) {
                msg2.append(", ");
            }
            msg2.append("'");
            msg2.append(getElementDeclQName(anchor));
            msg2.append("'");
         }

            // The sorted array is what gets attached to the report. The separate name list in msg2
            // keeps the DTS walk order.
            Object[] valueArray = value.toArray();
            // labels of extension elements come first
            Arrays.sort(valueArray,
                        new Comparator() {
                                public int compare(Object object1,
                                                                          Object object2) {
                                ResourceLinkModel model1 = (ResourceLinkModel) object1;
                                ResourceLinkModel model2 = (ResourceLinkModel) object2;
                                    ElementDecl ed1 = (ElementDecl) model1.getAnchor();
                                    ElementDecl ed2 = (ElementDecl) model2.getAnchor();
                                    
                                    if (extensionSchemaList.contains(ed1.getOwnerXMLSchema())) {
                                        return -1;
                                    } else if (extensionSchemaList.contains(ed2.getOwnerXMLSchema())) {
                                        return 1;
                                    }
                        return 0;
                    }
                });
            
            
          reportError("6.10.4", "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").", 
                            MessageCreator.createMessage("edgarManual.err6_10_4",
                                                                 new String[] {key, msg2.toString()}), valueArray, 1);
                            
        }
        }
        }
        
        return result;
    }

    /**
     * This walks the fact tree recursively. Numeric items, non-numeric items and tuples add their
     * declaration, and tuples and any other element type recurse into their children. The contains
     * check keeps entries distinct even when the collection passed in is a List.
     */
    private void analyze_instance_tree(InstanceElementList children, Collection elemsInInstance) {
        for (int i=0, sz=children.size(); i<sz; i++) {
            InstanceElement instElem = (InstanceElement) children.get(i);
            ElementDecl elementDecl;
            switch (instElem.getElementType()) {
                case 2:
                    elementDecl = ((NumericItem)instElem).getElementDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    break;
                case 3:
                    elementDecl = ((NonNumericItem)instElem).getElementDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    break;
                case 4:
                    elementDecl = ((Tuple)instElem).getElementDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    analyze_instance_tree(instElem.getChildren(), elemsInInstance);
                    break;
                default:
                    analyze_instance_tree(instElem.getChildren(), elemsInInstance);
                    break;
            }
        }
    }
    
    /**
     * Segment and scenario are handled the same way. An explicit member adds both its dimension
     * and its domain member, while a typed member adds only its dimension.
     */
    private void analyze_dimension(Instance inst, Collection elemsInInstance) {
        if (dimInstance == null) {
            return;
        }
        
        DimensionalContextList dimContexts = dimInstance.getDimensionalContexts();
        for (int l=0, sz=dimContexts.size(); l<sz; l++) {
            DimensionalContext dimContext = dimContexts.get(l);
            ElementDecl elementDecl = null;
            ContextSubElementList segmentElements = dimContext.getSegmentElements();
            for (int i=0, sz2=segmentElements.size(); i<sz2; i++) {
                // This is reset for each sub-element so a value from a previous entry is never
                // carried over.
                elementDecl = null;
                ContextSubElement ctxSubElem = (ContextSubElement) segmentElements.get(i);
                ContextSubElementType type = ctxSubElem.getType();
                
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement explicitMemberElem
                                                   = (ExplicitMemberElement) ctxSubElem;
                    elementDecl = explicitMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    elementDecl = explicitMemberElem.getDomainMemberDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) ctxSubElem;
                    elementDecl = typedMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                }
            }
            
            ContextSubElementList scenarioElements = dimContext.getScenarioElements();
            for (int i=0, sz2=scenarioElements.size(); i<sz2; i++) {
                ContextSubElement ctxSubElem = (ContextSubElement) scenarioElements.get(i);
                elementDecl = null;
                ContextSubElementType type = ctxSubElem.getType();
                
                if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                    ExplicitMemberElement explicitMemberElem
                                                   = (ExplicitMemberElement) ctxSubElem;
                    elementDecl = explicitMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                    elementDecl = explicitMemberElem.getDomainMemberDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
                    TypedMemberElement typedMemberElem = (TypedMemberElement) ctxSubElem;
                    elementDecl = typedMemberElem.getDimensionItemDecl();
                    if (!elemsInInstance.contains(elementDecl)) {
                        elemsInInstance.add(elementDecl);
                    }
                }
            }
        }
    }
    
    
    /**
     * This gathers every distinct xml:lang found on any label of any used element, whatever its
     * role or arcrole. A label without a language adds null.
     */
    private void analyze_label(Instance inst, Collection elemsInInstance, List propLang) {

        LabelLink labelLink = inst.getTaxonomySet().getLabelLink();
        for (Iterator it = elemsInInstance.iterator(); it.hasNext();) {
            ElementDecl ed = (ElementDecl) it.next();
            LinkModelList linkModelList = labelLink.getResourceModels(ed,
                                                                      resResolvingOrderingFilter,
                                                                      null, null, null, null);
            for (int i=0, sz=linkModelList.size(); i<sz; i++) {
                ResourceLinkModel linkModel = (ResourceLinkModel) linkModelList.get(i);
                Label label = (Label) linkModel.getResource();
                String lang = label.getLanguage();
                if (!propLang.contains(lang)) {

                    propLang.add(lang);
                }
            }
        }
    }

    
    /**
     * Each extension linkbase is checked in full, so every offending arc is reported rather than
     * stopping at the first.
     */
    private boolean checkEM_6_10_5(Instance inst) {
        
        boolean result = true;
        
        List labelLinkbaseList = getExtensionLinkbases((short) 4,
                                                          inst);
        for (int i=0, sz=labelLinkbaseList.size(); i<sz; i++) {
            Linkbase labelLinkbase = (Linkbase) labelLinkbaseList.get(i);
            if (!checkEM_6_10_5_sub(labelLinkbase, inst)) {
                result = false;
            }
        }
        
        return result;
    }
    /**
     * Only arcs whose destination has the documentation role are examined. Their source must be an
     * element from an extension schema, otherwise 6.10.5 fails.
     */
    private boolean checkEM_6_10_5_sub(Linkbase labelLinkbase, Instance inst) {

        boolean result = true;
        
        XLinkDeclList xlinkDeclList = labelLinkbase.getXLinkDecls();
        
        for (int i=0, sz=xlinkDeclList.size(); i<sz; i++) {
            LinkInformationList linkInfoList = xlinkDeclList.get(i).getLinkInformationList();

            for (int j=0, sz2=linkInfoList.size(); j<sz2; j++) {
                LinkInformation linkInfo = linkInfoList.get(j);

                String role = linkInfo.getDestLocator().getRole();

                if (!"http://www.xbrl.org/2003/role/documentation".equals(role)) {

                    continue;
                }

                Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
                
                if (anchor instanceof ElementDecl) {
                    ElementDecl elementDecl = (ElementDecl) anchor;
                    
                    if (!isExtensionSchema(elementDecl.getOwnerXMLSchema(), inst)) {
                            
                            String elementStr = getElementDeclQName(elementDecl);
                            result = false;
                            reportError("6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
                                            MessageCreator.createMessage("edgarManual.err6_10_5",
                                                                           new String[] {elementStr, URIUtils.getUnescapedSystemId(labelLinkbase.getSystemId())}), new Linkbase[]{labelLinkbase}, 1);
                    }
                }
            }
        }

        return result;
    }
    /**
     * Only labels coming from extension label linkbases are checked. The 6.10.7 flag only affects
     * the early return when every flag is off.
     */
    private boolean checkEM_6_10_6__8(Instance inst,
            boolean checkEM_6_10_6, boolean checkEM_6_10_7, boolean checkEM_6_10_8) {
        
        if (!checkEM_6_10_6 && !checkEM_6_10_7 && !checkEM_6_10_8) {
            return true;
        }
        
        boolean result = true;
        
        LabelLink labelLink = inst.getTaxonomySet().getLabelLink();
        AnchorList labelAnchorList = labelLink.getAnchors();
        for (int i=0, sz=labelAnchorList.size(); i<sz; i++) {
            Anchor anchor = labelAnchorList.get(i);
            
            LinkModelList linkModelList
                                  = labelLink.getResourceModels(anchor,
                                                                resResolvingOrderingFilter,
                                                                null, null, null, null);
            for (int j=0, sz2=linkModelList.size(); j<sz2; j++) {
                ResourceLinkModel linkModel = (ResourceLinkModel) linkModelList.get(j);
                LinkInformation linkInfo = linkModel.getLinkInformation();
                if (!extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
                    
                    continue;
                }
                Label label = (Label) linkModel.getResource();
                String labels = label.getLabelElementsAsString();
                // A null or empty label is skipped entirely. This is what keeps charAt(0) and
                // charAt(length-1) below in range.
                if (labels != null && labels.length() > 0) {

                    String role = linkInfo.getDestLocator().getRole();
                    
                    // Documentation-role labels are exempt from the length, '<' and spacing tests
                    // but still go through the 6.10.8 test.
                    if (!"http://www.xbrl.org/2003/role/documentation".equals(role) && checkEM_6_10_6) {
                        
                        // The limit is strict. A 510-character label is tested further, while a
                        // 511-character one is reported as too long and its content is not
                        // examined.
                        if (labels.length() < 511) {
                            int strLen = labels.length();
                            
                            for (int k=0; k<strLen; k++) {
                                if (labels.charAt(k) == '<') {
                                    result = false;
                                    reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                    MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
                                                                                         new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                                    // Only the first '<' in a label is reported, so a label with
                                    // several gives one error.
                                    break;
                                }
                            }

                            // Tabs, CR and LF are turned into spaces first, so any run of two
                            // whitespace characters of any kind matches. For example, "A\n B"
                            // becomes "A  B" and is reported. The replacement also removes line
                            // breaks, so ".*" can match across them.
                            if (labels.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                                result = false;
                                reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                                MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
                                                                                     new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                                break;
                            }
                        } else {
                            result = false;
                            reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
                                            MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
                                                                                 new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);                            
                        }
                    }
                    if (checkEM_6_10_8) {
                        char predChar = labels.charAt(0);
                        if (predChar == '\t' || predChar == '\n' || predChar == '\r' || predChar == ' ') {
                            result = false;
                            reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_pred",
                                                                                 new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                        // A single-character whitespace label is both leading and trailing, so it
                        // gives two reports.
                        char followChar = labels.charAt(labels.length()-1);
                        if (followChar == '\t' || followChar == '\n' || followChar == '\r' || followChar == ' ') {
                            result = false;
                            reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.",
                                            MessageCreator.createMessage("edgarManual.err6_10_8_follow",
                                                                                 new String[] {labels}), new LinkModel[]{linkInfo.getOwnerLinkModel()}, 1);
                        }
                    }
                }
            }
        }
        
        
        return result;
    }

    //EM6.10.9
    private boolean checkEM_6_10_9(Instance inst) {
        
        // Every extension linkbase is checked even after one fails, so all failures are reported.
        boolean result = true;
        List labelLinkbaseList = getExtensionLinkbases((short) 4,
                                                          inst);
        for (int i=0, sz=labelLinkbaseList.size(); i<sz; i++) {
            Linkbase labelLinkbase = (Linkbase) labelLinkbaseList.get(i);
            if (!checkEM_6_10_9_sub(labelLinkbase, inst)) {
                result = false;
            }
        }
        
        return result;
    }
    
}
