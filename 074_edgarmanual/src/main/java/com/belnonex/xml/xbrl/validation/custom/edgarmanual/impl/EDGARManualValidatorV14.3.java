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
 * Runs the EDGAR manual checks on one instance and its extension documents. Each check reports its
 * own errors and returns whether the rule passed.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
    
    /**
     * These lists stay null until they are filled, and most checks call size() on them.
     */
    private List extensionSchemaList                    = null;
    private List extensionCalculationLinkbaseList       = null; 
    private List extensionPresentationLinkbaseList      = null;
    private List extensionDefinitionLinkbaseList        = null;
    private List extensionLabelLinkbaseList             = null;
    private List extensionReferenceLinkbaseList         = null;
    
    private EDGARManualValidationOption option;
    
    private EDGARManualDOMValidator domValidator;
    
    
    private ERXL erxl;
    
    
    /**
     * Rules that this class does not check itself report a notice with level 3 and always pass.
     * Real violations are reported with level 1.
     */
    private boolean checkEM_6_3_2(Instance ins) {
        // This rule will be validated by a user.
        reportError("6.3.2",
                "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    /**
     * Checks the names of the instance, extension schemas and linkbases against the naming
     * patterns below. Every bad name is reported, and not just the first one.
     */
    private boolean checkEM_6_3_3(Instance ins) {
        // In this validation method, this rule is validated as following procedure. 
        boolean isValid = true;
        // - Get a base-name from an instance XBRL document name.
        String base = null;
        String date = null;
        // The base must start with a lowercase letter and may hold lowercase letters, digits and
        // underscores. An optional hyphen and digit run follow it. For "abc-123.xml", group 1 is
        // "abc" and group 2 is "123". Because the base may end in digits, "abc123.xml" gives base
        // "abc123" and an empty date. Uppercase letters never match.
        final String nameBase     = "([a-z][a-z0-9_]*)-?(\\d*)";
        // Underscores are allowed in the base, so a name like "abc_pre.xml" also fits this
        // instance pattern.
        final String nameIns      = nameBase + "\\.xml"; //$NON-NLS-1$
        final String nameSch      = nameBase + "\\.xsd"; //$NON-NLS-1$
        final String nameCal      = nameBase + "_cal\\.xml"; //$NON-NLS-1$
        final String nameDef      = nameBase + "_def\\.xml"; //$NON-NLS-1$
        final String nameLab      = nameBase + "_lab\\.xml"; //$NON-NLS-1$
        final String namePre      = nameBase + "_pre\\.xml"; //$NON-NLS-1$
        final String nameRef      = nameBase + "_ref\\.xml"; //$NON-NLS-1$
        
        String insSystemId = ins.getSystemId(); 
        // The last path segment of the system id is the file name that the patterns are checked
        // against.
        String insName = new File(insSystemId).getName(); 
        boolean hasDetach = false;
        
        // Both values are still null here, so the instance name is always run through the pattern.
        if (base == null || date == null) {
            // - If the instance XBRL file name matches the rule, the base and the date are taken from it.
            //   In either case only the format of the document names is checked.
            Pattern p = Pattern.compile(nameIns);
            Matcher m = p.matcher(insName);
            // matches() must cover the whole file name, so a leading path or extra suffix makes it
            // fail.
            if (m.matches()) {
                base = m.group(1);
                date = m.group(2);
                hasDetach = true;
            } else {
                // - The base name of the instance XBRL document can not be specified.
                hasDetach = true;
            }

        }
        // - Generate filenames.
        String expectIns = base + "-" + date + ".xml"; //$NON-NLS-1$
        String expectSch = base + "-" + date + ".xsd"; //$NON-NLS-1$
        String expectCal = base + "-" + date + "_cal.xml"; //$NON-NLS-1$
        String expectDef = base + "-" + date + "_def.xml"; //$NON-NLS-1$
        String expectLab = base + "-" + date + "_lab.xml"; //$NON-NLS-1$
        String expectPre = base + "-" + date + "_pre.xml"; //$NON-NLS-1$
        String expectRef = base + "-" + date + "_ref.xml"; //$NON-NLS-1$
        // - Validate instance XBRL document names. 
        if (hasDetach) {
            // Comparison uses the raw last path segment. The unescaped form is only used for the
            // message, so an escaped character such as "%20" is matched in its escaped form.
            if (!insName.matches(nameIns)) {
                // error
                reportError("6.3.3", 
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(insName)}),
                        new XBRLDocument[] {ins}, 1);
                isValid = false;
            }
        } else {
            // normal any
            if (!insName.equals(expectIns)) {
                // error
                reportError("6.3.3", 
                        "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_3_ins", //$NON-NLS-1$
                                new String[] {expectIns, URIUtils.getUnescapedSystemId(insName)}),
                        new XBRLDocument[] {ins}, 1);
                isValid = false;
            } 
        }
        //       for each extension schema document EX-101.x
        int sizeDocs = extensionSchemaList.size();
        for (int index = 0; index < sizeDocs; index++) {
            // The schema list must hold only XMLSchema objects, and the linkbase lists only
            // Linkbase objects. Any other type fails this cast with a ClassCastException.
            XBRLDocument doc = (XMLSchema)extensionSchemaList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameSch)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectSch)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_sch", //$NON-NLS-1$
                                new String[] {expectSch, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each calculation linkbase EX-101.ii_cal.xml
        sizeDocs = extensionCalculationLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionCalculationLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameCal)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectCal)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_cal", //$NON-NLS-1$
                                new String[] {expectCal, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each presentation linkbase EX-101.ii_pre.xml
        sizeDocs = extensionPresentationLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionPresentationLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(namePre)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectPre)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_pre", //$NON-NLS-1$
                                new String[] {expectPre, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each definition linkbase EX-101.ii_def.xml
        sizeDocs = extensionDefinitionLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionDefinitionLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameDef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_def", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectDef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_def", //$NON-NLS-1$
                                new String[] {expectDef, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each label linkbase EX-101.ii_lab.xml
        sizeDocs = extensionLabelLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionLabelLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameLab)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectLab)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_lab", //$NON-NLS-1$
                                new String[] {expectLab, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }
        // -       for each reference linkbase EX-101.ii_ref.xml
        sizeDocs = extensionReferenceLinkbaseList.size();
        for (int index = 0; index < sizeDocs; index++) {
            XBRLDocument doc = (Linkbase)extensionReferenceLinkbaseList.get(index);
            // -         get the elements
            String docSystemId = doc.getSystemId();
            String docName = new File(docSystemId).getName();
            if (hasDetach) {
                if (!docName.matches(nameRef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }
            } else {
                if (!docName.equals(expectRef)) {
                    // error
                    reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[-{suffix}].{extension}.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_3_3_ref", //$NON-NLS-1$
                                new String[] {expectRef, URIUtils.getUnescapedSystemId(docName)}),
                            new XBRLDocument[] {doc}, 1);
                    isValid = false;
                }                
            }
        }

        return isValid;
    }

    private boolean checkEM_6_3_4(Instance ins) {
        reportError("6.3.4",
                "An XBRL document must not contain HTML character name references.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    private boolean checkEM_6_3_5(Instance ins) {
        reportError("6.3.5", 
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    /**
     * The instance comes first and then the extension documents, so reported references follow
     * this order.
     */
    private boolean checkEM_6_3_6(Instance ins) {
        List docList = new ArrayList();
        docList.add(ins);
        docList.addAll(extensionSchemaList);
        docList.addAll(extensionPresentationLinkbaseList);
        docList.addAll(extensionCalculationLinkbaseList);
        docList.addAll(extensionDefinitionLinkbaseList);
        docList.addAll(extensionLabelLinkbaseList);
        docList.addAll(extensionReferenceLinkbaseList);
        
        try {
            EDGARManualDOMValidator.InvalidLocationReference[] invalidLocationReferences = domValidator.getInvalidLocationReference(docList);
            
            // Error
            for (EDGARManualDOMValidator.InvalidLocationReference invalidLocationReference : invalidLocationReferences) {
                reportError("6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, " //$NON-NLS-1$
                        + "or a recognized external location of a standard taxonomy schema file, " //$NON-NLS-1$
                        + "or a \"#\" followed by a shorthand xpointer.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_6", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(invalidLocationReference.getDocument().getSystemId()),
                                invalidLocationReference.getElementName(),
                                invalidLocationReference.getAttributeName(),
                                invalidLocationReference.getValue()
                                }),
                        new Object[] {invalidLocationReference.getDocument()},
                        1);
            }
            
            // Result
            return invalidLocationReferences.length == 0;
        } catch (IOException e) {
            reportError("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, " //$NON-NLS-1$
                    + "or a recognized external location of a standard taxonomy schema file, " //$NON-NLS-1$
                    + "or a \"#\" followed by a shorthand xpointer.", //$NON-NLS-1$
                    e.getMessage(), null,
                    1);
        } catch (SAXException e) {
            reportError("6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, " //$NON-NLS-1$
                    + "or a recognized external location of a standard taxonomy schema file, " //$NON-NLS-1$
                    + "or a \"#\" followed by a shorthand xpointer.", //$NON-NLS-1$
                    e.getMessage(), null,
                    1);
        }
        return false;

    }

    private boolean checkEM_6_3_7(Instance ins) {
        reportError("6.3.7",
                "XBRL document names are case sensitive. ", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    private boolean checkEM_6_3_8(Instance ins) {
        reportError("6.3.8", 
                "A submission must contain exactly one EX-100.INS or EX-101.INS.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    private boolean checkEM_6_3_9(Instance ins) {
        boolean isValid = false;

        // Without the ERXL list this rule passes silently and reports nothing.
        if (erxl == null) {
            // ERXL can not acquire.
            return true;
        }
        XBRLDocumentList taxSchemas = ins.getTaxonomySet().getAllSchemas();
        int size = taxSchemas.size();
        // The rule is met as soon as any one schema in the taxonomy set has a system id that
        // appears in the ERXL list.
        for (int index = 0; index < size; index++) {
            XMLSchema schema = (XMLSchema)taxSchemas.get(index);
            String schemaSystemId = schema.getSystemId();
            // The system id is looked up as it stands, so another spelling of the same location
            // does not match.
            if (erxl.containsSystemId(schemaSystemId)) {
                isValid = true;
                break;
            }
        }
        // One error is reported for the whole instance, not one per schema.
        if (!isValid) {
            reportError("6.3.9", 
                    "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", //$NON-NLS-1$
                    MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1); //$NON-NLS-1$
        }
        return isValid;
    }

    private boolean checkEM_6_3_10(Instance ins) {
        int size = extensionSchemaList.size();
        // An empty schema list fails the rule.
        if (size < 1) {
            reportError("6.3.10", 
                    "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", //$NON-NLS-1$
                    MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
            return false;
        }
        return true;
    }

    private boolean checkEM_6_3_11(Instance ins) {
        List docList = new ArrayList();
        docList.add(ins);
        docList.addAll(extensionSchemaList);
        docList.addAll(extensionPresentationLinkbaseList);
        docList.addAll(extensionCalculationLinkbaseList);
        docList.addAll(extensionDefinitionLinkbaseList);
        docList.addAll(extensionLabelLinkbaseList);
        docList.addAll(extensionReferenceLinkbaseList);
        boolean isValid = true;
        
        // Each document is checked on its own, so several documents can each report an error.
        int size = docList.size();
        for (int index = 0; index < size; index++) {
            XBRLDocument doc = (XBRLDocument)docList.get(index);
            boolean hasXMLBase = domValidator.containsXMLBase(doc);
            if (hasXMLBase) {
                isValid = false;
                reportError("6.3.11", 
                        "Attribute xml:base must not appear in any Interactive Data document.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_3_11", //$NON-NLS-1$
                                new String[] {URIUtils.getUnescapedSystemId(doc.getSystemId())}),
                        new Object[] {doc}, 1);
            }
        }
        return isValid;
    }

    private boolean checkEM_6_4_1(Instance ins) {
        // This rule will be validated by a user
        reportError("6.4.1",
                "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    private boolean checkEM_6_4_2(Instance ins) {
        // This rule will be validated by a user
        reportError("6.4.2",
                "EDGAR may truncate a submission if any rule in this manual is violated.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    private boolean checkEM_6_4_3(Instance ins) {
        // These rules (without validation of XBRL instance XML documents) are done by XBRL Validation. 
        reportError("6.4.3", 
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.", //$NON-NLS-1$
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3); //$NON-NLS-1$
        return true;
    }

    private boolean checkEM_6_5_1(Instance ins) {
        final String TARGET_SCHEME = "http://www.sec.gov/CIK"; //$NON-NLS-1$
        boolean isValid = true;
        
        ContextList contexts = ins.getContexts();
        int size = contexts.size();
        for (int index = 0; index < size; index++) {
            Context context = contexts.get(index);
            Identifier identifier = context.getEntity().getIdentifier();
            String scheme = identifier.getScheme();
            // The comparison is exact and case sensitive, so a trailing slash or different case
            // fails. A missing scheme also fails and is shown through getNonNullString.
            if (!TARGET_SCHEME.equals(scheme)) {
                isValid = false;
                reportError("6.5.1", 
                        "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_5_1", //$NON-NLS-1$
                                new String[] {TARGET_SCHEME, context.getId(), StringUtils.getNonNullString(scheme)}),
                        new Context[] {context}, 1);
            }
        }
        return isValid;
    }

    private boolean checkEM_6_5_2(Instance ins) {
        String cikCode = option.getCIKCode();
        final String numRegex = "\\d{10}"; //$NON-NLS-1$
        boolean isValid = true;
        
        ContextList cntList = ins.getContexts();
        int size = cntList.size();
        for (int index = 0; index < size; index++) {
            Context cnt = (Context)cntList.get(index);
            String value = cnt.getEntity().getIdentifier().getValue();
            // When a CIK is configured, every identifier must equal it exactly. Leading zeros
            // count, so "0000012345" and "12345" differ.
            if (cikCode != null) {
                if (!cikCode.equals(value)) {
                    // error
                    isValid = false;
                    reportError("6.5.2", 
                            "An xbrli:identifier element must have the CIK of the registrant as its content.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", //$NON-NLS-1$
                                    new String[] {cikCode, cnt.getId(), value}),
                            new Context[] {cnt}, 1);
                }

            } else {
                // It validates the numeric lengh '10'.
                if (value == null || !value.matches(numRegex)) {
                    // error
                    isValid = false;
                    reportError("6.5.2", 
                            "An xbrli:identifier element must have the CIK of the registrant as its content.", //$NON-NLS-1$
                            MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", //$NON-NLS-1$
                                    new String[] {cnt.getId(), value}),
                            new Context[] {cnt}, 1);
                }

            }
        }
        return isValid;
    }

    private boolean checkEM_6_5_3(Instance ins) {
        boolean isValid = true;
        ContextList cntList = ins.getContexts();
        // This holds the first identifier and then every value that differs from it. Duplicates
        // are kept, so each mismatching context adds one entry.
        ArrayList<String> identifierValueList = new ArrayList<String>();
        
        // - Get an identifier value of the initial context.
        if (cntList.size() > 0) {
            Context cntOfFirst = cntList.get(0);
            String firstIdentifierValue = cntOfFirst.getEntity().getIdentifier().getValue();
            // A null first identifier is compared as "", so later null identifiers count as
            // different from it.
            if (firstIdentifierValue == null) {
                firstIdentifierValue = ""; //$NON-NLS-1$
            }
            identifierValueList.add(firstIdentifierValue);
            // - Compare other identifier values with the first one.
            int size = cntList.size();
            for (int index = 1; index < size; index++) {
                Context cnt = cntList.get(index);
                String value = cnt.getEntity().getIdentifier().getValue();
                if (!firstIdentifierValue.equals(value)) {
                    isValid = false;
                    identifierValueList.add(value);
                }
            }
            
        }
        
        if (!isValid) {
            int numIds = identifierValueList.size();
            // make detail value.
            String ids = "Detail: Identifier[" + numIds + "]{"; //$NON-NLS-1$
            ids += "'" + identifierValueList.get(0) + "'"; //$NON-NLS-1$
            for (int index = 1; index < numIds; index++) {
                ids += ", '" + identifierValueList.get(index) + "'"; //$NON-NLS-1$
            }
            ids += "}."; //$NON-NLS-1$

            // Only one error is reported for the whole instance, with no document or context
            // attached.
            reportError("6.5.3", 
                    "All xbrli:identifier elements in an instance must have identical content.", //$NON-NLS-1$
                    MessageCreator.createMessage("edgarManual.err6_5_3", //$NON-NLS-1$
                            new String[] {ids}), null, 1);
        }

        return isValid;
    }

    private boolean checkEM_6_5_4(Instance ins) {
        boolean isValid = true;

        ContextList cntList = ins.getContexts();
        int size = cntList.size();
        for (int index = 0; index < size; index++) {
            Context cnt = (Context)cntList.get(index);
            // Any scenario element fails the rule, even an empty one.
            if (cnt.getScenario() != null) {
                isValid = false;
                reportError("6.5.4", 
                        "The xbrli:scenario element must not appear in any xbrli:context.", //$NON-NLS-1$
                        MessageCreator.createMessage("edgarManual.err6_5_4", //$NON-NLS-1$
                                new String[] {cnt.getId()}),
                        new Context[] {cnt}, 1);
            }
        }
        return isValid;
    }

}
