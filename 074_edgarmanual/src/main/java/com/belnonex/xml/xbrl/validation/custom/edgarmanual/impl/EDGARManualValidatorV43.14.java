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
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Validator for checking EDGAR Filer Manual version 4.3.
 */
public class EDGARManualValidatorV43
    implements EDGARManualValidator {

    // List<XMLSchema> object containing the extension schema(s)
    private List extensionSchemaList = null;
    // List<Linkbase> object containing calculation linkbase(s) of the target taxonomy
    private List extensionCalculationLinkbaseList = null;
    // List<Linkbase> object containing presentation linkbase(s) of the target taxonomy
    private List extensionPresentationLinkbaseList = null;
    // List<Linkbase> object containing definition linkbase(s) of the target taxonomy
    private List extensionDefinitionLinkbaseList = null;
    // List<Linkbase> object containing label linkbase(s) of the target taxonomy
    private List extensionLabelLinkbaseList = null;
    // List<Linkbase> object containing reference linkbase(s) of the target taxonomy
    private List extensionReferenceLinkbaseList = null;

    // List<String> object containing the role URIs to be checked whether they are BS(Balance sheet) or PL(Income statement).
    private List linkroleForBSorPL = null;

    /**
     * Documents whose arcs are left out when deciding which equivalent relationship wins in 6.9.3.
     */
    private Set ignoreXBRLDocuments;
    /**
     * Filter passed to every parent and child relation lookup in the balance-sheet and
     * income-statement check.
     */
    private RelationLinkFilter relResolvingOrderingFilter;

    /**
     * Every fraction-type declaration in every extension schema is reported. Scanning does not
     * stop at the first one, so the result is false if any exist.
     */
    private boolean checkEM_6_7_31() {
        boolean result = true;
        int size = extensionSchemaList.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementDeclsSize = elementDecls.size();
            for (int j = 0; j < elementDeclsSize; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                if (elementDecl.isFractionItemDecl()) {
                    result = false;
                    reportError("6.7.31", "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.",
                                MessageCreator.createMessage(
                                    "edgarManual.err6_7_31",
                                    new String[] {getElementDeclQName(elementDecl)}),
                                new Object[] {elementDecl},
                                1);
                }
            }
        }
        return result;
    }

    /**
     * Flags non-numeric declarations whose periodType is "instant". A null periodType passes,
     * because equals is called on the literal.
     */
    private boolean checkEM_6_7_32() {
        boolean result = true;
        int size = extensionSchemaList.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementDeclsSize = elementDecls.size();
            for (int j = 0; j < elementDeclsSize; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                if (!elementDecl.isNumericItemDecl() &&
                    "instant".equals(elementDecl.getPeriodType())) {
                    result = false;
                    reportError("6.7.32",
                        "An element declaration having a non-numeric base type, abstract not 'true', " +
                        "and not derived from domainItemType must have the value 'duration' for xbrli:periodType.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_7_32",
                            new String[] {getElementDeclQName(elementDecl)}),
                        new Object[] {elementDecl},
                        1);
                }
            }
        }
        return result;
    }

    /**
     * Rules that cannot be tested automatically only post a note with no objects and always return
     * true. They never change the overall result.
     */
    private boolean checkEM_6_8_1(Instance instance) {
        reportError("6.8.1", "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS " +
                    "from an earlier version of itself in such a way as to invalidate earlier instances " +
                    "must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
                    MessageCreator.createMessage("edgarManual.msg6_8_1"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_2(Instance instance) {
        reportError("6.8.2", "Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_3(Instance instance) {
        reportError("6.8.3", "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as " +
                    "arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_4(Instance instance) {
        reportError("6.8.4", "Wherever possible, registrants should assign a standard and other labels for an element " +
                    "defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * A null or empty name returns false without reporting anything. The message starts with a
     * space so the rule texts appended by checkLC3(String, StringBuffer) read as a list.
     */
    private boolean checkLC3(ElementDecl decl) {
        StringBuffer msg = new StringBuffer(" ");
        String name = decl.getName();
        if (name == null || name.length() == 0) {
            return false;
        }
        boolean result = checkLC3(name, msg);
        if (!result) {
            reportError("6.8.5", "Reserved.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_8_5",
                            new String[] {getElementDeclQName(decl), msg.toString()}),
                        new ElementDecl[] {decl},
                        1);
        }
        return result;
    }

    /**
     * Every rule is evaluated even after one fails, so the buffer names all violated rules, not
     * just the first. Callers must pass a non-null buffer whenever the name is non-empty.
     */
    private boolean checkLC3(String name, StringBuffer msgBuffer) {
        boolean result = true;
        if (name == null || name.length() == 0) {
            return false;
        }

        // 3. The first character of a name attribute must not be underscore.
        char c1 = name.charAt(0);
        // Rules 3 and 4 look only at the first character. An underscore is not lower case, so
        // "_abc" breaks only rule 3. A leading digit breaks neither rule.
        if (c1 == '_') {
            result = false;
            msgBuffer.append(" 3. The first character of a name attribute must not be underscore.");
        }
        // 4. The first character of a name attribute must be capitalized.
        if (Character.isLowerCase(c1)) {
            result = false;
            msgBuffer.append(" 4. The first character of a name attribute must be capitalized.");
        }
        // 5. The following characters are not allowed in a name attribute.
        // ( ) * + [ ] ? \ / ^ { } | @ # % ^ = ~ ` “ ‘ ; : , < > & $ ₤ €
        int len = name.length();
        char c2;
        // The rule 5 text is appended once per offending character, not once per name. For
        // example, "A(b)" gets it twice.
        for (int i = 0; i < len; i++) {
            c2 = name.charAt(i);
            if (c2 == '(' || c2 == ')' || c2 == '*' || c2 == '+' || c2 == '[' ||
                c2 == ']' || c2 == '?' || c2 == '\\' || c2 == '/' || c2 == '^' ||
                c2 == '{' || c2 == '}' || c2 == '|' || c2 == '@' || c2 == '#' ||
                c2 == '%' || c2 == '^' || c2 == '=' || c2 == '~' || c2 == '`' ||
                c2 == 0x201c || c2 == 0x2018 || c2 == ';' || c2 == ':' || c2 == ',' ||
                c2 == '<' || c2 == '>' || c2 == '&' || c2 == '$' || c2 == 0x20A4 ||
                c2 == 0x20ac) {
                result = false;
                msgBuffer.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }
        return result;
    }

    private boolean checkEM_6_8_6(Instance instance) {
        reportError("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name " +
                    "attribute for elements having other than type 'domainItem Type'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_7(Instance instance) {
        reportError("6.8.7", "Reserved.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_8(Instance instance) {
        reportError("6.8.8", "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract " +
                    "element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_9(Instance instance) {
        reportError("6.8.9", "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard " +
                    "taxonomy schema contains only monetary type elements that, in the judgment of the registrant, " +
                    "are too broadly defined for a given line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_10(Instance instance) {
        reportError("6.8.10", "Do not declare different elements for different values of the same underlying line item.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * Only monetary elements are checked, so every other type passes. Roles are tried in list
     * order. For each role, parent relations are searched first and child relations only if there
     * are none. The loop stops at the first role where the element has any relation, because one
     * match is enough to place it on a balance sheet or income statement.
     */
    private boolean checkMonetaryItemBalanceInBSPL(ElementDecl decl) {
        if (!decl.isMonetaryItemDecl()) {
            return true;
        }
        LinkModelList lmList = null;
        int size = linkroleForBSorPL.size();
        String role = null;
        for (int i = 0; i < size; i++) {
            role = (String) linkroleForBSorPL.get(i);
            lmList = decl.getParentRelationLinkModels((short) 1, relResolvingOrderingFilter,
                                                      role, null);
            if (lmList.size() == 0) {
              lmList = decl.getChildRelationLinkModels((short) 1, relResolvingOrderingFilter,
                                                       role, null);
            }
            if (lmList.size() > 0) {
                break;
            }
        }
        // The null test covers an empty linkroleForBSorPL, where no lookup runs and the element
        // passes. A missing xbrli:balance fails only when the element was found in one of those
        // roles.
        if (lmList != null && lmList.size() != 0) {
            // Specified element is in BS or IS, so check xbrli:balance attribute.
            if (decl.getBalance() == null) {
                reportError("6.8.11",
                    "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_8_11",
                        new String[] {getElementDeclQName(decl)}),
                    new ElementDecl[] {decl},
                    1);
                return false;
            }
        }
        return true;
    }

    private boolean checkEM_6_8_12(Instance instance) {
        reportError("6.8.12", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType " +
                    "attribute equal to 'instant' if and only if it represents beginning and end of period balances, " +
                    "as distinct to balances defined over a period of time.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_13(Instance instance) {
        reportError("6.8.13", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an " +
                    "adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_14(Instance instance) {
        reportError("6.8.14", "A ratio of values that would have the same unitRef attribute must be declared as an " +
                    "xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard " +
                    "taxonomy schema target namespace, even though its value is not scaled by 100.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_15(Instance instance) {
        reportError("6.8.15", "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and " +
                    "a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type " +
                    "equal to or derived from xbrli:pureItemType.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_16(Instance instance) {
        reportError("6.8.16", "If facts in an instance are dates, but no xsd:element in a standard taxonomy with " +
                    "a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element " +
                    "with a type attribute equal to 'xbrli:dateItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_17(Instance instance) {
        reportError("6.8.17", "If facts in an instance are a mixture of text, date, numbers or other values, " +
                    "and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' " +
                    "is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_18(Instance instance) {
        reportError("6.8.18", "If no standard taxonomy schema contains domain member elements specific enough to " +
                    "distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare " +
                    "an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard " +
                    "taxonomy schema target namespace.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_19(Instance instance) {
        reportError("6.8.19", "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' " +
                    "in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_20(Instance instance) {
        reportError("6.8.20", "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute " +
                    "equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for " +
                    "a reporting axis appearing in the original HTML/ASCII document.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_21(Instance instance) {
        reportError("6.8.21", "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if " +
                    "a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_8_22(Instance instance) {
        return true;
    }

    private boolean checkEM_6_8_23(Instance instance) {
        reportError("6.8.23", "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type " +
                    "equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema " +
                    "namespace if the standard taxonomy schema contains only text block type elements that, " +
                    "in the judgment of the registrant, are too broadly defined for a footnote or table.",
                    MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    private boolean checkEM_6_9_1(Instance instance) {
        reportError("6.9.1", "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                    MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                    null,
			     3);
        return true;
    }

    private boolean checkEM_6_9_2(Instance instance) {
        reportError("6.9.2", "An effective relationship exists between a target and source element when there " +
                    "is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" " +
                    "that has a higher value of the priority attribute than any equivalent relationship in its base set.",
                    MessageCreator.createMessage("edgarManual.msg6_9_2"),
                    null,
                    3);
        return true;
    }

    /**
     * Checks every extended link in all five kinds of extension linkbase. Each ineffectual
     * relationship is reported separately, and scanning continues after a failure, so one run
     * lists them all. Every list field must be non-null, since ArrayList.addAll throws
     * NullPointerException on null.
     */
    private boolean checkEM_6_9_3(Instance instance) {
        boolean result = true;
        List linkbaseList = new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
        int size1 = linkbaseList.size();
        for (int i = 0; i < size1; i++) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            XLinkDeclList xLinks = linkbase.getXLinkDecls();
            int size2 = xLinks.size();
            for (int j = 0; j < size2; j++) {
                XLinkDecl xLink = (XLinkDecl) xLinks.get(j);

                // Checks extended links 
                LinkInformationList linkInfoList = xLink.getLinkInformationList();
                int size3 = linkInfoList.size();
                for (int k = 0; k < size3; k++) {
                    LinkInformation linkInfo = (LinkInformation) linkInfoList.get(k);
                    boolean isEffectualLink = isEffectualLinkInformation(linkInfo);
                    if (!isEffectualLink) {
                        result = false;
                        // The unescaped system id is used only for the message text. The arc's
                        // priority goes out as a string because the message arguments are all
                        // strings.
                        String errDocName = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String linkRole = xLink.getRole();
                        String arcRole = linkInfo.getArc().getArcrole();
                        int errPrio = linkInfo.getArc().getPriority();

                        // lm is never null here, because isEffectualLinkInformation treats a null
                        // owner as effective and no error is raised for it.
                        LinkModel lm = linkInfo.getOwnerLinkModel();
                        String source;
                        String target;
                        // Anything other than a RelationLinkModel is cast to ResourceLinkModel, so
                        // any other LinkModel kind fails with a ClassCastException. Both branches
                        // also require the anchors to be ElementDecl objects.
                        if (lm instanceof RelationLinkModel) {
                            RelationLinkModel rlm = (RelationLinkModel) lm;
                            ElementDecl elemDecl = (ElementDecl) rlm.getParentRelationLink().getAnchor();
                            source = getElementDeclQName(elemDecl);
                            elemDecl = (ElementDecl) rlm.getChildRelationLink().getAnchor();
                            target = getElementDeclQName(elemDecl);
                        }
                        else {
                            ResourceLinkModel rlm = (ResourceLinkModel) lm;
                            ElementDecl elemDecl = (ElementDecl) rlm.getAnchor();
                            source = getElementDeclQName(elemDecl);
                            Resource r = rlm.getResource();
                            target = getResourceAsString(r);
                        }

                        reportError("6.9.3", "A link:linkbase in a submission must have no ineffectual relationships.",
                                    MessageCreator.createMessage(
                                        "edgarManual.err6_9_3",
                                        new String[] {errDocName, linkRole, arcRole, String.valueOf(errPrio), source, target}),
                                    new Object[] {lm},
                                    1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Decides whether one relationship is effective among its equivalents. It returns false as
     * soon as any counted equivalent has a higher priority. Among the highest-priority ones, the
     * first found wins unless a later one at the same priority is prohibiting. Example: thisLink
     * optional at priority 1 comes first, and an equivalent prohibited arc at priority 1 comes
     * later, so the prohibited arc wins and thisLink is ineffectual. If both were optional, list
     * order would decide and the first would stay effective.
     */
    private boolean isEffectualLinkInformation(LinkInformation thisLink) {
        // thisLink is ineffectual if an equivalent relationship has a higher priority.
        // Among the equivalent relationships of the highest priority, a prohibiting one
        // becomes effective; otherwise the first one found stays effective.
        LinkModel lm = thisLink.getOwnerLinkModel();
        if (lm == null) {
            // This link cannot be found in any LinkModel object, so it is effective relationship.
            return true;
        }

        // The list includes thisLink itself, so a size of 1 means there is no equivalent
        // relationship at all. This early exit does not consult ignoreXBRLDocuments.
        LinkInformationList liList = lm.getEquivalentAndSelfLinkInformationList();
        if (liList.size() == 1) {
            // A lone prohibiting arc has nothing to prohibit, so it counts as ineffectual. A lone
            // optional arc is effective.
            return !"prohibited".equals(thisLink.getArc().getUse());
        }

        // The most effectual LinkInformation among the equivalent relationships.
        LinkInformation effectiveThisLink = null;
        int size = liList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation li = (LinkInformation) liList.get(i);
            // Arcs from ignored documents can neither outrank thisLink nor win a tie. If thisLink
            // itself is owned by an ignored document, it never becomes effectiveThisLink, so the
            // method returns false. ignoreXBRLDocuments must be non-null whenever a relationship
            // has equivalents.
            if (!ignoreXBRLDocuments.contains(li.getOwnerDocument())) {
                // li is not owned by an ignored document.
                int liPriority = li.getArc().getPriority();
                // No later entry can make thisLink effective again, so returning here is safe.
                // Every surviving li has a priority no higher than thisLink's.
                if (liPriority > thisLink.getArc().getPriority()) {
                    // If priority of li is higher than thisLink, thisLink must be ineffectual relationship.
                    return false;
                }
                // Checks equivalent relationships.
                if (effectiveThisLink != null) {   // An equivalent relationship was already found.
                    int effPriority = effectiveThisLink.getArc().getPriority();
                    // The current candidate can still be below thisLink's priority, so a higher li
                    // replaces it even though it cannot exceed thisLink.
                    if (liPriority > effPriority) {
                        effectiveThisLink = li;
                    }
                    else if (liPriority == effPriority) {
                        // On equal priority, a prohibiting relationship becomes the effective one.
                        String use = li.getArc().getUse();
                        if ("prohibited".equals(use)) {
                            effectiveThisLink = li;
                        }
                    }
                }
                else {
                    // Set li is effective relationship when no equivalent relationship exists before.
                    effectiveThisLink = li;
                }
            }
        }

        // If effectiveThisLink is thisLink, it is effective relationship.
        return effectiveThisLink == thisLink;
    }

    
    /**
     * Turns a label, footnote or reference resource into message text for 6.9.3. Any other
     * resource type yields an empty string rather than failing. Each type code is cast straight to
     * its class, so the code and class must agree.
     */
    private String getResourceAsString(Resource r) {
        if (r.getResourceType() == 4) {
            return ((Label) r).getLabelElementsAsString();
        }
        else if (r.getResourceType() == 6) {
            return ((Footnote) r).getFootnoteElementsAsString();
        }
        else if (r.getResourceType() == 5) {
            StringBuffer buff = new StringBuffer();
            Reference ref = (Reference) r;
            PartList partList = ref.getParts();
            int size = partList.size();
            Part part;
            // Parts are joined as "local name : value" with two spaces between parts and none
            // after the last. Example: parts a=1 and b=2 give "a : 1  b : 2".
            for (int i = 0; i < size; i++) {
               part = partList.get(i);
               buff.append(part.getLocalName());
               buff.append(" : ");
               buff.append(part.getValue());
               if (i < size - 1) {
                   buff.append("  ");
               }
            }
            return buff.toString();
        }
        return "";
    }

    /**
     * One pass over the extension linkbases serves several manual sections, and the flags choose
     * which of them checkRoleAttributeNonEmpty applies. Every linkbase is checked even after a
     * failure, so all problems are reported. Reports come in this order: calculation,
     * presentation, definition, label, then reference.
     */
    private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
            Instance instance,
            boolean check_6_9,
            boolean check_6_12_1,
            boolean check_6_14_1,
            boolean check_6_14_2,
            boolean check_6_14_3,
            boolean check_6_14_4__6_14and6_16,
            boolean check_6_14_5,
            boolean check_6_16_1) {

        // When every flag is off, the method returns before touching the instance. In that case
        // the taxonomy set is not read and the linkbase lists need not be set.
        if (!check_6_9 && !check_6_12_1 && !check_6_14_1 && !check_6_14_2 && !check_6_14_3 &&
            !check_6_14_4__6_14and6_16 && !check_6_14_5 && !check_6_16_1) {
            return true;
        }

        TaxonomySet dts = instance.getTaxonomySet();

        boolean result = true;
        // Check role attributes in each extension linkbase.
        int size = extensionCalculationLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionPresentationLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionDefinitionLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionLabelLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase,  check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        size = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            if (!checkRoleAttributeNonEmpty(dts, linkbase, check_6_9, check_6_12_1, check_6_14_1,
                                            check_6_14_2, check_6_14_3, check_6_14_4__6_14and6_16, check_6_14_5, check_6_16_1)) {
                result = false;
            }
        }
        return result;
    }

}
