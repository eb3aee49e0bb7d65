package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is the implementation of the EDGAR Filer Manual validation rules. There
 * is one implementation of this base class for the various versions of the 
 * rules.
 * <BR><BR>
 * This implementation is intended for versions 18 of the rules.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {


    /** A constant set of allowed names. */
    private static final HashSet allowedNames;

    /** The constant collection of standard DEI names. */
    private static final HashSet deiElementNames;

    /** The list of schema documents in the DTS of the instance. */
    private List schemas = null;

    /** The list of definition arc linkbase documents in the DTS of the instance. */
    private List definitionArcs = null;

    /** The list of label linkbase documents in the DTS of the instance. */
    private List labelLinkbases = null;

    /** The list of reference linkbase documents in the DTS of the instance. */
    private List referenceLinkbases = null;

    /** A further list of linkbase documents in the DTS of the instance. */
    private List allowedLabelDocuments = null;

    /** The list of definition linkbase documents in the DTS of the instance. */
    private List definitionLinkbases = null;

    /** The list of xsd:element element declarations in the DTS of the instance. */
    private List items = null;

    /** The list of arcroles used to look up definition relationships. */
    private List arcroles = null;

    /** The primary namespace of the instance. */
    private String primaryNamespace = "";

    /** The ValidationState object that relates the validators' checks to a particular instance document. */
    private ValidationState validationContext = null;

    /** The SQLXBRLQuery used for on-demand searches of the DTS of the instance. */
    private SQLXBRLQuery query = null;

    /** The set of linkbase documents skipped when checking for ineffectual relationships. */
    private Set excludedDocuments;

    /** The relation link filter used when looking up definition relationships. */
    private RelationLinkFilter relationFilter;

    /**
     * This is a no-op test of a schema's version. It is included to report the
     * manual check needed to confirm that rule 6.8.1 is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkSchemaVersion(Instance instance)
    {
        // This notice is reported on every run at level 3, and true is returned. The instance is
        // never read, so the outcome does not depend on the filing. The other manual-check methods
        // follow the same pattern.
        reportIssue(
            "6.8.1",
            "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.",
            MessageCreator.createMessage("edgarManual.msg6_8_1"),
            null,
            3);
        return true;
    }

    /**
     * This is a no-op test of the adequacy of the schemas and linkbases in the
     * DTS. It is included to report the manual check needed to confirm that 
     * rule 6.8.2 is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkLinkbaseRefs(Instance instance)
    {
        reportIssue(
            "6.8.2",
            "A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid.",
            MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
            null,
            3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.3
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkArcRoleTypes(Instance instance)
    {
        reportIssue("6.8.3",
                "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.4
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkStandardLabels(Instance instance)
    {
        reportIssue("6.8.4",
                "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }

    /**
     * Check whether the name of the supplied element is valid.
     *
     * @param decl The element declaration for which to test the name.
     * @return True if the name satisfies the EDGAR filing rules; false otherwise.
     */
    private boolean checkElementName(ElementDecl decl)
    {
        // Each reason appended by validateNameAttribute begins with a space, as does this buffer,
        // so the reasons stay apart in the reported message.
        StringBuffer errMsg = new StringBuffer(" ");
        // Extract the local name and validate it
        String name = decl.getName();
        // A null or empty name fails silently: false is returned and nothing is reported for it.
        if(name == null || name.length() == 0)
            return false; 
        boolean result = validateNameAttribute(name, errMsg);
        if(!result)
        {
            reportIssue("6.8.5",
                        "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.",
                        MessageCreator.createMessage("edgarManual.err6_8_5", new String[]{getQualifiedName(decl), errMsg.toString()}),
                        new ElementDecl[]{decl},
                        1);
        }
        return result;
    }

    /**
     * Check whether the name of an XBRL element is valid.
     *
     * @param name The name value to be checked.
     * @param errMsg The message buffer used to communicate the nature
     * of the problem.
     * @return True if the name satisfies the EDGAR filing rules; false otherwise.
     */
    private boolean validateNameAttribute(String name, StringBuffer errMsg)
    {
        // A null or empty name returns false and leaves errMsg unchanged.
        if(name == null || name.length() == 0)
            return false; 
        boolean result = true;
        // Naming convention of the xsd:element name attribute should use [lc3].
        // Don't start with an underscore.
        char firstChar = name.charAt(0);
        // The two first-character checks are independent, and each can append its own reason.
        // "_abc" fails only the underscore check, because '_' is not a lower-case letter.
        if (firstChar == '_')
        {
            result = false;
            errMsg.append(" 3. The first character of a name attribute must not be underscore.");
        }
        // Check if the first character is using upper case.
        if (Character.isLowerCase(firstChar))
        {
            result = false;
            errMsg.append(" 4. The first character of a name attribute must be capitalized.");
        }
        int len = name.length();
        // Every character is examined and the loop never stops early. The disallowed-character
        // reason is appended once for each offending character, so "A(b)" adds it twice. result
        // only ever moves from true to false.
        for (int i = 0; i < len; i++)
        {
            char currentChar = name.charAt(i);
            if ((currentChar == '(') 
                 || (currentChar == ')') 
                 || (currentChar == '*') 
                 || (currentChar == '+') 
                 || (currentChar == '[') 
                 || (currentChar == ']') 
                 || (currentChar == '?') 
                 || (currentChar == '\\') 
                 || (currentChar == '/') 
                 || (currentChar == '^') 
                 || (currentChar == '{') 
                 || (currentChar == '}') 
                 || (currentChar == '|') 
                 || (currentChar == '@') 
                 || (currentChar == '#') 
                 || (currentChar == '%') 
                 || (currentChar == '^') 
                 || (currentChar == '=') 
                 || (currentChar == '~') 
                 || (currentChar == '`') 
                 || (currentChar == '\u201C') 
                 || (currentChar == '\u2018') 
                 || (currentChar == ';') 
                 || (currentChar == ':') 
                 || (currentChar == ',') 
                 || (currentChar == '<') 
                 || (currentChar == '>') 
                 || (currentChar == '&') 
                 || (currentChar == '$') 
                 || (currentChar == '\u20A4') 
                 || (currentChar == '\u20AC') )
            {
                result = false;
                errMsg.append(" 5. The following characters are not allowed in a name attribute:");
            }
        }
        return result;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.6
     * is satisfied.
     * 
     * @param instance The instance considered.
     * @return True
     */
    private boolean checkCompanySpecificNames(Instance instance)
    {
        // As with the other manual-check methods, the notice is emitted unconditionally and the
        // result is always true.
        reportIssue("6.8.6", "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'." , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null, 3);
        return true;
    }

    /**
     * This test is not testable using the query / report functionality but is
     * included to report the manual check needed to confirm that rule 6.8.7 
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkNameConsistency(Instance instance)
    {
        reportIssue("6.8.7",
                "An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.8
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkAbstractElements(Instance instance)
    {
        reportIssue("6.8.8",
                "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.9
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkMonetaryItemType(Instance instance)
    {
        reportIssue("6.8.9",
                "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 
     * 6.8.10 is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDistinctElements(Instance instance)
    {
        reportIssue("6.8.10",
                "Do not declare different elements for different values of the same underlying line item.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }

    /**
     * Check that a monetary element taking part in definition relationships
     * has a balance attribute (rule 6.8.11).
     * 
     * @param decl The element declaration to check.
     * @return False if the balance attribute is missing where required;
     * true otherwise.
     */
    private boolean checkBalanceAttribute(ElementDecl decl)
    {
        // Only monetary item declarations are subject to this rule; every other element passes
        // without any lookup.
        if (!decl.isMonetaryItemDecl()) 
            return true;
        LinkModelList parents = null;
        boolean result = false;
        int size = arcroles.size();
        // arcroles and relationFilter must be set before this runs, since a null arcroles throws
        // NullPointerException on size(). Arcroles are tried in list order. For each one,
        // relationships found through getParentRelationLinkModels are tried first, then those from
        // getChildRelationLinkModels. The first arcrole that yields any relationship ends the
        // search.
        for(int i = 0; i<size; i++)
        {
            String arcrole = (String)arcroles.get(i);
            parents = decl.getParentRelationLinkModels(
                (short) 1, 
                relationFilter, 
                arcrole, 
                null);
            if(parents.size() == 0)
            {
                parents = decl.getChildRelationLinkModels(
                    (short) 1, 
                    relationFilter, 
                    arcrole, 
                    null);        
            }
            // Stop at the first arcrole that gives any relationship, so later arcroles cannot
            // replace a non-empty result with an empty one.
            if(parents.size() > 0)
                break;        
        }

        LinkModelList ll = parents;
        // If arcroles is empty, parents stays null. An element with no relationship under any
        // arcrole passes without its balance being looked at.
        if (ll != null && ll.size() != 0)
        {
            // Only a missing balance fails. Whether the balance is debit or credit is not checked
            // here.
            if (decl.getBalance() == null)
            {
                reportIssue("6.8.11",
                        "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
                        MessageCreator.createMessage("edgarManual.err6_8_11", new String[]{getQualifiedName(decl)}),
                        new ElementDecl[]{decl},
                        1);
                result = false;
            }
            else
                result = true;
        }
        else
            result = true;
        return result;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.12
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkMonetaryPeriodType(Instance instance)
    {
        reportIssue("6.8.12",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.13
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkAdjustmentPeriodType(Instance instance)
    {
        reportIssue("6.8.13",
                "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.14
     * is satisfied. 
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkPercentItemType(Instance instance)
    {
        reportIssue("6.8.14",
                "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.15
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkPureItemType(Instance instance)
    {
        reportIssue("6.8.15",
                "A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an xsd:element with a type attribute equal to xbrli:pureItemType.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.16
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDateItemType(Instance instance)
    {
        reportIssue("6.8.16",
                "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.17
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkStringItemType(Instance instance)
    {
        reportIssue("6.8.17",
                "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.18
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDomainMembers(Instance instance)
    {
        reportIssue("6.8.18",
                "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.19
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkTotalDomainMember(Instance instance)
    {
        reportIssue("6.8.19",
                "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.20
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkDimensionItem(Instance instance)
    {
        reportIssue("6.8.20",
                "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.21
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkHypercubeItem(Instance instance)
    {
        reportIssue("6.8.21",
                "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }

    /**
     * Returns true without reporting anything, unlike the manual-check methods, which always emit
     * a level-3 notice.
     */
    private boolean alwaysValid(Instance instance)
    {
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.8.23
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkTextBlockItemType(Instance instance)
    {
        reportIssue("6.8.23",
                "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
        return true;
    }

    /**
     * This rule is checked by the XLink processor.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True.
     */
    private boolean checkLinkbaseXLink(Instance instance)
    {
        // Only the notice is reported here at level 3; no XLink validation is performed by this
        // method, and the result is always true.
        reportIssue("6.9.1",
                "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.",
                MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor"),
                null,
                3);
        return true;
    }

    /**
     * This is not testable using the query / report functionality. It is
     * included to report the manual check needed to confirm that rule 6.9.2
     * is satisfied.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True
     */
    private boolean checkEffectiveRelationships(Instance instance)
    {
        reportIssue("6.9.2",
                "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.",
                MessageCreator.createMessage("edgarManual.msg6_9_2"),
                null,
                3);
        return true;
    }

    /**
     * Report every ineffectual relationship in the linkbases of the DTS.
     * 
     * @param instance The instance providing access to the DTS in which all 
     * InLine XBRL documents are consolidated to a single location.
     * @return True if the linkbases all have no ineffectual relationships. 
     * Otherwise, false is returned.
     */
    private boolean checkIneffectualRelationships(Instance instance)
    {
        boolean result = true;
        // The five document lists are merged here, so each must be non-null before this method
        // runs, because ArrayList.addAll throws NullPointerException on null. A linkbase that
        // appears in more than one list is scanned, and its ineffectual arcs reported, once per
        // list.
        List linkbases = new ArrayList();
        linkbases.addAll(labelLinkbases);
        linkbases.addAll(definitionArcs);
        linkbases.addAll(referenceLinkbases);
        linkbases.addAll(allowedLabelDocuments);
        linkbases.addAll(definitionLinkbases);
        XLinkDeclList decls;
        int size = linkbases.size();
        for(int i = 0; i<size; i++)
        {
            Linkbase linkbase = (Linkbase)linkbases.get(i);
            decls = linkbase.getXLinkDecls();
            int declNum = decls.size();
            for(int j = 0; j<declNum; j++)
            {
                XLinkDecl decl = decls.get(j);
                LinkInformationList lists = decl.getLinkInformationList();
                int length1 = lists.size();
                for (int k = 0; k < length1; k++)
                {
                    LinkInformation item = lists.get(k);
                    // Scanning carries on after a failure so that every ineffectual arc in every
                    // linkbase is reported, not only the first one found.
                    if (!isEffective(item))
                    {
                        result = false;
                        // The system ID is unescaped before it goes into the message, so the
                        // document is named in readable form.
                        String ownerDocument = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
                        String extendedLink = decl.getRole();
                        String arcRole = item.getArc().getArcrole();
                        int priority = item.getArc().getPriority();
                        String source, target;
                        LinkModel linkModel = item.getOwnerLinkModel();
                        // Any owner link model that is not a relation is cast as a resource link.
                        // For it, the source is the anchoring element and the target is the text
                        // of the resource.
                        if(linkModel instanceof RelationLinkModel)
                        {
                            RelationLinkModel relation = (RelationLinkModel)linkModel;
                            // Both ends of a relation are cast to element declarations, so an
                            // anchor of any other type throws ClassCastException here.
                            source = getQualifiedName((ElementDecl)relation.getParentRelationLink().getAnchor());
                            target = getQualifiedName((ElementDecl)relation.getChildRelationLink().getAnchor());
                        }
                        else
                        {
                            ResourceLinkModel resLink = (ResourceLinkModel)linkModel;
                            source = getQualifiedName((ElementDecl)resLink.getAnchor());
                            target = getResourceText(resLink.getResource());
                        }
                        // The six message arguments are positional: document, link role, arc role,
                        // priority, source, target. Reordering them moves each value into a
                        // different slot of the message. Detected violations in this class are
                        // reported at level 1, while manual-check notices use level 3.
                        reportIssue("6.9.3",
                            "A link:linkbase in a submission must have no ineffectual relationships.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_9_3", 
                                new String[]
                                {
                                    ownerDocument, 
                                    extendedLink, 
                                    arcRole, 
                                    String.valueOf(priority), 
                                    source, 
                                    target
                                }),
                            new Object[]{linkModel},
                            1);
                    }
                }
            }
        } 
        return result;
    }

    /**
     * Check whether the supplied arc is effective within the linkbase.
     * 
     * @param arcFocus The link being checked for effectiveness in the
     * linkbase system.
     * @return True if no equivalent relationship outside the excluded
     * documents overrides the supplied one; false otherwise.
     */
    private boolean isEffective(LinkInformation arcFocus)
    {
        LinkInformation effectiveArc = null;
        LinkModel linkModel = arcFocus.getOwnerLinkModel();
        if (linkModel == null)
        {
            // Arcs without an owner link model are treated as effective.
            return true;
        }
        LinkInformationList arcs = linkModel.getEquivalentAndSelfLinkInformationList();
        // An arc with no equivalents cannot be overridden by another arc, so it is ineffectual
        // only when it is itself a prohibiting arc. The excluded documents are not consulted on
        // this path.
        if (arcs.size() == 1)
        {
            if ("prohibited".equals(arcFocus.getArc().getUse()))
                return false;
            else
                return true;
        }
        int arcLength = arcs.size();
        // Pick the winner among the equivalent arcs not owned by an excluded document. The highest
        // priority wins. On equal priority, a prohibited arc replaces the current pick but an
        // optional one does not. Example: an optional arc at priority 0 and a prohibited arc at
        // priority 0 give the prohibited arc, whatever their order in the list. Two optional arcs
        // at priority 0 give whichever comes first, so the second one comes out as ineffectual.
        for (int i = 0; i < arcLength; i++)
        {
            LinkInformation arc = arcs.get(i);
            // excludedDocuments must be set before this runs, or the call throws
            // NullPointerException. It is matched against the owner document of each equivalent
            // arc, including the focus arc itself.
            if(excludedDocuments.contains(arc.getOwnerDocument()))
                continue; 
            int arcPriority = arc.getArc().getPriority();
            // Any counted arc with a higher priority than the focus settles the answer at once,
            // and the rest of the list is not scanned. An arc from an excluded document never
            // reaches this test, so it cannot outrank the focus.
            if (arcPriority > arcFocus.getArc().getPriority())
            {
                return false;
            }
            if (effectiveArc == null)
            {
                effectiveArc = arc;
            }
            else
            {
                int effectiveArcPriority = effectiveArc.getArc().getPriority();
                if (arcPriority > effectiveArcPriority)
                {
                    effectiveArc = arc;
                }
                else if (arcPriority == effectiveArcPriority)
                {
                    if ("prohibited".equals(arc.getArc().getUse()))
                    {
                        effectiveArc = arc;
                    }
                }
            }
        }
        // The focus arc is effective only if it is the very object chosen above, compared by
        // identity rather than by equality. If every equivalent arc sits in an excluded document,
        // effectiveArc stays null and the result is false. A focus arc that itself lives in an
        // excluded document is skipped by the loop, so it can never be chosen and is always
        // reported as ineffectual.
        return effectiveArc == arcFocus;
    }

    /**
     * Retrieve the text description of the supplied resource.
     * 
     * @param resource The resource in question.
     * @return The text content of the resource.
     */
    private String getResourceText(Resource resource)
    {
        // 4: label, 6: footnote, 5: reference
        if(resource.getResourceType() == 4)
            return ((Label)resource).getLabelElementsAsString();
        else if(resource.getResourceType() == 6)
            return ((Footnote)resource).getFootnoteElementsAsString();
        else if(resource.getResourceType() == 5)
        {
            // Reference parts are rendered as "localName : value" and joined by two spaces. For
            // example, parts Topic = "10" and Section = "45" give "Topic : 10  Section : 45". A
            // reference with no parts gives an empty string, as does any resource type other than
            // 4, 5 or 6.
            StringBuffer buffer = new StringBuffer();
            PartList parts = ((Reference)resource).getParts();
            int size = parts.size();
            for(int i = 0; i<size; i++)
            {
                Part part = parts.get(i);
                buffer.append(part.getLocalName());
                buffer.append(" : ");
                buffer.append(part.getValue());
                if(i<size-1)
                    buffer.append("  ");
            }
            return buffer.toString();
        }
        else
            return "";
    }

    /**
     * Run the linkbase checks.
     * 
     * @param instance The instance being checked.
     * @param arrivalExtended True if the arrival resources in extended links must be validated.
     * @param arrivalStandard True if the arrival resources in standard links must be validated.
     * @param arrivalGeneric True if the arrival resources in generic links must be validated.
     * @param departureExtended True if the departure resources in extended links must be validated.
     * @param departureStandard True if the departure resources in standard links must be validated.
     * @param departureGeneric True if the departure resources in generic links must be validated.
     * @param extendedRole True if the extended link role elements must be validated.
     * @param arcRole True if the arc role elements must be validated.
     * @return True if the checks all pass. Otherwise, false is returned.
     */
    private boolean runLinkbaseChecks(
        Instance instance,
        boolean arrivalExtended, 
        boolean arrivalStandard, 
        boolean arrivalGeneric, 
        boolean departureExtended, 
        boolean departureStandard, 
        boolean departureGeneric, 
        boolean extendedRole, 
        boolean arcRole)
    {
        boolean result = true;

        // With every flag false, nothing is validated and true is returned without touching any of
        // the document lists.
        if (!arrivalExtended && !arrivalStandard && !arrivalGeneric && !departureExtended && !departureStandard && !departureGeneric && !extendedRole && !arcRole) 
            return result;

        // Perform the checks
        TaxonomySet taxonomy = instance.getTaxonomySet();
        // All five lists must be non-null once any flag is set. They are validated in this order:
        // definition arcs, label linkbases, reference linkbases, allowed label documents,
        // definition linkbases. A failing linkbase does not stop the loops, so every document in
        // every list is validated.
        int size = definitionArcs.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)definitionArcs.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = labelLinkbases.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)labelLinkbases.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = referenceLinkbases.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)referenceLinkbases.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = allowedLabelDocuments.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)allowedLabelDocuments.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }
        size = definitionLinkbases.size();
        for(int i = 0; i<size; i++)
        {
            // Now validate the xlink:roles in the document.        
            if (!validateLinkRoles(taxonomy, 
                                   (Linkbase)definitionLinkbases.get(i), 
                                   arrivalExtended,
                                   arrivalStandard,
                                   arrivalGeneric,
                                   departureExtended,
                                   departureStandard,
                                   departureGeneric, 
                                   extendedRole, 
                                   arcRole))
            {
                result = false;
            }
        }                
        return result;
    }

} // EDGARManualValidatorV18
