package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Applies the EDGAR manual rules of sections 6.8 and 6.9 to a DTS. Most rules cannot be tested
 * automatically, so they only emit a message and pass. Only the name-syntax, monetary-balance,
 * ineffectual-relationship and link-role checks look at the linkbase lists and element
 * declarations. Those lists must be filled before any of these checks run.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    private static final HashSet knownElementNames, ignoredElements;

    // -----------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------

    private List schemas = null;
    /**  List of calculation linkbases */
    private List calculationLinkbases = null;
    /**  List of presentation linkbases */
    private List presentationLinkbases = null;
    private List calculationLinkbases2 = null;
    /**  List of label linkbases */
    private List labelLinkbases = null;
    /**  List of reference linkbases */
    private List referenceLinkbases = null;
    /**  Role URIs searched for presentation relationships of monetary items */
    private List allLinkbases = null;
    private String domainNamespace = "";
    private SQLXBRLQuery query = null;
    private LocationReferenceChecker validationState;
    private ERXL erxl;
    /** Link information skipped by isEffectiveLinkInformation. */
    private Set elementSet;
    private RelationLinkFilter arcFilter;

    // -----------------------------------------------------------------------
    // Validation checks (Section 6.8)
    // -----------------------------------------------------------------------

    private boolean checkSchemaVersionDate(Instance instance) {
        // This and the other untestable checks report with no target objects and always return
        // true. They never affect the overall result.
        reportMessage(
            "6.8.1",
            "A schema that changes any xsd:element or type declarations or changes any "
                + "relationships in its DTS from an earlier version of itself in such a way as to "
                + "invalidate earlier instances must use only the {versionDate} portion "
                + "of its targetNamespace attribute to identify the new version.",
            MessageCreator.createMessage("edgarManual.msg6_8_1"),
            null,
            3);
        return true;
    }

    private boolean checkLinkbaseRefs(Instance instance) {
        reportMessage(
            "6.8.2",
            "A schema must contain at least one link:linkbaseRef element for each of "
                + "the linkbases that are required for the submission to be valid.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    private boolean checkStandardRoleDefinitions(Instance instance) {
        reportMessage(
            "6.8.3",
            "Do not define link:arcroleType (or link:roleType for a resource-type element) "
                + "that means the same as arc roles or resource roles that are already defined "
                + "in the XBRL 2.1 specification or in a standard taxonomy.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkStandardLabelPreference(Instance instance) {
        reportMessage(
            "6.8.4",
            "Wherever possible, registrants should assign a standard and other labels for "
                + "an element defined in a standard taxonomy schema in preference to "
                + "declaring a new element in a company schema. ",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    /**
     * A null or empty name fails silently, with no 6.8.5 message.
     */
    private boolean checkElementNameLC3(ElementDecl elementDecl) {
        // The buffer starts with a space, and each rule message also begins with one. The
        // collected text can therefore be dropped straight into the message arguments.
        StringBuffer errorMessages = new StringBuffer(" ");
        boolean result = true;
        String name = elementDecl.getName();

        if (name == null || name.length() == 0) {
            return false;
        }

        // All rule failures build up in one buffer, so a single 6.8.5 message lists every broken
        // rule for the element.
        result = validateNameAttribute(name, errorMessages);

        if (!result) {
            reportMessage(
                "6.8.5",
                "The name attribute of an xsd:element should consist of capitalized words "
                    + "corresponding to the standard label, a convention called LC3.",
                MessageCreator.createMessage(
                    "edgarManual.err6_8_5",
                    new String[] { getQualifiedName(elementDecl), errorMessages.toString()}),
                new ElementDecl[] { elementDecl },
                1);
        }

        return result;
    }

    private boolean validateNameAttribute(String name, StringBuffer errors) {
        boolean result = true;
        if (name == null || name.length() == 0) {
            return false;
        }

        char firstChar = name.charAt(0);
        // An underscore is not lower case, so a leading underscore breaks only rule 3 and not rule
        // 4. A leading digit breaks neither rule.
        if (firstChar == '_') {
            result = false;
            errors.append(" 3. The first character of a name attribute must not be underscore.");
        }
        if (Character.isLowerCase(firstChar)) {
            result = false;
            errors.append(" 4. The first character of the a name attribute must be capitalized.");
        }

        char chr;
        int len = name.length();
        for (int i = 0; i < len; i++) {
            chr = name.charAt(i);
            // Each forbidden character found appends the rule 5 text again. For example, "A(b)"
            // appends it twice, once for each bracket. The offending characters themselves are not
            // added.
            if (chr == '('
                || chr == ')'
                || chr == '*'
                || chr == '+'
                || chr == '['
                || chr == ']'
                || chr == '?'
                || chr == '\\'
                || chr == '/'
                || chr == '^'
                || chr == '{'
                || chr == '}'
                || chr == '|'
                || chr == '@'
                || chr == '#'
                || chr == '%'
                || chr == '^'
                || chr == '='
                || chr == '~'
                || chr == '`'
                || chr == (char) 8220
                || chr == (char) 8216
                || chr == ';'
                || chr == ':'
                || chr == ','
                || chr == '<'
                || chr == '>'
                || chr == '&'
                || chr == '$'
                || chr == (char) 8356
                || chr == (char) 8364) {
                result = false;
                errors.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }

        // The limit is inclusive: a 200-character name passes and a 201-character name fails.
        if (name.length() > 200) {
            result = false;
            errors.append(" 6. The name attribute may not exceed 200 characters.");
        }

        return result;
    }

    private boolean checkCompanySpecificElementNames(Instance instance) {
        reportMessage(
            "6.8.6",
            "Do not include company-specific or period-specific information in an "
                + "xsd:element name attribute for elements having other than type "
                + "'domainItem Type'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkElementNameMatchesLabel(Instance instance) {
        reportMessage(
            "6.8.7",
            "An xsd:element name attribute should be consistent with its standard label "
                + "and follow a style similar to the convention used in standard taxonomies.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkAbstractElementUsage(Instance instance) {
        reportMessage(
            "6.8.8",
            "Declare an xsd:element with an abstract attribute equal to 'true' if an "
                + "appropriate abstract element does not exist, and use the presentation "
                + "linkbase to have facts rendered sequentially.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkBroadMonetaryItemType(Instance instance) {
        reportMessage(
            "6.8.9",
            "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
                + "if the standard taxonomy schema contains only monetary type elements that, "
                + "in the judgment of the registrant, are too broadly defined for a given "
                + "line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkDistinctElementsForLineItem(Instance instance) {
        reportMessage(
            "6.8.10",
            "Do not declare different elements for different values of the same "
                + "underlying line item.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    private boolean checkMonetaryBalanceAttribute(ElementDecl elementDecl) {
        // Elements that are not monetary items pass without any lookup.
        if (!elementDecl.isMonetaryItemDecl()) { //not a monetary item
            return true;
        }

        LinkModelList lmList = null;
        // The role URIs are tried in list order, and the search stops at the first role holding
        // any relationship. Parent relationships are tried before child ones within each role.
        int size = this.allLinkbases.size();
        for (int i = 0; i < size; i++) {
            String uri = (String) this.allLinkbases.get(i);
            lmList =
                elementDecl.getParentRelationLinkModels(
                    (short) 1,
                    this.arcFilter,
                    uri,
                    null);
            if (lmList.size() == 0) {
                lmList =
                    elementDecl.getChildRelationLinkModels(
                        (short) 1,
                        this.arcFilter,
                        uri,
                        null);
            }
            if (lmList.size() > 0) {
                break;
            }
        }
        // If allLinkbases is empty, lmList is still null here. An element with no relationship in
        // any listed role passes, because the balance rule applies only to items that appear in
        // those roles.
        if (lmList == null || lmList.size() == 0) {
            //element has no relationship in any of the searched roles
            return true;
        }

        String balance = elementDecl.getBalance();
        // Only the presence of a balance attribute is tested. Any non-null value passes.
        if (balance == null) { //no balance attribute
            reportMessage(
                "6.8.11",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' "
                    + "must have an xbrli:balance attribute if it appears on a statement of income "
                    + "or balance sheet.",
                MessageCreator.createMessage(
                    "edgarManual.err6_8_11",
                    new String[] { getQualifiedName(elementDecl)}),
                new ElementDecl[] { elementDecl },
                1);
            return false;
        }

        return true;
    }

    private boolean checkMonetaryPeriodTypeInstant(Instance instance) {
        reportMessage(
            "6.8.12",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an "
                + "xbrli:periodType attribute equal to 'instant' if and only if it represents "
                + "beginning and end of period balances, as distinct to balances defined over "
                + "a period of time.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkAdjustmentPeriodType(Instance instance) {
        reportMessage(
            "6.8.13",
            "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that "
                + "represents an adjustment must have a xbrli:periodType attribute equal to "
                + "'duration'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkRatioPercentItemType(Instance instance) {
        reportMessage(
            "6.8.14",
            "A ratio of values that would have the same unitRef attribute must be "
                + "declared as an xsd:element with a type attribute equal to or derived from "
                + "'percentItemType' in a standard taxonomy schema target namespace, even though "
                + "its value is not scaled by 100.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkRatioPureItemType(Instance instance) {
        reportMessage(
            "6.8.15",
            "A ratio of values for which its facts would have different values for the "
                + "unitRef attribute and a denominator other than xbrli:shares must be "
                + "declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkDateItemType(Instance instance) {
        reportMessage(
            "6.8.16",
            "If facts in an instance are dates, but no xsd:element in a standard taxonomy "
                + "with a type attribute equal to 'xbrli:dateItemType' is appropriate, "
                + "declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkStringItemType(Instance instance) {
        reportMessage(
            "6.8.17",
            "If facts in an instance are a mixture of text, date, numbers or other values, "
                + "and no xsd:element in a standard taxonomy with a type attribute equal to "
                + "'xbrli:stringItemType' is appropriate, then declare an xsd:element with a "
                + "type attribute equal to 'xbrli:stringItemType'.",
            MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
            null,
            3);
        return true;
    }

    private boolean checkDomainItemType(Instance instance) {
        reportMessage(
            "6.8.18",
            "If no standard taxonomy schema contains domain member elements specific enough to "
                + "distinguish between facts needing distinct values of 'xbrldi:explicitMember', "
                + "then declare an xsd:element with a type attribute equal to or derived from "
                + "'domainItemType' in a standard taxonomy schema target namespace.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    private boolean checkTotalDomainMember(Instance instance) {
        reportMessage(
            "6.8.19",
            "Do not declare an xsd:element with a type attribute equal to or derived from "
                + "'domainItemType' in a standard taxonomy schema target namespace as an "
                + "explicit \"total\" domain member.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    private boolean checkDimensionSubstitutionGroup(Instance instance) {
        reportMessage(
            "6.8.20",
            "For value and narrative facts, declare an xsd:element with a "
                + "substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a "
                + "standard taxonomy schema contains no Axis element for a reporting axis "
                + "appearing in the original HTML/ASCII document.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    private boolean checkHypercubeSubstitutionGroup(Instance instance) {
        reportMessage(
            "6.8.21",
            "Declare an xsd:element with a substitutionGroup attribute equal to "
                + "'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table "
                + "elements appropriate to the reporting axis needed.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    /**
     * Rule 6.8.22 emits no message and always passes.
     */
    private boolean checkPlaceholderRule6822(Instance instance) {
        return true;
    }

    private boolean checkTextBlockItemType(Instance instance) {
        reportMessage(
            "6.8.23",
            "Define an xsd:element with a type attribute equal to "
                + "'us-types:textBlockItemType' or a type equal to or derived by "
                + "restriction from the type 'escapedItemType' in a standard taxonomy schema "
                + "namespace if the standard taxonomy schema contains only text block type "
                + "elements that, in the judgment of the registrant, are too broadly defined "
                + "for a footnote or table.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    // -----------------------------------------------------------------------
    // Validation checks (Section 6.9)
    // -----------------------------------------------------------------------

    private boolean checkLinkbaseXLinkValidity(Instance instance) {
        reportMessage(
            "6.9.1",
            "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
            MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
            null,
            3);
        return true;
    }

    private boolean checkEffectiveRelationshipPriority(Instance instance) {
        reportMessage(
            "6.9.2",
            "An effective relationship exists between a target and source element when "
                + "there is an element with an xlink:type attribute of 'arc' and a "
                + "use attribute of \"optional\" that has a higher value of the priority "
                + "attribute than any equivalent relationship in its base set.",
            MessageCreator.createMessage("edgarManual.msg6_9_2"),
            null,
            3);
        return true;
    }

    private boolean checkNoIneffectualRelationships(Instance instance) {
        boolean result = true;
        Linkbase linkbase;
        XLinkDeclList xlinkDecls;
        XLinkDecl xlinkDecl;
        LinkInformationList liList;
        LinkInformation li;
        LinkModel lm;
        RelationLinkModel rlm;
        ResourceLinkModel rrlm;
        List linkbases = new ArrayList();

        // The linkbases are gathered in this fixed order: presentation, calculation, the second
        // calculation list, label, then reference. Messages come out in that order. Every list
        // must be non-null, because addAll throws on null.
        linkbases.addAll(presentationLinkbases);
        linkbases.addAll(calculationLinkbases);
        linkbases.addAll(calculationLinkbases2);
        linkbases.addAll(labelLinkbases);
        linkbases.addAll(referenceLinkbases);

        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            linkbase = (Linkbase) linkbases.get(i);
            xlinkDecls = linkbase.getXLinkDecls();
            int triSize = xlinkDecls.size();
            for (int j = 0; j < triSize; j++) {
                xlinkDecl = xlinkDecls.get(j);
                liList = xlinkDecl.getLinkInformationList();
                int infoListSize = liList.size();
                for (int k = 0; k < infoListSize; k++) {
                    li = liList.get(k);
                    // The scan continues after a failure, so every ineffectual relationship in
                    // every linkbase gets its own 6.9.3 message.
                    if (!isEffectiveLinkInformation(li)) {
                        result = false;
                        String linkbaseUri = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String eLR = xlinkDecl.getRole();
                        String arcrole = li.getArc().getArcrole();
                        int priority = li.getArc().getPriority();
                        lm = li.getOwnerLinkModel();
                        String fromRes = null, toRes = null;
                        // A relation link names both ends by element. Any other owner model is
                        // cast to ResourceLinkModel, and its target is shown as resource text. A
                        // model of any other kind would fail the cast. The anchors must be element
                        // declarations for the casts to hold.
                        if (lm instanceof RelationLinkModel) {
                            rlm = (RelationLinkModel) lm;
                            fromRes =
                                getQualifiedName(
                                    (ElementDecl) rlm.getParentRelationLink().getAnchor());
                            toRes =
                                getQualifiedName(
                                    (ElementDecl) rlm.getChildRelationLink().getAnchor());
                        } else {
                            rrlm = (ResourceLinkModel) lm;
                            fromRes = getQualifiedName((ElementDecl) rrlm.getAnchor());
                            toRes = getResourceText(rrlm.getResource());
                        }
                        reportMessage(
                            "6.9.3",
                            "A link:linkbase in a submission must have no ineffectual relationships.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_9_3",
                                new String[] {
                                    linkbaseUri,
                                    eLR,
                                    arcrole,
                                    String.valueOf(priority),
                                    fromRes,
                                    toRes }),
                            new Object[] { lm },
                            1);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Determine whether the arc associated with the given LinkInformation is
     * "effective".
     * 
     * @param li
     *            the given LinkInformation.
     * @return true iff the arc associated with the given LinkInformation is
     *         effective.
     */
    private boolean isEffectiveLinkInformation(LinkInformation li) {

        LinkModel lm = li.getOwnerLinkModel();
        // The list includes li itself, so a relationship with no equivalents has exactly one
        // entry.
        LinkInformationList liList = lm.getEquivalentAndSelfLinkInformationList();
        LinkInformation maxInfo, equivalentInfo;
        int max;
        int equivalentPriority;

        // If there is only one arc associated with this link model, it is
        // effective unless its "use" attribute is "prohibited".
        if (liList.size() == 1) {
            // With a single entry, elementSet is not consulted. Only the use attribute decides.
            return !"prohibited".equals(li.getArc().getUse());
        }

        maxInfo = null;
        int size = liList.size();
        for (int i = 0; i < size; i++) {
            equivalentInfo = liList.get(i);
            // Entries in elementSet play no part in the comparison. If li itself is in the set,
            // maxInfo can never become li, so the result is false. If every entry is in the set,
            // maxInfo stays null and the result is also false.
            if (!elementSet.contains(equivalentInfo)) {
                equivalentPriority = equivalentInfo.getArc().getPriority();
                // Any unskipped entry with a strictly higher priority ends the search at once. For
                // example, if li has priority 1 and an equivalent arc has priority 2, li is
                // ineffective no matter what the remaining entries hold.
                if (equivalentPriority > li.getArc().getPriority()) {
                    // If this link information's arc has a lower priority, it
                    // isn't effective.
                    return false;
                }
                if (maxInfo == null) {
                    maxInfo = equivalentInfo;
                    continue;
                }
                max = maxInfo.getArc().getPriority();
                if (equivalentPriority > max) {
                    maxInfo = equivalentInfo;
                } else if (equivalentPriority == max) {
                    if ("prohibited".equals(equivalentInfo.getArc().getUse())) {
                        // If this arc is prohibited, it takes precedence
                        maxInfo = equivalentInfo;
                    }
                }
            }
        }
        // Compares references, not equality. li must be the very object held in its owner's
        // equivalence list for it to be judged effective.
        return maxInfo == li;
    }

    /**
     * Get the text of the given resource.
     * <p>
     * For a label or a footnote resource, this is the resource's element text.
     * <p>
     * For a reference resource, this is each part's local name and value,
     * joined by " : ", with the parts separated by two spaces.
     *
     * @param resource
     *          The Resource object whose text is to be retrieved.
     * @return The text of the given resource, or an empty string if it is not
     *         one of those described above.
     */
    private String getResourceText(Resource resource) {
        // The type code picks the cast: 4 is read as a Label, 6 as a Footnote, and 5 as a
        // Reference. Any other code yields an empty string rather than an exception.
        if (resource.getResourceType() == 4) {
            return ((Label) resource).getLabelElementsAsString();
        } else if (resource.getResourceType() == 6) {
            return ((Footnote) resource).getFootnoteElementsAsString();
        } else if (resource.getResourceType() == 5) {
            StringBuffer sb = new StringBuffer();
            Reference reference = (Reference) resource;
            PartList parts = reference.getParts();
            int size = parts.size();
            Part part;
            for (int i = 0; i < size; i++) {
                part = parts.get(i);
                sb.append(part.getLocalName());
                sb.append(" : ");
                sb.append(part.getValue());
                // The separator goes only between parts. Parts Name=X and Number=5 give "Name : X
                // Number : 5". A reference with no parts gives an empty string.
                if (i < size - 1) {
                    sb.append("  ");
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    private boolean checkAllLinkbases(Instance instance, boolean validFileFound,
        boolean incompleteFileError, boolean missingTaxonomyError, boolean parseError,
        boolean schemaValidationError, boolean inconsistentUriError,
        boolean missingSchemaFile, boolean schemaCountError) {
        // When none of the flags is set, no linkbase is examined and the check passes. Any single
        // flag set causes every linkbase to be checked.
        if (!validFileFound
            && !incompleteFileError
            && !missingTaxonomyError
            && !parseError
            && !schemaValidationError
            && !inconsistentUriError
            && !missingSchemaFile
            && !schemaCountError) {

            return true;
        } else {
            // Each linkbase kind is checked in turn: calculation, presentation, the second
            // calculation list, label, then reference. A failure does not stop the loop, so every
            // linkbase is passed to validateLinkRoles.
            TaxonomySet taxonomySet = instance.getTaxonomySet();
            boolean isValid = true;
            Linkbase linkbase;

            int size = calculationLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) calculationLinkbases.get(i);
                // All eight flags are passed through unchanged, so validateLinkRoles receives the
                // same state for every linkbase.
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            size = presentationLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) presentationLinkbases.get(i);
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            size = calculationLinkbases2.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) calculationLinkbases2.get(i);
                if (!validateLinkRoles(
                        taxonomySet,
                        linkbase,
                        validFileFound,
                        incompleteFileError,
                        missingTaxonomyError,
                        parseError,
                        schemaValidationError,
                        inconsistentUriError,
                        missingSchemaFile,
                        schemaCountError)) {
                    isValid = false;
                }
            }

            size = labelLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) labelLinkbases.get(i);
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            size = referenceLinkbases.size();
            for (int i = 0; i < size; i++) {
                linkbase = (Linkbase) referenceLinkbases.get(i);
                if (!validateLinkRoles(
                    taxonomySet,
                    linkbase,
                    validFileFound,
                    incompleteFileError,
                    missingTaxonomyError,
                    parseError,
                    schemaValidationError,
                    inconsistentUriError,
                    missingSchemaFile,
                    schemaCountError)) {
                    isValid = false;
                }
            }

            return isValid;

        }
    }

}
