package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

/**
 * Checks filings against numbered rules of the EDGAR manual. Each check reports through
 * reportViolation with the rule number, the rule text, a localized message, the offending objects
 * or null, and a level. Level 1 is used when a check finds a violation. Level 3 is used for rules
 * that are only noted as covered by XML, XBRL or dimension validation, or as outside content
 * validation.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator
{
    private EDGARManualValidationOption options;
    private static final HashSet knownNames;
    private static final HashSet exemptRoleUris;
    private static final HashSet exclusiveSet;
    private ERXL erxl;
    private DimensionalInstance dimensionalInstance = null;
    private Set elementSet;
    private ResourceLinkFilter documentationLabelFilter;
    private LocationReferenceChecker footnoteChecker;
    private List dimensionErrors = new ArrayList();
    private ValidationState cachedState = null;
    /**
     * The document lists start null. Several checks call size() or addAll on them, so they must be
     * filled before those checks run.
     */
    private List schemas = null;
    private List calculationLinkbases = null;
    private List presentationLinkbases = null;
    private List definitionLinkbases = null;
    private List labelLinkbases = null;
    private List referenceLinkbases = null;


    private boolean checkDocumentNames(Instance instance)
    {
        boolean ret = true;
        String prefix = null;
        String createdate = null;
        // Every name pattern is built on this base: a lowercase letter, then lowercase letters,
        // digits or underscores, then an optional hyphen and optional digits. For
        // "abc-20090630.xml", group(1) is "abc" and group(2) is "20090630". "abc.xml" also
        // matches, with group(2) empty.
        String base = "([a-z][a-z0-9_]*)-?(\\d*)";
        // Underscores are allowed inside the prefix, so a name such as "abc_cal.xml" also
        // satisfies the instance pattern.
        String insRegex = base + "\\.xml";
        String schemaRegex = base + "\\.xsd";
        String calRegex = base + "_cal\\.xml";
        String defRegex = base + "_def\\.xml";
        String labRegex = base + "_lab\\.xml";
        String preRegex = base + "_pre\\.xml";
        String refRegex = base + "_ref\\.xml";

        String systemId = instance.getSystemId();
        // Only the last path segment is compared, so the directory part of the system id plays no
        // role in these rules.
        String fileName = new File(systemId).getName();
        // selects the pattern check rather than the comparison with the expected names
        boolean checkFormat = false;
        Matcher matcher;
        if (prefix == null || createdate == null)
        {
            Pattern pattern = Pattern.compile(insRegex);
            matcher = pattern.matcher(fileName);
            if (matcher.matches())
            {
                prefix = matcher.group(1);
                createdate = matcher.group(2);
                checkFormat = true;
            }
            else
                checkFormat = true;
        }
        // The expected names share one base, e.g. "abc-20090630" gives "abc-20090630_cal.xml".
        String baseName = prefix + "-" + createdate;
        String insFileName = baseName + ".xml";
        String schemaFileName = baseName + ".xsd";
        String calFileName = baseName + "_cal.xml";
        String defFileName = baseName + "_def.xml";
        String labFileName = baseName + "_lab.xml";
        String preFileName = baseName + "_pre.xml";
        String refFileName = baseName + "_ref.xml";

        if (checkFormat)
        {
            // String.matches requires the whole name to match and is case sensitive, so
            // "ABC-20090630.xml" fails.
            if (!fileName.matches(insRegex))
            {
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_3_format_ins",
                        new String[]
                        {URIUtils.getUnescapedSystemId(fileName)});
                // A failing document is reported on its own and the method goes on, so every bad
                // name in the submission is reported in one pass.
                reportViolation("6.3.3",
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                        message, new XBRLDocument[]
                        {instance}, 1);
                ret = false;
            }
        }
        else
        {
            if (!fileName.equals(insFileName))
            {
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_3_ins",
                        new String[]
                        {insFileName, URIUtils.getUnescapedSystemId(fileName)});
                reportViolation("6.3.3",
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                        message, new XBRLDocument[]
                        {instance}, 1);
                ret = false;
            }
        }
        // In pattern mode each name is judged alone. "abc-2009.xml" next to "xyz-2009.xsd" passes,
        // because prefixes are not compared across documents.
        int count = schemas.size();
        for (int i = 0; i < count; i++)
        {
            XMLSchema document = (XMLSchema) schemas.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(schemaRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_sch",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(schemaFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_sch",
                            new String[]
                            {schemaFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        // Calculation linkbases must end in "_cal.xml". The other linkbase loops below follow the
        // same scheme with their own suffix.
        count = calculationLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) calculationLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(calRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_cal",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(calFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_cal",
                            new String[]
                            {calFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = presentationLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) presentationLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(preRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_pre",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(preFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_pre",
                            new String[]
                            {preFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = definitionLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) definitionLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(defRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_def",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(defFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_def",
                            new String[]
                            {defFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = labelLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) labelLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(labRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_lab",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(labFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_lab",
                            new String[]
                            {labFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }

        count = referenceLinkbases.size();
        for (int i = 0; i < count; i++)
        {
            Linkbase document = (Linkbase) referenceLinkbases.get(i);
            systemId = document.getSystemId();
            fileName = new File(systemId).getName();
            if (checkFormat)
            {
                if (!fileName.matches(refRegex))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_format_ref",
                            new String[]
                            {URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
            else
            {
                if (!fileName.equals(refFileName))
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_3_3_ref",
                            new String[]
                            {refFileName, URIUtils.getUnescapedSystemId(fileName)});
                    reportViolation("6.3.3",
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                            message, new XBRLDocument[]
                            {document}, 1);
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Nothing is inspected here. A level 3 note points to XML validation, and the result is always
     * true.
     */
    private boolean checkHtmlCharacterReferences(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesDoneByXMLValidation");
        reportViolation("6.3.4",
                "An XBRL document must not contain HTML character name references.",
                message, null, 3);
        return ret;
    }

    /**
     * Nothing is inspected here. A level 3 note points to XML validation, and the result is always
     * true.
     */
    private boolean checkAmpersandReferences(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesDoneByXMLValidation");
        reportViolation("6.3.5",
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                message, null, 3);
        return ret;
    }


    private boolean checkUriReferences(Instance instance)
    {
        boolean ret;
        // This order decides the order of the reports: instance, schemas, presentation,
        // calculation, definition, label, reference.
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(schemas);
        documentList.addAll(presentationLinkbases);
        documentList.addAll(calculationLinkbases);
        documentList.addAll(definitionLinkbases);
        documentList.addAll(labelLinkbases);
        documentList.addAll(referenceLinkbases);
        try
        {
            // All documents go to the checker in one call. Each invalid location it returns is
            // reported with its document, element, attribute and value.
            LocationReferenceChecker.InvalidLocationReference[] errors = footnoteChecker.findInvalidLocations(documentList);
            for (int i = 0; i < errors.length; i++)
            {
                LocationReferenceChecker.InvalidLocationReference error = errors[i];
                XBRLDocument document = error.getDocument();
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_6", new String[]
                        {URIUtils.getUnescapedSystemId(document.getSystemId()),
                        error.getElementName(), error.getAttributeName(),
                        error.getValue()});
                reportViolation("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        message, new Object[]
                        {document}, 1);
            }
            // The rule passes only when the checker returns no entries.
            ret = errors.length == 0;
        }
        catch (IOException ex)
        {
            // A read or parse failure counts as failing the rule. It is reported once, with the
            // exception message and no object.
            reportViolation("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    ex.getMessage(), null, 1);
            ret = false;
        }
        catch (SAXException ex)
        {
            reportViolation("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    ex.getMessage(), null, 1);
            ret = false;
        }
        return ret;
    }

    /**
     * Nothing is inspected here. A level 3 note points to XBRL validation, and the result is
     * always true.
     */
    private boolean checkCaseSensitiveNames(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.msgDoneByXBRLValidation");
        reportViolation("6.3.7", "XBRL document names are case sensitive. ",
                message, null, 3);
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note marks this as outside content validation, and the
     * result is always true.
     */
    private boolean checkSingleInstanceDocument(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesNotContentValidation");
        reportViolation("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.",
                message, null, 3);
        return ret;
    }


    private boolean checkStandardTaxonomy(Instance instance)
    {
        // This starts false and becomes true at the first schema that the ERXL list knows.
        boolean ret = false;
        // Without an ERXL list the rule is skipped and passes without a report.
        if (erxl == null)
        {
            return true;
        }
        // This searches every schema in the taxonomy set, not only the filer's schemas, so a
        // recognized schema imported anywhere satisfies the rule.
        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
        int count = schemaList.size();
        for (int i = 0; i < count; i++)
        {
            XMLSchema document = (XMLSchema) schemaList.get(i);
            String systemId = document.getSystemId();
            if (erxl.containsSystemId(systemId))
            {
                ret = true;
                break;
            }
        }
        if (!ret)
        {
            String message = MessageCreator.createMessage(
                    "edgarManual.err6_3_9");
            reportViolation("6.3.9",
                    "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                    message, null, 1);
        }
        return ret;
    }


    private boolean checkSchemaPresent(Instance instance)
    {
        boolean ret = true;
        int count = schemas.size();
        // Only an empty schema list fails here. Names are checked by checkDocumentNames.
        if (count < 1)
        {
            ret = false;
            String message = MessageCreator.createMessage(
                    "edgarManual.err6_3_10", null);
            reportViolation("6.3.10",
                    "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.",
                    message, null, 1);
        }
        return ret;
    }


    private boolean checkXmlBaseAttribute(Instance instance)
    {
        boolean ret = true;
        // This covers the same documents as checkUriReferences, in the same order.
        List documentList = new ArrayList();
        documentList.add(instance);
        documentList.addAll(schemas);
        documentList.addAll(presentationLinkbases);
        documentList.addAll(calculationLinkbases);
        documentList.addAll(definitionLinkbases);
        documentList.addAll(labelLinkbases);
        documentList.addAll(referenceLinkbases);
        int count = documentList.size();
        for (int i = 0; i < count; i++)
        {
            XBRLDocument document = (XBRLDocument) documentList.get(i);
            // Each document carrying xml:base is reported separately, and checking continues.
            if (footnoteChecker.hasXmlBaseAttribute(document))
            {
                ret = false;
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_3_11",
                        new String[]
                        {URIUtils.getUnescapedSystemId(document.getSystemId())});
                reportViolation("6.3.11",
                        "Attribute xml:base must not appear in any Interactive Data document.",
                        message, new Object[]
                        {document}, 1);
            }
        }
        return ret;
    }

    /**
     * Nothing is inspected here. A level 3 note marks this as outside content validation, and the
     * result is always true.
     */
    private boolean checkOnlyXbrlDocuments(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesNotContentValidation");
        reportViolation("6.4.1",
                "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.",
                message, null, 3);
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note marks this as outside content validation, and the
     * result is always true.
     */
    private boolean checkSubmissionTruncation(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.mesNotContentValidation");
        reportViolation("6.4.2",
                "EDGAR may truncate a submission if any rule in this manual is violated.",
                message, null, 3);
        return ret;
    }

    /**
     * Nothing is inspected here. A level 3 note points to XBRL validation, and the result is
     * always true.
     */
    private boolean checkXbrl21Validity(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.msgDoneByXBRLValidation");
        reportViolation("6.4.3",
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                message, null, 3);
        return ret;
    }


    private boolean checkIdentifierScheme(Instance instance)
    {
        // The comparison is exact and case sensitive. A trailing slash or a different letter case
        // fails.
        String identifierScheme = "http://www.sec.gov/CIK";
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        int count = contextList.size();
        for (int i = 0; i < count; i++)
        {
            Context context = contextList.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            // A missing scheme fails as well. getNonNullString keeps the message argument from
            // being null.
            if (!identifierScheme.equals(identifier.getScheme()))
            {
                ret = false;
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_5_1", new String[]
                        {identifierScheme, context.getId(),
                        StringUtils.getNonNullString(identifier.getScheme())});
                reportViolation("6.5.1",
                        "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                        message, new Context[]
                        {context}, 1);
            }
        }
        return ret;
    }


    private boolean checkIdentifierCik(Instance instance)
    {
        // When a CIK is configured, every identifier must equal it as a string, so leading zeros
        // matter: "0000123456" does not equal "123456".
        String cik = options.getCIKCode();
        // Without a configured CIK, only the form is checked: the whole value must be exactly ten
        // digits.
        String pattern = "\\d{10}";
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        int count = contextList.size();
        for (int i = 0; i < count; i++)
        {
            Context context = contextList.get(i);
            String identifierValue = context.getEntity().getIdentifier().getValue();
            if (cik != null)
            {
                if (!cik.equals(identifierValue))
                {
                    ret = false;
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_5_2_wrongCIK", new String[]
                            {cik, context.getId(), identifierValue});
                    reportViolation("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            message, new Context[]
                            {context}, 1);
                }
            }
            else
            {
                // The null test comes first, because calling matches on a null value would throw.
                if (identifierValue == null ||
                    identifierValue.matches(pattern) != true)
                {
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_5_2_invalidCIK", new String[]
                            {context.getId(), identifierValue});
                    reportViolation("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            message, new Context[]
                            {context}, 1);
                }
            }
        }
        return ret;
    }


    private boolean checkIdentifierConsistency(Instance instance)
    {
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        ArrayList list = new ArrayList();
        // An instance without contexts passes.
        if (contextList.size() > 0)
        {
            // The first context is the reference value. A null value becomes "" so that equals can
            // be called on it. A later null never equals it, so a later null is always reported as
            // a difference.
            String firstValue = contextList.get(0).getEntity().getIdentifier().getValue();
            if (firstValue == null)
            {
                firstValue = "";
            }
            list.add(firstValue);
            int count = contextList.size();
            for (int i = 1; i < count; i++)
            {
                String value = contextList.get(i).getEntity().getIdentifier().getValue();
                if (!firstValue.equals(value))
                {
                    ret = false;
                    // The list keeps the first value and then each differing value, in order,
                    // without collapsing repeats. Values A, B, B give "Detail: Identifier[3]{'A',
                    // 'B', 'B'}.".
                    list.add(value);
                }
            }
        }
        if (!ret)
        {
            int count = list.size();
            String detail = "Detail: Identifier[" + count + "]{";
            detail += "'" + list.get(0) + "'";
            for (int i = 1; i < count; i++)
            {
                detail += ", '" + list.get(i) + "'";
            }
            detail += "}.";
            String message = MessageCreator.createMessage("edgarManual.err6_5_3",
                    new String[]
                    {detail});
            // All differences go into one report with no object attached.
            reportViolation("6.5.3",
                    "All xbrli:identifier elements in an instance must have identical content.",
                    message, null, 1);
        }
        return ret;
    }


    private boolean checkNoScenario(Instance instance)
    {
        boolean ret = true;
        ContextList contextList = instance.getContexts();
        int count = contextList.size();
        for (int i = 0; i < count; i++)
        {
            Context context = contextList.get(i);
            // Any scenario, even an empty one, fails. There is one report per context.
            if (context.getScenario() != null)
            {
                ret = false;
                String message = MessageCreator.createMessage(
                        "edgarManual.err6_5_4", new String[]
                        {context.getId()});
                reportViolation("6.5.4",
                        "The xbrli:scenario element must not appear in any xbrli:context.",
                        message, new Context[]
                        {context}, 1);
            }
        }
        return ret;
    }


    private boolean checkSegmentChildren(Instance instance)
    {
        // Without dimensional data the rule passes unchecked.
        if (dimensionalInstance == null)
            return true;
        boolean ret = true;
        DimensionalContextList dimContextList = dimensionalInstance.
                getDimensionalContexts();
        int count = dimContextList.size();
        for (int i = 0; i < count; i++)
        {
            DimensionalContext dimContext = dimContextList.get(i);
            ContextSubElementList elementList = dimContext.getSegmentElements();
            int count2 = elementList.size();
            for (int j = 0; j < count2; j++)
            {
                ContextSubElement element = elementList.get(j);
                // Typed members and any other segment children fail; only explicit members pass.
                // The break limits each context to one report, and checking goes on with the next
                // context.
                if (element.getType() == ContextSubElementType.TYPED_MEMBER ||
                    element.getType() == ContextSubElementType.OTHER)
                {
                    Context context = dimContext.getContext();
                    String message = MessageCreator.createMessage(
                            "edgarManual.err6_5_5", new String[]
                            {context.getId()});
                    reportViolation("6.5.5",
                            "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
                            message, new Context[]
                            {context}, 1);
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }


    /**
     * Nothing is inspected here. A level 3 note points to dimension validation, and the result is
     * always true.
     */
    private boolean checkExplicitMemberQName(Instance instance)
    {
        boolean ret = true;
        String message = MessageCreator.createMessage(
                "edgarManual.msgDoneByDimensionValidation");
        reportViolation("6.5.6",
                "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
                message, null, 3);
        return ret;
    }
}
