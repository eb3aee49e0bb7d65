package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The EDGARManualValidatorV17 class implements the common EDGAR Filer manual validation interface for V17.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

    /** 
     * The list of extension calculation linkbases. 
     */
    private List extensionCalculationLinkbaseList = null;

   /** 
     * The list of extension presentation linkbases. 
     */
    private List extensionPresentationLinkbaseList = null;

   /** 
     * The list of extension definition linkbases. 
     */
    private List extensionDefinitionLinkbaseList = null;

   /** 
     * The list of extension label linkbases. 
     */
    private List extensionLabelLinkbaseList = null;

   /** 
     * The list of extension reference linkbases. 
     */
    private List extensionReferenceLinkbaseList = null;

    /** 
     * The link roles for balance sheet or profit and loss.
     */
    private List linkroleForBSorPL = null;

    /** 
     * The set of ignored XBRL document.
     */
    private Set ignoreXBRLDocuments;

    /** 
     * The link filter for the relation link resolution.
     */
    private RelationLinkFilter relResolvingOrderingFilter;

	//-- Private methods for DTS Creation Rules: BEGIN -------------------------------------------------------------------------------

    /**
     * Check EDGAR Manual Rule 6.8.1
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_1(Instance instance) {
        // This rule cannot be checked automatically, so it is always reported with level 3 and the
        // method always returns true. The same pattern applies to every other rule method that
        // only calls reportError.
        reportError(
            "6.8.1", 
            "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
            MessageCreator.createMessage("edgarManual.msg6_8_1"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.2
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_2(Instance instance) {
        // Not checked; always reported and always passes.
        reportError(
            "6.8.2", 
            "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.3
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_3(Instance instance) {
        reportError(
            "6.8.3", 
            "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.4
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_4(Instance instance) {
        reportError(
            "6.8.4", 
            "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.5
     * @param element   A element decl
     * @return true     No error
     *         false    Error found
     */
    private boolean checkLC3(ElementDecl element) {
        // Starts with a single space, so the messages appended by checkLC3(String, StringBuffer)
        // follow the element name with a separator.
        StringBuffer errMsg = new StringBuffer(" ");
        String name = element.getName();
        
        // Technically, name should not be null in case of a element decl, but just in case.
        if ((name == null) || (name.length() == 0)) {
            // An empty or missing name returns false without reporting anything, so callers may
            // see a failure that produced no message.
            return false;
        }
        // All sub-rules are evaluated and their messages collected in errMsg. A name that breaks
        // several rules is reported once with every reason.
        boolean result = checkLC3(name, errMsg);
        // At most one report per element, however many sub-rules failed.
        if (! result) {
            // Error found.
            reportError(
               "6.8.5", 
                "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage("edgarManual.err6_8_5",      
                new String[]{getElementDeclQName(element),errMsg.toString()}),      
                new ElementDecl[]{element},
                1
            );            
        }
        return result;
    }

    /**
     * Check EDGAR Manual Rule 6.8.5
     * @param name      A name (String)
     * @param errMsg    An error message (StringBuffer)
     * @return true     No error
     *         false    Error found
     */
     private boolean checkLC3(String name, StringBuffer errMsg) {
        // The checks below do not stop at the first failure. Each failing rule sets result to
        // false and appends its own text, so the caller gets one combined message.
        boolean result = true;
        char ch;
        
        // Same guard as the ElementDecl overload. Here nothing is appended to errMsg.
        if ((name == null) || (name.length() == 0)) {
            return false;
        }
        
        ch = name.charAt(0);

        // 3. The first character of a the a name attribute must not be underscore.
        if (ch == '_') {
            result = false;
            errMsg.append(" 3. The first character of a name attribute must not be underscore.");
        }
        // 4. The first character of a name attribute must be capitalized.
        if (Character.isLowerCase(ch)) {
            result = false;
            errMsg.append(" 4. The first character of the a name attribute must be capitalized.");
        }
        
        int length = name.length();
        // 5. Any parentheses or parentheses characters (i.e. ( ) & * + [ ] / ? \\ / ^ { } | @ # % ^ = ~ ` \u201C \u2018 ; : , ...)
        for (int i=0; i<length; i++) {
            ch = name.charAt(i);
            if ((ch == '(') || (ch == ')') || (ch == '*') || (ch == '+') || (ch == '[') ||
                (ch == ']') || (ch == '?') || (ch == '\\') || (ch == '/') || (ch == '^') || (ch == '{')
                || (ch == '}') || (ch == '|') || (ch == '@') || (ch == '#') || (ch == '%') 
                || (ch == '^') || (ch == '=') || (ch == '~') || (ch == '`') || (ch == '\u201C') 
                || (ch == '\u2018') || (ch == ';') || (ch == ':') || (ch == ',') 
                || (ch == '<') || (ch == '>') || (ch == '&') || (ch == '$') || (ch == '\u20A4') || (ch == '\u20AC') ) {
                result = false;
                errMsg.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }
        // 6. The maximum length of the name attribute must not exceed 200 characters.
        if (name.length() > 200) {
            result = false;
            errMsg.append(" 6. The name attribute may not exceed 200 characters.");            
        }
        return result;
    }

    /**
     * Check EDGAR Manual Rule 6.8.6
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_6(Instance instance) {
        reportError(
            "6.8.6", 
            "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.7
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_7(Instance instance) {
        reportError(
            "6.8.7", 
            "An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.8
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_8(Instance instance) {
        reportError(
            "6.8.8", 
            "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.9
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_9(Instance instance) {
        reportError(
            "6.8.9", 
            "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.10
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_10(Instance instance) {
        reportError(
            "6.8.10", 
            "Do not declare different elements for different values of the same underlying line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.11
     * @param element   The ElementDecl to be checked
     * @return true     No error
     *         false    Error found
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl element) {
        // Non-monetary elements always pass this rule.
        if (! element.isMonetaryItemDecl()) {
            return true;
        }
        int size;
        String role;
        LinkModelList lmList = null;
        // linkroleForBSorPL must be set before this runs. If it is empty, the loop does not
        // execute, lmList stays null, and the element passes as unused.
        size = linkroleForBSorPL.size();
        for (int i=0; i<size; i++) {
            role = (String)linkroleForBSorPL.get(i);
            // Parent relationships in the role are tried first. Child relationships are only
            // consulted when the element has no parent there.
            lmList = element.getParentRelationLinkModels(
                                    (short) 1,
                                    relResolvingOrderingFilter,
                                    role,
                                    null
                                    );
            if (lmList.size() == 0) {
                lmList = element.getChildRelationLinkModels(
                                    (short) 1,
                                    relResolvingOrderingFilter,
                                    role,
                                    null
                                    );
            }
            // The first balance sheet or income statement role in which the element has any
            // relationship is enough. Later roles are not examined.
            if (lmList.size() > 0) {
                break;
            }
        }

        if ((lmList == null) || (lmList.size() == 0)) {
            // This element is not used in BS or PL.
            return true;    // no error
        }
        boolean result = true;
		// Only the presence of a balance attribute is checked, not its value.
		if (element.getBalance() == null) {
            reportError(
                "6.8.11", 
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                MessageCreator.createMessage("edgarManual.err6_8_11",      
                new String[]{getElementDeclQName(element)}),      
                new ElementDecl[]{element},
                1
            ); 
            result = false;      
        }
        return result;
    }

    /**
     * Check EDGAR Manual Rule 6.8.12
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_12(Instance instance) {
        reportError(
            "6.8.12", 
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.13
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_13(Instance instance) {
        reportError(
            "6.8.13", 
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.14
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_14(Instance instance) {
        reportError(
            "6.8.14", 
            "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.15
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_15(Instance instance) {
        reportError(
            "6.8.15", 
            "A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.16
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_16(Instance instance) {
        reportError(
            "6.8.16", 
            "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.17
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_17(Instance instance) {
        reportError(
            "6.8.17", 
            "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.18
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_18(Instance instance) {
        reportError(
            "6.8.18", 
            "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.19
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_19(Instance instance) {
        reportError(
            "6.8.19", 
            "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.20
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_20(Instance instance) {
        reportError(
            "6.8.20", 
            "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.21
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_21(Instance instance) {
        reportError(
            "6.8.21", 
            "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.22. Nothing is checked for this rule.
     * @param instance  An instance
     * @return true     Always
     */
    private boolean checkEM_6_8_22(Instance instance) {
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.8.23
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_8_23(Instance instance) {
        reportError(
            "6.8.23", 
            "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),      
            null,
            3
        );
        return true;
    }

	//-- Private methods for DTS Creation Rules: END ---------------------------------------------------------------------------------

	//-- Private methods for other Rules: BEGIN --------------------------------------------------------------------------------------

    /**
     * Check EDGAR Manual Rule 6.9.1
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_1(Instance instance) {
        reportError(
            "6.9.1", 
            "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
            MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.9.2
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_2(Instance instance) {
        reportError(
            "6.9.2", 
            "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
            MessageCreator.createMessage("edgarManual.msg6_9_2"),      
            null,
            3
        );
        return true;
    }

    /**
     * Check EDGAR Manual Rule 6.9.3
     * @param instance  An instance
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_3(Instance instance) {
        boolean result = true;
        int size;
        // A fresh list keeps the field lists unchanged. All five extension lists must be non-null
        // here, because addAll on a null list throws NullPointerException.
        List linkbaseList = new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
		size = linkbaseList.size();
        // Every arc of every extended link in every extension linkbase is examined. Scanning
        // continues after a failure, so each ineffectual relationship gets its own report.
        for (int i=0; i<size; i++) {
            Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                XLinkDeclList xdList = linkbase.getXLinkDecls();
                int size2 = xdList.size();
                for (int k=0; k<size2; k++) {
                    XLinkDecl xd = xdList.get(k);
                    LinkInformationList libList = xd.getLinkInformationList();
                    int size3 = libList.size();
                    for (int l=0; l<size3; l++) {
                        LinkInformation lInfo = libList.get(l);
                        if (isEffectualLinkInformation(lInfo)) {
                            continue;
                        } else {
                            result = false;
                            String linkbaseSystemId = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                            String extendedLinkRole = xd.getRole();
                            String arcRole = lInfo.getArc().getArcrole();
                            int priority = lInfo.getArc().getPriority();
                            LinkModel lm = lInfo.getOwnerLinkModel();
                            String linkSource, linkTarget; 
                            // Relationship arcs are assumed to connect element declarations on
                            // both ends. Any other owner is assumed to be a ResourceLinkModel
                            // whose anchor is an element declaration. Another shape fails with
                            // ClassCastException.
                            if (lm instanceof RelationLinkModel) {
                                RelationLinkModel rlm = (RelationLinkModel)lm;
                                linkSource = getElementDeclQName((ElementDecl)rlm.getParentRelationLink().getAnchor());
                                linkTarget = getElementDeclQName((ElementDecl)rlm.getChildRelationLink().getAnchor());
                            } else {
                                ResourceLinkModel rlm = (ResourceLinkModel)lm;
                                linkSource = getElementDeclQName((ElementDecl)rlm.getAnchor());
                                linkTarget = getResourceAsString(rlm.getResource());
                            }
                            reportError(
                                "6.9.3", 
                                "A link:linkbase in a submission must have no ineffectual relationships.",
                                MessageCreator.createMessage("edgarManual.err6_9_3",      
                                new String[]{linkbaseSystemId,extendedLinkRole,arcRole,String.valueOf(priority),linkSource,linkTarget}),      
                                new Object[]{lm},
                                1
                            );
                        }
                    }
                }
        }
        return result;
    }


    /**
     * Returns whether this instance is an effectual link.
     * @param li A LinkInformation instance to be checked
     */
    private boolean isEffectualLinkInformation(LinkInformation li) {
        // The list contains this arc plus all arcs equivalent to it, so a single entry means no
        // other arc competes with it.
        LinkModel lm = li.getOwnerLinkModel();
        LinkInformationList libList = lm.getEquivalentAndSelfLinkInformationList();
        // With no competitor, the arc is effective unless it is itself a prohibiting arc.
        if (libList.size() == 1) {
            String use = li.getArc().getUse();
            return (! "prohibited".equals(use));
        }
        int size = libList.size();
        LinkInformation searchedLinkInformation = null;
        // Finds the arc that wins among the equivalent ones. Any arc with a higher priority than
        // li makes li ineffective immediately. Among the rest, the highest priority wins, and on a
        // tie a prohibited arc replaces the current winner. Example: A (priority 0, optional) and
        // B (priority 1, prohibited). For li = A, B's priority 1 is greater than 0, so the result
        // is false. For li = B, A is picked first, then B replaces it because 1 > 0, so the result
        // is true.
        for (int i=0; i<size; i++) {
            LinkInformation lInfo = libList.get(i);
            // Skip entries held in the ignored XBRL documents.
            if (ignoreXBRLDocuments.contains(lInfo)) {
                continue;
            }
            int priority = lInfo.getArc().getPriority();
            if (priority > li.getArc().getPriority()) {
                // There is a link information whose priority is higher than this link information.
                return false;
            }
            if (searchedLinkInformation != null) {
                int priority2 = searchedLinkInformation.getArc().getPriority();
                if (priority > priority2) {
                    searchedLinkInformation = lInfo;
                    continue;
                }
                // For two non-prohibited arcs with equal priority, the one met first stays the
                // winner. The later one is therefore reported as ineffectual.
                if (priority == priority2) {
                    if ("prohibited".equals(lInfo.getArc().getUse())) {
                        searchedLinkInformation = lInfo;
                        continue;
                    }
                }
            } else {
                searchedLinkInformation = lInfo;
            }
        }
        // Identity comparison: li is effective only if it is the very object chosen above.
        return (searchedLinkInformation == li);
    }

    /**
     * Returns the resource as String. This method only supports label, footnote
     * and reference.
     * @param resource The resource object
     * @return         The resource as String
     */
    private String getResourceAsString(Resource resource) {
        // The resource type codes are mapped by the casts they guard: 4 is read as a Label, 6 as a
        // Footnote and 5 as a Reference.
        if (resource.getResourceType() == 4) {
            return ((Label)resource).getLabelElementsAsString();
        } else if (resource.getResourceType() == 6) {
            return ((Footnote)resource).getFootnoteElementsAsString();
        } else if (resource.getResourceType() == 5) {
            // Parts are written as "localName : value" and separated by two spaces, with none
            // after the last. For example, two parts give "Name : X  Section : 3".
            StringBuffer sb = new StringBuffer();
            PartList parts = ((Reference)resource).getParts();
            int size = parts.size();
            for (int i=0; i<size; i++) {
                Part part = parts.get(i);
                sb.append(part.getLocalName());
                sb.append(" : ");
                sb.append(part.getValue());
                if (i < size-1) {
                    sb.append("  ");
                }
            }
            return sb.toString();
        }
        // Any other resource type yields an empty string rather than an error, so the report still
        // has a target text.
        return "";
    }


    /**
     * Checks the role attributes of all extension linkbases for the rules enabled by the given flags.
     * @param instance  An instance
     * @param b6_9_4    Flag for 6.9.4
     * @param b6_9_5    Flag for 6.9.5
     * @param b6_9_6    Flag for 6.9.6
     * @param b6_9_7    Flag for 6.9.7
     * @param b6_9_8    Flag for 6.9.8
     * @param b6_9_9    Flag for 6.9.9
     * @param b6_9_10   Flag for 6.9.10
     * @param b6_12_1   Flag for 6.12.1
     * @return true     No error
     *         false    Error found
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
       Instance instance,
       boolean b6_9_4,
       boolean b6_9_5,
       boolean b6_9_6,
       boolean b6_9_7,
       boolean b6_9_8,
       boolean b6_9_9,
       boolean b6_9_10,
       boolean b6_12_1) {

            // When no rule is enabled, nothing is read from the instance and the check passes.
            if (
                (!b6_9_4) &&
                (!b6_9_5) &&
                (!b6_9_6) &&
                (!b6_9_7) &&
                (!b6_9_8) &&
                (!b6_9_9) &&
                (!b6_9_10) &&
                (!b6_12_1)
            ) {
                return true;
            }
            TaxonomySet ts = instance.getTaxonomySet();
            boolean result = true; 
            // Every linkbase is checked even after a failure, so all errors are reported. The
            // order is calculation, presentation, definition, label, then reference, and the
            // report order follows it.
            for (int i=0; i<extensionCalculationLinkbaseList.size(); i++) {
               Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
               boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
               if (!b) {
                   result = false;
               }
            }
            for (int i=0; i<extensionPresentationLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionPresentationLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                }
             }

             for (int i=0; i<extensionDefinitionLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionDefinitionLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                }
             }

             for (int i=0; i<extensionLabelLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionLabelLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                } 
             }

             for (int i=0; i<extensionReferenceLinkbaseList.size(); i++) {
                Linkbase lb = (Linkbase)extensionReferenceLinkbaseList.get(i);
                boolean b = checkRoleAttributeNonEmpty(ts, lb, b6_9_4, b6_9_5, b6_9_6, b6_9_7, b6_9_8, b6_9_9, b6_9_10, b6_12_1);
                if (!b) {
                    result = false;
                } 
             }
             // False if any single linkbase failed any enabled rule.
             return result;
    }
	//-- Private methods for other Rules: END ----------------------------------------------------------------------------------------
}
