package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

/**
 * Validator for the EDGAR Filer Manual rules.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

    // Company extension schema
    private List extensionSchemaList = null;

    // Company extension calculation linkbase
    private List extensionCalculationLinkbaseList = null;

    // Company extension presentation linkbase
    private List extensionPresentationLinkbaseList = null;

    // Company extension definition linkbase
    private List extensionDefinitionLinkbaseList = null;

    // Company extension label linkbase
    private List extensionLabelLinkbaseList = null;

    // Company extension reference linkbase
    private List extensionReferenceLinkbaseList = null;

    // Validation option
    private EDGARManualValidationOption option;

    // EDGAR manual DOM validator
    private EDGARManualDOMValidator domValidator;

    // ERXL
    private ERXL erxl;


    /** 6.3.3: The XBRL document names must match {base}-{date}[_{suffix}].{extension}. */
    private boolean checkEM_6_3_3(Instance instance) {
        // Every document is checked and reported on its own. A failure never stops the remaining
        // checks; it only makes the result false. All extension lists must be set before this
        // runs, since their sizes are read without a null check.
        boolean ok = true;

        // Base name and date string of XBRL document
        String baseName = null;
        String dateString = null;

        // File name pattern of XBRL documents
        String fileNamePattern = "([a-z][a-z0-9_]*)-?(\\d*)";
        String irPattern = fileNamePattern + "\\.xml";
        String schemaPattern = fileNamePattern + "\\.xsd";
        String calculationPattern = fileNamePattern + "_cal\\.xml";
        String definitionPattern = fileNamePattern + "_def\\.xml";
        String labelPattern = fileNamePattern + "_lab\\.xml";
        String presentationPattern = fileNamePattern + "_pre\\.xml";
        String referencePattern = fileNamePattern + "_ref\\.xml";

        // Expected file names of XBRL documents
        String schemaFileName;
        String irFileName;
        String calculationFileName;
        String definitionFileName;
        String labelFileName;
        String presentationFileName;
        String referenceFileName;

        // Matcher used to parse file names
        Matcher matcher;

        // Check option
        boolean isDefaultCheck;      // whether or not perform default checks
        boolean isOptionSpecified;   // whether or not base name and date are known

        // (-) Get the system IDs of parameters
        String instanceSystemId = instance.getSystemId();
        File instanceFile = new File(instanceSystemId);
        // Only the last path element of the system ID is checked; the directory part plays no role
        // in this rule.
        String localInstanceFileName = instanceFile.getName();

        // (-) Base name and date are not given in advance, so the default check is used
        isOptionSpecified = (baseName != null && dateString != null);
        isDefaultCheck = !isOptionSpecified;

        // (-) Parse existing file name and get base/date if they are not specified
        if (isDefaultCheck) {
            // matches() must cover the whole file name; when it fails, baseName and dateString
            // keep their previous values.
            matcher = Pattern.compile(irPattern).matcher(localInstanceFileName);
            if (matcher.matches()) {
                baseName = matcher.group(1);
                dateString = matcher.group(2);
            }
        }

        // (-) Get expected file names
        irFileName = baseName + "-" + dateString + ".xml";
        schemaFileName = baseName + "-" + dateString + ".xsd";
        calculationFileName = baseName + "-" + dateString + "_cal.xml";
        definitionFileName = baseName + "-" + dateString + "_def.xml";
        labelFileName = baseName + "-" + dateString + "_lab.xml";
        presentationFileName = baseName + "-" + dateString + "_pre.xml";
        referenceFileName = baseName + "-" + dateString + "_ref.xml";

        // (1) Instance document
        if (isDefaultCheck) {
            // An undated name such as "abc_cal.xml" passes the instance pattern, because
            // underscores belong to the base. "abc-20090630_cal.xml" does not pass, since the date
            // must be followed directly by ".xml".
            if (!localInstanceFileName.matches(irPattern)) {
                this.reportError(
                    "6.3.3"
                    , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                    , MessageCreator.createMessage("edgarManual.err6_3_3_format_ins"
                        , new String[] { URIUtils.getUnescapedSystemId(localInstanceFileName) })
                    , new XBRLDocument[] { instance}
                    , 1);
                ok = false;
            }
        } else {
            if (!localInstanceFileName.equals(irFileName)) {
                this.reportError(
                    "6.3.3"
                    , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                    , MessageCreator.createMessage("edgarManual.err6_3_3_ins"
                        , new String[] { irFileName, URIUtils.getUnescapedSystemId(localInstanceFileName) })
                    , new XBRLDocument[] { instance}
                    , 1);
                ok = false;
            }
        }

        // (2) Schema files
        int capacity = extensionSchemaList.size();
        {
            for (int i = 0; i < capacity; i++) {
                XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
                String schemaSystemId = schema.getSystemId();
                File schemaFile = new File(schemaSystemId);
                String localSchemaFileName = schemaFile.getName();
                // In pattern mode each document is tested only for the form of its own name. Bases
                // and dates are not compared between documents, so a schema and an instance with
                // different bases both pass.
                if (isDefaultCheck) {
                    if (!localSchemaFileName.matches(schemaPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_sch"
                                , new String[] { URIUtils.getUnescapedSystemId(localSchemaFileName) })
                            , new XBRLDocument[] { schema}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localSchemaFileName.equals(schemaFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_sch"
                                , new String[] { schemaFileName, URIUtils.getUnescapedSystemId(localSchemaFileName) })
                            , new XBRLDocument[] { schema}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (3) Calculation linkbases
        capacity = extensionCalculationLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase calculation = (Linkbase) extensionCalculationLinkbaseList.get(i);
                String calculationSystemId = calculation.getSystemId();
                File calculationFile = new File(calculationSystemId);
                String localCalculationFileName = calculationFile.getName();
                if (isDefaultCheck) {
                    // Each linkbase list is held to its own suffix. A calculation linkbase named
                    // with "_pre.xml" is reported here even though it would pass as a presentation
                    // linkbase.
                    if (!localCalculationFileName.matches(calculationPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_cal"
                                , new String[] { URIUtils.getUnescapedSystemId(localCalculationFileName) })
                            , new XBRLDocument[] { calculation}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localCalculationFileName.equals(calculationFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_cal"
                                , new String[] { calculationFileName, URIUtils.getUnescapedSystemId(localCalculationFileName) })
                            , new XBRLDocument[] { calculation}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (4) Presentation linkbases
        capacity = extensionPresentationLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase presentation = (Linkbase) extensionPresentationLinkbaseList.get(i);
                String presentationSystemId = presentation.getSystemId();
                File presentationFile = new File(presentationSystemId);
                String localPresentationFileName = presentationFile.getName();
                if (isDefaultCheck) {
                    if (!localPresentationFileName.matches(presentationPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_pre"
                                , new String[] { URIUtils.getUnescapedSystemId(localPresentationFileName) })
                            , new XBRLDocument[] { presentation}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localPresentationFileName.equals(presentationFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_pre"
                                , new String[] { presentationFileName, URIUtils.getUnescapedSystemId(localPresentationFileName) })
                            , new XBRLDocument[] { presentation}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (5) Definition linkbases
        capacity = extensionDefinitionLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase definition = (Linkbase) extensionDefinitionLinkbaseList.get(i);
                String definitionSystemId = definition.getSystemId();
                File definitionFile = new File(definitionSystemId);
                String localDefinitionFileName = definitionFile.getName();
                if (isDefaultCheck) {
                    if (!localDefinitionFileName.matches(definitionPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_def"
                                , new String[] { URIUtils.getUnescapedSystemId(localDefinitionFileName) })
                            , new XBRLDocument[] { definition}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localDefinitionFileName.equals(definitionFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_def"
                                , new String[] { definitionFileName, URIUtils.getUnescapedSystemId(localDefinitionFileName) })
                            , new XBRLDocument[] { definition}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (6) Label linkbases
        capacity = extensionLabelLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase label = (Linkbase) extensionLabelLinkbaseList.get(i);
                String labelSystemId = label.getSystemId();
                File labelFile = new File(labelSystemId);
                String localLabelFileName = labelFile.getName();
                if (isDefaultCheck) {
                    if (!localLabelFileName.matches(labelPattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_lab"
                                , new String[] { URIUtils.getUnescapedSystemId(localLabelFileName) })
                            , new XBRLDocument[] { label}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localLabelFileName.equals(labelFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_lab"
                                , new String[] { labelFileName, URIUtils.getUnescapedSystemId(localLabelFileName) })
                            , new XBRLDocument[] { label}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        // (7) Reference linkbases
        capacity = extensionReferenceLinkbaseList.size();
        {
            for (int i = 0; i < capacity; i++) {
                Linkbase reference = (Linkbase) extensionReferenceLinkbaseList.get(i);
                String referenceSystemId = reference.getSystemId();
                File referenceFile = new File(referenceSystemId);
                String localReferenceFileName = referenceFile.getName();
                if (isDefaultCheck) {
                    if (!localReferenceFileName.matches(referencePattern)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_format_ref"
                                , new String[] { URIUtils.getUnescapedSystemId(localReferenceFileName) })
                            , new XBRLDocument[] { reference}
                            , 1);
                        ok = false;
                    }
                } else {
                    if (!localReferenceFileName.equals(referenceFileName)) {
                        this.reportError(
                            "6.3.3"
                            , "XBRL document names must match {base}-{date}[_{suffix}].{extension}."
                            , MessageCreator.createMessage("edgarManual.err6_3_3_ref"
                                , new String[] { referenceFileName, URIUtils.getUnescapedSystemId(localReferenceFileName) })
                            , new XBRLDocument[] { reference}
                            , 1);
                        ok = false;
                    }
                }
            }
        }

        return ok;
    }

    /** 6.3.4: An XBRL document must not contain HTML character name references. */
    private boolean checkEM_6_3_4(Instance instance) {
        // This rule is checked by XML validation
        this.reportError(
            "6.3.4"
            , "An XBRL document must not contain HTML character name references."
            , MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation")
            , null
            , 3);
        // This rule always passes here. It is only noted for the report and left to XML
        // validation.
        return true;
    }

    /** 6.3.5: The ampersand character must begin a valid XML predefined entity or numeric character reference.  */
    private boolean checkEM_6_3_5(Instance instance) {
        // This rule is checked by XML validation
        this.reportError(
            "6.3.5"
            , "The ampersand character must begin a valid XML predefined entity or numeric character reference. "
            , MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation")
            , null
            , 3);
        return true;
    }

    /** 6.3.6: Location reference check. */
    private boolean checkEM_6_3_6(Instance instance) {
        boolean ok = true;

        try {
            // Make document list to deal with
            List allDocuments = new ArrayList();
            // One list covering the instance, the schemas and every linkbase kind goes to the DOM
            // validator in a single call. All invalid references are gathered before any is
            // reported.
            allDocuments.add(instance);
            allDocuments.addAll(extensionSchemaList);
            allDocuments.addAll(extensionPresentationLinkbaseList);
            allDocuments.addAll(extensionCalculationLinkbaseList);
            allDocuments.addAll(extensionDefinitionLinkbaseList);
            allDocuments.addAll(extensionLabelLinkbaseList);
            allDocuments.addAll(extensionReferenceLinkbaseList);

            // Get invalid location references
            EDGARManualDOMValidator.InvalidLocationReference[] invalids = domValidator.getInvalidLocationReference(allDocuments);

            // Report errors if any
            for (EDGARManualDOMValidator.InvalidLocationReference eachInvalid : invalids) {
                this.reportError(
                    "6.3.6"
                    , "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer."
                    , MessageCreator.createMessage("edgarManual.err6_3_6"
                        , new String[] {
                            URIUtils.getUnescapedSystemId(eachInvalid.getDocument().getSystemId())
                            , eachInvalid.getElementName()
                            , eachInvalid.getAttributeName()
                            , eachInvalid.getValue()
                        })
                    , new Object[] { eachInvalid.getDocument() }
                    , 1);
            }

            // The rule passes only if no invalid reference was found. Each one found has already
            // been reported with its document, element, attribute and value.
            ok = (invalids.length == 0);

        } catch (IOException e) {
            // Return false in case something goes wrong.
            this.reportError("6.3.6"
                , "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer."
                , e.getMessage()
                , null
                , 1);
            // A read or parse failure fails the rule with the exception message and no document
            // attached. No individual invalid references are reported in that case.
            ok = false;
        } catch (SAXException e) {
            // Return false in case something goes wrong.
            this.reportError(
                "6.3.6"
                , "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer."
                , e.getMessage()
                , null
                , 1);
            ok = false;
        }
        return ok;
    }

    /** 6.3.7: XBRL document names are case sensitive. */
    private boolean checkEM_6_3_7(Instance instance) {
        // This rule is checked by XBRL validation
        this.reportError(
            "6.3.7"
            , "XBRL document names are case sensitive. "
            , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
            , null
            , 3);
        return true;
    }

    /** 6.3.8: A submission must contain exactly one EX-100.INS or EX-101.INS. */
    private boolean checkEM_6_3_8(Instance instance) {
        // This rule requires checks on the contents of the submission,
        // so this cannot be directly validated.
        this.reportError(
            "6.3.8"
            , "A submission must contain exactly one EX-100.INS or EX-101.INS."
            , MessageCreator.createMessage("edgarManual.mesNotContentValidation")
            , null
            , 3);
        // This rule cannot be decided from the instance and its extension documents alone, so it
        // always passes.
        return true;
    }

    /** 6.3.9: Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy. */
    private boolean checkEM_6_3_9(Instance instance) {
        // With no ERXL loaded the rule is skipped: no message is issued and it passes.
        if (this.erxl == null) return true;

        boolean ok = false;

        // At least one schema must be a listed standard schema outside the BASE family
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
        // The search covers every schema the taxonomy set returns, not only the extension schemas.
        // The first schema that ERXL lists and that lies outside the "BASE" family ends the
        // search.
        int capacity = allSchemas.size();
        for (int i = 0; i < capacity; i++) {
            XMLSchema schema = (XMLSchema) allSchemas.get(i);
            if (this.erxl.containsSystemId(schema.getSystemId()) &&
                !this.erxl.isSystemIdInFamily(schema.getSystemId(), "BASE")) {
                ok = true;
                break;
            }
        }

        // If no schema qualifies, including when the taxonomy set is empty, a single error is
        // issued that is not tied to any document.
        if (!ok) {
            this.reportError(
                "6.3.9"
                , "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy."
                , MessageCreator.createMessage("edgarManual.err6_3_9")
                , null
                , 1);
        }

        return ok;
    }

    /** 6.3.10: A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH. */
    private boolean checkEM_6_3_10(Instance instance) {
        // Minimum number of extension schemes
        final int minimumExtensionSchemes = 1;

        boolean ok = true;

        // An empty extension schema list is the only failing case. The message takes no arguments.
        if (extensionSchemaList.size() < minimumExtensionSchemes) {
            ok = false;
            this.reportError(
                "6.3.10"
                , "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH."
                , MessageCreator.createMessage("edgarManual.err6_3_10", null)
                , null
                , 1);
        }

        return ok;
    }

    /** 6.3.11: Attribute xml:base must not appear in any Interactive Data document. */
    private boolean checkEM_6_3_11(Instance instance) {
        boolean ok = true;

        // Make document list to deal with
        List allDocuments = new ArrayList();
        allDocuments.add(instance);
        allDocuments.addAll(extensionSchemaList);
        allDocuments.addAll(extensionPresentationLinkbaseList);
        allDocuments.addAll(extensionCalculationLinkbaseList);
        allDocuments.addAll(extensionDefinitionLinkbaseList);
        allDocuments.addAll(extensionLabelLinkbaseList);
        allDocuments.addAll(extensionReferenceLinkbaseList);

        // Check xml:base attribute existence
        int capacity = allDocuments.size();
        {
            // There is no early exit. Every document containing xml:base gets its own error, and
            // the documents are visited in the order the list was built.
            for (int i = 0; i < capacity; i++) {
                XBRLDocument doc = (XBRLDocument) allDocuments.get(i);
                if (domValidator.containsXMLBase(doc)) {
                    ok = false;
                    this.reportError(
                        "6.3.11"
                        , "Attribute xml:base must not appear in any Interactive Data document."
                        , MessageCreator.createMessage("edgarManual.err6_3_11"
                            , new String[] { URIUtils.getUnescapedSystemId(doc.getSystemId()) })
                        , new Object[] { doc }
                        , 1);
                }
            }
        }

        return ok;
    }


    /** 6.4.1: Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents. */
    private boolean checkEM_6_4_1(Instance instance) {
        // This rule needs the check for user sent files
        // so this checker just returns true
        this.reportError(
            "6.4.1"
            , "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents."
            , MessageCreator.createMessage("edgarManual.mesNotContentValidation")
            , null
            , 3);
        return true;
    }

    /** 6.4.2: EDGAR may truncate a submission if any rule in this manual is violated. */
    private boolean checkEM_6_4_2(Instance instance) {
        // This rule needs the check for user sent files
        // so this checker just returns true
        this.reportError(
            "6.4.2"
            , "EDGAR may truncate a submission if any rule in this manual is violated."
            , MessageCreator.createMessage("edgarManual.mesNotContentValidation")
            , null
            , 3);
        return true;
    }

    /** 6.4.3: The XBRL instance documents in a submission must be XBRL 2.1 valid. */
    private boolean checkEM_6_4_3(Instance instance) {
        // This rule is checked by XBRL validation
        // so this checker just returns true
        this.reportError(
            "6.4.3"
            , "The XBRL instance documents in a submission must be XBRL 2.1 valid."
            , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
            , null
            , 3);
        return true;
    }

    /** 6.5.1: The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.  */
    private boolean checkEM_6_5_1(Instance instance) {
        boolean ok = true;
        final String CIKScheme = "http://www.sec.gov/CIK";

        // Check all contexts
        ContextList contexts = instance.getContexts();
        int capacity = contexts.size();
        for (int i = 0; i < capacity; i++) {
            Context context = contexts.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            // The comparison is exact and case-sensitive. A context whose identifier has no scheme
            // fails too, since equals(null) is false.
            if (!CIKScheme.equals(identifier.getScheme())) {
                ok = false;
                this.reportError(
                    "6.5.1"
                    , "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK."
                    , MessageCreator.createMessage("edgarManual.err6_5_1"
                        , new String[] {
                            CIKScheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme())
                        })
                    , new Context[] { context }
                    , 1);
            }
        }

        return ok;
    }

    /** 6.5.2: An xbrli:identifier element must have the CIK of the registrant as its content. */
    private boolean checkEM_6_5_2(Instance instance) {
        boolean ok = true;

        // Get option setting
        String CIKCode = option.getCIKCode();

        // Description of the CIK pattern
        final String validCIKPattern = "\\d{10}";

        // Check all contexts
        ContextList contexts = instance.getContexts();
        int capacity = contexts.size();
        for (int i = 0; i < capacity; i++) {
            Context context = contexts.get(i);
            String identifierValue = context.getEntity().getIdentifier().getValue();
            if (CIKCode != null) {
                // Exact match means leading zeros count. With "0000012345" configured, a context
                // holding "12345" is reported. A context with no identifier value also fails here.
                if (!CIKCode.equals(identifierValue)) {
                    ok = false;
                    this.reportError(
                        "6.5.2"
                        , "An xbrli:identifier element must have the CIK of the registrant as its content."
                        , MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK"
                            , new String[] {
                                CIKCode, context.getId(), identifierValue
                            })
                        , new Context[] { context }
                        , 1);
                }
            } else {
                // Without a configured CIK the value must be exactly ten digits. "0000012345"
                // passes, while "12345" and "000001234A" fail. Null is caught before matches() is
                // called.
                if (identifierValue == null || !identifierValue.matches(validCIKPattern)) {
                    ok = false;
                    this.reportError(
                        "6.5.2"
                        , "An xbrli:identifier element must have the CIK of the registrant as its content."
                        , MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK"
                            , new String[] {
                                context.getId(), identifierValue // Context ID, Wrong value
                            })
                        , new Context[] { context }
                        , 1);
                }
            }
        }

        return ok;
    }

    /** 6.5.3: All xbrli:identifier elements in an instance must have identical content. */
    private boolean checkEM_6_5_3(Instance instance) {
        boolean ok = true;

        ContextList contexts = instance.getContexts();

        List wrongValues = new ArrayList();
        // An instance with no contexts passes without any report.
        if (contexts.size() > 0) {
            // Get the identifier of the first context
            String identifierValue = contexts.get(0).getEntity().getIdentifier().getValue();
            // A missing first identifier is compared as the empty string, so every later context
            // with a non-empty value is reported as a mismatch.
            if (identifierValue == null) identifierValue = "";

            // The reference value goes in first so the report shows what the other identifiers
            // were compared against.
            wrongValues.add(identifierValue);

            // Check all contexts
            int capacity = contexts.size();
            for (int i = 1; i < capacity; i++) {
                // Get identifier
                String eachValue = contexts.get(i).getEntity().getIdentifier().getValue();

                // Check
                if (!identifierValue.equals(eachValue) ) {
                    ok = false;
                    wrongValues.add(eachValue);
                }
            }
        }

        if (!ok) {

            // wrongValues holds at least two entries here. ok turns false only after a mismatch
            // has been added next to the reference, so get(0) cannot fail.
            int capacity = wrongValues.size();
            // The count includes the first context's value, which always opens the list as the
            // reference. With identifiers "A", "A", "B", "B" the text is "Detail:
            // Identifier[3]{'A', 'B', 'B'}.", because a value is added once per mismatching
            // context, not once per distinct value.
            String details = "Detail: Identifier[" + capacity + "]{";
            details += "'" + wrongValues.get(0) + "'";
            for (int i = 1; i < capacity; i++) {
                details += ", '" + wrongValues.get(i) + "'";
            }
            details += "}.";

            this.reportError(
                "6.5.3"
                , "All xbrli:identifier elements in an instance must have identical content."
                , MessageCreator.createMessage("edgarManual.err6_5_3"
                    , new String[] { details })
                , null
                , 1);
        }
        return ok;
    }

    /** 6.5.4: The xbrli:scenario element must not appear in any xbrli:context. */
    private boolean checkEM_6_5_4(Instance instance) {
        boolean ok = true;

        // Check all contexts
        ContextList contextList = instance.getContexts();
        int capacity = contextList.size();
        for (int i = 0; i < capacity; i++) {
            Context context = contextList.get(i);
            // Any scenario element fails its context, whatever its content, and each such context
            // gets its own error.
            if (context.getScenario() != null) {
                ok = false;
                this.reportError(
                    "6.5.4"
                    , "The xbrli:scenario element must not appear in any xbrli:context."
                    , MessageCreator.createMessage("edgarManual.err6_5_4"
                        , new String[] { context.getId() })
                    , new Context[] { context }
                    , 1);
            }
        }

        return ok;
    }

}
